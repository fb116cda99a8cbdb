/*
 * Hands each event that reaches class_312.method_1601 to StatusHud.mouseButton, along with the
 * window handle, the value of click.comp_4801() and the action code.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.StatusHud;

import net.minecraft.class_11910;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
abstract class HudClickMixin {
	/**
	 * Counts the physical button press before vanilla handles it.
	 */
	@Inject(method = "method_1601", at = @At("HEAD"))
	private void norrirex$countPhysicalClick(long window, class_11910 click, int action, CallbackInfo callback) {
		// Nothing is cancelled, so the original method body still runs after this call.
		StatusHud.mouseButton(window, click.comp_4801(), action);
	}
}
