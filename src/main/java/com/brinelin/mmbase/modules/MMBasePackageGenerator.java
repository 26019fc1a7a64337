package com.brinelin.mmbase.modules;

/**
 * Generator for MMBase Package that must be created manually by a custom
 * generator class that should implement this generator interface.
 * <p>
 * This implementation will be loaded by the MMBasePackageHandler
 * </p>
 */
public interface MMBasePackageGenerator {

	/** Class name for default MMBasePackage generator */
	final static String DEFAULT_MMBASE_PACKAGE_GENERATOR = "com.brinelin.mmbase.modules.DefaultMMBasePackageGenerator";

	/**
	 * Init method for the MMBasePackage generation
	 * 
	 * @param configuration
	 *            the configuration of the package
	 */
	public void init(MMBasePackageConfiguration configuration);

	/**
	 * Process method for MMBAsePackage generation
	 * 
	 * @param configuration
	 *            the configurationn of the package
	 */
	public void process(MMBasePackageConfiguration configuration);

	/**
	 * Destroy method for the MMBasePackage generation
	 * 
	 * @param configuration
	 *            the configuration of the package
	 */
	public void destory(MMBasePackageConfiguration configuration);

}
