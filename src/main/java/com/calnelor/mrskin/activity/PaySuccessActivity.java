/*
 * Shows the result of a payment. The order number comes from the "id" extra and the pay time is
 * the device clock when the screen is built. A nonzero "code" extra switches the result text to
 * failure. ButterKnife fills the view fields and routes both the finish button and the back area
 * to closing the screen.
 */
package com.calnelor.mrskin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支付成功界面
 */

public class PaySuccessActivity extends BaseActivity {


    @BindView(R.id.pay_back)
    LinearLayout payBack;
    @BindView(R.id.pay_title_layout)
    RelativeLayout payTitleLayout;
    @BindView(R.id.order_no)
    TextView orderNo;
    @BindView(R.id.pay_time)
    TextView payTime;
    @BindView(R.id.pay_res)
    TextView pay_res;
    @BindView(R.id.btn_pay_finish)
    Button btnPayFinish;
    private int code;
    private String id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is missing, so a launch without a code is shown as a
        // success.
        code = getIntent().getIntExtra("code", 0); //请求结果
        id = getIntent().getStringExtra("id"); //订单号
        initView();
    }


    private void initView() {
        orderNo.setText(id);
        // The time shown is when this screen is built, not a time taken from the payment,
        // formatted in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间

        payTime.setText(formatter.format(curDate));


        // With code 0, pay_res keeps the text set in the layout. Only a nonzero code replaces it.
        if (code != 0) {
            pay_res.setText("支付失败");
        }


    }

    /**
     * Both the finish button and the back area simply close the screen.
     */
    @OnClick({R.id.btn_pay_finish, R.id.pay_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pay_finish:
                finish();
                break;
            case R.id.pay_back:
                finish();
                break;
        }
    }
}
