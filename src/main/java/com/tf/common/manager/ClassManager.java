package com.tf.common.manager;

/**
 * Loads classes by name for the function table.
 */
public class ClassManager {
    private static final ClassManager instance = new ClassManager();

    public static ClassManager getInstance() {
        return instance;
    }

    public Class loadClass(String name) throws ClassNotFoundException {
        // Class.forName uses this class's loader and runs the class's static initializers.
        return Class.forName(name);
    }
}
