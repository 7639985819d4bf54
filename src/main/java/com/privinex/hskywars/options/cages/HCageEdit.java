/*
 * Holds a cage's settings while it is being set up: its name, a fresh HCage and Corners built from
 * that name, and the editable spacing, permission, refresh and price values read back through
 * getters. The static block fills ints before any instance exists, so the constructor can take the
 * starting refresh and spacing from it. Permission starts false and price starts at 0.
 */
package com.privinex.hskywars.options.cages;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.util.Corners;

public class HCageEdit
{
    private final String name;
    private final HCage cage;
    private final Corners corners;
    private int spaceBetween;
    private boolean permission;
    private int refresh;
    private int price;
    private static int[] ints;
    
    static {
        loadNumbers();
    }
    
    public HCageEdit(final HSkyWars plugin, final String name) {
        this.refresh = HCageEdit.ints[0];
        this.spaceBetween = HCageEdit.ints[1];
        this.name = name;
        // The HCage is created but not loaded here, unlike in CagesManager.reload, which calls
        // load on each new cage.
        this.cage = new HCage(plugin, name);
        this.corners = new Corners(name);
    }
    
    public Corners getCorners() {
        return this.corners;
    }
    
    public boolean isPermission() {
        return this.permission;
    }
    
    public String getName() {
        return this.name;
    }
    
    public void setSpaceBetween(final int spaceBetween) {
        this.spaceBetween = spaceBetween;
    }
    
    public int getSpaceBetween() {
        return this.spaceBetween;
    }
    
    public int getPrice() {
        return this.price;
    }
    
    public void setPermission(final boolean permission) {
        this.permission = permission;
    }
    
    public HCage getCage() {
        return this.cage;
    }
    
    public void setRefresh(final int refresh) {
        this.refresh = refresh;
    }
    
    private static void loadNumbers() {
        HCageEdit.ints = new int[2];
        HCageEdit.ints[0] = 0xef ^ 0xad ^ (0x20 ^ 0x68);
        HCageEdit.ints[1] = 0x3d ^ 0x38;
    }
    
    public int getRefresh() {
        return this.refresh;
    }
    
    public void setPrice(final int price) {
        this.price = price;
    }
}
