/*
 * While freecam is active, sends the local player's look deltas to RenderModules.look and cancels
 * class_1297.method_5872, so that method's body does not run for the player.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.RenderModules;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
abstract class FreecamLookMixin {
	@Inject(method = "method_5872", at = @At("HEAD"), cancellable = true)
	private void norrirex$turnCamera(double changeX, double changeY, CallbackInfo callback) {
		// Only the instance equal to class_310.method_1551().field_1724 is affected. Every other
		// entity falls through to the original method.
		if (!RenderModules.freecamActive() || (Object)this != class_310.method_1551().field_1724) return;
		RenderModules.look(changeX, changeY);
		callback.cancel();
	}
}
