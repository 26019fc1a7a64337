/*
 * Stand-in for the generator framework's string helper, which no registry serves: only the
 * members this project calls.
 */
package org.andromda.core.common;

/**
 * String helpers for the templates.
 */
public class StringUtilsHelper {

    /**
     * @return the text with its first letter in upper case; null and "" as given
     */
    public static String upperCaseFirstLetter(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
