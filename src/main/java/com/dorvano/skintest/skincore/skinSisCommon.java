/*
 * Static helpers for scoring: a middle-of-three pick, a position read from an array, and linear
 * mapping of a measured value onto score levels through threshold tables. calculateColor expects
 * rising thresholds and calculateNotColor falling ones, while NoCardcalculateColor also handles a
 * falling pair. Each mapping gives 0 at or beyond the first threshold and 10 at or beyond the
 * last.
 */
package com.dorvano.skintest.skincore;

public class skinSisCommon  {

	/**
	 * Example: (5, 2, 9) gives 5; on ties a is returned when it equals either other value.
	 */
	public static float getMiddleNum(float a, float b, float c){//在这三个数中 挑选出 一个中等数值
		float middle = a;
		if ((a >= b && a <= c) || (a >= c && a <= b)) {
			middle = a;
		} else if ((b >= a && b <= c) || (b >= c && b <= a)) {
			middle = b;
		} else {
			middle = c;
		}
		return middle;
	}

	/**
	 * Does not sort: after the swap pass it returns the entry at index length / 2 + 1, so the
	 * array needs at least three entries; a 6-entry array gives a[4].
	 */
	public   static  float getMedianNum(float[] a){
		// negative values are swapped against a running minimum (modifies a in place)
		float min = 0.0f;
		for (int i = 0; i < a.length;i++){
			if (a[i] < min){
				float temp = a[i];
				a[i] = min;
				min = temp;
			}
		}
		return a[a .length/2 + 1];
	}

	/**
	 * valueArr must rise and levelArr must match its length. Example: thresholds 10, 20 with
	 * levels 2, 4 and colorNorm 15 give (5 / 10) * 2 + 2 = 3. If no case matches, 0 comes back.
	 */
	public static float calculateColor(float[] valueArr, float[] levelArr, float colorNorm){
		// interpolate the score level between ascending thresholds
		float retVaule = 0;
		for (int i = 0; i < valueArr.length; i++) {
			float valueSmall = valueArr[i];
			float valueBig = valueSmall;
			if (i == valueArr.length - 1){
				valueBig = valueSmall;
			}
			else{
				valueBig = valueArr[i + 1];
			}
			if (i == 0 && colorNorm <= valueSmall){
				retVaule = 0;
				break;
			}
			else if (i == valueArr.length - 1 && colorNorm >= valueBig){
				retVaule = 10;
				break;
			}
			else if (valueSmall == colorNorm){
				retVaule = levelArr[i];
				break;
			}
			else if ( (colorNorm > valueSmall) && (colorNorm < valueBig) ){
				float currentScoreLevel = levelArr[i + 1] - levelArr[i];
				retVaule = (colorNorm - valueSmall) / (valueBig - valueSmall) * currentScoreLevel + levelArr[i];
				break;
			}
		}
		return retVaule;
	}


	/**
	 * Reads exactly five thresholds and five levels. Example with a falling pair: thresholds 20,
	 * 10, levels 2, 4 and value 15 give (-5 / -10) * 2 + 2 = 3.
	 */
	public static float NoCardcalculateColor(float[] valueArr, float[] levelArr, float colorNorm){
	    // five thresholds for color
		float retVaule = 0;
	    for (int i = 0; i < 5; i++) {
	        float valueSmall = valueArr[i];
	        float valueBig = valueSmall;
	        if (i == 4 ){
	            valueBig = valueSmall;
	        }
			else{
	            valueBig = valueArr[i + 1];
	        }
	        if (i == 0 && valueBig >= valueSmall && colorNorm <= valueSmall){
	            retVaule = 0;
	            break;
	        }
	        else if (i == 4 && colorNorm >= valueBig){
	            retVaule = 10;
	            break;
	        }

	        else if (valueSmall == colorNorm){
	          retVaule = levelArr[i];
	          break;
	        }
	        else {
	            // getMiddleNum returns colorNorm only when it lies between the pair, in either
	            // order; otherwise the loop goes on to the next pair.
	            float minValue = getMiddleNum(colorNorm,valueSmall,valueBig);
	            if (minValue != colorNorm) continue;
	            if (valueBig >= valueSmall){
	                float currentScoreLevel = levelArr[i + 1] - levelArr[i];
	                retVaule = (colorNorm - valueSmall) / (valueBig - valueSmall) * currentScoreLevel + levelArr[i];
	            }
	            else{ //thresholds in reverse order
	                float currentScoreLevel = levelArr[i + 1] - levelArr[i];
	                retVaule = (colorNorm - valueSmall) / (valueBig - valueSmall) * currentScoreLevel + levelArr[i];
	            }

	            break;
	        }

	    }
	    return retVaule;
	}


	/**
	 * Mirror of calculateColor for falling thresholds, where a larger value scores lower. Example:
	 * thresholds 20, 10, levels 2, 4 and value 15 give (-5 / -10) * 2 + 2 = 3.
	 */
	public static float calculateNotColor(float[] valueArr, float[] levelArr, float value){
		// interpolate the score level between descending thresholds
		float retVaule = 0;
		for (int i = 0; i < valueArr.length; i++) {
			float valueSmall = valueArr[i];
			float valueBig = valueSmall;
			if (i == valueArr.length - 1){
				valueBig = valueSmall;
			}
			else{
				valueBig = valueArr[i + 1];
			}
			if (i == 0 && value >= valueSmall){
				retVaule = 0;
				break;
			}
			else if (i == valueArr.length - 1 && value <= valueBig){
				retVaule = 10;
				break;
			}

			else if (valueSmall == value){
				retVaule = levelArr[i];
				break;
			}
			else if ( (value < valueSmall) && (value > valueBig) ){
				float currentScoreLevel = levelArr[i + 1] - levelArr[i];
				retVaule = (value - valueSmall) / (valueBig - valueSmall) * currentScoreLevel + levelArr[i];
				break;
			}
		}
		return retVaule;
	}
}
