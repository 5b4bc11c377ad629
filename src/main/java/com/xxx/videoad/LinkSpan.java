/*
 * Clickable span covering a LinkTextBanner's whole text; each tap posts an empty message to the
 * banner's handler.
 */
package com.xxx.videoad;

import android.os.Message;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.xxx.b.SpanConfig;

final class LinkSpan extends ClickableSpan {

    private LinkTextBanner banner;

    private SpanConfig config;

    LinkSpan(LinkTextBanner banner, SpanConfig config) {
        super();
        this.banner = banner;
        this.config = config;
    }

    @Override
    public final void onClick(View widget) {
        // 回调
        Message msg = new Message();
        banner.handler.sendMessage(msg);

    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // super is not called, so the span applies no link colour or underline itself; it only
        // clears underline when config.underline is 0.
        if (config.underline == 0) {
            // 取消超链接下划线
            ds.setUnderlineText(false);
        }
    }

}
