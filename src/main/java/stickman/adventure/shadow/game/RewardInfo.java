/*
 * Immutable reward description that is Serializable so it can travel in an Android Bundle;
 * AdManager reads it back under "rewardMsg".
 */
package stickman.adventure.shadow.game;

import java.io.Serializable;

/**
 * A reward for watching a video ad: the item type and how many.
 */
public final class RewardInfo implements Serializable {

    /**
     * A fixed UID keeps the serialized form readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    public final String itemType;
    public final int amount;

    public RewardInfo(String itemType, int amount) {
        this.itemType = itemType;
        this.amount = amount;
    }
}
