/*
 * Second cache tier: looks an image up in a 64 MB disk cache keyed by the MD5 of its URL and, on a
 * miss, fetches it with AsyncHttpMethod.requestByGet and writes it back. requestImage queues a
 * LoadFileTask on a five-thread pool. The task reads the cached bytes and content type, builds the
 * object through YKMultiMediaFactory, and posts itself to a main-looper Handler, which calls back
 * on the UI thread. A null object there triggers downloadImage, which hands its result to the
 * caller and queues a SaveFileTask. init must run before getInstance returns a non-null instance.
 */
package com.calnelor.mrskin.model.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.http.AsyncHttpMethod;
import com.calnelor.mrskin.model.http.CallBack;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.util.DiskLruCache;
import com.calnelor.mrskin.util.MD5;
import com.calnelor.mrskin.util.YKUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class YKImageFileManager {
	/**
	 * 64 * 1024 * 1024 = 67,108,864 bytes, the total size limit handed to the disk cache.
	 */
	static final private long MAX_SIZE = 1024 * 1024 * 64;
	static final private int MAX_COUNT = 2;
	/**
	 * Slot indices within each two-value cache entry: 0 holds the raw file bytes and 1 holds the
	 * content type as UTF-8 text, matching what SaveFileTask writes.
	 */
	static final private int CONTENT_INDEX_BINARY = 0;
	static final private int CONTENT_INDEX_TYPE = 1;

	static public YKImageFileManager singleton = null;
	static public Object lock = new Object();

	private static final String TAG = "YKImageFileManager";
	private Context mContext = null;

	private DiskLruCache mCache = null;

	static public void init(Context context) {
		synchronized (lock) {
			if (singleton == null) {
				singleton = new YKImageFileManager(context);
			}
		}
	}

	static public YKImageFileManager getInstance() {

		return singleton;
	}

	private YKImageFileManager(Context context) {
		mContext = context;
		File filepath = new File(YKUtil.getDiskCachePath(mContext));
		Log.d(TAG, "filepath = " + filepath.getAbsolutePath());

		int versionCode = 8;
		try {
			// The 2 is the number of values per entry and matches the two CONTENT_INDEX slots. If
			// opening throws, mCache stays null; both tasks then catch the resulting exception, so
			// every load misses and every image is downloaded.
			mCache = DiskLruCache.open(filepath, versionCode, 2, MAX_SIZE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		workQueue = new ArrayBlockingQueue<Runnable>(10);
		ThreadFactory threadFactory = new ThreadFactory() {
			private final AtomicInteger integer = new AtomicInteger();

			public Thread newThread(Runnable r) {
				return new Thread(r, "myThreadPool thread:" + integer.getAndIncrement());
			}

		};
		// The pool has five core and five maximum threads and a 10-slot queue: once 5 tasks are
		// running and 10 are waiting, submit throws RejectedExecutionException.
		mThreadPool = new ThreadPoolExecutor(5, 5, 300, TimeUnit.SECONDS, workQueue, threadFactory);
	}

	private BlockingQueue<Runnable> workQueue;
	private ThreadPoolExecutor mThreadPool;

	/**
	 * 根据URL请求一个文件
	 */
	public YKImageTask requestImage(final String url, final boolean isHeader, final ImageFileCallback callback) {
		YKImageTask task = null;
		Log.d(TAG, "request Immage url = [" + url + "] ");
		// A null URL is answered at once on the calling thread with (null, null), and null is
		// returned.
		if (url == null) {
			callback.onFileLoaded(null, null);
		} else {
			task = new YKImageTask();
			try {
				mThreadPool.submit(new LoadFileTask(url, mCache, new LoadImageCallback() {
					@Override
					public void onImageLoaded(YKMultiMediaObject object, String type) {
						if (object != null) {
							callback.onFileLoaded(object, type);
						} else {
							// Cache miss or unreadable entry; this runs on the main thread through
							// mHandler, so the download is started from there.
							downloadImage(url, isHeader, callback);
						}
					}
				}, isHeader));
			} catch (RejectedExecutionException e) {
				e.printStackTrace();
				// When the pool is full, the caller gets (null, null) and no download is tried.
				callback.onFileLoaded(null, null);
			}
		}
		return task;
	}

	private void downloadImage(final String url, final boolean isHeader, final ImageFileCallback callback) {

		Log.d(TAG, " download image for url [ " + url + "]");
		AsyncHttpMethod.requestByGet(url, null, new CallBack() {
			@Override
			public void success(YKHttpTask task, byte[] data, HashMap<String, String> headers, YKResult result) {

				String type = "";
				YKMultiMediaObject object = null;

				if (result.isSucceeded()) {
					Log.d(TAG, " donwload image succeedfor url [ " + url + "]");
					if (headers != null) {
						// The lowercase header name is tried first, then the capitalized one; if
						// neither is present, or there are no headers, the type becomes image/png.
						// The value must match a factory table key exactly, e.g. image/webp yields
						// a null object.
						type = headers.get("content-type");
						if (type == null) {
							type = headers.get("Content-Type");
						}
					}
					if (type == null) {
						type = "image/png";
					}
					try {
						// The save is queued before decoding, so the bytes are written to disk
						// whether or not they decode; with a null callback, nobody is told when
						// the save ends.
						mThreadPool.submit(new SaveFileTask(url, type, data, mCache, null));
					} catch (RejectedExecutionException e) {
						e.printStackTrace();
					}
					object = YKMultiMediaFactory.create(mContext, type, data, isHeader);
				}
				// On failure the type stays empty and the object null, so the caller receives
				// (null, "").
				callback.onFileLoaded(object, type);
			}
		});
	}

	/**
	 * 是否在主线程
	 */

	public static boolean isUiThread() {

		boolean result = Thread.currentThread().equals(Looper.getMainLooper().getThread());

		return result;

	}

	/**
	 * Runs on the main thread; msg.obj is the LoadFileTask itself, whose object and mType fields
	 * were filled before the message was sent.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			LoadFileTask task = (LoadFileTask) msg.obj;
			task.mCallback.onImageLoaded(task.object, task.mType);
		}

	};

	interface LoadImageCallback {
		void onImageLoaded(YKMultiMediaObject object, String type);
	}

	class SaveFileTask implements Runnable {

		private String mURL;
		LoadImageCallback mCallback;
		private DiskLruCache cache;
		private String mType;
		private byte[] mData;

		public SaveFileTask(String url, String type, byte[] data, DiskLruCache cache, LoadImageCallback callback) {
			super();
			mCallback = callback;
			this.mURL = url;
			this.cache = cache;
			mType = type;
			mData = data;
		}

		@SuppressWarnings("resource")
		public void run() {
			OutputStream ostreamData = null;
			OutputStream ostreamType = null;
			try {
				DiskLruCache.Editor editor = cache.edit(MD5.getMD5(mURL));
				ostreamData = editor.newOutputStream(0);
				ostreamData.write(mData);
				ostreamType = editor.newOutputStream(1);
				ostreamType.write(mType.getBytes("utf-8"));
				editor.commit();
				cache.flush();
				Log.d(TAG, "cache size" + cache.size());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					ostreamData.close();
				} catch (Exception e) {
				}
				try {
					ostreamType.close();
				} catch (Exception e) {
				}
			}
		}

	}

	class LoadFileTask implements Runnable {

		private String mURL;
		private DiskLruCache cache;
		LoadImageCallback mCallback;
		private boolean mIsHeader;

		public LoadFileTask(String url, DiskLruCache cache, LoadImageCallback callback, boolean isHeader) {
			super();
			mCallback = callback;
			this.mURL = url;
			this.cache = cache;
			mIsHeader = isHeader;
		}

		private YKMultiMediaObject object;
		private String mType;

		public void run() {
			Log.d(TAG, "load file task for url[" + mURL + "]");
			InputStream istream = null;
			InputStream typeStream = null;
			byte[] data = null;
			String type = "";
			try {
				// No snapshot means a miss: data stays null, so the factory returns null and the
				// callback falls back to a download. A swallowed exception has the same result.
				DiskLruCache.Snapshot snapshot = cache.get(MD5.getMD5(mURL));
				if (snapshot != null) {
					istream = snapshot.getInputStream(CONTENT_INDEX_BINARY);
					data = readFromString(istream);
					typeStream = snapshot.getInputStream(CONTENT_INDEX_TYPE);
					byte[] typeData = readFromString(typeStream);
					type = new String(typeData, "utf-8");
				}
			} catch (Exception e) {
			} finally {
				try {
					istream.close();
				} catch (Exception e) {
				}
				try {
					typeStream.close();
				} catch (Exception e) {
				}
			}
			object = YKMultiMediaFactory.create(mContext, type, data, mIsHeader);
			mType = type;
			Message msg = Message.obtain();
			msg.obj = this;
			mHandler.sendMessage(msg);
			Log.d(TAG, "isUIThread" + YKImageFileManager.isUiThread() + " name=" + Thread.currentThread().getName());
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks. Returns null if reading throws, discarding any
	 * partial data; a null stream ends the same way.
	 */
	private byte[] readFromString(InputStream is) {
		byte[] b = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int n;
		byte[] data = null;
		try {
			while ((n = is.read(b)) != -1) {
				baos.write(b, 0, n);
			}
			data = baos.toByteArray();
		} catch (Exception e) {
			Log.d(TAG, "Error Message = " + e.getMessage());
		} finally {
			try {
				baos.close();
			} catch (Exception e) {
			}
		}
		return data;
	}

}
