package com.norrirex.lol.mixin;

import com.norrirex.lol.VisualExtras;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4184.class)
abstract class OrbitCameraMixin {
	@Shadow
	protected abstract void method_19325(float yaw, float pitch);

	/**
	 * Runs at TAIL like FreecamCameraMixin, so the Free Look rotation overrides the one
	 * method_19321 took from the player.
	 */
	@Inject(method = "method_19321", at = @At("TAIL"))
	private void norrirex$orbit(
		class_1937 area,
		class_1297 focusedEntity,
		boolean thirdPerson,
		boolean inverseView,
		float tickProgress,
		CallbackInfo callback
	) {
		if (!VisualExtras.orbitActive()) return;
		this.method_19325(VisualExtras.orbitYaw(), VisualExtras.orbitPitch());
	}
}
