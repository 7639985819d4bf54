// Stand-in for the Bukkit API type org.bukkit.generator.BlockPopulator (plain, in-memory; see README "Host stand-in").
package org.bukkit.generator;



public abstract class BlockPopulator {
}
