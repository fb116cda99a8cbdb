/*
 * Passes the class_8143 packet to InfoOverlays.onDamage at the end of class_634.method_49034,
 * after the method's own handling of that packet has already run.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.InfoOverlays;

import net.minecraft.class_634;
import net.minecraft.class_8143;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
abstract class DuelDamageMixin {
	@Inject(method = "method_49034", at = @At("TAIL"))
	private void norrirex$observeDamage(class_8143 packet, CallbackInfo callback) {
		InfoOverlays.onDamage(packet);
	}
}
