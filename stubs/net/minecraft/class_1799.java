// Stand-in for the game's item stack: item, count and components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public boolean method_31574(class_1792 item) {
        return !method_7960() && this.item == item;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) {
        return (T) components.get(type);
    }

    /** The name as the game shows it, such as "Splash Potion of Fire Resistance". */
    public class_2561 method_7964() {
        // On the empty stack this throws, because its item is null, while the game's empty stack
        // still gives a name.
        class_1844 contents = method_58694(class_9334.field_49651);
        String name = item.name();
        if (contents != null && contents.comp_2378().isPresent()) {
            name += " of " + contents.comp_2378().get().comp_349().name();
        }
        return class_2561.method_43470(name);
    }

    /** Host side. */
    public <T> void set(class_9331<T> type, T value) {
        components.put(type, value);
    }

    /** Host side: using an item takes one away. */
    public void decrement() {
        count--;
    }
}
