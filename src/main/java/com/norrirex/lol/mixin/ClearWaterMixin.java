/*
 * After class_11403.method_42591 fills in the fog data, pushes its distances out to
 * VisualExtras.waterDistance(), capped at the view distance, and never pulls any value closer.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.VisualExtras;

import net.minecraft.class_11403;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_7285;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_11403.class)
abstract class ClearWaterMixin {
	@Inject(method = "method_42591", at = @At("TAIL"))
	private void norrirex$waterFog(
		class_7285 fog,
		class_4184 camera,
		class_638 world,
		float viewDistance,
		class_9779 renderTickCounter,
		CallbackInfo callback
	) {
		float distance = Math.min(viewDistance, VisualExtras.waterDistance());
		// Leaves the fog untouched when the capped distance would not extend field_60584, or when
		// it is zero or negative.
		if (distance <= fog.field_60584 || distance <= 0.0F) return;
		// With view distance 64, water distance 96 and field_60584 at 20, distance is 64, so
		// field_60582 rises to at least 32, field_60584 becomes 64 and the last two fields become
		// at least 64.
		fog.field_60582 = Math.max(fog.field_60582, distance * 0.5F);
		fog.field_60584 = distance;
		fog.field_60099 = Math.max(fog.field_60099, distance);
		fog.field_60100 = Math.max(fog.field_60100, distance);
	}
}
