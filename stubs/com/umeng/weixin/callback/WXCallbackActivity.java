// Stand-in for the Umeng share SDK's WeChat callback screen (not served by any registry); WeChat never
// answers here, so it has nothing to hand on and closes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
