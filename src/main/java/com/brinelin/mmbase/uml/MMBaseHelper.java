/*
 * Builds the values that MMBase templates need from a UML model: attribute value objects, sorted
 * lists of stereotyped classifiers, option lists, titles and plain-text documentation. Attributes
 * come from three sources: a classifier's own attributes, the operations and attributes of the
 * elements returned by getAbstractions, and the chain of first generalizations. Each one passes
 * through createMMBaseAttribute, which reads tagged values and maps the model type name through
 * lazily built static tables to database and GUI settings. Visibility kinds are first reduced to
 * private, protected or public and then filtered against a requested visibility. The static tables
 * are shared by all instances and are built on first use.
 */
package com.brinelin.mmbase.uml;

import com.brinelin.mmbase.umlprofile.MMBaseFieldTypes;
import com.brinelin.mmbase.umlprofile.MMBaseUMLProfile;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import org.andromda.core.common.HTMLAnalyzer;
import org.andromda.core.common.StringUtilsHelper;
import org.andromda.core.simpleuml.SimpleOOHelper;
import org.andromda.core.simpleuml.UMLModelElement;
import org.andromda.core.simpleuml.UMLTaggedValue;
import org.omg.uml.foundation.core.Attribute;
import org.omg.uml.foundation.core.Classifier;
import org.omg.uml.foundation.core.Comment;
import org.omg.uml.foundation.core.GeneralizableElement;
import org.omg.uml.foundation.core.Generalization;
import org.omg.uml.foundation.core.ModelElement;
import org.omg.uml.foundation.core.Operation;
import org.omg.uml.foundation.core.Parameter;
import org.omg.uml.foundation.datatypes.ParameterDirectionKindEnum;
import org.omg.uml.foundation.datatypes.VisibilityKind;
import org.omg.uml.modelmanagement.Model;
import org.omg.uml.modelmanagement.UmlPackage;

/**
 * Reads the model only through inherited lookups such as getModelElements, getTaggedValues,
 * getStereotype and findTagValue, and adds MMBase-specific conversions on top of them.
 */
public class MMBaseHelper extends SimpleOOHelper
{
    /**
     * Added by getStereotypeNames to the stereotype names of any Model element.
     */
    static final String MODEL_STEREOTYPE = "model";

    /**
     * Defines the maximum recursion level for searching the generalized
     * elements.
     */
    static final int MAX_RECURSION_LEVEL = 10;

    /**
     * These five tables map normalized type names such as "string" or "int" to MMBase settings.
     * Each stays null until its lookup method first runs, is then filled once, and is kept for the
     * life of the class.
     */
    private static HashMap mmbaseDatabaseSizes = null;
    private static HashMap mmbaseGuiSizes = null;
    private static HashMap mmbaseGuiTypes = null;
    private static HashMap mmbaseDatabaseTypes = null;
    /**
     * Only the keys of this table are used, because getNormalizedMMBaseType calls containsKey. All
     * values are null.
     */
    private static HashMap mmbaseTypes = null;

    /**
     * This getter and the other helper getters below build a new helper around this instance on
     * every call. None of them is cached.
     */
    public MMBaseAssociationHelper getAssociationHelper()
    {
        return new MMBaseAssociationHelper(this);
    }

    public MMBaseRelationHelper getRelationHelper()
    {
        return new MMBaseRelationHelper(this);
    }

    public HashMap getProfile()
    {
        // Returns the shared constant map of the UML profile, so templates can look up profile
        // names through this helper.
        return MMBaseUMLProfile.getConstants();
    }

    public MMBaseDocumentationHelper getDocumentationHelper()
    {
        return new MMBaseDocumentationHelper(this);
    }

    /**
     * Returns the stereotype names of the element; a model also gets the
     * "model" stereotype.
     */
    public Collection getStereotypeNames(Object modelElement)
    {
        Collection c = super.getStereotypeNames(modelElement);

        // Only Model instances get the extra name. Other elements return the inherited collection
        // unchanged.
        if (modelElement instanceof Model)
        {
            c.add(MODEL_STEREOTYPE);
        }

        return c;
    }

    /**
     * 
     * This method returns a stereotype of the dependency
     * if exists or an empty 
     * @param  modelElement    dependency
     * @return empty string or stereotype of the dependency.
     */
    public String getDependencyStereoType(Object modelElement)
    {

        String stereotype = "";

        // A missing stereotype yields "". Otherwise the stereotype is lowercased, so "Uses"
        // becomes "uses".
        if (getStereotype(modelElement) == null)
        {
            stereotype = "";
        }
        else
        {
            stereotype = getStereotype(modelElement).toLowerCase();
        }

        return stereotype;
    }

    /**
       get the name of the object
     */
    public String getDependencyName(Object  object)
    {
        // Returns null both for null and for any object that is not a ModelElement.
        if (object != null && object instanceof ModelElement)
        {
            ModelElement modelElement = (ModelElement) object;
            return modelElement.getName();
        }
        return null;
    }

    /**
     * Get the date
     * @return the current date
     */
    public static final String getDate()
    {
        // Returns the current time as formatted by Date.toString, which uses the JVM default time
        // zone.
        Date theDate = new Date();
        return theDate.toString();
    }

    /**
     * Convert to all lowercase
     * @param arg
     * @return arg in lowercase
     */
    public static final String toLowerCase(String arg)
    {
        // Null is passed through unchanged. Lowercasing uses the default locale.
        if (arg == null)
        {
            return arg;
        }
        return arg.toLowerCase();
    } //toLowerCase

    /**
     * Convert to all uppercase
     * @param arg
     * @return arg in uppercase
     */
    public static final String toUpperCase(String arg)
    {
        if (arg == null)
        {
            return arg;
        }
        return arg.toUpperCase();
    } //toUpperCase

    /**
     * Convert the first letter of the class name to uppercase and prefix
     * it with the package name, if any.
     * @param packageName
     * @param className
     * @return start of the classname in uppercase
     */
    public static final String toClassName(String packageName, String className)
    {
        String result = null;
        // A null class name gives null whatever the package is.
        if (className == null)
        {
            return null;
        }

        // A null or empty package gives only the capitalized class name, so (null, "person")
        // yields "Person" and ("com.x", "person") yields "com.x.Person".
        if (packageName == null || packageName.equals(""))
        {

            result = StringUtilsHelper.upperCaseFirstLetter(className);
        }
        else
        {
            result = new StringBuffer(packageName).append(".").append(StringUtilsHelper.upperCaseFirstLetter(className)).toString();
        }
        return result;
    } //toClassName

    /**
     * This method returns the return type of an operation.
     * @param object
     * @return object is string
     */
    public String getOperationType(
        Object object)
    {
        // Returns the type name of the first parameter whose kind is return. An operation with no
        // return parameter gives "", and any other object prints a message and gives null.
        if (object != null && object instanceof Operation)
        {
            Operation operation = (Operation) object;
            Collection parms = operation.getParameter();
            Iterator i = parms.iterator();
            while (i.hasNext())
            {
                Parameter p = (Parameter) i.next();

                if (ParameterDirectionKindEnum.PDK_RETURN.equals(p.getKind()))
                {
                    return p.getType().getName();
                }
            }
            return "";
        }
        System.out.println("Not a valid object.");
        return null;
    } //getOperationType

    /**
     * adds all attributes of the object to the class attribute collection list
     * @param object
     * @return list of attributes
     */
    public Collection getClassAttributes(Object object, String visibilitiy)
    {
        // Builds one vo for each named attribute of the element, in model order, and keeps only
        // those whose normalized visibility matches the requested one.
        ArrayList list = new ArrayList();

        Iterator iterator = getAttributes(object).iterator();
        while (iterator.hasNext())
        {
            Attribute att = (Attribute) iterator.next();
            String name = att.getName();

            //we don't want manytomany relation cues as attributes.
            if (name == null || name.startsWith("lnk"))
            {
                continue;
            }

            String documentation = getJavaDoc(att);

            Collection tags = getTaggedValues(att);

            Collection stereotypes = getStereotypeNames(att);
            // VisibilityKind names arrive in forms such as "vk_public" and are reduced to plain
            // words by normalizeVisibility below.
            String viz = att.getVisibility().toString().toLowerCase();

            String type = att.getType().getName();

            String defaultValue = null;

            // The default value stays null when the attribute has no initial expression. Interface
            // members pass "" instead.
            if (att.getInitialValue() != null)
            {
                defaultValue = att.getInitialValue().getBody();
            }

            viz = normalizeVisibility(viz);

            // The vo is built before the visibility filter runs, so createMMBaseAttribute,
            // including the model scan done by isOptionList, runs even for attributes that are
            // then dropped.
            MMBaseAttributeVo vo = createMMBaseAttribute(
                tags,
                name,
                type,
                documentation,
                viz,
                stereotypes,
                defaultValue);

            if (visibilityMatch(viz, visibilitiy))
            {
                list.add(vo);
            }          
        }
        return list;
    }

    /**
     * vk_private -> private
     * 
     * @param viz
     * @return normalized visibility  (private, protected, public)
     */
    private static String normalizeVisibility(String viz)
    {
        // Maps "vk_private", "vk_protected" and "vk_public" to their plain names. Null and every
        // other kind, such as a package kind, become "private".
        String defaultViz = "private";

        if (viz == null)
        {
            return defaultViz;
        }

        if (viz.equals("vk_private"))
        {
            return "private";
        }

        if (viz.equals("vk_protected"))
        {
            return "protected";
        }

        if (viz.equals("vk_public"))
        {
            return "public";
        }

        return defaultViz;
    }

    /**
     * 
     * @param object
     * @param level
     * @return all Generalizations of the object
     */
    public Collection getAllGeneralizations(Object object, int level)
    {
        // Levels run from the caller's start value up to 9, so a call starting at 0 returns at
        // most 10 ancestors. A chain deeper than that is cut off silently.
        if (level >= MAX_RECURSION_LEVEL)
        {
            return new ArrayList();
        }

        // Only Classifiers are followed. The parent returned at each step must itself be a
        // Classifier, or the recursion prints a message and ends the chain there.
        if (object != null && (object instanceof Classifier))
        {
            GeneralizableElement element = (GeneralizableElement) object;
            Collection gens = element.getGeneralization();
            if (gens == null || gens.size() == 0)
            {
                return new ArrayList();
            }

            Iterator i = gens.iterator();
            Generalization gel = null;

            if (i == null)
            {
                return new ArrayList();
            }

            //get one generalization only
            if (i.hasNext())
            {
                gel = (Generalization) i.next();
            }

            // The generalization list is non-empty at this point, so gel is set. Only the first
            // generalization's parent is followed, and other parents of multiple inheritance are
            // ignored.
            Object newObject = gel.getParent();

            // The nearest parent goes first and its own ancestors follow. For C extends B extends
            // A, a call on C returns [B, A].
            Collection theList = getAllGeneralizations(newObject, level + 1);
            ArrayList newList = new ArrayList();
            newList.add(newObject);
            newList.addAll(theList);

            return newList;
        }
        else
        {
            System.out.println("Not a valid object.");
        }
        return new ArrayList();
    }

    /**
     * This method gets generalization name.
     * @param object
     * @return Name of the generalization
     */
    public String getGeneralizationName(Object object)
    {
        // Returns the name of the nearest ancestor only, or null when the element has no
        // generalization or is not a Classifier.
        Collection allGens = getAllGeneralizations(object, 0);
        if (allGens.size() > 0)
        {
            ModelElement modelElement = (ModelElement) ((ArrayList) allGens).get(0);
            return modelElement.getName();
        }
        else
        {
            return null;
        }
    } //getGeneralizationName

    /**
     * This method gets all the generelizations attributes for the object.
     * @param object
     * @return generalizations
     */
    public Collection getGeneralizationAttributes(Object object, String visibilitiy)
    {
        // Ancestors come from the first-generalization chain, so the result is capped by
        // MAX_RECURSION_LEVEL, and ancestors' attributes are not filtered for "lnk" only when they
        // come from interfaces.
        Collection allGens = getAllGeneralizations(object, 0);
        if (allGens == null || allGens.size() == 0)
        {
            return new ArrayList();
        }

        Collection attributes = new ArrayList();
        Iterator iterator = allGens.iterator();
        while (iterator.hasNext())
        {
            Object o = iterator.next();
            // The ancestors are visited nearest first. For each one, its interfaces and own
            // attributes are collected, in that order; its ancestors follow in this loop.
            attributes.addAll(getAllAttributes(o, "true", "true", "false", visibilitiy));
        }
        return attributes;
    }

    private MMBaseAttributeVo createMMBaseAttribute(
        Collection tags, 
        String name,
        String type,
        String documentation,
        String viz,
        Collection stereotypes, 
        String defaultValue)
    {
        // When the type names an OptionList element, the vo keeps that name as its option-list
        // definition, and the type used for all the lookups below becomes "string".
        String optionListDefinition = null;

        if (isOptionList(type))
        {
            optionListDefinition = type;
            type = "string";           
        }

        // The database type is resolved after the option-list substitution, so an option list gets
        // the string database type.
        String dbType = getMMBaseDatabaseType(type);
        // The "system" tag counts only when it is exactly "true". "TRUE" or "yes" leave the flag
        // false.
        boolean system = "true".equals(findTagValue(tags, "system"));
        String minSize = findTagValue(tags, "minsize");
        String maxSize = findTagValue(tags, "maxsize");

        String prompt = findTagValue(tags, "prompt");
        if (prompt != null)
        {
            // A prompt tag is converted through the documentation helper's getXML before use. An
            // absent or empty prompt falls back to the attribute name further down.
            prompt = getDocumentationHelper().getXML(prompt);
        }

        // Holds the type's default database size. It is replaced below by maxsize only for string
        // and byte database types.
        String dbSize = getMMBaseDatabaseSize(type);
        String fieldType = null;
        if (maxSize != null)
        {
            try
            {
                int sizeInt = Integer.parseInt(maxSize);
                // For other database types, maxsize is still parsed, so a non-integer value
                // reaches the catch below, but the database size keeps its default.
                if (dbType.equalsIgnoreCase("string") || dbType.equalsIgnoreCase("byte"))
                {
                    dbSize = maxSize;

                    int stringGuiSize;
                    try
                    {
                        // The string GUI size is parsed on every call. If it is not an integer,
                        // MAX_SIZE_TEXT_FIELD (40) is used instead.
                        stringGuiSize = Integer.parseInt(MMBaseFieldTypes.STRING_GUI_SIZE);
                    }
                    catch (NumberFormatException e)
                    {
                        System.out.println("property with name 'string.gui.size' is not an integer. Using default.");
                        stringGuiSize = MMBaseUMLProfile.MAX_SIZE_TEXT_FIELD;
                    }

                    // For example, with a GUI size of 40, maxsize "255" on a string attribute sets
                    // dbSize to "255" and fieldType to "text", while maxsize "30" leaves fieldType
                    // null. Types named "html" never get "text".
                    if (sizeInt > stringGuiSize && !type.equalsIgnoreCase("html"))
                    {
                        fieldType = "text";
                    }
                }
            }
            catch (Exception e)
            {
                System.out.println("Tagged value maxsize is NOT an integer: " + maxSize);
                System.out.println("Using the default value for this type now....");
                maxSize = getMMBaseGuiSize(type);
            }

        }

        if (dbSize == null)
        {
            dbSize = getMMBaseDatabaseSize(type);
        }

        // The attribute name also replaces a prompt tag that getXML turned into an empty string.
        if (prompt == null || "".equals(prompt))
        {
            prompt = name;
        }

        MMBaseAttributeVo vo =
            new MMBaseAttributeVo(
                name,
                type,
                stereotypes,
                documentation,
                viz,
                dbType,
                prompt,
                dbSize,
                minSize,
                maxSize,
                fieldType,
                optionListDefinition,
                defaultValue,
                system);

        return vo;
    }

    /**
     * This method gets the Interface Attributes for the object
     * 
     * @param object
     * @return collection of attributes
     */
    public Collection getInterfaceAttributes(Object object, String visibilitiy)
    {
        // Any object that is not a Classifier gives an empty list after printing a message.
        ArrayList list = new ArrayList();
        if (!(object instanceof Classifier))
        {
            System.out.println("Not a valid object.");
            return list;
        }

        {
            // Each element returned by getAbstractions contributes first its operations and then
            // its attributes, in that order.
            Collection interfaces = getAbstractions(object);
            if (interfaces == null)
            {
                return list;
            }

            Iterator iterator = interfaces.iterator();
            while (iterator.hasNext())
            {
                Object inf = iterator.next();

                // Each operation is turned into an attribute vo named after the operation and
                // typed by its return type through getOperationType, so an operation with no
                // return parameter gets type "" and then falls back to "string".
                Collection ops = getOperations(inf);
                Iterator itr = ops.iterator();
                while (itr.hasNext())
                {
                    Operation op = (Operation) itr.next();
                    Collection tags = getTaggedValues(op);
                    String documentation = getJavaDoc(op);
                    String name = getName(op);
                    String type = getOperationType(op);
                    String viz = op.getVisibility().toString().toLowerCase();
                    Collection stereotypes = getStereotypeNames(op);

                    viz = normalizeVisibility(viz);

                    MMBaseAttributeVo vo =
                        createMMBaseAttribute(tags, name, type, documentation, viz, stereotypes, "");
                    if (visibilityMatch(viz, visibilitiy))
                    {
                        list.add(vo);
                    }
                }
                Collection atts = getAttributes(inf);
                Iterator itr1 = atts.iterator();
                while (itr1.hasNext())
                {
                    Attribute att = (Attribute) itr1.next();
                    Collection tags = getTaggedValues(att);
                    String documentation = getJavaDoc(att);
                    String name = getName(att);
                    String type = att.getType().getName();
                    String viz = att.getVisibility().toString().toLowerCase();
                    Collection stereotypes = getStereotypeNames(att);

                    viz = normalizeVisibility(viz);

                    MMBaseAttributeVo vo =
                        createMMBaseAttribute(tags, name, type, documentation, viz, stereotypes, "");

                    if (visibilityMatch(viz, visibilitiy))
                    {
                        list.add(vo);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Get every attribute possible
     * @param object
     * @param clazz
     * @param interfazes
     * @param generalizations
     * @param visibilitiy
     * @return collection of attributes
     */
    public Collection getAllAttributes(
        Object object,
        String clazz,
        String interfazes,
        String generalizations,
        String visibilitiy)
    {
        // The result is ordered as generalization attributes first, then interface attributes,
        // then the class's own attributes. Each flag counts only when it equals "true", ignoring
        // case, and null counts as false.
        ArrayList list = new ArrayList();

        if (generalizations != null && generalizations.equalsIgnoreCase("true"))
        {
            list.addAll(getGeneralizationAttributes(object, visibilitiy));
        }

        if (interfazes != null && interfazes.equalsIgnoreCase("true"))
        {
            list.addAll(getInterfaceAttributes(object, visibilitiy));
        }

        if (clazz != null && clazz.equalsIgnoreCase("true"))
        {
            list.addAll(getClassAttributes(object, visibilitiy));
        }

        return list;
    } // getAllAttributes

    /**
     * Get All Attributes of the (object) class
     * @param object
     * @return Collection
     */
    public Collection getAllAttributes(Object object)
    {
        // Includes the class's own and interface attributes but no inherited ones. The empty
        // visibility disables filtering, so members of every visibility are returned.
        return getAllAttributes(object, "true", "true", "false", "");
    }

    public Collection getAllRelationAttributes(String relationName, String clazz, String interfazes,
            String generalizations, String visibilitiy)
    {
        ArrayList list = new ArrayList();

        Object relationObject = null;

        // A null relation name gives an empty list without scanning the model.
        if (relationName == null)
        {
            return list;
        }

        Collection modelElements = getModelElements();
        Iterator iterator = modelElements.iterator();
        while (iterator.hasNext())
        {
            Object o = iterator.next();
            // The first element whose name matches exactly and whose stereotype is exactly
            // "Relation", case-sensitive, is used. Later elements with the same name are never
            // examined.
            if (o != null && getName(o) != null && getName(o).equals(relationName) 
                    && getStereotype(o) != null
                    && getStereotype(o).equals("Relation"))
            {
                relationObject = o;
                break;
            }
        }

        if (relationObject == null)
        {
            return list;
        }

        // Generalization attributes come before the relation's own attributes.
        if (generalizations != null && generalizations.equalsIgnoreCase("true"))
        {
            list.addAll(getGeneralizationAttributes(relationObject, visibilitiy));
        }

        if (clazz != null && clazz.equalsIgnoreCase("true"))
        {
            list.addAll(getClassAttributes(relationObject, visibilitiy));
        }

        return list;
    }

    /**
     * look for classifiers within a model and sort them based on name.
     * @return an alphabetically sorted collection of mmbase classifiers
     */
    public Collection getSortedModelClassifiers()
    {
        // Only classifiers whose stereotype is exactly "MMBase" and which have a name are
        // collected. A HashMap keyed by name keeps only the last element seen for a duplicate
        // name.
        HashMap map = new HashMap();
        Collection modelElements = getModelElements();
        Iterator iterator = modelElements.iterator();
        while (iterator.hasNext())
        {
            Object o = iterator.next();
            
            if ("MMBase".equals(getStereotype(o)) 
                    && o instanceof Classifier && getName(o) != null)
            {
                map.put(getName(o), o);
            }
        }

        // The order comes from String.compareTo, so uppercase names sort before lowercase ones:
        // "Zeta" comes before "alpha".
        return sortValuesByKeys(map);
    }

    /**
     * look for relation classifiers within a model and sort them based on name.
     * @return an alphabetically sorted collection of relation classifiers
     */
    public Collection getSortedRelationElements()
    {
        HashMap map = new HashMap();
        Collection modelElements = getModelElements();
        Iterator iterator = modelElements.iterator();
        while (iterator.hasNext())
        {
            Object o = iterator.next();
            
            // Same selection as getSortedModelClassifiers, but for the "Relation" stereotype.
            if ("Relation".equals(getStereotype(o)) 
                    && o instanceof Classifier && getName(o) != null)
            {
                map.put(getName(o), o);
            }
        }

        return sortValuesByKeys(map);
    }
    
    /**
     * Get the name of the attribute
     * @param object attribute 
     * @return attribute nam 
     */
    public String getAttributeName(Object object)
    {
        // Attribute accessors return null, or false for the boolean ones, when given anything
        // other than an MMBaseAttributeVo.
        if (object instanceof MMBaseAttributeVo)
        {
            return ((MMBaseAttributeVo) object).getAttributeName();
        }

        return null;
    }

    /**
     * Get the type of the attribute
     * @param object attribute vo
     * @return attribute type
     */
    public String getAttributeType(Object object)
    {
        if (object instanceof MMBaseAttributeVo)
        {
            return ((MMBaseAttributeVo) object).getAttributeType();
        }

        return null;
    }

    /**
     * Is attribute mandatory ?
     * @param object the attribute
     * @return mandatory
     */
    public boolean getAttributeRequired(Object object)
    {
        if (object instanceof MMBaseAttributeVo)
        {
            return ((MMBaseAttributeVo) object).isRequired();
        }

        return false;
    }

    /**
     * Get stereotype of the attribute
     * @param object (attribute vo vo)
     * @return whether the attribute is required
     */
    public boolean getAttributeStereoType(Object object)
    {
        if (object instanceof MMBaseAttributeVo)
        {
            return ((MMBaseAttributeVo) object).isRequired();
        }

        return false;
    }

    /**
     * Get the documentation of an attribute
     * @param object
     * @return attribute dosc
     */
    public String getAttributeDocumentation(Object object)
    {
        if (object instanceof MMBaseAttributeVo)
        {
            return ((MMBaseAttributeVo) object).getDocumentation();
        }

        return null;
    }

    /**
     * Get the Java comments of an object. Attempt to
     * parse the object into a string.
     * @param value Java comment string
     */
    public String getJavaDoc(Object value)
    {
        String javadoc = null;
        // Strings and tagged values are taken as they are. Model elements go through the lookup
        // below, and null or any other type yields "".
        if (value instanceof String)
        {
            javadoc = (String) value;
        }
        else if (value instanceof UMLTaggedValue)
        {
            javadoc = ((UMLTaggedValue) value).getValue();
        }
        else if (value instanceof ModelElement)
        {
            ModelElement el = (ModelElement) value;
            if (el != null)
            {
                Collection tags = getTaggedValues(value);
                // A "documentation" tagged value takes precedence. Model comments are read only
                // when no such tag exists.
                javadoc = findTagValue(tags, "documentation");
                if (javadoc == null)
                {
                    javadoc = "";
                    Collection comments = el.getComment();
                    if (comments != null && !comments.isEmpty())
                    {
                        String commentString = null;
                        Iterator commentIt = comments.iterator();
                        while (commentIt.hasNext())
                        {
                            Comment comment = (Comment) commentIt.next();
                            // A comment without a body falls back to its name. A comment with
                            // neither a body nor a name adds nothing.
                            commentString = comment.getBody();
                            if (commentString == null)
                            {
                                commentString = comment.getName();
                            }
                            if (commentString != null)
                            {
                                commentString = commentString.trim();
                                if (commentString != null)
                                {
                                    // Comment texts are joined with no separator, so "First." and
                                    // "Second." become "First.Second.".
                                    javadoc = javadoc + commentString;
                                }
                            }
                        }
                        if (javadoc == null)
                        {
                            return "";
                        }
                    }
                }
            }
        }
        else
        {
            return "";
        }

        // Every path that reaches this point passes through the HTML-to-text conversion, and the
        // trailing newline it adds is trimmed off.
        return javaDocToText(javadoc).trim();
    } //getJavaDoc

    /**
     * Converts a javadoc string to text.
     */
    public static final String javaDocToText(
        Object value)
    {
        // Anything other than a String or a UMLTaggedValue, including null, converts to "".
        if (value == null)
        {
            return "";
        }

        String javadoc = null;
        if (value instanceof String)
        {
            javadoc = (String) value;
        }
        else if (value instanceof UMLTaggedValue)
        {
            javadoc = ((UMLTaggedValue) value).getValue();
        }
        else
        {
            return "";
        }

        String result = "";
        try
        {
            // The text is split into paragraphs by HTMLAnalyzer. Any exception during the split
            // prints a stack trace and gives "".
            Collection col = new HTMLAnalyzer()
                .htmlToParagraphs(javadoc);
            // When no paragraphs are found, the raw input is returned as it is. The loop below
            // then adds nothing because the collection is empty.
            if (col.size() == 0)
            {
                result = javadoc;
            }
            Iterator it = col.iterator();
            while (it.hasNext())
            {
                // Each paragraph is trimmed and ends with a newline, so two paragraphs "a" and "b"
                // give "a\nb\n".
                String line = it.next().toString().trim();
                if (line != null)
                {
                    result += line;
                    result += "\n";
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }

        if (result == null)
        {
            result = "";
        }
        return result;
    } //javaDocToText

    /**
     * convert the type to a valid MMBase type, or "string" if it is unknown
     * @param type
     * @return MMBase type 
     */
    public static String getNormalizedMMBaseType(String type)
    {
        // The key set is built once, on the first call.
        if (mmbaseTypes == null)
        {
            mmbaseTypes = new HashMap();
            mmbaseTypes.put("html", null);
            mmbaseTypes.put("float", null);
            mmbaseTypes.put("double", null);
            mmbaseTypes.put("string", null);
            mmbaseTypes.put("integer", null);
            mmbaseTypes.put("int", null);
            mmbaseTypes.put("long", null);
            mmbaseTypes.put("date", null);
            mmbaseTypes.put("boolean", null);
            mmbaseTypes.put("byte", null);
        }

        String passedType = type;

        // Null or empty input prints a warning and gives "string".
        if (type == null || type.equals(""))
        {
            System.out.println("WARNING: Invalid MMBase type specified: " + passedType);
            System.out.println("Using a string as default type.");
            return "string";
        }

        //this code strips off the package name, if any.
        int index = 0;
        // Only the text after the last dot is kept, so "java.lang.String" becomes "String", which
        // is lowercased to "string", and "java.util.Date" becomes "date". A leading dot at index 0
        // is not stripped.
        index = type.lastIndexOf(".");
        if (index > 0)
        {
            type = type.substring(index + 1);
        }

        type = type.toLowerCase();

        // Any name outside the ten keys, such as "char" or "Person", prints a warning and becomes
        // "string".
        if (mmbaseTypes.containsKey(type))
        {
            return type;
        }
        else
        {
            System.out.println("WARNING: Invalid MMBase type specified: " + passedType);
            System.out.println("Using a string as default type.");
            return "string";
        }
    }

    /**
     * MMBase db type for the datatype
     * @param type the datatype
     * @return the MMBase db type for this datatype
     */
    public static synchronized String getMMBaseDatabaseType(String type)
    {
        // The four synchronized lookups share the class monitor, so a table is built by one caller
        // at a time.
        if (mmbaseDatabaseTypes == null)
        {
            mmbaseDatabaseTypes = new HashMap();
            mmbaseDatabaseTypes.put("html", MMBaseFieldTypes.HTML_DB_TYPE);
            mmbaseDatabaseTypes.put("float", MMBaseFieldTypes.FLOAT_DB_TYPE);
            mmbaseDatabaseTypes.put("double", MMBaseFieldTypes.DOUBLE_DB_TYPE);
            mmbaseDatabaseTypes.put("string", MMBaseFieldTypes.STRING_DB_TYPE);
            mmbaseDatabaseTypes.put("integer", MMBaseFieldTypes.INTEGER_DB_TYPE);
            mmbaseDatabaseTypes.put("int", MMBaseFieldTypes.INTEGER_DB_TYPE);
            mmbaseDatabaseTypes.put("long", MMBaseFieldTypes.LONG_DB_TYPE);
            mmbaseDatabaseTypes.put("date", MMBaseFieldTypes.DATE_DB_TYPE);
            mmbaseDatabaseTypes.put("boolean", MMBaseFieldTypes.BOOLEAN_DB_TYPE);
            mmbaseDatabaseTypes.put("byte", MMBaseFieldTypes.BYTE_DB_TYPE);
        }

        // Unknown types normalize to "string", so every input maps to one of the ten entries.
        String theType = getNormalizedMMBaseType(type);
        return (String) mmbaseDatabaseTypes.get(theType);
    }

    public static synchronized String getMMBaseGuiType(String type)
    {
        if (mmbaseGuiTypes == null)
        {
            mmbaseGuiTypes = new HashMap();
            mmbaseGuiTypes.put("html", MMBaseFieldTypes.HTML_GUI_TYPE);
            mmbaseGuiTypes.put("float", MMBaseFieldTypes.FLOAT_GUI_TYPE);
            mmbaseGuiTypes.put("double", MMBaseFieldTypes.DOUBLE_GUI_TYPE);
            mmbaseGuiTypes.put("string", MMBaseFieldTypes.STRING_GUI_TYPE);
            mmbaseGuiTypes.put("integer", MMBaseFieldTypes.INTEGER_GUI_TYPE);
            mmbaseGuiTypes.put("int", MMBaseFieldTypes.INTEGER_GUI_TYPE);
            mmbaseGuiTypes.put("long", MMBaseFieldTypes.LONG_GUI_TYPE);
            mmbaseGuiTypes.put("date", MMBaseFieldTypes.DATE_GUI_TYPE);
            mmbaseGuiTypes.put("boolean", MMBaseFieldTypes.BOOLEAN_GUI_TYPE);
            mmbaseGuiTypes.put("byte", MMBaseFieldTypes.BYTE_GUI_TYPE);

        }

        String theType = getNormalizedMMBaseType(type);
        return (String) mmbaseGuiTypes.get(theType);
    }

    /**
     * Get the MMBaseDatabaseSize for the datatype
     * @param type the datatype
     * @return MMBaseDatabaseSize the MMBase db size for this datatype
     */
    public static final synchronized String getMMBaseDatabaseSize(String type)
    {
        if (mmbaseDatabaseSizes == null)
        {
            mmbaseDatabaseSizes = new HashMap();
            mmbaseDatabaseSizes.put("html", MMBaseFieldTypes.HTML_DB_SIZE);
            // Non-text types get a fixed size of "1". Only html, string and byte take their sizes
            // from the profile constants.
            mmbaseDatabaseSizes.put("float", "1");
            mmbaseDatabaseSizes.put("double", "1");
            mmbaseDatabaseSizes.put("string", MMBaseFieldTypes.STRING_DB_SIZE);
            mmbaseDatabaseSizes.put("integer", "1");
            mmbaseDatabaseSizes.put("int", "1");
            mmbaseDatabaseSizes.put("long", "1");
            mmbaseDatabaseSizes.put("date", "1");
            mmbaseDatabaseSizes.put("boolean", "1");
            mmbaseDatabaseSizes.put("byte", MMBaseFieldTypes.BYTE_DB_SIZE);
        }

        String theType = getNormalizedMMBaseType(type);
        return (String) mmbaseDatabaseSizes.get(theType);
    }

    /**
     * Get the MMBaseGuiSize for the datatype
     * @param type the datatype
     * @return MMBaseGuiSize the MMBase gui size for this datatype
     */
    public static final synchronized String getMMBaseGuiSize(String type)
    {
        if (mmbaseGuiSizes == null)
        {
            mmbaseGuiSizes = new HashMap();
            mmbaseGuiSizes.put("html", MMBaseFieldTypes.HTML_GUI_SIZE);
            mmbaseGuiSizes.put("float", MMBaseFieldTypes.FLOAT_GUI_SIZE);
            mmbaseGuiSizes.put("double", MMBaseFieldTypes.DOUBLE_GUI_SIZE);
            mmbaseGuiSizes.put("string", MMBaseFieldTypes.STRING_GUI_SIZE);
            mmbaseGuiSizes.put("integer", MMBaseFieldTypes.INTEGER_GUI_SIZE);
            mmbaseGuiSizes.put("int", MMBaseFieldTypes.INTEGER_GUI_SIZE);
            mmbaseGuiSizes.put("long", MMBaseFieldTypes.LONG_GUI_SIZE);
            mmbaseGuiSizes.put("date", MMBaseFieldTypes.DATE_GUI_SIZE);
            mmbaseGuiSizes.put("boolean", MMBaseFieldTypes.BOOLEAN_GUI_SIZE);
            mmbaseGuiSizes.put("byte", MMBaseFieldTypes.BYTE_GUI_SIZE);
        }

        String theType = getNormalizedMMBaseType(type);
        return (String) mmbaseGuiSizes.get(theType);
    }

    /**
     * Visibility match
     * @param value
     * @param visibility
     * @return true if no visibility is requested or the value matches it
     */
    private boolean visibilityMatch(String value, String visibility)
    {
        if (visibility == null || visibility.equals(""))
        {
            // a bit dangerous to return always true.
            // ( this path is taken when visibility is not configured in the configuration )
            return true;
        }
        if (value == null)
        {
            value = "";
        }
        value = value.toLowerCase();
        visibility = visibility.toLowerCase();

        // Matching is exact and ignores case, and only these three names match. A request for
        // "package" never matches, because normalizeVisibility never produces "package".
        if (value.equals("private") && visibility.equals("private"))
        {
            return true;
        }

        if (value.equals("protected") && visibility.equals("protected"))
        {
            return true;
        }

        if (value.equals("public") && visibility.equals("public"))
        {
            return true;
        }
        return false;
    }

    /**
     * true if the modelElement is a package
     * @param modelElement
     * @return true if modelElement is an instance of UmlPackage instance
     */
    public boolean isPackage(Object modelElement)
    {
        // True only for a non-null UmlPackage instance.
        boolean returnValue = false;

        if (modelElement != null && 
            (modelElement instanceof UmlPackage))
        {
            return true;

        }
        return returnValue;
    }

    /**
     * Check if the type is an optionlist
     * @param name
     * @return if the modelElement is an instance of Class with the stereotype OptionList
     */
    protected boolean isOptionList(String name)
    {
        boolean returnValue = false;

        if (name != null)
        {
            // Every model element is scanned without stopping early, and each must be a
            // ModelElement for the cast. The type counts as an option list if any element with
            // that exact name has the stereotype "OptionList", ignoring case.
            Collection modelElements = getModelElements();

            if (modelElements != null)
            {
                Iterator iterator = modelElements.iterator();
                while (iterator.hasNext())
                {
                    ModelElement modelElement = (ModelElement) iterator.next();

                    if (name.equals(modelElement.getName()))
                    {
                        if ("OptionList".equalsIgnoreCase(getStereotype(modelElement)))
                        {
                            returnValue = true;
                        }
                    }
                }
            }
        }
        return returnValue;
    }

    /**
     * Reads the options of an option list from its documentation,
     * one "key=value" pair per line.
     */
    public Collection getOptions(Object o)
    {
        // Options are produced only for UMLModelElement instances. Any other object gives an empty
        // list.
        Collection options = new ArrayList();

        if (o instanceof UMLModelElement)
        {
            UMLModelElement m = (UMLModelElement) o;

            String doc = getJavaDoc(o);

            // ... the short form, where the body of the class in the model is the value list.

            ArrayList keyList = new ArrayList();

            Properties p = new Properties();
            try
            {

                // Each non-blank line of the converted documentation is one option, for example
                // "1=Red" gives key "1" and value "Red".
                StringTokenizer s = new StringTokenizer(doc, "\n", false);

                while (s.hasMoreElements())
                {
                    String option = ((String) s.nextElement()).trim();
                    if (!"".equals(option))
                    {
                        // A non-blank line without "=" makes substring throw. The catch below then
                        // stops parsing, but the keys collected before that line are still
                        // emitted.
                        String theOption = option.substring(0, option.indexOf("=")).trim();
                        // All lines are loaded into the same Properties object. Repeating a key
                        // makes the later value win, while the key list still holds it twice, so
                        // two vos with the later value are produced.
                        p.load(new ByteArrayInputStream(option.getBytes()));
                        keyList.add(theOption);
                    }
                }
            }
            catch (Exception e)
            {
                System.out.println("Error while parsing the optionlist data.");
            }

            // The key list keeps the order of the lines in the documentation. The Properties
            // object supplies only the values.
            Iterator it3 = keyList.iterator();
            while (it3.hasNext())
            {
                String option = (String) it3.next();
                if (!"".equals(option))
                {
                    String optionValue = p.getProperty(option);
                    // Each option value is passed through getXML before it is wrapped in a vo.
                    optionValue = getDocumentationHelper().getXML(optionValue);
                    MMBaseOptionVo mmbaseOptionVo = new MMBaseOptionVo(option.toString(), optionValue);
                    options.add(mmbaseOptionVo);
                }
            }
        }

        return options;
    }

    /**
     * Returns the map's values ordered by their keys' natural order. All keys must be mutually
     * Comparable, so {"b": x, "A": y} gives [y, x].
     */
    public static Collection sortValuesByKeys(HashMap map)
    {
        ArrayList orderedResultList = new ArrayList();
        ArrayList resultList = new ArrayList(map.keySet());
        Collections.sort(resultList);

        for (int i = 0; i < resultList.size(); i++)
        {
            orderedResultList.add(map.get(resultList.get(i)));
        }

        return orderedResultList;
    }

    /**
     * Get every basic mmbase relation builder
     * @return collection of relation builder names
     */
    public static Collection getBasicRelationBuilders()
    {
        // A new list is built on each call, so callers can change it without affecting later
        // calls.
        ArrayList list = new ArrayList();
        list.add("insrel");
        list.add("posrel");

        return list;
    }

    
    /**
     * Get every basic mmbase builder
     * @return collection of builder names
     */
    public static Collection getBasicBuilders()
    {
        ArrayList list = new ArrayList();       
        list.add("images");
        list.add("attachments");
        list.add("urls");

        return list;
    }

    /**
     * Get title of class, otherwise return NULL.
     * @param object
     * @return title (String)
     */
    public String getClassTitle(Object object)
    {
        Collection tags = getTaggedValues(object);

        // A "title" tag is converted to text and then passed through getXML. Without the tag the
        // result is null.
        String title = findTagValue(tags, "title");
        if (title != null)
        {
            title = javaDocToText(title);
            title = getDocumentationHelper().getXML(title);
        }

        return title;
    }

    /**
     * Get sub title of class, otherwise return NULL.
     * @param object
     * @return title (String)
     */
    public String getClassSubTitle(Object object)
    {
        Collection tags = getTaggedValues(object);

        String subTitle = findTagValue(tags, "subtitle");
        if (subTitle != null)
        {
            subTitle = javaDocToText(subTitle);
            subTitle = getDocumentationHelper().getXML(subTitle);
        }

        return subTitle;
    }
    
    /**
     * return true if the attribute is an mmbase system attribute
     * @param attribute
     * @return true if system 
     */
    public boolean isSystemAttribute(Object attribute) 
    {
        if (!(attribute instanceof MMBaseAttributeVo))
        {
            return false;
        }        
        
        // The flag was set in createMMBaseAttribute from a "system" tag that equals exactly
        // "true".
        return ((MMBaseAttributeVo) attribute).isSystem();
    }

    /**
     * @param modelElement
     * @return True if the modelelement matches the visibility.
     */
    public boolean checkModelElementVisibility(Object modelElement, String visibility)
    {
        // The requested visibility must not be null. The check tests for a substring, so values
        // such as "pub" or "" pass it, and "" then matches any element through visibilityMatch.
        if ("public,private,package,protected".indexOf(visibility.toLowerCase()) == -1)
        {
            return false;
        }
        
        if (!(modelElement instanceof ModelElement))
        {
            return false;
        }
        // Elements without a visibility kind never match. A package-visible element normalizes to
        // "private" and therefore matches a request for "private".
        VisibilityKind kind = ((ModelElement) modelElement).getVisibility();
        if (kind == null)
        {
           return false; 
        }
        String vis = kind.toString().toLowerCase();
        vis = normalizeVisibility(vis);
        
        return visibilityMatch(vis, visibility);
    }

    /**
     * Find ModelElement with a specific name
     * @param elementName
     * @return the first element with this name, return null if not found
     */
    private Object getModelElement(String elementName)
    {
        // Returns the first element whose name equals the given name exactly. Every element must
        // be a ModelElement for the cast.
        Iterator i = getModelElements().iterator();
        while (i.hasNext())
        {
            Object object = i.next();
            if (((ModelElement) object).getName() != null && ((ModelElement) object).getName().equals(elementName)) {
                return object;
            }
            if (object == null) {
                System.out.println("modelElement is null");
            }
        }
        return null;
    }


    public String getVersion(Object object)
    {
        String result = null;

        if (object instanceof ModelElement)
        {  
            // The "version" tag is kept only when it parses as an integer, so "3" gives "3", while
            // "v3" or a missing tag gives "0".
            result = findTagValue((ModelElement) object, "version");
            
            if (result != null) {
                try 
                {
                    new Integer(result); 
                }
                catch(NumberFormatException e) 
                {
                    result = null;
                }
            }

        } 

        return result == null ? "0" : result;
    }


    public String getIsPosrelSpecialization (String relationName) 
    {
        // The relation name must not be null. "posrel" itself is not a specialization of itself.
        if (relationName.equals("posrel")) 
        {
            return "false";
        }

        Object relation = getModelElement(relationName);

        if (relation != null) 
        {
            // Starting at level 5 limits the walk to at most 5 ancestors along the
            // first-generalization chain. A relation that reaches posrel through R → A → posrel
            // gives "true".
            Collection c = getAllGeneralizations(relation, 5);
            Iterator i = c.iterator();

            while (i.hasNext())
            {   
                Object o = i.next();
                if(o instanceof ModelElement)
                {
                    // The ancestor's name is compared exactly, so an ancestor named "Posrel" does
                    // not count.
                    if ( ((ModelElement)o).getName().equals("posrel"))
                    {
                        return "true";
                    }
                }
            }
        }

        return "false";
    }
}
