/*
 * Lets the user pick a product for an experience post. Each change to the search text clears the
 * list and, for non-empty text, queries product search page 1. A reply is used only if it matches
 * the text still in the box. The list, the adapter and the click handler all share mProducts.
 * Tapping a row returns that product as the "product" extra with RESULT_OK and closes the page.
 */
package com.calnelor.mrskin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKExperience;
import com.calnelor.mrskin.model.data.YKProduct;
import com.calnelor.mrskin.model.data.YKTopicData;
import com.calnelor.mrskin.model.managers.YKSearchManager;

import java.util.ArrayList;

/**
 * 写心得时关联妆品：按输入搜妆品，点一个以 RESULT_OK 交回（"product"）
 */
public class WriteSearchProductActivity extends BaseActivity {

    // 普通的妆品搜索
    private static final int INTERFACE_TYPE = 0;

    private EditText mSearchEdit;
    private ListView mListView;
    private TextView mEmptyTv;
    /**
     * Backs both the adapter and the item click, so a row position always indexes this list
     * directly.
     */
    private ArrayList<YKProduct> mProducts = new ArrayList<YKProduct>();
    private ProductAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_search_product);
        mSearchEdit = (EditText) findViewById(R.id.product_search_edittext);
        mListView = (ListView) findViewById(R.id.product_search_lv);
        mEmptyTv = (TextView) findViewById(R.id.product_search_null);
        mAdapter = new ProductAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The adapter's positions index mProducts, so the clicked position selects the
                // same product that row shows.
                data.putExtra("product", mProducts.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including deletions, so clearing the box also clears the
                // results.
                search(s.toString().trim());
            }
        });
    }

    public void searchCancel(View v) {
        finish();
    }

    /**
     * The list is emptied and the empty hint hidden before anything else, so old results never
     * show under new text. Blank text (after trimming) sends no request.
     */
    private void search(final String keyword) {
        mProducts.clear();
        mAdapter.notifyDataSetChanged();
        mEmptyTv.setVisibility(View.GONE);
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Always asks for page 1 of the product search type; later pages are never requested.
        YKSearchManager.getInstance().requestSearchData(keyword, YKSearchManager.YKSearchType.SEARCHTYPE_PRODUCT,
                INTERFACE_TYPE, 1, new YKSearchManager.searchCallback() {
                    @Override
                    public void callback(YKResult result, ArrayList<YKProduct> product, ArrayList<YKExperience> experience,
                                         ArrayList<YKTopicData> information) {
                        // 只要最后一次输入的结果
                        if (!result.isSucceeded() || !keyword.equals(mSearchEdit.getText().toString().trim())) {
                            // Replies can come back out of order. For example, typing "ab" sends
                            // "a" then "ab"; a late reply for "a" fails the comparison with the
                            // current text "ab" and is dropped.
                            return;
                        }
                        mProducts.clear();
                        mProducts.addAll(product);
                        mAdapter.notifyDataSetChanged();
                        // The "no result" hint appears only after a successful reply for the
                        // current text comes back empty, not while typing or waiting.
                        mEmptyTv.setVisibility(mProducts.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Draws each product row from mProducts using the shared search_layout_item layout.
     */
    private class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, matching the index used by the click handler.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(WriteSearchProductActivity.this).inflate(R.layout.search_layout_item, parent, false);
                // The "no result" part of the shared layout is hidden once, when inflated;
                // recycled views keep it hidden.
                convertView.findViewById(R.id.search_no_layout).setVisibility(View.GONE);
            }
            YKProduct product = mProducts.get(position);
            ((TextView) convertView.findViewById(R.id.search_layout_title)).setText(product.getTitle());
            ((RatingBar) convertView.findViewById(R.id.search_layout_bar)).setRating(product.getRating());
            ((TextView) convertView.findViewById(R.id.search_layout_rating)).setText(String.valueOf(product.getRating()));
            // Each bind starts a Glide load into the row's image. Glide ties the load to the image
            // view, so a recycled row shows the new product's cover.
            Glide.with(WriteSearchProductActivity.this).load(product.getCover().getUrl())
                    .into((ImageView) convertView.findViewById(R.id.search_layout_image));
            return convertView;
        }
    }
}
