/*
 * Keeps a process-wide map from URL-plus-hashed-scope keys to soft references of bitmaps, created
 * lazily through getInstance and emptied by clearCache. getBitmap looks in this map first, then
 * falls back to CacheManager and stores what it loads via putBitmap. The instance methods share
 * only that map and the static instance. Static helpers sit beside it: HTTP download and POST,
 * stream reading, query-string and common-parameter building, ZIP extraction, and building slide,
 * fade and 3D animations.
 */
package com.xxx.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.xxx.util.AppUtils;
import com.xxx.util.CacheManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BitmapCache {

	/**
	 * Values are SoftReference wrappers around Bitmap, so the GC may clear them and get() can
	 * return null.
	 */
	@SuppressWarnings("rawtypes")
	private Hashtable bitmapCache;

	private static BitmapCache instance;

	/**
	 * Returns 0 when the file is downloaded or already present with the expected size, and -1 on a
	 * bad URL or I/O error. Bytes go to a temp file that is renamed at the end, so the target name
	 * is only used once the download has finished.
	 */
	public static int downloadFile(String fileUrl, String folder, String localName, Handler handler) {
		InputStream is = null;
		FileOutputStream fos = null;
		File tempFile = null, targetFile=null;
		try{
			tempFile = new File(folder, "" + localName.hashCode() + ".temp");
			targetFile = new File(folder, "" + localName);
			tempFile.createNewFile();

			URL url = new URL(fileUrl);
			HttpURLConnection cn = (HttpURLConnection) url.openConnection();

			// getContentLength is -1 when the server sends no length; no file has that length, so
			// the download then always runs.
			int len = cn.getContentLength();		//파일의 길이
			// The length message (what 0) is sent before the size check, so the handler hears
			// about the file even when no download follows.
			if (handler != null) {		//업무처리 handler 존재하면 파일의 길이 통지
				Message msg = handler.obtainMessage();
				msg.getData().putLong("fileLength", len);
				msg.getData().putString("fileUrl", fileUrl);
				msg.what = 0;
				msg.sendToTarget();
			}

			//파일이 존재하고 그 길이가 content-length 과 맞는 경우 download 할 필요없다.
			if (targetFile.exists() && targetFile.length() == len) {
				// Equal size alone counts as up to date; contents are not compared.
				return 0;
			}

			is = cn.getInputStream();
			fos = new FileOutputStream(tempFile);
			byte[] buffer = new byte[1024];
			int readLen = -1;

			while ((readLen = is.read(buffer, 0, buffer.length)) != -1) {
				fos.write(buffer, 0, readLen);
			}
			fos.flush();

			tempFile.renameTo(targetFile);	//다운로드 완료후 temp에서 성명변경

			return 0;
		}catch(MalformedURLException e) {
			e.printStackTrace();
			return -1;
		}catch(IOException e) {
			e.printStackTrace();
			return -1;
		}finally {
			// Runs on every exit, including the early return, closing whichever streams were
			// opened.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}	//最后一个finally
	}	//method

	//로컬의 Assets로부터 내려온다
	public static Drawable loadAssetDrawable(Context ctx, String file) throws IOException {
		AssetManager am = ctx.getAssets();
		InputStream is = am.open(file);
		// An absent asset path makes am.open throw IOException before any drawable is built.
		return BitmapDrawable.createFromStream(is, file);
	}

	/**
	 *  Fade변화
	 */
	private static AlphaAnimation createFadeAnimation(float from, float to) {
		AlphaAnimation animation = new AlphaAnimation(from, to);
		// The alpha changes over 4 seconds, and fillAfter keeps the final value once it ends.
		animation.setDuration(4000);
		animation.setFillAfter(true);
		animation.setFillBefore(false);
		animation.setInterpolator(new AccelerateInterpolator());//가속하면서 Alpha변화
		return animation;
	}

	/**
	 * 3D변화
	 * @param rotateType * -4:3D변화, -5:FADE변환
	 * * 2:Slide변환  *  4:3D변환  *  5:FADE변환
	 * @param direction 변환방향 0-왼  1-오  2-위  3-아래
	 * @param width : : 변환되는 물건의 폭의 중간치
	 * @param height : 변환되는 물건의 높이의 중간치
	 * @return 변환의 경우의 Animation객체, 그렇지 않으면 null
	 */
	public static Animation createAnimation(int rotateType, int direction, float width, float height) {
		Animation animation = null;
		Rotate3dAnimation rotate = null;

		// Only values of 4 and above are reset. A negative direction matches no inner case, so the
		// slide types and -4 then return null.
		if (direction >= 4) direction = 0;	//방향이 부정확하면 0으로 한다.

		switch (rotateType) {
		// Type 5 fades in from 0 to 1, and -5 fades out from 1 to 0.
		case -5: case 5:
			if (rotateType == 5) {
				animation = createFadeAnimation(0, 1);

			}else {
				animation = createFadeAnimation(1, 0);
			}
			break;

		// Example: type -4 with direction 1 gives Rotate3dAnimation(0, 90, …, 1 last arg 0)
		// lasting 500 ms. Type 4 reverses the first two arguments to run ±90 to 0. The last
		// argument is 0 for directions 0–1 and 1 for directions 2–3.
		case -4: case 4:
			switch (rotateType) {
			case -4:
				switch(direction)
				{
				case 0:
					rotate = new Rotate3dAnimation(0, -90, width, height, 0, false, 0);
					animation = rotate;
					break;
				case 1:
					rotate = new Rotate3dAnimation(0, 90, width, height, 0, false, 0);
					animation = rotate;
					break;
				case 2:
					rotate = new Rotate3dAnimation(0, 90, width, height, 0, false, 1);
					animation = rotate;
					break;
				case 3:
					rotate = new Rotate3dAnimation(0, -90, width, height, 0, false, 1);
					animation = rotate;
					break;
				}
				break;

			case 4:
				switch(direction)
				{
				case 0:
					rotate = new Rotate3dAnimation(90, 0, width, height, 0, false, 0);
					animation = rotate;
					break;
				case 1:
					rotate = new Rotate3dAnimation(-90, 0, width, height, 0, false, 0);
					animation = rotate;
					break;
				case 2:
					rotate = new Rotate3dAnimation(-90, 0, width, height, 0, false, 1);
					animation = rotate;
					rotate.setStartOffset(500);	//두번째 Animation의 발동을 지연
					break;
				case 3:
					rotate = new Rotate3dAnimation(90, 0, width, height, 0, false, 1);
					animation = rotate;
					rotate.setStartOffset(500);	//두번째 Animation의 발동을 지연

				}
				// Applies the 500 ms offset for every direction, so the type 4 half begins once a
				// type -4 half started together with it has finished.
				rotate.setStartOffset(500);		//두번째 Animation의 발동을 지연
				break;
			}	//of Switch (rotateType)
			if (animation != null) {
				// Both 3D halves last 500 ms.
				rotate.setDuration(500);
			}
			break;

			//평행이동
		case 2:
			switch(direction)
			{
			// With RELATIVE_TO_SELF, 1f is one full width of the view, so the view starts one
			// width to the right and ends at its resting place.
			case 0: // 오른쪽에서 슬라이드
				animation = createTranslateAnimation(1f, 0f, 0f, 0f, 1500);
				break;
			case 1: // 왼쪽에서 슬라이드
				animation = createTranslateAnimation(-1f, 0f, 0f, 0f, 1500);
				break;
			case 2: //아래에서 슬라이드
				animation = createTranslateAnimation(0f, 0f, 1f, 0f, 1000);
				break;
			case 3://위에서 슬라이드
				animation = createTranslateAnimation(0f, 0f, -1f, 0f, 1000);
				break;
			}
			break;

		// Type -2 mirrors type 2: it starts at rest and moves one own width or height away, again
		// 1500 ms horizontally and 1000 ms vertically.
		case -2:
			switch(direction)
			{
			case 0: //왼쪽
				animation = createTranslateAnimation(0f, -1f, 0f, 0f, 1500);
				break;
			case 1: //오른쪽
				animation = createTranslateAnimation(0f, 1f, 0f, 0f, 1500);
				break;
			case 2: //위
				animation = createTranslateAnimation(0f, 0f, 0f, -1f, 1000);
				break;
			case 3: //아래
				animation = createTranslateAnimation(0f, 0f, 0f, 1f, 1000);
				break;
			}
			break;
		} 
		return animation;
	}

	/**
	 * 자기 크기에 대한 상대 위치 이동 Animation
	 */
	private static TranslateAnimation createTranslateAnimation(float fromX, float toX, float fromY, float toY, long duration) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(duration);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	private BitmapCache() {
		bitmapCache = new Hashtable();
	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			// Lazy creation; after clearCache nulls instance, the next call builds a new, empty
			// cache.
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * ZIP파일압축해제
	 * @param file 업데이트 파일
	 * @param dir 압축을 풀 폴더
	 * @return 첫 항목의 이름
	 * @throws IOException
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static synchronized String unzip(File file, String dir) throws IOException {
		File localDir = new File(dir);

		if (!localDir.exists()) {
			localDir.mkdirs();
		}
		// The canonical base is used below to reject entries that resolve outside the target
		// folder.
		String basePath = localDir.getCanonicalPath();

		ZipFile zfile = new ZipFile(file);
		Enumeration zList = zfile.entries();
		ZipEntry ze = null;
		// A 1 MB copy buffer is shared by all entries.
		byte[] buf = new byte[1024 * 1024];

		String rootDirName = null;

		while (zList.hasMoreElements()) {
			ze = (ZipEntry) zList.nextElement();
			if (rootDirName == null) {
				// Records the first entry's name as stored in the archive, before the charset
				// conversion below.
				rootDirName = ze.getName();
			}

			String newFileName = dir + File.separator + ze.getName();
			// Reinterprets the path's bytes, read as ISO-8859-1, as GB2312 text, so names stored
			// in that encoding become readable file names.
			newFileName = new String(newFileName.getBytes("8859_1"), "GB2312");
			File f = new File(newFileName);
			String targetPath = f.getCanonicalPath();
			// Example: an entry named ../x resolves beside the base rather than under it. This
			// throws and stops the unzip, and entries already written stay on disk.
			if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
				throw new IOException("Entry is outside of the target dir: " + ze.getName());
			}
			// Existing paths are skipped, not overwritten, so a rerun only writes what is still
			// missing.
			if (f.exists()) { //already unzipped
				continue;
			}
			if (ze.isDirectory()) {
				f.mkdirs();
				continue;
			}

			InputStream is = zfile.getInputStream(ze);
			File parent = f.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}

			f.createNewFile();
			OutputStream os = new FileOutputStream(f);
			int readLen = 0;
			while ((readLen = is.read(buf)) > 0) {
				os.write(buf, 0, readLen);
			}
			is.close();
			os.close();
		}
		return rootDirName;
	}


	/**
	 * Reads to the end, closes the stream and decodes with the platform default charset. A read
	 * error is logged, and the bytes read up to then are still returned.
	 */
	public static String readStream(InputStream in) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bs = new byte[1024];
		int len = -1;
		try {
			while ((len = in.read(bs)) != -1) {
				baos.write(bs, 0, len);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String result = new String(baos.toByteArray());
		return result;
	}


	/**
	 * Returns the body only for HTTP 200. Any other code, an I/O error or any other exception all
	 * yield an empty string.
	 */
	public static String postRequest(String url, String postBody) {
		try {
			URL httpUrl = new URL(url);
			byte[] data = postBody.getBytes();

			try {
				HttpURLConnection httpConn = (HttpURLConnection) httpUrl.openConnection();
				// Only the connect step is limited to 3 seconds; reads have no timeout set here.
				httpConn.setConnectTimeout(3000);
				httpConn.setDoInput(true);
				httpConn.setDoOutput(true);
				httpConn.setRequestMethod("POST");
				httpConn.setUseCaches(false);
				httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpConn.setRequestProperty("Content-Length", String.valueOf(data.length));
				OutputStream os = httpConn.getOutputStream();
				os.write(data);
				int code = httpConn.getResponseCode();

				if (code == 200) {
					InputStream is = httpConn.getInputStream();
					return readStream(is);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e1) {
		}
		return "";
	}

	/**
	 * 요청 문자렬 작성
	 * 해쉬도 utf-8로서의 인코드 처리를 해줍니다.
	 * 
	 */
	@SuppressWarnings("rawtypes")
	public static StringBuffer buildQueryString(Map params) {
		StringBuffer sb = new StringBuffer();

		try {
			Set entry = params.entrySet();
			Iterator iterator = entry.iterator();

			while(iterator.hasNext()) {
				try {
					Entry key = (Entry) iterator.next();
					// Example: {a="x y"} appends a=x+y&. An entry whose key or value is not a
					// String, or fails to encode, is skipped silently.
					sb.append((String) key.getKey()).append("=").append(URLEncoder.encode((String) key.getValue(), "utf-8")).append("&");
				}catch(Exception e) {
				}
			}
			// Drops the trailing ampersand. For an empty map, index -1 throws; the exception is
			// caught and printed, and an empty buffer is returned.
			sb.deleteCharAt(sb.length()-1);

		}catch(Exception e) {
			e.printStackTrace();
		}

		return sb;
	}


	/**
	 * 기본적인 request인자
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static HashMap buildCommonParams(Context ctx) {
		// Location is always sent as 0,0 and _os always as 0.
		HashMap params = new HashMap();

		params.put("ud", AppUtils.getDeviceId(ctx));		//유일한 표지자
		params.put("x", "0"); //지리적 위치
		params.put("y", "0");
		params.put("_k", AppUtils.getAppVersion(ctx)); //버전
		params.put("_jr", "" + AppUtils.getResolution(ctx)); //해상도
		params.put("_gys", AppUtils.getOperator(ctx)); //옵펄레이터
		params.put("_cs", Build.MANUFACTURER);//공장
		params.put("_jx", Build.MODEL); //모델
		params.put("_pt", "Android_" + Build.VERSION.RELEASE);
		String imei = AppUtils.getImei(ctx);
		// The IMEI and Android ID keys are present only when the values are non-empty, and their
		// values are passed through AppUtils.encode.
		if (!TextUtils.isEmpty(imei))
			params.put("_imei", AppUtils.encode(imei));
		String androidid = AppUtils.getAndroidId(ctx);
		if (!TextUtils.isEmpty(androidid))
			params.put("_androidid", AppUtils.encode(androidid));
		// _mac carries the same value as ud.
		params.put("_mac", AppUtils.getDeviceId(ctx));
		params.put("_os", "0"); //여기서는 고정값이다.
        
		return params;
	}

	public Bitmap getBitmap(String url, String scope,
                            boolean cacheInDisk) {

		// A null scope returns null before any lookup, since the key needs its hash.
		if (scope == null) {
			return null;
		}
		String scopeKey = CacheManager.hashKey(scope);
		String key = url + "&" + scopeKey;

		Bitmap bitmap = null;

		if (bitmapCache.containsKey(key)) {
			SoftReference ref = (SoftReference) bitmapCache.get(key);
			bitmap = (Bitmap) ref.get();
		}

		if (bitmap == null) {
			try {
				// A miss or a cleared reference loads from CacheManager with the hashed scope. A
				// hit is stored back through putBitmap, which hashes the raw scope again to the
				// same key.
				bitmap = CacheManager.getInstance().loadBitmap(url, scopeKey);
				if (bitmap != null)
					putBitmap(url, scope, true, bitmap);
			}
			catch (OutOfMemoryError err) {
			}
			catch (Exception ex) {
			}   
		}
		return bitmap;
	}

	public void putBitmap(String url, String scope,
			boolean cacheInDisk, Bitmap bitmap) {
		// Builds the same key as getBitmap, so the two must keep the url + "&" + hashKey(scope)
		// form in step.
		url = url + "&" + CacheManager.hashKey(scope);
		SoftReference ref = new SoftReference(bitmap);
		bitmapCache.put(url, ref);
	}

	/**
	 * Recycles every bitmap still referenced, empties the map and drops the singleton. Bitmaps
	 * handed out earlier are then recycled and can no longer be drawn.
	 */
	public void clearCache() {
		for (Enumeration e = bitmapCache.elements(); e.hasMoreElements();) {
			SoftReference reference = (SoftReference) e.nextElement();
			Bitmap bitmap = (Bitmap) reference.get();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		bitmapCache.clear();
		instance = null;
		System.gc();
	}

}
