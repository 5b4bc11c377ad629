// Stand-in for the Umeng share SDK (not served by any registry): the share callback screen; no platform
// ever answers here, so it has nothing to hand on and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class ShareCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
