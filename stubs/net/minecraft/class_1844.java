// Stand-in for the game's potion contents component: the potion a stack holds.
package net.minecraft;

import java.util.Optional;

/**
 * Only the potion is held, while the game's component also has a custom colour, custom effects and
 * a custom name.
 */
public record class_1844(Optional<class_6880<class_1842>> comp_2378) {
    /** One item of the given kind holding the potion. */
    public static class_1799 method_57400(class_1792 item, class_6880<class_1842> potion) {
        class_1799 stack = new class_1799(item, 1);
        stack.set(class_9334.field_49651, new class_1844(Optional.of(potion)));
        return stack;
    }
}
