package com.brinelin.mmbase.umlprofile;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * 
 * MMBase UML Profile to Velocity constants.
 * 
 */
public class MMBaseUMLProfile {
  
  /**
   * Cache for getConstants. It is built on the first call and returned on every later one. The
   * method's synchronization guards it.
   */
  private static HashMap map = null;
    
  // ------------------------------------------------------------------------
  //  UMLProfile stereotypes.
  // ------------------------------------------------------------------------  
  /**
   * This field holds the stereotype for <code>UMLProfile> Package > MMBasePackage</code>.
   */
  public static final String STEREOTYPE_PACKAGE_MMBASE_PACKAGE      = "MMBasePackage";
  
  /**
   * This field holds the stereotype for <code>UMLProfile> Class > MMBase</code>.
   */
  public static final String STEREOTYPE_CLASS_MMBASE                = "MMBase";
  
  /**
   * This field holds the stereotype for <code>UMLProfile> Class > Relation</code>.
   */
  public static final String STEREOTYPE_CLASS_RELATION              = "Relation";
  
  /**
   * This field holds the stereotype for <code>UMLProfile> Class > RelDef</code>.
   */
  public static final String STEREOTYPE_CLASS_RELDEF                = "RelDef";
    
  /**
   * This field holds the stereotype for <code>UMLProfile> Class > OptionList</code>.
   */
  public static final String STEREOTYPE_CLASS_OPTIONLIST            = "OptionList";
  
  /**
   * This field holds the stereotype for <code>UMLProfile> Attribute > required</code>.
   */
  public static final String STEREOTYPE_ATTRIBUTE_REQUIRED          = "required";
    
  /**
   * This field hold the stereotype for <code>UMLProfile> Dependency > required</code>.
   */
  public static final String STEREOTYPE_DEPENDENCTY_REQUIRED        = "required";
    
  // ------------------------------------------------------------------------
  //   UMLProfile tagged values.
  // ------------------------------------------------------------------------
  /**
   * This field hold the tagged value for <code>UMLProfile> Class > MMBase > title</code>.
   */
  public static final String TAGGED_VALUE_CLASS_TITLE               = "title";
  
  /**
   * This field hold the tagged value for <code>UMLProfile> Class > MMBase > subtitle</code>.
   */
  public static final String TAGGED_VALUE_CLASS_SUBTITLE            = "subtitle";
  
  /**
   * This field hold the tagged value for <code>UMLProfile> Class > MMBase > version</code>.
   */
  public static final String TAGGED_VALUE_CLASS_VERSION             = "version";
  
  /**
   * This field hold the tagged value for <code>UMLProfile> Attribute > MMBase > minsize</code>.
   */
  public static final String TAGGED_VALUE_ATTRIBUTE_MINSIZE         = "minsize";
  
  /**
   * This field hold the tagged value for <code>UMLProfile> Attribute > MMBase > maxsize</code>.
   */
  public static final String TAGGED_VALUE_ATTRIBUTE_MAXSIZE         = "maxsize";
  
  /**
   * This field hold the tagged value for <code>UMLProfile> Attribute > MMBase > prompt</code>.
   */
  public static final String TAGGED_VALUE_ATTRIBUTE_PROMPT          = "prompt";
    
  /**
   * This field hold the tagged value for <code>UMLProfile> Attribute > MMBase > system</code>.
   */
  public static final String TAGGED_VALUE_ATTRIBUTE_SYSTEM          = "system";
  
  /**
   * This field hold the tagged value for the documentation.
   */
  public static final String TAGGED_VALUE_DOCUMENTATION             = "documentation";
  
  // ------------------------------------------------------------------------
  //   Custom Profile tagged values & stereotypes. 
  // ------------------------------------------------------------------------
    
  /**
   * This field holds the default relation type.
   */
  public static final String DEFAULT_RELATION_TYPE          = "related";
    
  /**
   * This field holds the default relation direction.
   */
  public static final String DEFAULT_RELATION_DIRECTION     = "bidirectional";
  
  /**
   * This field holds the default relation builder.
   */
  public static final String DEFAULT_RELATION_BUILDER       = "insrel";
    
  /**
   * This field holds the default object builder.
   */
  public static final String DEFAULT_OBJECT_BUILDER         = "object";
    
  // ------------------------------------------------------------------------
  //  Builder constants.
  // ------------------------------------------------------------------------
  /**
   * This the name of the images builder.
   */
  public static final String BASIC_IMAGES_BUILDER           = "images";

  /**
   * This the name of the attachments builder.
   */
  public static final String BASIC_ATTACHMENTS_BUILDER      = "attachments";

  /**
   * This the name of the urls builder.
   */
  public static final String BASIC_URLS_BUILDER             = "urls";
    
  /**
   * This the name of the insrel relation builder.
   */
  public static final String BASIC_INSREL_RELATION_BUILDER  = "insrel";
    
  /**
   * Same value as POSREL_RELATION_BUILDER below. Both names become separate keys in the constant
   * map.
   */
  public static final String BASIC_POSREL_RELATION_BUILDER  = "posrel";
    
  // ------------------------------------------------------------------------
  //  MMBase type constants.
  // ------------------------------------------------------------------------
  public static final String MMBASE_STRING_TYPE             = "string";
  /**
   * These names become template keys through getConstants. Renaming a constant changes the key the
   * templates must use.
   */
  public static final String MMBASE_INT_TYPE                = "int";
  public static final String MMBASE_HTML_TYPE               = "html";
  public static final String MMBASE_BYTE_TYPE               = "byte";
  public static final String MMBASE_DATE_TYPE               = "date";
  public static final String MMBASE_BOOLEAN_TYPE            = "boolean";
  public static final String MMBASE_EVENTTIME_TYPE          = "eventtime";
  public static final String MMBASE_FIELD_TYPE              = "field";
  public static final String MMBASE_INTEGER_TYPE            = "integer";
  public static final String MMBASE_LONG_TYPE               = "long";
  public static final String MMBASE_FLOAT_TYPE              = "float";
  public static final String MMBASE_DOUBLE_TYPE             = "double";
  public static final String MMBASE_NEWFILE_TYPE            = "newfile";
  public static final String MMBASE_NEWIMAGE_TYPE           = "newimage";  
  /**
   * Option lists share the value "string" with MMBASE_STRING_TYPE. Both keys map to "string".
   */
  public static final String MMBASE_OPTIONLIST_TYPE         = "string";
    
  /**
   * These repeat the BASIC_*_RELATION_BUILDER values under other names. Every name is its own map
   * key.
   */
  public static final String POSREL_RELATION_BUILDER        = "posrel";
  public static final String INSREL_RELATION_BUILDER        = "insrel";
    
  // ------------------------------------------------------------------------
  //   Release properties.
  // ------------------------------------------------------------------------
  public static final String DUTCH_LANGUAGE_ID              = "nl";
  public static final String ENGLISH_LANGUAGE_ID            = "en";
  /**
   * This is an int, so getConstants stores it boxed as Integer 40, unlike the String values.
   */
  public static final int MAX_SIZE_TEXT_FIELD               = 40;
    
  // ------------------------------------------------------------------------
  //  Edit wizards index configuration.
  // ------------------------------------------------------------------------  
  public static final String EDIT_WIZARD_SEARCH_VISIBILITY  = "protected";
  /**
   * The key in the constant map is this exact name, WEB_SEARCH_VISBILITY.
   */
  public static final String WEB_SEARCH_VISBILITY           = "public";  
  
  /**
   * The velocity constants are made from the constants on this class.
   * Note: All there are must be public _final_ static fields !
   * @return map from constant name to its value
   */
  public static synchronized HashMap getConstants() {
    // Every call returns the same map instance, so a change made by one caller is seen by later
    // callers.
    if (map != null) {
      return map;
    }
    map = new HashMap();
    Field[] fields = null;
    try {
      // The private map field is also returned here. The modifier check below excludes it.
      fields = MMBaseUMLProfile.class.getDeclaredFields();
    } catch (SecurityException e) {
      e.printStackTrace();
      return new HashMap();
    }

	/**
	 * Check all the fields and then add (map) the "id" of a field (can be
	 * found in the profile) to its value (e.g. field/"MMBase" --> "MMBase")
	 */
    if (fields != null && fields.length != 0) {
      // Field order does not matter, since entries are keyed by name. Equal values under different
      // names are all kept.
      for (int i = 0; i < fields.length; i++) {
        // Only public static final fields become entries. A new constant without all three
        // modifiers is not visible to templates.
        if (Modifier.isPublic(fields[i].getModifiers())
                && Modifier.isFinal(fields[i].getModifiers())
                && Modifier.isStatic(fields[i].getModifiers())) {
          try {
            // get(null) is valid because the field is static. For example,
            // TAGGED_VALUE_CLASS_TITLE maps to "title" and MAX_SIZE_TEXT_FIELD maps to Integer 40.
            map.put(fields[i].getName(), fields[i].get(null));
          } catch (Exception e) {
              e.printStackTrace();
              return new HashMap();
          }
        }
      }
    }
    return map;
  }

}
