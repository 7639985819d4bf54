// Stand-in for the Bukkit API type org.bukkit.permissions.Permissible (plain, in-memory; see README "Host stand-in").
package org.bukkit.permissions;

public interface Permissible extends ServerOperator {

    boolean hasPermission(String name);
}
