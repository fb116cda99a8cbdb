// Stand-in for the game's RaycastContext (class_3959): a segment plus which shapes and fluids stop it.
package net.minecraft;

public class class_3959 {
    final class_243 start, end;
    final class_3960 shapeType;
    final class_242 fluidHandling;
    final class_3726 shapeContext;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this(start, end, shapeType, fluidHandling, entity == null ? class_3726.method_16194() : class_3726.method_16195(entity));
    }
    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_3726 context) {
        this.start = start; this.end = end; this.shapeType = shapeType; this.fluidHandling = fluidHandling; this.shapeContext = context;
    }

    /** Which block shape the ray tests: COLLIDER field_17558, OUTLINE field_17559. */
    public enum class_3960 { field_17558, field_17559 }

    /** Which fluids stop the ray: NONE field_1348, SOURCE_ONLY field_1345, ANY field_1347. */
    public enum class_242 {
        /**
         * Only three modes exist here; the game's fluid handling also has a water-only mode.
         */
        field_1348, field_1345, field_1347;

        boolean handled(class_3610 f) {
            return switch (this) {
                case field_1348 -> false;
                case field_1345 -> f.method_15771();
                case field_1347 -> !f.method_15769();
            };
        }
    }
}
