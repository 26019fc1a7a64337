package com.brinelin.mmbase.uml;

import java.util.Collection;
import java.util.Iterator;

/**
 * value object of mmbase attribute
 */
public class MMBaseAttributeVo {

    /**
     * Sizes, types and the default value are kept as the strings passed in; nothing here parses or
     * checks them.
     */
    private String attributeName;
    private String attributeType;
    private Collection stereotypes;
    private String documentation;
    private String visibility;
    private String databaseSize;
    private String minSize;
    private String maxSize;
    private String prompt;
    private String databaseType;
    private String fieldType;
    private String optionListDefinition;
    private String defaultValue;
    private boolean system;

    /**
     * constructor of attribute
     */
    public MMBaseAttributeVo(String attributeName, String attributeType,
            Collection stereotypes, String documentation, String visibility,
            String databaseType, String prompt, String databaseSize,
            String minSize, String maxSize, String fieldType,
            String optionListDefinition, String defaultValue, boolean system) {

        // Argument order differs from field order: databaseType, prompt, databaseSize come before
        // minSize and maxSize. All are Strings, so a swap compiles silently.
        this.attributeName = attributeName;
        this.attributeType = attributeType;
        // The collection is kept by reference, not copied. Additions made here and by the caller
        // are visible to both.
        this.stereotypes = stereotypes;
        this.documentation = documentation;
        this.visibility = visibility;
        this.databaseType = databaseType;
        this.databaseSize = databaseSize;
        this.prompt = prompt;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.fieldType = fieldType;
        this.optionListDefinition = optionListDefinition;
        this.defaultValue = defaultValue;
        this.system = system;
    }

    /**
     * @return Returns the fieldType.
     */
    public String getFieldType() {
        return fieldType;
    }

    /**
     * @param fieldType
     *            The fieldType to set.
     */
    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * @return Returns the databaseType.
     */
    public String getDatabaseType() {
        return databaseType;
    }

    /**
     * @param databaseType
     *            The databaseType to set.
     */
    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    /**
     * @return Returns the prompt.
     */
    public String getPrompt() {
        return prompt;
    }

    /**
     * @param prompt
     *            The prompt to set.
     */
    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * @return Returns the minSize.
     */
    public String getMinSize() {
        return minSize;
    }

    /**
     * @param minSize
     *            The minSize to set.
     */
    public void setMinSize(String minSize) {
        this.minSize = minSize;
    }

    /**
     * @return Returns the maxSize.
     */
    public String getMaxSize() {
        return maxSize;
    }

    /**
     * @param maxSize
     *            The maxSize to set.
     */
    public void setMaxSize(String maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * @return Returns the size.
     */
    public String getDatabaseSize() {
        return databaseSize;
    }

    /**
     * @param databaseSize
     *            The size to set.
     */
    public void setDatabaseSize(String databaseSize) {
        this.databaseSize = databaseSize;
    }

    /**
     * @return Returns the visibility.
     */
    public String getVisibility() {
        return visibility;
    }

    /**
     * @param visibility
     *            The visibility to set.
     */
    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    /**
     * @return Returns the attributeName.
     */
    public String getAttributeName() {
        return attributeName;
    }

    /**
     * @param attributeName
     *            The attributeName to set.
     */
    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    /**
     * @return Returns the attributeType.
     */
    public String getAttributeType() {
        return attributeType;
    }

    /**
     * @param attributeType
     *            The attributeType to set.
     */
    public void setAttributeType(String attributeType) {
        this.attributeType = attributeType;
    }

    /**
     * Adds rather than replaces. A null collection from the constructor makes this throw
     * NullPointerException. Whether duplicates are kept depends on the collection passed in.
     */
    public void setAttributeStereoType(String stereoType) {
        this.stereotypes.add(stereoType);
    }

    /**
     * @return Returns the documentation.
     */
    public String getDocumentation() {
        return documentation;
    }

    /**
     * @param documentation
     *            The documentation to set.
     */
    public void setDocumentation(String documentation) {
        this.documentation = documentation;
    }

    /**
     * @return Returns the optionListDefinition.
     */
    public String getOptionListDefinition() {
        return optionListDefinition;
    }

    /**
     * @param optionListDefinition
     *            The optionListDefinition to set.
     */
    public void setOptionListDefinition(String optionListDefinition) {
        this.optionListDefinition = optionListDefinition;
    }

    /**
     * @return Returns the system.
     */
    public boolean isSystem() {
        return system;
    }

    /**
     * @param system
     *            The system to set.
     */
    public void setSystem(boolean system) {
        this.system = system;
    }

    /**
     * @return Returns the defaultValue.
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * @param defaultValue
     *            The defaultValue to set.
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Returns <code>true</code> if <code>this</code> attribute is required.
     * 
     * @return <code>true</code> if <code>this</code> attribute is required.
     */
    public boolean isRequired() {
        // Exact, case-sensitive match on "required"; "Required" does not count.
        return this.stereotypes.contains("required");
    }

    /**
     * A null argument never matches. A null or non-String element in the collection throws before
     * later elements are checked.
     */
    public boolean hasStereotype(String stereotype) {
        Iterator i = this.stereotypes.iterator();
        while (i.hasNext()) {
            if (((String)i.next()).equals(stereotype))
                return true;
        }
        return false;
    }

    /**
     * Returns the live collection, so changes to it alter this attribute's stereotypes.
     */
    public Collection getAttributeStrereotypes() {
        return this.stereotypes;
    }
}
