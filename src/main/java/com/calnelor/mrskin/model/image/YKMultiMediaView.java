/*
 * A frame layout that shows a remote picture or animated GIF in a center-cropped GifView that
 * fills it, with a small ImageView stacked in the bottom-right corner. setUrl records the
 * requested url in mUrl and asks the shared YKImageManager for the media. The manager's callback
 * passes the result to setMultiMedia, which takes the GIF path or the still-bitmap path by the
 * object's type. mOwnUrl holds the last url actually requested, so switching to a different url
 * first shows the placeholder until the new download returns.
 */
package com.calnelor.mrskin.model.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gifview.GifView;
import com.calnelor.mrskin.R;

@SuppressLint("NewApi")
public class YKMultiMediaView extends FrameLayout {

	/**
	 * 用来标识本次展示的data的类型
	 */
	public enum YKMediaType {
		PICTURE, GIF, VIDEO
	}

	private Context mContext;

	private GifView mGifView;

	private ImageView mTagView;

	private static final String TAG = "YKMultiMediaView";

	/**
	 * Static, so every instance shares one placeholder; setDefaultImage decodes the resource only
	 * while this is still null.
	 */
	private static YKMemoryImage mDefaultImage = null;

	/**
	 * Latest url the caller asked for; the download callback compares against it to drop results
	 * that arrive after the view moved on.
	 */
	private String mUrl;

	/**
	 * Url most recently handed to the image manager; it is updated only when a request is actually
	 * issued.
	 */
	private String mOwnUrl;

	public YKMultiMediaView(Context context) {
		super(context);

		init(context);
	}

	public YKMultiMediaView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public YKMultiMediaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	/**
	 * The GifView is added before the tag view, so the tag is drawn on top of the media; the tag's
	 * 5-unit margins are in pixels.
	 */
	private void init(Context context) {
		mContext = context;
		mGifView = new GifView(context);
		mGifView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mGifView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.addView(mGifView);

		mTagView = new ImageView(context);
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 5, 5);
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		mTagView.setLayoutParams(params);
		this.addView(mTagView);
	}

	private void setMultiMedia(YKMultiMediaObject object) {
		setMultiMedia(object, true);
	}

	/**
	 * 展示图片
	 * 
	 * @param start
	 *            播放还是暂停， 为 true便是播放，false便是暂停
	 */
	private void setMultiMedia(YKMultiMediaObject object, boolean start) {
		// A null object leaves whatever is currently shown.
		if (object == null)
			return;
		MultiMediaType type = object.getType();

		// Any type other than GIF is cast to YKMemoryImage, so such objects must be that class.
		if (type == MultiMediaType.GIF) {
			YKGifObject gifObj = (YKGifObject) object;
			mGifView.setBitmapForBitmapArray(gifObj, start);

		} else {
			YKMemoryImage image = (YKMemoryImage) object;
			Bitmap bitmap = image.getBitmap();

			// A missing or recycled bitmap is skipped and the previous image stays visible.
			if (null != bitmap && !bitmap.isRecycled()) {
				mGifView.setImg(bitmap);
			}
		}
	}

	/**
	 * Same as setUrl(imgUrl, true), so GIFs start playing.
	 */
	public void setUrl(String imgUrl) {
		mUrl = imgUrl;
		setUrl(imgUrl, true);
	}


	/**
	 * 获取、展示图片/gif
	 * 
	 * @param start
	 *            是否播放gif,如果start为false那么显示gif的第一帧（如果imgUrl是gif的话）
	 */
	public void setUrl(String imgUrl, final boolean start) {
		if (imgUrl == null) {
			return;
		}

		Log.d(TAG, this + "set url[" + imgUrl + "]");
		mUrl = imgUrl;
		System.out.println("YKMultiMediaView mOwnUrl = " + mOwnUrl
				+ "  imgUrl = " + imgUrl);
		// Example: after a.jpg was requested, setUrl("b.jpg") shows the placeholder at once, while
		// setUrl("a.jpg") again keeps the current image.
		if (mOwnUrl != null && !mOwnUrl.equals(imgUrl)) {
			setDefaultImage();

		}
		// With start false and a url ending in ".gif", no request is made, so mOwnUrl keeps its
		// old value and no new media arrives.
		if (start || !imgUrl.endsWith(".gif")) {
			YKImageManager.getInstance().requestImage(imgUrl,
					new Callback() {
						@Override
						public void callback(YKImageTask task,
								             YKMultiMediaObject bitmap) {
							Log.d(TAG, this + "download callback for url["
									+ imgUrl + "]  media object = " + bitmap);
							mGifView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							// A reused view may have moved on to another url before this download
							// finishes. Only a result matching the latest mUrl is shown, a failed
							// one falls back to the placeholder, and a stale one is ignored.
							if (bitmap != null && mUrl.equals(imgUrl)) {
								setMultiMedia(bitmap, start);

							} else if (mUrl.equals(imgUrl)) {

								setDefaultImage();
							}
						}
					});
			// Set as soon as the request is issued, not when it completes.
			mOwnUrl = imgUrl;
		}
	}

	/**
	 * Colors the GifView background, then shows the placeholder through the playing overload of
	 * setMultiMedia.
	 */
	private void setDefaultImage() {
		if (mDefaultImage == null) {
			mDefaultImage = new YKMemoryImage();
			mDefaultImage.setBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.list_default_bg));
		}
		mGifView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mGifView.setBackgroundColor(mContext.getResources().getColor(R.color.color_default_image_background));
		setMultiMedia(mDefaultImage);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}


}
