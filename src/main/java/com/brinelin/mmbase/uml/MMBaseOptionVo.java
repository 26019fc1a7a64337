package com.brinelin.mmbase.uml;

/**
 * Holder for one option of an option list: its key and its value, stored as given.
 */
public class MMBaseOptionVo {
	private String key;
	private String value;

	/**
	 * constructor of option value object
	 * @param key
	 * @param value
	 */
	public MMBaseOptionVo(String key, String value){
	   	this.key = key;
	   	this.value = value;
	}
	/**
	 * @return Returns the key.
	 */
	public String getKey() {
		return this.key;
	}
	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return this.value;
	}
}
