package com.brinelin.mmbase.modules;

/**
 * Configuration of an MMBasePackage
 */
public class MMBasePackageConfiguration {

	/** Mmbase version the package should be build for */
	private String mmbaseVersion;

	/** Name of the model */
	private String modelName;

	/** The directory to store the generated XML */
	private String generatedDir;

	/** Name of the MMBase Package */
	private String packageName;

	/**
	 * @return the mmbaseVersion
	 */
	public String getMmbaseVersion() {
		// Plain holder with no validation. Every field stays null until set, and the handler sets
		// all four before handing the object to a generator.
		return mmbaseVersion;
	}

	/**
	 * @param mmbaseVersion
	 *            the mmbaseVersion to set
	 */
	public void setMmbaseVersion(String mmbaseVersion) {
		this.mmbaseVersion = mmbaseVersion;
	}

	/**
	 * @return the modelName
	 */
	public String getModelName() {
		return modelName;
	}

	/**
	 * @param modelName
	 *            the modelName to set
	 */
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	/**
	 * @return the generatedDir
	 */
	public String getGeneratedDir() {
		return generatedDir;
	}

	/**
	 * @param generatedDir
	 *            the generatedDir to set
	 */
	public void setGeneratedDir(String generatedDir) {
		// Stored exactly as given on the command line; nothing checks that the directory exists.
		this.generatedDir = generatedDir;
	}

	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @param packageName
	 *            the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

}
