package com.privinex.hskywars.custom.objects;

/**
 * What a level reward gives: points or experience.
 */
public enum RewardType {
    POINTS,
    EXPERIENCE
}
