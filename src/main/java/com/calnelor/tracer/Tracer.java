/*
 * Buffers tracking events as JSON records in text files under the cache Logs folder and posts
 * finished files to a configured URL. trace copies the event into a background WriteTrace task,
 * which runs writeTrace and then recordLog. recordLog builds the record with constructLog, appends
 * it with writeFile, and keeps the current file path and a running row counter in the TRACER_SP
 * preferences. Each file is registered through LogDBUtil, and every ROWS records a new file is
 * started and upLoad sends the other registered files. The URL, ROWS, MAX_ROWS and user id are
 * static and shared by all instances.
 */
package com.calnelor.tracer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.calnelor.tracer.db.LogDBUtil;
import com.calnelor.tracer.db.UUIDUtil;
import com.calnelor.util.DeviceInfo;
import com.calnelor.util.DeviceInfoUtil;
import com.calnelor.util.Network;
import com.calnelor.util.NetworkUtil;
import com.calnelor.util.SdCardUtil;
import com.calnelor.util.TracerLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tracer(埋点)
 * 
 */
public class Tracer {

	private Context context;
	/**
	 * Key names: each stored record is {track:{...}}, and the upload body is {postdata:{app,
	 * tracks:[...]}, system:{...}}.
	 */
	private final String track_apps = "app";
	private final String track_system = "system";
	private final String track_response = "postdata";
	private final String track_track = "track";
	private final String track_tracks = "tracks";
	// 将记录写到本地缓存目录下
	private static String LOG_FOLDER;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private static final String SHAREDPREFERENCES = "TRACER_SP";
	private static final String FILE_PATH = "tracer_file_path";
	private static final String FILE_ROWS = "tracer_file_rows";
	/**
	 * Separator that readFile puts between the lines it reads; records are split on TRACER_FILTER,
	 * so this only has to be whitespace.
	 */
	private static final String VERTICAL_LINE = " ";
	private static final String FILE_SUFFIX = ".txt";
	private static final String TRACER_FILTER = "##";
	private static final String ACCESS_FILE_PERMISSION = "rw";

	private static int ROWS = 10;//default save num in 1 file 
	private static int MAX_ROWS = 800;// max unuploaded record num  default
	private static String TRACERURL = "";
	/**
	 * Static, so a user id set by either constructor or by setUserId applies to every instance and
	 * is sent as uid.
	 */
	private static String uid;//user id
	
	public Tracer(Context context, String userId) {
		this.context = context;
		// LOG_FOLDER is static, so each new Tracer overwrites it with its context's cache path.
		LOG_FOLDER = context.getCacheDir().toString() + File.separator
				+ "Logs";
		sp = this.context.getSharedPreferences(SHAREDPREFERENCES,
				Context.MODE_PRIVATE);
		editor = sp.edit();
		this.uid = userId;
	}
	
	public Tracer(Context context) {
		this.context = context;
		LOG_FOLDER = context.getCacheDir().toString() + File.separator
				+ "Logs";
		sp = this.context.getSharedPreferences(SHAREDPREFERENCES,
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	/**
	 * 初始化参数
	 * @param tractUrl   服务地址
	 * @param rows   
	 * @param maxRows
	 */
	public static void initTracer(String tractUrl,int rows,int maxRows  ){
			// A non-positive rows or maxRows keeps the current value, which defaults to 10 and
			// 800; TRACERURL stays empty until this runs.
			TRACERURL = tractUrl;
			if(rows > 0)ROWS = rows ;
			if(maxRows > 0)MAX_ROWS = maxRows;
		
	}
	
	public void setDebug(){
		TracerLog.DEBUG = true;
	}
	
	public static void setUserId(String userId){
		uid = userId;
	}
	/**
	 * @param parameters 日志相关信息
	 */

	public synchronized void writeTrace(Map<String, String> parameters) {
		if (SdCardUtil.exists()) {
			File file = new File(LOG_FOLDER);
			if (!file.exists()) {
				file.mkdirs();
			}
			// 判断是否联网
			int fileRows = sp.getInt(FILE_ROWS, 0);
			// Nothing is recorded when SdCardUtil.exists() is false. Past MAX_ROWS, events are
			// kept only while the network is up: with 800 and a counter of 801 offline, the event
			// is dropped.
			if (fileRows <= MAX_ROWS || NetworkUtil.isAvailable(context)) {
				recordLog(parameters);
			}

		}
	}

	/**
	 * action is not used; only the parameters are written, on a background task. They are copied
	 * at the call, as callers clear and refill one map for the next trace.
	 */
	public void trace(String action, Map<String, String> parameters) {

		new WriteTrace(new HashMap<String, String>(parameters)).execute();

	}

	/**
	 * 写入文件
	 * @param parameters
	 */
	private synchronized void recordLog(Map<String, String> parameters) {

		// With no stored path this is the first record, so a new file gets it and the counter
		// starts at 1.
		if (!sp.contains(FILE_PATH)) {
			// 第一次
			String log = constructLog(parameters);
			String filePath = constructLogFilePath();
			TracerLog.d("tracer", "first   " + log);
			writeFile(filePath, log);
			editor.putString(FILE_PATH, filePath).commit();
			editor.putInt(FILE_ROWS, 1).commit();
			LogEntity log2 = new LogEntity(filePath, 0);
			LogDBUtil.getInstance(context).insert(log2);

		} else {
			String log = constructLog(parameters);
			TracerLog.d("tracer", "second    " + log);
			String filePath = sp.getString(FILE_PATH, null);
			// The counter is checked before it is incremented. With ROWS 10, counts 1 to 9 append
			// to the first file, giving it 10 records, and the record that finds 10 opens a new
			// file and makes the count 11.
			int fileRows = sp.getInt(FILE_ROWS, 0);
			// 如果达到上限创建新文件
			if (fileRows % ROWS == 0) {
				// 启动upload

				String filePath2 = constructLogFilePath();
				writeFile(filePath2, log);
				editor.putString(FILE_PATH, filePath2).commit();
				editor.putInt(FILE_ROWS, fileRows + 1).commit();
				LogEntity log2 = new LogEntity(filePath2, 0);// 新增一行记录
				LogDBUtil.getInstance(context).insert(log2);
				// upLoad runs after the new file becomes current, so the file just filled can now
				// be sent.
				upLoad();
			} else {// 否则插入记录
				writeFile(filePath, log);
				editor.putInt(FILE_ROWS, fileRows + 1).commit();
			}

		}

	}

	/**
	 * Runs writeTrace off the main thread; its result is null and onPostExecute adds nothing.
	 */
	private class WriteTrace extends AsyncTask<Void, Void, ArrayList<LogEntity>>  {
		Map<String, String> parameters;

		public WriteTrace(Map<String, String> param) {
			this.parameters = param;
		}

		@Override
		protected ArrayList<LogEntity> doInBackground(Void... arg0) {
			writeTrace(parameters);
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<LogEntity> result) {
			super.onPostExecute(result);
				
		}

	}


	private synchronized boolean upLoad() {
		
		// The current file is skipped so it keeps receiving records, and an unreadable or empty
		// file is left for a later call.
		ArrayList<LogEntity> failedLogList = LogDBUtil.getInstance(context)
				.selectAllFailedLogs();
	
		if (failedLogList == null || failedLogList.size() == 0)
			return true;
		String tempFilePath = sp.getString(FILE_PATH, null);

		for (int i = 0, size = failedLogList.size(); i < size; i++) {
			LogEntity logEntity = failedLogList.get(i);

			String filePath = logEntity.getFilePath();
		
			// 如果是暂时使用的记录文件不删除不上传
			if (filePath.equalsIgnoreCase(tempFilePath)) {
				continue;
			}
			String temp = readFile(filePath);

			// 把数据上传
			if (TextUtils.isEmpty(temp)) {
				continue;
			}

			// Two stored records read back as {..}## {..}## , which splits into two JSON strings
			// and a trailing blank piece that the trim check skips.
			String[] contents = temp.split(TRACER_FILTER);
			if (contents == null)
				continue;
			JSONObject postdata = new JSONObject();
			JSONObject response = new JSONObject();
			JSONArray tracks = new JSONArray();
			for (String content : contents) {
				if (!TextUtils.isEmpty(content.trim())) {
					try {
						JSONObject ntrack = new JSONObject(content);

						if (ntrack != null) {
							JSONObject track = ntrack
									.getJSONObject(track_track);

							if (track != null) {
								// Each track's app value moves up into postdata, so when tracks
								// differ the last one parsed wins.
								if (track.has(track_apps)) {
									String apps = track.getString(track_apps);
									postdata.put(track_apps, apps);
									track.remove(track_apps);
								}

								tracks.put(track);

							}
						}
					} catch (Exception e) {
						// A record that fails to parse or has no track object is logged and left
						// out, and the rest of the file is still sent.
						TracerLog.d("track", "track  put track erro   "
								+ e.toString());
						e.printStackTrace();
					}
				}

			}
			try {
				postdata.put(track_tracks, tracks);
				response.put(track_response, postdata);
				response.put(track_system, getSystemObj());
			} catch (Exception e1) {
				e1.printStackTrace();
				TracerLog.d("track", "track  put tracks erro   "+e1.toString());
			}
			String record = response.toString();
			if (record.length() == 0) {
				return true;
			}
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			try {
				parameters.add(new BasicNameValuePair("", record));
			} catch (Exception e) {
				return true;
			}
			TracerLog.d("tracer", "update:   " + record);
			// If the post fails, the file and its database row stay for the next upload; on
			// success the file and its row are removed.
			if (NetworkUtil.isAvailable(context)
					  && Network.getInstance().doPost(TRACERURL, record)) {

				if (!filePath.equalsIgnoreCase(tempFilePath)) {

					// 删除日志文件和表数据
					File file = new File(filePath);
					if (file.exists()) {
						file.delete();
						LogDBUtil.getInstance(context).delete(filePath);
					}
				}
				// Each accepted file resets the counter to 1, so the MAX_ROWS check in writeTrace
				// counts from 1 again.
				editor.putInt(FILE_ROWS, 1).commit();
			}

		}
		return true;
	}

	private synchronized void writeFile(String filePath, String content) {

		try {
			// Mode rw creates a missing file; the record is appended in the platform default
			// charset followed by CRLF, and errors are only logged.
			RandomAccessFile raf = new RandomAccessFile(filePath,
					ACCESS_FILE_PERMISSION);
			long fileLength = raf.length(); // 文件长度，字节数
			raf.seek(fileLength); // 将文件记录指针定位到文件尾
			raf.write(content.getBytes()); // 向文件尾添加新的数据
			raf.writeBytes("\r\n");
			raf.close();
		} catch (Exception e) {
			TracerLog.d("tracer", e.toString());
		}
	}

	private synchronized String readFile(String filePath) {
		StringBuffer temp = new StringBuffer();
		try {

			// readLine drops the CRLF that writeFile adds, so records are joined by a space; any
			// read error returns null, which upLoad treats as empty.
			FileReader fr = new FileReader(filePath);
			BufferedReader br = new BufferedReader(fr);
			String content = null;
			while ((content = br.readLine()) != null) {
				temp.append(content).append(VERTICAL_LINE);
			}

			// 关闭对象
			br.close();
			fr.close();
		} catch (Exception e) {
			TracerLog.d("tracer", e.toString());
			return null;
		}

		return temp.toString();

	}

	/**
	 * An exception at any step stops filling and returns the fields set so far; device_model is
	 * omitted when empty, and a missing uid is sent as an empty string.
	 */
	private JSONObject getSystemObj() {

		JSONObject systemObj = new JSONObject();
		try {
			DeviceInfo deviceInfo = DeviceInfoUtil.getDeviceInfo(context);
			systemObj.put("screenwidth", deviceInfo.getScreenWidth());
			systemObj.put("screenheight", deviceInfo.getScreenHeight());
			String deviceId = deviceInfo.getModel();
			if (!TextUtils.isEmpty(deviceId)) {
				systemObj.put("device_model", deviceId);
			}
			systemObj.put("app_version", deviceInfo.getVersion());
			systemObj.put("app_name", deviceInfo.getAppName());
			systemObj.put("os_version", deviceInfo.getSystemVersion());
			systemObj.put("os", "Android");
			systemObj.put("imei", DeviceInfoUtil.getIMEI(context));
			systemObj.put("clientid", deviceInfo.getClientID());
			if(TextUtils.isEmpty(uid)){
				uid = "";
			}
			systemObj.put("uid",  uid );
			systemObj.put("timezone",Utils.getCurrTimeZone());
			systemObj.put("mac", DeviceInfoUtil.getWLANMACAddress(context));
			
		} catch (Exception e) {

		}
		return systemObj;
	}

	/**
	 * {page=home} becomes {"track":{"page":"home","time":N}}## with time in whole seconds; a
	 * parameter named time is overwritten.
	 */
	private synchronized String constructLog(Map<String, String> parameters) {
		JSONObject json = new JSONObject();
		JSONObject track = new JSONObject();
		try {
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				track.put(entry.getKey(), entry.getValue());
			}
			track.put("time", System.currentTimeMillis() / 1000L);
			json.put(track_track, track);
		} catch (Exception e) {
		}
		return json.toString() + TRACER_FILTER;
	}

	/**
	 * Each file gets a fresh UUIDUtil name under LOG_FOLDER with a .txt suffix.
	 */
	private synchronized String constructLogFilePath() {

		StringBuffer temp = new StringBuffer();
		temp.append(LOG_FOLDER).append(File.separator)
				.append(UUIDUtil.generateUUID()).append(FILE_SUFFIX);
		return temp.toString();

	}

}
