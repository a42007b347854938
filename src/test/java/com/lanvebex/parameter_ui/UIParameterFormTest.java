/*
 * Drives UIParameterForm.createObject against the in-memory Context stubs and checks what gets
 * stored. Each test builds a request map with form or childForm and creates through create. It
 * then reads the object back with print, or inspects context.objects and context.connections.
 * JUnit makes a new instance for each test method, and with it a new Context whose objects and
 * generator counters start empty, so auto-names in every test start at 0001.
 */
package com.lanvebex.parameter_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.MqlUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.junit.Test;

public class UIParameterFormTest {
  private final Context context = new Context();

  /** The request map as the form framework builds it; a nameMode goes into the Name field's settings. */
  private HashMap<String, Object> form(String... keysAndValues) {
    HashMap<String, Object> map = new HashMap<>();
    // Reads the arguments as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
    // at the last key.
    for (int i = 0; i < keysAndValues.length; i += 2)
      map.put(keysAndValues[i], keysAndValues[i + 1]);
    Map<String, Object> settings = new HashMap<>();
    if (map.containsKey("nameMode"))
      settings.put("nameMode", map.get("nameMode"));
    MapList fields = new MapList();
    fields.add(new HashMap<>(Map.of("name", "Name", "settings", settings)));
    map.put("fields", fields);
    map.put("localeObj", context.getLocale());
    return map;
  }

  /**
   * Asks for a generated name and a connection to the parent; with direction from, the parent
   * becomes the connection's from end and the new object its to end.
   */
  private HashMap<String, Object> childForm(String type, String parentId, String relationship, String direction) {
    return form("TypeActual", type, "autoNameCheck", "true", "parentOID", parentId, "relationship", relationship,
        "direction", direction);
  }

  private String create(HashMap<String, Object> map) throws FrameworkException {
    return new UIParameterForm().createObject(context, map);
  }

  /**
   * In the MQLCommand stub the words between select and dump are read from the stored object and
   * joined with the last word, giving for example Part|P-100|A|Development.
   */
  private String print(String id) throws FrameworkException {
    return MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 $4 $5 dump $6",
        new String[] {id, "type", "name", "revision", "policy", "|"});
  }

  @Test
  public void createsNamedObjectWithPolicysFirstRevision() throws Exception {
    assertEquals("Part|P-100|A|Development", print(create(form("TypeActual", "Part", "Name", "P-100"))));
  }

  @Test
  public void autoNamesFromGeneratorInTurn() throws Exception {
    // Each auto-name adds one to the generator's counter in this Context, so two Part creates give
    // 0001, then 0002.
    assertEquals("Part|P-0001|A|Development", print(create(form("TypeActual", "Part", "autoNameCheck", "true"))));
    assertEquals("Part|P-0002|A|Development", print(create(form("TypeActual", "Part", "autoNameCheck", "true"))));
  }

  @Test
  public void autoNamesChildAfterCompositionalParentAndReturnsRelId() throws Exception {
    String parentId = create(form("TypeActual", "Assembly", "Name", "ASM-1"));
    HashMap<String, Object> map = childForm("Part", parentId, "relationship_Composition", "from");
    String id = create(map);
    // The program names the child after its parent: ASM-1, a hyphen, then the generator's next
    // name. createObject writes the connection id back into the request map as relId.
    assertEquals("Part|ASM-1-P-0001|A|Development", print(id));
    assertEquals(Map.of("type", "Composition", "from", parentId, "to", id), context.connections.get(map.get("relId")));
  }

  @Test
  public void sameTypeNameAndRevisionAgainIsNotUnique() throws Exception {
    create(form("TypeActual", "Part", "Name", "P-100"));
    FrameworkException e = assertThrows(FrameworkException.class, () -> create(form("TypeActual", "Part", "Name", "P-100")));
    // Only the end of the message is checked, so any text the form puts before it still passes.
    assertTrue(e.getMessage().endsWith("An object with this type, name and revision already exists"));
    // The refused create stores nothing; only the first object remains.
    assertEquals(1, context.objects.size());
  }

  @Test
  public void autoNameModeWinsOverNameAndEmptyNameIsAutoNamedOnlyForOneGenerator() throws Exception {
    // nameMode autoName outranks the given Name: Assembly's first generator gives B-0001.
    assertEquals("Assembly|B-0001|A|Development",
        print(create(form("TypeActual", "Assembly", "Name", "B-Size", "nameMode", "autoName"))));
    assertEquals("Part|P-0001|A|Development", print(create(form("TypeActual", "Part", "Name", ""))));
    // with two generators to choose from, an empty name stays a named create and is refused
    assertThrows(FrameworkException.class, () -> create(form("TypeActual", "Assembly", "Name", "")));
  }

  @Test
  public void emptyPolicyTakesTypesDefaultAndUnknownPolicyIsInvalid() throws Exception {
    assertEquals("Part|P-0001|A|Development",
        print(create(form("TypeActual", "Part", "autoNameCheck", "true", "Policy", ""))));
    FrameworkException e = assertThrows(FrameworkException.class,
        () -> create(form("TypeActual", "Part", "autoNameCheck", "true", "Policy", "Unknown")));
    assertTrue(e.getMessage().endsWith("Invalid policy: Unknown"));
  }

  @Test
  public void nonCompositionalRelationshipOrOtherDirectionFallsBackToPlainGenerator() throws Exception {
    String parentId = create(form("TypeActual", "Assembly", "Name", "ASM-1"));
    HashMap<String, Object> reference = childForm("Part", parentId, "Reference", "from");
    assertEquals("Part|P-0001|A|Development", print(create(reference)));
    HashMap<String, Object> to = childForm("Part", parentId, "Composition", "to");
    // Both plain creates draw on one Part counter, so the second gets 0002; neither connects to
    // the parent, so no relId is set.
    assertEquals("Part|P-0002|A|Development", print(create(to)));
    assertNull(reference.get("relId"));
    assertNull(to.get("relId"));
    assertTrue(context.connections.isEmpty());
  }

  @Test
  public void generatorProgramFailureNamesTheType() throws Exception {
    String parentId = create(form("TypeActual", "Assembly", "Name", "ASM-1"));
    FrameworkException e = assertThrows(FrameworkException.class,
        () -> create(childForm("Document", parentId, "Composition", "from")));
    assertTrue(e.getMessage().endsWith("Could not create an object of type Document"));
  }

  @Test
  public void typeWhoseApplicationReservesSeatsIsRefused() {
    FrameworkException e = assertThrows(FrameworkException.class, () -> create(form("TypeActual", "Drawing", "Name", "D-1")));
    assertTrue(e.getMessage().contains("Engineering"));
    // The licence stub refuses every reservation, so the object must not exist; the null revision
    // and vault here match any stored ones.
    assertFalse(new BusinessObject("Drawing", "D-1", null, null).exists(context));
  }
}
