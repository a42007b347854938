package matrix.db;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import matrix.util.MatrixException;

/**
 * Stand-in of the host's session, and of the server behind it: a new one loads the schema
 * (schema.properties in stubs/) and holds an empty in-memory database of business objects,
 * connections and generator counters.
 */
public class Context {
  public final Properties schema = new Properties();
  /** Business objects by id, each with its type, name, revision, vault and policy. */
  public final Map<String, Map<String, String>> objects = new LinkedHashMap<>();
  /** Connections by id, each with its type and the ids of its from and to objects. */
  public final Map<String, Map<String, String>> connections = new LinkedHashMap<>();
  private final Map<String, Integer> counters = new HashMap<>();
  private int lastId;

  public Context() {
    try (InputStream in = Context.class.getResourceAsStream("/schema.properties")) {
      schema.load(in);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public Locale getLocale() {
    return Locale.getDefault();
  }

  /** The id of the object of that type and name, with that revision and vault where they are not null; null when none. */
  public String find(String type, String name, String revision, String vault) {
    for (Map.Entry<String, Map<String, String>> entry : objects.entrySet()) {
      Map<String, String> object = entry.getValue();
      if (object.get("type").equals(type) && object.get("name").equals(name)
          && (revision == null || revision.equals(object.get("revision"))) && (vault == null || vault.equals(object.get("vault"))))
        return entry.getKey();
    }
    return null;
  }

  /**
   * Stores a new object and returns its id. An empty or null policy, revision or vault takes the type's default policy,
   * that policy's first revision, the default vault.
   */
  public String create(String type, String name, String revision, String policy, String vault) throws MatrixException {
    policy = orDefault(policy, schema.getProperty("type." + type));
    String revisions = schema.getProperty("policy." + policy);
    if (!schema.containsKey("type." + type) || name.isEmpty() || revisions == null)
      throw new MatrixException("Cannot create " + type + " '" + name + "' with policy " + policy);
    revision = orDefault(revision, revisions.split(",")[0]);
    if (find(type, name, revision, null) != null)
      throw new MatrixException(type + " " + name + " " + revision + " already exists");
    return put(objects, Map.of("type", type, "name", name, "revision", revision, "policy", policy,
        "vault", orDefault(vault, schema.getProperty("vault"))));
  }

  /** The next name drawn from the generator that UICache.getObjectGenerator names: its prefix and a four-digit number. */
  public String nextName(String generator) {
    return schema.getProperty("generator." + generator) + String.format("%04d", counters.merge(generator, 1, Integer::sum));
  }

  String put(Map<String, Map<String, String>> table, Map<String, String> row) {
    String id = String.valueOf(++lastId);
    table.put(id, row);
    return id;
  }

  private static String orDefault(String value, String defaultValue) {
    return value == null || value.isEmpty() ? defaultValue : value;
  }
}
