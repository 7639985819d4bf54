// Stand-in for the Bukkit API type org.bukkit.WorldBorder (plain, in-memory; see README "Host stand-in").
package org.bukkit;

public interface WorldBorder {

    void reset();

    double getSize();

    void setSize(double newSize);

    void setSize(double newSize, long seconds);

    void setCenter(double x, double z);

    void setCenter(Location location);

    void setDamageAmount(double damage);

    void setWarningTime(int seconds);

    void setWarningDistance(int distance);
}
