// Stand-in for the client's interaction manager: using the selected hotbar stack and swapping
// a screen slot with a hotbar slot. Each splash potion used is recorded as a throw.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class class_636 {
    /** Host side: a thrown potion and the pitch it was thrown at. */
    public record Throw(class_2960 potion, float pitch) {
    }

    private final List<Throw> thrown = new ArrayList<>();

    /**
     * Only a splash potion in the main hand is acted on, and nothing is returned, while the game's
     * method uses any item in either hand and returns an action result.
     */
    public void method_2919(class_746 player, class_1268 hand) {
        class_1661 inventory = player.method_31548();
        class_1799 stack = inventory.method_5438(inventory.method_67532());
        if (hand != class_1268.field_5808 || !stack.method_31574(class_1802.field_8436)) {
            return;
        }
        class_1844 contents = stack.method_58694(class_9334.field_49651);
        class_2960 potion = contents == null ? null : contents.comp_2378()
            .flatMap(class_6880::method_40230).map(class_5321::method_29177).orElse(null);
        stack.decrement();
        thrown.add(new Throw(potion, player.method_36455()));
    }

    public void method_2906(int syncId, int screenSlot, int hotbarSlot, class_1713 action, class_746 player) {
        if (syncId != player.field_7512.field_7763 || action != class_1713.field_7791) {
            return;
        }
        class_1661 inventory = player.method_31548();
        int index = player.field_7512.inventoryIndex(screenSlot);
        class_1799 moved = inventory.method_5438(index);
        inventory.setStack(index, inventory.method_5438(hotbarSlot));
        inventory.setStack(hotbarSlot, moved);
    }

    /** Host side: every throw so far, oldest first. */
    public List<Throw> thrown() {
        return Collections.unmodifiableList(thrown);
    }
}
