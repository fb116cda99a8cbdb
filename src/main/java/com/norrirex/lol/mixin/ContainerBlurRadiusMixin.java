/*
 * Replaces the Integer result of class_315.method_57703 with VisualExtras.inventoryBlur() whenever
 * that value is positive, returning before the original body runs.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.VisualExtras;

import net.minecraft.class_315;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_315.class)
abstract class ContainerBlurRadiusMixin {
	@Inject(method = "method_57703", at = @At("HEAD"), cancellable = true)
	private void norrirex$containerBlurRadius(CallbackInfoReturnable<Integer> callback) {
		int radius = VisualExtras.inventoryBlur();
		// At zero or below, the callback is left alone and the original method computes its own
		// value.
		if (radius > 0) callback.setReturnValue(radius);
	}
}
