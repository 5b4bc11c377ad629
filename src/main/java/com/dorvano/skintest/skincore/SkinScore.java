/*
 * Holds per-metric skin scores and their weighted total. ParseFromAttr maps each SkinAttr value
 * linearly onto 0..10 with fixed end points, while computeScore uses the arrays of a ScoreStandard
 * through skinSisCommon. computeTotalScore only redoes the weighted sum from the stored scores.
 */
package com.dorvano.skintest.skincore;

public class SkinScore {
    public float colorScore; // 肤色评分
    public float moiScore; // 水分评分
    public float uniScore; // 均匀度评分
    public float stainScore; // 色斑评分
    public float holeScore; // 毛孔评分
    public float groveScore; // 毛沟评分
    public float noiseScore; // 粗糙评分
    public float totalScore; // 总的评分
    public float picBrightness; // 图片亮度
    public String postion = new String(); // 采集位置
    public double scoreTime; // 采集时间（秒）

    public void ParseFromAttr(SkinAttr attr) {
        // Integer division keeps whole seconds only.
        scoreTime = (System.currentTimeMillis() / 1000);

        // Linear map: colorNorm 68 gives 0 and 376 gives 10; 222 gives 10*154/308 = 5.
        colorScore = ((float) 10 * (attr.colorNorm - 68) / (float) (376 - 68));
        colorScore = skinSisCommon.getMiddleNum(colorScore, 0, 10);

        // The end points are reversed, so lower moisture scores higher: 3 gives 0, 0.8 gives 10,
        // 1.9 gives 5.
        moiScore = ((float) 10 * (attr.moisture - 3) / (0.8f - 3));
        moiScore = skinSisCommon.getMiddleNum(moiScore, 0, 10);


        uniScore = ((float) 10 * (attr.uniformity - 4) / (0.8f - 4));
        uniScore = skinSisCommon.getMiddleNum(uniScore, 0, 10);

        holeScore = ((float) 10 * (attr.holes - 0.3f) / (0.03f - 0.3f));
        holeScore = skinSisCommon.getMiddleNum(holeScore, 0, 10);

        groveScore = ((float) 10 * (attr.grove - 0.5f) / (0.1f - 0.5f));
        groveScore = skinSisCommon.getMiddleNum(groveScore, 0, 10);

        stainScore = ((float) 10 * (attr.stainArea - 0.5f) / (0.1f - 0.5f));
        stainScore = skinSisCommon.getMiddleNum(stainScore, 0, 10);

        float noiseThres = 3.5f;
        // Noise is only a 0/1 flag and is left out of the total.
        noiseScore = attr.noise > noiseThres ? 1.0f : 0;

        // Weights sum to 1.0, so six scores of 5 total 5.
        totalScore = (float) (colorScore * 0.2 + uniScore * 0.1f + groveScore * 0.1f
                + holeScore * 0.2f + stainScore * 0.2f + moiScore * 0.2f);
    }

    /**
     * Same metrics as ParseFromAttr, but each score comes from the ScoreStandard arrays; colour
     * goes through calculateColor and the rest through calculateNotColor.
     */
    public void computeScore(SkinAttr attr, ScoreStandard scoreStandard) {
        scoreTime = (System.currentTimeMillis() / 1000);

        colorScore = (float) skinSisCommon.calculateColor(scoreStandard.colorValueArr, scoreStandard.colorLevelArr, attr.colorNorm);
        uniScore = (float)skinSisCommon.calculateNotColor(scoreStandard.uniValueArr, scoreStandard.uniLevelArr, attr.uniformity);
        groveScore = (float)skinSisCommon.calculateNotColor(scoreStandard.groveValueArr, scoreStandard.groveLevelArr, attr.grove);
        holeScore = (float)skinSisCommon.calculateNotColor(scoreStandard.holeValueArr, scoreStandard.holeLevelArr, attr.holes);
        stainScore = (float)skinSisCommon.calculateNotColor(scoreStandard.stainValueArr, scoreStandard.stainLevelArr, attr.stainArea);
        moiScore = (float)skinSisCommon.calculateNotColor(scoreStandard.moiValueArr, scoreStandard.moiLevelArr, attr.moisture);

        float noiseThres = 3.5f;
        noiseScore = attr.noise > noiseThres ? 1.0f : 0;

        totalScore = (float) (colorScore * 0.2 + uniScore * 0.1 + groveScore * 0.1
                + holeScore * 0.2 + stainScore * 0.2 + moiScore * 0.2);
    }

    /**
     * Use after editing individual scores so the total matches them; the weights are the same as
     * in computeScore.
     */
    public void computeTotalScore(){
        totalScore = (float) (colorScore * 0.2 + uniScore * 0.1 + groveScore * 0.1
                + holeScore * 0.2 + stainScore * 0.2 + moiScore * 0.2);
    }
};
