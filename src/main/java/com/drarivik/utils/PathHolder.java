/*
 * Builds the app's folder paths under the external storage root and creates them all on request.
 * Each path ends in a slash so file names can be added directly, and ROOT is computed once when
 * the class loads.
 */
package com.drarivik.utils;

import android.os.Environment;

import java.io.File;

public class PathHolder {
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/drarivik/";
    public static final String SYSTEM = ROOT + "system/";
    public static final String TEMP = ROOT + "temp/";
    public static final String IMAGE_LOADER_PATH = ROOT + "imageloader/";
    public static final String POST_CACHE = ROOT + "postcache/";

    public static void mkAllPath() {
        for (String path : new String[]{SYSTEM, TEMP, IMAGE_LOADER_PATH, POST_CACHE}) {
            new File(path).mkdirs();
        }
    }
}
