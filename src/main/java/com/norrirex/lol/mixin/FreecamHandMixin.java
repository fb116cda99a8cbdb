/*
 * Cancels class_757.method_3172 at its head whenever RenderModules.freecamActive() is true, so
 * none of its body runs while freecam is on. Otherwise the method runs unchanged.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.RenderModules;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
abstract class FreecamHandMixin {
	@Inject(method = "method_3172", at = @At("HEAD"), cancellable = true)
	private void norrirex$hideHand(CallbackInfo callback) {
		if (RenderModules.freecamActive()) callback.cancel();
	}
}
