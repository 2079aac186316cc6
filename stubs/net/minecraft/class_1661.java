// Stand-in for the player's inventory: 36 stacks, hotbar 0-8 then main 9-35, and the selected hotbar slot.
package net.minecraft;

import java.util.Arrays;

public final class class_1661 {
    /**
     * Only 36 stacks are held, while the game's player inventory also has armor and offhand slots.
     */
    private final class_1799[] stacks = new class_1799[36];
    private int selected;

    public class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public class_1799 method_5438(int index) {
        return stacks[index];
    }

    public int method_67532() {
        return selected;
    }

    public void method_61496(int slot) {
        selected = slot;
    }

    /** Host side. */
    public void setStack(int index, class_1799 stack) {
        stacks[index] = stack;
    }
}
