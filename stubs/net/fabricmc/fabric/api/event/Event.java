// Stand-in for Fabric API's event: listeners in registration order.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Has no invoker(), unlike Fabric API's abstract Event, which calls listeners through one.
 */
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Host side: the game runs these when the event happens. */
    public List<T> listeners() {
        return Collections.unmodifiableList(listeners);
    }
}
