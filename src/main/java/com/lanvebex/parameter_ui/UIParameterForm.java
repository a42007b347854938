package com.lanvebex.parameter_ui;

import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.FrameworkLicenseUtil;
import com.matrixone.apps.domain.util.FrameworkUtil;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.MessageUtil;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.apps.domain.util.PropertyUtil;
import com.matrixone.apps.framework.ui.UICache;
import com.matrixone.apps.framework.ui.UIForm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The <code>UIParameterForm</code> class gets all the field values from the user and creates the object.
 */
public class UIParameterForm extends UIForm {
  static final String EMPTY_STRING = "";

  /**
   * This method creates the object from the Name, Type, Policy and other properties depending on the object type
   *
   * @param context the eMatrix <code>Context</code> object
   * @param map Contains all the field values
   * @return String for a new object id
   * @throws FrameworkException
   */
  public String createObject(Context context, HashMap map) throws FrameworkException {
    String objectIdReturn = null;

    try {
      Locale localeObj = (Locale) map.get("localeObj");
      String type = getValue(map, "TypeActual");

      // The instance is created early so its reserved licenses and default policy can be queried
      // before anything is created.
      DomainObject domObj = DomainObject.newInstance(context, type, FrameworkUtil.getTypeApplicationName(context, type));
      String name            = getValue(map, "Name");
      String autoNameCheck   = getValue(map, "autoNameCheck");
      String autoNameSeries  = getValue(map, "AutoNameSeries");
      String policy          = getValue(map, "Policy");
      String vault           = getValue(map, "Vault");
      String revision        = getValue(map, "Revision");

      // parent and relationship data used for composition relationships
      String parentOID = getValue(map, "parentOID");
      String relationship = getValue(map, "relationship");
      String direction = getValue(map, "direction");

      // first see whether we got Revision from Field or Parameter
      if (revision == null || "".equals(revision) || "null".equals(revision)) {
        // get Revision from Parameter now
        revision = getValue(map, "revision");

        // if Revision is still not defined set it to 'null' value to use the Default Revision
        if (revision == null || "".equals(revision) || "null".equals(revision))
          revision = null;
      }

      // evaluate vault for possible default value
      if ("".equals(vault))
        vault = null;

      // evaluate policy for possible default value
      if ("".equals(policy))
        policy = null;

      // check that setting on 'Name'-field whether 'Auto-Name' should be enforced
      String nameMode = getSetting(getField((MapList) map.get("fields"), "Name"), "nameMode");

      // before start any processing make sure we have obtained enough reserved seats
      // from applications that handle this type
      String[] reservedApps = domObj.getLicenseReservedAPPS();
      // Reserved licenses are checked before any auto-name or create call, so a missing seat fails
      // before a generator number is used or an object is made.
      if (reservedApps != null && reservedApps.length > 0)
        FrameworkLicenseUtil.checkLicenseReserved(context, reservedApps);

      // test if Auto-Name was requested per setting on 'Name'-field
      if ("autoName".equalsIgnoreCase(nameMode))
        autoNameCheck = "true";
      else if ((name == null) || "null".equals(name) || EMPTY_STRING.equals(name)) {
        // here name parameter has no value
        // check whether the objectGenerator is defined
        StringList objectGeneratorList = UICache.getObjectGeneratorRevList(context, type);
        // A type with no generator, or a single one, is always auto-named. With several
        // generators, autoNameCheck keeps whatever value the form submitted.
        if ((null == objectGeneratorList) || (0 == objectGeneratorList.size()) || "null".equals(objectGeneratorList.get(0)) || EMPTY_STRING.equals(objectGeneratorList.get(0))) {
          // we have no auto-name generator defined
          autoNameCheck = "true";
        }
        else if (objectGeneratorList.size() == 1) {
          // we have exactly one auto-name generator
          autoNameCheck = "true";
        }
      }

      try {

        // Check for auto name
        if (autoNameCheck != null && !"null".equals(autoNameCheck) && !EMPTY_STRING.equals(autoNameCheck)
            && "true".equalsIgnoreCase(autoNameCheck)) {
          String actualTypeName = type;
          // To support type aliases we have to use actual type name
          String actualTypeAlias = type;
          try {
            // Generators are keyed by the actual type name, so a failed alias lookup falls back to
            // the type as submitted.
            actualTypeAlias= FrameworkUtil.getAliasForAdmin(context, "type", type, true);
          }
          catch (Exception e) {
            actualTypeAlias = type;
          }

          // To support policy alias we have to use actual policy name
          if (policy == null)
            policy = domObj.getDefaultPolicy(context, type);
            // A policy that does not resolve to an actual name stops creation. The message quotes
            // the submitted Policy field, which may be empty when the default policy was used.
            String actualPolicyName = FrameworkUtil.getAliasForAdmin(context, "policy", policy, true);
            if (actualPolicyName == null || "null".equals(actualPolicyName) || EMPTY_STRING.equals(actualPolicyName)) {
              String[] strArr = new String[1];
              strArr[0] = getValue(map, "Policy");
              String policyMsg = MessageUtil.getMessage(context, null, "emxFramework.Policy.InvalidPolicyMsg", strArr, null, localeObj, "emxFrameworkStringResource");
              throw new FrameworkException(policyMsg);
            }

            // With no explicit series, the entered Name is used as the series name.
            if ((autoNameSeries == null) || "null".equals(autoNameSeries) || EMPTY_STRING.equals(autoNameSeries)) {
              // get autonameSeries from Name
              autoNameSeries = name;
            }

            boolean isCompositionField = false;
            String compositeType = EMPTY_STRING;
            String compositeName = EMPTY_STRING;
            String compositeRev = EMPTY_STRING;
            String compositionRelName  = EMPTY_STRING;

            // Parent data is looked up only for a "from" direction with a non-empty parent id.
            if ("from".equalsIgnoreCase(direction) && null != parentOID && !parentOID.isEmpty()) {
              if (relationship != null && !relationship.equals("") && !relationship.equals("*")) {
                // An empty schema lookup means the name is not a symbolic one, so the relationship
                // value is used as given.
                compositionRelName = PropertyUtil.getSchemaProperty(context, relationship);
                if ("".equals(compositionRelName))
                    compositionRelName = relationship;
              }

              // check if the relationship is flagged as compositional
              MQLCommand command = new MQLCommand();
              command.executeCommand(context, "print relation $1 select $2 dump", 
                  new String[] {compositionRelName, "compositional"});
                String result = command.getResult();
                // is it true or false?
                if (result.trim().equalsIgnoreCase("true")) {
                  // Get type, name and revision of the parent
                  // and pass them to AutoName in order to support Number Generators
                  MQLCommand command2 = new MQLCommand();
                  command2.executeCommand(context, "print bus $1 select $2 $3 $4 dump $5", 
                      new String[] {parentOID, "type", "name", "revision", "|"});
                  String parentData = command2.getResult();

                  // StringTokenizer merges adjacent "|" separators and never returns empty tokens,
                  // so an empty parent field shifts the later ones forward. For example, "T||R"
                  // yields compositeName "R" and leaves compositeRev empty, and the check below
                  // then treats the parent as incomplete.
                  StringTokenizer parentTokens = new StringTokenizer (parentData, "|");
                  if (parentTokens.hasMoreTokens()) {
                    compositeType = parentTokens.nextToken().trim();
                  }
                  if (parentTokens.hasMoreTokens()) {
                    compositeName = parentTokens.nextToken().trim();
                  }
                  if (parentTokens.hasMoreTokens()) {
                    compositeRev= parentTokens.nextToken().trim();
                  }
                  // All three parent values must be present before the composite generator path is
                  // used.
                  if (!compositeType.isEmpty() && !compositeName.isEmpty() && !compositeRev.isEmpty()) {
                    isCompositionField = true;
                  }
              }
            }

            if (isCompositionField) {
              // get AutoName using the parent data
              autoNameSeries = autoNameComposee(context, map, actualTypeAlias, autoNameSeries, actualPolicyName, vault, revision, false, false, compositionRelName, compositeType, compositeName, compositeRev);
            }
            else {
              // get AutoName from Database
              autoNameSeries =
                  FrameworkUtil.autoName(context, actualTypeAlias, autoNameSeries, actualPolicyName, vault, revision, false, false);
            }
          // On the auto-name path the id comes from the generator, not from domObj.
          objectIdReturn = autoNameSeries;
        }
        else {
          // Not declared as auto name
          // this means we should have a valid name at this point
          BusinessObject busObj = new BusinessObject(type, name, revision, vault);
          // Without auto-naming, the type, name and revision must not already exist in that vault.
          // Otherwise a localized not-unique error is thrown.
          if (busObj.exists(context)) {
            // if we have an object this is a problem
            String key  = "emxFramework.Common.NotUniqueMsg";
            String bundle = "emxFrameworkStringResource";
            String notUniqueMsg = EnoviaResourceBundle.getProperty(context, bundle, localeObj, key);
            throw new MatrixException(notUniqueMsg);
          }
          domObj.createObject(context, type, name, revision, policy, vault, map);
          objectIdReturn = domObj.getObjectId(context);
        }

      }
      catch (Exception ex) {
        throw new FrameworkException(ex);
      }

    }
    catch (Exception ex) {
      // Only the exception text is kept here, so the inner FrameworkException's cause and stack
      // are not carried upward.
      throw new FrameworkException (ex.toString());
    }

    return objectIdReturn;
  }

  /**
   * This method looks up a field by name in the field list.
   * @param fields list of field maps
   * @param fieldName Name of the field to look for
   * @return Returns the field Map if this field is in the list or returns null
   */
  private HashMap<String,String> getField(MapList fields, String fieldName) {

    HashMap<String,String> fieldMap = null;

    Iterator itrFields = fields.iterator();
    while (itrFields.hasNext()) {
      // The first field whose name matches wins. Null is returned when none match.
      HashMap<String,String> field = (HashMap<String,String>) itrFields.next();
      String name = getName(field);
      if (name.equals(fieldName)) {
        // we have a match
        fieldMap = field;
        break;
      }
    }
    return fieldMap;
  }

  /**
   * This method gets the value for the passed in
   * parameter from the passed in hashmap.
   * @param fields Hashmap from which value has to be taken
   * @param parameter parameter whose value is to be retrieved from the hashmap
   * @return returns the trimmed value for the specified parameter, or an empty string
   */
  private String getValue(HashMap fields, String parameter){
     // This cast requires String values in the map. The method never returns null, so callers also
     // compare against the literal "null" to catch that text coming from the request.
     String value = (String)fields.get(parameter);

     if(value == null){
        value = EMPTY_STRING;
     }else{
        value = value.trim();
     }

     return value;
   }

  /**
   * Autoname the object
   *
   * @param context the eMatrix <code>Context</code> object
   * @param map A hashmap that receives the relId found by the number generator
   * @param objectType Type of the object to be created
   * @param objectGeneratorName Name of the auto-name series
   * @param policyName Policy Name
   * @param vaultName vault name
   * @param revision revision of the object
   * @param isPartSpecification boolean
   * @param isPublicSpecification boolean
   * @param relationshipName is the name of the relationship if this is a composition relationship
   * @param parentType used for composite number generators
   * @param parentName used for composite number generators
   * @param parentRev used for composite number generators
   * @throws FrameworkException if the operation fails
   * @return String that states the id of the object
   */
  private String autoNameComposee(Context context, HashMap map, String objectType, String objectGeneratorName, String policyName,
      String vaultName, String revision, boolean isPartSpecification,
      boolean isPublicSpecification, String relationshipName, String parentType, String parentName, String parentRev) throws FrameworkException {

    String objectId  = "";
    // Absent values become empty strings so each positional program argument is still present.
    if (objectGeneratorName == null)
      objectGeneratorName  = EMPTY_STRING;
    if (policyName == null)
      policyName  = EMPTY_STRING;
    if (vaultName == null)
      vaultName  = EMPTY_STRING;
    if (revision == null)
      revision  = EMPTY_STRING;
    String nextNumberScript = UICache.getObjectGenerator(context, objectType,objectGeneratorName);
    String result;
    String partSpecification = "No";
    if(isPartSpecification){
          partSpecification = "Yes";
    }
    String publicSpecification = "No";
    if(isPublicSpecification){
        publicSpecification = "Yes";
    }
    // The order of these fourteen arguments is what the generator program reads positionally. The
    // fifth is always the literal "Null", and the part and public flags are passed as "Yes" or
    // "No".
    result = MqlUtil.mqlCommand(context, "execute program $1 $2 $3 $4 $5 $6 $7 $8 $9 $10 $11 $12 $13 $14", new String[] { "emxParameterNumberGenerator.tcl", nextNumberScript, objectGeneratorName,
          policyName, "Null",vaultName, revision, objectType, partSpecification, publicSpecification, relationshipName, parentType, parentName, parentRev});
    String key = null;
    String bundle = "emxFrameworkStringResource";
    try {
        result = result.trim();
        Locale locale = context.getLocale();

        // A blank reply from the generator program is reported as an error rather than returned as
        // an empty id.
        if (result.length() == 0) {
            //there has been an error
            key = "emxFramework.Error.NoResultsFound";
            String errormessage = EnoviaResourceBundle.getProperty(context, bundle, locale, key);
            throw new MatrixException(errormessage);
        }
        StringTokenizer st = new StringTokenizer(result, "|", false);
        // The first token is a status: "1" means the generator failed. Any other value is followed
        // by the new object id.
        String status = st.nextToken().trim();
        if (status.equals("1")) {
          key = "emxFramework.Error.CreatingObjectType";
          String errormessage = EnoviaResourceBundle.getProperty(context, bundle, locale, key);
          throw new MatrixException(errormessage + objectType);
        }
        objectId = st.nextToken().trim();
        // with parent data, read up to six further tokens; the last non-empty one is the relId
        if (!parentType.isEmpty() && !parentName.isEmpty() && !parentRev.isEmpty()) {
          String relId = "";
          boolean continueLoop = true;
          int count = 0;
          while (st.hasMoreTokens() && continueLoop) {
              String token = st.nextToken().trim();
              if (token.isEmpty() || "".equals(token)) {
                continueLoop = false;
              }
              else {
                relId  = token;
              }
              count++;
              // The relId is stored only when exactly six tokens are read. For
              // "0|id|a|b|c|d|e|f|g" it reads a to f and stores "f", ignoring "g". For "0|id|a|b"
              // the count stops at 2 and nothing is stored. A whitespace-only sixth token still
              // reaches six, leaving the fifth value as relId.
              if (count == 6) {
                continueLoop = false;
              }
          }
          // if 6 items are found, pass the relId back through the map
          if (6 == count && null != map) {
            map.put("relId", relId);
          }
        }
    } catch (MatrixException me) {
      throw new FrameworkException (me);
    }
    return objectId;
  }
}
