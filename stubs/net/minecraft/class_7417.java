// Stand-in for the game's TextContent (class_7417): what a text holds itself (a literal or a translation).
package net.minecraft;

public interface class_7417 {
    /** The content as a plain string (translations resolved). */
    String string();

    record Literal(String text) implements class_7417 {
        @Override public String string() { return text; }
    }
}
