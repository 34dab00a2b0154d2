/*
 * Deletes a file or a whole directory tree, emptying each directory first because File.delete
 * fails on non-empty directories.
 */
package com.drarivik.utils;

import java.io.File;

public class FileUtils {
    /** 递归删除文件和文件夹 */
    public static void RecursionDeleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File f : children) {
                RecursionDeleteFile(f);
            }
        }
        file.delete();
    }
}
