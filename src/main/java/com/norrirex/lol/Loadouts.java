/*
 * Groups four inventory modules that share static state and exposes static checks that other code
 * calls while they run: a hotbar arranger, a two-set armor switcher, and two screen tools. Armor
 * kits are kept in kits as item JSON. The capture command or load fills them, write stores them,
 * and ArmorSwitch.refresh decodes the selected set into stacks for matching. The arranger waits
 * while isEquipping reports the settle ticks after an armor move, and both modules click only when
 * inventoryReady holds. Choosing a set by key or command goes through select, which sets the
 * choice setting, turns the switch on if needed and saves the config.
 */
package com.norrirex.lol;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.serialization.JsonOps;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.function.IntFunction;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_490;
import net.minecraft.class_638;
import net.minecraft.class_6903;
import net.minecraft.class_746;
import net.minecraft.class_7923;

final class Loadouts {
   private static final InventoryManager manager = new InventoryManager();
   private static final ArmorSwitch armor = new ArmorSwitch();
   private static final InventoryScreenTools.Fill fill = new InventoryScreenTools.Fill();
   private static final InventoryScreenTools.Cleaner cleaner = new InventoryScreenTools.Cleaner();
   /**
    * Each name is both a config key part and the text shown to the player; the key handler flips
    * sets with 1 - index, which only works while there are exactly two names.
    */
   private static final String[] SET_NAMES = new String[]{"A", "B"};
   private static final int FIRST_ARMOR_SLOT = 5;
   /**
    * One row per set and one column per armor position 0-3, lined up with handler slots 5-8; a
    * null entry means nothing was recorded for that position.
    */
   private static final JsonElement[][] kits = new JsonElement[SET_NAMES.length][4];

   private Loadouts() {
   }

   static void register(List<NorrirexLol.NorrirexModule> modules) {
      modules.addAll(List.of(manager, armor, fill, cleaner));
   }

   static boolean conflictsWithMace(NorrirexLol.NorrirexModule module) {
      return module == manager || module == armor || module == fill || module == cleaner;
   }

   /**
    * Only hotbar slots 0-8 that the running manager holds a valid item id for count as reserved,
    * so other modules can leave them alone.
    */
   static boolean reservesHotbar(int slot) {
      return slot >= 0 && slot < 9 && manager.isRunning() && manager.wanted(slot) != null;
   }

   /**
    * Compares against the parsed ids from wanted, so the id must use the same full registry form
    * that wanted produces.
    */
   static boolean wantsHotbarItem(String id) {
      if (!manager.isRunning()) {
         return false;
      } else {
         for (int slot = 0; slot < 9; slot++) {
            if (id.equals(manager.wanted(slot))) {
               return true;
            }
         }

         return false;
      }
   }

   static boolean filling(class_310 mc) {
      return fill.isRunning() && InventoryScreenTools.shiftHeld(mc);
   }

   static boolean isEquipping() {
      return armor.isRunning() && armor.settleTicks > 0;
   }

   /**
    * The screen must be the plain inventory with the player's own handler open. Fill then counts
    * outright, the cleaner only if it is configured, the armor switch only if its selected set has
    * a kit, and the manager only if some hotbar slot has a wanted item.
    */
   static boolean expectsInventory(class_310 mc) {
      if (mc.field_1755 instanceof class_490 && mc.field_1724 != null && mc.field_1724.field_7512 == mc.field_1724.field_7498) {
         if (!fill.isAutoManaged() && (!cleaner.isAutoManaged() || !cleaner.configured()) && (!armor.isAutoManaged() || !hasKit(armor.index()))) {
            if (manager.isAutoManaged()) {
               for (int slot = 0; slot < 9; slot++) {
                  if (manager.wanted(slot) != null) {
                     return true;
                  }
               }
            }

            return false;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Only handler slots 5-8 are considered. refresh runs first so parts matches the current world
    * and set, then the slot is owned if its kit piece is already worn there or is found anywhere
    * in inventory slots 0-35.
    */
   static boolean ownsArmorSlot(class_746 player, int handlerSlot) {
      if (!armor.isRunning() || handlerSlot < FIRST_ARMOR_SLOT || handlerSlot > 8) {
         return false;
      } else {
         armor.refresh((class_638)player.method_73183());
         class_1799 sample = armor.parts[handlerSlot - FIRST_ARMOR_SLOT];
         if (sample == null) {
            return false;
         } else if (armor.matches(sample, player.field_7498.method_7611(handlerSlot).method_7677())) {
            return true;
         } else {
            for (int slot = 0; slot < 36; slot++) {
               if (armor.matches(sample, player.method_31548().method_5438(slot))) {
                  return true;
               }
            }

            return false;
         }
      }
   }

   static void registerKeys(class_304.class_11900 category) {
      class_304 key = KeyBindingHelper.registerKeyBinding(
         new class_304("key.kingerlol.armor.switch", class_3675.class_307.field_1668, class_3675.field_16237.method_1444(), category)
      );
      ClientTickEvents.START_CLIENT_TICK.register(mc -> {
         boolean pressed = false;

         // Drains every queued press in this tick, so several presses collapse into a single
         // switch.
         while (key.method_1436()) {
            pressed = true;
         }

         if (pressed && NorrirexLol.hasPro() && NorrirexLol.acceptsBoundInput(mc)) {
            if (mc.field_1724 != null && mc.field_1687 != null && mc.field_1755 == null && !mc.method_1493()) {
               // With two sets this flips 0 to 1 and 1 to 0; a set with no captured piece is
               // reported instead of selected.
               int next = 1 - armor.index();
               if (hasKit(next)) {
                  select(next);
                  mc.field_1724.method_7353(class_2561.method_43469("kingerlol.armor.selected", SET_NAMES[next]), true);
               } else {
                  mc.field_1724.method_7353(class_2561.method_43469("kingerlol.armor.uncaptured", SET_NAMES[next]), true);
               }
            }
         }
      });
   }

   /**
    * Every condition must hold before a click is sent. Besides the freecam and mace checks, the
    * player's own handler must be the open one and its method_34255 stack must be empty.
    */
   private static boolean inventoryReady(class_310 mc, class_746 p) {
      return mc.field_1761 != null
         && mc.method_1569()
         && mc.method_1560() == p
         && !RenderModules.freecamActive()
         && p.field_7512 == p.field_7498
         && p.field_7512.method_34255().method_7960()
         && p.method_5805()
         && !p.method_7325()
         && !p.method_6115()
         && !GameplayModules.maceEngaged();
   }

   /**
    * Scans destinations 0-8 in order and returns the first move as {source, dest} in inventory
    * indices, or null when no desired slot can be improved. Main inventory 9-35 is searched before
    * the hotbar, and a hotbar slot is used as a source only if it does not want that same item
    * itself. For example, if slot 0 wants a sword and swords sit in slots 3 and 12, the result is
    * {12, 0}.
    */
   static int[] nextMove(IntFunction<String> desired, IntFunction<String> itemAt) {
      for (int dest = 0; dest < 9; dest++) {
         String item = desired.apply(dest);
         if (item != null && !item.equals(itemAt.apply(dest))) {
            for (int source = 9; source < 36; source++) {
               if (item.equals(itemAt.apply(source))) {
                  return new int[]{source, dest};
               }
            }

            for (int source = 0; source < 9; source++) {
               if (item.equals(itemAt.apply(source)) && !item.equals(desired.apply(source))) {
                  return new int[]{source, dest};
               }
            }
         }
      }

      return null;
   }

   private static final class InventoryManager extends NorrirexLol.NorrirexModule {
      /**
       * The delay is measured in ticks between moves; onTick truncates it to an int.
       */
      private final NorrirexLol.Setting delay = new NorrirexLol.Setting("Move Delay", 5.0, 2.0, 20.0, 1.0);
      /**
       * previous holds the last raw text seen per slot and normalized holds its parsed id, so a
       * slot is re-parsed only when its text changes.
       */
      private final String[] previous = new String[9];
      private final String[] normalized = new String[9];
      private int cooldown;

      InventoryManager() {
         super("Inventory Manager", "Arrange hotbar items while your inventory is open", NorrirexLol.Category.SMP);
         this.addSetting(this.delay);

         for (int i = 1; i <= 9; i++) {
            this.addStringSetting(new NorrirexLol.StringSetting("Hotbar " + i, ""));
         }
      }

      // Parsed item id for the hotbar slot, re-parsed only when the setting text changes; null if not a known non-air item.
      String wanted(int slot) {
         String text = this.stringSettings.get(slot).value;
         if (!text.equals(this.previous[slot])) {
            this.previous[slot] = text;
            class_2960 id = class_2960.method_12829(text.strip());
            this.normalized[slot] = id != null
                  && !id.method_12832().isEmpty()
                  && class_7923.field_41178.method_10250(id)
                  && class_7923.field_41178.method_63535(id) != class_1802.field_8162
               ? id.toString()
               : null;
         }

         return this.normalized[slot];
      }

      @Override
      public void onDisable() {
         this.cooldown = 0;
      }

      @Override
      public void onTick(class_310 mc, class_746 player) {
         if (mc.field_1755 instanceof class_490 && Loadouts.inventoryReady(mc, player) && !Loadouts.isEquipping() && !Loadouts.filling(mc)) {
            // Post-decrement pacing: with a delay of 5, cooldown becomes 4 after an action, four
            // ticks return early and the fifth acts. The cooldown resets even when no move is
            // found.
            if (this.cooldown-- > 0) {
               return;
            }

            this.cooldown = (int)this.delay.value - 1;
            class_1661 inv = player.method_31548();
            // Empty slots map to null and other slots to the full registry id, the same form
            // wanted returns, so equals can compare them directly.
            int[] move = Loadouts.nextMove(this::wanted, i -> {
               class_1799 stack = inv.method_5438(i);
               return stack.method_7960() ? null : class_7923.field_41178.method_10221(stack.method_7909()).toString();
            });
            if (move != null && InventoryTools.claimInventoryTick(player)) {
               // Hotbar inventory slots 0-8 sit at handler slots 36-44.
               int from = move[0] < 9 ? 36 + move[0] : move[0];
               // Sends a click on the source handler slot with the destination hotbar index 0-8 as
               // the button, using the field_7791 action.
               mc.field_1761.method_2906(player.field_7498.field_7763, from, move[1], class_1713.field_7791, player);
            }
         }
      }
   }

   static LiteralArgumentBuilder<FabricClientCommandSource> commands() {
      LiteralArgumentBuilder<FabricClientCommandSource> root = ClientCommandManager.literal("armor")
         .executes(c -> {
            // Reports how many pieces each of the two kits holds.
            c.getSource().sendFeedback(class_2561.method_43469("kingerlol.armor.info", count(0), count(1)));
            return 1;
         });
      LiteralArgumentBuilder<FabricClientCommandSource> capture = ClientCommandManager.literal("capture");
      LiteralArgumentBuilder<FabricClientCommandSource> equip = ClientCommandManager.literal("equip");

      for (int i = 0; i < SET_NAMES.length; i++) {
         // The loop index is copied so the lambdas capture a fixed set number; key "a" maps to set
         // 0 and "b" to set 1.
         int set = i;
         String key = i == 0 ? "a" : "b";
         capture.then(ClientCommandManager.literal(key).executes(c -> capture(c.getSource(), set)));
         equip.then(ClientCommandManager.literal(key).executes(c -> {
            if (!hasKit(set)) {
               c.getSource().sendError(class_2561.method_43469("kingerlol.armor.uncaptured", SET_NAMES[set]));
               return 0;
            } else {
               select(set);
               c.getSource().sendFeedback(class_2561.method_43469("kingerlol.armor.selected", SET_NAMES[set]));
               return 1;
            }
         }));
      }

      return root.then(capture).then(equip);
   }

   /**
    * Encodes the four armor slots with world-aware ops. Any encoding failure returns before kits
    * is touched, and an all-empty capture is refused, so a set is never replaced by nothing.
    * Resetting cachedSet makes the next refresh decode the new data.
    */
   private static int capture(FabricClientCommandSource source, int set) {
      class_746 player = source.getPlayer();
      class_6903<JsonElement> ops = player.method_73183().method_30349().method_57093(JsonOps.INSTANCE);
      JsonElement[] recorded = new JsonElement[4];

      for (int pos = 0; pos < 4; pos++) {
         class_1799 piece = player.field_7498.method_7611(FIRST_ARMOR_SLOT + pos).method_7677();
         if (!piece.method_7960()) {
            // Store a single, undamaged copy so wear does not break later matching.
            class_1799 copy = piece.method_46651(1);
            if (copy.method_7963()) {
               copy.method_7974(0);
            }

            Optional<JsonElement> encoded = class_1799.field_24671.encodeStart(ops, copy).result();
            if (encoded.isEmpty()) {
               source.sendError(class_2561.method_43471("kingerlol.armor.invalid"));
               return 0;
            }

            recorded[pos] = encoded.get();
         }
      }

      if (Arrays.stream(recorded).allMatch(entry -> entry == null)) {
         source.sendError(class_2561.method_43471("kingerlol.armor.empty"));
         return 0;
      } else {
         kits[set] = recorded;
         armor.cachedSet = -1;
         NorrirexLol.Config.save();
         source.sendFeedback(class_2561.method_43469("kingerlol.armor.captured", SET_NAMES[set], count(set)));
         return 1;
      }
   }

   private static void select(int set) {
      // The setting stores sets 1-based, so set 0 becomes 1; index() subtracts 1 again.
      armor.choice.value = set + 1;
      if (!armor.isRequested()) {
         armor.toggle();
      }

      NorrirexLol.Config.save();
   }

   private static long count(int set) {
      return Arrays.stream(kits[set]).filter(piece -> piece != null).count();
   }

   private static boolean hasKit(int set) {
      return count(set) > 0L;
   }

   /**
    * Every entry is cleared before it is read, so missing or blank keys leave null. A key looks
    * like armor.kit.A.2, and text that does not parse is logged and left null.
    */
   static void load(Properties props) {
      for (int s = 0; s < SET_NAMES.length; s++) {
         for (int pos = 0; pos < 4; pos++) {
            String data = props.getProperty("armor.kit." + SET_NAMES[s] + "." + pos);
            kits[s][pos] = null;
            if (data != null && !data.isBlank()) {
               try {
                  kits[s][pos] = JsonParser.parseString(data);
               } catch (JsonParseException e) {
                  NorrirexLol.LOG.warn("Could not read armor entry {} / {}", SET_NAMES[s], pos);
               }
            }
         }
      }

      // Forces refresh to decode the newly loaded kits on its next call.
      armor.cachedSet = -1;
   }

   static void write(Properties props) {
      for (int s = 0; s < SET_NAMES.length; s++) {
         for (int pos = 0; pos < 4; pos++) {
            String key = "armor.kit." + SET_NAMES[s] + "." + pos;
            // Keys for null entries are removed so stale values from an earlier save do not
            // survive.
            if (kits[s][pos] == null) {
               props.remove(key);
            } else {
               props.setProperty(key, kits[s][pos].toString());
            }
         }
      }
   }

   private static final class ArmorSwitch extends NorrirexLol.NorrirexModule {
      /**
       * Holds sets as 1 or 2 in steps of 1; index() maps these to rows 0 and 1 of kits.
       */
      private final NorrirexLol.Setting choice = new NorrirexLol.Setting("Armor Set", 1.0, 1.0, 2.0, 1.0);
      private final class_1799[] parts = new class_1799[4];
      private int cachedSet = -1;
      /**
       * settleTicks counts down the pause after an equip, and cachedWorld together with cachedSet
       * decides when parts must be decoded again.
       */
      private int settleTicks;
      private class_638 cachedWorld;

      ArmorSwitch() {
         super("Armor Switch", "Equip one of two saved armor sets; use /norrirex armor capture a or b", NorrirexLol.Category.SMP);
         this.addSetting(this.choice);
      }

      int index() {
         return (int)this.choice.value - 1;
      }

      @Override
      public void onDisable() {
         this.cachedSet = -1;
         this.cachedWorld = null;
         this.settleTicks = 0;
         Arrays.fill(this.parts, null);
      }

      /**
       * Decodes again only when the world or the selected set changes, since the ops come from the
       * world. Entries that fail to decode or decode to an empty stack become null and are
       * skipped.
       */
      private void refresh(class_638 world) {
         if (world != this.cachedWorld || this.cachedSet != this.index()) {
            this.cachedWorld = world;
            this.cachedSet = this.index();
            class_6903<JsonElement> ops = world.method_30349().method_57093(JsonOps.INSTANCE);

            for (int i = 0; i < 4; i++) {
               JsonElement encoded = Loadouts.kits[this.cachedSet][i];
               this.parts[i] = encoded == null
                  ? null
                  : class_1799.field_24671.parse(ops, encoded).result().filter(stack -> !stack.method_7960()).orElse(null);
            }
         }
      }

      /**
       * The item must match first. Damageable samples were stored undamaged, so the candidate is
       * compared as a single copy with damage 0, and wear alone never prevents a match.
       */
      private boolean matches(class_1799 sample, class_1799 candidate) {
         if (!candidate.method_31574(sample.method_7909())) {
            return false;
         } else if (!sample.method_7963()) {
            return class_1799.method_31577(sample, candidate);
         } else {
            class_1799 copy = candidate.method_46651(1);
            copy.method_7974(0);
            return class_1799.method_31577(sample, copy);
         }
      }

      @Override
      public void onTick(class_310 mc, class_746 player) {
         // After a successful equip the module waits four ticks; during that time isEquipping also
         // pauses the hotbar arranger.
         if (this.settleTicks > 0) {
            this.settleTicks--;
         } else if (mc.field_1755 == null || mc.field_1755 instanceof class_490) {
            if (Loadouts.inventoryReady(mc, player)) {
               this.refresh(mc.field_1687);
               class_1723 handler = player.field_7498;

               // Positions are checked in order, and sources come from handler slots 9-44 that
               // hold exactly one item the destination accepts. The first match ends the tick
               // whether or not equipArmor succeeds, so at most one piece moves per tick and a
               // failed attempt is retried on the next tick.
               for (int pos = 0; pos < 4; pos++) {
                  class_1799 sample = this.parts[pos];
                  class_1735 destination = handler.method_7611(FIRST_ARMOR_SLOT + pos);
                  if (sample != null && !this.matches(sample, destination.method_7677()) && destination.method_7674(player)) {
                     for (int slot = 9; slot <= 44; slot++) {
                        class_1735 source = handler.method_7611(slot);
                        class_1799 candidate = source.method_7677();
                        if (candidate.method_7947() == 1 && source.method_7674(player) && destination.method_7680(candidate) && this.matches(sample, candidate)) {
                           if (InventoryTools.equipArmor(mc, player, slot, FIRST_ARMOR_SLOT + pos)) {
                              this.settleTicks = 4;
                           }

                           return;
                        }
                     }
                  }
               }
            }
         }
      }
   }
}
