/*
 * Lets the user type a tag keyword and lists matching tags fetched through YKTagManager. The
 * intent's tagType chooses the edit hint and is sent with every search, and any non-null value
 * under the pic extra turns isFromPic on. onTextChanged stores each edit in temp, and
 * afterTextChanged clears the list, trims the keyword with YKUtil.getLimitSubstring and calls
 * getTags. getTags needs a network connection, sends the current user's token and id (both empty
 * when no one is logged in), and on a result rebuilds itemList, putting the typed keyword first as
 * a type 3 tag when no result has exactly that name.
 */
package com.calnelor.mrskin.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.adapter.SearchTagAdapter;
import com.calnelor.mrskin.login.YKUser;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKTag;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.YKTagManager;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.YKUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchTagActivity extends BaseActivity {
    private static final String TAG = SearchTagActivity.class.getSimpleName();

    private ListView searchLv;
    private EditText searchEdit;
    private TextView cancel;
    private SearchTagAdapter adapter;
    private List<YKTag> itemList = new ArrayList<YKTag>();
    /**
     * Stays -1 when the intent has no tagType, which selects the default hint.
     */
    public int type = -1;
    /**
     * Intent extra key; only whether its value is non-null is checked, never its content.
     */
    public static final String IS_FROM ="pic";
    /**
     * Latest full text, written by onTextChanged and then read by afterTextChanged.
     */
    private String temp;
    private RelativeLayout searchNull;
    boolean isFromPic=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tag_layout);
        type = getIntent().getIntExtra("tagType", -1);
        initView();
    }

    private void initView() {
        if(getIntent().getStringExtra(IS_FROM)!=null) {
            isFromPic=true;
            Log.d("isFromPic","isFromPic");
        }
        searchEdit = (EditText) findViewById(R.id.tag_search_edittext);
        switch (type) {
            case 1:
                searchEdit.setHint("品牌");
                break;
            case 2:
                searchEdit.setHint("妆品名称");
                break;
            case 3:
                searchEdit.setHint("自定义");
                break;
            default:
                searchEdit.setHint("输入标签");
                break;
        }
        cancel = (TextView) findViewById(R.id.tag_search_cancle);
        searchLv = (ListView) findViewById(R.id.tag_search_lv);
        searchNull = (RelativeLayout) findViewById(R.id.tag_search_null);
        adapter = new SearchTagAdapter(itemList, SearchTagActivity.this);
        searchLv.setAdapter(adapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field only empties the list and sends no request.
                if (temp.equals("")) {
                    itemList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    if (!TextUtils.isEmpty(temp)) {
                        // If the limited text differs from what was typed, a toast is shown and
                        // the field is rewritten; that setText runs this watcher again with the
                        // shorter text.
                        String limitSubstring = YKUtil.getLimitSubstring(temp, 20);                       // 如果文字超过20个字就掐字
                        if (!TextUtils.isEmpty(limitSubstring)) {
                            if (!limitSubstring.equals(temp)) {
                                Toast.makeText(SearchTagActivity.this, "搜索内容不能超过20个汉字", Toast.LENGTH_SHORT).show();
                                searchEdit.setText(limitSubstring);
                                // Puts the cursor back at the end of the shortened text.
                                searchEdit.setSelection(limitSubstring.length());
                            }
                        }
                        // The list is emptied right away, so old results are not shown while the
                        // new request is pending.
                        itemList.clear();
                        adapter.notifyDataSetChanged();
                        getTags(limitSubstring);
                    }
                }
            }
        });
    }
    public void searchCancel(View v) {
        finish();
    }

    private void getTags(final String _keyword) {
        // Without a network only a toast is shown, and the list emptied by the watcher stays
        // empty.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            Toast.makeText(SearchTagActivity.this,R.string.intent_no,Toast.LENGTH_SHORT).show();
            return;
        }

        // The token stays empty when no user is logged in; the user id below follows the same
        // rule.
        String _authtoken = "";
        if (YKCurrentUserManager.getInstance().getUser() != null) {
            _authtoken = YKCurrentUserManager.getInstance().getUser().getToken();
        }
        YKUser user = YKCurrentUserManager.getInstance().getUser();
        String userId = user != null ? user.getId() : "";
        YKTagManager.getInstance().getSearchTag(isFromPic,_authtoken, userId, type, _keyword, new YKTagManager.TagSearchCallback() {
            @Override
            public void callback(YKResult result, ArrayList<YKTag> tags) {
                // A null tags list leaves the list as the watcher left it and changes no
                // visibility.
                if (tags != null) {
                    boolean isAdd = true;

                    for (YKTag tag : tags) {
                        // Exact, case-sensitive comparison; the loop keeps going after a hit, so
                        // isAdd ends false if any tag has the keyword's name.
                        if (tag.name.equals(_keyword)) {
                            isAdd = false;
                        }
                    }

                    itemList.clear();
                    itemList.addAll(tags);
                    // For example, keyword "abc" with results "abcd" and "abc" adds nothing, while
                    // results "abcd" alone give the list "abc" (type 3) followed by "abcd".
                    if (isAdd) {
                        YKTag searchTag = new YKTag();
                        searchTag.name = _keyword;
                        searchTag.tagType = 3;
                        itemList.add(0,searchTag);
                    }

                    if (itemList.size() == 0) {
                        searchLv.setVisibility(View.GONE);
                        searchNull.setVisibility(View.VISIBLE);
                    } else {
                        searchNull.setVisibility(View.GONE);
                        searchLv.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
