/*
 * Stand-in for the generator framework's HTML analyzer, which no registry serves: only the members
 * this project calls, parsing with the JDK's HTML parser.
 */
package org.andromda.core.common;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Splits HTML or plain text into paragraphs.
 */
public class HTMLAnalyzer {

    /**
     * Splits the text at &lt;p&gt;, &lt;/p&gt;, &lt;br&gt; and line breaks and drops the tags.
     *
     * @return the non-blank paragraphs, as strings
     */
    public Collection htmlToParagraphs(String html) throws IOException {
        final Collection paragraphs = new ArrayList();
        final StringBuffer paragraph = new StringBuffer();
        HTMLEditorKit.ParserCallback callback = new HTMLEditorKit.ParserCallback() {
            public void handleText(char[] data, int pos) {
                paragraph.append(data);
            }

            public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
                if (tag == HTML.Tag.P) {
                    endParagraph(paragraphs, paragraph);
                }
            }

            public void handleEndTag(HTML.Tag tag, int pos) {
                if (tag == HTML.Tag.P) {
                    endParagraph(paragraphs, paragraph);
                }
            }

            public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
                if (tag == HTML.Tag.BR) {
                    endParagraph(paragraphs, paragraph);
                }
            }
        };
        // The parser folds line breaks into spaces, so each line is parsed on its own.
        String[] lines = html.split("\r\n|\r|\n");
        for (int i = 0; i < lines.length; i++) {
            new ParserDelegator().parse(new StringReader(lines[i]), callback, true);
            endParagraph(paragraphs, paragraph);
        }
        return paragraphs;
    }

    private static void endParagraph(Collection paragraphs, StringBuffer paragraph) {
        String text = paragraph.toString().trim();
        if (text.length() > 0) {
            paragraphs.add(text);
        }
        paragraph.setLength(0);
    }
}
