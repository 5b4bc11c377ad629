/*
 * Lists tag search results. A row with tagType 3 offers to create a new tag and is shown with an
 * "add tag" prefix. Tapping any row puts that tag in the "tag" extra, sets result code 21 on the
 * hosting Activity and finishes it.
 */
package com.calnelor.mrskin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.model.data.YKTag;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.List;

/**
 * 搜索到的标签；tagType 为 3 的一行是用输入的文字新建标签。点一行把标签以结果码 21 交回（"tag"）
 */
public class SearchTagAdapter extends BaseAdapter {

    private List<YKTag> mTags;
    private Context mContext;

    public SearchTagAdapter(List<YKTag> tags, Context context) {
        // The given list is used directly, so the caller changes it in place and then calls
        // notifyDataSetChanged.
        mTags = tags;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mTags.size();
    }

    @Override
    public Object getItem(int position) {
        return mTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_tag_item, parent, false);
            // The font is applied only when the row is inflated; recycled rows keep it.
            FontFaceUtil.get(mContext).setFontFace((TextView) convertView.findViewById(R.id.search_tag_name));
        }
        final YKTag tag = mTags.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.search_tag_name);
        if (tag.tagType == 3) {
            name.setText("添加标签：" + tag.name);
        } else {
            name.setText(tag.name);
        }
        // Set again on every bind so a recycled row returns the tag now shown, not the one from
        // its earlier position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("tag", tag);
                ((Activity) mContext).setResult(21, data);
                ((Activity) mContext).finish();
            }
        });
        return convertView;
    }
}
