package com.calnelor.mrskin.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.CosmeticActivity;
import com.calnelor.mrskin.model.data.YKCategory;
import com.calnelor.mrskin.model.data.YKEfficacy;

import java.util.ArrayList;

/**
 * 妆品库：功效和分类的格子，点一格打开该功效或分类下的产品
 */
public class ProductFragment extends Fragment {

    /**
     * 打开一个分类（功效也是妆品库的一个分类）下的产品
     */
    private static void toCosmetic(Context context, String catelogId, String title) {
        Intent intent = new Intent(context, CosmeticActivity.class);
        intent.putExtra("catelogId", catelogId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private static View bindName(Context context, View convertView, ViewGroup parent, String name) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_sort_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.product_sort_name)).setText(name);
        return convertView;
    }

    /**
     * 功效；列表与调用方共用，不复制
     */
    public class EffectAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<YKEfficacy> mList;

        public EffectAdapter(Context context, ArrayList<YKEfficacy> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final YKEfficacy efficacy = mList.get(position);
            View view = bindName(mContext, convertView, parent, efficacy.getmName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toCosmetic(mContext, efficacy.getID(), efficacy.getmName());
                }
            });
            return view;
        }
    }

    /**
     * 分类；列表与调用方共用，不复制
     */
    public class CategoriesAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<YKCategory> mList;

        public CategoriesAdapter(Context context, ArrayList<YKCategory> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final YKCategory category = mList.get(position);
            View view = bindName(mContext, convertView, parent, category.getmName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toCosmetic(mContext, category.getID(), category.getmName());
                }
            });
            return view;
        }
    }
}
