// Stand-in for the game's potion: a name ("Fire Resistance") and its effects.
package net.minecraft;

import java.util.List;

public final class class_1842 {
    private final String name;
    private final List<class_1293> effects;

    public class_1842(String name, class_1293... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    public List<class_1293> method_8049() {
        return effects;
    }

    /** Host side: the name that follows "Splash Potion of". */
    public String name() {
        return name;
    }
}
