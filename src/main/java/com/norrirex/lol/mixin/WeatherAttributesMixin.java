/*
 * For each method_76431 call inside class_12316.method_76430, replaces its second argument with
 * VisualExtras.visualWeather of that argument. This happens only when the builder carries
 * EnvironmentTimelineMixin's flag and the attribute passes VisualExtras.isVisual.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.VisualExtras;

import net.minecraft.class_12197;
import net.minecraft.class_12205;
import net.minecraft.class_12316;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(class_12316.class)
abstract class WeatherAttributesMixin {
	@ModifyArgs(
		method = "method_76430",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_12316;method_76431(Lnet/minecraft/class_12205$class_12314;Lnet/minecraft/class_12316$class_12317;Lnet/minecraft/class_12197;)V"
		)
	)
	private static void norrirex$visualWeather(Args args) {
		class_12205.class_12314 builder = args.get(0);
		class_12197<?> attribute = args.get(2);
		// The cast holds because EnvironmentTimelineMixin makes every class_12205.class_12314
		// implement ClientEnvironmentBuilder. Unflagged builders and attributes that isVisual
		// rejects keep the original argument.
		if (!((VisualExtras.ClientEnvironmentBuilder)builder).norrirex$isClientBuilder() || !VisualExtras.isVisual(attribute)) return;
		args.set(1, VisualExtras.visualWeather(args.get(1)));
	}
}
