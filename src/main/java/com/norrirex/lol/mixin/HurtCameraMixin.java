/*
 * Cancels class_757.method_3198 at its head whenever VisualExtras.noHurtCam() is true, so its body
 * is skipped for that call. With the setting off, the method runs unchanged.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.VisualExtras;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
abstract class HurtCameraMixin {
	@Inject(method = "method_3198", at = @At("HEAD"), cancellable = true)
	private void norrirex$steady(CallbackInfo callback) {
		if (VisualExtras.noHurtCam()) callback.cancel();
	}
}
