package com.brinelin.mmbase.uml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Wrapper for UML packages related to MMBase
 */
public class MMBasePackageHelper extends MMBaseHelper {

    /**
     * One-argument constructor requiring a <code>Model</code> to be passed
     * in during construction.
     * 
     * @param model
     *            the model to wrap
     */
    public MMBasePackageHelper(Object model) {
        setModel(model);
    }

    /**
     * Returns the available MMBase packages (UML packages marked with
     * MMBasePackage steretype)
     */
    public Collection getMMBasePackages() {
        // Returns package names, not package objects, in model-element order. The stereotype match
        // is exact and case-sensitive.
        ArrayList result = new ArrayList();
        Collection modelElements = getModelElements();
        for (Iterator i = modelElements.iterator(); i.hasNext();) {
            Object o = i.next();
            if (super.isPackage(o)) {
                if ("MMBasePackage".equals(super.getStereotype(o))) {
                    // The concatenation turns a null name into the string "null". Two packages
                    // with the same name give two entries, each processed separately by the
                    // handler.
                    result.add("" + super.getName(o));
                }
            }
        }
        return result;
    }

}
