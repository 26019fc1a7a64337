/*
 * Runs the example generator in this JVM over example/model.xmi with example/model.vm and checks
 * that the captured output holds each expected piece of the rendering. Each piece is matched with
 * contains, so the pieces must occur but their order in the output is not checked.
 */
package com.brinelin.mmbase.example;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brinelin.mmbase.Run;

public class ExampleGeneratorTest {

    @Test
    public void theExampleTemplateListsWhatTheModelQueriesCompute() throws Exception {
        String output = Run.capturingOutput(
            () -> ExampleGenerator.main(new String[] {"example/model.xmi", "example/model.vm"}));

        // Ampersands appear as &amp; because the helper hands out titles and prompts already
        // XML-escaped. A value the field lacks, such as the status field's fieldtype or size
        // bounds, shows as nothing between its separators.
        String[] expected = {
            "type news: title \"News &amp; views\", subtitle \"Latest news\", version 3, generalization \n",
            "  field title: type String, database STRING size 255, gui string, fieldtype text, size ..255,"
                + " prompt \"Title &amp; heading\", required true, system false, optionlist \n",
            "  field status: type string, database STRING size 255, gui string, fieldtype , size ..,"
                + " prompt \"status\", required false, system false, optionlist Status\n",
            "  relation unidirectionalrelated to news: cardinality 0..1 to 0..-1, directed true, role related\n",
            "relation reference news author people\n",
            "relation definition authorrel: direction bidirectional, builder rank\n",
            "option list Status\n  option 1 = Draft\n  option 2 = Published\n  option 3 = Archived\n",
            "relation type rank: posrel specialization true\n  field pos: type int, database INTEGER size 1\n"};
        for (String line : expected) {
            assertTrue(line + " in\n" + output, output.contains(line));
        }
    }
}
