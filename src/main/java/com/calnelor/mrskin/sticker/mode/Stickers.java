package com.calnelor.mrskin.sticker.mode;

/**
 * 贴纸集合
 */
public class Stickers {
}
