package com.brinelin.mmbase.modules;

/**
 * Default MMBase Package generator for custom package(s). Since the
 * implementation of this generator is basically doing nothing, one should
 * create it's own MMBase Package generation class. This implementation will be
 * used when no class is configured to generate an MMbase package.
 * <p>
 * For each custom MMBasePackage requiring custom generation one should
 * configure the class name in
 * <i>conf/uml2mmbase-package-generator.properties </i>.
 * </p>
 */
public class DefaultMMBasePackageGenerator implements MMBasePackageGenerator {

    /**
     * {@inheritDoc}
     */
    public void init(MMBasePackageConfiguration configuration) {
        // Nothing is generated here; each step only logs. A package with no configured class
        // therefore produces no output files.
        System.out
            .println("Initializing package generator for package: "
                + configuration.getPackageName());
    }

    /**
     * {@inheritDoc}
     */
    public void process(MMBasePackageConfiguration configuration) {
        // Reads configuration.getPackageName(), so a null configuration throws
        // NullPointerException in each of the three methods.
        System.out
            .println("Processing package generator for package: "
                + configuration.getPackageName());
    }

    /**
     * {@inheritDoc}
     */
    public void destory(MMBasePackageConfiguration configuration) {
        // The handler calls this right after process, so the log shows init, process and destroy
        // per package.
        System.out
            .println("Destroying package generator for package: "
                + configuration.getPackageName());
    }
}
