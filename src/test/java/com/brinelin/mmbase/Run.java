package com.brinelin.mmbase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a main method of the project and returns what it printed.
 */
public class Run {

    public interface Main {
        void run() throws Exception;
    }

    /** Runs the main method in this JVM, catching standard output. */
    public static String capturingOutput(Main main) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            main.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }

    /** Runs the class in a child JVM with the tests' class path, in the given directory. */
    public static String inChildJvm(File dir, String className, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), className));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;) {
            output.write(buffer, 0, n);
        }
        process.waitFor();
        return output.toString("UTF-8");
    }
}
