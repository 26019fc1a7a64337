/*
 * The example doing the part of the code generator host, which no registry serves: it reads the
 * model, hands MMBaseHelper to a generation template as $transform and merges the template.
 */
package com.brinelin.mmbase.example;

import com.brinelin.mmbase.uml.MMBaseHelper;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.andromda.core.mdr.MDRepositoryFacade;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * Merges a template over a model to standard output: <code>ExampleGenerator model.xmi template.vm</code>.
 */
public class ExampleGenerator {

    private ExampleGenerator() {
    }

    public static void main(String[] args) throws Exception {
        String modelName = args[0];
        String templateName = args[1];

        // The model is read as MMBasePackageHandler reads it.
        MDRepositoryFacade mdr = new MDRepositoryFacade();
        mdr.open();
        try {
            mdr.readModel(new File(modelName).toURL(), new String[] {"modules", "profiles"});

            MMBaseHelper transform = new MMBaseHelper();
            transform.setModel(mdr.getModel());

            // The template is loaded by Velocity's file loader from the working directory.
            Velocity.setProperty(Velocity.RUNTIME_LOG, "velocity1.log");
            Velocity.init();
            VelocityContext context = new VelocityContext();
            context.put("transform", transform);
            Template template = Velocity.getTemplate(templateName);

            Writer writer = new OutputStreamWriter(System.out, "UTF-8");
            template.merge(context, writer);
            writer.flush();
        } finally {
            mdr.close();
        }
    }
}
