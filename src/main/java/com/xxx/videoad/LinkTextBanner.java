/*
 * Builds a FrameLayout banner that holds one TextView whose entire text is a single LinkSpan. The
 * text is styled from a SpanConfig: colours, size, bold and italic flags, underline, line spacing
 * and an optional custom typeface. Taps on the text reach LinkSpan through LinkMovementMethod and
 * are posted to handler; clickListener is called only from onClick.
 */
package com.xxx.videoad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quabevik.main.QuabevikBannerAd;
import com.xxx.b.SpanConfig;
import com.xxx.util.AppUtils;

public final class LinkTextBanner extends FrameLayout implements View.OnClickListener {

    LinkClickListener clickListener;

    Handler handler;

    public LinkTextBanner(Context context, SpanConfig config) {
        super(context);
        // handler must exist before any tap, since LinkSpan reads banner.handler directly in
        // onClick.
        this.handler = new BannerHandler(this);

        // 设置控件背景色
        setBackgroundColor(config.getBackgroundColor());

        // 初始化span
        TextView tv = new TextView(context);

        SpannableString ss = new SpannableString(config.text);
        int length = config.text.length();
        // The span runs from 0 to length, the entire text; SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
        // growing over text inserted at either end.
        ss.setSpan(new LinkSpan(this,config), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(ss);
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setTextColor(config.getTextColor());
        tv.setLinkTextColor(config.getTextColor());
        if (config.textSize > 0) {
            // A textSize of 0 or below keeps the TextView's default size; positive values are in
            // sp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
        }


        int flag = Typeface.NORMAL;
        if (config.bold != 0) {
            // The flags combine, so with both bold and italic set the style is BOLD | ITALIC, the
            // same value as Typeface.BOLD_ITALIC.
            flag = flag | Typeface.BOLD;
        }
        if (config.italic != 0) {
            // 斜体
            flag = flag | Typeface.ITALIC;
        }

        tv.setTypeface(Typeface.DEFAULT, flag);

        if (config.underline != 0) {
            // 下划线
            tv.getPaint().setUnderlineText(true);
        }

        if (config.textAlign != 0) {
            // 文字对齐方式
        }

        if (config.lineSpacing > 0) {
            // lineSpacing is in dp and is converted to pixels as extra spacing, with the
            // multiplier left at 1.0.
            tv.setLineSpacing(AppUtils.dipToPx(getContext(), config.lineSpacing), 1.0f);
        }

        try {
            Typeface typeFace = null;
            // A typeface set on QuabevikBannerAd takes precedence over the configured fontAsset.
            if (QuabevikBannerAd.getTypeFace() != null) {
                typeFace = QuabevikBannerAd.getTypeFace();
            } else if (!TextUtils.isEmpty(config.fontAsset)) {
                typeFace = Typeface.createFromAsset(context.getAssets(), config.fontAsset);
            }
            if (typeFace != null) {
                tv.setTypeface(typeFace);
            }
        } catch (Exception e) {
            // A failure such as an unreadable font asset is printed, and the styled default
            // typeface set above stays in place.
            e.printStackTrace();
        }

        tv.setFocusable(false);
        tv.setClickable(false);
        tv.setLongClickable(false);
        tv.setFocusableInTouchMode(false);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        android.widget.FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.TOP);
        // The TextView wraps its content at the top-left; the banner's background colour fills any
        // space around it.
        addView(tv, lp);
    }

    public final void setClickListener(LinkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(View v) {
        if (clickListener != null) {
            clickListener.onLinkClick(this);
        }
    }

}
