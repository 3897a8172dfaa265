/*
 * Creates a RewardInfo for an item type and amount.
 */
package stickman.adventure.shadow.game;

public final class RewardFactory {

    private RewardFactory() {
    }

    public static RewardInfo create(String itemType, int amount) {
        return new RewardInfo(itemType, amount);
    }
}
