/*
 * Stand-in for the generator framework's MDR facade, which no registry serves: only the members
 * this project calls, reading an XMI model into an in-memory NetBeans MDR repository.
 */
package org.andromda.core.mdr;

import java.net.URL;
import java.util.Iterator;

import javax.jmi.model.ModelPackage;
import javax.jmi.model.MofPackage;
import javax.jmi.reflect.RefPackage;

import org.netbeans.api.mdr.MDRManager;
import org.netbeans.api.mdr.MDRepository;
import org.netbeans.api.xmi.XMIReaderFactory;
import org.omg.uml.UmlPackage;

/**
 * Reads a UML 1.4 model from XMI into a fresh extent of the default repository.
 */
public class MDRepositoryFacade {

    /** The UML 1.4 metamodel, read once per JVM. */
    private static MofPackage umlMetamodel;

    /** Makes every extent name unique within the JVM. */
    private static int extentCount;

    private MDRepository repository;

    private UmlPackage model;

    /**
     * Prepares the in-memory repository and reads the UML 1.4 metamodel if not read yet.
     */
    public void open() {
        System.setProperty("org.netbeans.mdr.storagemodel.StorageFactoryClassName",
            "org.netbeans.mdr.persistence.memoryimpl.StorageFactoryImpl");
        repository = MDRManager.getDefault().getDefaultRepository();
        synchronized (MDRepositoryFacade.class) {
            if (umlMetamodel != null) {
                return;
            }
            try {
                ModelPackage metamodel = (ModelPackage) repository.createExtent("UML14-metamodel");
                XMIReaderFactory.getDefault().createXMIReader().read(
                    UmlPackage.class.getResource("/M2_DiagramInterchangeModel.xml").toString(),
                    metamodel);
                for (Iterator i = metamodel.getMofPackage().refAllOfClass().iterator(); i.hasNext();) {
                    MofPackage mofPackage = (MofPackage) i.next();
                    if (mofPackage.getContainer() == null && "UML".equals(mofPackage.getName())) {
                        umlMetamodel = mofPackage;
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the UML 1.4 metamodel: " + e);
            }
        }
    }

    /**
     * Reads the model at the URL into a fresh UML extent. Files the model refers to are found
     * beside it, so the module names are not needed.
     */
    public void readModel(URL url, String[] modules) throws Exception {
        String name;
        synchronized (MDRepositoryFacade.class) {
            name = "model" + (++extentCount);
        }
        model = (UmlPackage) repository.createExtent(name, umlMetamodel);
        XMIReaderFactory.getDefault().createXMIReader().read(url.toString(), model);
    }

    /**
     * @return the model read last, or null
     */
    public UmlPackage getModel() {
        return model;
    }

    /**
     * Drops the model read last.
     */
    public void close() {
        if (model != null) {
            ((RefPackage) model).refDelete();
            model = null;
        }
    }
}
