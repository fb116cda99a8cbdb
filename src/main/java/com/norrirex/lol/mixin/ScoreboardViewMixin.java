/*
 * Lets VisualExtras reshape what class_329 draws. In method_1757 it adjusts the two int values
 * returned by class_332.method_51421 and method_51443, the fifth argument of method_25294 and the
 * objective title. In method_55439 it relabels entry names and can blank their scores. Each hook
 * passes the original value in and uses whatever VisualExtras returns, so the defaults come from
 * those VisualExtras methods.
 */
package com.norrirex.lol.mixin;

import com.norrirex.lol.VisualExtras;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.class_2561;
import net.minecraft.class_329;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(class_329.class)
abstract class ScoreboardViewMixin {
	private static final String SIDEBAR =
		"renderScoreboardSidebar(Lnet/minecraft/client/gui/DrawContext;Lnet/minecraft/scoreboard/ScoreboardObjective;)V";

	@ModifyExpressionValue(
		method = "method_1757(Lnet/minecraft/class_332;Lnet/minecraft/class_266;)V",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_51421()I")
	)
	private int norrirex$boardWidth(int width) {
		return VisualExtras.boardWidth(width);
	}

	@ModifyExpressionValue(
		method = "method_1757(Lnet/minecraft/class_332;Lnet/minecraft/class_266;)V",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_51443()I")
	)
	private int norrirex$boardHeight(int height) {
		return VisualExtras.boardHeight(height);
	}

	/**
	 * Index 4 is the fifth int argument. Because no ordinal is given, every method_25294 call
	 * inside method_1757 is affected.
	 */
	@ModifyArg(
		method = "method_1757(Lnet/minecraft/class_332;Lnet/minecraft/class_266;)V",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V"),
		index = 4
	)
	private int norrirex$boardBackground(int background) {
		return VisualExtras.boardBackground(background);
	}

	@ModifyExpressionValue(
		method = "method_1757(Lnet/minecraft/class_332;Lnet/minecraft/class_266;)V",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_266;method_1114()Lnet/minecraft/class_2561;")
	)
	private class_2561 norrirex$boardTitle(class_2561 title) {
		return VisualExtras.scoreboardLabel(title);
	}

	@ModifyExpressionValue(
		method = "method_55439",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_268;method_1142(Lnet/minecraft/class_270;Lnet/minecraft/class_2561;)Lnet/minecraft/class_5250;"
		)
	)
	private class_5250 norrirex$boardName(class_5250 name) {
		class_2561 label = VisualExtras.scoreboardLabel(name);
		// When scoreboardLabel returns the same instance, the original class_5250 is kept. A
		// different class_2561 goes through method_27661, because this call site must yield a
		// class_5250.
		return label == name ? name : label.method_27661();
	}

	@ModifyExpressionValue(
		method = "method_55439",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_9011;method_55386(Lnet/minecraft/class_9022;)Lnet/minecraft/class_5250;"
		)
	)
	private class_5250 norrirex$boardScore(class_5250 score) {
		// When scores are hidden, the score text is replaced by the result of
		// class_2561.method_43473().
		return VisualExtras.hideScores() ? class_2561.method_43473() : score;
	}
}
