/*
 * Lists filter types and hands out filters, but every type yields the same plain GPUImageFilter
 * and adjusting it does nothing.
 */
package com.calnelor.mrskin.sticker.util;

import android.content.Context;

import com.calnelor.mrskin.GPUImage.GPUImageFilter;

/**
 * 滤镜的种类，以及按种类创建滤镜、调节滤镜的强度
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL, BRIGHTNESS, SEPIA, TONE_CURVE, SATURATION, VIGNETTE, KUWAHARA
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // Context and type are both ignored.
        return new GPUImageFilter();
    }

    public static class FilterAdjuster {
        public FilterAdjuster(GPUImageFilter filter) {
        }

        /**
         * GPUImage 在这里不做渲染，滤镜没有可以调节的参数
         */
        public void adjust(float value) {
        }
    }
}
