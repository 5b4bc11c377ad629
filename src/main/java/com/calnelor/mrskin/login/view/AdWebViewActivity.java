package com.calnelor.mrskin.login.view;

import android.content.Context;

import com.quabevik.main.QuabevikFullAd;

/**
 * Thin subclass of QuabevikFullAd that adds nothing; it only passes its two constructor arguments
 * straight through.
 */
public class AdWebViewActivity extends QuabevikFullAd {

    public AdWebViewActivity(Context context1, String clickUrl) {
        super(context1, clickUrl);
    }

}
