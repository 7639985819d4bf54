// Stand-in for the Bukkit API type org.bukkit.Instrument (plain, in-memory; see README "Host stand-in").
package org.bukkit;

public enum Instrument {
    PIANO(0x0),
    BASS_DRUM(0x1),
    SNARE_DRUM(0x2),
    STICKS(0x3),
    BASS_GUITAR(0x4);

    private final byte type;

    Instrument(final int type) {
        this.type = (byte) type;
    }

    @Deprecated
    public byte getType() {
        return this.type;
    }
}
