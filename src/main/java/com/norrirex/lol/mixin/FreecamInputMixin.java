/*
 * While freecam is active, replaces the whole of class_743.method_3129. It sets field_54155 to
 * class_10185.field_54098 and field_55868 to class_241.field_1340, then cancels the original body.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.RenderModules;

import net.minecraft.class_10185;
import net.minecraft.class_241;
import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_743.class)
abstract class FreecamInputMixin extends class_744 {
	@Inject(method = "method_3129", at = @At("HEAD"), cancellable = true)
	private void norrirex$readCameraInput(CallbackInfo callback) {
		if (!RenderModules.freecamActive()) return;
		// Both fields are written before cancelling, because otherwise the values from the
		// previous tick would carry over into this one.
		this.field_54155 = class_10185.field_54098;
		this.field_55868 = class_241.field_1340;
		callback.cancel();
	}
}
