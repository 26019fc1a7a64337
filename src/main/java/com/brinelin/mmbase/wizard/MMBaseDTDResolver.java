/*
 * Maps the system ids of three MMBase DTDs (application 1.0 and 1.1, wizard schema 1.0) to copies
 * read from the classpath under /dtd, so parsing needs no network fetch; WizardMaker's parser
 * installs it.
 */
package com.brinelin.mmbase.wizard;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 *
 * MMBase DTD resolver. Returns the local (jar) version for the DTD URI.
 *
 */
public class MMBaseDTDResolver implements EntityResolver   {
        public InputSource resolveEntity (String publicId, String systemId)   {
                InputSource returnSource = null;
                
                try {                                       
	           if(systemId.equalsIgnoreCase("http://www.mmbase.org/dtd/application_1_0.dtd"))
	              returnSource = new InputSource(this.getClass().getResourceAsStream("/dtd/application_1_0.dtd"));
	           if(systemId.equalsIgnoreCase("http://www.mmbase.org/dtd/application_1_1.dtd"))
                      returnSource = new InputSource(this.getClass().getResourceAsStream("/dtd/application_1_1.dtd"));
	           if(systemId.equalsIgnoreCase("http://www.mmbase.org/dtd/wizard-schema_1_0.dtd"))
                      returnSource = new InputSource(this.getClass().getResourceAsStream("/dtd/wizard-schema_1_0.dtd"));
                   
                }   catch (Exception e) {
                    e.printStackTrace();      
                }
                // Comparison ignores case. A null result lets the SAX parser resolve the entity
                // itself, as for any other system id or when a null systemId makes the comparison
                // throw.
                return returnSource;
        }
}
