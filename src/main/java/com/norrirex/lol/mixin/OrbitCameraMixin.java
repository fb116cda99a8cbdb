package com.norrirex.lol.mixin;

import com.norrirex.lol.VisualExtras;

import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(class_4184.class)
abstract class OrbitCameraMixin {
	/**
	 * Ordinal 0 is the rotation method_19321 takes from the focused entity. The third-person
	 * camera is then moved back along it, so the Free Look angles circle the player.
	 */
	@ModifyArgs(
		method = "method_19321",
		at = @At(value = "INVOKE", ordinal = 0, target = "Lnet/minecraft/class_4184;method_19325(FF)V")
	)
	private void norrirex$orbit(Args args) {
		if (!VisualExtras.orbitActive()) return;
		args.set(0, VisualExtras.orbitYaw());
		args.set(1, VisualExtras.orbitPitch());
	}
}
