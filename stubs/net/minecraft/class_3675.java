// Stand-in for the game's input keys: key codes (GLFW's) and their shown names.
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    public enum class_307 {
        field_1668;

        public class_306 method_1447(int code) {
            return new class_306(code);
        }
    }

    public record class_306(int code) {
        /** A printable key shows its character (76 is "L"); others show their code. */
        public class_2561 method_27445() {
            // Space and other keys show "Key" and their code here, while the game shows key names.
            return class_2561.method_43470(code > 32 && code <= 96 ? String.valueOf((char) code) : "Key " + code);
        }
    }
}
