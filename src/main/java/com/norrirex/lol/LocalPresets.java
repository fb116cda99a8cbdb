/*
 * Stores named settings snapshots inside one Properties config and serves them to the profile
 * list, save and load client commands. Each snapshot key is written as preset.<name>.value.<key>,
 * plus a preset.<name>.version marker whose value must be "1". Names are 1-32 letters, digits,
 * underscores or hyphens. store throws on any other name, while read returns null and names skips
 * it. The commands reach this storage through NorrirexLol.Config rather than calling these methods
 * directly.
 */
package com.norrirex.lol;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;

final class LocalPresets {
   private static final Pattern NAME = Pattern.compile("[a-zA-Z0-9_-]{1,32}");
   private static final String PREFIX = "preset.";
   private static final String VERSION_SUFFIX = ".version";

   private LocalPresets() {
   }

   /**
    * All existing keys of the preset are removed first, so settings missing from the new snapshot
    * do not linger; toList copies the matching keys before removal starts. Saving "pvp" with {a=1}
    * writes preset.pvp.value.a=1 and preset.pvp.version=1.
    */
   static void store(Properties config, String name, Properties snapshot) {
      if (!NAME.matcher(name).matches()) {
         throw new IllegalArgumentException("Invalid preset name");
      } else {
         String prefix = PREFIX + name + ".";
         config.stringPropertyNames().stream().filter(k -> k.startsWith(prefix)).toList().forEach(config::remove);
         snapshot.forEach((key, value) -> config.setProperty(prefix + "value." + key, value.toString()));
         config.setProperty(PREFIX + name + VERSION_SUFFIX, "1");
      }
   }

   /**
    * Returns null when the name is invalid or the version marker is not "1"; otherwise returns a
    * new Properties with the prefix stripped from each key.
    */
   static Properties read(Properties config, String name) {
      if (NAME.matcher(name).matches() && "1".equals(config.getProperty(PREFIX + name + VERSION_SUFFIX))) {
         String prefix = PREFIX + name + ".value.";
         Properties snapshot = new Properties();

         for (String key : config.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
               snapshot.setProperty(key.substring(prefix.length()), config.getProperty(key));
            }
         }

         return snapshot;
      } else {
         return null;
      }
   }

   /**
    * Names are taken from version keys, so preset.pvp.version gives pvp. The length check rejects
    * preset.version and preset..version. A value key such as preset.x.value.version yields
    * x.value, which the name pattern then drops.
    */
   static List<String> names(Properties config) {
      return config.stringPropertyNames()
         .stream()
         .filter(
            k -> k.startsWith(PREFIX)
               && k.endsWith(VERSION_SUFFIX)
               && k.length() > PREFIX.length() + VERSION_SUFFIX.length()
               && "1".equals(config.getProperty(k))
         )
         .map(k -> k.substring(PREFIX.length(), k.length() - VERSION_SUFFIX.length()))
         .filter(n -> NAME.matcher(n).matches())
         .sorted()
         .toList();
   }

   static LiteralArgumentBuilder<FabricClientCommandSource> commands() {
      LiteralArgumentBuilder<FabricClientCommandSource> root = ClientCommandManager.literal("profile");
      root.then(
         ClientCommandManager.literal("list")
            .executes(
               c -> {
                  List<String> names = NorrirexLol.Config.presetNames();
                  c.getSource()
                     .sendFeedback(
                        names.isEmpty() ? class_2561.method_43471("kingerlol.preset.empty") : class_2561.method_43470(String.join(", ", names))
                     );
                  return 1;
               }
            )
      );
      root.then(
         ClientCommandManager.literal("save")
            .then(
               ClientCommandManager.argument("name", StringArgumentType.word())
                  .executes(
                     c -> {
                        String name = StringArgumentType.getString(c, "name");
                        // The name is checked here because store would throw on an invalid name
                        // instead of reporting it.
                        if (!NAME.matcher(name).matches()) {
                           c.getSource().sendError(class_2561.method_43471("kingerlol.preset.invalid"));
                           return 0;
                        } else {
                           NorrirexLol.Config.savePreset(name);
                           c.getSource().sendFeedback(class_2561.method_43469("kingerlol.preset.saved", name));
                           return 1;
                        }
                     }
                  )
            )
      );
      root.then(
         ClientCommandManager.literal("load")
            .then(
               ClientCommandManager.argument("name", StringArgumentType.word())
                  .suggests(
                     (c, b) -> {
                        // Suggests only saved names that start with the text typed so far.
                        NorrirexLol.Config.presetNames().stream().filter(n -> n.startsWith(b.getRemaining())).forEach(b::suggest);
                        return b.buildFuture();
                     }
                  )
                  .executes(
                     c -> {
                        String name = StringArgumentType.getString(c, "name");
                        // A false result is reported as a missing preset.
                        if (!NorrirexLol.Config.loadPreset(name)) {
                           c.getSource()
                              .sendError(class_2561.method_43469("kingerlol.preset.missing", name));
                           return 0;
                        } else {
                           c.getSource().sendFeedback(class_2561.method_43469("kingerlol.preset.loaded", name));
                           return 1;
                        }
                     }
                  )
            )
      );
      return root;
   }
}
