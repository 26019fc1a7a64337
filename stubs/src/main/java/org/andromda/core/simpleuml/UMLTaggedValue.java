/*
 * Stand-in for the generator framework's simple UML facade, which no registry serves: only the
 * members this project calls.
 */
package org.andromda.core.simpleuml;

/**
 * A tagged value: its name and its first data value.
 */
public class UMLTaggedValue {

    private String name;

    private String value;

    public UMLTaggedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
