/*
 * Base class for the model tests. Before a subclass's tests, it opens a repository, reads
 * example/model.xmi with the same extra arguments the handler passes and gives the model to one
 * shared helper; after them, it closes the repository. element and names let tests find elements
 * by kind and name and compare results as name lists.
 */
package com.brinelin.mmbase.uml;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.andromda.core.mdr.MDRepositoryFacade;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Reads example/model.xmi as MMBasePackageHandler reads it and hands it to an MMBaseHelper.
 */
public abstract class ExampleModel {

    /**
     * Static, so one read of the model serves every test of a class. A test that adds elements
     * must delete them again, because later tests see the same live model.
     */
    protected static MDRepositoryFacade mdr;

    protected static MMBaseHelper helper;

    @BeforeClass
    public static void readExampleModel() throws Exception {
        mdr = new MDRepositoryFacade();
        mdr.open();
        mdr.readModel(new File("example/model.xmi").toURL(), new String[] {"modules", "profiles"});
        helper = new MMBaseHelper();
        helper.setModel(mdr.getModel());
    }

    @AfterClass
    public static void closeExampleModel() {
        mdr.close();
    }

    /** The model element of that kind and name, as the helper hands it out. */
    protected static Object element(String name, Class<?> kind) {
        for (Object element : helper.getModelElements()) {
            // An element must match both the kind and the name, so a class and an attribute may
            // share a name without clashing.
            if (kind.isInstance(element) && name.equals(helper.getName(element))) {
                return element;
            }
        }
        // Throwing AssertionError makes an absent element fail the test at the lookup rather than
        // later in a cast.
        throw new AssertionError("no " + kind.getSimpleName() + " " + name);
    }

    protected static List<String> names(Collection<?> elements) {
        List<String> names = new ArrayList<String>();
        for (Object element : elements) {
            // Attribute value objects carry their own name, while anything else is named through
            // the helper.
            names.add(element instanceof MMBaseAttributeVo ? ((MMBaseAttributeVo) element).getAttributeName()
                : helper.getName(element));
        }
        return names;
    }
}
