// Stand-in for the Bukkit API type org.bukkit.block.Sign (plain, in-memory; see README "Host stand-in").
package org.bukkit.block;

public interface Sign extends BlockState {

    String[] getLines();

    void setLine(int index, String line) throws IndexOutOfBoundsException;
}
