// Stand-in for the client's player: inventory, screen handler, pitch and active effects.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_746 {
    private final class_1661 inventory = new class_1661();
    public final class_1703 field_7512 = new class_1703(inventory);
    private final Map<class_6880<class_1291>, class_1293> effects = new HashMap<>();
    private float pitch;

    public class_1661 method_31548() {
        return inventory;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** The active effect of this type, or null. */
    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    /** Host side. */
    public void setActiveEffect(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
    }

    /** Host side. */
    public void clearActiveEffects() {
        effects.clear();
    }
}
