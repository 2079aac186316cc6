// Stand-in for the game's item type: only its shown name.
package net.minecraft;

public final class class_1792 {
    private final String name;

    public class_1792(String name) {
        this.name = name;
    }

    /** Host side: the name a stack of this item shows. */
    public String name() {
        return name;
    }
}
