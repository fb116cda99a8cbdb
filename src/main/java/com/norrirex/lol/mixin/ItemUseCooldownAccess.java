/*
 * Exposes two int fields of class_310. field_1752 can be both read and written, while field_1771
 * can only be read.
 */
package com.norrirex.lol.mixin;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_310.class)
public interface ItemUseCooldownAccess {
	@Accessor("field_1752")
	int norrirex$getItemUseCooldown();

	@Accessor("field_1752")
	void norrirex$setItemUseCooldown(int value);

	@Accessor("field_1771")
	int norrirex$getAttackCooldown();
}
