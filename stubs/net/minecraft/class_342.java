// Stand-in for the game's text field: text kept only when it passes the predicate and the
// maximum length, then handed to the changed listener; typing appends, Backspace removes.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

import org.lwjgl.glfw.GLFW;

public final class class_342 extends Widget {
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Predicate<String> predicate = text -> true;
    private Consumer<String> changedListener;
    private class_2561 placeholder;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /**
     * This setter and the colour and focus setters below ignore their argument, while the game's
     * text field uses them.
     */
    public void method_1858(boolean drawsBackground) {
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    public void method_1856(boolean focusUnlocked) {
    }

    public void method_1880(int maxLength) {
        // The current text is kept even when it is longer, while the game cuts it to the new
        // maximum.
        this.maxLength = maxLength;
    }

    public void method_1890(Predicate<String> predicate) {
        this.predicate = predicate;
    }

    public void method_1868(int color) {
    }

    public void method_1860(int color) {
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1852(String text) {
        // A text longer than the maximum is dropped here, while the game cuts it to the maximum
        // and keeps it.
        if (text.length() <= maxLength && predicate.test(text)) {
            this.text = text;
            if (changedListener != null) {
                changedListener.accept(text);
            }
        }
    }

    public String method_1882() {
        return text;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    @Override
    void onClick() {
    }

    @Override
    boolean keyPressed(int keyCode) {
        if (keyCode != GLFW.GLFW_KEY_BACKSPACE || !editable || text.isEmpty()) {
            return false;
        }
        method_1852(text.substring(0, text.length() - 1));
        return true;
    }

    @Override
    void typed(String typed) {
        for (char c : typed.toCharArray()) {
            if (editable) {
                // Characters are always added at the end, while the game inserts at the cursor.
                method_1852(text + c);
            }
        }
    }

    @Override
    void render(class_332 context, class_327 renderer) {
        class_2561 shown = text.isEmpty() && placeholder != null ? placeholder : class_2561.method_43470(text);
        context.method_51439(renderer, shown, method_46426() + 4, method_46427() + 6, 0xFFE0E0E0, true);
    }
}
