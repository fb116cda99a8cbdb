/*
 * Exposes the boolean field_23232 of class_1536 through a read-only accessor.
 */
package com.norrirex.lol.mixin;

import net.minecraft.class_1536;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1536.class)
public interface FishingBiteAccess {
	@Accessor("field_23232")
	boolean norrirex$hasBite();
}
