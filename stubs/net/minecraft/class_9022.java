// Stand-in for the game's scoreboard NumberFormat (class_9022): turns a score into the text shown beside its holder.
package net.minecraft;

public interface class_9022 {
    // The plain number.
    class_9022 DEFAULT = score -> class_2561.method_43470(Integer.toString(score));

    class_5250 format(int score);
}
