package com.dorvano.skintest.skincore;

/**
 * Picks the score standard for a picture's brightness. Only the default table of ScoreStandard
 * exists, so every brightness gets it.
 */
public class ComputeStandard {

    /**
     * brightness is ignored. Each call returns a new default ScoreStandard.
     */
    public ScoreStandard computeStandard(float brightness) {
        return new ScoreStandard();
    }
}
