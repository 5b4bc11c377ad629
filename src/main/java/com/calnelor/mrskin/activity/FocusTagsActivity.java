/*
 * Shows the tags the user follows as a wrapping row of clickable labels, each opening a search for
 * that tag. onCreate prepares shared layout parameters and calls initData, which requests the tag
 * list only when the network is available. A non-empty reply is appended to messages and turned
 * into labels by initTags. An empty reply shows the no-data view, and a failure changes nothing on
 * screen. onResume and onPause report page start and end to the analytics agent.
 */
package com.calnelor.mrskin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.umeng.analytics.MobclickAgent;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.FocusTag;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class FocusTagsActivity extends com.calnelor.mrskin.activity.base.BaseActivity {
 FlexboxLayout flexboxLayout;
    FlexboxLayout.LayoutParams params ;
    private List<FocusTag> messages = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_tags_layout);
        flexboxLayout = (FlexboxLayout) findViewById(R.id.flexbox);
        no_data_layout = findViewById(R.id.no_data_layout);
        // One LayoutParams object serves every label, giving each 15dp of left and top margin and
        // no right or bottom margin.
        params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(MrSkinApplication.getApplication().dp2px(15f), MrSkinApplication.getApplication().dp2px(15f), 0, 0);
        initData();
        findViewById(R.id.settingadvice_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds one label per entry of messages and inserts it at the same index, so labels follow
     * the order the server returned.
     */
    private void initTags() {
        for (int i = 0; i < messages.size(); i++) {
            TextView textView = new TextView(this);
            final FocusTag tag = messages.get(i);
            textView.setText(tag.getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The search screen receives the tag's name as keyword, its id as tagid and
                    // hide set to true.
                    Intent intent=new Intent();
                    intent.setClass(FocusTagsActivity.this,SearchLayoutActivity.class);
                    intent.putExtra("keyword", tag.getName());
                    intent.putExtra("hide", true);
                    intent.putExtra("tagid", tag.getId());
                    startActivity(intent);
                }
            });
            textView.setTextColor(getResources().getColor(R.color.c_999999));
            textView.setTextSize(13);
            textView.setBackgroundResource(R.drawable.shape_tag_background);
            textView.setLayoutParams(params);
            flexboxLayout.addView(textView, i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    private void initData() {
        if(!NetWorkUtil.isNetworkAvailable(this)){
            Toast.makeText(this, R.string.intent_no, Toast.LENGTH_SHORT).show();
        }else{
            getDataTopic();
        }
    }
    public void getDataTopic() {
        Map<String, String> map = new HashMap<>();
        // The auth token is sent only for a logged-in user; otherwise the request body is built
        // from an empty map.
        if (YKCurrentUserManager.getInstance().isLogin()) {
            map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
        }
        RequestBody requestBody= RetroFactory.getIstance().getrequestBody(map);
        RetroFitUtil<List<FocusTag>> retroFitUtil = new RetroFitUtil<>(this,RetroFactory.getIstance().getStringService().getFocusTagsList(requestBody));
        retroFitUtil.request(new ResponseListener<List<FocusTag>>() {
            @Override
            public void onSuccess(List<FocusTag> messages) {
                // The reply parameter shadows the messages field, so the field is reached through
                // FocusTagsActivity.this.
                if (messages != null && messages.size() > 0) {
                    if (messages != null && messages.size() > 0) {
                        FocusTagsActivity.this.messages.addAll(messages);
                    }
                    initTags();
                }else {
                    no_data_layout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Found in onCreate and made visible only when the reply holds no tags.
     */
    View no_data_layout;
}
