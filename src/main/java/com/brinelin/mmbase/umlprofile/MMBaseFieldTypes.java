package com.brinelin.mmbase.umlprofile;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * 
 * MMBase field constants.
 * 
 */

public class MMBaseFieldTypes
{
  
  /**
   * Filled once by the static block below. Every constant after it reads from this set, and static
   * initializers run in textual order, so the block must stay above those declarations.
   */
  private static Properties properties;
  
  /**
   * Runs at class load. Any failure is printed and loading continues, so each constant then falls
   * back to its default value.
   */
  static
  {
    try
    {
      // The set is created before the load is attempted. If reading fails, the constants still
      // find an empty set and take their defaults.
      properties = new Properties();
      // The path is relative to the JVM working directory. On Unix it reads
      // conf//uml2mmbase-fieldtypes.properties, which resolves to
      // conf/uml2mmbase-fieldtypes.properties.
      File f = new File("conf" + File.separator + "/uml2mmbase-fieldtypes.properties");
	  System.out.println("Trying to read file: " + f.getAbsolutePath());
	  // Keys absent from the file keep the defaults given below. All values stay strings, sizes
	  // included, for example "255".
	  FileInputStream in = new FileInputStream(f);
	  try
	  {
	    properties.load(in);
	  }
	  finally
	  {
	    in.close();
	  }
      System.out.println("The uml2mmbase-fieldtypes.properties was read.");
    }
    catch (Exception e)
    {
      // The absolute path that was actually tried is the one printed before loading.
      System.out.println("Error while reading : /conf/uml2mmbase-fieldtypes.properties");
      e.printStackTrace();
    }     
  }
  
  /**
   * This field hold the DB type of the html field.
   */
  public static final String HTML_DB_TYPE = properties.getProperty("html.db.type", "STRING");
  
  /**
   * This field holds the DB type of the float field.
   */
  public static final String FLOAT_DB_TYPE = properties.getProperty("float.db.type", "DOUBLE");
  
  /**
   * This field holds the DB type of the double field.
   */
  public static final String DOUBLE_DB_TYPE = properties.getProperty("double.db.type", "DOUBLE");
  
  /**
   * This field holds the DB type of the string field.
   */
  public static final String STRING_DB_TYPE = properties.getProperty("string.db.type", "STRING");
  
  /**
   * This field holds the DB type of the integer field.
   */
  public static final String INTEGER_DB_TYPE = properties.getProperty("integer.db.type", "INTEGER");
  
  /**
   * This field holds the DB type of the long field.
   */
  public static final String LONG_DB_TYPE = properties.getProperty("long.db.type", "LONG");
  
  /**
   * This field holds the DB type of the date field.
   */
  public static final String DATE_DB_TYPE = properties.getProperty("date.db.type", "INTEGER");
  
  /**
   * This field holds the DB type of the boolean field.
   */
  public static final String BOOLEAN_DB_TYPE = properties.getProperty("boolean.db.type", "INTEGER");
  
  /**
   * This field holds the DB type of the byte field.
   */
  public static final String BYTE_DB_TYPE = properties.getProperty("byte.db.type", "BYTE");
   
  /**
   * This field holds the GUI type of the html field.
   */
  public static final String HTML_GUI_TYPE = properties.getProperty("html.gui.type", "field");
  
  /**
   * This field holds the GUI type of the float field.
   */
  public static final String FLOAT_GUI_TYPE = properties.getProperty("float.gui.type", "string");
  
  /**
   * This field holds the GUI type of the double field.
   */
  public static final String DOUBLE_GUI_TYPE = properties.getProperty("double.gui.type", "string");
  
  /**
   * This field holds the GUI type of the string field.
   */
  public static final String STRING_GUI_TYPE = properties.getProperty("string.gui.type", "string");
  
  /**
   * This field holds the GUI type of the integer field.
   */
  public static final String INTEGER_GUI_TYPE = properties.getProperty("integer.gui.type", "integer");
  
  /**
   * This field holds the GUI type of the long field.
   */
  public static final String LONG_GUI_TYPE = properties.getProperty("long.gui.type", "long");
  
  /**
   * This field holds the GUI type of the date field.
   */
  public static final String DATE_GUI_TYPE = properties.getProperty("date.gui.type", "eventtime");
  
  /**
   * This field holds the GUI type of the boolean field.
   */
  public static final String BOOLEAN_GUI_TYPE = properties.getProperty("boolean.gui.type", "boolean");
  
  /**
   * This field holds the GUI type of the byte field.
   */
  public static final String BYTE_GUI_TYPE = properties.getProperty("byte.gui.type", "newfile");
  
  /**
   * This field holds the DB size of the html field.
   */
  public static final String HTML_DB_SIZE = properties.getProperty("html.db.size", "1024");
  
  /**
   * This field holds the DB size of the string field.
   */
  public static final String STRING_DB_SIZE = properties.getProperty("string.db.size", "255");
  
  /**
   * This field holds the DB size of the byte field.
   */
  public static final String BYTE_DB_SIZE = properties.getProperty("byte.db.size", "16777215");
  
  /**
   * This field holds the GUI size of the html field.
   */
  public static final String HTML_GUI_SIZE = properties.getProperty("html.gui.size", "1024");
  
  /**
   * This field holds the GUI size of the float field.
   */
  public static final String FLOAT_GUI_SIZE = properties.getProperty("float.gui.size", "20");
  
  /**
   * This field holds the GUI size of the double field.
   */
  public static final String DOUBLE_GUI_SIZE = properties.getProperty("double.gui.size", "20");
  
  /**
   * This field holds the GUI size of the string field.
   */
  public static final String STRING_GUI_SIZE = properties.getProperty("string.gui.size", "40");
  
  /**
   * This field holds the GUI size of the integer field.
   */
  public static final String INTEGER_GUI_SIZE = properties.getProperty("integer.gui.size", "11");
  
  /**
   * This field holds the GUI size of the long field.
   */
  public static final String LONG_GUI_SIZE = properties.getProperty("long.gui.size", "20");
  
  /**
   * This field holds the GUI size of the date field.
   */
  public static final String DATE_GUI_SIZE = properties.getProperty("date.gui.size", "1");
  
  /**
   * This field holds the GUI size of the boolean field.
   */
  public static final String BOOLEAN_GUI_SIZE = properties.getProperty("boolean.gui.size", "1");
  
  /**
   * This field holds the GUI size of the byte field.
   */
  public static final String BYTE_GUI_SIZE = properties.getProperty("byte.gui.size", "1");
}
