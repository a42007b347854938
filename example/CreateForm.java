import com.lanvebex.parameter_ui.UIParameterForm;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.MqlUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * The start: plays the host's form framework on the stand-in in stubs/. Each line of standard input is one create
 * form submission, key=value&key=value; each prints "<id> <type>|<name>|<revision>", with " relId=<relId>" when the
 * object was connected to a parent, or "error: <message>".
 */
public class CreateForm {
  public static void main(String[] args) throws IOException {
    Context context = new Context();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null; ) {
      HashMap<String, Object> map = new HashMap<>();
      for (String pair : line.split("&")) {
        String[] keyValue = pair.split("=", 2);
        map.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
      }
      Map<String, Object> settings = new HashMap<>();
      if (map.containsKey("nameMode"))
        settings.put("nameMode", map.get("nameMode"));
      MapList fields = new MapList();
      fields.add(new HashMap<>(Map.of("name", "Name", "settings", settings)));
      map.put("fields", fields);
      map.put("localeObj", context.getLocale());
      try {
        String id = new UIParameterForm().createObject(context, map);
        String object = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 $4 dump $5",
            new String[] {id, "type", "name", "revision", "|"});
        System.out.println(id + " " + object + (map.containsKey("relId") ? " relId=" + map.get("relId") : ""));
      } catch (Exception e) {
        System.out.println("error: " + e.getMessage());
      }
    }
  }
}
