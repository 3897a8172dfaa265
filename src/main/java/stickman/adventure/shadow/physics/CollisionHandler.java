/*
 * Adapts collision rules to the Filter interface through a default method.
 */
package stickman.adventure.shadow.physics;

/**
 * A rule for one ordered pair of body types; CollisionManager calls it as a Filter on the owner of
 * the second body. Returning false disables the contact.
 */
public interface CollisionHandler extends Filter {
    boolean handle(Object target);

    @Override
    default boolean accept(Object model) {
        // Implementations write only handle; accept forwards to it unchanged.
        return handle(model);
    }
}
