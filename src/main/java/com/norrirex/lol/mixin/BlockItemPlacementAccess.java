/*
 * Exposes class_1747's method_7707 as an invoker that returns the class_2680 that method computes
 * for a given class_1750 context.
 */
package com.norrirex.lol.mixin;

import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1747.class)
public interface BlockItemPlacementAccess {
	@Invoker("method_7707")
	class_2680 norrirex$previewPlacement(class_1750 context);
}
