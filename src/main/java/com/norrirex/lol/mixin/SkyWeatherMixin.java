/*
 * Passes the float that class_638.method_8430 returns inside class_9975.method_74926 through
 * VisualExtras.precipitation, the same function WeatherRendererMixin applies.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.VisualExtras;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.class_9975;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_9975.class)
abstract class SkyWeatherMixin {
	@ModifyExpressionValue(
		method = "method_74926",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_8430(F)F")
	)
	private float norrirex$skyRain(float rain) {
		return VisualExtras.precipitation(rain);
	}
}
