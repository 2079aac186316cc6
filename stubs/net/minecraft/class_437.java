// Stand-in for the game's screen: title, size, children, focus, and key, click and render routing.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    private final List<Widget> children = new ArrayList<>();
    private Widget focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Host side: what the client's setScreen does before showing the screen. */
    void init(class_310 client, class_327 textRenderer, int width, int height) {
        field_22787 = client;
        field_22793 = textRenderer;
        field_22789 = width;
        field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends Widget> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37067() {
        children.clear();
        focused = null;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25393() {
    }

    /** Escape closes the screen; any other key goes to the focused child. */
    public boolean method_25404(class_11908 key) {
        // Escape always closes the screen here, while the game first asks shouldCloseOnEsc and
        // also moves focus on Tab.
        if (key.method_74228() == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return focused != null && focused.keyPressed(key.method_74228());
    }

    /** The first child under the point that takes the click gets the focus. */
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        for (Widget child : children) {
            if (child.contains(click.comp_4798(), click.comp_4799()) && child.field_22763) {
                if (focused != null) {
                    focused.focused = false;
                }
                focused = child;
                child.focused = true;
                child.onClick();
                return true;
            }
        }
        return false;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (Widget child : children) {
            child.render(context, field_22793);
        }
    }

    /** Host side. */
    public List<Widget> children() {
        return Collections.unmodifiableList(children);
    }

    /** Host side: typed characters go to the focused child. */
    public void typeText(String text) {
        if (focused != null) {
            focused.typed(text);
        }
    }
}
