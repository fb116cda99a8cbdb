/*
 * After class_743.method_3129 has set field_54155, passes that value through
 * WorldHelpers.ledgeInput and stores the result back.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.WorldHelpers;

import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_743.class)
abstract class LedgeInputMixin extends class_744 {
	@Inject(method = "method_3129", at = @At("TAIL"))
	private void norrirex$assistLedge(CallbackInfo callback) {
		// This TAIL hook does not run on calls where FreecamInputMixin cancels the method at its
		// head.
		this.field_54155 = WorldHelpers.ledgeInput(this.field_54155);
	}
}
