// Stand-in for the game's Text (class_2561): content + style + appended siblings, with static factories.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public interface class_2561 {
    class_7417 method_10851();

    class_2583 method_10866();

    List<class_2561> method_10855();

    static class_5250 method_43470(String text) { return new class_5250(new class_7417.Literal(text)); }

    static class_5250 method_43473() { return method_43470(""); }

    static class_5250 method_43471(String key) { return new class_5250(new class_2588(key, null)); }

    static class_5250 method_43469(String key, Object... args) { return new class_5250(new class_2588(key, null, args)); }

    static class_5250 method_48321(String key, String fallback) { return new class_5250(new class_2588(key, fallback)); }

    /** Visits each styled run in order (own content, then siblings); stops at the first non-empty result. */
    default <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style) {
        class_2583 own = method_10866().method_27702(style);
        // The content arrives as one string in one style here, so Text arguments of a translation
        // lose their own styles; the game visits translatable content piece by piece, with each
        // Text argument keeping its own style.
        Optional<T> result = visitor.accept(own, method_10851().string());
        if (result.isPresent()) return result;
        for (class_2561 sibling : method_10855()) {
            result = sibling.method_27658(visitor, own);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    /** Plain string with translations resolved through class_2477. */
    default String getString() {
        StringBuilder out = new StringBuilder();
        method_27658((style, text) -> {
            out.append(text);
            return Optional.empty();
        }, class_2583.field_24360);
        return out.toString();
    }

    default class_5250 method_27661() {
        class_5250 copy = new class_5250(method_10851());
        copy.method_10862(method_10866());
        for (class_2561 sibling : method_10855()) copy.method_10852(sibling.method_27661());
        return copy;
    }

    /** Receives one styled run of text. */
    @FunctionalInterface
    interface class_5246<T> {
        Optional<T> accept(class_2583 style, String text);
    }
}
