/*
 * Widens the boolean result of class_310.method_27022. When the original result is false,
 * RenderModules.outline(entity) can turn it true, but a true result is never turned false.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.RenderModules;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
abstract class EntityOutlineMixin {
	@Inject(method = "method_27022", at = @At("RETURN"), cancellable = true)
	private void norrirex$localOutline(class_1297 entity, CallbackInfoReturnable<Boolean> callback) {
		// Because the original value is checked first, outline() is not consulted for entities
		// that already return true.
		if (!callback.getReturnValueZ() && RenderModules.outline(entity)) callback.setReturnValue(true);
	}
}
