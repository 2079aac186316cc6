// Stand-in for the game's registries: only the potion registry, holding the game's potions
// (class_1847) from the start, as after the game's bootstrap.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class class_7923 {
    public static final Registry<class_1842> field_41179 = new Registry<>();

    static {
        class_1847.bootstrap();
    }

    private class_7923() {
    }

    /** Ids in registration order; one entry object per value. */
    public static final class Registry<T> {
        private final Map<class_2960, class_6880<T>> byId = new LinkedHashMap<>();
        private final Map<T, class_6880<T>> byValue = new IdentityHashMap<>();

        public boolean method_10250(class_2960 id) {
            return byId.containsKey(id);
        }

        public T method_63535(class_2960 id) {
            class_6880<T> entry = byId.get(id);
            return entry == null ? null : entry.comp_349();
        }

        public class_6880<T> method_47983(T value) {
            return byValue.get(value);
        }

        public class_2960 method_10221(T value) {
            class_6880<T> entry = byValue.get(value);
            return entry == null ? null : entry.method_40230().get().method_29177();
        }

        public Set<class_2960> method_10235() {
            return Collections.unmodifiableSet(byId.keySet());
        }

        /** Host side: the game and other mods register their potions. */
        public class_6880<T> register(class_2960 id, T value) {
            // Registration works at any time and a repeated id replaces the old entry, while the
            // game's registry throws on a repeated id or once frozen.
            class_6880<T> entry = new class_6880<>(value, Optional.of(new class_5321<>(id)));
            byId.put(id, entry);
            byValue.put(value, entry);
            return entry;
        }
    }
}
