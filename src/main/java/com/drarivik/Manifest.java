/*
 * Permission name constants for this package, each holding the full platform permission string, so
 * code can refer to it by field instead of a literal.
 */
package com.drarivik;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String CONNECTIVITY_INTERNAL = "android.permission.CONNECTIVITY_INTERNAL";
        public static final String DELETE_PACKAGES = "android.permission.DELETE_PACKAGES";
        public static final String INSTALL_PACKAGES = "android.permission.INSTALL_PACKAGES";
        public static final String WRITE_SECURE_SETTINGS = "android.permission.WRITE_SECURE_SETTINGS";
    }
}
