/*
 * Passes the attacking player and the target to InfoOverlays.onAttack each time the injected
 * class_636 method is about to call class_1657.method_7324.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.InfoOverlays;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_636.class)
abstract class AttackObservationMixin {
	@Inject(
		method = "method_2918",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_1657;method_7324(Lnet/minecraft/class_1297;)V"
		)
	)
	private void norrirex$observeAttack(class_1657 player, class_1297 target, CallbackInfo callback) {
		// Runs just before that call. It only reads the two values, and it neither cancels the
		// call nor changes its arguments.
		InfoOverlays.onAttack(player, target);
	}
}
