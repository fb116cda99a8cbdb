/*
 * Registers four client modules and the movement and fishing logic behind them. Safe Walk and
 * Parkour share ledgeInput, which rewrites one movement input after probing for ground ahead of
 * the direction being pressed. Auto Fish is armed from the use-item callback when the player casts
 * by hand; its onTick then follows the bobber, reels on a bite and recasts while the same rod
 * stays in the same hand and slot. The playing check gates both paths, and Health only draws
 * hearts text.
 */
package com.norrirex.lol;

import com.norrirex.lol.mixin.FishingBiteAccess;

import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_10185;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1536;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.class_9334;
import net.minecraft.class_9779;

public final class WorldHelpers {
  private static final Ledge SAFE = new Ledge(true);
  private static final Ledge PARKOUR = new Ledge(false);
  private static final Fish FISH = new Fish();

  private WorldHelpers() {}

  static void register(List<NorrirexLol.NorrirexModule> modules) {
    modules.addAll(List.of(SAFE, PARKOUR, FISH, new Health()));
    // Only a manual use in the client world while Auto Fish runs gets through, since usingRod
    // excludes the module's own casts and reels. Old state is dropped first, and the module arms
    // only when no bobber is out and a rod is in that hand, so reeling in by hand leaves it idle.
    // PASS lets the use continue normally.
    UseItemCallback.EVENT.register((player, world, hand) -> {
      if (world.method_8608() && FISH.isRunning() && !FISH.usingRod
        && player instanceof class_746 local && local == class_310.method_1551().field_1724) {
        FISH.cancel();
        if (local.field_7513 == null
          && local.method_5998(hand).method_31574(class_1802.field_8378) && playing(class_310.method_1551(), local)) {
          FISH.arm(local, hand);
        }
      }
      return class_1269.field_5811;
    });
    // Opening any screen stops an armed fishing cycle.
    ScreenEvents.BEFORE_INIT.register((mc, screen, width, height) -> FISH.cancel());
  }

  static boolean conflictsWithMace(NorrirexLol.NorrirexModule module) {
    return module == SAFE || module == PARKOUR || module == FISH;
  }

  /**
   * Shared gate: a live non-spectator player that is the camera entity, with no screen open, the
   * game not paused, and neither freecam nor the mace module active.
   */
  private static boolean playing(class_310 mc, class_746 player) {
    return player != null && mc.field_1687 != null && player.method_5805() && !player.method_7325()
      && mc.method_1560() == player && mc.field_1755 == null && !mc.method_1493()
      && !RenderModules.freecamActive() && !GameplayModules.maceEngaged();
  }

  // Ledge walking / parkour --------------------------------------------

  private static final class Ledge extends NorrirexLol.NorrirexModule {
    /**
     * Horizontal distance in blocks ahead of the player where ground is probed, from 0.15 to 0.6.
     */
    final NorrirexLol.Setting lookAhead = new NorrirexLol.Setting("Edge Distance", 0.35, 0.15, 0.6, 0.05);
    final NorrirexLol.Setting restrict;

    Ledge(boolean walk) {
      super(walk ? "Safe Walk" : "Parkour",
        walk ? "Sneaks before an unsupported ledge using normal movement" : "Jumps when moving toward an unsupported ledge",
        NorrirexLol.Category.MOVEMENT);
      // For Safe Walk the second setting limits it to holding a block item in the main hand. For
      // Parkour it limits jumping to when forward is pressed, and it is on by default.
      restrict = walk ? new NorrirexLol.Setting("Blocks Only", 0, 0, 1, 1) : new NorrirexLol.Setting("Forward Only", 1, 0, 1, 1);
      addSetting(lookAhead);
      addSetting(restrict);
    }
  }

  public static class_10185 ledgeInput(class_10185 input) {
    // Nothing changes while the jump or sneak flags, the two fields assisted rewrites, are already
    // set.
    if ((!SAFE.isRunning() && !PARKOUR.isRunning()) || input.comp_3164() || input.comp_3163()) return input;
    class_310 mc = class_310.method_1551();
    class_746 player = mc.field_1724;
    if (playing(mc, player) && player.method_24828() && !player.method_31549().field_7479
      && !player.method_5765() && !player.method_6101() && !player.method_5799() && !player.method_5771()
      && !player.method_6128()) {
      // Opposing keys cancel, so forward is -1, 0 or 1 and left likewise. length is 1 for a single
      // key and about 1.414 on a diagonal.
      int forward = (input.comp_3159() ? 1 : 0) - (input.comp_3160() ? 1 : 0);
      int left = (input.comp_3161() ? 1 : 0) - (input.comp_3162() ? 1 : 0);
      double length = Math.hypot(forward, left);
      if (length == 0) return input;
      boolean safe = SAFE.isRunning()
        && (SAFE.restrict.value == 0 || player.method_6047().method_7909() instanceof class_1747);
      boolean jump = PARKOUR.isRunning() && (PARKOUR.restrict.value == 0 || forward > 0);
      if (!safe && !jump) return input;
      double yaw = Math.toRadians(player.method_36454());
      // Rotates the key direction by the yaw into a world vector. At yaw 0 with only forward
      // pressed, dx = 0 and dz = 1. Dividing by length keeps a diagonal from probing farther than
      // a straight move.
      double dx = (left * Math.cos(yaw) - forward * Math.sin(yaw)) / length;
      double dz = (left * Math.sin(yaw) + forward * Math.cos(yaw)) / length;
      // Safe Walk is checked first, so when both modules trigger on the same ledge, sneaking wins
      // over jumping.
      if (safe && unsupported(mc, player, dx, dz, SAFE.lookAhead.value)) return assisted(input, false);
      // A jump also needs the player's box, carried the look-ahead along the path and 0.42 upward,
      // to be free of collisions, so it does not jump into a wall or ceiling.
      if (jump && unsupported(mc, player, dx, dz, PARKOUR.lookAhead.value)
        && mc.field_1687.method_8587(player, player.method_5829()
          .method_1012(dx * PARKOUR.lookAhead.value, 0.42, dz * PARKOUR.lookAhead.value)))
        return assisted(input, true);
      return input;
    }
    return input;
  }

  /**
   * Keeps the four movement keys and sets exactly one of jump or sneak. Sprint survives only on a
   * jump, so a sneaked ledge stop also drops sprint.
   */
  static class_10185 assisted(class_10185 input, boolean jump) {
    return new class_10185(input.comp_3159(), input.comp_3160(), input.comp_3161(), input.comp_3162(),
      jump, !jump, jump && input.comp_3165());
  }

  /**
   * True when a thin column 0.16 blocks wide, reaching from 0.6 to 0.02 below the feet at the
   * look-ahead point, has no collision, meaning there is nothing to stand on. For example, a
   * look-ahead of 0.35 while facing +Z probes at z + 0.35.
   */
  private static boolean unsupported(class_310 mc, class_746 player, double dx, double dz, double lookAhead) {
    double x = player.method_23317() + dx * lookAhead;
    double z = player.method_23321() + dz * lookAhead;
    class_238 footprint = new class_238(x - 0.08, player.method_23318() - 0.6, z - 0.08, x + 0.08,
      player.method_23318() - 0.02, z + 0.08);
    return mc.field_1687.method_8587(player, footprint);
  }

  // Auto fishing -------------------------------------------------------

  enum Recast { WAIT, CANCEL, CAST }

  /**
   * CANCEL when the rod no longer matches, a new bobber replaced the old one, or elapsed lies
   * outside 0 to 60 ticks. Otherwise it returns CAST once the old bobber is gone and elapsed has
   * reached delay. With delay 12: elapsed 8 waits, elapsed 12 with no bobber casts, and elapsed 61
   * cancels.
   */
  static Recast nextCast(boolean sameRod, boolean oldBobber, boolean differentBobber, int elapsed, int delay) {
    if (!sameRod || differentBobber || elapsed < 0 || elapsed > 60) return Recast.CANCEL;
    return !oldBobber && elapsed >= delay ? Recast.CAST : Recast.WAIT;
  }

  /**
   * The off hand has no slot to change. A main-hand rod counts only while the selected hotbar slot
   * is still the one recorded at the cast.
   */
  static boolean keepsCastSlot(class_1268 hand, int castSlot, int selectedSlot) {
    return hand == class_1268.field_5810 || castSlot == selectedSlot;
  }

  /**
   * After arming, a missing bobber is tolerated for up to 60 ticks until the first one has been
   * tracked.
   */
  static boolean waitingForFirstHook(boolean alreadyTracked, int elapsed) {
    return !alreadyTracked && elapsed >= 0 && elapsed <= 60;
  }

  /**
   * Copies one component of the held stack into the saved copy before comparing items and
   * components, so that component alone may differ. This mutates the saved copy on every call.
   */
  private static boolean matchesCastRod(class_1799 castRod, class_1799 held, class_1268 hand, int castSlot, int selectedSlot) {
    if (!held.method_31574(class_1802.field_8378) || !keepsCastSlot(hand, castSlot, selectedSlot)) return false;
    castRod.method_57379(class_9334.field_49629, held.method_58694(class_9334.field_49629));
    return class_1799.method_31577(castRod, held);
  }

  private static final class Fish extends NorrirexLol.NorrirexModule {
    /**
     * Bobber seen on earlier ticks; it is null until the first one appears after arming.
     */
    private class_1536 activeHook;
    /**
     * Non-null exactly while a cycle is armed; onTick returns immediately when it is null.
     */
    private class_1268 rodHand;
    private class_1799 rod;
    /**
     * Hotbar slot selected at arming, compared through keepsCastSlot.
     */
    private int slot;
    /**
     * Player age at arming, the base of the 60-tick first-hook window.
     */
    private int armedAt;
    /**
     * Player age when the bite was reeled, the base of the recast delay.
     */
    private int reelTick;
    /**
     * True only inside use, so the use callback ignores the module's own rod uses.
     */
    private boolean usingRod;
    /**
     * Set after a reel, after which onTick waits to recast instead of watching for bites.
     */
    private boolean reeled;
    final NorrirexLol.Setting recast = new NorrirexLol.Setting("Recast Delay", 12, 3, 40, 1);

    Fish() {
      super("Auto Fish", "After you cast, reels on a bite and recasts the same rod", NorrirexLol.Category.SMP);
      addSetting(recast);
    }

    @Override
    public void onDisable() {
      cancel();
    }

    /**
     * slot, armedAt and reelTick are left stale here, but arm or the next reel rewrites them
     * before they are read.
     */
    private void cancel() {
      activeHook = null;
      rodHand = null;
      rod = null;
      reeled = false;
    }

    private void arm(class_746 player, class_1268 hand) {
      rodHand = hand;
      // Keeps a copy of the stack as it was at the cast, for later matching.
      rod = player.method_5998(hand).method_7972();
      slot = player.method_31548().method_67532();
      armedAt = player.field_6012;
    }

    @Override
    public void onTick(class_310 mc, class_746 player) {
      if (rodHand == null) return;
      // Any failed check ends the cycle: not playing, no interaction manager, an item already in
      // use, or a different rod in the recorded hand and slot.
      if (!playing(mc, player) || mc.field_1761 == null || player.method_6115()
        || !matchesCastRod(rod, player.method_5998(rodHand), rodHand, slot, player.method_31548().method_67532())) {
        cancel();
        return;
      }
      class_1536 hook = player.field_7513;
      if (reeled) {
        // sameRod is true because the rod check above passed. A bobber equal to the tracked one
        // means the reel has not removed it yet.
        Recast next = nextCast(true, hook == activeHook, hook != null && hook != activeHook,
          player.field_6012 - reelTick, (int) recast.value);
        if (mc.field_1690.field_1904.method_1434() || next == Recast.CANCEL) cancel();
        else if (next == Recast.CAST) {
          // The hand is saved because cancel clears rodHand. Arming again after a successful cast
          // restarts the cycle with a fresh copy, slot and age.
          class_1268 hand = rodHand;
          cancel();
          if (use(mc, player, hand)) {
            arm(player, hand);
          }
        }
        return;
      }
      // With no usable bobber, the cycle keeps waiting inside the first-hook window, but losing a
      // bobber that was already tracked ends it.
      if (hook == null || hook.method_31481() || hook.method_6947() != player) {
        if (!waitingForFirstHook(activeHook != null, player.field_6012 - armedAt)) {
          cancel();
        }
        return;
      }
      // A bobber other than the tracked one was not cast by this cycle, so the cycle stops.
      if (activeHook != null && activeHook != hook) {
        cancel();
        return;
      }
      activeHook = hook;
      // There is no reel while the player holds the use key or the bobber has hooked an entity.
      if (mc.field_1690.field_1904.method_1434() || hook.method_26957() != null) return;
      // The bite flag is read through FishingBiteAccess; a reel that is not accepted ends the
      // cycle.
      if (((FishingBiteAccess) hook).norrirex$hasBite()) {
        if (use(mc, player, rodHand)) {
          reeled = true;
          reelTick = player.field_6012;
        } else {
          cancel();
        }
      }
    }

    /**
     * Returns whether the interaction was accepted, and swings the hand only for the one success
     * swing source checked. The finally block clears usingRod even when the call throws.
     */
    private boolean use(class_310 mc, class_746 player, class_1268 hand) {
      usingRod = true;
      try {
        class_1269 result = mc.field_1761.method_2919(player, hand);
        if (!result.method_23665()) return false;
        if (result instanceof class_1269.class_9860 success
          && success.comp_2909() == class_1269.class_9861.field_52427) player.method_6104(hand);
        return true;
      } finally {
        usingRod = false;
      }
    }
  }

  // Health --------------------------------------------------------------

  private static final class Health extends NorrirexLol.NorrirexModule {
    Health() {
      super("Health HUD", "Shows your remaining hearts beside the crosshair", NorrirexLol.Category.RENDER);
    }

    @Override
    public void onRender(class_332 ctx, class_9779 counter, class_310 mc) {
      class_746 player = mc.field_1724;
      if (player == null || player.method_7325() || mc.field_1755 != null) return;
      // Health and absorption are halved into hearts. For example, 5 health gives 2.5 hearts,
      // drawn in red because it is 3 or less.
      float hearts = player.method_6032() / 2.0F;
      float absorption = player.method_6067() / 2.0F;
      String text = hearts(hearts) + " \u2665";
      // The text starts 9 px right of and 5 px below the screen center. Absorption follows 3 px
      // after it in yellow.
      int x = ctx.method_51421() / 2 + 9;
      int y = ctx.method_51443() / 2 + 5;
      int color = hearts <= 3.0F ? 0xFFFF7A7A : 0xFFF2E8E6;
      ctx.method_25303(mc.field_1772, text, x, y, color);
      if (absorption > 0) {
        ctx.method_25303(mc.field_1772, "+" + hearts(absorption), x + mc.field_1772.method_1727(text) + 3, y, 0xFFFFD877);
      }
    }

    /**
     * Whole values print without a decimal, and others with one decimal and a dot in any locale,
     * so 7.0 gives "7" and 6.5 gives "6.5".
     */
    private static String hearts(float value) {
      return value == (int) value ? Integer.toString((int) value)
        : String.format(Locale.ROOT, "%.1f", value);
    }
  }
}
