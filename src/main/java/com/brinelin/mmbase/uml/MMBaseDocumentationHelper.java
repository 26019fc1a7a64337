/*
 * Turns free text into strings that can be placed inside generated XML. Text is either wrapped
 * unchanged in a CDATA section or escaped by passing it through a SAX identity transformer, and
 * javadoc is first reduced to plain text. Each getXML call builds its own transformer and writer,
 * so calls share no state.
 */
package com.brinelin.mmbase.uml;

import java.io.StringWriter;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;

public class MMBaseDocumentationHelper {

	private MMBaseHelper model = null;

    public MMBaseDocumentationHelper(MMBaseHelper model) {
        this.model = model;
    }

    /**
     * Get a html/xml readable text as cdata
     * 
     * @param text
     * @return
     */
    public String getXMLCdata(String text) {
        // The text goes in unescaped, so any markup inside it stays literal; null becomes "null"
        // through string concatenation.
        String cdataStart = "<![CDATA[";
        String cdataEnd = "]]>";
        return cdataStart + text + cdataEnd;
    }

    public String getXMLDocumentation(String doc) {
        return getXML(MMBaseHelper.javaDocToText(doc));
    }

    /**
     * Escapes text by passing it as character data through an identity transformer, e.g. "a < b &
     * c" becomes "a &lt; b &amp; c". Null and empty both give "".
     */
    public String getXML(String text) {
        if (text == null || text.equals("")) {
            return "";
        }

        StringWriter writer = new StringWriter();
        StreamResult streamResult = new StreamResult(writer);
        SAXTransformerFactory tf = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
        TransformerHandler hd = null;
        try {
            hd = tf.newTransformerHandler();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        }

        hd.setResult(streamResult);
        try {
            hd.startDocument();
            // Characters sent outside any element are written as escaped text by the identity
            // serialiser.
            hd.characters(text.toCharArray(), 0, text.length());
            hd.endDocument();
        } catch (SAXException e1) {
            e1.printStackTrace();
        }

        writer.flush();
        String result = writer.toString();

        int index = -1;
        String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        // The serialiser puts its own XML declaration in front; only this exact UTF-8 form is cut,
        // together with anything before it.
        index = result.indexOf(xmlHeader);
        if (index != -1) {
            result = result.substring(index + xmlHeader.length());
        }

        return result;
    }	
}
