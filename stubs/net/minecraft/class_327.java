// Stand-in for the game's TextRenderer (class_327): fixed 6 px per character, 9 px lines, word wrapping.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Styles are ignored, so widths and wrapping use the plain string, unlike the game, where glyphs
 * differ in width, bold adds width and wrapped lines keep their styles.
 */
public class class_327 {
    public static final int CHAR_WIDTH = 6;
    public final int field_2000 = 9;

    public int method_1727(String text) { return CHAR_WIDTH * text.codePointCount(0, text.length()); }

    public int method_27525(class_2561 text) { return method_1727(text.getString()); }

    public int method_30880(class_5481 line) { return method_1727(line.string()); }

    /** The longest prefix (whole characters) that fits in width. */
    public String method_27523(String text, int width) {
        int chars = Math.max(0, width / CHAR_WIDTH);
        int count = text.codePointCount(0, text.length());
        return chars >= count ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Word-wraps to width; newlines break lines, words longer than a line are split. */
    public List<class_5481> method_1728(class_2561 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (method_1727(candidate) <= width) { line.setLength(0); line.append(candidate); continue; }
                if (!line.isEmpty()) add(lines, line.toString());
                line.setLength(0);
                while (method_1727(word) > width && width >= CHAR_WIDTH) {
                    String head = method_27523(word, width);
                    add(lines, head);
                    word = word.substring(head.length());
                }
                line.append(word);
            }
            add(lines, line.toString());
        }
        return lines;
    }

    private static void add(List<class_5481> lines, String line) {
        String value = line.stripTrailing();
        lines.add(() -> value);
    }
}
