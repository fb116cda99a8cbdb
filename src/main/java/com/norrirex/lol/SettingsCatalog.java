package com.norrirex.lol;

import java.util.List;

final class SettingsCatalog {
    record Entry(String module, String setting, double value) {}

    record Plan(String id, List<Entry> entries) {
        Plan { entries = List.copyOf(entries); }
    }

    private static final List<Plan> PLANS = List.of(
        plan("mace",
            value("Mace Killer", "Target Range", 7),
            value("Mace Killer", "Min Fall", 2),
            value("Mace Killer", "Rotate Speed", 20),
            value("Mace Killer", "Reach", 2.95),
            value("Mace Killer", "Auto Enchant", 1),
            value("Mace Killer", "Combo HUD", 1)),
        plan("mace_pearl",
            value("Mace Killer", "Target Range", 28),
            value("Mace Killer", "Min Fall", 2.5),
            value("Mace Killer", "Rotate Speed", 18),
            value("Mace Killer", "Reach", 2.95),
            value("Mace Killer", "Auto Enchant", 1),
            value("Mace Killer", "Combo HUD", 1)),
        plan("duel",
            value("Triggerbot", "Hold attack", 1),
            value("Hit Select", "Minimum charge", 100),
            value("Block Hit", "Shield ticks", 8),
            value("Refill", "Healing slots", 1)),
        plan("mining",
            value("Auto Miner", "Range", 4),
            value("Xray", "Range", 24),
            value("Item ESP", "Range", 16)),
        plan("resource_search",
            value("Search", "Range", 48),
            value("Search", "Tracers", 0),
            value("Xray", "Range", 40)),
        plan("farming",
            value("Crop Farmer", "Range", 3),
            value("Item ESP", "Range", 16)),
        plan("building",
            value("Fast Place", "Place interval", 3),
            value("Right Clicker", "Repeat interval", 3),
            value("Safe Walk", "Blocks Only", 1),
            value("Safe Walk", "Edge Distance", 0.40),
            value("Inventory Manager", "Move Delay", 6)),
        plan("lava",
            value("Lava Gatherer", "Search Radius", 12),
            value("Lava Gatherer", "Target Lava", 9)),
        plan("travel",
            value("Parkour", "Forward Only", 1),
            value("Parkour", "Edge Distance", 0.40),
            value("Radar", "Range", 64),
            value("Arrows", "Range", 64)),
        plan("fishing",
            value("Auto Fish", "Recast Delay", 16)),
        plan("mobs",
            value("Mob Aura", "Range", 3),
            value("Mob ESP", "Range", 24),
            value("Auto Heal", "Heal below HP", 12)),
        plan("inventory",
            value("Inventory Manager", "Move Delay", 6),
            value("Inventory Fill", "Fill CPS", 5),
            value("Chest Transfer", "Transfer interval", 5)),
        plan("storage",
            value("Chest ESP", "Range", 40),
            value("Base Finder", "Scan Range", 48),
            value("Chest Transfer", "Transfer interval", 6)),
        plan("projectiles",
            value("Indicators", "Forecast Ticks", 20),
            value("Indicators", "Alert Margin", 0.75),
            value("Explosions", "Range", 32),
            value("Explosions", "Estimated Radius", 1)),
        plan("bed_defense",
            value("Bed Plates", "Range", 32),
            value("Explosions", "Range", 32),
            value("Indicators", "Forecast Ticks", 16)),
        plan("idle",
            value("Text GUI", "Rows", 4),
            value("Radar", "Range", 32),
            value("Inventory Blur", "Blur radius", 3)),
        plan("appearance",
            value("Time Changer", "Visual time", 6000),
            value("Weather", "Precipitation percent", 0),
            value("Clear Water", "Underwater distance", 48)),
        plan("auction",
            value("AH Sniper", "Scan Interval", 10)),
        plan("sell",
            value("Auto Sell", "Interval", 400)),
        plan("command",
            value("Auto Command", "Interval", 60))
    );

    private SettingsCatalog() {}

    static List<Plan> plans() { return PLANS; }

    private static Plan plan(String id, Entry... entries) {
        return new Plan(id, List.of(entries));
    }

    private static Entry value(String module, String setting, double value) {
        return new Entry(module, setting, value);
    }
}
