/*
 * Routes the float returned by method_8430 through VisualExtras.precipitation at two places in
 * class_9976. In method_62315 it is read from a class_1937, and in method_62319 from a class_638.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.VisualExtras;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.class_9976;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_9976.class)
abstract class WeatherRendererMixin {
	@ModifyExpressionValue(
		method = "method_62315",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_8430(F)F")
	)
	private float norrirex$precipitation(float strength) {
		return VisualExtras.precipitation(strength);
	}

	@ModifyExpressionValue(
		method = "method_62319",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_8430(F)F")
	)
	private float norrirex$rainDrops(float strength) {
		// Both hooks use the same function, so a given input yields the same adjusted value in
		// both places.
		return VisualExtras.precipitation(strength);
	}
}
