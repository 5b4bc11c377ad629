/*
 * Loads one ranking list and shows it in a vertical RecyclerView, handing the head image view to
 * the adapter along with the data. TYPE and ID come from the launching intent as strings. initData
 * checks connectivity, posts id, ranking_type and index_type, and on success passes the result to
 * AuthorityAdapter.updateData. Offline, it shows a toast and sends nothing; a failed request
 * leaves the screen as it was.
 */
package com.calnelor.mrskin.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.adapter.AuthorityAdapter;
import com.calnelor.mrskin.model.data.RanklistAuthorityInfo;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 权威榜：头图和榜单（品牌、单品或好物，由 TYPE 决定）
 */
public class AuthorityActivity extends com.calnelor.mrskin.activity.base.BaseActivity {
    /**
     * Intent extra keys; both values are read with getStringExtra, so callers must put strings.
     */
    public static final String TYPE = "TYPE";
    public static final String ID = "ID";
    private AuthorityAdapter mAdapter;
    private ImageView mHeadImage;
    private String type;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority);
        // A missing extra reads as null and goes into the request map as null.
        type = getIntent().getStringExtra(TYPE);
        id = getIntent().getStringExtra(ID);
        FontFaceUtil.get(this).setFontFace((TextView) findViewById(R.id.title));
        mHeadImage = (ImageView) findViewById(R.id.activity_authority_head);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_authority_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AuthorityAdapter(this);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.settingadvice_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    private void initData() {
        // Checked before the request is built; offline there is no retry from this screen.
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastUtil.showTextToast(this, getString(R.string.intent_no));
            return;
        }
        Map<String, String> map = new HashMap<>();
        //ranking_type 1 权威榜，2 分类榜
        map.put("id", id);
        // Fixed to 1 here, the authority ranking rather than the category ranking.
        map.put("ranking_type", "1");
        map.put("index_type", type);
        RequestBody body = RetroFactory.getIstance().getrequestBody(map);
        new RetroFitUtil<RanklistAuthorityInfo>(this, RetroFactory.getIstance().getStringService().getRankListAuthority(body))
                .request(new ResponseListener<RanklistAuthorityInfo>() {
                    @Override
                    public void onSuccess(RanklistAuthorityInfo result) {
                        if (result != null) {
                            // Null results are skipped; otherwise the result, the type string and
                            // the head image view all go to the adapter.
                            mAdapter.updateData(result, type, mHeadImage);
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }
}
