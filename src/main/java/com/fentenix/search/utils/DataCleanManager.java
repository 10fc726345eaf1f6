/*
 * Empties the app's internal and external cache folders depth first and leaves both top folders in
 * place.
 */
package com.fentenix.search.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存：内部与外部缓存目录里的全部文件
 */
public class DataCleanManager {

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        // getExternalCacheDir gives null when there is no external storage, and listFiles gives
        // null for a plain file, which ends the recursion.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Contents go first, because File.delete fails on a folder that is not empty.
            deleteDir(child);
            child.delete();
        }
    }
}
