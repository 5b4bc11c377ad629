/*
 * Holds six pairs of threshold tables for color, uni, grove, hole, stain and moi, each pairing
 * measured values with levels from 0 to 10. Every value array has the same length as its level
 * array. Color values rise along the array while the other five fall. InitializeValue swaps in
 * whole tables, and interplate overwrites this object's value arrays by blending two other
 * standards.
 */
package com.dorvano.skintest.skincore;

public class ScoreStandard {
    float [] colorValueArr = {68,(float) 160.4,(float) 314.4,(float) 345.2,(float)376};
    float [] colorLevelArr = {0,6,(float) 7.5,9,10};

    float [] uniValueArr = {(float) 4,(float)2.48,(float)2.22,(float)1.57,(float)0.92,(float)0.66,(float)0.40};//0-6
    float [] uniLevelArr = {0,5,6,7,8,9,10};

    float [] groveValueArr = {(float)0.4,(float)0.28,(float)0.08,(float)0.04,(float)0.000010};
    float [] groveLevelArr = {0,6,7,8,10};

    float [] holeValueArr = {(float)0.20,(float)0.14,(float)0.09,(float)0.04,(float)0.02,(float)0.000010};
    float [] holeLevelArr = {0,6,7,8,9,10};

    float [] stainValueArr = {(float)0.60,(float)0.42,(float)0.270,(float)0.233,(float)0.111,(float)0.000010};
    float [] stainLevelArr = {0,6,7,8,9,10};

    float [] moiValueArr = {(float)0.030,(float)0.0135,(float)0.0095,(float)0.0069,(float)0.000010};
    float [] moiLevelArr = {0,6,7,(float)8.5,10};//0,increment to 10

    /**
     * Row i replaces table i in the order color, uni, grove, hole, stain, moi. An empty valueArr
     * changes nothing, rows past 5 are ignored, absent rows keep the current tables, and levelArr
     * needs at least as many rows as valueArr. The rows are stored by reference, not copied, so a
     * later interplate on this object also changes the caller's arrays.
     */
    public void InitializeValue(float[][] valueArr, float[][] levelArr)
    {
        if(valueArr.length==0)
            return;
        for(int i=0;i<valueArr.length;i++)
        {
            switch (i)
            {
                case 0:
                    colorValueArr = valueArr[i];
                    colorLevelArr = levelArr[i];
                    break;
                case 1:
                    uniValueArr = valueArr[i];
                    uniLevelArr = levelArr[i];
                    break;
                case 2:
                    groveValueArr = valueArr[i];
                    groveLevelArr = levelArr[i];
                    break;
                case 3:
                    holeValueArr = valueArr[i];
                    holeLevelArr = levelArr[i];
                    break;
                case 4:
                    stainValueArr = valueArr[i];
                    stainLevelArr = levelArr[i];
                    break;
                case 5:
                    moiValueArr = valueArr[i];
                    moiLevelArr = levelArr[i];
                    break;
            }

        }

    }

    /**
     * Blended thresholds go into this object's value arrays, looping over this object's lengths,
     * so both standards need arrays at least that long; the level arrays are left untouched.
     */
    public void interplate(ScoreStandard standardFloor,ScoreStandard standarUp, float alpha)
    {
        int Count = colorValueArr.length;
        for(int i=0;i<Count;i++)
        {
            float newValue = standardFloor.colorValueArr[i] * (1-alpha) +  standarUp.colorValueArr[i] * (alpha);
            colorValueArr[i] = newValue;
        }

        // Flipping alpha makes uni, grove, hole and stain weight the two standards opposite to
        // color: alpha=0.25 gives color floor*0.75+up*0.25 but uni floor*0.25+up*0.75.
        alpha = 1-alpha;
        Count = uniValueArr.length;
        for(int i=0;i<Count;i++)
        {
            float newValue = standardFloor.uniValueArr[i] * (1-alpha) +  standarUp.uniValueArr[i] * (alpha);
            uniValueArr[i] = newValue;
        }

        Count = groveValueArr.length;
        for(int i=0;i<Count;i++)
        {
            float newValue = standardFloor.groveValueArr[i] * (1-alpha) +  standarUp.groveValueArr[i] * (alpha);
            groveValueArr[i] = newValue;
        }

        Count = holeValueArr.length;
        for(int i=0;i<Count;i++)
        {
            float newValue = standardFloor.holeValueArr[i] * (1-alpha) +  standarUp.holeValueArr[i] * (alpha);
            holeValueArr[i] = newValue;
        }

        Count = stainValueArr.length;
        for(int i=0;i<Count;i++)
        {
            float newValue = standardFloor.stainValueArr[i] * (1-alpha) +  standarUp.stainValueArr[i] * (alpha);
            stainValueArr[i] = newValue;
        }

        Count = moiValueArr.length;
        for(int i=0;i<Count;i++) //moiValueArr interplate in reverse way
        {
            // Written as floor*alpha+up*(1-alpha) with the flipped alpha, this matches color's
            // weighting: an alpha of 0.25 as passed in gives moi floor*0.75+up*0.25.
            float newValue = standarUp.moiValueArr[i] + (standardFloor.moiValueArr[i] - standarUp.moiValueArr[i])*(alpha);
            moiValueArr[i] = newValue;
        }
    }




}
