/*
 * Holds one relation between two model types as a mutable bean of strings plus the target element.
 * MMBaseRelationHelper.getRelations builds one per association or dependency, keyed by source,
 * target and type, and getRelationReferences reads back source name, target name and type to skip
 * the reverse pair.
 */
package com.brinelin.mmbase.uml;

import org.omg.uml.foundation.core.ModelElement;

public class MMBaseRelationVo {

    /**
     * Lowercased relation name; directed self relations get a "unidirectional" prefix, so "posrel"
     * becomes "unidirectionalposrel".
     */
    private String type;

    private String sourceName;

    private String targetName;

    /**
     * Cardinalities are strings, with "-1" for an unbounded upper; lowers are forced to "0" when
     * both uppers are "1" or for directed self relations.
     */
    private String sourceCardinalityLower;

    private String sourceCardinalityUpper;

    private String targetCardinalityLower;

    private String targetCardinalityUpper;

    /**
     * Set from the target end's navigable string; dependencies pass "true".
     */
    private String directed;

    /**
     * A role named "The" plus the type name is stored as the bare type name, e.g. "TheNews" on
     * type News becomes "News"; for a dependency it is the target's name.
     */
    private String targetRoleName;

    private ModelElement targetModelElement;

    /**
     * Stores the arguments as given, with no checks; nine are Strings, so swapping two still
     * compiles.
     */
    public MMBaseRelationVo(String type, String sourceName, String targetName,
            String sourceCardinalityLower, String sourceCardinalityUpper, String targetCardinalityLower,
            String targetCardinalityUpper, String directed, String targetRoleName,
            ModelElement targetModelElement) {
        super();
        this.type = type;
        this.sourceName = sourceName;
        this.targetName = targetName;
        this.sourceCardinalityLower = sourceCardinalityLower;
        this.sourceCardinalityUpper = sourceCardinalityUpper;
        this.targetCardinalityLower = targetCardinalityLower;
        this.targetCardinalityUpper = targetCardinalityUpper;
        this.directed = directed;
        this.targetRoleName = targetRoleName;
        this.targetModelElement = targetModelElement;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getSourceCardinalityLower() {
        return sourceCardinalityLower;
    }

    public void setSourceCardinalityLower(String sourceCardinalityLower) {
        this.sourceCardinalityLower = sourceCardinalityLower;
    }

    public String getSourceCardinalityUpper() {
        return sourceCardinalityUpper;
    }

    public void setSourceCardinalityUpper(String sourceCardinalityUpper) {
        this.sourceCardinalityUpper = sourceCardinalityUpper;
    }

    public String getTargetCardinalityLower() {
        return targetCardinalityLower;
    }

    public void setTargetCardinalityLower(String targetCardinalityLower) {
        this.targetCardinalityLower = targetCardinalityLower;
    }

    public String getTargetCardinalityUpper() {
        return targetCardinalityUpper;
    }

    public void setTargetCardinalityUpper(String targetCardinalityUpper) {
        this.targetCardinalityUpper = targetCardinalityUpper;
    }

    public String getDirected() {
        return directed;
    }

    public void setDirected(String directed) {
        this.directed = directed;
    }

    public String getTargetRoleName() {
        return targetRoleName;
    }

    public void setTargetRoleName(String targetRoleName) {
        this.targetRoleName = targetRoleName;
    }

    public ModelElement getTargetModelElement() {
        return targetModelElement;
    }

    public void setTargetModelElement(ModelElement targetModelElement) {
        this.targetModelElement = targetModelElement;
    }

}
