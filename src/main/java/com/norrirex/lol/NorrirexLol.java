package com.norrirex.lol;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The client entrypoint: builds every module group, owns their run state, the config file, the
 * key bindings, the /norrirex command tree, the client tick and the HUD.
 */
public final class NorrirexLol implements ClientModInitializer {
    static final Logger LOG = LoggerFactory.getLogger("kingerlol");
    static final List<NorrirexModule> MODULES = new ArrayList<>();

    private static final ModuleKeys keys = new ModuleKeys();
    private static final AutoProfiles profiles = new AutoProfiles();
    // Written on the client thread, read by the integrated server's tick too.
    private static volatile boolean pro;
    private static AutoPilot pilot;
    private static SchematicBuilder schematic;
    private static NorrirexModule master;
    private static NorrirexModule panic;
    private static class_304 menuKey;
    // Run states are first synced on the first client tick, never during start-up.
    private static boolean started;
    private static int ticks;
    private static class_638 lastWorld;

    public NorrirexLol() {
    }

    @Override
    public void onInitializeClient() {
        GameplayModules.register(MODULES);
        CombatHelpers.register(MODULES);
        InventoryTools.register(MODULES);
        Loadouts.register(MODULES);
        WorldHelpers.register(MODULES);
        RenderModules.register(MODULES);
        VisualExtras.register(MODULES);
        StatusHud.register(MODULES);
        InfoOverlays.register(MODULES);
        EconomyModules.register(MODULES);
        SupplementalTools.register(MODULES);
        WorldMarkers.register(MODULES);
        MinigameDisplays.register(MODULES);
        GameplayVisuals.register(MODULES);
        MODULES.add(pilot = new AutoPilot());
        MODULES.add(schematic = new SchematicBuilder());
        // The master switch: while it is off no other module runs and bound keys do nothing.
        master = new NorrirexModule("Norrirex", "Master switch; while it is off no module runs", Category.MISC);
        master.on = true;
        panic = new NorrirexModule("Panic", "Switch the master off at once", Category.MISC) {
            @Override public void onAction() {
                master.on = false;
                syncAll();
                Config.save();
            }
        };
        panic.isAction = true;
        MODULES.add(master);
        MODULES.add(panic);
        keys.register(MODULES, master, panic);

        class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655("kingerlol", "main"));
        menuKey = KeyBindingHelper.registerKeyBinding(new class_304("key.kingerlol.menu",
                class_3675.class_307.field_1668, GLFW.GLFW_KEY_RIGHT_SHIFT, category));
        InventoryTools.registerKeys(category);
        Loadouts.registerKeys(category);

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) -> dispatcher.register(
                ClientCommandManager.literal("norrirex")
                        .then(Loadouts.commands())
                        .then(LocalPresets.commands())
                        .then(Friends.commands())
                        .then(ClientCommandManager.literal("schematic")
                                .then(ClientCommandManager.literal("load").then(ClientCommandManager
                                        .argument("name", StringArgumentType.word()).executes(c -> {
                                            schematic.loadSchem(StringArgumentType.getString(c, "name"), c.getSource().getPlayer());
                                            return 1;
                                        })))
                                .then(ClientCommandManager.literal("origin").executes(c -> {
                                    var pos = c.getSource().getPlayer().method_24515();
                                    schematic.setOrigin(pos);
                                    c.getSource().sendFeedback(class_2561.method_43469("kingerlol.schematic.origin",
                                            pos.method_10263(), pos.method_10264(), pos.method_10260()));
                                    return 1;
                                })))));
        ClientTickEvents.END_CLIENT_TICK.register(NorrirexLol::tick);
        HudRenderCallback.EVENT.register(NorrirexLol::renderHud);
        // Vanilla does not count key binding presses inside screens, so the panic key is matched here.
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) ->
                ScreenKeyboardEvents.allowKeyPress(screen).register((current, key) -> {
                    if (keys.matchesPanic(key)) panic.toggle();
                    return true;
                }));
        Config.load();
    }

    private static void tick(class_310 mc) {
        if (ticks++ % 20 == 0) refreshAccess(mc);
        // The panic key sits in both maps; it is drained here first so poll never sees it.
        if (keys.consumePanic()) panic.toggle();
        keys.poll(acceptsBoundInput(mc));
        while (menuKey.method_1436()) {
            if (mc.field_1724 != null && mc.field_1755 == null) mc.method_1507(new NorrirexMenu());
        }
        if (mc.field_1687 != lastWorld) {
            lastWorld = mc.field_1687;
            schematic.resetWorld();
        }
        // A fixed mode needs LOL Pro; without it the pilot runs as Smart.
        if (!hasPro()) pilot.selectMode(null);
        if (mc.field_1724 != null && mc.field_1687 != null && pilot.isRunning()) pilot.plan(mc, mc.field_1724, schematic);
        started = true;
        syncAll();
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        for (NorrirexModule module : MODULES) {
            // Checked right before each tick: claimMaceControls can stop later modules mid-loop.
            if (module.isRunning()) module.onTick(mc, mc.field_1724);
        }
    }

    private static void renderHud(class_332 ctx, class_9779 tickCounter) {
        HudLayout.reset();
        class_310 mc = class_310.method_1551();
        for (NorrirexModule module : MODULES) {
            if (module.isRunning()) module.onRender(ctx, tickCounter, mc);
        }
    }

    private static void syncAll() {
        for (NorrirexModule module : MODULES) module.sync();
    }

    static boolean hasPro() {
        return pro;
    }

    static boolean canUse(NorrirexModule module) {
        return hasPro() || !module.cat.pro;
    }

    static void proRequired() {
        class_746 player = class_310.method_1551().field_1724;
        if (player != null) player.method_7353(class_2561.method_43471("kingerlol.pro.required"), true);
    }

    /** Only ProLicense decides; the session's account UUID is the identity. */
    static void refreshAccess(class_310 mc) {
        var session = mc == null ? null : mc.method_1548();
        pro = ProLicense.unlocked(session == null ? null : session.method_44717());
    }

    static AutoPilot autoPilot() {
        return pilot;
    }

    /** A null mode is smart mode. Choosing a mode also starts the pilot. */
    static void selectAutoMode(AutoActivities.Activity mode) {
        pilot.selectMode(mode);
        if (!pilot.on) pilot.toggle();
        else Config.save();
    }

    static boolean autoIncludes(AutoActivities.Activity activity, NorrirexModule module) {
        return activity != null && profiles.modules(activity).contains(module.name);
    }

    static void setAutoIncluded(AutoActivities.Activity activity, NorrirexModule module, boolean included) {
        Set<String> names = new HashSet<>(profiles.modules(activity));
        if (included) names.add(module.name);
        else names.remove(module.name);
        profiles.set(activity, names);
        Config.save();
    }

    static void resetAutoProfile(AutoActivities.Activity activity) {
        profiles.clear(activity);
        Config.save();
    }

    /** Stops the running modules that fight the mace combo; the tick sync resumes them after it. */
    static void claimMaceControls() {
        for (NorrirexModule module : MODULES) {
            if (module.isRunning()) module.sync();
        }
    }

    static boolean acceptsBoundInput(class_310 mc) {
        return master.on && mc.field_1724 != null && mc.field_1687 != null && mc.field_1755 == null && mc.method_1569();
    }

    /** Turns toward rot by at most maxStep degrees on each axis. */
    static void applyRot(class_746 player, float[] rot, double maxStep) {
        float yaw = player.method_36454();
        float pitch = player.method_36455();
        double dy = Math.clamp(class_3532.method_15393(rot[0] - yaw), -maxStep, maxStep);
        double dp = Math.clamp(rot[1] - pitch, -maxStep, maxStep);
        player.method_36456((float) (yaw + dy));
        player.method_36457((float) Math.clamp(pitch + dp, -90.0, 90.0));
    }

    /** {yaw, pitch} in degrees from one point toward another. */
    static float[] getRot(class_243 from, class_243 to) {
        double dx = to.field_1352 - from.field_1352;
        double dy = to.field_1351 - from.field_1351;
        double dz = to.field_1350 - from.field_1350;
        return new float[] {(float) Math.toDegrees(Math.atan2(-dx, dz)),
                (float) -Math.toDegrees(Math.atan2(dy, Math.hypot(dx, dz)))};
    }

    /** The first main inventory slot (0-35, hotbar first) holding the item, or -1. */
    static int findItem(class_746 player, class_1792 item) {
        for (int slot = 0; slot < 36; slot++) {
            if (player.method_31548().method_5438(slot).method_31574(item)) return slot;
        }
        return -1;
    }

    enum Category {
        COMBAT("Combat", false),
        MOVEMENT("Movement", false),
        RENDER("Render", false),
        SMP("SMP", false),
        DONUT("Donut", true),
        SKYBLOCK("SkyBlock", true),
        MACE("Mace", true),
        MISC("Misc", false),
        ADMIN("Admin", false);

        final String label;
        /** Modules of a Pro category run only with Pro. */
        final boolean pro;

        Category(String label, boolean pro) {
            this.label = label;
            this.pro = pro;
        }
    }

    static class NorrirexModule {
        final String name;
        final String desc;
        final Category cat;
        final List<Setting> settings = new ArrayList<>();
        final List<StringSetting> stringSettings = new ArrayList<>();
        /** The user's own switch. */
        boolean on;
        boolean isAction;
        private boolean running;

        NorrirexModule(String name, String desc, Category cat) {
            this.name = name;
            this.desc = desc;
            this.cat = cat;
        }

        void addSetting(Setting setting) {
            settings.add(setting);
        }

        void addStringSetting(StringSetting setting) {
            stringSettings.add(setting);
        }

        boolean isRunning() {
            return running;
        }

        /** In the profile of the Auto Pilot's current activity while the pilot runs. */
        boolean isAutoManaged() {
            return pilot != null && this != pilot && !isAction && pilot.isRunning()
                    && autoIncludes(pilot.activity(), this);
        }

        boolean isRequested() {
            return on || isAutoManaged();
        }

        /** Action modules run their action; others flip the user's switch, which is saved. */
        void toggle() {
            if (isAction) {
                onAction();
                return;
            }
            if (!on && !canUse(this)) {
                proRequired();
                return;
            }
            on = !on;
            if (started) sync();
            Config.save();
        }

        private boolean wanted() {
            if (isAction || !isRequested() || !canUse(this) || this != master && !master.on) return false;
            return this == GameplayModules.maceModule() || !GameplayModules.maceEngaged()
                    || !GameplayModules.conflictsWithMace(this);
        }

        /** The flag changes before the hook runs, so onDisable already sees the module stopped. */
        void sync() {
            boolean want = wanted();
            if (want == running) return;
            running = want;
            if (want) onEnable();
            else onDisable();
        }

        public void onEnable() {
        }

        public void onDisable() {
        }

        public void onTick(class_310 mc, class_746 player) {
        }

        public void onRender(class_332 ctx, class_9779 tickCounter, class_310 mc) {
        }

        public void onAction() {
        }
    }

    static final class Setting {
        final String name;
        double value;
        final double min;
        final double max;
        final double step;

        Setting(String name, double value, double min, double max, double step) {
            this.name = name;
            this.min = min;
            this.max = max;
            this.step = step;
            this.value = ConfigValues.normalize(value, min, max, step);
        }

        void add() {
            value = ConfigValues.normalize(value + step, min, max, step);
            SettingSelector.manuallyEdited(this);
        }

        void sub() {
            value = ConfigValues.normalize(value - step, min, max, step);
            SettingSelector.manuallyEdited(this);
        }

        String getDisplayValue() {
            return ConfigValues.display(value);
        }
    }

    static final class StringSetting {
        final String name;
        String value;

        StringSetting(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /** One Properties file, config/kingerlol/config.properties, shared by every store. */
    static final class Config {
        private static final Properties properties = new Properties();

        private Config() {
        }

        private static Path file() {
            return FabricLoader.getInstance().getConfigDir().resolve("kingerlol/config.properties");
        }

        static void load() {
            properties.clear();
            Path file = file();
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    properties.load(reader);
                } catch (IOException | IllegalArgumentException e) {
                    LOG.warn("Cannot read {}", file, e);
                }
            }
            NorrirexFavorites.load(properties);
            Friends.load(properties);
            Loadouts.load(properties);
            Set<String> names = new HashSet<>();
            for (NorrirexModule module : MODULES) {
                if (module != pilot && !module.isAction) names.add(module.name);
            }
            profiles.load(properties, names);
            apply(properties);
            pilot.selectMode(AutoActivities.Activity.fromId(properties.getProperty("auto.mode")));
        }

        static void save() {
            properties.putAll(snapshot());
            properties.setProperty("auto.mode", pilot.selectedMode() == null ? "smart" : pilot.selectedMode().id());
            NorrirexFavorites.write(properties);
            Friends.write(properties);
            Loadouts.write(properties);
            profiles.write(properties);
            Path file = file();
            try {
                Files.createDirectories(file.getParent());
                Path temp = file.resolveSibling("config.properties.tmp");
                try (Writer writer = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
                    properties.store(writer, null);
                }
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                LOG.warn("Cannot save {}", file, e);
            }
        }

        static List<String> presetNames() {
            return LocalPresets.names(properties);
        }

        static void savePreset(String name) {
            LocalPresets.store(properties, name, snapshot());
            save();
        }

        static boolean loadPreset(String name) {
            Properties snapshot = LocalPresets.read(properties, name);
            if (snapshot == null) return false;
            apply(snapshot);
            SettingSelector.clearUndo();
            if (started) syncAll();
            save();
            return true;
        }

        /** The module section: switches, numeric and text settings. */
        private static Properties snapshot() {
            Properties snapshot = new Properties();
            for (NorrirexModule module : MODULES) {
                String base = "module." + module.name + ".";
                if (!module.isAction) snapshot.setProperty(base + "on", Boolean.toString(module.on));
                for (Setting s : module.settings) snapshot.setProperty(base + "value." + s.name, ConfigValues.display(s.value));
                for (StringSetting s : module.stringSettings) snapshot.setProperty(base + "text." + s.name, s.value);
            }
            return snapshot;
        }

        private static void apply(Properties source) {
            for (NorrirexModule module : MODULES) {
                String base = "module." + module.name + ".";
                String on = source.getProperty(base + "on");
                if (on != null && !module.isAction) module.on = Boolean.parseBoolean(on);
                for (Setting s : module.settings) {
                    s.value = ConfigValues.load(source.getProperty(base + "value." + s.name), s.value, s.min, s.max, s.step);
                }
                for (StringSetting s : module.stringSettings) {
                    String text = source.getProperty(base + "text." + s.name);
                    if (text != null) s.value = text;
                }
            }
        }
    }
}
