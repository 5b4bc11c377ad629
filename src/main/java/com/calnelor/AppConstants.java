package com.calnelor;

/**
 * 全局常量
 */
public class AppConstants {

    /**
     * 编辑图片最长边的像素上限
     */
    public static int DEFAULT_EDITIMAGE_HEIGHT = 1280;

    /**
     * 正在发布的心得是否为活动心得
     */
    public static boolean IS_ACTIVE = false;
}
