/*
 * A form screen with brand and product fields. The commit button checks that both are filled,
 * builds a JSON body and sends it through the shared Retrofit service's upBrand call. On success
 * it shows a toast, sets result 11 and closes. On failure the listener does nothing, so the form
 * stays open as typed.
 */
package com.calnelor.mrskin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 妆品库没有收录的产品：填写品牌和产品名提交给妆品库，成功后以结果码 11 返回搜索
 */
public class AddProductActivity extends com.calnelor.mrskin.activity.base.BaseActivity {
    private EditText mBrandEdit;
    private EditText mProductEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        mBrandEdit = (EditText) findViewById(R.id.add_product_brand);
        mProductEdit = (EditText) findViewById(R.id.add_product_name);
        findViewById(R.id.add_product_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.add_product_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        // Trimmed first, so input of only spaces counts as empty.
        String brand = mBrandEdit.getText().toString().trim();
        String product = mProductEdit.getText().toString().trim();
        if (TextUtils.isEmpty(brand) || TextUtils.isEmpty(product)) {
            ToastUtil.showTextToast(this, "请填写品牌和产品名称");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The token is added only for a logged-in user; guests submit without it.
        if (YKCurrentUserManager.getInstance().isLogin()) {
            map.put("authtoken", YKCurrentUserManager.getInstance().getUser().getToken());
        }
        map.put("brand", brand);
        map.put("product", product);
        // The map becomes a JSON object with brand, product and, when logged in, authtoken keys.
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(map);
        new RetroFitUtil<String>(this, RetroFactory.getIstance().getStringService().upBrand(requestBody))
                .request(new ResponseListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtil.showTextToast(AddProductActivity.this, "提交成功，妆品库收录后即可搜到");
                        //搜索页按结果码 11 清空搜索框
                        setResult(11);
                        // Because setResult runs before finish, the caller receives code 11 in
                        // onActivityResult.
                        finish();
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }
}
