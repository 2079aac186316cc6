// Stand-in for the game's draw context: draws nothing, records the texts and items drawn so a
// host or test can read what a screen shows.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_332 {
    public record DrawnItem(class_1799 stack, int x, int y) {
    }

    public final List<String> texts = new ArrayList<>();
    public final List<DrawnItem> items = new ArrayList<>();

    /**
     * Nothing is painted here, while the game's fill draws the rectangle.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        texts.add(text.getString());
    }

    public void method_51427(class_1799 stack, int x, int y) {
        items.add(new DrawnItem(stack, x, y));
    }

    public void method_51438(class_327 renderer, class_2561 text, int x, int y) {
        texts.add(text.getString());
    }
}
