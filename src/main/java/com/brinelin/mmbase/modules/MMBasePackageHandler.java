package com.brinelin.mmbase.modules;

import com.brinelin.mmbase.uml.MMBasePackageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import org.andromda.core.mdr.MDRepositoryFacade;

/**
 * Handler for building MMBase Packages.
 * <p>
 * MMBase packages by default are generated, but for custom MMBase packages are
 * a different implementation is required. This can be configured in the
 * <code>/conf/uml2mmbase-package-generator.properties</code>. The generation
 * manually can be defined by implementing the
 * <code>MMBasePackageGenerator</code> interface. (@see
 * MMBasePackageGenerator).
 * <p>
 * <P>
 * The configuration <code>/conf/uml2mmbase-package-generator.properties</code>,
 * is a properties filename with key-value, where the key is the package name
 * and the value the class name. <br/>
 * F.i. if 'mymodule' package should be processed by class
 * 'com.mycompany.module.ModulePackage one should add empty this configuration:
 * 
 * <pre>
 * mymodule -&gt; com.mycompany.module.ModulePackage
 * </pre>
 * 
 * </p>
 */
public class MMBasePackageHandler {

    /** Configuration Properties */
    private static Properties properties;

    /**
     * Static loading of the configuration (
     * <code>/conf/uml2mmbase-package-generator.properties</code>)
     */
    static {
        // The path is relative to the working directory, so the tool must be started from the
        // directory that holds conf.
        try {
            properties = new Properties();
            File file = new File(
                "conf"
                    + File.separator
                    + "/uml2mmbase-package-generator.properties");
            System.out.println("Trying to read file: "
                + file.getAbsolutePath());
            FileInputStream in = new FileInputStream(file);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            System.out
                .println("The uml2mmbase-package-generator.properties was read.");
        } catch (Exception e) {
            System.out
                .println("Error while reading : /conf/uml2mmbase-package-generator.properties");
            e.printStackTrace();
        }
    }

    /** Only static methods so private constructor */
    private MMBasePackageHandler() {
    }

    /**
     * Main method, called with params.
     * 
     * @param args
     *            the arguments for this handler, three parameters required
     * @throws Exception
     *             exception while handling.
     */
    public static void main(String[] args) throws Exception {

        // Expects exactly three arguments: model file path, output directory, MMBase version. Any
        // other count prints a message and returns before the repository is opened.
        if (args.length != 3) {
            System.out
                .println("Three parameters expected for the MMbase Package Handler!");
            return;
        }

        String modelName = args[0];
        String generatedDir = args[1];
        String mmbaseVersion = args[2];

        MMBasePackageHelper mmbasePackageHelper = null;
        MDRepositoryFacade mdr = new MDRepositoryFacade();
        final String[] modules = {"modules", "profiles"};

        // A read error closes the repository and ends main, so no package is generated from an
        // empty or partial model.
        loadModel(mdr, modelName, modules);

        mmbasePackageHelper = new MMBasePackageHelper(mdr.getModel());

        Collection mmbasePackages = mmbasePackageHelper.getMMBasePackages();

        Iterator it = mmbasePackages.iterator();
        while (it.hasNext()) {
            String packageName = (String) it.next();

            // Each package gets a fresh configuration, so changes one generator makes to it never
            // reach the next package.
            MMBasePackageConfiguration configuration = new MMBasePackageConfiguration();
            configuration.setGeneratedDir(generatedDir);
            configuration.setMmbaseVersion(mmbaseVersion);
            configuration.setModelName(modelName);
            configuration.setPackageName(packageName);

            String className = null;
            if (properties != null) {
                // The lookup key is the UML package name exactly as returned by the helper, case
                // included.
                className = properties.getProperty(packageName);
            }

            // No entry for this package means the default generator, which only logs.
            if (className == null) {
                className = MMBasePackageGenerator.DEFAULT_MMBASE_PACKAGE_GENERATOR;
            }

            // The class needs a public no-argument constructor. Only ClassNotFoundException is
            // caught. Any other failure here or in the generator ends main, skipping the remaining
            // packages and closeModel.
            try {
                MMBasePackageGenerator packageGenerator = (MMBasePackageGenerator) Class
                    .forName(className).newInstance();

                // Lifecycle order per package is init, process, destory, all with the same
                // configuration object.
                packageGenerator.init(configuration);
                packageGenerator.process(configuration);
                packageGenerator.destory(configuration);

            } catch (ClassNotFoundException cnfe) {
                System.out
                    .println("Couldn't find the custom classname "
                        + className + " for package: " + packageName);
                System.out
                    .println("Skipping the MMBasePackage generation for this package.");
            }
        }

        // Reached only when every package finished without an uncaught exception.
        closeModel(mdr);
    }

    /**
     * Load model
     * 
     * @param mdr
     *            repository
     * @param modelName
     *            name of the model
     * @param modules
     *            modules that should be loaded
     */
    private static void loadModel(MDRepositoryFacade mdr, String modelName,
            String[] modules) throws Exception {
        System.out.println("Reading a new XMI file: " + modelName + ".");
        // The repository is opened here and closed only by closeModel, at once when the read fails.
        mdr.open();
        try {
            // The model name is treated as a file path, relative to the working directory.
            URL xmiURL = new File(modelName).toURL();
            mdr.readModel(xmiURL, modules);
        } catch (Exception e) {
            closeModel(mdr);
            throw e;
        }
    }

    /**
     * Close (parsed) model
     * 
     * @param mdr
     *            repository
     */
    private static void closeModel(MDRepositoryFacade mdr) {
        System.out.println("Closing de MDR.");
        // Close failures are printed, not thrown, so main still returns normally.
        try {
            if (mdr != null) {
                mdr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
