/*
 * Stand-in for the generator framework's simple UML helper, which no registry serves: only the
 * members this project calls, answering from the UML 1.4 JMI interfaces of a model read by
 * MDRepositoryFacade.
 */
package org.andromda.core.simpleuml;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.andromda.core.uml14.DirectionalAssociationEnd;
import org.omg.uml.UmlPackage;
import org.omg.uml.foundation.core.Abstraction;
import org.omg.uml.foundation.core.AssociationEnd;
import org.omg.uml.foundation.core.Attribute;
import org.omg.uml.foundation.core.Classifier;
import org.omg.uml.foundation.core.Dependency;
import org.omg.uml.foundation.core.ModelElement;
import org.omg.uml.foundation.core.Operation;
import org.omg.uml.foundation.core.TaggedValue;

/**
 * Answers the generation templates' questions about a UML model.
 */
public class SimpleOOHelper {

    private UmlPackage model;

    /**
     * @param model
     *            the UmlPackage that MDRepositoryFacade.getModel() returns
     */
    public void setModel(Object model) {
        this.model = (UmlPackage) model;
    }

    /**
     * @return every model element of the model, each as a UMLModelElement
     */
    public Collection getModelElements() {
        Collection elements = new ArrayList();
        Iterator i = model.getCore().getModelElement().refAllOfType().iterator();
        while (i.hasNext()) {
            elements.add(wrap(i.next()));
        }
        return elements;
    }

    public String getName(Object modelElement) {
        return modelElement instanceof ModelElement ? ((ModelElement) modelElement).getName() : null;
    }

    /**
     * @return the name of the element's first stereotype, or null
     */
    public String getStereotype(Object modelElement) {
        if (modelElement instanceof ModelElement) {
            Iterator i = ((ModelElement) modelElement).getStereotype().iterator();
            if (i.hasNext()) {
                return ((ModelElement) i.next()).getName();
            }
        }
        return null;
    }

    /**
     * @return a new collection of the names of the element's stereotypes
     */
    public Collection getStereotypeNames(Object modelElement) {
        Collection names = new ArrayList();
        if (modelElement instanceof ModelElement) {
            Iterator i = ((ModelElement) modelElement).getStereotype().iterator();
            while (i.hasNext()) {
                names.add(((ModelElement) i.next()).getName());
            }
        }
        return names;
    }

    /**
     * @return the element's tagged values as UMLTaggedValue, named by their tag definitions
     */
    public Collection getTaggedValues(Object modelElement) {
        Collection tags = new ArrayList();
        if (modelElement instanceof ModelElement) {
            Iterator i = ((ModelElement) modelElement).getTaggedValue().iterator();
            while (i.hasNext()) {
                TaggedValue taggedValue = (TaggedValue) i.next();
                String name = taggedValue.getType() == null ? taggedValue.getName()
                    : taggedValue.getType().getName();
                Iterator values = taggedValue.getDataValue().iterator();
                tags.add(new UMLTaggedValue(name, values.hasNext() ? (String) values.next() : null));
            }
        }
        return tags;
    }

    /**
     * @return the value of the first tag with that name, or null
     */
    public String findTagValue(Collection tags, String tagName) {
        Iterator i = tags.iterator();
        while (i.hasNext()) {
            UMLTaggedValue tag = (UMLTaggedValue) i.next();
            if (tagName.equals(tag.getName())) {
                return tag.getValue();
            }
        }
        return null;
    }

    public String findTagValue(ModelElement modelElement, String tagName) {
        return findTagValue(getTaggedValues(modelElement), tagName);
    }

    /**
     * @return the classifier's attributes, in order
     */
    public Collection getAttributes(Object classifier) {
        return getFeatures(classifier, Attribute.class);
    }

    /**
     * @return the classifier's operations, in order
     */
    public Collection getOperations(Object classifier) {
        return getFeatures(classifier, Operation.class);
    }

    private Collection getFeatures(Object classifier, Class kind) {
        Collection features = new ArrayList();
        Iterator i = ((Classifier) classifier).getFeature().iterator();
        while (i.hasNext()) {
            Object feature = i.next();
            if (kind.isInstance(feature)) {
                features.add(feature);
            }
        }
        return features;
    }

    /**
     * @return the suppliers of the classifier's abstractions: the interfaces it realizes
     */
    public Collection getAbstractions(Object classifier) {
        Collection suppliers = new ArrayList();
        Iterator i = ((ModelElement) classifier).getClientDependency().iterator();
        while (i.hasNext()) {
            Object dependency = i.next();
            if (dependency instanceof Abstraction) {
                suppliers.addAll(((Abstraction) dependency).getSupplier());
            }
        }
        return suppliers;
    }

    /**
     * @return the association of the end, seen from that end
     */
    public Object getAssociationData(Object associationEnd) {
        AssociationEnd source = (AssociationEnd) unwrap(associationEnd);
        AssociationEnd target = null;
        Iterator i = source.getAssociation().getConnection().iterator();
        while (i.hasNext()) {
            Object end = i.next();
            if (!end.equals(source)) {
                target = (AssociationEnd) end;
            }
        }
        return new DirectionalAssociationEnd((AssociationEnd) wrap(source),
            (AssociationEnd) wrap(target));
    }

    /**
     * Hands out an element as a proxy that implements its own JMI interfaces and UMLModelElement,
     * UMLClassifier or UMLAssociationEnd.
     */
    private static Object wrap(Object element) {
        if (element == null || element instanceof UMLModelElement) {
            return element;
        }
        ClassLoader loader = SimpleOOHelper.class.getClassLoader();
        Collection interfaces = new LinkedHashSet();
        interfaces.add(element instanceof Classifier ? UMLClassifier.class
            : element instanceof AssociationEnd ? UMLAssociationEnd.class : UMLModelElement.class);
        for (Class c = element.getClass(); c != null; c = c.getSuperclass()) {
            Class[] own = c.getInterfaces();
            for (int i = 0; i < own.length; i++) {
                try {
                    if (Class.forName(own[i].getName(), false, loader) == own[i]) {
                        interfaces.add(own[i]);
                    }
                } catch (ClassNotFoundException e) {
                    // an interface of the repository's own, not visible to the templates
                }
            }
        }
        return Proxy.newProxyInstance(loader, (Class[]) interfaces.toArray(new Class[0]),
            new ElementHandler((ModelElement) element));
    }

    private static Object unwrap(Object element) {
        return Proxy.isProxyClass(element.getClass())
            ? ((ElementHandler) Proxy.getInvocationHandler(element)).element : element;
    }

    /**
     * Answers the UML* interfaces and forwards every other call to the element.
     */
    private static class ElementHandler implements InvocationHandler {

        private final ModelElement element;

        ElementHandler(ModelElement element) {
            this.element = element;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            if (name.equals("equals") && method.getDeclaringClass() == Object.class) {
                return Boolean.valueOf(element.equals(args[0] == null ? null : unwrap(args[0])));
            }
            if (method.getDeclaringClass() == UMLClassifier.class) {
                return name.equals("getAssociationLinks") ? getAssociationLinks() : getDependencies();
            }
            if (method.getDeclaringClass() == UMLAssociationEnd.class) {
                AssociationEnd end = (AssociationEnd) element;
                if (name.equals("getRoleName")) {
                    String roleName = end.getName();
                    return roleName == null || roleName.length() == 0
                        ? "The" + end.getParticipant().getName() : roleName;
                }
                return name.equals("getType") ? wrap(end.getParticipant())
                    : String.valueOf(end.isNavigable());
            }
            try {
                return method.invoke(element, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        private Collection getAssociationLinks() {
            Collection links = new ArrayList();
            Iterator i = ((UmlPackage) element.refOutermostPackage()).getCore()
                .getAParticipantAssociation().getAssociation((Classifier) element).iterator();
            while (i.hasNext()) {
                links.add(wrap(i.next()));
            }
            return links;
        }

        private Collection getDependencies() {
            Collection dependencies = new ArrayList();
            Iterator i = element.getClientDependency().iterator();
            while (i.hasNext()) {
                Dependency dependency = (Dependency) i.next();
                if (!(dependency instanceof Abstraction)) {
                    Iterator suppliers = dependency.getSupplier().iterator();
                    dependencies.add(new UMLDependency(dependency,
                        (ModelElement) wrap(suppliers.hasNext() ? suppliers.next() : null)));
                }
            }
            return dependencies;
        }
    }
}
