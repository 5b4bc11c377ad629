package com.calnelor.mrskin.activity;

/**
 * 简单的网页（广告、帮助），与 YKWebViewActivity 相同，地址来自 url
 */
public class WebActivity extends YKWebViewActivity {
}
