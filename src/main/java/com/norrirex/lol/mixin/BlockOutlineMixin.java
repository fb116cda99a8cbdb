package com.norrirex.lol.mixin;

import com.norrirex.lol.VisualExtras;

import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_761.class)
abstract class BlockOutlineMixin {
	/**
	 * The first int argument of method_22712 is the outline colour; Block Overlay replaces it
	 * while it runs and passes it through otherwise.
	 */
	@ModifyVariable(method = "method_22712", at = @At("HEAD"), argsOnly = true, ordinal = 0)
	private int norrirex$outlineColor(int color) {
		return VisualExtras.outlineColor(color);
	}
}
