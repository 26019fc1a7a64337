/*
 * Runs WizardMaker on a temporary copy of example/generated with templates/search.vm and reads
 * back the search files it writes. For each relation checked here, the file is named
 * search_<source>_<type>_<target>.xml and lies in the target's directory under editors/config. Its
 * root attributes, cardinality, posrel flag and field elements are checked. Other tests check the
 * usage message for two arguments, and that a missing load_news.xml makes main throw before the
 * images search file is written.
 */
package com.brinelin.mmbase.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.brinelin.mmbase.Run;

public class WizardMakerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File generated;

    /** Copies the sample inputs of example/generated, leaving out search files of earlier runs. */
    @Before
    public void copySampleInputs() throws Exception {
        // Each test gets a fresh copy, so files it writes or deletes reach neither the other tests
        // nor the sample directory.
        generated = folder.getRoot();
        Path from = Paths.get("example/generated");
        for (Iterator<Path> i = Files.walk(from).iterator(); i.hasNext();) {
            Path source = i.next();
            // Mirrors each source path under the temporary root by way of its path relative to
            // example/generated.
            Path target = generated.toPath().resolve(from.relativize(source).toString());
            if (Files.isDirectory(source)) {
                Files.createDirectories(target);
            } else if (!source.getFileName().toString().startsWith("search_")) {
                Files.copy(source, target);
            }
        }
    }

    private Element search(String builder, String fileName) throws Exception {
        File file = new File(generated, "editors/config/" + builder + "/" + fileName);
        assertTrue(file + " written", file.isFile());
        // Parses with a default DocumentBuilder and returns the root element, whose attributes
        // hold the search settings.
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        return document.getDocumentElement();
    }

    @Test
    public void eachConfiguredRelationGetsASearchFileWithTheTemplateValues() throws Exception {
        WizardMaker.main(new String[] {"templates/search.vm", generated.getPath(), "true"});

        Element images = search("images", "search_news_posrel_images.xml");
        assertEquals("images", images.getAttribute("builder"));
        assertEquals("posrel", images.getAttribute("type"));
        assertEquals("Images", images.getAttribute("label"));
        assertEquals("true", images.getAttribute("editrelatedobjects"));
        assertFalse("required only where the config says true", images.hasAttribute("required"));
        Element cardinality = (Element) images.getElementsByTagName("cardinality").item(0);
        // The range 0..-1 is the target range of the news->images posrel relation, with -1
        // standing for many.
        assertEquals("0", cardinality.getAttribute("lower"));
        assertEquals("-1", cardinality.getAttribute("upper"));
        assertEquals("true", images.getElementsByTagName("posrelspecialization").item(0).getTextContent());
        Element field = (Element) images.getElementsByTagName("field").item(0);
        // The first field of images is title, carrying its type, a maxsize of 255, required and
        // its prompt.
        assertEquals("title", field.getAttribute("name"));
        assertEquals("string", field.getAttribute("type"));
        assertEquals("255", field.getAttribute("maxsize"));
        assertEquals("true", field.getAttribute("required"));
        assertEquals("Title", field.getAttribute("prompt"));
        NodeList relationFields = images.getElementsByTagName("relation-field");
        // The images search file has exactly one relation field, pos.
        assertEquals(1, relationFields.getLength());
        assertEquals("pos", ((Element) relationFields.item(0)).getAttribute("name"));

        assertEquals("true", search("urls", "search_news_related_urls.xml").getAttribute("required"));
        // APPLICATION.xml declares people to news: the type is found in either direction.
        assertEquals("author", search("people", "search_news_author_people.xml").getAttribute("type"));
        // The reverse direction lands in news's own directory, and its second field names the
        // option list Status.
        Element news = search("news", "search_people_author_news.xml");
        assertEquals("Status", ((Element) news.getElementsByTagName("field").item(1)).getAttribute("optionlist"));
    }

    @Test
    public void wrongArgumentCountPrintsAMessage() throws Exception {
        String output = Run.capturingOutput(
            () -> WizardMaker.main(new String[] {"templates/search.vm", generated.getPath()}));
        // The message is the whole output once surrounding whitespace is trimmed.
        assertEquals("Three parameters expected for WizardMaker!", output.trim());
    }

    @Test
    public void aBuilderWithoutItsLoadFileStopsTheRunBeforeItsFilesAreWritten() throws Exception {
        // The deletion is asserted so that the test cannot pass with the file already absent.
        assertTrue(new File(generated, "editors/config/news/load_news.xml").delete());
        try {
            WizardMaker.main(new String[] {"templates/search.vm", generated.getPath(), "true"});
            fail("a missing load_news.xml must stop the run");
        } catch (Exception expected) {
            // Any exception counts. The check is that the images search file for news was never
            // written, so the run stopped before writing it.
            assertFalse(new File(generated, "editors/config/images/search_news_posrel_images.xml").exists());
        }
    }
}
