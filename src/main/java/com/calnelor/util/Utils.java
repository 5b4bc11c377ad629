/*
 * Static helpers: a time-zone label, a form-encoded HTTP POST that reports success only on status
 * 200, a name for the active network connection, and the list of installed packages with labels
 * filled in for non-system apps.
 */
package com.calnelor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utils {
	private static final String TYPE_NAME = "mobile";
	
	/*获取当前时区*/
		public static String getCurrTimeZone() {
			TimeZone tz = TimeZone.getDefault();
			return (tz.getDisplayName(false, TimeZone.SHORT) + "--" + tz.getID());
		}
	
	/**
	 * Sends the pairs as a form-encoded body in UTF-8 through a new DefaultHttpClient on each
	 * call. Returns true only for HTTP 200; any other status, a null response or an exception
	 * thrown by execute gives false.
	 */
	public static boolean doPost(String dataUrl, List<NameValuePair> list) {
		HttpPost httpPost = new HttpPost(dataUrl);
		try {
			HttpEntity httpEntity = (HttpEntity) (new UrlEncodedFormEntity(list, "UTF-8"));
			httpPost.setEntity(httpEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Returns "" for a null context, no active network or an empty type name. When the type name
	 * equals "mobile" in any letter case, it is replaced by the connection's extra info, or by a
	 * fixed fallback name when that is null; other type names are returned unchanged.
	 */
	public static String getCurrentNetworkTypeName(Context context) {
		if (context == null) {
			return "";
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo == null) {
	      return "";
	    } 
		else {
      String networkTypeName = netinfo.getTypeName();
      if (TextUtils.isEmpty(networkTypeName)) {
      	return "";
      }
      else {
	      if (TYPE_NAME.equalsIgnoreCase(networkTypeName)) {
  	    	String extraInfo = netinfo.getExtraInfo();
  	    	if (extraInfo == null) {
  					networkTypeName = "ChinaTelecom";
  	    	}
  	    	else {
  	    		networkTypeName = extraInfo;
  	    	}
        }
	      else if(networkTypeName == null) {
		      networkTypeName = "";
	      }
      }
	    return networkTypeName;
		}
	}
	
	/**
	 * Every entry from getInstalledPackages(0) is added, system packages included, and a null
	 * result from the package manager yields an empty list.
	 */
	public static List<PackageInfo> getInstalledApps(Context context){
		List<PackageInfo> pkgs = new ArrayList<PackageInfo>();
		
		PackageManager manager = context.getPackageManager();
		
		List<PackageInfo> pinfo = manager.getInstalledPackages(0);
		if(pinfo != null){
			
			int len = pinfo.size();
			for (int i = 0; i < len; i++) {
				PackageInfo packageInfo  = pinfo.get(i);
				
				// Only non-system packages get applicationInfo.name overwritten with the label
				// loaded from the package manager.
				if(packageInfo  != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
					packageInfo.applicationInfo.name = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
				}
				
				pkgs.add(packageInfo);
			}
			
			
		}
		return pkgs;
		
	}
	
}
