/*
 * Stand-in for the generator framework's simple UML facade, which no registry serves: only the
 * members this project calls.
 */
package org.andromda.core.simpleuml;

import org.omg.uml.foundation.core.ModelElement;

/**
 * An association end as SimpleOOHelper hands it out.
 */
public interface UMLAssociationEnd extends UMLModelElement {

    /**
     * @return the end's name, or "The" followed by the participant's name where it has none
     */
    public String getRoleName();

    /**
     * @return the participant
     */
    public ModelElement getType();

    /**
     * @return "true" or "false"
     */
    public String getNavigable();
}
