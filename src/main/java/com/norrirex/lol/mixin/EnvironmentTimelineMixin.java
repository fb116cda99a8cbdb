/*
 * Tags each class_12205.class_12314 builder with whether the world given to method_76418 returns
 * true from method_8608, and exposes that flag through VisualExtras.ClientEnvironmentBuilder. When
 * method_76420 later calls method_76419, a flagged builder whose attribute VisualExtras.isVisual
 * accepts gets its LongSupplier wrapped by VisualExtras.clock. WeatherAttributesMixin reads the
 * same flag, so method_76418 must run first for either substitution to apply.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.VisualExtras;

import java.util.function.LongSupplier;

import net.minecraft.class_12197;
import net.minecraft.class_12205;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(class_12205.class_12314.class)
abstract class EnvironmentTimelineMixin implements VisualExtras.ClientEnvironmentBuilder {
	@Unique
	private boolean norrirex$client;

	@Override
	public boolean norrirex$isClientBuilder() {
		return this.norrirex$client;
	}

	@Inject(method = "method_76418", at = @At("HEAD"))
	private void norrirex$markWorld(class_1937 world, CallbackInfoReturnable<class_12205.class_12314> callback) {
		this.norrirex$client = world.method_8608();
	}

	@ModifyArgs(
		method = "method_76420",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_12205$class_12314;method_76419(Lnet/minecraft/class_6880;Lnet/minecraft/class_12197;Ljava/util/function/LongSupplier;)V"
		)
	)
	private void norrirex$visualTime(Args args) {
		class_12197<?> attribute = args.get(1);
		// Unflagged builders and attributes that isVisual rejects keep their original clock.
		if (!this.norrirex$client || !VisualExtras.isVisual(attribute)) return;
		LongSupplier clock = args.get(2);
		args.set(2, VisualExtras.clock(clock));
	}
}
