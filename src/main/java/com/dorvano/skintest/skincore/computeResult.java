/*
 * Holds one captured image and turns a chosen skin region into scores through SkinAnaProc, then
 * evens out the scores of a batch of captures against each other. setOriImage must run first: it
 * stores the bitmap and brightness and creates the SkinAnaProc that computeResult fills.
 * computeResult scales the region width by the average face-box width and hands image, region and
 * width to ComputeNoCard. postProcessStore takes several such SkinAnaProc results and handles each
 * of six score kinds in turn: it damps outliers with processResult, pulls values toward the first
 * two captures with postProcessResult, writes them back and then recomputes each total.
 */
package com.dorvano.skintest.skincore;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;

public class computeResult
{

	/**
	 * Created anew on each setOriImage call, so scores from an earlier image are dropped.
	 */
	public SkinAnaProc skinAnaProc;
	Bitmap oriImage;
	float  imgW,imgH;
	float picBrightness;
	float[] finalScoreArr;


	public void setOriImage(Bitmap image, float picBrightness)
	{
		this.picBrightness = picBrightness ;
		this.oriImage = image;
		imgH = (float)this.oriImage.getHeight();
		imgW = (float)this.oriImage.getWidth();
		skinAnaProc = new SkinAnaProc();
	}

	/**
	 * The first clause covers X1 <= a <= X0 and the second X0 <= a <= X1, so the bounds may be
	 * passed in either order.
	 */
	boolean between (double a, double X0, double X1){//whether a lies between X0 and X1, with a small tolerance
		double temp1 = a - X0;
		double temp2 = a - X1;
		return (temp1 < 1e-8 && temp2 > (-1e-8)) || (temp2 < 1e-6 && temp1 > (-1e-8));
	}


	/**
	 * Needs setOriImage to have run, since oriImage and skinAnaProc come from it; the returned
	 * value is whatever ComputeNoCard reports.
	 */
	public Err computeResult(Rect rectFaceRight, Rect rectFaceLeft, Rect posRect, String posStr){
		Err err = Err.SUCC_NO_ERROR;
		// Example: face boxes 200 and 280 wide give scale 480 / 480 = 1.0, and a region 100 wide
		// then gives projW 100 / 8 = 12.5, cut to 12, times 8 = 96.
		float computeWidth = 240;

		// scale so that the average of the two face boxes maps to computeWidth
		float scale = 2*computeWidth / (rectFaceRight.width() + rectFaceLeft.width());

		skinAnaProc.score.picBrightness = picBrightness ;
		skinAnaProc.score.postion = posStr;

		// scaled region width, rounded down to a multiple of 8
		int projW = (int)((int)(posRect.width() * scale) / 8.0f) * 8;


		err = skinAnaProc.ComputeNoCard(oriImage, posRect, projW,picBrightness);
		return err;
	}

	/**
	 * Index 0 of each parameter array is for colorScore, 1 moiScore, 2 uniScore, 3 holeScore, 4
	 * groveScore and 5 stainScore, so each needs six entries. dataArr needs at least two entries
	 * because postProcessResult averages the first two, and every capture's final scores depend on
	 * the others in the batch.
	 */
	public void postProcessStore(ArrayList<SkinAnaProc>dataArr,float[]alpArr,float[]processArr,float[]processArr2,float[]maxThresArr,float[]minThresArr){

		float[] colorArr = new float[dataArr.size()];
		for (int i = 0; i < dataArr.size() ; i++){
			colorArr[i] = dataArr.get(i).score.colorScore;
		}
		// processResult and postProcessResult change colorArr in place and return it, so all three
		// arrays are one object; the loop below copies the adjusted values into the scores.
		float[] newColorArr = processResult(colorArr,maxThresArr[0],minThresArr[0],alpArr[0]);
		float[] fanialColorArr = postProcessResult(newColorArr,processArr[0],processArr2[0]);

		for (int i = 0; i < dataArr.size() ; i++){
			 dataArr.get(i).score.colorScore = fanialColorArr[i];
		}

		float[] moiScoreArr = new float[dataArr.size()];
		for (int i = 0; i < dataArr.size() ; i++){
			moiScoreArr[i] = dataArr.get(i).score.moiScore;
		}
		float[] newMoiScoreArr = processResult(moiScoreArr,maxThresArr[1],minThresArr[1],alpArr[1]);
		float[] fanialMoiScoreArr = postProcessResult(newMoiScoreArr,processArr[1],processArr2[1]);
		for (int i = 0; i < dataArr.size() ; i++){
			dataArr.get(i).score.moiScore = fanialMoiScoreArr[i];
		}

		float[] uniScoreArr = new float[dataArr.size()];
		for (int i = 0; i < dataArr.size() ; i++){
			uniScoreArr[i] = dataArr.get(i).score.uniScore;
		}
		float[] newUniScoreArr = processResult(uniScoreArr,maxThresArr[2],minThresArr[2],alpArr[2]);
		float[] fanialUniScoreArr = postProcessResult(newUniScoreArr,processArr[2],processArr2[2]);
		for (int i = 0; i < dataArr.size() ; i++){
			dataArr.get(i).score.uniScore = fanialUniScoreArr[i];
		}

		float[] holeScoreArr = new float[dataArr.size()];
		for (int i = 0; i < dataArr.size() ; i++){
			holeScoreArr[i] = dataArr.get(i).score.holeScore;
		}
		float[] newHoleScoreArr = processResult(holeScoreArr,maxThresArr[3],minThresArr[3],alpArr[3]);
		float[] fanialHoleScoreArr = postProcessResult(newHoleScoreArr,processArr[3],processArr2[3]);

		for (int i = 0; i < dataArr.size() ; i++){
			dataArr.get(i).score.holeScore = fanialHoleScoreArr[i];
		}
		float[] groveScoreArr = new float[dataArr.size()];
		for (int i = 0; i < dataArr.size() ; i++){
			groveScoreArr[i] = dataArr.get(i).score.groveScore;
		}
		float[] newGroveScoreArr = processResult(groveScoreArr,maxThresArr[4],minThresArr[4],alpArr[4]);
		float[] fanialGroveScoreArr = postProcessResult(newGroveScoreArr,processArr[4],processArr2[4]);
		for (int i = 0; i < dataArr.size() ; i++){
			dataArr.get(i).score.groveScore = fanialGroveScoreArr[i];
		}

		float[] stainScoreArr = new float[dataArr.size()];
		for (int i = 0; i < dataArr.size() ; i++){
			stainScoreArr[i] = dataArr.get(i).score.stainScore;
		}
		float[] newStainScoreArr = processResult(stainScoreArr,maxThresArr[5],minThresArr[5],alpArr[5]);
		float[] fanialStainScoreArr = postProcessResult(newStainScoreArr,processArr[5],processArr2[5]);
		for (int i = 0; i < dataArr.size() ; i++){
			dataArr.get(i).score.stainScore = fanialStainScoreArr[i];
		}

		// Totals are recomputed only after all six kinds are written back, so they use the final
		// values.
		for (int i = 0; i < dataArr.size() ; i++){
			dataArr.get(i).score.computeTotalScore();
		}
	}



	/**
	 * Returns valueData itself, changed in place; v1 is the allowed distance from the median, v2
	 * the lowest accepted value and alp the share each moved value keeps. With no outliers or more
	 * than five, nothing changes. The median helper has already swapped negative entries of
	 * valueData before the test below.
	 */
	private float[] processResult(float[] valueData,float v1,float v2, float alp){
		float[] retValueData = valueData;


	    float media = skinSisCommon.getMedianNum(valueData);
		int ECount = 0;
		boolean[] resultRight = new boolean[valueData.length];
	    // a value is an outlier if it is too far from the median or not above v2
	    for (int i = 0; i < valueData.length;  i++){
	    	float value = valueData[i];
	    	if ((Math.abs(value - media) > v1) || (value <= v2)){
				resultRight[i] = false;
				ECount ++;
	    	}
	    	else{
				resultRight[i] = true;
			}
		}
		// Only the valid values move here; the outliers keep their values.
		if (ECount == 1 || ECount == 2 ){
			// few outliers: pull the valid values toward their mean
			float sum = 0.0f;
	    	for (int j =0; j <  resultRight.length ;j++){
	    		if (resultRight[j] == true){
					sum += valueData[j];
				}
			}
			// The divisor is the count of valid values. Example: with 2 outliers and valid values
			// 6, 7, 8, sum is 21/3 = 7. With alp 0.5, the value 6 becomes 6.5.
			sum = sum / (valueData.length - ECount);
	    	for (int k= 0; k <  resultRight.length; k++){
	    		if (resultRight[k] == true){
					float newValue = valueData[k];
					newValue = alp * newValue + (1 - alp) * sum;
					retValueData[k] = newValue;
				}
			}
			return retValueData;
		}else if(ECount == 3 || ECount == 4 || ECount == 5){
			// many outliers: pull the values below v2 toward the mean of the others
			float sum = 0.0f;
			float c2 = 0.0f;
			for (int j =0; j <  valueData.length ;j++){
				float value = valueData[j];
				if (value >= v2){
					//不使用低于临界值的样本。
					sum += value;
					c2 ++;
				}
			}
			// c2 is zero when every value is below v2, and the fallback mean below is used
			// instead.
			if (c2 > 0){
				sum = sum / c2;
			}
			else{
				sum = 7.5f; //设置默认值
			}
			// Only values below v2 move; a value far from the median but not below v2 keeps its
			// value. Example: v2 3, mean 7 and alp 0.5 turn the value 2 into 4.5.
			for (int j =0; j <  valueData.length ;j++){
				float value = valueData[j];
				if (value < v2){
					float newValue = valueData[j];
					newValue = alp * newValue + (1 - alp) * sum;
					retValueData[j] = newValue;
				}
			}
			return retValueData;
		}
		return retValueData;
	}

	/**
	 * Moves each value toward the mean of entries 0 and 1, by the fraction v1 for indices 0 to 2
	 * and v2 for the rest; a fraction of 1 sets the value to that mean, 0 leaves it. Example:
	 * first two values 6 and 8 give mean 7, and with v2 0.5 a fourth value 9 becomes 8. Changes
	 * valueData in place.
	 */
	private float[] postProcessResult(float[] valueData,float v1,float v2){
       float [] retValueData = valueData;
	   float sum = 0.0f;
	   // average of the first two values
		float avrValue = 0.0f;
		for (int i = 0 ; i < 2; i++){
			float value =valueData[i];
		    sum +=value;
		}
		avrValue =  sum /2;
		// The mean is fixed before this loop, so rewriting entries 0 and 1 does not shift it.
		for (int i = 0; i< valueData.length;i++ ){
			float value = valueData[i];
			float newValue = value;
			if (i < 3) {
				newValue = value + (avrValue -  value) * v1;
			}
			else {
				newValue = value + (avrValue - value) * v2 ;
			}
			retValueData[i] = newValue;
		}
		return retValueData;
	}
	/**
	 * Weighted sum of the values; weightArr must be at least as long as valueData.
	 */
	private float finalResult(float[] valueData,float[]weightArr){
		float retResult = 0.0f;
		for (int i = 0; i< valueData.length;i++){
			retResult += valueData[i] * weightArr[i];
		}
		return retResult;
	}

	/**
	 * Recycles the bitmap given to setOriImage and clears the field, so setOriImage must run again
	 * before the next computeResult.
	 */
	public void free(){
		if(oriImage!=null){
			if(oriImage.isRecycled()==false){
				oriImage.recycle();

				oriImage=null;
			}
		}
	}
}
