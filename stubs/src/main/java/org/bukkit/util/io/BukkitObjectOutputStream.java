// Stand-in for the Bukkit API type org.bukkit.util.io.BukkitObjectOutputStream (plain, in-memory; see README "Host stand-in").
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;


public class BukkitObjectOutputStream extends ObjectOutputStream {

    protected BukkitObjectOutputStream() throws IOException, SecurityException {
        super();
        super.enableReplaceObject(true);
    }

    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
        super.enableReplaceObject(true);
    }
}
