package com.privinex.hskywars.custom.menus.actions;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;
import com.privinex.hskywars.custom.menus.MenuActionInterface;
import com.privinex.hskywars.custom.menus.MenuInterface;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.listeners.SpectatorListener;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.entity.Player;

/**
 * Changes one of the player's spectator settings, read by SpectatorListener. The action's value is the
 * name of the setting's DataType: SPECTATOR_FLY, SPECTATOR_VIEW and SPECTATOR_FIRSTPERSON are switched
 * on or off, SPECTATOR_SPEED steps 0 (no speed), 1 .. MAX_SPEED and back to 0. In the icon's texts that
 * same name is replaced by the setting's current value.
 */
public class ActionSpectatorOption implements MenuActionInterface {

    private static final int MAX_SPEED = 4;
    private static final Set<DataType> OPTIONS = EnumSet.of(DataType.SPECTATOR_FLY, DataType.SPECTATOR_SPEED,
            DataType.SPECTATOR_VIEW, DataType.SPECTATOR_FIRSTPERSON);

    private final HSkyWars plugin;

    public ActionSpectatorOption(HSkyWars plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean execute(Player player, String action, MenuInterface menu) {
        DataType option = getOption(action);
        if (option == null) {
            return false;
        }

        HData data = this.plugin.getGameManager().getData(player);
        if (option == DataType.SPECTATOR_SPEED) {
            int speed = data.getInteger(option);
            data.setInteger(option, speed >= MAX_SPEED ? 0 : speed + 1);
        } else {
            data.setBoolean(option, !data.getBoolean(option));
        }

        Arena arena = (Arena) data.getObject(DataType.ARENA);
        if (arena != null && arena.getSpectators().contains(player) && SpectatorListener.getInstance() != null) {
            SpectatorListener.getInstance().updateSpectator(player);
        }
        return true;
    }

    @Override
    public String replacement(Player player, String text, String action, MenuInterface menu) {
        DataType option = getOption(action);
        if (option == null || text == null) {
            return text;
        }
        return text.replace(option.name(), String.valueOf(this.plugin.getGameManager().getData(player).getObject(option)));
    }

    private static DataType getOption(String value) {
        if (value == null) {
            return null;
        }
        try {
            DataType type = DataType.valueOf(value.toUpperCase());
            return OPTIONS.contains(type) ? type : null;
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }
}
