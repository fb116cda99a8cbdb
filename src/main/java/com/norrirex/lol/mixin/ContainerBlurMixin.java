/*
 * At the head of class_465.method_25420, calls graphics.method_71278 whenever
 * VisualExtras.inventoryBlur() is positive. ContainerBlurRadiusMixin reads the same setting to
 * supply the radius.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.VisualExtras;

import net.minecraft.class_332;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_465.class)
abstract class ContainerBlurMixin {
	@Inject(method = "method_25420", at = @At("HEAD"))
	private void norrirex$blurContainer(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo callback) {
		// A zero or negative setting skips the call, and the method then runs unchanged.
		if (VisualExtras.inventoryBlur() > 0) graphics.method_71278();
	}
}
