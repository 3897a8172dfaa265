/*
 * Static house-ad state that the world map reads. It stays disabled, with no ad, until some other
 * code sets the fields.
 */
package stickman.adventure.shadow.ads;

import com.badlogic.gdx.files.FileHandle;

/**
 * House-ad state read by the world map. Off, and empty, until something fills it.
 */
public class HouseAds {
    public static boolean enabled = false;
    public static HouseAd houseAd;
    /** Link the promotion opens. */
    public static String promotionUrl;
    /** Encoded store link of the full version (StoreDialog decodes it). */
    public static String storeKey;
    /** Picture of the full-version offer, or null. */
    public static FileHandle fullVersionImage;

    /**
     * The full-version picture, or null when there is none.
     */
    public static FileHandle getFullVersionImage() {
        // Returns the field as it stands; nothing is loaded here.
        return fullVersionImage;
    }
}
