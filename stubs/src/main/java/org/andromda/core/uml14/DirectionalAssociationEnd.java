/*
 * Stand-in for the generator framework's association end pair, which no registry serves: only the
 * members this project calls.
 */
package org.andromda.core.uml14;

import org.omg.uml.foundation.core.AssociationEnd;

/**
 * An association seen from one of its ends.
 */
public class DirectionalAssociationEnd {

    private AssociationEnd source;

    private AssociationEnd target;

    public DirectionalAssociationEnd(AssociationEnd source, AssociationEnd target) {
        this.source = source;
        this.target = target;
    }

    /**
     * @return the end this association is seen from
     */
    public AssociationEnd getSource() {
        return source;
    }

    /**
     * @return the other end of the association
     */
    public AssociationEnd getTarget() {
        return target;
    }

    /**
     * @return the name of the association
     */
    public String getName() {
        return source.getAssociation().getName();
    }
}
