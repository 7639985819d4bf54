// Stand-in for the Bukkit API type org.bukkit.event.inventory.ClickType (plain, in-memory; see README "Host stand-in").
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT,
    SHIFT_LEFT,
    RIGHT,
    SHIFT_RIGHT,
    WINDOW_BORDER_LEFT,
    WINDOW_BORDER_RIGHT,
    MIDDLE,
    NUMBER_KEY,
    DOUBLE_CLICK,
    DROP,
    CONTROL_DROP,
    CREATIVE,
    UNKNOWN;

    public boolean isRightClick() {
        return this == ClickType.RIGHT || this == ClickType.SHIFT_RIGHT;
    }

    public boolean isLeftClick() {
        return this == ClickType.LEFT || this == ClickType.SHIFT_LEFT || this == ClickType.DOUBLE_CLICK || this == ClickType.CREATIVE;
    }

    /**
     * Bukkit also offers isKeyboardClick and isCreativeAction, which this stub omits.
     */
    public boolean isShiftClick() {
        return this == ClickType.SHIFT_LEFT || this == ClickType.SHIFT_RIGHT || this == ClickType.CONTROL_DROP;
    }
}
