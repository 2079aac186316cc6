// Stand-in for the player's inventory screen handler: main inventory 9-35 keeps its index on
// screen, the hotbar 0-8 shows at 36-44.
package net.minecraft;

import java.util.OptionalInt;

public final class class_1703 {
    public int field_7763;
    private final class_1661 inventory;

    public class_1703(class_1661 inventory) {
        this.inventory = inventory;
    }

    public OptionalInt method_37418(class_1661 inventory, int index) {
        // Indices from 36 up give empty here, while the game's player screen handler has slots for
        // the armor and offhand indices.
        if (inventory != this.inventory || index < 0 || index >= 36) {
            return OptionalInt.empty();
        }
        return OptionalInt.of(index < 9 ? index + 36 : index);
    }

    /** Host side: the inventory index behind a screen slot. */
    public int inventoryIndex(int screenSlot) {
        return screenSlot >= 36 ? screenSlot - 36 : screenSlot;
    }
}
