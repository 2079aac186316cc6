/*
 * Gives the mod-menu integration a factory that builds the configuration screen through its
 * constructor, so each request creates a new screen.
 */
package com.pririro;

import com.pririro.ui.PririroConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class PririroModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return PririroConfigScreen::new;
    }
}
