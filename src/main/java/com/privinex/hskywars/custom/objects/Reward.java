/*
 * Holds one immutable level reward: its type, the level that grants it and its amount, kept as a
 * double even when RewardManager truncates it to whole points.
 */
package com.privinex.hskywars.custom.objects;

public class Reward {

    private final RewardType rewardType;
    private final int levelRequired;
    private final double reward;

    public Reward(RewardType rewardType, int levelRequired, double reward) {
        this.rewardType = rewardType;
        this.levelRequired = levelRequired;
        this.reward = reward;
    }

    public RewardType getRewardType() {
        return rewardType;
    }

    public int getLevelRequired() {
        return levelRequired;
    }

    public double getReward() {
        return reward;
    }

}
