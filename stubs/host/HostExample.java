// The short example that plays the host's part on the stand-ins: the loader starts the mod, the
// player gets the stacks named on the command line, the throw key is pressed once and the game
// ticks until the sequence ends, then Mod Menu opens the settings screen and it is drawn once.
package host;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1661;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_636;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * Fills the named inventory slots with splash potions from SLOT=POTION_ID arguments (exiting with
 * status 2 on the first bad one), launches the loader, presses the first registered key, and ticks
 * until pitch leaves 90 or 300 ticks pass, printing each new throw. It then opens the "modmenu"
 * entrypoint's settings screen with a null parent and prints the texts it draws.
 */
public final class HostExample {
    private static final Pattern ARGUMENT = Pattern.compile("(\\d{1,9})=(.+)");
    private static final int MAX_TICKS = 300;

    private HostExample() {
    }

    public static void main(String[] args) throws Exception {
        class_310 client = new class_310();
        class_746 player = client.field_1724;
        class_1661 inventory = player.method_31548();
        for (String argument : args) {
            Matcher matcher = ARGUMENT.matcher(argument);
            if (!matcher.matches()) {
                fail("'" + argument + "' is not SLOT=POTION_ID");
            }
            int slot = Integer.parseInt(matcher.group(1));
            if (slot > 35) {
                fail("slot " + slot + " is not 0-35");
            }
            class_2960 id = class_2960.method_12829(matcher.group(2));
            if (id == null || !class_7923.field_41179.method_10250(id)) {
                fail("'" + matcher.group(2) + "' is not a registered potion id");
            }
            inventory.setStack(slot, class_1844.method_57400(class_1802.field_8436,
                class_7923.field_41179.method_47983(class_7923.field_41179.method_63535(id))));
        }

        FabricLoader.getInstance().launch();

        class_304 throwKey = KeyBindingHelper.registered().get(0);
        System.out.println("Pressing key " + throwKey.boundCode() + " (" + throwKey.translationKey() + ")");
        class_304.press(throwKey.boundCode());
        List<class_636.Throw> thrown = client.field_1761.thrown();
        int printed = 0;
        int tick = 0;
        do {
            client.tick();
            tick++;
            for (; printed < thrown.size(); printed++) {
                class_636.Throw t = thrown.get(printed);
                System.out.println("tick " + tick + ": threw " + t.potion() + " at pitch " + t.pitch());
            }
        } while (player.method_36455() == 90.0F && tick < MAX_TICKS);
        System.out.println("after: selected slot " + inventory.method_67532() + ", pitch " + player.method_36455());

        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        client.method_1507(modMenu.getModConfigScreenFactory().create(null));
        class_332 context = new class_332();
        client.currentScreen().method_25394(context, 0, 0, 0.0F);
        System.out.println("settings screen: " + String.join(" | ", context.texts));
    }

    private static void fail(String message) {
        System.err.println("Bad argument: " + message + " (expected SLOT=POTION_ID, SLOT 0-35, 0-8 the hotbar)");
        System.exit(2);
    }
}
