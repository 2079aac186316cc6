/*
 * Holds the mod id used by other classes; common initialization does nothing.
 */
package com.pririro;

import net.fabricmc.api.ModInitializer;

public final class PririroMod implements ModInitializer {
    public static final String MOD_ID = "pririro";

    @Override
    public void onInitialize() {
    }
}
