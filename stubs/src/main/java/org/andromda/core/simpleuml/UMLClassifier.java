/*
 * Stand-in for the generator framework's simple UML facade, which no registry serves: only the
 * members this project calls.
 */
package org.andromda.core.simpleuml;

import java.util.Collection;

/**
 * A classifier as SimpleOOHelper hands it out.
 */
public interface UMLClassifier extends UMLModelElement {

    /**
     * @return the association ends whose participant is this classifier
     */
    public Collection getAssociationLinks();

    /**
     * @return a UMLDependency for each dependency that has this classifier as client,
     *         abstractions aside
     */
    public Collection getDependencies();
}
