/*
 * Finds the folder of unpacked game files, if there is one. create checks the "blob" folder under
 * the app's files folder, and basePath is the prefix that asset paths are appended to.
 */
package stickman.adventure.shadow.m;

import android.content.Context;

import java.io.File;

/**
 * Game files unpacked from a data blob into the app's storage; release builds read their files from
 * here instead of the APK.
 */
public final class BlobFile {

    /** Folder under the app's files folder that holds the unpacked blob. */
    private static final String FOLDER = "blob";

    /** Absolute path, ending in "/", that file paths are appended to. */
    public final String basePath;

    /**
     * Private so that every instance comes from create, which ensures the folder exists.
     */
    private BlobFile(String basePath) {
        this.basePath = basePath;
    }

    /**
     * The unpacked blob, or null when there is none (files then come from the APK).
     */
    public static BlobFile create(Context context) {
        File folder = new File(context.getFilesDir(), FOLDER);
        // Returns null when the folder is missing or is a plain file. The trailing "/" means
        // "a/b.png" becomes ".../blob/a/b.png".
        return folder.isDirectory() ? new BlobFile(folder.getAbsolutePath() + "/") : null;
    }
}
