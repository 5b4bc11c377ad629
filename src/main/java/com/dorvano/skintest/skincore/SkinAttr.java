package com.dorvano.skintest.skincore;

/**
 * Raw measurements and their display images from one analysis run.
 */
public class SkinAttr {
    public vec3 color;
    public float colorNorm; // 平均肤色颜色值
    public float moisture; // 水分程度
    public float uniformity; // 均匀度程度
    public float stainArea; // 色斑面积占比
    public float stainDegree; // 色斑程度
    public float holes; // 毛孔占比
    public float grove; // 毛沟占比
    public float noise; // 整体梯度大小
    public img moisImg; // 水分图
    public img stainImg; // 色斑图
    public img uniformImg; // 均匀度图
    public img holeImg; // 毛孔图
    public img groveImg; // 毛沟图

    public SkinAttr() {
        moisImg = new img();
        stainImg = new img();
        uniformImg = new img();
        holeImg = new img();
        groveImg = new img();
    }

};
