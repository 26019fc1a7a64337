package com.brinelin.mmbase.uml;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.andromda.core.simpleuml.UMLAssociationEnd;
import org.andromda.core.simpleuml.UMLClassifier;
import org.andromda.core.simpleuml.UMLDependency;
import org.andromda.core.uml14.DirectionalAssociationEnd;
import org.omg.uml.foundation.core.AssociationEnd;
import org.omg.uml.foundation.core.Classifier;
import org.omg.uml.foundation.core.Dependency;
import org.omg.uml.foundation.core.ModelElement;

/**
 * This class is a helper for the MMBaseModel and retrieves relation information
 */

public class MMBaseRelationHelper {

    private MMBaseHelper model = null;

    /**
     * MMBaseRelationHelper constructor
     * 
     * @param model
     *            MMBaseHelper
     */
    public MMBaseRelationHelper(MMBaseHelper model) {
        this.model = model;
    }

    /**
     * Get the MMBaseHelper of this MMBaseRelationHelper
     * 
     * @return MMBaseHelper The MMBaseHelper
     */
    public MMBaseHelper getModel() {
        return this.model;
    }

    /**
     * Retrieves all relations of one model element
     * 
     * @param object
     *            Object, the ModelElement whose associations and dependencies are read
     * 
     * @return Collection The collection of relation objects
     * 
     */
    public Collection getRelations(Object object) {
        // Returns null for null or a non-ModelElement. The object must also be a UMLClassifier, or
        // the cast on the next line throws ClassCastException.
        if (object != null && object instanceof ModelElement) {
            HashMap relations = new HashMap();
            UMLClassifier umlClassifier = (UMLClassifier) object;
            ModelElement sourceElement = (ModelElement) object;
            Collection links = umlClassifier.getAssociationLinks();

            Iterator iterator = links.iterator();

            while (iterator.hasNext()) {
                DirectionalAssociationEnd dirAssocEnd = (DirectionalAssociationEnd) this.model
                        .getAssociationData(iterator.next());
  
                UMLAssociationEnd umlTarget  = (UMLAssociationEnd) dirAssocEnd.getTarget();
                UMLAssociationEnd umlSource  = (UMLAssociationEnd) dirAssocEnd.getSource();
     
                String associationType = parseRelationName(dirAssocEnd.getName());

                AssociationEnd source = dirAssocEnd.getSource();
                AssociationEnd target = dirAssocEnd.getTarget();

                String sourceName = getAssociationEndName(dirAssocEnd.getSource());
                String targetName = getAssociationEndName(dirAssocEnd.getTarget());

                String cardSourceLower = MMBaseAssociationHelper.getCardinalityLower(dirAssocEnd
                        .getSource());
                String cardSourceUpper = MMBaseAssociationHelper.getCardinalityUpper(dirAssocEnd
                        .getSource());
                String cardTargetLower = MMBaseAssociationHelper.getCardinalityLower(dirAssocEnd
                        .getTarget());
                String cardTargetUpper = MMBaseAssociationHelper.getCardinalityUpper(dirAssocEnd
                        .getTarget());
 
                String roleName = umlTarget.getRoleName();
               
                // A role name of "The" plus the target type's name collapses to the bare type
                // name. For example, role "TheArticle" on type "Article" becomes "Article".
                if (roleName.equals("The"+umlTarget.getType().getName())) {
                    roleName = umlTarget.getType().getName();
                }
                
                // Relations are keyed by source, target and type, so one relation per key is kept.
                // Dependencies processed later with the same key overwrite it.
                String key = sourceName + ":" + targetName + ":" + associationType;
                boolean addRelation = false;    
                // Taken as given when source and target types differ, or when both upper bounds
                // are "1" or both are "-1". A type related to itself with differing upper bounds
                // goes to the directed branch below.
                if (!isDirectedSelfRelation(targetName, sourceName, cardTargetUpper, cardSourceUpper)) {
                	// this is not a directed relation of a type to itself
                    if (cardTargetUpper.equals("1") && cardSourceUpper.equals("1")) {
                    		cardSourceLower = "0";
                    		cardTargetLower = "0";
                    }
                    // Only added when the target end is navigable.
                    if (umlTarget.getNavigable().equals("true")) {                    	
                    	addRelation = true;
                    }
                }
                else {
                	// A directed self relation gets lower bounds of "0" and a prefixed type. For
                	// example, "posrel" becomes "unidirectionalposrel".
                	cardSourceLower = "0";
                	cardTargetLower = "0";
                	associationType = "unidirectional"+associationType;
                
                	// First matching rule decides: navigable only toward the target; one source to
                	// many targets; a target role name without a source role name. Otherwise the
                	// relation is added only when the key is new.
                	if (target.isNavigable() && (!source.isNavigable())) {
                		addRelation = true;
                	}
                	else if (cardSourceUpper.equals("1") && 
                			 (Integer.parseInt(cardTargetUpper)>1 || cardTargetUpper.equals("-1"))) {
                		addRelation = true;
                	}
                	else if ((!"".equals(umlTarget.getRoleName()) && umlTarget.getRoleName() != null) 
                			 && (("".equals(umlSource.getRoleName()) || umlSource.getRoleName() == null))){
                		addRelation = true;
                	}
                	else{
                		MMBaseRelationVo relDefVo = (MMBaseRelationVo) relations.get(key);
                		// Only add relations that are not already defined
                		if (relDefVo == null) {
      
                        addRelation = true;

                		}
                	}
                }

        		// If the source or target end of the relations is an optionlist
        		// then it is never going to be saved in a mmbase, so let's not add this
        		// particular relation...
        		if (addRelation && !("OptionList".equalsIgnoreCase(this.model.getStereotype(umlTarget.getType())))
        				&& !("OptionList".equalsIgnoreCase(this.model.getStereotype(umlSource.getType())))) {                		
    	    		// In the rule branches a later association with the same key replaces the
    	    		// earlier entry. In the last branch the first one stays.
    	    		relations.remove(key);	// remove key to make sure that the last one is added
	                relations.put(key, new MMBaseRelationVo(associationType, sourceName,
	                         targetName, cardSourceLower, cardSourceUpper, cardTargetLower,
	                         cardTargetUpper, umlTarget.getNavigable(), roleName, umlTarget.getType()));
        		}
            }

            // Each dependency becomes a relation whose type is its lower-cased name, or "related"
            // when the name is null or empty. The source bounds are "0".."0" and the target upper
            // bound is "-1".
            Collection deps = umlClassifier.getDependencies();

            iterator = deps.iterator();

            while (iterator.hasNext()) {
                UMLDependency umlDependency = (UMLDependency) iterator.next();
                
                Dependency dependency = (Dependency) umlDependency.getId();
                
                String dependencyType = "related";
                String depName = dependency.getName();
                if (depName!=null && !depName.equals("") ) {
                		dependencyType = depName.toLowerCase();
                }
                
        		// Required stereotype?
        		Collection c = dependency.getStereotype();
        		Iterator i = c.iterator();

        		// The target lower bound is "1" when any stereotype is named "required", ignoring
        		// case, otherwise "0".
        		boolean required = false;
        		while (i.hasNext()) {
                    ModelElement me = (ModelElement) i.next();
                    if (me.getName().equalsIgnoreCase("required")) {
                    	required = true;
                    }
                }

        		String targetCardinalityLower = required ? "1" : "0";
      
                ModelElement targetElement = umlDependency.getTargetType();
                
                String key = sourceElement.getName() + ":" + targetElement.getName() + ":"
                        + dependencyType;
                 
                // Put without a check, so a dependency replaces an association relation with the
                // same key.
                relations.put(key, new MMBaseRelationVo(dependencyType, sourceElement
                        .getName(), targetElement.getName(),"0", "0", targetCardinalityLower, "-1", "true", 
                		targetElement.getName(), targetElement));
            }
            
            return MMBaseHelper.sortValuesByKeys(relations);

        }
        // Null for null or non-ModelElement input.
        return null;
    }

    /**
     * Retrieves the RelDef name for a (custom) Relation
     * 
     * @param object
     *            Object, the ModelElement with the RelDef stereotype
     * 
     * @return the name of the relDef
     * 
     */
    public String getRelDef(Object object) {
        if (object != null && object instanceof ModelElement) {
            String relDef = null;
            UMLClassifier umlClassifier = (UMLClassifier) object;

            // Returns null unless the stereotype is "RelDef", ignoring case.
            if (this.model.getStereotype(object) != null
                    && this.model.getStereotype(object).equalsIgnoreCase("RelDef")) {
                // it's a relDef, the target of its first dependency names it
        	Collection deps = umlClassifier.getDependencies();
        	Iterator iterator = deps.iterator();
        	
        	// Only the first dependency in iteration order counts. Without dependencies the result
        	// is null.
        	if (iterator.hasNext()) {
        		UMLDependency umlDependency = (UMLDependency) iterator.next();
        		ModelElement targetElement = umlDependency.getTargetType();
        		relDef = targetElement.getName();
        	}
        	
        	return relDef;
            }
            else return null;
        }
        return null;

    }    
    
    /**
     * Retrieves a collection of all relations which are referenced on objects
     * in the incoming collection
     * 
     * @param elements
     *            all the objects, Not all objects should have relations on them
     * 
     * @return Collection The collection of relation objects
     */
    public Collection getRelationReferences(Collection elements) {
        // A LinkedHashMap keeps insertion order, so the first of two opposite relations found is
        // the one kept.
        LinkedHashMap relationReferences = new LinkedHashMap();
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            Object object = it.next();
            if (object instanceof ModelElement) {
                ModelElement modelElement = (ModelElement) object;
                Collection stereoTypeNames = this.model.getStereotypeNames(modelElement);
                // Only elements whose stereotype names contain "MMBase", matched case-sensitively,
                // contribute relations.
                if (stereoTypeNames.contains("MMBase")) {
                    Collection c = getRelations(modelElement);
                    Iterator it2 = c.iterator();
                    while (it2.hasNext()) {
                        Object relationObject = it2.next();
                        if (relationObject instanceof MMBaseRelationVo) {
                            MMBaseRelationVo relationVo = (MMBaseRelationVo) relationObject;
                            String theSourceObject = relationVo.getSourceName();
                            String theTargetObject = relationVo.getTargetName();
                            String theRelationType = relationVo.getType();
                            // A relation is skipped when its reverse is already stored. For
                            // example, "news:image:related" blocks a later "image:news:related".
                            // The same key in the same direction is overwritten.
                            if (relationReferences.get(theTargetObject + ":" + theSourceObject + ":"
                                    + theRelationType) == null) {
                                relationReferences.put(theSourceObject + ":" + theTargetObject + ":"
                                        + theRelationType, relationVo);
                            }
                        }
                    }
                }
            }
        }
        return MMBaseHelper.sortValuesByKeys(relationReferences);
    }

    /**
     * Retrieves all the relation definitions of all InsRels which are in the
     * model
     * 
     * @param elements
     *            all the objects, Not all objects should have relations on them
     * 
     * @return Collection The collection of relation definitions
     */
    public Collection getRelationDefinitions(Collection elements) {
        HashMap relationDefinitions = new HashMap();
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            // Defaults are reset for every element. An element that is neither an association end,
            // a dependency nor a stereotyped classifier still adds "related:bidirectional" with
            // builder "insrel".
            String relationType = "related";
            boolean classType = false;
            String direction = "bidirectional";
            String builder = "insrel";

            Object object = it.next();

            if (object instanceof AssociationEnd) {
                AssociationEnd assocEnd = (AssociationEnd) object;

                DirectionalAssociationEnd dirAssocEnd = (DirectionalAssociationEnd) this.model
                        .getAssociationData(assocEnd);
                relationType = parseRelationName(dirAssocEnd.getName());
               

                String sourceName = getAssociationEndName(dirAssocEnd.getSource());
                String targetName = getAssociationEndName(dirAssocEnd.getTarget());
                String cardSourceUpper = MMBaseAssociationHelper.getCardinalityUpper(dirAssocEnd
                        .getSource());
                String cardTargetUpper = MMBaseAssociationHelper.getCardinalityUpper(dirAssocEnd
                        .getTarget());

                // The same rule as in getRelations decides whether a self relation is directed.
                if (isDirectedSelfRelation(sourceName, targetName, cardSourceUpper, cardTargetUpper)) {
                    direction = "unidirectional";
            		// relations of a type to itself are directed
            		relationType = "unidirectional" + relationType;
                }
            }

            if (object instanceof Dependency) {
                Dependency dep = (Dependency) object;
                relationType = parseRelationName(dep.getName());
            }

            // The posrel builder serves both the plain and the directed posrel type. Stereotypes
            // checked below override it.
            if (relationType.equals("posrel") || relationType.equals("unidirectionalposrel"))
                builder = "posrel";

            if (object instanceof Classifier) {
                String relationStereoType = this.model.getStereotype(object);
                // For a "Relation" classifier, type and builder are both the element's name.
                if (relationStereoType != null && "Relation".equals(relationStereoType)) {
                    relationType = this.model.getName(object);
                    builder = relationType;
                    classType = true;
                    System.out.println("Custom relation: " + builder);
                }
                if (relationStereoType != null && "RelDef".equals(relationStereoType)) {
                    relationType = this.model.getName(object);
                    // Null when the RelDef element has no dependency.
                    builder = getRelDef(object);
                    classType = true;
                }

            }
            // The key is type plus direction, for example "related:bidirectional". The first
            // definition wins unless a later one comes from a stereotyped classifier, which
            // replaces it.
            String keyValue = relationType + ":" + direction;
            MMBaseRelationDefinitionVo relDefVo = new MMBaseRelationDefinitionVo(relationType,
                    direction, builder);
            if (!relationDefinitions.containsKey(keyValue)) {
                relationDefinitions.put(keyValue, relDefVo);
            } else {
                if (classType) {
                    relationDefinitions.put(keyValue, relDefVo);
                }
            }
        }
        return MMBaseHelper.sortValuesByKeys(relationDefinitions);
    }

    /**
     * A type related to itself is directed unless both upper bounds are "1" or both are "-1". The
     * rule is the same from either end; equals is called on endName.
     */
    private static boolean isDirectedSelfRelation(String endName, String otherEndName,
            String endUpper, String otherEndUpper) {
        return endName.equals(otherEndName)
                && !(endUpper.equals("1") && otherEndUpper.equals("1"))
                && !(endUpper.equals("-1") && otherEndUpper.equals("-1"));
    }

    /**
     * Find a valid relation name
     * 
     * @param relationName
     *            the name of the relation, may be null
     * @return String name
     */
    private String parseRelationName(String relationName) {
        // Null, empty, or names starting with "{" or ending with "}" map to "related". Others are
        // lower-cased, for example "PosRel" becomes "posrel".
        String returnString = "related";

        if (relationName == null)
            relationName = returnString;
        if (!relationName.startsWith("{") && !relationName.equals("") && !relationName.endsWith("}"))
            returnString = relationName.toLowerCase();

        return returnString;
    }

    /**
     * Get name of AssociationEnd
     * 
     * @param assocEnd
     * @return String
     */
    private String getAssociationEndName(AssociationEnd assocEnd) {
        // Empty when the end is not a UMLAssociationEnd. Two such ends compare equal and so count
        // as a type related to itself.
        String name = "";

        if (assocEnd instanceof UMLAssociationEnd) {
            UMLAssociationEnd umlAssocEnd = (UMLAssociationEnd) assocEnd;
            name = umlAssocEnd.getType().getName();
        }
        return name;
    }
}
