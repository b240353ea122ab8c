package com.kk.browser.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the default start page that ships in assets/startpage (the grids' JSON files, their icons
 * and the search engine icons) in place under files/startpage, where the launcher reads it. A
 * homepage package from the server is later unzipped over it.
 */
public final class StartPageInstaller {

    public static void install(Context context) {
        try {
            copy(context.getAssets(), "startpage", new File(FilePaths.getFilesDirPath(context)));
        } catch (IOException e) {
            // A failure is only logged. Files copied before it stay in place.
            DebugLog.debug("StartPageInstaller failed: " + e.getMessage());
        }
    }

    /**
     * Copies the asset at path, a file or a whole folder, to the same path under dest.
     */
    private static void copy(AssetManager assets, String path, File dest) throws IOException {
        // A file lists no names, and that is how a file is told from a folder here.
        String[] names = assets.list(path);
        if (names == null || names.length == 0) {
            File file = new File(dest, path);
            file.getParentFile().mkdirs();
            InputStream in = assets.open(path);
            // FileOutputStream replaces a file that is already there, so reinstalling overwrites
            // earlier copies.
            OutputStream out = new FileOutputStream(file);
            try {
                FileNameUtils.copy(in, out);
            } finally {
                in.close();
                out.close();
            }
        } else {
            for (String name : names) {
                // Asset paths always use "/". The full asset path is kept under dest, so
                // "startpage/a.json" lands at dest/startpage/a.json.
                copy(assets, path + "/" + name, dest);
            }
        }
    }
}
