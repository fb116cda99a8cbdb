/*
 * Opens two members of class_465: the invoker calls method_64240 to get the class_1735 for the
 * given mouse coordinates, and the accessor reads field_2787.
 */
package com.norrirex.lol.mixin;

import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_465.class)
public interface InventoryHoverAccess {
	@Invoker("method_64240")
	class_1735 norrirex$slotAt(double mouseX, double mouseY);

	@Accessor("field_2787")
	class_1735 norrirex$focusedSlot();
}
