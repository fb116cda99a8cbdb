// Stand-in for the game's ActionResult (class_1269): the outcome of using an item or block.
package net.minecraft;

public interface class_1269 {
    class_1269 field_5811 = new Plain("PASS", false);
    class_1269 field_5814 = new Plain("FAIL", false);
    class_1269 field_5812 = new class_9860(class_9861.field_52427);
    class_1269 field_21466 = new class_9860(class_9861.field_52425);

    /** isAccepted */
    boolean method_23665();

    /** Where the hand swing for a success comes from; field_52427 means the client swings the hand itself. */
    enum class_9861 { field_52425, field_52426, field_52427 }

    record class_9860(class_9861 comp_2909) implements class_1269 {
        @Override public boolean method_23665() { return true; }
    }

    record Plain(String name, boolean accepted) implements class_1269 {
        @Override public boolean method_23665() { return accepted; }
    }
}
