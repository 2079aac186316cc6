// Stand-in for the game's button: a click on an active button presses it.
package net.minecraft;

public final class class_4185 extends Widget {
    @FunctionalInterface
    public interface PressAction {
        void onPress(class_4185 button);
    }

    private final PressAction onPress;

    private class_4185(class_2561 message, PressAction onPress, int x, int y, int width, int height) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) {
        return new Builder(message, onPress);
    }

    @Override
    void onClick() {
        onPress.onPress(this);
    }

    public static final class Builder {
        private final class_2561 message;
        private final PressAction onPress;
        /**
         * Without method_46434 a button is 0 by 0 here, while the game's builder defaults to 150
         * by 20.
         */
        private int x;
        private int y;
        private int width;
        private int height;

        private Builder(class_2561 message, PressAction onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, onPress, x, y, width, height);
        }
    }
}
