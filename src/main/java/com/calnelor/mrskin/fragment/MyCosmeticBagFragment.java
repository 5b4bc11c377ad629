/*
 * Shows one list of the signed-in user's cosmetic-bag products. The list type comes from the
 * fragment arguments, and loadData posts it with the user's auth token to my/cosmetics. The
 * success callback parses the reply into mProducts, which ProductAdapter reads for its rows. The
 * empty view covers three cases: no login, a reply that cannot be parsed, and a reply with no
 * rows. Tapping a row opens the product's description page in YKWebViewActivity.
 */
package com.calnelor.mrskin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.YKWebViewActivity;
import com.calnelor.mrskin.model.base.YKResult;
import com.calnelor.mrskin.model.data.YKProduct;
import com.calnelor.mrskin.model.http.AsyncHttpMethod;
import com.calnelor.mrskin.model.http.CallBack;
import com.calnelor.mrskin.model.http.YKHttpTask;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.model.managers.base.YKManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的化妆包的一页：type 0 我长草的，1 我用过的；点产品打开产品页
 */
public class MyCosmeticBagFragment extends Fragment {
    /**
     * Shared between the request callback and the adapter, and refilled on each reply.
     */
    private List<YKProduct> mProducts = new ArrayList<>();
    private RecyclerView.Adapter<ProductHolder> mAdapter;
    private View mEmpty;

    public MyCosmeticBagFragment() {
    }

    /**
     * Stores the type in the arguments bundle rather than a field, so it survives the fragment
     * being re-created through the empty constructor. Without arguments, loadData sends type 0.
     */
    public MyCosmeticBagFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cosmetic_bag, container, false);
        mEmpty = view.findViewById(R.id.cosmetic_bag_empty);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.cosmetic_bag_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ProductAdapter();
        list.setAdapter(mAdapter);
        loadData();
        return view;
    }

    private void loadData() {
        // Without a login there is no auth token to send, so the empty view is shown and no
        // request is made.
        if (!YKCurrentUserManager.getInstance().isLogin()) {
            mEmpty.setVisibility(View.VISIBLE);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("authtoken", YKCurrentUserManager.getInstance().getUser().getAuth());
        params.put("type", getArguments() == null ? 0 : getArguments().getInt("type"));
        AsyncHttpMethod.requestByPost(YKManager.getBase() + "my/cosmetics", params, null, new CallBack() {
            @Override
            public void success(YKHttpTask task, byte[] data, HashMap<String, String> headers, YKResult result) {
                // The reply can arrive after the fragment has left its activity, and then nothing
                // is touched.
                if (getActivity() == null) {
                    return;
                }
                // Cleared before parsing, so a failed parse leaves no earlier rows behind. Rows
                // parsed before an exception are kept.
                mProducts.clear();
                try {
                    // Expects a JSON object whose data field is an array of product objects,
                    // decoded as UTF-8.
                    JSONArray rows = new JSONObject(new String(data, "UTF-8")).getJSONArray("data");
                    for (int i = 0; i < rows.length(); i++) {
                        mProducts.add(YKProduct.parse(rows.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    // 请求失败或回复不对时按没有产品显示
                }
                mAdapter.notifyDataSetChanged();
                mEmpty.setVisibility(mProducts.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    class ProductAdapter extends RecyclerView.Adapter<ProductHolder> {

        @Override
        public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cosmetic_bag_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductHolder holder, int position) {
            final YKProduct product = mProducts.get(position);
            holder.title.setText(product.getTitle());
            // Only a positive price is appended. A spec titled 50ml with price 199.0 shows "50ml
            // ￥199.0", while a null or zero price shows just "50ml".
            Float price = product.getSpecification().getPrice();
            holder.price.setText(product.getSpecification().getTitle()
                    + (price != null && price > 0 ? " ￥" + price : ""));
            Glide.with(getActivity()).load(product.getCover().getmURL()).into(holder.image);
            // A new listener is set on every bind, since holders are reused for other positions
            // and the captured product must match the row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), YKWebViewActivity.class);
                    // The page opened is the product's description URL, passed under the
                    // productdetalis key.
                    intent.putExtra("productdetalis", product.getDescription_url());
                    intent.putExtra("title", product.getTitle());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mProducts.size();
        }
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView price;

        ProductHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.cosmetic_bag_image);
            title = (TextView) view.findViewById(R.id.cosmetic_bag_title);
            price = (TextView) view.findViewById(R.id.cosmetic_bag_price);
        }
    }
}
