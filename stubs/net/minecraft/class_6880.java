// Stand-in for the game's registry entry: a value and its key.
package net.minecraft;

import java.util.Optional;

public record class_6880<T>(T comp_349, Optional<class_5321<T>> method_40230) {
}
