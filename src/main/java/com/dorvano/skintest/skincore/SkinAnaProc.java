/*
 * Turns a cropped skin photo into numeric skin attributes and a score. ComputeNoCard crops the
 * bitmap into src. ComputeProcNoCard then recolours src into srcCali, builds the brightness map
 * lMap with four box-averaged copies of it, and has each Cpt step turn differences between those
 * maps into one SkinAttr value and a display image. The maps are shared fields that later steps
 * read, so calibration and decomposition must run before any Cpt step. score.postion selects
 * cheek-specific masking and has to be set before computing.
 */
package com.dorvano.skintest.skincore;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class SkinAnaProc {

    /**
     * Supplies the four box radii and blueColor; the constructor runs its ComputationParam method
     * before anything reads them.
     */
    ComputationParam cParam = new ComputationParam();
    public img src;
    public img srcCali;
    /**
     * Per-pixel brightness from srcCali, written by FrequencyDecompose and read by CptMoisture and
     * CptNoise.
     */
    img lMap;
    /**
     * Box averages of lMap at radii freq0 to freq3; differences between two of them keep only the
     * detail that lies between their radii.
     */
    img smNoise;
    img smGrove;
    img smHole;
    img smStain;
    /**
     * Set by ComputeNoCard and used only to pick the ScoreStandard at the end of
     * ComputeProcNoCard.
     */
    float picBrightness;

    public SkinAttr attr;
    public SkinScore score;

    /**
     * Every image field starts empty; each is created at src's size later in the pipeline.
     */
    public SkinAnaProc() {
        cParam.ComputationParam();
        src = new img();
        srcCali = new img();
        lMap = new img();
        smNoise = new img();
        smGrove = new img();
        smHole = new img();
        smStain = new img();
        attr = new SkinAttr();
        score = new SkinScore();
    }

    /**
     * Releases the pixel buffers of all seven working images; System.gc only asks the VM to
     * collect.
     */
    public void freeAll() {
        src.freeImg();
        srcCali.freeImg();
        lMap.freeImg();
        smNoise.freeImg();
        smGrove.freeImg();
        smHole.freeImg();
        smStain.freeImg();
        System.gc();
    }

    /**
     * Entry point: crops into a fresh src to computeWidth, then runs the whole pipeline on it.
     */
    public Err ComputeNoCard(Bitmap uii, Rect cropRect, float computeWidth, float brightness) {
        picBrightness = brightness;
        src = new img();
        src.NoCardImageCrop(uii, cropRect, computeWidth);
        return ComputeProcNoCard();
    }

    /**
     * Returns the mean over an inclusive box read from a summed-area table, which turns any box
     * sum into at most four lookups.
     */
    float GetSATValue(img sat, int xmin, int ymin, int xmax, int ymax) {
        float sum;
        // Boxes touching index 0 have no row or column before them to subtract, so those terms are
        // dropped.
        if (xmin == 0 && ymin == 0)
            sum = sat.get(xmax, ymax).r;
        else if (xmin == 0 && ymin != 0) {
            sum = sat.get(xmax, ymax).r - sat.get(xmax, ymin - 1).r;
        } else if (xmin != 0 && ymin == 0) {
            sum = sat.get(xmax, ymax).r - sat.get(xmin - 1, ymax).r;
        } else {
            // Example: box (2,3)-(4,5) sums as S(4,5)+S(1,2)-S(4,2)-S(1,5); the two subtractions
            // remove the strips above and left, and S(1,2) adds back their overlap that was
            // removed twice.
            sum = sat.get(xmax, ymax).r + sat.get(xmin - 1, ymin - 1).r - sat.get(xmax, ymin - 1).r - sat.get(xmin - 1, ymax).r;
        }
        // Dividing by the box's width and height turns the sum into a mean; the 3x3 example above
        // divides by 9.
        sum /= (xmax - xmin + 1);
        sum /= (ymax - ymin + 1);
        return sum;
    }

    /**
     * Builds lMap, its summed-area table, and the four box averages, in that order, since each
     * step reads the one before.
     */
    Err FrequencyDecompose() {
        lMap.create(src.h, src.w, 1);
        for (int i = 0; i < src.h; ++i)
            for (int j = 0; j < src.w; ++j) {
                vec3 v = srcCali.get(i, j);
                // The colour norm is divided by sqrt(3).
                lMap.set(i, j, (float) (v.norm() / Math.sqrt(3.0)));
            }

        img sat = new img();
        sat.create(src.h, src.w, 1);
        // Each table entry holds the sum of all lMap values from (0,0) up to and including (i,j).
        for (int i = 0; i < src.w; i++)
            for (int j = 0; j < src.h; j++) {
                float br = lMap.get(i, j).r;
                if (i == 0) {
                    if (j == 0)
                        sat.set(i, j, br);
                    else
                        sat.set(i, j, sat.get(i, j - 1).r + br);
                } else if (j == 0) {
                    sat.set(i, j, sat.get(i - 1, j).r + br);
                } else {
                    // Inclusion–exclusion: the left and upper sums overlap in S(i-1,j-1), which is
                    // subtracted once before the pixel's own value is added.
                    sat.set(i, j, sat.get(i - 1, j).r + sat.get(i, j - 1).r - sat.get(i - 1, j - 1).r + br);
                }
            }

        int radius0 = cParam.freq0;
        int radius1 = cParam.freq1;
        int radius2 = cParam.freq2;
        int radius3 = cParam.freq3;
        smNoise.create(src.h, src.w, 1);
        smHole.create(src.h, src.w, 1);
        smGrove.create(src.h, src.w, 1);
        smStain.create(src.h, src.w, 1);
        for (int i = 0; i < src.h; i++)
            for (int j = 0; j < src.w; j++) {
                // Boxes are clipped to the image, so near borders fewer pixels are averaged;
                // radius 3 at row 1 covers rows 0..4 rather than seven rows.
                float v1 = GetSATValue(sat, Math.max(i - radius0, 0), Math.max(j - radius0, 0),
                        Math.min(i + radius0, src.h - 1), Math.min(j + radius0, src.w - 1));
                float v2 = GetSATValue(sat, Math.max(i - radius1, 0), Math.max(j - radius1, 0),
                        Math.min(i + radius1, src.h - 1), Math.min(j + radius1, src.w - 1));
                float v3 = GetSATValue(sat, Math.max(i - radius2, 0), Math.max(j - radius2, 0),
                        Math.min(i + radius2, src.h - 1), Math.min(j + radius2, src.w - 1));
                float v4 = GetSATValue(sat, Math.max(i - radius3, 0), Math.max(j - radius3, 0),
                        Math.min(i + radius3, src.h - 1), Math.min(j + radius3, src.w - 1));
                smNoise.set(i, j, v1);
                smHole.set(i, j, v2);
                smGrove.set(i, j, v3);
                smStain.set(i, j, v4);
            }

        return Err.SUCC_NO_ERROR;
    }

    /**
     * Mean calibrated colour over every pixel; colorNorm is the norm of that mean, not a mean of
     * per-pixel norms.
     */
    void CptAvgColor() {
        attr.color = new vec3();
        attr.color.initRGB(0, 0, 0);
        int cnt = 0;
        for (int i = 0; i < src.w; ++i) {
            for (int j = 0; j < src.h; ++j) {
                attr.color.add(srcCali.get(i, j));
                cnt++;
            }
        }
        attr.color.mul(1f / cnt);
        attr.colorNorm = (float) (attr.color.norm());
    }

    /**
     * Sets attr.moisture to the mean colour spread of 16x16 blocks in smNoise; flag 0 and 1 skip
     * blocks by region for the two cheeks, and any other flag keeps all of them.
     */
    void ComputeSmoothness(int flag, float ratio, float rowRatio) {
        int blockSize = 16;
        float sumSmoothness = 0;
        int cnt = 0;
        // src.h/blockSize is integer division before ceil, so a partial block at the bottom or
        // right edge is not visited.
        for (int m = 0; m < (int) (Math.ceil(src.h / blockSize)); ++m) {
            for (int n = 0; n < (int) (Math.ceil(src.w / blockSize)); ++n) {
                int blockTop = m * blockSize;
                int blockBottom = Math.min(src.h, blockTop + blockSize);
                int blockLeft = n * blockSize;
                int blockRight = Math.min(src.w, blockLeft + blockSize);

                // With ratio 0.5, rowRatio 0.25 and w=256, flag 0 skips a block when right+bottom
                // exceeds 384 or its right edge exceeds 192.
                if (flag == 0 && ((blockRight + blockBottom) > src.w * (2 - ratio) || ((1 - rowRatio) * src.w) < blockRight))
                    continue;
                else if (flag == 1 && (((blockBottom - blockLeft) > (1 - ratio) * src.w) || src.w * rowRatio > blockLeft))
                    continue;

                vec3 skinColorNorm = new vec3();
                skinColorNorm.initRGB(0, 0, 0);
                for (int ii = blockTop; ii < blockBottom; ++ii)
                    for (int jj = blockLeft; jj < blockRight; ++jj)
                        skinColorNorm.add(smNoise.get(ii, jj));
                skinColorNorm.mul(1.0f / ((blockBottom - blockTop) * (blockRight - blockLeft)));

                float blockSmoothness = 0;
                for (int ii = blockTop; ii < blockBottom; ++ii)
                    for (int jj = blockLeft; jj < blockRight; ++jj)
                        blockSmoothness += skinColorNorm.getDist(smNoise.get(ii, jj));
                // Normalises to spread per pixel on a 0..255 scale; a block whose summed distance
                // is 3000 gives 3000/(256*255) ≈ 0.046.
                blockSmoothness /= ((blockBottom - blockTop) * (blockRight - blockLeft) * 255);
                // Only blocks under 0.03 are averaged, so the 0.046 block above does not count.
                if (blockSmoothness < 0.03) {
                    sumSmoothness += blockSmoothness;
                    cnt++;
                }
            }
        }
        // When no block passes, the threshold 0.03 itself becomes the result.
        if (cnt > 0)
            sumSmoothness /= cnt;
        else
            sumSmoothness = 0.03f;
        attr.moisture = sumSmoothness;
    }

    /**
     * Paints moisImg as blueColor scaled by each pixel's brightness relative to the mean; a pixel
     * twice as bright as average gets twice the colour before getMiddleNum bounds it to 0 and 255.
     */
    void CptMoisture() {
        float skinColorNorm = 0;
        for (int i = 0; i < src.h; i++)
            for (int j = 0; j < src.w; j++)
                skinColorNorm += lMap.get(i, j).r;
        skinColorNorm /= (src.h * src.w);

        // initialize
        attr.moisImg.create(src.h, src.w, 3);
        float sum = 0;

        for (int i = 0; i < src.h; i++)
            for (int j = 0; j < src.w; j++) {
                float v = smGrove.get(i, j).r;
                float v2 = smNoise.get(i, j).r;
                float diff = v2 - v;
                if (diff > 2)
                    sum += diff;

                float v3 = lMap.get(i, j).r / skinColorNorm;

                vec3 c = new vec3();
                c.initRGB(cParam.blueColor.r, cParam.blueColor.g, cParam.blueColor.b);
                c.mul(v3);
                c.r = skinSisCommon.getMiddleNum(c.r, 0, 255);
                c.g = skinSisCommon.getMiddleNum(c.g, 0, 255);
                c.b = skinSisCommon.getMiddleNum(c.b, 0, 255);
                attr.moisImg.set(i, j, c);
            }

        // The position label picks the cheek mask passed to ComputeSmoothness, which is what
        // actually sets attr.moisture here.
        if (score.postion.equals("左面颊")) {
            ComputeSmoothness(0, 0.5f, 0.25f);
        } else if (score.postion.equals("右面颊")) {
            ComputeSmoothness(1, 0.5f, 0.25f);
        } else {
            ComputeSmoothness(2, 0, 0);
        }
    }

    /**
     * Uniformity is the mean absolute difference between the freq2 and freq3 averages; the image
     * shows that difference magnified around the mean freq3 level.
     */
    void CptUniformity() {
        float skinColorNorm = 0;
        for (int i = 0; i < src.h; i++)
            for (int j = 0; j < src.w; j++)
                skinColorNorm += smStain.get(i, j).r;
        skinColorNorm /= (src.h * src.w);

        // initialize
        attr.uniformImg.create(src.h, src.w, 1);
        float sum = 0;

        for (int i = 0; i < src.w; i++)
            for (int j = 0; j < src.h; j++) {
                float v = smGrove.get(i, j).r;
                float v2 = smStain.get(i, j).r;
                float diff = v - v2;
                // Example: a mean of 120 and a diff of -3 gives 120 - 30 = 90 before getMiddleNum
                // with 0 and 255.
                float showV = skinSisCommon.getMiddleNum(skinColorNorm + 10.0f * diff, 0.0f, 255.0f);
                attr.uniformImg.set(i, j, showV);

                // The left-cheek mask leaves out pixels where the integer (i+j)/2 reaches 0.75w,
                // and the right-cheek mask those where j-i does; they are still drawn but not
                // summed.
                if (score.postion.equals("左面颊")) {
                    if ((i + j) / 2 >= src.w * 0.75)
                        continue;
                } else if (score.postion.equals("右面颊")) {
                    if (j - i >= src.w * 0.75)
                        continue;
                }
                // Differences above 100 are left out of the sum, yet the divisor stays the full
                // pixel count.
                if (Math.abs(diff) <= 100)
                    sum += Math.abs(diff);
            }
        // Masked and large-diff pixels still count in h*w, so they lower the result.
        attr.uniformity = sum / (src.h * src.w);
    }

    /**
     * attr.holes is the share of pixels where the freq2 average exceeds the freq1 average by more
     * than 4.
     */
    void CptHoles() {
        attr.holeImg.create(src.h, src.w, 1);

        float sum = 0;
        for (int i = 0; i < src.w; ++i)
            for (int j = 0; j < src.h; ++j) {
                float v = smGrove.get(i, j).r;
                float v2 = smHole.get(i, j).r;
                // A difference of 4 or less yields 0 and is not counted; 4.5 gives 0.5, times 50
                // is 25.
                float holes = v - v2 - 4;
                if (holes < 0)
                    holes = 0;
                holes = skinSisCommon.getMiddleNum(50.0f * holes, 0, 255.0f);
                // Non-zero values go through getMiddleNum with 64 and 192, so the image shows weak
                // holes at a visible level.
                if (holes != 0)
                    holes = skinSisCommon.getMiddleNum(holes, 64.0f, 192.0f);
                attr.holeImg.set(i, j, (float) (holes));

                if (score.postion.equals("左面颊")) {
                    if (((i + j) / 2 >= src.w * 0.75))
                        continue;
                } else if (score.postion.equals("右面颊")) {
                    if (j - i >= src.w * 0.75)
                        continue;
                }

                // Any non-zero pixel counts once, however strong.
                if (holes > 0)
                    sum += 1;
            }
        // smNoise was created at src's size, so this divides by the full pixel count.
        attr.holes = sum / smNoise.h / smNoise.w;
    }

    /**
     * attr.grove counts pixels where the freq2 average exceeds the freq0 average, while the image
     * plots the freq1 average minus the freq2 average.
     */
    void CptGrove() {
        attr.groveImg.create(src.h, src.w, 1);
        float sum = 0;
        for (int i = 0; i < src.w; ++i)
            for (int j = 0; j < src.h; ++j) {
                float v = smGrove.get(i, j).r;
                float v2 = smNoise.get(i, j).r;
                float v3 = smHole.get(i, j).r;
                // The counted value and the displayed value use different band pairs, so the image
                // does not mark exactly the counted pixels.
                float grove = v - v2;
                float groveImage = v3 - v;
                if (grove < 0)
                    grove = 0;
                if (groveImage < 0)
                    groveImage = 0;
                grove = skinSisCommon.getMiddleNum(15.0f * grove, 0, 255.0f);
                groveImage = skinSisCommon.getMiddleNum(20.0f * groveImage, 0, 255.0f);
                attr.groveImg.set(i, j, (float) (groveImage));

                if (score.postion.equals("左面颊")) {
                    if (((i + j) / 2 >= src.w * 0.75))
                        continue;
                } else if (score.postion.equals("右面颊")) {
                    if (j - i >= src.w * 0.75)
                        continue;
                }

                // With the factor 15, a pixel counts once its raw difference is above 32/15, about
                // 2.13.
                if (grove > 32)
                    sum += 1;
            }
        attr.grove = sum / smHole.h / smHole.w;
    }

    /**
     * Measures pixels where the freq3 average exceeds the freq2 average: stainArea is their share
     * and stainDegree their mean strength on 0..1.
     */
    void CptStain() {
        attr.stainImg.create(src.h, src.w, 1);
        float thresMin = 30.0f;
        float areaSum = 0, stainSum = 0;
        for (int i = 0; i < src.w; ++i)
            for (int j = 0; j < src.h; ++j) {
                float v = smGrove.get(i, j).r;
                float v2 = smStain.get(i, j).r;
                float stain = v2 - v;
                if (stain < 0)
                    stain = 0;
                float stainForShow = stain;
                stain = skinSisCommon.getMiddleNum(40.0f * stain, 0, 255.0f);
                stainForShow = skinSisCommon.getMiddleNum(40.0f * stainForShow, 0, 255.0f);

                // Pixels masked for a cheek are skipped before the image write, so stainImg is
                // only written outside the mask.
                if (score.postion.equals("左面颊")) {
                    if (((i + j) / 2 >= src.w * 0.75))
                        continue;
                } else if (score.postion.equals("右面颊")) {
                    if (j - i >= src.w * 0.75)
                        continue;
                }

                // With the factor 40, the 30..200 window keeps raw differences of about 0.75 to 5.
                if (stain >= thresMin && stain <= 200.0f) {
                    areaSum = areaSum + 1;
                    stainSum += stain / 255;
                }
                attr.stainImg.set(i, j, stainForShow);
            }
        // Divides by all pixels, masked ones included.
        attr.stainArea = areaSum / smNoise.h / smNoise.w;
        attr.stainDegree = 0;
        // With no stain pixels the degree stays 0, avoiding division by zero.
        if (areaSum != 0)
            attr.stainDegree = stainSum / areaSum;
    }

    /**
     * Mean absolute difference between lMap and its freq0 box average over every pixel, with no
     * cheek mask.
     */
    void CptNoise() {
        float sum = 0;
        for (int i = 0; i < smNoise.w; ++i)
            for (int j = 0; j < smNoise.h; ++j) {
                float v = lMap.get(i, j).r;
                float v2 = smNoise.get(i, j).r;
                sum += Math.abs(v - v2);
            }
        attr.noise = sum / smNoise.h / smNoise.w;
    }

    /**
     * Replaces each pixel with one target skin colour scaled by that pixel's norm over the image's
     * mean norm, so brightness varies but hue is uniform.
     */
    Err CalibrateSkinColorNoCard() {
        float skinColorNorm = 0;
        for (int i = 0; i < src.h; i++)
            for (int j = 0; j < src.w; j++)
                skinColorNorm += src.get(i, j).norm();
        skinColorNorm /= (src.h * src.w);


        // Each channel of the target colour comes from NoCardcalculateColor using the shared level
        // array and that channel's own array, fed the mean norm.
        vec3 skinColor1 = new vec3();
        float[] colorLevelArr = {0.0f, 236.68312f, 298.74216f, 308.1325f, 442.0f};

        skinColor1.r = (float) skinSisCommon.NoCardcalculateColor(
                colorLevelArr,
                new float[]{0.0f, 194.11569f, 235.39351f, 235.80911f, 255.0f},
                skinColorNorm
        );

        skinColor1.g = (float) skinSisCommon.NoCardcalculateColor(
                colorLevelArr,
                new float[]{0.0f, 158.7778f, 192.43642f, 194.4975f, 255.0f},
                skinColorNorm
        );

        skinColor1.b = (float) skinSisCommon.NoCardcalculateColor(
                colorLevelArr,
                new float[]{0.0f, 87.53896f, 126.73997f, 124.560104f, 255.0f},
                skinColorNorm
        );

        // initialize
        srcCali.create(src.h, src.w, src.nCh);
        for (int i = 0; i < src.h; i++)
            for (int j = 0; j < src.w; j++) {
                float v = (float) (src.get(i, j).norm());
                vec3 c = new vec3();
                c.initRGB(skinColor1.r, skinColor1.g, skinColor1.b);
                // A pixel at the mean norm gets exactly the target colour; one at half the mean
                // gets half of it.
                c.mul(v / skinColorNorm);
                c.r = skinSisCommon.getMiddleNum(0, 255, c.r);
                c.g = skinSisCommon.getMiddleNum(0, 255, c.g);
                c.b = skinSisCommon.getMiddleNum(0, 255, c.b);
                srcCali.set(i, j, c);
            }
        return Err.SUCC_NO_ERROR;
    }

    /**
     * The order is fixed: calibration fills srcCali, decomposition builds the maps from it, and
     * every Cpt step reads those maps.
     */
    public Err ComputeProcNoCard() {
        Err e;
        e = CalibrateSkinColorNoCard();
        if (e != Err.SUCC_NO_ERROR)
            return e;

        e = FrequencyDecompose();
        if (e != Err.SUCC_NO_ERROR)
            return e;

        // CptMoisture overwrites nothing the others read, so the Cpt steps only depend on the maps
        // built above.
        CptAvgColor();

        CptUniformity();
        CptMoisture();
        CptHoles();
        CptGrove();
        CptStain();
        CptNoise();

        // compute Score
        ComputeStandard computeStandard=new ComputeStandard();
        // The standard is chosen from the brightness given to ComputeNoCard.
        ScoreStandard scoreStandard=computeStandard.computeStandard(picBrightness);
        // Fills every field of score from attr; score.postion is left as set.
        score.computeScore(attr,scoreStandard);
        return Err.SUCC_NO_ERROR;
    }
}
