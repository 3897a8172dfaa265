/*
 * Holds one house ad's picture.
 */
package stickman.adventure.shadow.ads;

import com.badlogic.gdx.files.FileHandle;

/**
 * A house ad: the picture shown as the promotion on the world map.
 */
public class HouseAd {
    public FileHandle image;
}
