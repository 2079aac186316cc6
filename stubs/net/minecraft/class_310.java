// Stand-in for the game client: the player, the interaction manager and the current screen.
// Host side, tick() ends a client tick the way the game does for Fabric's tick event.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public final class class_310 {
    /** Host side: the window's scaled size (1920x1080 at GUI scale 2). */
    public static final int SCALED_WIDTH = 960;
    public static final int SCALED_HEIGHT = 540;

    public class_746 field_1724 = new class_746();
    public class_636 field_1761 = new class_636();
    private final class_327 textRenderer = new class_327();
    private class_437 screen;

    /** Opens a screen at the window's scaled size; null closes the current one. */
    public void method_1507(class_437 screen) {
        // The old screen's removed() is never called here, and null just clears the screen, while
        // the game calls removed() and opens its title screen when no world is loaded.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, textRenderer, SCALED_WIDTH, SCALED_HEIGHT);
        }
    }

    /** Host side. */
    public class_437 currentScreen() {
        return screen;
    }

    /** Host side: one client tick, then every END_CLIENT_TICK listener. */
    public void tick() {
        if (screen != null) {
            screen.method_25393();
        }
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }
}
