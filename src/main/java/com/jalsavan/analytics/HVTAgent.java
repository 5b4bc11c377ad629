/*
 * Collects video playback and action events for one player instance and turns each into a flat
 * JSON payload that is posted to a shared background handler for upload. A caller first calls
 * initVideo to reset state, pick manual or automatic tracking and set options, and can add more
 * options later with set. In manual mode the caller reports start, heartbeat and end through send.
 * In automatic mode autoTrack starts a Timer running an HVTTimerTask every 1000 ms until end,
 * pause or destroys. Every event passes through collection, getData and sendDataExecute, and all
 * instances share the handler thread, the global send switch and the cached MMA info.
 */
package com.jalsavan.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalsavan.analytics.common.HVTCommonUtil;
import com.jalsavan.analytics.common.HVTConstants;
import com.jalsavan.analytics.common.HVTNetworkUitlity;
import com.jalsavan.analytics.common.HVTTool;
import com.jalsavan.analytics.dao.HVTGetInfoFromFile;
import com.jalsavan.analytics.interfaces.HVTAgentCallbackInterface;
import com.jalsavan.analytics.interfaces.HVTAgentGetProgressInterface;
import com.jalsavan.analytics.objects.MyMessage;
import com.jalsavan.analytics.task.HVTTimerTask;
import com.jalsavan.analytics.util.HParams;
import com.jalsavan.analytics.util.SPUtils;

import java.util.Iterator;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HVTAgent {
	private Context context;
	/**
	 * Sent unchanged as the "_ua" field of every payload and passed to the upload call.
	 */
	private String platformId; // 表示每个用户的身份标识符
	private JSONObject settings; // 表示每次传入的参数
	/**
	 * Instance-level options that each event's options are laid over; initVideo rebuilds it,
	 * resetInfo sets it to null, and set merges into it.
	 */
	private JSONObject options = new JSONObject();
	/**
	 * send works only when this equals TRACK_TYPE_MANUAL (""), and autoTrack works only when it
	 * equals "auto". The initial "manual" matches neither, so both report -1 until initVideo runs.
	 */
	private String trackType = "manual";
	/**
	 * Number of progress increments between heartbeats; 30 means the 30th call of
	 * setheartBeatProgressIncrement sends one.
	 */
	private int heartBeatInterval = 30;
	private HVTAgentGetProgressInterface getProgress;
	private HVTAgentCallbackInterface callback;
	private boolean isPause = false;
	private boolean isDestroy = false;
	private int heartBeatProgress = 0;
	/**
	 * Per-instance switch set by enable and disable. isSendAll below is one static switch for all
	 * instances, and both must be true for anything to be sent.
	 */
	private boolean isSend = true;
	private static boolean isSendAll = true;
	private boolean isAutoTrackStart = false;
	/**
	 * Counted up by setSpandIncrement and reported times 1000 in automatic mode, so 45 increments
	 * report spend 45000.
	 */
	private int spend = 0;// 播放时长
	/**
	 * Identifies one play session. initVideo makes a new one, and getData fills it if it is null.
	 */
	private String upid;// 播放活动ID
	/**
	 * Non-null only while an automatic session is started and not paused; each path that stops
	 * tracking cancels it and sets it back to null.
	 */
	private Timer hvtTimer = null;
	/**
	 * Starts true; startSendHvtData flips it once, so the stored-data upload thread starts at most
	 * once per process.
	 */
	private static AtomicBoolean isPostFile = new AtomicBoolean(true);
	/**
	 * Single background looper shared by all instances; uploads and the online config pull run on
	 * it one at a time, in post order.
	 */
	private static Handler handler = initHandler();
	private final static String TAG = HVTAgent.class.getSimpleName();
	/**
	 * HVT状态常量
	 */
	public final static int HVT_START = 1;
	public final static int HVT_HEART_BEAT = 2;
	public final static int HVT_END = 3;
	public final static int HVT_PAUSE = 4;
	public final static int HVT_RESUME = 5;

	/**
	 * HVT自动跟踪状态
	 */
	public final static int HVT_AUTOTRACK_START = 1;
	public final static int HVT_AUTOTRACK_END = 2;
	public final static int HVT_AUTOTRACK_PAUSE = 3;
	public final static int HVT_AUTOTRACK_RESUME = 4;
	private final static String OPTION_KEY_PARAMS = "params";
	private final static String OPTION_KEY_INFO = "info";
	/**
	 * Fetched from HVTCommonUtil.getMMA on first use, then reused by every instance.
	 */
	private static JSONObject mma_info = null;
	private static final String TRACK_TYPE_AUTO = "auto";
	private static final String TRACK_TYPE_MANUAL = "";

	public HVTAgent(Context context, String platformId) {
		this(context, platformId, null);
	}

	public HVTAgent(Context context, String platformId, JSONObject settings) {
		HVTCommonUtil.printLog(TAG,"HVTAgent 3");
		this.isSend = true;
		this.platformId = platformId;
		this.settings = settings;
		this.context = context;
	}

	/**
	 * Runs during static initialisation of the handler field, while it is still null, so the
	 * HandlerThread and its Handler are created once.
	 */
	private static Handler initHandler() {
		if (handler == null) {
			HandlerThread localHandlerThread = new HandlerThread("HVTAgent");
			localHandlerThread.start();
			handler = new Handler(localHandlerThread.getLooper());
		}
		return handler;
	}

	/**
	 * 点播初始化视频信息接口
	 * 
	 * @param object
	 *            初始化参数
	 * @param option
	 *            配置信息
	 */
	public void initVideo(JSONObject object, JSONObject option) {
		HVTCommonUtil.printLog(TAG,"initVideo 2");
		if (isDestroy)
			return;
		// Reset comes first so a second initVideo on the same instance drops the previous
		// session's timer, counters, progress source and upid.
		resetInfo();
		// Turns an HParams under "params" into a JSONObject inside the caller's object before
		// collectionOptions copies it below.
		mergeParams(option);
		try {
			// A "type" other than "auto" or "" leaves trackType at the "" that resetInfo set, so
			// manual mode is the default.
			if (!object.isNull("type")
					&& object.getString("type").equals(TRACK_TYPE_AUTO)) {
				this.trackType = TRACK_TYPE_AUTO;
			} else if (!object.isNull("type")
					&& object.getString("type").equals(TRACK_TYPE_MANUAL)) {
				this.trackType = TRACK_TYPE_MANUAL;
			}

			// The value must be stored in the JSON object as an HVTAgentGetProgressInterface
			// instance; the cast throws for any other type.
			if (!object.isNull("getProgress")) {
				this.getProgress = (HVTAgentGetProgressInterface) object
						.get("getProgress");
			}
			if (!object.isNull("heartBeatInterval")) {
				this.heartBeatInterval = object.getInt("heartBeatInterval");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The instance options become a fresh copy of option, replacing the null left by
		// resetInfo.
		this.options = collectionOptions(option);
		// Each initVideo begins a new play session ID.
		this.upid = getUpid();
	}

	/**
	 * 重置HVT相关信息
	 */
	private void resetInfo() {
		HVTCommonUtil.printLog(TAG,"resetInfo");
		trackType = TRACK_TYPE_MANUAL;
		getProgress = null;
		heartBeatInterval = 30;
		isSend = true;
		upid = null;
		options = null;
		isAutoTrackStart = false;
		isPause = false;
		heartBeatProgress = 0;
		spend = 0;
		// Stops a timer left from an earlier automatic session so it cannot keep sending
		// heartbeats into the new one.
		if (hvtTimer != null) {
			hvtTimer.cancel();
			hvtTimer = null;
		}
	}

	/**
	 * 设置采集表里配置和kv信息
	 * 
	 * @param options
	 *            表里配置和kv信息(二者使用不作区分)
	 */
	public void set(JSONObject options) {
		if (isDestroy)
			return;
		// Params are normalised first so mergeOptions stores a JSONObject under "params", not an
		// HParams.
		mergeParams(options);
		mergeOptions(options);
	}

	/**
	 * 发送数据
	 * 
	 * @param type
	 *            播放状态
	 */
	public void send(int type) {
		send(type, null);
	}

	/**
	 * 发送数据
	 * 
	 * @param type
	 *            播放状态
	 * @param options
	 *            配置信息
	 */
	public void send(int type, JSONObject options) {
		send(type, options, null);
	}

	/**
	 * 发送数据
	 * 
	 * @param type
	 *            播放状态
	 * @param options
	 *            配置信息
	 * @param callback
	 *            回调函数
	 */
	public void send(int type, JSONObject options,
			HVTAgentCallbackInterface callback) {
		HVTCommonUtil.printLog(TAG,"send 3");
		HVTCommonUtil.printLog(TAG,"trackType = " + trackType);
		HVTCommonUtil.printLog(TAG,"HVTAgent.TRACK_TYPE_MANUAL = " );
		HVTCommonUtil.printLog(TAG,"isDestroy = " + isDestroy);
		HVTCommonUtil.printLog(TAG,"type = " + type);
		// Events are handled only in manual mode and before destroys; otherwise the callback gets
		// -1.
		if (trackType.equals(HVTAgent.TRACK_TYPE_MANUAL) && !isDestroy) {
			mergeParams(options);
			// The callback is kept on the instance, so sendData reports to it, and it stays set
			// for later events.
			this.callback = callback;
			switch (type) {
			case HVTAgent.HVT_START:
				sendData("start", options);
				break;
			case HVTAgent.HVT_HEART_BEAT:
				sendData("heart_beat", options);
				break;
			case HVTAgent.HVT_END:
				sendData("end", options);
				break;
			// HVT_PAUSE, HVT_RESUME and any other value are ignored without calling the callback.
			default:
				break;
			}
		} else {
			if (callback != null)
				callback.callback(-1);
		}
	}

	/***
	 * 发送行为数据
	 * 
	 * @param type
	 *            数据类型(仅支持"action")
	 * @param actionName
	 *            行为名称
	 * @param param
	 *            行为参数
	 * @param callback
	 *            回调函数
	 */
	public void send(String type, String actionName, HParams param,
			HVTAgentCallbackInterface callback) {
		if(!type.equals("action") && callback != null){
			callback.callback(-1);
		}
		// Same three switches as sendData: the instance flag, destroys and the static isSendAll.
		if (isSend == false || isDestroy == true || isSendAll != true) {
			if (callback != null)
				callback.callback(-1);
		} else {

			JSONObject datas = new JSONObject();
			// Starts from a copy whose "params" object is also new, so the merge below leaves
			// this.options untouched.
			JSONObject data = collectionOptions(options);
			try {
				data.put("act_name", actionName);
				if (data.isNull("params")) {
					// Keys from param override same-named instance params; instance {a:1} with
					// param {a:2,b:3} gives {a:2,b:3}.
					data.put("params", param.getParams());
				} else {
					JSONObject params = data.getJSONObject("params");
					JSONObject p = param.getParams();
					Iterator its = p.keys();
					while (its.hasNext()) {
						String keys = (String) its.next();
						params.put(keys, p.get(keys));
					}
					data.put("params", params);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Sent with type "act"; collection lays this data over the instance options again
			// before the payload is built.
			sendDataExecute(context, data, "act");

			if (callback != null) {
				// 0 means the event was posted to the handler, not that the upload finished.
				callback.callback(0);
			}
		}
	}

	/**
	 * 自动发送数据
	 * 
	 * @param type
	 *            播放状态
	 */
	public void autoTrack(int type) {
		autoTrack(type, null);
	}

	/**
	 * 自动发送数据
	 * 
	 * @param type
	 *            播放状态
	 * @param options
	 *            配置信息
	 */
	public void autoTrack(int type, JSONObject options) {
		autoTrack(type, options, null);
	}

	/**
	 * 自动发送数据
	 * 
	 * @param type
	 *            播放状态
	 * @param options
	 *            配置信息
	 * @param callback
	 *            回调函数
	 */
	public void autoTrack(int type, JSONObject options,
			HVTAgentCallbackInterface callback) {
		// Automatic events need initVideo with type "auto" and an instance that has not been
		// destroyed.
		if (!trackType.equals(TRACK_TYPE_AUTO) || isDestroy) {
			if (callback != null)
				callback.callback(-1);
		} else {
			mergeParams(options);
			switch (type) {
			case HVT_AUTOTRACK_START:
				autoTrackStart(options, callback);
				break;
			case HVT_AUTOTRACK_END:
				autoTrackEnd(options, callback);
				break;
			case HVT_AUTOTRACK_PAUSE:
				// Pause and resume take no callback and report nothing.
				autoTrackPause();
				break;
			case HVT_AUTOTRACK_RESUME:
				autoTrackResume();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 播放暂停，定时器暂停，心跳动进度清零
	 */
	private void autoTrackPause() {
		// The flag is set even when no timer runs, so pausing before start is still recorded.
		isPause = true;
		if (hvtTimer != null) {
			HVTCommonUtil.printLog("hvt","autoTrackPause");
			hvtTimer.cancel();
			hvtTimer = null;
			// Progress restarts at 0, so the first heartbeat after resume comes a full interval
			// later.
			heartBeatProgress = 0;
		}
	}

	/**
	 * 播放暂停恢复，恢复定时器，心跳动进度从0开始
	 */
	private void autoTrackResume() {
		isPause = false;
		// Restarts only for a started session that has no timer, so resume before start or without
		// a pause does nothing.
		if (hvtTimer == null && isAutoTrackStart) {
			HVTCommonUtil.printLog("hvt","autoTrackResume");
			hvtTimer = new Timer();
			// First run is immediate, then every 1000 ms.
			hvtTimer.schedule(new HVTTimerTask(this), 0, 1000);
		}
	}

	public boolean isPause() {
		return isPause;
	}

	/**
	 * 总播放时长每次增加1
	 */
	public void setSpandIncrement() {
		spend++;
	}

	/**
	 * 心跳动进度每次增加1，达到心跳间隔时清零并发送心跳
	 */
	public void setheartBeatProgressIncrement() {
		// With interval 30, calls 1 to 29 only count, and the 30th sends a heart_beat with no
		// extra options and resets to 0. An interval of 0 or less sends on every call.
		heartBeatProgress++;
		if (heartBeatProgress >= heartBeatInterval) {
			heartBeatProgress = 0;
			sendData("heart_beat", null);
		}
	}

	/**
	 * 播放开始
	 * 
	 * @param options
	 * @param callback
	 */
	private void autoTrackStart(JSONObject options,
			HVTAgentCallbackInterface callback) {
		// A second start without an end is rejected with -1 and leaves the running timer alone.
		if (isAutoTrackStart) {
			if (callback != null)
				callback.callback(-1);
		} else {
			this.callback = callback;
			spend = 0;
			// spend is zeroed before the start event is built, so it reports 0, and the event is
			// queued before the timer exists.
			sendData("start", options);
			isAutoTrackStart = true;
			heartBeatProgress = 0;
			hvtTimer = new Timer();
			hvtTimer.schedule(new HVTTimerTask(this), 0, 1000);
		}
	}

	/**
	 * 播放结束
	 * 
	 * @param options
	 * @param callback
	 */
	private void autoTrackEnd(JSONObject options,
			HVTAgentCallbackInterface callback) {
		// End without a started session reports -1.
		if (!isAutoTrackStart) {
			if (callback != null)
				callback.callback(-1);
		} else {
			// The session is marked ended before the end event is sent, and the timer is cancelled
			// only after it has been queued.
			isAutoTrackStart = false;
			this.callback = callback;
			sendData("end", options);
			if (hvtTimer != null) {
				hvtTimer.cancel();
				hvtTimer = null;
			}
		}
	}

	/**
	 * 数据上报
	 * 
	 * @param type
	 *            播放状态
	 * @param options
	 *            配置信息
	 */
	private void sendData(String type, JSONObject options) {
		HVTCommonUtil.printLog(TAG,"sendData 2");
		// Any of the three switches off drops the event and reports -1 to the stored callback.
		if (isSend == false || isDestroy == true || isSendAll != true) {
			if (callback != null)
				callback.callback(-1);
		} else {
			sendDataExecute(context, options, type);
			// Reports 0 once the upload is posted, before it runs.
			if (callback != null)
				callback.callback(0);
		}
	}

	/**
	 * 发送数据终端过程
	 * 
	 * @param context
	 *            数据上下文
	 * @param options
	 *            配置信息
	 * @param type
	 *            播放状态
	 */
	private void sendDataExecute(final Context context,
			final JSONObject options, final String type) {
		HVTCommonUtil.printLog(TAG,"sendDataExecute");
		// Collection and payload building run here, when the event is sent. Only the upload runs
		// later on the handler thread.
		JSONObject data = collection(options);
		final JSONObject datas = getData(data, type);
		Runnable sendDataExecute = new Runnable() {
			@Override
			public void run() {
				HVTCommonUtil.printLog(TAG,datas.toString());
				HVTTool.sendData(handler, context, datas, type, platformId);
			}
		};
		// Posting keeps this upload behind earlier uploads and the online config pull on the same
		// thread.
		handler.post(sendDataExecute);

	}

	/**
	 * 获取数据
	 * 
	 * @param options
	 *            配置信息和播放信息
	 * @param type
	 *            采集类型
	 * @return 获取的数据
	 */
	private JSONObject getData(JSONObject options, String type) {
		HVTCommonUtil.printLog(TAG,"getData 2");
		JSONObject datas = new JSONObject();
		try {
			// Fields are written in order, and later puts overwrite earlier ones: info or MMA keys
			// can replace "v", while sv, _ua, type, upid, sr and ts, written last, always win.
			datas.put("v", HVTConstants.hvt_v);
			if (!options.isNull("info")) {
				JSONObject info = options.getJSONObject("info");
				Iterator its = info.keys();
				while (its.hasNext()) {
					String keys = (String) its.next();
					datas.put(keys, info.get(keys));
				}
			}
			if (!datas.isNull("len")) {
				// len from info is scaled by 1000, so 90 becomes 90000. A JSONException anywhere
				// here skips every field after it.
				datas.put("len", datas.getInt("len") * 1000);
			}
			if (!options.isNull("params")) {
				getDataParams(datas, options.getJSONObject("params"));
			}
			getDataOption(datas, options);
			getDataMMA(datas);
			datas.put("sv", HVTConstants.hvt_sv);
			datas.put("_ua", platformId);
			datas.put("type", type);
			// A null upid is filled here once, so later events of the session share it.
			if (upid == null) {
				upid = getUpid();
			}
			datas.put("upid", upid);
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);

			DisplayMetrics dm = new DisplayMetrics();
			// Screen size is read on the calling thread for every event, giving for example
			// "1080x1920".
			wm.getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			datas.put("sr", width + "x" + height);
			datas.put("ts", HVTCommonUtil.getTime());
		} catch (JSONException e) {
			HVTCommonUtil.printLog(TAG,e.getMessage());
		}
		HVTCommonUtil.printLog(TAG,"getData 2 last");
		return datas;
	}

	/**
	 * 将option中是否有关播放相关的信息加入到数据信息中
	 * 
	 * @param datas
	 *            数据信息
	 * @param options
	 *            配置和播放信息
	 */
	private void getDataOption(JSONObject datas, JSONObject options) {
		try {
			// Automatic mode ignores progress and spend in options and uses the player callback
			// and the counter; a player at 12 seconds gives progress 12000, and with no
			// getProgress the progress is 0.
			if (trackType.equals(TRACK_TYPE_AUTO)) {
				int progress = 0;
				if (getProgress != null) {
					progress = getProgress.getProgress();
					progress = progress * 1000;
				}
				datas.put("progress", progress);
				datas.put("spend", spend * 1000);
			} else {
				// Manual mode sends progress and spend only when they are given, each times 1000.
				if (!options.isNull("progress"))
					datas.put("progress", options.getInt("progress") * 1000);
				if (!options.isNull("spend"))
					datas.put("spend", options.getInt("spend") * 1000);
			}
			// api_version replaces the "v" set in getData.
			if (!options.isNull("api_version"))
				datas.put("v", options.get("api_version"));
			if (!options.isNull("url"))
				datas.put("url", options.get("url"));
			if (!options.isNull("title"))
				datas.put("title", options.get("title"));
			if (!options.isNull("act_name"))
				datas.put("act_name", options.get("act_name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取MMA
	 * 
	 * @param datas
	 */
	private void getDataMMA(JSONObject datas) {
		String key;
		if (mma_info == null) {
			mma_info = HVTCommonUtil.getMMA(context);
		}
		// MMA keys overwrite any same-named keys written before them.
		Iterator it = mma_info.keys();
		while (it.hasNext()) {
			try {
				key = (String) it.next();
				datas.put(key, mma_info.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将参数加入到数据信息中
	 *
	 * @param datas
	 * @param param
	 */
	private void getDataParams(JSONObject datas, JSONObject param) {
		try {
			Iterator its = param.keys();
			while (its.hasNext()) {
				String keys = (String) its.next();
				Object values = param.get(keys);
				// Every param is sent as an array under a "p_" key: {a:1, b:[2,3]} gives p_a [1]
				// and p_b [2,3].
				if(values instanceof JSONArray){
					datas.put("p_" + keys, values);
				}else{
					JSONArray p_values = new JSONArray();
					p_values.put(values);
					datas.put("p_" + keys, p_values);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取一次播放活动（从start开始到end为一次播放活动）的ID
	 * 
	 * @return 返回播放活动ID
	 */
	private String getUpid() {
		// Dashes are removed, so the 36-character UUID text becomes 32 hex characters.
		UUID uuid = UUID.randomUUID();
		String uid = uuid.toString();
		return uid.replaceAll("-", "");
	}

	/**
	 * 获取系统默认设置table表中配置和kv信息
	 * 
	 * @param options
	 *            已经设置的table表中配置和kv信息
	 * @return 获取后的table表中配置和kv信息
	 */
	private JSONObject collection(JSONObject options) {
		// With no event options, the result is a copy of the instance options.
		if (options == null) {
			options = this.options;
			options = collectionOptions(options);
		} else if (this.options == null) {
			
		} else {
			// Event options are laid over a copy of the instance options: "params" and "info"
			// merge key by key with event values winning, and other keys are replaced outright.
			// Instance params {a:1} with event params {a:2} give {a:2}.
			JSONObject datas = collectionOptions(this.options);
			Iterator it = options.keys();
			while (it.hasNext()) {
				try {
					String key = (String) it.next();
					if (key.equals(OPTION_KEY_PARAMS) || key.equals(OPTION_KEY_INFO)) {
						if (datas.isNull(key)) {
							datas.put(key, options.get(key));
						} else {
							JSONObject p = datas.getJSONObject(key);
							JSONObject param = options.getJSONObject(key);
							Iterator its = param.keys();
							while (its.hasNext()) {
								String keys = (String) its.next();
								p.put(keys, param.get(keys));
							}
							datas.put(key, p);
						}
					} else {
						datas.put(key, options.get(key));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			options = datas;
		}
		// When this.options is null, the event object itself is returned, not a copy.
		return options;
	}

	/**
	 * 采集播放活动信息和参数信息
	 * 
	 * @param options
	 *            table表配置和kv信息
	 * @return 采集后的table表配置和kv信息
	 */
	private JSONObject collectionOptions(JSONObject options) {
		// Copies the top level plus one level into "params" and "info", so puts into those two
		// maps in the copy do not reach the source; other values are the same objects.
		JSONObject datas = new JSONObject();
		Iterator it = options.keys();
		while (it.hasNext()) {
			try {
				String key = (String) it.next();
				if (key.equals(OPTION_KEY_PARAMS) || key.equals(OPTION_KEY_INFO)) {
					JSONObject p = new JSONObject();
					JSONObject param = options.getJSONObject(key);
					Iterator its = param.keys();
					while (its.hasNext()) {
						String keys = (String) its.next();
						p.put(keys, param.get(keys));
					}
					datas.put(key, p);
				} else {
					datas.put(key, options.get(key));
				}
			} catch (JSONException e) {
				// A key whose value cannot be read as required, such as a "params" that is not an
				// object, is left out of the copy.
				HVTCommonUtil.printLog(TAG,"collectionOptions");
			}
		}
		return datas;
	}

	/**
	 * 将传入的HParams参数转换为JSONObject，其他类型的参数替换为空对象
	 * 
	 * @param options
	 *            新增的table表中配置和kv信息
	 */
	private void mergeParams(JSONObject options) {
		try {
			// This rewrites the caller's object in place. An HParams value under "params" becomes
			// its JSONObject, a JSONObject is kept, and any other non-null value is replaced by an
			// empty object.
			if (options == null || options.isNull(OPTION_KEY_PARAMS)) {
				return;
			}
			Object param = options.get(OPTION_KEY_PARAMS);
			if (param instanceof HParams) {
				options.put(OPTION_KEY_PARAMS,
						((HParams) param).getParams());
			} else if (!(param instanceof JSONObject)) {
				options.put(OPTION_KEY_PARAMS, new JSONObject());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Extend传入的kv值，增加到参数中
	 * 
	 * @param options
	 *            新增的options的table表中配置和kv信息
	 */
	private void mergeOptions(JSONObject options) {
		// Null input leaves the instance options as they are.
		if (options == null) {
			
		} else if (this.options == null) {
			// With no instance options yet, a copy of the input becomes them.
			this.options = collectionOptions(options);
		} else {
			Iterator it = options.keys();
			while (it.hasNext()) {
				try {
					String key = (String) it.next();
					if (key.equals(OPTION_KEY_PARAMS) || key.equals(OPTION_KEY_INFO)) {
						// Unlike collection, this writes into this.options' own "params" and
						// "info" objects, adding new keys and replacing same-named ones.
						JSONObject p = new JSONObject();
						if (!this.options.isNull(key))
							p = this.options.getJSONObject(key);
						JSONObject param = options.getJSONObject(key);
						Iterator its = param.keys();
						while (its.hasNext()) {
							String keys = (String) its.next();
							p.put(keys, param.get(keys));
						}
						this.options.put(key, p);
					} else {
						this.options.put(key, options.get(key));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置采集类型设置为不采集
	 */
	public static void disableAll() {
		// Static, so sending stops for every instance until enableAll.
		isSendAll = false;
	}

	/**
	 * 设置采集类型采集
	 */
	public static void enableAll() {
		isSendAll = true;
	}

	/**
	 * 设置是否发送为不发送
	 */
	public void disable() {
		if (isDestroy)
			return;
		// After destroys the flag can no longer change.
		isSend = false;
	}

	/**
	 * 设置是否发送为发送
	 */
	public void enable() {
		if (isDestroy)
			return;
		isSend = true;
	}
	
	/**
	 * 释放HVT实例
	 */
	public void destroys(){
		// isDestroy is never cleared, so after this every event reports -1 and initVideo, set,
		// enable and disable return at once.
		isDestroy = true;
		if(hvtTimer != null){
			hvtTimer.cancel();
			hvtTimer = null;
		}
	}

	/**
	 * 设置hvt_url为自己设置地址
	 * 
	 * @param url
	 */
	public static void setBaseURL(String url) {
		HVTCommonUtil.printLog(TAG,"setBaseUrl url = " + url);
		// An empty or null URL leaves the current upload URL unchanged; otherwise the fixed path
		// and query are appended to the given base.
		if (!TextUtils.isEmpty(url))
			HVTConstants.PRE_HVT_URL = url + "/hvt?_t=i&_z=m";
	}

	/**
	 * 全局初始化接口(静态方法)
	 * 
	 * @param context
	 *            数据上下文(认为是Application)
	 */
	public static void Initialize(Context context) {
		HVTCommonUtil.printLog(TAG,"Initialize ");
		// 10000 is the default report interval passed on.
		Initialize(context, 10000);
	}

	/**
	 * 全局初始化接口(静态方法)
	 * 
	 * @param context
	 *            数据上下文(认为是Application)
	 * @param postInterval
	 *            数据上报周期
	 */
	public static void Initialize(Context context, int postInterval) {
		HVTCommonUtil.printLog(TAG,"Initialize 2");
		Initialize(context, postInterval, null);
	}

	/**
	 * 全局初始化接口(静态方法)
	 * 
	 * @param context
	 *            数据上下文(认为是Application)
	 * @param postInterval
	 *            数据上报周期
	 * @param unTrackedActivities
	 *            不需要采集的页面的类名数组
	 */
	public static void Initialize(final Context context, int postInterval,
			String[] unTrackedActivities) {
		HVTCommonUtil.printLog(TAG,"Initialize 3");
		HVTCommonUtil.setUnTracked(context, unTrackedActivities,
				"client");
		HVTCommonUtil.setReportPolicy(context, postInterval,
				"client");
		// The online config pull runs on the handler thread, and the switch read below does not
		// wait for it, so it sees the value stored by an earlier run, or "1" by default.
		handler.post(new Runnable() {
			@Override
			public void run() {
				pullOnlineConfigs(context);
			}
		});
		String sendSwitch = (String) SPUtils.get(context,
				"hvt_send_switch", "1");
		HVTCommonUtil.printLog(TAG,"sendSwitch = " + sendSwitch);
		// Any stored value other than "1" skips starting the upload of stored data here.
		if (sendSwitch.equals("1")) {
			startSendHvtData(context);
		}

	}

	/**
	 * 启动数据发送
	 * 
	 * @param context
	 *            数据上下文
	 */
	private static void startSendHvtData(Context context) {
		HVTCommonUtil.printLog(TAG,"startSendHvtData");
		// With no network the flag stays true, so a later Initialize can still start the upload.
		if (HVTCommonUtil.isNetworkAvailable(context)) {
			// compareAndSet lets only one caller start the upload thread, even if several threads
			// initialise at once.
			if (isPostFile.compareAndSet(true, false)) {
				Thread thread = new HVTGetInfoFromFile(context,
						HVTConstants.HVT_DATA_TABLE, HVTConstants.PRE_HVT_URL);
				thread.start();
				isPostFile.set(false);
			}
		}
	}

	/**
	 * 加载更新在线配置
	 * 
	 * @param context
	 *            数据上下文
	 */
	private static void pullOnlineConfigs(Context context) {
		HVTCommonUtil.printLog(TAG,"updateOnlineConfigs");
		// The request URL is the config base plus the package name, ".config" and a time stamp.
		String pkgName = context.getPackageName();
		if (!TextUtils.isEmpty(pkgName)) {
			if (HVTCommonUtil.isNetworkAvailable(context)) {
				MyMessage mm = HVTNetworkUitlity
						.get(HVTConstants.ONLINE_CONFIG_URL + pkgName
								+ ".config"
								+ HVTTool.getTimeStamp());
				try {
					if (mm.isFlag()) {
						JSONObject object = new JSONObject(mm.getMsg());
						String value;
						Iterator<String> iterator = object.keys();
						while (iterator.hasNext()) {
							String key = iterator.next();
							// sendSwitch is stored as "0" only when the server sends "0"; any
							// other value, or one that cannot be read, stores "1".
							if (key.equals("sendSwitch")) {
								value = "1";
								try {
									value = object.getString(key);
									if (!value.equals("0")) {
										value = "1";
									}
								} catch (JSONException e) {
									HVTCommonUtil.printLog(TAG,e.getMessage());
								}
								SPUtils.put(context,
										"hvt_send_switch",
										value);
							}

							// A sendUrl of "null" or "Null" is stored as an empty string.
							if (key.equals("sendUrl")) {
								value = "";
								try {
									value = object.getString(key);
									if (value == null || value.equals("null")
											|| value.equals("Null")) {
										value = "";
									}
								} catch (JSONException e) {
									HVTCommonUtil.printLog(TAG,e.getMessage());
								}
								SPUtils.put(context,
										"hvt_send_url", value);
							}
						}
					} else {
						// A failed request is only logged and leaves the stored settings as they
						// were.
						HVTCommonUtil.printLog(TAG,"updateOnlineConfigs : " + mm.getMsg());
					}
				} catch (JSONException e) {
					HVTCommonUtil.printLog(TAG,e.getMessage());
				}
			} else {
				HVTCommonUtil.printLog(TAG," updateOnlineConfigs : network error");
			}
		}
	}

	/**
	 * 获取SDK版本
	 * 
	 * @return SDK版本
	 */
	public static String getSDKVersion() {
		return HVTConstants.hvt_sv;
	}
}
