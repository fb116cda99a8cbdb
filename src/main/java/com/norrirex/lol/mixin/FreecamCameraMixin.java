/*
 * After class_4184.method_19321 places the camera from the focused entity, overrides that result
 * while RenderModules.freecamActive() is true. It sets field_18719, then applies RenderModules'
 * yaw, pitch and position through the shadowed setters.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.RenderModules;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4184.class)
abstract class FreecamCameraMixin {
	@Shadow
	private boolean field_18719;

	@Shadow
	protected abstract void method_19322(class_243 pos);

	@Shadow
	protected abstract void method_19325(float yaw, float pitch);

	@Inject(method = "method_19321", at = @At("TAIL"))
	private void norrirex$position(
		class_1937 area,
		class_1297 focusedEntity,
		boolean thirdPerson,
		boolean inverseView,
		float tickProgress,
		CallbackInfo callback
	) {
		if (!RenderModules.freecamActive()) return;
		// This hook runs at TAIL, so these values replace what the original method computed for
		// the frame. When freecam is off, the camera keeps the original values.
		this.field_18719 = true;
		this.method_19325(RenderModules.cameraYaw(), RenderModules.cameraPitch());
		// Rotation is applied before position, and the position is taken at the current
		// tickProgress.
		this.method_19322(RenderModules.cameraPosition(tickProgress));
	}
}
