/*
 * While VisualExtras.orbitActive() is true, sends the local player's look deltas to
 * VisualExtras.orbitMouse and cancels class_1297.method_5872. Other entities are left untouched.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.VisualExtras;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
abstract class OrbitLookMixin {
	@Inject(method = "method_5872", at = @At("HEAD"), cancellable = true)
	private void norrirex$turnOrbit(double changeX, double changeY, CallbackInfo callback) {
		// FreecamLookMixin hooks the same point. If both modes are active, whichever handler runs
		// first cancels the call, and the other handler is not reached.
		if (!VisualExtras.orbitActive() || (Object)this != class_310.method_1551().field_1724) return;
		VisualExtras.orbitMouse(changeX, changeY);
		callback.cancel();
	}
}
