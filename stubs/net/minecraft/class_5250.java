// Stand-in for the game's mutable text: a literal and the formatting last applied.
package net.minecraft;

public final class class_5250 implements class_2561 {
    private final String literal;
    private class_124 formatting;

    class_5250(String literal) {
        this.literal = literal;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    /** Host side: the formatting a test or host can check. */
    public class_124 formatting() {
        return formatting;
    }

    @Override
    public String getString() {
        return literal;
    }
}
