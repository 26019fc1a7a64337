/*
 * Reads names and multiplicity bounds from UML association ends for use during generation. The
 * name lookup is an instance method, while the two bound readers are static and need no model.
 */
package com.brinelin.mmbase.uml;

import java.util.Collection;
import java.util.Iterator;

import org.omg.uml.foundation.core.AssociationEnd;
import org.omg.uml.foundation.core.ModelElement;
import org.omg.uml.foundation.datatypes.MultiplicityRange;

public class MMBaseAssociationHelper {
	private MMBaseHelper model = null;

    public MMBaseAssociationHelper(MMBaseHelper model) {
        this.model = model;
    }

    public String getAssocationName(Object object) {
        // Any other object, including null, gives null.
        if (object != null && object instanceof ModelElement) {
            ModelElement modelElement = (ModelElement)object;
            return modelElement.getName();
        }
        return null;
    }
    
	/**
	 * Get Cardinality Lower bound for the AssociationEnd
	 * @param ae
	 * @return
	 */
	public static String getCardinalityLower(AssociationEnd ae) {
		Collection ranges = ae.getMultiplicity().getRange();
		for (Iterator e = ranges.iterator(); e.hasNext();) {
			MultiplicityRange range = (MultiplicityRange) e.next();
			// Only the first multiplicity range counts, because the loop returns on its first
			// pass; its bound is turned into a string.
			return "" + range.getLower();
		}
		// An end with no ranges falls back to "1" for both the lower and the upper bound.
		return "1";
	}
	
	public static String getCardinalityUpper(AssociationEnd ae) {
		Collection ranges = ae.getMultiplicity().getRange();
		for (Iterator e = ranges.iterator(); e.hasNext();) {
			MultiplicityRange range = (MultiplicityRange) e.next();
			return "" + range.getUpper();
		}
		return "1";
	}	
}
