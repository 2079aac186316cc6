// Stand-in for what the game's buttons and text fields share: bounds, message, active flag, focus.
package net.minecraft;

public abstract class Widget {
    public boolean field_22763 = true;
    boolean focused;
    /**
     * Position and size are fixed here, while the game's widgets can be moved and resized after
     * creation.
     */
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private class_2561 message;

    protected Widget(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public boolean method_25370() {
        return focused;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** Host side. */
    public class_2561 message() {
        return message;
    }

    boolean contains(double pointX, double pointY) {
        return pointX >= x && pointX < x + width && pointY >= y && pointY < y + height;
    }

    abstract void onClick();

    boolean keyPressed(int keyCode) {
        return false;
    }

    void typed(String text) {
    }

    void render(class_332 context, class_327 renderer) {
        context.method_51439(renderer, message, x + 4, y + 6, 0xFFFFFFFF, true);
    }
}
