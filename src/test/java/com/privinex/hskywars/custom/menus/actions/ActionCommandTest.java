/*
 * Checks that a menu action's command is dispatched with the clicking player's own permissions.
 * Steve, who is not an operator, runs an operator-only command against Alex, so the command must
 * be refused and Alex must keep operator status.
 */
package com.privinex.hskywars.custom.menus.actions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privinex.hskywars.HSkyWars;

import java.io.File;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A menu icon's command runs as the player who clicked it, with that player's own rights. */
class ActionCommandTest {

    @TempDir File dir;
    private CraftServer server;

    @AfterEach void stop() { server.shutdown(); }

    @Test
    void commandRunsWithThePlayersOwnRights() {
        server = new CraftServer(dir);
        HSkyWars plugin = (HSkyWars) server.loadPlugin();
        Player alex = server.join("Alex");
        // Only Alex is made operator, so Steve joins with no rights to use deop.
        server.setOperator("Alex", true);
        Player steve = server.join("Steve");

        // execute still returns true here although the command is refused.
        assertTrue(new ActionCommand(plugin).execute(steve, "deop Alex", null));

        assertTrue(alex.isOp(), "an operator-only command is refused to a player who is none");
        assertFalse(steve.isOp());
    }
}
