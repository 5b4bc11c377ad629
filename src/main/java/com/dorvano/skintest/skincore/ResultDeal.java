/*
 * Smooths a new set of skin scores against the previous one. Each score field becomes
 * old*(1-p)+new*p, where p comes from dealPara (index 0 to 5 for color, uni, moi, hole, grove and
 * stain) and is reduced when the two pictures have close brightness. For the same position the new
 * value gets weight p. For another position it gets p*0.1, and only within a wider scoreTime
 * window. With no old result the new one is returned unchanged.
 */
package com.dorvano.skintest.skincore;

import static java.lang.Math.abs;

public class ResultDeal {

    public SkinScore DealOldData(SkinScore oldResult,SkinScore dealingResult,float[] dealPara)
    {
        SkinScore newResult = new SkinScore();
        // newResult now refers to dealingResult itself, so every blended field is written into
        // dealingResult and that same object is returned; fields that are not blended keep their
        // new values.
        newResult = dealingResult;

        if(oldResult != null)
        {
            if(oldResult.postion == dealingResult.postion)
            {
                // Color is blended on time alone, needing the same position and scoreTime values
                // within 300. Example: dealPara[0]=0.4 and a brightness gap of 0.1 halve p to 0.2,
                // so old 8 and new 6 give 8*0.8+6*0.2=7.6.
                if(abs(oldResult.scoreTime-dealingResult.scoreTime)<300)
                {
                    float paramColor = dealPara[0];
                    if(abs(oldResult.picBrightness-dealingResult.picBrightness) < 0.3)
                        paramColor *= 0.5;
                    newResult.colorScore = oldResult.colorScore * (1-paramColor) + dealingResult.colorScore * paramColor;
                }

                // The other fields in this branch ignore scoreTime and blend only when the new
                // score is close to the old one, here within 2; a larger jump is kept as measured.
                if(abs(oldResult.uniScore-dealingResult.uniScore)<2)
                {
                    float paramColor = dealPara[1];
                    if(abs(oldResult.picBrightness-dealingResult.picBrightness) < 0.3)
                        paramColor *= 0.2;
                    newResult.uniScore = oldResult.uniScore * (1-paramColor) + dealingResult.uniScore * paramColor;
                }

                // Each field has its own closeness limit: 0.5 for moi and 1 for hole, grove and
                // stain.
                if(abs(oldResult.moiScore-dealingResult.moiScore)<0.5)
                {
                    float paramColor = dealPara[2];
                    if(abs(oldResult.picBrightness-dealingResult.picBrightness) < 0.3)
                        paramColor *= 0.5;
                    newResult.moiScore = oldResult.moiScore * (1-paramColor) + dealingResult.moiScore * paramColor;
                }

                if(abs(oldResult.holeScore-dealingResult.holeScore)<1)
                {
                    float paramColor = dealPara[3];
                    if(abs(oldResult.picBrightness-dealingResult.picBrightness) < 0.3)
                        paramColor *= 0.5;
                    newResult.holeScore = oldResult.holeScore * (1-paramColor) + dealingResult.holeScore * paramColor;
                }

                if(abs(oldResult.groveScore-dealingResult.groveScore)<1)
                {
                    float paramColor = dealPara[4];
                    if(abs(oldResult.picBrightness-dealingResult.picBrightness) < 0.3)
                        paramColor *= 0.5;
                    newResult.groveScore = oldResult.groveScore * (1-paramColor) + dealingResult.groveScore * paramColor;
                }

                if(abs(oldResult.stainScore-dealingResult.stainScore)<1)
                {
                    float paramColor = dealPara[5];
                    if(abs(oldResult.picBrightness-dealingResult.picBrightness) < 0.3)
                        paramColor *= 0.5;
                    newResult.stainScore = oldResult.stainScore * (1-paramColor) + dealingResult.stainScore * paramColor;
                }
            }else
            {
                // For another position nothing is blended unless the scoreTime values are within
                // 600. Even then each field, color included, also needs a small score gap.
                if(abs(oldResult.scoreTime-dealingResult.scoreTime)<600)
                {
                    if(abs(oldResult.colorScore-dealingResult.colorScore)<1)
                    {
                        float paramColor = dealPara[0];
                        // A tenth of the weight keeps a reading from another position from pulling
                        // the score far: dealPara[0]=0.4 gives p=0.04, or 0.02 with close
                        // brightness, so old 8 and new 6 give 8*0.98+6*0.02=7.96.
                        paramColor = (float) (paramColor*0.1);
                        if(abs(oldResult.picBrightness-dealingResult.picBrightness) < 0.3)
                            paramColor *= 0.5;
                        newResult.colorScore = oldResult.colorScore * (1-paramColor) + dealingResult.colorScore * paramColor;
                    }

                    if(abs(oldResult.uniScore-dealingResult.uniScore)<2)
                    {
                        float paramColor = dealPara[1];
                        paramColor = (float) (paramColor*0.1);
                        if(abs(oldResult.picBrightness-dealingResult.picBrightness) < 0.3)
                            paramColor *= 0.5;
                        newResult.uniScore = oldResult.uniScore * (1-paramColor) + dealingResult.uniScore * paramColor;
                    }

                    if(abs(oldResult.moiScore-dealingResult.moiScore)<0.5)
                    {
                        float paramColor = dealPara[2];
                        paramColor = (float) (paramColor*0.1);
                        if(abs(oldResult.picBrightness-dealingResult.picBrightness) < 0.3)
                            paramColor *= 0.5;
                        newResult.moiScore = oldResult.moiScore * (1-paramColor) + dealingResult.moiScore * paramColor;
                    }

                    if(abs(oldResult.holeScore-dealingResult.holeScore)<1)
                    {
                        float paramColor = dealPara[3];
                        paramColor = (float) (paramColor*0.1);
                        if(abs(oldResult.picBrightness-dealingResult.picBrightness) < 0.3)
                            paramColor *= 0.5;
                        newResult.holeScore = oldResult.holeScore * (1-paramColor) + dealingResult.holeScore * paramColor;
                    }

                    if(abs(oldResult.groveScore-dealingResult.groveScore)<1)
                    {
                        float paramColor = dealPara[4];
                        paramColor = (float) (paramColor*0.1);
                        if(abs(oldResult.picBrightness-dealingResult.picBrightness) < 0.3)
                            paramColor *= 0.5;
                        newResult.groveScore = oldResult.groveScore * (1-paramColor) + dealingResult.groveScore * paramColor;										}

                    if(abs(oldResult.stainScore-dealingResult.stainScore)<1)
                    {
                        float paramColor = dealPara[5];
                        paramColor = (float) (paramColor*0.1);
                        if(abs(oldResult.picBrightness-dealingResult.picBrightness) < 0.3)
                            paramColor *= 0.5;
                        newResult.stainScore = oldResult.stainScore * (1-paramColor) + dealingResult.stainScore * paramColor;
                    }
                }
            }

        }

        // Without oldResult, or when no condition held, this is dealingResult with its values as
        // passed in.
        return newResult;
    }
}
