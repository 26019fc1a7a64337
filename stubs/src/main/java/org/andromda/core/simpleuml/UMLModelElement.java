/*
 * Stand-in for the generator framework's simple UML facade, which no registry serves: marks the
 * model elements that SimpleOOHelper hands out.
 */
package org.andromda.core.simpleuml;

/**
 * A model element as SimpleOOHelper hands it out; it also implements the element's own JMI
 * interfaces.
 */
public interface UMLModelElement {
}
