/*
 * Checks the relation helper on the shared example model. It covers the relations a type takes
 * part in, each shown as one line with type, ends, both cardinality ranges, directedness and
 * target role. It also covers the references gathered over all elements, the relation definitions
 * with their direction and builder, and getRelDef. One test adds a many-to-many self association
 * to the live model and removes it afterwards, so the other tests see the example unchanged.
 */
package com.brinelin.mmbase.uml;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.omg.uml.UmlPackage;
import org.omg.uml.foundation.core.AssociationEnd;
import org.omg.uml.foundation.core.UmlAssociation;
import org.omg.uml.foundation.core.UmlClass;
import org.omg.uml.foundation.datatypes.Multiplicity;

public class MMBaseRelationHelperTest extends ExampleModel {

    /**
     * Each line reads type, source->target, the source range, the target range, directedness and
     * role. An upper bound of -1 stands for many, as in the 0..-1 ranges the self-association test
     * builds.
     */
    private static List<String> relations(Collection<?> relations) {
        List<String> lines = new ArrayList<String>();
        for (Object object : relations) {
            MMBaseRelationVo r = (MMBaseRelationVo) object;
            lines.add(r.getType() + " " + r.getSourceName() + "->" + r.getTargetName() + " "
                + r.getSourceCardinalityLower() + ".." + r.getSourceCardinalityUpper() + " "
                + r.getTargetCardinalityLower() + ".." + r.getTargetCardinalityUpper() + " directed "
                + r.getDirected() + " role " + r.getTargetRoleName());
        }
        return lines;
    }

    private static List<String> relationsOf(String type) {
        return relations(helper.getRelationHelper().getRelations(element(type, UmlClass.class)));
    }

    @Test
    public void relationsOfNews() {
        // The self relation is directed, the 1..1 ends get lower bounds 0, the option list end is
        // left out and the required dependency has a target lower bound 1.
        assertEquals(asList(
            "posrel news->images 0..-1 0..-1 directed true role images",
            "unidirectionalrelated news->news 0..1 0..-1 directed true role related",
            "author news->people 0..1 0..1 directed true role people",
            "related news->urls 0..0 1..-1 directed true role urls"), relationsOf("news"));
    }

    @Test
    public void onlyNavigableEndsAndDependenciesGiveRelations() {
        // images gives no relation of its own. article's single relation, attachment, is directed
        // with source 0..0, and only the dependency named Attachment could supply that name.
        assertEquals(asList(), relationsOf("images"));
        assertEquals(asList("attachment article->images 0..0 0..-1 directed true role images"),
            relationsOf("article"));
        // A type name in place of a model element gives null, where getOptions gives an empty
        // collection.
        assertNull(helper.getRelationHelper().getRelations("news"));
    }

    @Test
    public void relationReferencesSkipTheReverseOfAStoredRelation() {
        List<String> references = new ArrayList<String>();
        // The references are gathered over every model element. news->people author appears, but
        // its reverse people->news does not.
        for (Object object : helper.getRelationHelper().getRelationReferences(helper.getModelElements())) {
            MMBaseRelationVo r = (MMBaseRelationVo) object;
            references.add(r.getSourceName() + " " + r.getType() + " " + r.getTargetName());
        }
        // The list is ordered by source name; within news, the relations come in the same order as
        // relationsOf("news").
        assertEquals(asList("article attachment images", "news posrel images", "news unidirectionalrelated news",
            "news author people", "news related urls"), references);
    }

    @Test
    public void relationDefinitionsWithTheirBuilders() {
        // There is one definition per relation name, sorted by name.
        List<String> definitions = new ArrayList<String>();
        for (Object object : helper.getRelationHelper().getRelationDefinitions(helper.getModelElements())) {
            MMBaseRelationDefinitionVo d = (MMBaseRelationDefinitionVo) object;
            definitions.add(d.getRelationDefinitionName() + " " + d.getRelationDirection() + " " + d.getBuilderName());
        }
        // rank and posrel are built by themselves, authorrel by rank and the rest by insrel. Only
        // unidirectionalrelated is unidirectional.
        assertEquals(asList(
            "attachment bidirectional insrel",
            "author bidirectional insrel",
            "authorrel bidirectional rank",
            "posrel bidirectional posrel",
            "rank bidirectional rank",
            "related bidirectional insrel",
            "unidirectionalrelated unidirectional insrel"), definitions);
    }

    @Test
    public void aManyToManySelfRelationIsDefinedAsItIsUsed() {
        // Builds a class tag and an association Similar whose two navigable ends both point at tag
        // with the range 0..-1.
        UmlPackage model = mdr.getModel();
        UmlClass tag = model.getCore().getUmlClass().createUmlClass();
        tag.setName("tag");
        UmlAssociation similar = model.getCore().getUmlAssociation().createUmlAssociation();
        similar.setName("Similar");
        for (int i = 0; i < 2; i++) {
            AssociationEnd end = model.getCore().getAssociationEnd().createAssociationEnd();
            end.setParticipant(tag);
            end.setNavigable(true);
            Multiplicity many = model.getDataTypes().getMultiplicity().createMultiplicity();
            many.getRange().add(model.getDataTypes().getMultiplicityRange().createMultiplicityRange(0, -1));
            end.setMultiplicity(many);
            similar.getConnection().add(end);
        }
        try {
            // The two ends give a single relation, named in lowercase. The definitions must
            // include "similar", even though both ends are many.
            assertEquals(asList("similar tag->tag 0..-1 0..-1 directed true role tag"), relationsOf("tag"));
            List<String> definitions = new ArrayList<String>();
            for (Object object : helper.getRelationHelper().getRelationDefinitions(helper.getModelElements())) {
                definitions.add(((MMBaseRelationDefinitionVo) object).getRelationDefinitionName());
            }
            assertTrue(definitions.toString(), definitions.contains("similar"));
        } finally {
            // The ends are copied into a list first, because deleting an end removes it from the
            // connection list being walked.
            for (Object end : new ArrayList<Object>(similar.getConnection())) {
                ((AssociationEnd) end).refDelete();
            }
            similar.refDelete();
            tag.refDelete();
        }
    }

    @Test
    public void relDefNamesTheTargetOfItsFirstDependency() {
        // authorrel's first dependency points at rank, while news has none and gives null.
        // getModel hands back the very helper that the relation helper came from.
        assertEquals("rank", helper.getRelationHelper().getRelDef(element("authorrel", UmlClass.class)));
        assertNull(helper.getRelationHelper().getRelDef(element("news", UmlClass.class)));
        assertTrue(helper.getRelationHelper().getModel() == helper);
    }
}
