/*
 * Pairs a cage with a task id, with constructors for either one or both; whatever is not passed
 * keeps its default, null for the cage and 0 for the id.
 */
package com.privinex.hskywars.options.cages;

public class HCData
{
    private HCage cage;
    private int taskID;
    
    public HCData(final HCage cage) {
        this.cage = cage;
    }
    
    public HCData(final HCage cage, final int taskID) {
        this.cage = cage;
        this.taskID = taskID;
    }
    
    public int getTaskID() {
        return this.taskID;
    }
    
    public void setTaskID(final int taskID) {
        this.taskID = taskID;
    }
    
    public HCage getCage() {
        return this.cage;
    }
    
    public void setCage(final HCage cage) {
        this.cage = cage;
    }
    
    public HCData(final int taskID) {
        this.taskID = taskID;
    }
}
