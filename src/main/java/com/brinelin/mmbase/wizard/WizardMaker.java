/*
 * Generates edit-wizard search files from two XML inputs found under a generated directory given
 * on the command line. main first reads the application file's relation definitions into typeMap,
 * then walks each builder and its relations in the wizard search config. For each relation it
 * looks up the relation type and calls createZoek, which fills a Velocity context and merges the
 * search template into one XML file. The static path fields are set by main and must be in place
 * before any other method runs.
 */
package com.brinelin.mmbase.wizard;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.jaxen.dom.DOMXPath;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.helpers.DefaultHandler;

public class WizardMaker extends DefaultHandler {
    /**
     * Set only by main from its arguments; createZoek reads searchTemplate and generatedDir, while
     * its editRelatedObjects parameter shadows the field of the same name.
     */
    private static String applicationXML = "", 
            wizardConfigXML = "", 
    		generatedDir = "",
    		searchTemplate = "", 
    		editRelatedObjects = "";

    /**
     * Keys are from:to:type, stored in both directions; e.g. a relation from news to images of
     * type related adds news:images:related and images:news:related, both mapping to related, so
     * lookup works whichever end the wizard config names first.
     */
    private static Map typeMap = new HashMap();

    private WizardMaker() {
    }

    /**
     * Reads the field names from the builder's load_<builder>.xml in the editors config tree; a
     * missing or malformed file ends in an exception thrown to the caller. Entries are the
     * selected attribute nodes, not strings.
     */
    private static List getFieldSet(String builderName) throws Exception {
        String filename = generatedDir + File.separator + "editors"
        	+ File.separator + "config" + File.separator
        	+ builderName + File.separator + "load_" + builderName + ".xml";
        Document doc = parse(filename);
        DOMXPath xpath = new DOMXPath("//field/@name");
        List fieldNames = xpath.selectNodes(doc);
        return fieldNames;
    }

    private static void createZoek(String builderName, String createBuilder,
    		String relationshipName, String label, boolean required,
    		List searchfields, List relationfields, String cardinalityLower, String cardinalityUpper, String posrelSpecialization, String editRelatedObjects) 
    		throws Exception 
    { 	
    	// Each search and relation field element becomes a Hashtable of its attributes; DOM
    	// getAttribute yields an empty string for an absent attribute, so every key gets a
    	// non-null value.
    	VelocityContext context = new VelocityContext();
        List searchFieldValues = new ArrayList();

		Iterator iterator = searchfields.iterator();
		while (iterator.hasNext()) {
			Element action = (Element) iterator.next();

			Hashtable values = new Hashtable();
			values.put("fieldname", action.getAttribute("name"));
			values.put("fieldtype", action.getAttribute("type"));
			values.put("optionlist", action.getAttribute("optionlist"));
			values.put("minsize", action.getAttribute("minsize"));
			values.put("maxsize", action.getAttribute("maxsize"));
			values.put("reqired", action.getAttribute("required"));
			values.put("prompt", action.getAttribute("prompt"));
            
			searchFieldValues.add(values);
		}

        List relationFieldValues = new ArrayList();

		Iterator iteratorRelationFields = relationfields.iterator();
		
		while (iteratorRelationFields.hasNext()) {
			Element action = (Element) iteratorRelationFields.next();

			Hashtable values = new Hashtable();
			values.put("fieldname", action.getAttribute("name"));
			values.put("fieldtype", action.getAttribute("type"));
			values.put("optionlist", action.getAttribute("optionlist"));
			values.put("minsize", action.getAttribute("minsize"));
			values.put("maxsize", action.getAttribute("maxsize"));
			values.put("reqired", action.getAttribute("required"));
			values.put("prompt", action.getAttribute("prompt"));
			
			relationFieldValues.add(values);
		}            
        
        context.put("builder", createBuilder);
        context.put("type", relationshipName);
        context.put("searchfields", searchFieldValues);
        context.put("relationfields", relationFieldValues);
        context.put("label", label);
        context.put("cardinalityLower", cardinalityLower);
        context.put("cardinalityUpper", cardinalityUpper);
        context.put("posrelSpecialization", posrelSpecialization);
        context.put("editRelatedObjects", editRelatedObjects);
                        
        // Added only when true, so the template sees it as undefined rather than false otherwise.
        if (required) {
            context.put("required", Boolean.TRUE);
        }

        // Get the template; it is merged into the search file below
        Template template = Velocity.getTemplate(searchTemplate);

        // Output goes to
        // generatedDir/editors/config/<createBuilder>/search_<builderName>_<relationshipName>_<createBuilder>.xml;
        // mkdirs creates missing directories, and a null relationshipName becomes the text null in
        // the name.
        File dir = new File(generatedDir + File.separator + "editors"
        	+ File.separator + "config" + File.separator + createBuilder);
        dir.mkdirs();
        File info = new File(dir, "search_" + builderName + "_"
        	+ relationshipName + "_" + createBuilder + ".xml");
        System.out.println("Creating " + info);
        try {
            FileWriter writer = new FileWriter(info);
            try {
                template.merge(context, writer);
            } finally {
                writer.close();
            }
        } catch (FileNotFoundException e) {
            System.out.println("File not found(" + info + ") exception occured (does the wizard exist?), skipping generation.");
        }

    }

    /**
     * Non-validating and with external general entities turned off; DTD references are served
     * through MMBaseDTDResolver. setFeature throws if the parser does not support that feature.
     */
    private static Document parse(String filename) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(false);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver(new MMBaseDTDResolver());
        Document doc = builder.parse(new File(filename));
        return doc;
    }

    public static void main(String[] args) throws Exception {
        
        // Expects the search template name, the generated directory and the editRelatedObjects
        // value, in that order.
        if (args.length != 3) {
            System.out.println("Three parameters expected for WizardMaker!");
            return;
        }
        
        searchTemplate = args[0];
        generatedDir = args[1];
        editRelatedObjects = args[2];

        applicationXML = generatedDir + File.separator + "WEB-INF"
        	+ File.separator + "config" + File.separator + "applications"
        	+ File.separator + "APPLICATION.xml";
        wizardConfigXML = generatedDir + File.separator + "wizard-search-config.xml";
        
		// Velocity must be initialised here before createZoek asks it for the template.
		Velocity.setProperty(Velocity.RUNTIME_LOG, "velocity1.log");
		Velocity.init();

        Document applicationXml = parse(applicationXML);
        DOMXPath xpath = new DOMXPath(".//relation");
        List relationSpecList = xpath.selectNodes(applicationXml);

        for (Iterator iter = relationSpecList.iterator(); iter.hasNext(); ) {
            Element relElement = (Element) iter.next();            
            String builder1 = relElement.getAttribute("from");
            String builder2 = relElement.getAttribute("to");
            String relation = relElement.getAttribute("type");
            typeMap.put(builder1 + ":" + builder2 + ":" + relation, relation);
            typeMap.put(builder2 + ":" + builder1 + ":" + relation, relation);
        }

        Document wizardXml = parse(wizardConfigXML);

        xpath = new DOMXPath(".//builder");
        List wizzardspeclist = xpath.selectNodes(wizardXml);

        for (Iterator iter = wizzardspeclist.iterator(); iter.hasNext(); ) {
            Element wizardspec1 = (Element) iter.next();
            String from = wizardspec1.getAttribute("name");

            DOMXPath xpath2 = new DOMXPath(".//relation");
            List relationlist = xpath2.selectNodes(wizardspec1);
            getFieldSet(from);

            for (Iterator iter2 = relationlist.iterator(); iter2.hasNext(); ) {
                Element wizardspec = (Element) iter2.next();
                String to = wizardspec.getAttribute("name");
                String required = wizardspec.getAttribute("required");
                // Only the exact string true enables required; an absent attribute gives an empty
                // string and so false.
                boolean required2 = "true".equals(required);
                String label = wizardspec.getAttribute("label");

                String relation = wizardspec.getAttribute("type");
                // A relation not declared in the application file yields null here, which is
                // passed on as the relationship name.
                String type = (String) typeMap.get(from + ":" + to + ":" + relation);
                String posrelSpecialization = wizardspec.getAttribute("posrelspecialization");
                
                DOMXPath searchFields = new DOMXPath(".//field");
                List searchfieldslist = searchFields.selectNodes(wizardspec);

                DOMXPath relationFields = new DOMXPath(".//relation-field");
                List relationfieldslist = relationFields.selectNodes(wizardspec);
                
                String cardinalityLower = wizardspec.getAttribute("cardinality_lower");
                String cardinalityUpper = wizardspec.getAttribute("cardinality_upper");
                // One search file per relation element; from is the builder whose wizard is
                // configured and to is the builder whose directory receives the file.
                createZoek(from, to, type, label, required2, searchfieldslist, relationfieldslist, cardinalityLower, cardinalityUpper, posrelSpecialization, editRelatedObjects);
            }
        }
    }     
}
