/*
 * Runs a capture flow on the legacy Camera API. Preview frames are checked for a large enough face
 * on a background thread; when one passes, a photo is taken, rotated and saved, and the next
 * activity is started. Before frames arrive, callers must set the preview callback and the target
 * activity class, and must call cameraOpened, because onPreviewFrame uses the camera and preview
 * size stored there. Each frame detaches the preview callback. A rejected frame re-attaches it
 * through mCameraResetPreviewCallback, while an accepted one quits the detect thread and leads to
 * pictureCallback.
 */
package com.dorvano.skintest.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.dorvano.skintest.util.ComUtils;
import com.dorvano.skintest.util.LogUtil;
import com.dorvano.skintest.util.SessionUtil;
import com.dorvano.skintest.util.ToastUtil;
import com.faceplusplus.api.FaceDetecter;

import java.io.ByteArrayOutputStream;

/**
 * camera1 API面部识别
 */
@SuppressLint("NewApi")
public class FaceDetectManager {

	private final String TAG = "FaceDetectManager";
	private Activity mActivity;
	private Camera mCamera;
	/**
	 * Compared against the camera facing constants when frames are copied; id 0 also selects a 90°
	 * rather than 270° photo rotation.
	 */
	private int mCameraID = 0;
	private HandlerThread mDetectHandlerThread;
	private Handler mDetectHandler;

	private FaceDetecter mFaceDetecter;

	private Class<? extends Activity> mClas;
	private Camera.PreviewCallback mPreviewCallback;
	private int mPreviewWidth;
	private int mPreviewHeight;
	/**
	 * Brightness of the accepted frame, passed on through the session.
	 */
	private float mBrightness = 0;
	private String imageName;
	
	public FaceDetectManager(Activity activity) {

		this.mActivity = activity;

		// Face detection runs on this thread's looper, so findFaces runs off the caller's thread.
		mDetectHandlerThread = new HandlerThread("face_detect");
		mDetectHandlerThread.start();

		mDetectHandler = new Handler(mDetectHandlerThread.getLooper());

		mFaceDetecter = new FaceDetecter();
		// A failed init is only logged; the detector is still put in tracking mode and used.
		if (!mFaceDetecter.init(activity, "YOUR_FACEPP_API_KEY")) {
			LogUtil.i(TAG, "FACEPP_API_KEY_DETECT 不可用");
		}
		mFaceDetecter.setTrackingMode(true);
	}

	public void setCameraId(int Camera_id) {
		this.mCameraID = Camera_id;
	}

	public void setIntentClass(Class<? extends Activity> clas) {
		this.mClas = clas;
	}

	public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
		this.mPreviewCallback = previewCallback;
	}

	@SuppressLint("NewApi")
	public void cameraOpened(Camera camera) {
		this.mCamera = camera;
		Camera.Parameters mParams = mCamera.getParameters();
		Camera.Size mPreviewSize = SkinTestUtil.getFitPreviewSize(mParams
				.getSupportedPreviewSizes());
		mPreviewWidth = mPreviewSize.width;
		mPreviewHeight = mPreviewSize.height;
	}

	public void onPreviewFrame(final byte[] data, final float brightness) {

		// Stops further frames while this one is analysed; every rejected path restores the
		// callback.
		mCamera.setPreviewCallback(null);
		// 在这里确认根据face++结果进行下一步操作
		mDetectHandler.post(new Runnable() {
			@Override
			public void run() {
				try {

					// Copies only the first width*height bytes of the frame, transposed. For width
					// 4 and height 3, the back camera reads offsets 0,4,8,1,5,9… and the front
					// camera reads 11,7,3,10,6,2…, which also reverses the order.
					byte[] mImageData = new byte[mPreviewWidth
							* mPreviewHeight];
					int m = 0;
					switch (mCameraID) {
					case Camera.CameraInfo.CAMERA_FACING_BACK:
						for (int x = 0; x <= mPreviewWidth - 1; x++)
							for (int y = 0; y <= mPreviewHeight - 1; y++) {
								int offset = mPreviewWidth * y + x;
								mImageData[m] = data[offset];
								m++;
							}
						break;
					case Camera.CameraInfo.CAMERA_FACING_FRONT:
						for (int x = mPreviewWidth - 1; x >= 0; x--)
							for (int y = mPreviewHeight - 1; y >= 0; y--) {
								int offset = mPreviewWidth * y + x;
								mImageData[m] = data[offset];
								m++;
							}
						break;
					}
					// Height and width are swapped because the copy above transposed the frame.
					FaceDetecter.Face[] faces = mFaceDetecter.findFaces(mImageData,
							mPreviewHeight, mPreviewWidth);
					if (faces == null || faces.length <= 0) {// 没检测到face
						mCameraResetPreviewCallback();
						return;
					}
					// Only the first face is used, and it is accepted when right minus left
					// exceeds 0.5.
					FaceDetecter.Face face = faces[0];
					ToastUtil
							.showForDebugForUI(
									mActivity,
									"face.left:" + face.left 
											+ "\nface.right:" + face.right
											+ "\nface.top:" + face.top
											+ "\nface.bottom:" + face.bottom
											+ "\nface宽度占比:" + (face.right-face.left)
											+ "\nface高度占比:" +(face.bottom-face.top));
					if (face.right - face.left > 0.5) {
						//根据人脸识别结果开始进行后续操作
						mBrightness = brightness;
						// Quitting the looper keeps later posted frames from being analysed.
						mDetectHandlerThread.quit();
						ComUtils.Vibrate(mActivity, 100);
						ToastUtil.showForDebugForUI(mActivity, "取样成功，开始对焦");
						// 根据人脸识别结果开始对焦
						mCamera.autoFocus(null);
						Thread.sleep(1500);
						ToastUtil.showForDebugForUI(mActivity, "对焦成功超时，强行开始拍照");
						mCamera.takePicture(null, null, pictureCallback);
					} else {
						mCameraResetPreviewCallback();
					}
				} catch (Throwable t) {
					t.printStackTrace();
					mCameraResetPreviewCallback();
				}
			}
		});
	}

	/** 人脸识别没有找到，或找到，但是决绝值太小，重新开始寻找 **/
	public void mCameraResetPreviewCallback() {
		try {
			// Skipped once the camera is released or the activity is finishing, so no callback is
			// attached to a released camera.
			if (mCamera != null && !mActivity.isFinishing())
				mCamera.setPreviewCallback(mPreviewCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止Camera，释放资源
	 */
	public void mCameraStopAndRelease() {
		// Clearing the callback first keeps frames from arriving during shutdown; nulling mCamera
		// makes repeat calls and later resets do nothing.
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	// 定义自动对焦成功后的回调接口
	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			ToastUtil.showForDebugForUI(mActivity, "对焦成功，开始拍照");
			mCamera.takePicture(null, null, pictureCallback);
		}
	};// auto focus callback

	// 获取Camera拍照之后照片数据
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(final byte[] data, final Camera camera) {
			ToastUtil.showForDebugForUI(mActivity, "拍照成功，开始准备处理");
			ComUtils.Vibrate(mActivity, 100);
			if (data != null) {
				try {
					Bitmap mBitmapSource = ComUtils.byte2bitmap(data);
					System.gc();
					int angle = mCameraID == 0 ? 90 : 270;
					Bitmap mBitmapOrigin = ComUtils.rotateImage(angle, mBitmapSource);
					// Rotation is attempted up to three times while it returns null.
					if (mBitmapOrigin == null)
						mBitmapOrigin = ComUtils.rotateImage(angle, mBitmapSource);
					if (mBitmapOrigin == null)
						mBitmapOrigin = ComUtils.rotateImage(angle, mBitmapSource);

					ByteArrayOutputStream baos = new ByteArrayOutputStream();// 输出流
					mBitmapOrigin.compress(Bitmap.CompressFormat.JPEG, 40, baos);
					imageName = "ori_image_"+ System.currentTimeMillis() + ".jpeg";
					ComUtils.saveBitmapToSDCard(mBitmapOrigin,imageName);
					mBitmapOrigin.recycle();
					System.gc();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			// Results go to the next activity through SessionUtil rather than intent extras, and
			// this activity then finishes. The image path is the image folder plus the timestamped
			// name.
			if(!mActivity.isFinishing()){
				Intent intent = new Intent(mActivity, mClas);
				SessionUtil.get().put("extra_brightness", mBrightness);
				SessionUtil.get().put("extra_camera_id", mCameraID);
				SessionUtil.get().put("extra_image_url"	,ComUtils.getImagePath()+imageName);
				mActivity.startActivity(intent);
				mActivity.finish();
			}
		}
	};// picture callback
}
