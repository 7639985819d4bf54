// Stand-in for the Bukkit API type org.bukkit.Note (plain, in-memory; see README "Host stand-in").
package org.bukkit;

public class Note {

    public enum Tone {
        G(0x1, true),
        A(0x3, true),
        B(0x5, false),
        C(0x6, true),
        D(0x8, true),
        E(0xA, false),
        F(0xB, true);

        public static final byte TONES_COUNT = 12;

        private final boolean sharpable;
        private final byte id;

        Tone(int id, boolean sharpable) {
            this.id = (byte) (id % TONES_COUNT);
            this.sharpable = sharpable;
        }

        @Deprecated
        public byte getId() {
            return getId(false);
        }

        @Deprecated
        public byte getId(boolean sharped) {
            byte id = (byte) (sharped && this.sharpable ? this.id + 1 : this.id);
            return (byte) (id % TONES_COUNT);
        }

        public boolean isSharpable() {
            return this.sharpable;
        }

        @Deprecated
        public static Tone getById(byte id) {
            for (Tone tone : values()) {
                if (tone.id == id || (tone.sharpable && tone.id + 1 == id)) {
                    return tone;
                }
            }
            return null;
        }
    }

    private final byte note;

    public Note(int note) {
        if (note < 0 || note > 24) {
            throw new IllegalArgumentException("The note value has to be between 0 and 24.");
        }
        this.note = (byte) note;
    }

    public Note(int octave, Tone tone, boolean sharped) {
        if (sharped && !tone.isSharpable()) {
            tone = Tone.values()[(tone.ordinal() + 1) % Tone.values().length];
            sharped = false;
        }
        if (octave < 0 || octave > 2 || (octave == 2 && !(tone == Tone.F && sharped))) {
            throw new IllegalArgumentException("Tone and octave have to be between F#0 and F#2");
        }
        this.note = (byte) (octave * Tone.TONES_COUNT + tone.getId(sharped));
    }

    public static Note flat(int octave, Tone tone) {
        octave = (tone == Tone.G) ? octave - 1 : octave;
        tone = Tone.values()[(tone.ordinal() + Tone.values().length - 1) % Tone.values().length];
        return new Note(octave, tone, tone.isSharpable());
    }

    public static Note sharp(int octave, Tone tone) {
        return new Note(octave, tone, true);
    }

    public static Note natural(int octave, Tone tone) {
        return new Note(octave, tone, false);
    }

    @Deprecated
    public byte getId() {
        return this.note;
    }

    @Override
    public int hashCode() {
        return 31 + this.note;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Note && ((Note) obj).note == this.note;
    }

    @Override
    public String toString() {
        // This stub prints the raw note number, for example Note{6}; Bukkit's Note.toString prints
        // the tone name with a trailing # when sharped instead.
        return "Note{" + this.note + "}";
    }
}
