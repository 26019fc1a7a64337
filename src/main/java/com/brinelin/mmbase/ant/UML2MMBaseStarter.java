/*
 * Hands its command-line arguments unchanged to Ant's launcher entry point.
 */
package com.brinelin.mmbase.ant;

import org.apache.tools.ant.Main;

public class UML2MMBaseStarter {
    public static void main(String[] args) {
        Main.main(args);
    }
}
