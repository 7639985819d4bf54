// Stand-in for the Bukkit API type org.bukkit.permissions.ServerOperator (plain, in-memory; see README "Host stand-in").
package org.bukkit.permissions;

public interface ServerOperator {

    boolean isOp();

    void setOp(boolean value);
}
