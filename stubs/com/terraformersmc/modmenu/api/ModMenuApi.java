// Stand-in for Mod Menu's entrypoint type: the factory of a mod's settings screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /**
     * Abstract in this stub; in Mod Menu it is a default method whose factory returns null.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
