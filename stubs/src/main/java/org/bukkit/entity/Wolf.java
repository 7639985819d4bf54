// Stand-in for the Bukkit API type org.bukkit.entity.Wolf (plain, in-memory; see README "Host stand-in").
package org.bukkit.entity;

public interface Wolf extends Animals, Tameable {

    boolean isAngry();

    void setAngry(boolean angry);

    boolean isSitting();

    void setSitting(boolean sitting);
}
