/*
 * Plain result holder whose fields default to an empty url, money 0 and status -1.
 */
package com.calnelor.mrskin.model.data;

public class ExperienceResult {
	public String url = "";
	public int money = 0;
	public int status = -1;
	
	@Override
	public String toString() {
		return "ExperienceResult{url='" + url + "', money=" + money + ", status=" + status + "}";
	}
}
