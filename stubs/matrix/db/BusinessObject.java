package matrix.db;

/** Stand-in of the host's business object, looked up in the Context's in-memory database. */
public class BusinessObject {
  private final String type;
  private final String name;
  private final String revision;
  private final String vault;

  public BusinessObject(String type, String name, String revision, String vault) {
    this.type = type;
    this.name = name;
    this.revision = revision;
    this.vault = vault;
  }

  /** True when an object of this type and name is stored, with this revision and vault where they are not null. */
  public boolean exists(Context context) {
    return context.find(type, name, revision, vault) != null;
  }
}
