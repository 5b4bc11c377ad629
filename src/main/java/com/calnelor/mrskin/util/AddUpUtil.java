/*
 * Sends click-tracking records through a Tracer built from the application object. Each method
 * packs its string arguments into a new map under fixed keys and hands it to trace with an empty
 * event name. Instances come only from getaddUpUtil, since the constructor is private.
 */
package com.calnelor.mrskin.util;

import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.tracer.Tracer;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 *@ClassName   类名:AddUpUtil
 *@Description 功能说明:日志记录以方便点击流量
 */
public class AddUpUtil {
	private static AddUpUtil util;
	
	public static AddUpUtil getaddUpUtil(){
		// Returns the stored instance when one is set, otherwise builds a new one.
		return util!=null?util:new AddUpUtil();
	}
	
	private AddUpUtil(){
		
	}
	
	/**
	 * Built during construction, so each instance uses whatever MrSkinApplication.getApplication()
	 * returns at the moment it is made.
	 */
	Tracer tracer = new Tracer(MrSkinApplication.getApplication());
	
	public void addUp(String id){
		Map<String, String> tracermap = new HashMap<String, String>();
        tracermap.put("id", id);
        tracer.trace("", tracermap);
	}
	public void addUpID(String id,String id1){
		Map<String, String> tracermap = new HashMap<String, String>();
        tracermap.put("id", id);
        tracermap.put("id", id1);
        tracer.trace("", tracermap);
	}
	
	public void addUpCp(String id,String cp){
		Map<String, String> tracermap = new HashMap<String, String>();
        tracermap.put("id", id);
        tracermap.put("cp", cp);
        tracer.trace("", tracermap);
	}
	public void addUpData(String id,String data){
		Map<String, String> tracermap = new HashMap<String, String>();
        tracermap.put("id", id);
        tracermap.put("data", data);
        tracer.trace("", tracermap);
	}
}
