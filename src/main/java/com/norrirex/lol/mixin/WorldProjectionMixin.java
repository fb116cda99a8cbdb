/*
 * Each time class_761.method_22710 starts, hands WorldProjection the world in
 * class_310.method_1551().field_1687, along with the camera, the position matrix and the basic
 * projection matrix. WorldProjection thus holds this frame's values before the rest of the method
 * runs.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.WorldProjection;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_761;
import net.minecraft.class_9779;
import net.minecraft.class_9922;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
abstract class WorldProjectionMixin {
	/** Captures the camera and view/projection matrices at the start of world rendering. */
	@Inject(method = "method_22710", at = @At("HEAD"))
	private void norrirex$captureView(
		class_9922 frameBuilder,
		class_9779 renderTickCounter,
		boolean blockOutlines,
		class_4184 camera,
		Matrix4f positionMatrix,
		Matrix4f basicProjectionMatrix,
		Matrix4f projectionMatrix,
		GpuBufferSlice terrainFog,
		Vector4f fogColor,
		boolean renderSky,
		CallbackInfo callback
	) {
		// Only basicProjectionMatrix is passed, not projectionMatrix, and the remaining arguments
		// are ignored. Nothing is cancelled.
		WorldProjection.capture(class_310.method_1551().field_1687, camera, positionMatrix, basicProjectionMatrix);
	}
}
