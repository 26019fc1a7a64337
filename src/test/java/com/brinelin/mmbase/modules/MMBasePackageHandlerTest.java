/*
 * Checks the package handler's main method. With three arguments it runs a package generator for
 * each package of the example model and closes the repository. With two it only prints a usage
 * message. If a generator class named in conf/uml2mmbase-package-generator.properties cannot be
 * found, it skips that package. generatorLines picks the generator lines out of any output, so the
 * Ant starter test reuses the same expectations. The last test runs in a child JVM whose working
 * directory is a temporary folder holding that properties file.
 */
package com.brinelin.mmbase.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brinelin.mmbase.Run;

public class MMBasePackageHandlerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * For each package come init, process and destroy, with news before people. The Ant starter
     * test compares against this same list.
     */
    public static final String[] DEFAULT_GENERATOR_LINES = {
        "Initializing package generator for package: news",
        "Processing package generator for package: news",
        "Destroying package generator for package: news",
        "Initializing package generator for package: people",
        "Processing package generator for package: people",
        "Destroying package generator for package: people"};

    private static String runMain(String... args) throws Exception {
        return Run.capturingOutput(() -> MMBasePackageHandler.main(args));
    }

    /** The lines of the output that speak of package generators, in order. */
    public static List<String> generatorLines(String output) {
        List<String> lines = new ArrayList<String>();
        for (String line : output.split("\n")) {
            if (line.contains("package generator for package")) {
                // Ant prefixes output of a forked program with an indented "[java] " tag.
                // Stripping it and trimming lets a run in this JVM and a run under Ant give equal
                // lines.
                lines.add(line.replaceFirst("^\\s*\\[java\\] ", "").trim());
            }
        }
        return lines;
    }

    @Test
    public void eachMMBasePackageRunsTheDefaultGeneratorInModelOrder() throws Exception {
        String output = runMain("example/model.xmi", "example/generated", "1.8");
        assertEquals(Arrays.asList(DEFAULT_GENERATOR_LINES), generatorLines(output));
        assertTrue(output.contains("Closing de MDR."));
    }

    @Test
    public void wrongArgumentCountPrintsAMessageAndReadsNothing() throws Exception {
        String output = runMain("example/model.xmi", "example/generated");
        // With the wrong count the message is the whole output, so nothing else, such as the
        // model, was read or printed.
        assertEquals("Three parameters expected for the MMbase Package Handler!", output.trim());
    }

    @Test
    public void aGeneratorClassThatCannotBeFoundIsSkipped() throws Exception {
        File conf = folder.newFolder("conf");
        FileWriter writer = new FileWriter(new File(conf, "uml2mmbase-package-generator.properties"));
        writer.write("news=com.example.MissingGenerator\n");
        writer.close();

        // The model path is made absolute because the child's working directory is the temporary
        // folder, which holds only the conf file. The output path "generated" then resolves inside
        // that folder.
        String output = Run.inChildJvm(folder.getRoot(), MMBasePackageHandler.class.getName(),
            new File("example/model.xmi").getAbsolutePath(), "generated", "1.8");

        assertTrue(output, output.contains(
            "Couldn't find the custom classname com.example.MissingGenerator for package: news"));
        assertTrue(output.contains("Skipping the MMBasePackage generation for this package."));
        assertFalse(output.contains("Initializing package generator for package: news"));
        // Only the people lines remain, which are entries 3 to 5 of the default list. That shows
        // the skip affects news alone.
        assertEquals(Arrays.asList(DEFAULT_GENERATOR_LINES).subList(3, 6), generatorLines(output));
    }
}
