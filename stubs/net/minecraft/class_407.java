// Stand-in for the game's ConfirmLinkScreen (class_407): asks before opening a link; "opening" prints it.
package net.minecraft;

import java.net.URI;

public class class_407 extends class_437 {
    private final class_437 parent;
    private final URI uri;
    private final boolean trusted;

    private class_407(class_437 parent, URI uri, boolean trusted) {
        super(trusted ? class_2561.method_48321("chat.link.confirmTrusted", "Do you want to open this link or copy it to your clipboard?")
                : class_2561.method_48321("chat.link.confirm", "Do you want to open the following website?"));
        this.parent = parent;
        this.uri = uri;
        this.trusted = trusted;
    }

    public static void method_61034(class_437 parent, URI uri, boolean trusted) {
        class_310.method_1551().method_1507(new class_407(parent, uri, trusted));
    }

    @Override protected void method_25426() {
        int y = field_22790 / 6 + 96, x = field_22789 / 2 - 155;
        button(x, y, "chat.link.open", "Open", () -> {
            // Prints the link to standard output; the game's Open button hands the link to the
            // operating system to open.
            System.out.println("[link] " + uri);
            method_25419();
        });
        button(x + 105, y, "chat.copy", "Copy to Clipboard", () -> {
            field_22787.field_1774.method_1455(uri.toString());
            method_25419();
        });
        button(x + 210, y, "gui.cancel", "Cancel", this::method_25419);
    }

    private void button(int x, int y, String key, String fallback, Runnable action) {
        method_37063(class_4185.method_46430(class_2561.method_48321(key, fallback), b -> action.run())
                .method_46434(x, y, 100, 20).method_46431());
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        center(context, field_22785, 70, 0xFFFFFFFF);
        center(context, class_2561.method_43470(uri.toString()), 90, 0xFFFFFFFF);
        if (!trusted) center(context, class_2561.method_48321("chat.link.warning",
                "Never open links from people that you don't trust!"), 110, 0xFFFFAA00);
    }

    private void center(class_332 context, class_2561 text, int y, int color) {
        context.method_27535(field_22793, text, (field_22789 - field_22793.method_27525(text)) / 2, y, color);
    }

    /** Escape, Cancel and both actions return to the screen that asked. */
    @Override public void method_25419() { field_22787.method_1507(parent); }
}
