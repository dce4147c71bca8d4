/*
 * Shows shipment tracking for one order item: the picture and quantity come straight from intent
 * extras, and getData asks ApiDataRepository.getExpressInfo1 for the carrier, tracking code,
 * status and list of tracking steps. Users who are not logged in are sent to login before the
 * layout is set.
 */
package com.ixvoro.weiyang.ui.mall;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.mall.adapter.LogisticsAdapter;
import com.ixvoro.weiyang.ui.mall.bean.LogisticsBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.Map;

public class Logistics extends BaseActivity {

    private TitleBarView titleBarView;
    private ListView listview;
    private LogisticsAdapter mLogisticsAdapter;
    private NoDataView no;
    private ImageView img;
    private TextView number;
    private TextView status;
    private TextView company;
    private TextView noTextView;
    private TextView phoneTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips setTranslucentView, so no layout is set for a logged-out user.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_logistics);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        listview = findViewById(R.id.listview);
        no = findViewById(R.id.no);
        img = findViewById(R.id.img);
        number = findViewById(R.id.number);
        status = findViewById(R.id.status);
        company = findViewById(R.id.company);
        noTextView = findViewById(R.id.noTextView);
        phoneTextView = findViewById(R.id.phoneTextView);

        phoneTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        // Anti-aliasing smooths the underlined text drawn with this paint.
        phoneTextView.getPaint().setAntiAlias(true);

    }


    @Override
    protected void initData() {
        super.initData();

        // All four values are read from intent extras; a missing extra gives null.
        String no = getIntent().getStringExtra("no");
        String code = getIntent().getStringExtra("code");
        String pic = getIntent().getStringExtra("pic_info");
        // The store_name extra is what gets shown as the quantity, e.g. "2" is displayed as "x2".
        String num = getIntent().getStringExtra("store_name");


        GlideUtil.showImg(Logistics.this, pic, img);

        number.setText("x" + num);

        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        getData(no, code);
    }

    private void getData(String no, String code) {
        Map<String, String> param = new ArrayMap<>();
        // The code extra is sent as code_no and the no extra as code.
        param.put("code_no", code);
        param.put("code", no);

        // Unlike the list screens, this response wrapper receives the activity as its constructor
        // argument.
        ApiDataRepository.getInstance().getExpressInfo1(param, new ApiNetResponse<LogisticsBean>(this) {

            @Override
            public void onSuccess(LogisticsBean result) {
                // The text fields are filled before the step list, so they show even when the
                // response has no steps.
                company.setText(result.getCompany());
                noTextView.setText(result.getCode());
                status.setText(result.getState_name());
                // The step list gets an adapter only when the response carries one; otherwise the
                // list view shows no rows.
                if (result.getList() != null) {
                    mLogisticsAdapter = new LogisticsAdapter(Logistics.this, result.getList());
                    listview.setAdapter(mLogisticsAdapter);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void setmyVisibilitys(boolean flag) {
        if (flag) {
            listview.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }
}
