// Stand-in for the game's key binding: a bound key, presses counted until read, and the
// code-to-binding lookup that a key press goes through.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private static final Map<Integer, class_304> BY_CODE = new HashMap<>();

    private final String translationKey;
    private final class_11900 category;
    private class_3675.class_306 boundKey;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.category = category;
        this.boundKey = type.method_1447(code);
        ALL.add(this);
        method_1426();
    }

    /** True once for each press received. */
    public boolean method_1436() {
        if (presses == 0) {
            return false;
        }
        presses--;
        return true;
    }

    public void method_1422(class_3675.class_306 key) {
        boundKey = key;
    }

    public static void method_1426() {
        BY_CODE.clear();
        for (class_304 binding : ALL) {
            BY_CODE.put(binding.boundKey.code(), binding);
        }
    }

    /** Host side: a key press reaches the binding bound to its code. */
    public static void press(int code) {
        class_304 binding = BY_CODE.get(code);
        if (binding != null) {
            binding.presses++;
        }
    }

    /** Host side. */
    public String translationKey() {
        return translationKey;
    }

    /** Host side. */
    public class_11900 category() {
        return category;
    }

    /** Host side. */
    public int boundCode() {
        return boundKey.code();
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
