// Stand-in for the game's Formatting (class_124): colour and format codes applied to text styles.
package net.minecraft;

public enum class_124 {
    field_1080(0xAAAAAA), // gray
    field_1067(null);     // bold

    final Integer color;

    class_124(Integer color) { this.color = color; }
}
