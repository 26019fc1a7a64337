/*
 * Checks MMBaseHelper's queries against the shared example model. They cover the fields it derives
 * for a type, with their database and GUI types, sizes, prompts and flags; filtering by visibility
 * and the order of inherited fields; and option lists read from a class's comment. They also cover
 * sorted type lists, titles, versions and other metadata, and the static lookup tables that
 * templates use. Tests that need an extra class or comment create it in the live model and delete
 * it in a finally block, so the tests that share the model still see the example as read.
 */
package com.brinelin.mmbase.uml;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.omg.uml.UmlPackage;
import org.omg.uml.foundation.core.Attribute;
import org.omg.uml.foundation.core.Comment;
import org.omg.uml.foundation.core.Dependency;
import org.omg.uml.foundation.core.Generalization;
import org.omg.uml.foundation.core.Operation;
import org.omg.uml.foundation.core.UmlClass;
import org.omg.uml.modelmanagement.Model;

public class MMBaseHelperTest extends ExampleModel {

    /**
     * The three "true" flags and the visibility go to getAllAttributes as given. An empty
     * visibility keeps fields of any visibility: news gives its public, protected and private
     * fields together.
     */
    private static Collection<?> fields(String type, String visibility) {
        return helper.getAllAttributes(element(type, UmlClass.class), "true", "true", "true", visibility);
    }

    /**
     * Finds a field by its attribute name and fails the test if none has that name.
     */
    private static MMBaseAttributeVo field(Collection<?> fields, String name) {
        for (Object field : fields) {
            if (name.equals(((MMBaseAttributeVo) field).getAttributeName())) {
                return (MMBaseAttributeVo) field;
            }
        }
        throw new AssertionError("no field " + name);
    }

    @Test
    public void builderFieldsOfNews() {
        Collection<?> fields = fields("news", "");
        // lnkImages is a relation cue, not a field.
        assertEquals(asList("title", "intro", "body", "date", "status", "number", "code"), names(fields));
        MMBaseAttributeVo title = field(fields, "title");
        assertEquals("String", title.getAttributeType());
        assertEquals("STRING", title.getDatabaseType());
        // The prompt comes out already XML-escaped, ready to be written into the generated XML.
        assertEquals("Title &amp; heading", title.getPrompt());
        assertTrue(title.isRequired());
        assertFalse(title.isSystem());
        assertEquals("intro", field(fields, "intro").getPrompt());
        assertFalse(field(fields, "intro").isRequired());
        assertTrue(field(fields, "number").isSystem());
        // A date field is stored as an INTEGER column of size 1, as the size test also shows.
        assertEquals("INTEGER", field(fields, "date").getDatabaseType());
    }

    @Test
    public void maxsizeSetsTheDatabaseSizeOfStringFields() {
        Collection<?> fields = fields("news", "");
        MMBaseAttributeVo title = field(fields, "title");
        // title, at the default 255, gets fieldtype text, while intro at 30 gets none.
        assertEquals("255", title.getDatabaseSize());
        assertEquals("text", title.getFieldType());
        MMBaseAttributeVo intro = field(fields, "intro");
        assertEquals("30", intro.getDatabaseSize());
        assertNull(intro.getFieldType());
        // intro also carries a minimum size of 2, which appears as the lower bound of its size
        // range.
        assertEquals("2", intro.getMinSize());
        // "big" is no integer: maxsize falls back to the GUI size, the database size to the default.
        MMBaseAttributeVo code = field(fields, "code");
        assertEquals("40", code.getMaxSize());
        assertEquals("255", code.getDatabaseSize());
        MMBaseAttributeVo body = field(fields, "body");
        // body's 2048 differs from the html default of 1024 asserted in templateConstants, so this
        // size does not come from the type table.
        assertEquals("2048", body.getDatabaseSize());
        assertNull("html never becomes text", body.getFieldType());
        assertEquals("1", field(fields, "date").getDatabaseSize());
    }

    @Test
    public void optionListFieldsBecomeStringsNamingTheirList() {
        MMBaseAttributeVo status = field(fields("news", ""), "status");
        // A field bound to an option list gets the lowercase type "string" rather than the
        // "String" of a plain text field. It also gets a STRING column and the list class's name
        // as its definition, while fields without a list give null.
        assertEquals("string", status.getAttributeType());
        assertEquals("STRING", status.getDatabaseType());
        assertEquals("Status", status.getOptionListDefinition());
        assertNull(field(fields("news", ""), "title").getOptionListDefinition());
    }

    @Test
    public void theVisibilityFilterKeepsMatchingFieldsOnly() {
        // Matching ignores case, since "PUBLIC" keeps the five public fields. number is the only
        // protected field and code the only private one.
        assertEquals(asList("number"), names(fields("news", "protected")));
        assertEquals(asList("code"), names(fields("news", "private")));
        assertEquals(asList("title", "intro", "body", "date", "status"), names(fields("news", "PUBLIC")));
    }

    @Test
    public void generalizationThenInterfaceThenOwnAttributes() {
        // article's full list is news's seven fields followed by its own rating and expires. The
        // one-argument overload returns only the own two.
        assertEquals(asList("title", "intro", "body", "date", "status", "number", "code", "rating", "expires"),
            names(fields("article", "")));
        assertEquals("int", field(fields("article", ""), "rating").getAttributeType());
        assertEquals(asList("rating", "expires"), names(helper.getAllAttributes(element("article", UmlClass.class))));
        assertEquals(asList("pos", "weight"), names(fields("rank", "")));
        // The relation overload takes a type name. With the fourth argument "false", pos drops out
        // and weight remains. news, which is not a relation element, gives an empty list.
        assertEquals(asList("pos", "weight"), names(helper.getAllRelationAttributes("rank", "true", "true", "true", "")));
        assertEquals(asList("weight"), names(helper.getAllRelationAttributes("rank", "true", "true", "false", "")));
        assertTrue(helper.getAllRelationAttributes("news", "true", "true", "true", "").isEmpty());
    }

    @Test
    public void eachAncestorAddsItsFieldsOnce() {
        // Adds feature as a child of article, giving a two-level chain. The expected list has
        // article's own fields first, then news's, and none appears twice, although article's full
        // list already includes news's fields.
        UmlPackage model = mdr.getModel();
        UmlClass feature = model.getCore().getUmlClass().createUmlClass();
        feature.setName("feature");
        Generalization generalization = model.getCore().getGeneralization().createGeneralization();
        generalization.setChild(feature);
        for (Object type : model.getCore().getUmlClass().refAllOfClass()) {
            if ("article".equals(((UmlClass) type).getName())) {
                generalization.setParent((UmlClass) type);
            }
        }
        try {
            assertEquals(asList("rating", "expires", "title", "intro", "body", "date", "status", "number", "code"),
                names(fields("feature", "")));
        } finally {
            // The generalization is deleted before the class, so no link to article outlives the
            // test in the shared model.
            generalization.refDelete();
            feature.refDelete();
        }
    }

    @Test
    public void optionsOfAnOptionListInTheirOrder() {
        // Status holds its options as key=value lines in its documentation. getOptions splits each
        // line at the equals sign into a key and a value, in line order. A plain string in place
        // of a model element gives an empty collection.
        Object status = element("Status", UmlClass.class);
        assertEquals("1=Draft\n2=Published\n3=Archived", helper.getJavaDoc(status));
        List<String> options = new ArrayList<String>();
        for (Object option : helper.getOptions(status)) {
            options.add(((MMBaseOptionVo) option).getKey() + "=" + ((MMBaseOptionVo) option).getValue());
        }
        assertEquals(asList("1=Draft", "2=Published", "3=Archived"), options);
        assertTrue(helper.getOptions("1=Draft").isEmpty());
    }

    @Test
    public void anOptionLineWithoutEqualsSignEndsTheOptions() {
        UmlPackage model = mdr.getModel();
        // The comment's second line has no equals sign. Only 1=Red, before it, becomes an option,
        // and 2=Green after it is dropped.
        UmlClass colours = model.getCore().getUmlClass().createUmlClass();
        colours.setName("Colours");
        Comment comment = model.getCore().getComment().createComment();
        comment.setBody("1=Red\nx\n2=Green");
        colours.getComment().add(comment);
        try {
            Collection<?> options = helper.getOptions(element("Colours", UmlClass.class));
            assertEquals(1, options.size());
            MMBaseOptionVo red = (MMBaseOptionVo) options.iterator().next();
            assertEquals("1", red.getKey());
            assertEquals("Red", red.getValue());
        } finally {
            comment.refDelete();
            colours.refDelete();
        }
    }

    @Test
    public void typesAndMetadata() {
        // Both lists are sorted by name. posrel and rank appear only among the relation elements,
        // and the option list class Status is in neither list.
        assertEquals(asList("article", "images", "news", "people", "urls"), names(helper.getSortedModelClassifiers()));
        assertEquals(asList("posrel", "rank"), names(helper.getSortedRelationElements()));
        Object news = element("news", UmlClass.class);
        // Title and subtitle are trimmed before comparing. article, which has no title, gives
        // null. Only article names a generalization, news.
        assertEquals("News &amp; views", helper.getClassTitle(news).trim());
        assertEquals("Latest news", helper.getClassSubTitle(news).trim());
        assertNull(helper.getClassTitle(element("article", UmlClass.class)));
        assertEquals("news", helper.getGeneralizationName(element("article", UmlClass.class)));
        assertNull(helper.getGeneralizationName(news));
        // rating is also an operation, typed int like the rating field.
        assertEquals("int", helper.getOperationType(element("rating", Operation.class)));
        assertTrue(helper.getStereotypeNames(element("example", Model.class)).contains("model"));
    }

    @Test
    public void versionIsTheIntegerVersionTagOrZero() {
        // Results are strings: news gives its version "3" and the other two types give "0".
        assertEquals("3", helper.getVersion(element("news", UmlClass.class)));
        assertEquals("0", helper.getVersion(element("article", UmlClass.class)));
        assertEquals("0", helper.getVersion(element("people", UmlClass.class)));
    }

    @Test
    public void posrelSpecializationFollowsTheGeneralizations() {
        // Takes a type name and returns the string "true" only for rank. posrel itself and people
        // give "false".
        assertEquals("true", helper.getIsPosrelSpecialization("rank"));
        assertEquals("false", helper.getIsPosrelSpecialization("posrel"));
        assertEquals("false", helper.getIsPosrelSpecialization("people"));
    }

    @Test
    public void modelElementVisibility() {
        Object number = element("number", Attribute.class);
        assertTrue(helper.checkModelElementVisibility(number, "protected"));
        assertFalse(helper.checkModelElementVisibility(number, "public"));
        assertFalse(helper.checkModelElementVisibility(number, "friend"));
        // number is protected, so "public" and "friend" do not match. A plain string in place of a
        // model element gives false instead of an error.
        assertFalse(helper.checkModelElementVisibility("number", "protected"));
    }

    @Test
    public void dependencyStereotypeAndName() {
        Object attachment = element("Attachment", Dependency.class);
        assertEquals("", helper.getDependencyStereoType(attachment));
        assertEquals("Attachment", helper.getDependencyName(attachment));
        Object required = null;
        // The loop keeps the last dependency that has a stereotype, and that one carries
        // "required".
        for (Object element : helper.getModelElements()) {
            if (element instanceof Dependency && helper.getStereotype(element) != null) {
                required = element;
            }
        }
        assertEquals("required", helper.getDependencyStereoType(required));
        // The stereotyped dependency has no name, so it gives null, while the plain Attachment
        // dependency gives an empty stereotype.
        assertNull(helper.getDependencyName(required));
    }

    @Test
    public void templateConstants() {
        // The profile maps constant names to values of their own types, such as the Integer 40,
        // and it has no entry "map".
        HashMap<?, ?> profile = helper.getProfile();
        assertEquals("MMBase", profile.get("STEREOTYPE_CLASS_MMBASE"));
        assertEquals(Integer.valueOf(40), profile.get("MAX_SIZE_TEXT_FIELD"));
        assertFalse(profile.containsKey("map"));
        assertEquals(asList("images", "attachments", "urls"), MMBaseHelper.getBasicBuilders());
        assertEquals(asList("insrel", "posrel"), MMBaseHelper.getBasicRelationBuilders());
        // toClassName capitalizes the name and puts the package and a dot in front. An empty
        // package gives the bare name, and a null name gives null.
        assertEquals("com.x.Person", MMBaseHelper.toClassName("com.x", "person"));
        assertEquals("Person", MMBaseHelper.toClassName("", "person"));
        assertNull(MMBaseHelper.toClassName("com.x", null));
        assertEquals("eventtime", MMBaseHelper.getMMBaseGuiType("java.util.Date"));
        assertEquals("11", MMBaseHelper.getMMBaseGuiSize("Integer"));
        assertEquals("INTEGER", MMBaseHelper.getMMBaseDatabaseType("boolean"));
        assertEquals("1024", MMBaseHelper.getMMBaseDatabaseSize("html"));
        // A type missing from the table falls back to STRING.
        assertEquals("STRING", MMBaseHelper.getMMBaseDatabaseType("Unknown"));
    }
}
