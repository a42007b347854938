package matrix.db;

import java.util.Arrays;
import java.util.Map;
import java.util.StringJoiner;

/** Stand-in of the host's MQL command: runs the commands that UIParameterForm sends on the Context's in-memory database. */
public class MQLCommand {
  private String result = "";

  /**
   * Runs the command, each word $N standing for args[N-1]: print relation, print bus by id, or execute program.
   * A command that fails returns false and leaves an empty result.
   */
  public boolean executeCommand(Context context, String command, String[] args) {
    String[] words = command.trim().split(" +");
    for (int i = 0; i < words.length; i++)
      if (words[i].startsWith("$"))
        words[i] = args[Integer.parseInt(words[i].substring(1)) - 1];
    String output = null;
    String verb = words[0] + " " + words[1];
    if (verb.equals("print relation")) {
      // print relation NAME select SELECTABLE dump
      output = context.schema.getProperty("relationship." + words[2] + "." + words[4]);
    } else if (verb.equals("print bus") && context.objects.containsKey(words[2])) {
      // print bus ID select SELECTABLE... dump SEPARATOR
      Map<String, String> object = context.objects.get(words[2]);
      StringJoiner joiner = new StringJoiner(words[words.length - 1]);
      for (int i = 4; i < words.length - 2; i++)
        joiner.add(object.get(words[i]));
      output = joiner.toString();
    } else if (verb.equals("execute program") && words[2].equals("emxParameterNumberGenerator.tcl")) {
      output = ParameterNumberGenerator.run(context, Arrays.copyOfRange(words, 3, words.length));
    }
    result = output == null ? "" : output;
    return output != null;
  }

  public String getResult() {
    return result;
  }
}
