// Stand-in for the game's AbstractTeam (class_270): a named team that decorates member names.
package net.minecraft;

public abstract class class_270 {
    // getName
    public abstract String method_1197();

    // decorateName: the member name as the team shows it
    public abstract class_5250 method_1198(class_2561 name);
}
