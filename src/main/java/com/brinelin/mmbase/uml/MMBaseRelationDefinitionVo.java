package com.brinelin.mmbase.uml;

/**
 * Mutable holder for one relation definition: its name, direction and builder name, stored as
 * given with no checks. Null is accepted for each.
 */
public class MMBaseRelationDefinitionVo {
	private String relationDefinitionName;
	private String relationDirection;
	private String builderName;
	
	/**
	 * constructor of relation definition value object
	 * @param relationDefinitionName
	 * @param relationDirection
	 * @param builderName
	 */
	public MMBaseRelationDefinitionVo(String relationDefinitionName, String relationDirection, String builderName){
	   	// Parameter order is name, direction, builder. All three are Strings, so swapped arguments
	   	// compile without warning.
	   	this.relationDefinitionName = relationDefinitionName;
	   	this.relationDirection = relationDirection;
	   	this.builderName = builderName;		
	}
	/**
	 * @return Returns the relationDefinitionName.
	 */
	public String getRelationDefinitionName() {
		return this.relationDefinitionName;
	}
	/**
	 * @param relationDefinitionName The relationDefinitionName to set.
	 */
	public void setRelationDefinitionName(String relationDefinitionName) {
		this.relationDefinitionName = relationDefinitionName;
	}
	/**
	 * @return Returns the relationDirection.
	 */
	public String getRelationDirection() {
		return this.relationDirection;
	}
	/**
	 * @param relationDirection The relationDirection to set.
	 */
	public void setRelationDirection(String relationDirection) {
		this.relationDirection = relationDirection;
	}
	/**
	 * @return Returns the builderName.
	 */
	public String getBuilderName() {
		return this.builderName;
	}
	/**
	 * @param builderName The builderName to set.
	 */
	public void setBuilderName(String builderName) {
		this.builderName = builderName;
	}
}
