package com.brinelin.mmbase.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import com.brinelin.mmbase.Run;
import com.brinelin.mmbase.modules.MMBasePackageHandlerTest;

public class UML2MMBaseStarterTest {

    @Test
    public void theStarterRunsThePackagesTargetOfBuildXml() throws Exception {
        // Ant's launcher ends its JVM, so the starter runs in a child JVM from the project root.
        String output = Run.inChildJvm(new File("."), UML2MMBaseStarter.class.getName(), "packages");

        assertTrue(output, output.contains("BUILD SUCCESSFUL"));
        assertEquals(Arrays.asList(MMBasePackageHandlerTest.DEFAULT_GENERATOR_LINES),
            MMBasePackageHandlerTest.generatorLines(output));
    }
}
