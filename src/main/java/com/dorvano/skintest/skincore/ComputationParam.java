/*
 * Groups pixel sizes and RGB reference colors for the skin computation, with every size derived
 * from srcWidth; ComputationParam() fills all the fields.
 */
package com.dorvano.skintest.skincore;

public class ComputationParam {
    public int srcWidth;
    public int skinRadius;		//in pixel
    public int freq0;			//in pixel
    public int freq1;			//in pixel
    public int freq2;			//in pixel
    public int freq3;			//in pixel
    public  vec3 blueColor;
    public float skinColorMinOri;
    public float skinColorMaxOri;


    public  vec3 skinColorMax;
    public  vec3 skinColorMin;

    public void ComputationParam()
    {
        srcWidth = 1080;

        // Sizes scale as srcWidth*k/1080 in integer arithmetic: 1080 gives 80, 1, 2, 12 and 30,
        // while a width of 540 would give 40, 0, 1, 6 and 15.
        skinRadius = srcWidth * 80 / 1080;
        freq0 = srcWidth * 1 / 1080;
        freq1 = srcWidth * 2 / 1080;

        freq2 = srcWidth * 12 / 1080;
        freq3 = srcWidth * 30 / 1080;
        blueColor = new vec3();
        blueColor.initRGB(144,224,249);

        skinColorMinOri = 100;
        skinColorMaxOri = 400;

        skinColorMax = new vec3();
        skinColorMax.initRGB(203,160,135);

        skinColorMin = new vec3();
        skinColorMin.initRGB(209,146,129);

    }

}
