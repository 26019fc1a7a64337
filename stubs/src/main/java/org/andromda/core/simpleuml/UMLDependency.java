/*
 * Stand-in for the generator framework's simple UML facade, which no registry serves: only the
 * members this project calls.
 */
package org.andromda.core.simpleuml;

import org.omg.uml.foundation.core.ModelElement;

/**
 * A dependency seen from its client.
 */
public class UMLDependency {

    private Object id;

    private ModelElement targetType;

    public UMLDependency(Object id, ModelElement targetType) {
        this.id = id;
        this.targetType = targetType;
    }

    /**
     * @return the dependency itself
     */
    public Object getId() {
        return id;
    }

    /**
     * @return the supplier of the dependency
     */
    public ModelElement getTargetType() {
        return targetType;
    }
}
