/*
 * Chooses a camera preview size for the skin test.
 */
package com.dorvano.skintest.api;

import android.hardware.Camera;

import java.util.List;

/**
 * 皮肤检测的相机参数
 */
public class SkinTestUtil {

	/** 人脸识别用的预览尺寸：像素数最接近 640x480 的一个 */
	public static Camera.Size getFitPreviewSize(List<Camera.Size> sizes) {
		Camera.Size fit = null;
		// Compares pixel counts, not shapes. The target is 640x480 = 307200, so 640x360 (off by
		// 76800) beats 800x600 (off by 172800). Ties keep the earlier size, and an empty list
		// gives null.
		for (Camera.Size size : sizes) {
			if (fit == null || Math.abs(size.width * size.height - 640 * 480)
					< Math.abs(fit.width * fit.height - 640 * 480)) {
				fit = size;
			}
		}
		return fit;
	}
}
