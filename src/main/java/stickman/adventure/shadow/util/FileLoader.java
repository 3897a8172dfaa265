/*
 * Fetches a URL into local storage with five-second connect and read timeouts, and logs and
 * returns null on any failure.
 */
package stickman.adventure.shadow.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.net.URL;
import java.net.URLConnection;

public final class FileLoader {

    /**
     * Downloads the URL into a local file named after it; null when that fails. Blocks, so it is
     * run on its own thread.
     */
    public static FileHandle load(String url) {
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Named by the URL's hash in hex, so the same URL always lands in the same file.
            FileHandle file = Gdx.files.local("download/" + Integer.toHexString(url.hashCode()));
            // append false replaces any earlier download.
            file.write(conn.getInputStream(), false);
            return file;
        } catch (Exception e) {
            System.out.println("FileLoader " + url + " " + e);
            return null;
        }
    }
}
