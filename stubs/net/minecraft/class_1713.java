// Stand-in for the game's SlotActionType (class_1713): the kinds of slot click a screen handler applies.
package net.minecraft;

public enum class_1713 {
    field_7790,  // PICKUP: left/right click, picks up, places or swaps with the cursor
    field_7794,  // QUICK_MOVE: shift-click between the container and the player part
    field_7791,  // SWAP: number key 0-8 or 40 (offhand) swaps with that inventory slot
    field_7796,  // CLONE
    field_7795,  // THROW: button 0 drops one, button 1 the whole stack
    field_7789,  // QUICK_CRAFT
    field_7793   // PICKUP_ALL: gathers matching stacks onto the cursor
}
