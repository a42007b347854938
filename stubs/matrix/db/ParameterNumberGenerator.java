package matrix.db;

import java.util.Map;

import matrix.util.MatrixException;

/**
 * Stand-in, in Java, of the host's program emxParameterNumberGenerator.tcl: creates an object named after its parent
 * with the generator's next number and connects the parent to it.
 */
class ParameterNumberGenerator {
  /**
   * @param args as UIParameterForm passes them: generator, series, policy, "Null", vault, revision, type, part and
   *     public flags, relationship, parent type, parent name, parent revision
   * @return 0|id|type|name|revision|vault|policy|relId, or 1|reason
   */
  static String run(Context context, String[] args) {
    String parentId = context.find(args[10], args[11], args[12], null);
    if (args[0].isEmpty() || parentId == null)
      return "1|no generator for " + args[6] + ", or no parent " + args[10] + " " + args[11] + " " + args[12];
    try {
      String id = context.create(args[6], args[11] + "-" + context.nextName(args[0]), args[5], args[2], args[4]);
      Map<String, String> child = context.objects.get(id);
      String relId = context.put(context.connections, Map.of("type", args[9], "from", parentId, "to", id));
      return String.join("|", "0", id, child.get("type"), child.get("name"), child.get("revision"), child.get("vault"),
          child.get("policy"), relId);
    } catch (MatrixException e) {
      return "1|" + e.getMessage();
    }
  }
}
