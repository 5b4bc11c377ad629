/*
 * Shows two grids, one of efficacies and one of categories, filled from a single recommendation
 * request. onCreate shows a loading dialog, binds adapters to two empty lists, and then starts the
 * request. The callback closes the dialog and, on success, appends the results into those same
 * lists and tells both adapters to redraw. initView has to run before initData, because the
 * callback uses the adapters that initView creates.
 */
package com.calnelor.mrskin.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.fragment.ProductFragment;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKBrand;
import com.calnelor.mrskin.model.data.YKCategory;
import com.calnelor.mrskin.model.data.YKEfficacy;
import com.calnelor.mrskin.model.data.YKImage;
import com.calnelor.mrskin.model.managers.YKSearchManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.CustomButterfly;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.MyGridView;

import java.util.ArrayList;

public class ProductSortActivity extends Activity {
    private static final String TAG = ProductSortActivity.class.getSimpleName();
    private MyGridView mEfficGView;
    private MyGridView mCategoriesGView;
    /**
     * Each list is handed by reference to its adapter in initView, so adding to it and then
     * calling notifyDataSetChanged is enough to show new items.
     */
    private ArrayList<YKEfficacy> mEfficacies = new ArrayList<>();
    private ArrayList<YKCategory> mCategories = new ArrayList<>();
    ProductFragment.CategoriesAdapter mCategoriesAdapter;
    ProductFragment.EffectAdapter effectAdapter;
    private CustomButterfly mCustomButterfly = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_sort);
        // The dialog is kept so the request callback can close it, whether the request succeeds or
        // fails.
        mCustomButterfly = CustomButterfly.show(this);
        initView();
        // This must come after initView, because the callback calls notifyDataSetChanged on
        // effectAdapter and mCategoriesAdapter.
        initData();
    }

    private void initView() {
        FontFaceUtil.get(this).setFontFace((TextView) findViewById(R.id.sort_title));
        mEfficGView = (MyGridView) findViewById(R.id.product_efficacies_grid);
        mCategoriesGView = (MyGridView) findViewById(R.id.product_type_grid);
        // The adapters are inner classes of ProductFragment, so an instance is needed as their
        // enclosing object. The fragment itself is never attached or shown.
        ProductFragment mProductFragment = new ProductFragment();
        effectAdapter = mProductFragment.new EffectAdapter(this, mEfficacies);
        mCategoriesAdapter = mProductFragment.new CategoriesAdapter(this, mCategories);
        mEfficGView.setAdapter(effectAdapter);
        mCategoriesGView.setAdapter(mCategoriesAdapter);
    }

    private void initData() {
        YKSearchManager.getInstance().requestRecommendations(new YKSearchManager.RecommendationCallback() {
            @Override
            public void callback(YKResult result, ArrayList<YKBrand> brands, ArrayList<YKCategory> categories, ArrayList<YKEfficacy> efficacies, ArrayList<YKImage> mCover) {
                // The dialog is dismissed before the result is checked, so a failed request also
                // clears it.
                AppUtil.dismissDialogSafe(mCustomButterfly);
                if (result.isSucceeded()) {
                    // Results are appended, not swapped in, so the adapters keep pointing at the
                    // lists they were built with.
                    mEfficacies.addAll(efficacies);
                    mCategories.addAll(categories);
                    effectAdapter.notifyDataSetChanged();
                    mCategoriesAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Takes a View so its signature fits a click handler. It only closes this screen.
     */
    public void sortBack(View mView) {
        finish();
    }

}
