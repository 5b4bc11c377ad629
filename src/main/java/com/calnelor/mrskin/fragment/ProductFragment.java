/*
 * Supplies grid adapters for the cosmetics library. NameAdapter holds the shared list and row
 * logic, while EffectAdapter and CategoriesAdapter only say which name to show for an efficacy or
 * a category. Each cell shows that name and, when tapped, opens CosmeticActivity with the item's
 * id and name.
 */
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
import com.calnelor.mrskin.model.base.YKData;
import com.calnelor.mrskin.model.data.YKCategory;
import com.calnelor.mrskin.model.data.YKEfficacy;

import java.util.ArrayList;

/**
 * 妆品库：功效和分类的格子，点一格打开该功效或分类下的产品
 */
public class ProductFragment extends Fragment {

    /**
     * 一格一个名字，点一格打开这个分类（功效也是妆品库的一个分类）下的产品；列表与调用方共用，不复制
     */
    private abstract static class NameAdapter<T extends YKData> extends BaseAdapter {
        private Context mContext;
        private ArrayList<T> mList;

        /**
         * The context both inflates cells and starts CosmeticActivity.
         */
        NameAdapter(Context context, ArrayList<T> list) {
            mContext = context;
            mList = list;
        }

        abstract String name(T item);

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
            // Positions double as ids, so an item's id changes if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final T item = mList.get(position);
            // A recycled cell is reused as is, and only its text and click listener are replaced
            // below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.product_sort_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.product_sort_name)).setText(name(item));
            // Set on every call because a recycled cell may still hold another item's listener.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CosmeticActivity.class);
                    // Efficacies and categories share the catelogId key, so the products screen
                    // gets one id whichever kind was tapped.
                    intent.putExtra("catelogId", item.getID());
                    intent.putExtra("title", name(item));
                    mContext.startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * 功效
     */
    public class EffectAdapter extends NameAdapter<YKEfficacy> {

        /**
         * A non-static inner class, so it needs a ProductFragment instance to be created, e.g.
         * fragment.new EffectAdapter(context, list).
         */
        public EffectAdapter(Context context, ArrayList<YKEfficacy> list) {
            super(context, list);
        }

        @Override
        String name(YKEfficacy efficacy) {
            return efficacy.getmName();
        }
    }

    /**
     * 分类
     */
    public class CategoriesAdapter extends NameAdapter<YKCategory> {

        public CategoriesAdapter(Context context, ArrayList<YKCategory> list) {
            super(context, list);
        }

        @Override
        String name(YKCategory category) {
            return category.getmName();
        }
    }
}
