/*
 * While RenderModules.fullbright() is true, replaces with 1.0 the float passed to the fourth
 * putFloat call (ordinal 3, counting from zero) in class_765.method_3313. Otherwise it passes the
 * value through.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.RenderModules;

import net.minecraft.class_765;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(class_765.class)
abstract class FullbrightMixin {
	@ModifyArg(
		method = "method_3313",
		at = @At(
			value = "INVOKE",
			ordinal = 3,
			remap = false,
			target = "Lcom/mojang/blaze3d/buffers/Std140Builder;putFloat(F)Lcom/mojang/blaze3d/buffers/Std140Builder;"
		),
		index = 0
	)
	private float norrirex$lightmapBrightness(float brightness) {
		// Only that one call site changes, and the other putFloat values keep their original
		// values.
		return RenderModules.fullbright() ? 1.0F : brightness;
	}
}
