/*
 * Checks the text conversions. XML escaping turns null into an empty string, and CDATA wrapping
 * leaves the text as it is. javaDocToText turns paragraph tags, break tags and blank lines into
 * one trimmed line each, and it reads the value of a tagged value. Text that is only whitespace
 * comes back unchanged rather than as an empty line.
 */
package com.brinelin.mmbase.uml;

import static org.junit.Assert.assertEquals;

import org.andromda.core.simpleuml.UMLTaggedValue;
import org.junit.Test;

public class MMBaseDocumentationHelperTest {

    private final MMBaseDocumentationHelper documentation = new MMBaseHelper().getDocumentationHelper();

    @Test
    public void getXMLEscapesText() {
        assertEquals("a &lt; b &amp; c", documentation.getXML("a < b & c"));
        assertEquals("", documentation.getXML(null));
        assertEquals("<![CDATA[a < b]]>", documentation.getXMLCdata("a < b"));
        assertEquals("first &amp; second\nthird\n", documentation.getXMLDocumentation("<p>first &amp; second</p><p>third"));
    }

    @Test
    public void javaDocToTextGivesOneLineAParagraph() {
        assertEquals("a\nb\nc\nd\n", MMBaseHelper.javaDocToText("<p>a</p>b<br>c\n\n  d  "));
        assertEquals("x\n", MMBaseHelper.javaDocToText(new UMLTaggedValue("documentation", "x")));
        assertEquals("  ", MMBaseHelper.javaDocToText("  "));
        assertEquals("", MMBaseHelper.javaDocToText(null));
    }
}
