// Stand-in for the Bukkit API type org.bukkit.event.weather.WeatherEvent (plain, in-memory; see README "Host stand-in").
package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.Event;

public abstract class WeatherEvent extends Event {

    protected World world;

    public WeatherEvent(World where) {
        this.world = where;
    }

    public final World getWorld() {
        return this.world;
    }
}
