// Stand-in for the game's Scoreboard (class_269): objectives, scores per holder, the sidebar slot and teams.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_269 {
    private final Map<String, class_266> objectives = new LinkedHashMap<>();
    private final Map<class_266, Map<String, Integer>> scores = new HashMap<>();
    private final Map<String, class_268> teams = new LinkedHashMap<>();
    private final Map<String, class_268> teamOfHolder = new HashMap<>();
    private class_266 sidebar;

    public class_266 addObjective(String name, class_2561 displayName) {
        // The game throws IllegalArgumentException for a name already in use, but here the
        // existing objective is returned and the new display name is dropped.
        return objectives.computeIfAbsent(name, n -> new class_266(n, displayName));
    }

    public class_266 getObjective(String name) { return objectives.get(name); }

    public void removeObjective(class_266 objective) {
        objectives.remove(objective.name);
        scores.remove(objective);
        if (sidebar == objective) sidebar = null;
    }

    public void setSidebar(class_266 objective) { sidebar = objective; }

    public class_266 sidebar() { return sidebar; }

    public void setScore(String holder, class_266 objective, int value) {
        scores.computeIfAbsent(objective, o -> new LinkedHashMap<>()).put(holder, value);
    }

    public void resetScore(String holder, class_266 objective) {
        Map<String, Integer> held = scores.get(objective);
        if (held != null) held.remove(holder);
    }

    public Integer getScore(String holder, class_266 objective) {
        Map<String, Integer> held = scores.get(objective);
        return held == null ? null : held.get(holder);
    }

    // The sidebar rows: highest score first, ties by holder name, at most 15.
    public List<class_9011> entries(class_266 objective) {
        List<class_9011> rows = new ArrayList<>();
        scores.getOrDefault(objective, Map.of()).forEach((holder, value) -> rows.add(new class_9011(holder, value, null, null)));
        rows.sort(Comparator.comparingInt(class_9011::value).reversed().thenComparing(class_9011::owner));
        return rows.size() > 15 ? rows.subList(0, 15) : rows;
    }

    public class_268 addTeam(String name) {
        // The game throws IllegalArgumentException for an existing team name, but here the
        // existing team is returned.
        return teams.computeIfAbsent(name, class_268::new);
    }

    public class_268 getTeam(String name) { return teams.get(name); }

    // A holder is in at most one team: joining moves it.
    public void addToTeam(String holder, class_268 team) {
        removeFromTeam(holder);
        team.members.add(holder);
        teamOfHolder.put(holder, team);
    }

    public void removeFromTeam(String holder) {
        class_268 old = teamOfHolder.remove(holder);
        if (old != null) old.members.remove(holder);
    }

    // The team of a score holder (a player's name), or null.
    public class_268 teamOf(String holder) { return teamOfHolder.get(holder); }
}
