package com.norrirex.lol.mixin;

import com.norrirex.lol.VisualExtras;

import net.minecraft.class_10042;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_922.class)
abstract class HitColorMixin {
	/**
	 * The mix colour tints the base model. While Hit Color runs, a hurt entity gets its colour
	 * in place of the vanilla one.
	 */
	@Inject(method = "method_62484", at = @At("RETURN"), cancellable = true)
	private void norrirex$hitColor(class_10042 state, CallbackInfoReturnable<Integer> callback) {
		if (state.field_53460 && VisualExtras.hitColorActive()) callback.setReturnValue(VisualExtras.hitColor());
	}
}
