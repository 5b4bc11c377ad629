/*
 * Hosts an in-app web page. The title comes from the "title" extra or the "url_intent_tilte"
 * extra; if neither is set, the page's own title is shown instead. The URL is the first non-empty
 * of four extras. JavaScript bridges expose user info always and trial actions only for trial
 * pages. Payment results reach the page through the trial bridge, and the back button walks the
 * web history before leaving.
 */
package com.calnelor.mrskin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.TrialAdapter;
import com.calnelor.mrskin.util.PayHelper;
import com.calnelor.mrskin.util.YKWebJsGetUserInfoClass;
import com.calnelor.mrskin.util.YKWebJsTrialClass;

/**
 * 应用内的网页：地址来自 url、experienceurl、productdetalis 或 probation_detail_url，
 * 标题来自 title 或 url_intent_tilte，没有时用网页自己的标题
 */
public class YKWebViewActivity extends com.calnelor.mrskin.activity.base.BaseActivity implements PayHelper.OrderPayListener {

    /**
     * Protected so subclasses such as WebActivity reuse the same view.
     */
    protected WebView mWebView;
    private TextView mTitle;
    private YKWebJsTrialClass mTrialJs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mTitle = (TextView) findViewById(R.id.web_title);
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("url_intent_tilte");
        }
        mTitle.setText(title);
        // Decided once. A title passed in the intent is never replaced by the page's own title.
        final boolean fixedTitle = !TextUtils.isEmpty(title);

        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new YKWebJsGetUserInfoClass(this), "android");
        // 试用的页面：看报告、在订单页付款
        mTrialJs = new YKWebJsTrialClass(this);
        // The trial bridge object is always created so payEvent can forward to it, but it is
        // exposed to JavaScript as "trial" only for trial detail pages.
        if (getIntent().hasExtra("probation_detail_url")) {
            mWebView.addJavascriptInterface(mTrialJs, "trial");
        }
        // 试用卡片打开的详情页：回去时让卡片重新取它的申请状态
        if (getIntent().getBooleanExtra("istrial_product", false)) {
            // Set before the page loads, so any way of leaving returns this result code to the
            // caller.
            setResult(TrialAdapter.RESULT_CODE);
        }
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (!fixedTitle) {
                    mTitle.setText(pageTitle);
                }
            }
        });
        mWebView.loadUrl(getUrl());
    }

    private String getUrl() {
        // Keys are tried in order. For example, with "url" empty and "experienceurl" set, the
        // experience URL is loaded even if "productdetalis" is also present.
        for (String key : new String[]{"url", "experienceurl", "productdetalis", "probation_detail_url"}) {
            String url = getIntent().getStringExtra(key);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        // With no URL extra, an empty string is loaded.
        return "";
    }

    @Override
    public void payEvent(int type) {
        // Forwards the payment outcome to the trial bridge, which exists even when the page was
        // not opened as a trial page.
        mTrialJs.payEvent(type);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; the activity closes only at its first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
