/*
 * Shows one coupon's details and lets the user claim it. When the intent carries no
 * "user_favour_id", the screen is filled straight from the serialized "data" bean and that bean's
 * favour id is kept. Otherwise the "lingqu" extra picks the request: favourDetail for a claimable
 * coupon, or myFavourDetail for the user's own coupon, which shows a status image in place of the
 * claim text. Both claim controls call getYH. getYH sends the stored id as favour_id, shows a
 * toast and closes the screen on success.
 */
package com.ixvoro.weiyang.ui;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.MyCouponBean;
import com.ixvoro.weiyang.ui.bean.MyCouponBean1;
import com.ixvoro.weiyang.ui.mall.bean.MallBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.List;

/**
 * 优惠券详情页
 */

public class CouponItemDetails extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private TextView nameTextView;
    private TextView zhekouTextView;
    private TextView titleTextView;
    private TextView timeTextView;
    private TextView lingquTextView;
    private ImageView lingquImageView;
    private TextView shiyongshuoming;
    private TextView qixian;
    private TextView youxiao;
    private TextView shiyong;
    /**
     * Holds either the id passed in the intent or, when none was passed, the bean's favour id.
     * getYH sends it as favour_id, and getData1 also sends it as favour_id.
     */
    private String user_favour_id;
    /**
     * Coupon bean from the intent's "data" extra; it is read only when no user_favour_id was
     * passed.
     */
    private MallBean.GoodsFavourArrBean itemdata;
    private Button logoButton;
    /**
     * Picks the endpoint when an id is passed: true (also the default) loads a claimable coupon,
     * false loads the user's own coupon.
     */
    private boolean lingqu = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a logged-in user gets the layout; otherwise goLogin is called and no layout is set
        // here.
        if (isLogined()) {
            setTranslucentView(R.layout.activity_couponitemdetails);
        } else {
            goLogin();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        zhekouTextView = (TextView) findViewById(R.id.zhekouTextView);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        timeTextView = (TextView) findViewById(R.id.timeTextView);
        lingquTextView = (TextView) findViewById(R.id.lingquTextView);
        lingquImageView = (ImageView) findViewById(R.id.lingquImageView);
        shiyongshuoming = (TextView) findViewById(R.id.shiyongshuoming);
        qixian = (TextView) findViewById(R.id.qixian);
        youxiao = (TextView) findViewById(R.id.youxiao);
        shiyong = (TextView) findViewById(R.id.shiyong);
        logoButton = (Button) findViewById(R.id.logoButton);
        // Both the button and the claim text go through onClick to the same claim request.
        logoButton.setOnClickListener(this);
        lingquTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        user_favour_id = getIntent().getStringExtra("user_favour_id");
        // A missing "lingqu" extra counts as true, so the claimable-coupon request is the default.
        lingqu = getIntent().getBooleanExtra("lingqu", true);
        itemdata = (MallBean.GoodsFavourArrBean) getIntent().getSerializableExtra("data");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                CouponItemDetails.this.finish();
            }

            @Override
            public void rightClick() {
            }
        });


        // An empty or missing id means the caller passed the whole bean, so itemdata must be
        // non-null here or getFavour_id throws a NullPointerException.
        if (TextUtils.isEmpty(user_favour_id)) {
            // The bean's favour id is copied so a later claim in getYH has an id to send.
            user_favour_id = itemdata.getFavour_id();
            nameTextView.setText(itemdata.getFavour_name());
            // Favour type "1" shows a fixed amount, e.g. reduce_money "10" gives "¥10". Any other
            // type shows the discount value with "折", e.g. "8.5" gives "8.5折".
            if ("1".equals(itemdata.getFavour_type())) {
                zhekouTextView.setText("¥" + itemdata.getReduce_money());
            } else {
                zhekouTextView.setText(itemdata.getFavour_discount() + "折");
            }
            lingquTextView.setVisibility(View.VISIBLE);
            logoButton.setVisibility(View.VISIBLE);
            lingquImageView.setVisibility(View.GONE);
            titleTextView.setText(itemdata.getSyxz());
            timeTextView.setText("有效期至：" + AllUtils.timesYR(itemdata.getStop_time()));
            // The details text is HTML, so it is rendered with Html.fromHtml rather than set as
            // plain text.
            shiyongshuoming.setText(Html.fromHtml(itemdata.getFavour_details()));
            qixian.setText(itemdata.getMrxl());
            // The validity range joins the formatted start and stop times with " 至 ".
            youxiao.setText(AllUtils.timesYR(itemdata.getStart_time()) + " 至 " + AllUtils.timesYR(itemdata.getStop_time()));
            shiyong.setText(itemdata.getSycj());
        } else {
            if (lingqu) {
                getData1();
            } else {
                getData();
            }

        }
    }


    /**
     * 我的优惠券详情
     */
    private void getData() {

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("user_favour_id", user_favour_id);
        // Reads the uid from the current account, so this relies on the login check made in
        // onCreate.
        params.put("user_id", AppContext.getInstance().getAccount().getUid());

        // Views are filled only inside onSuccess, after the request returns.
        ApiDataRepository.getInstance().myFavourDetail(params, new ApiNetResponse<MyCouponBean>(this) {
            @Override
            public void onSuccess(MyCouponBean data) {

                nameTextView.setText(data.getFavour_name());
                if ("1".equals(data.getFavour_type())) {
                    zhekouTextView.setText("¥" + data.getReduce_money());
                } else {
                    zhekouTextView.setText(data.getFavour_discount() + "折");
                }

                // Status "1", "2" and any other value each pick a different image. In every branch
                // the claim text is hidden and the image is shown.
                if ("1".equals(data.getStatus())) {
                    lingquTextView.setVisibility(View.GONE);
                    lingquImageView.setVisibility(View.VISIBLE);
                    lingquImageView.setImageResource(R.mipmap.img125);
                } else if ("2".equals(data.getStatus())) {
                    lingquTextView.setVisibility(View.GONE);
                    lingquImageView.setVisibility(View.VISIBLE);
                    lingquImageView.setImageResource(R.mipmap.img123);
                } else {
                    lingquTextView.setVisibility(View.GONE);
                    lingquImageView.setVisibility(View.VISIBLE);
                    lingquImageView.setImageResource(R.mipmap.img122);
                }


                titleTextView.setText( data.getSyxz());
                timeTextView.setText("有效期至："+AllUtils.timesYR(data.getStop_time()));
                shiyongshuoming.setText(Html.fromHtml( data.getFavour_details()));
                qixian.setText(  data.getMrxl());
                youxiao.setText(AllUtils.timesYR(data.getStart_time()) + " 至 " + AllUtils.timesYR(data.getStop_time()));
                shiyong.setText(data.getSycj());
            }

        });
    }


    /**
     * 可领取的优惠券详情
     */
    private void getData1() {

        ArrayMap<String, String> params = new ArrayMap<>();
        // Unlike getData, the id goes out as favour_id, so here it must be a coupon id rather than
        // an owned-coupon id.
        params.put("favour_id", user_favour_id);
        params.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().favourDetail(params, new ApiNetResponse<MyCouponBean1>(this) {
            @Override
            public void onSuccess(MyCouponBean1 data) {

                nameTextView.setText(data.getFavour_name());
                if ("1".equals(data.getFavour_type())) {
                    zhekouTextView.setText("¥" + data.getReduce_money());
                } else {
                    zhekouTextView.setText(data.getFavour_discount() + "折");
                }

                // A claimable coupon shows both claim controls and hides the status image.
                lingquTextView.setVisibility(View.VISIBLE);
                lingquImageView.setVisibility(View.GONE);
                logoButton.setVisibility(View.VISIBLE);

                titleTextView.setText( data.getSyxz());
                timeTextView.setText("有效期至："+AllUtils.timesYR(data.getStop_time()));
                // This bean's getter is getFavour_detail, while MyCouponBean's is
                // getFavour_details.
                shiyongshuoming.setText(Html.fromHtml( data.getFavour_detail()));
                qixian.setText(  data.getMrxl());
                youxiao.setText(AllUtils.timesYR(data.getStart_time()) + " 至 " + AllUtils.timesYR(data.getStop_time()));
                shiyong.setText(data.getSycj());
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Both ids fall through to the same claim call.
        switch (v.getId()) {
            case R.id.lingquTextView:
            case R.id.logoButton:
                getYH();
                break;

        }
    }


    /**
     * 优惠券领取
     */
    private void getYH() {

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        // The claim always sends user_favour_id as favour_id, whichever way the screen was filled.
        params.put("favour_id", user_favour_id);
        ApiDataRepository.getInstance().receiveFavour(params, new ApiNetResponse<List<String>>(this) {
            @Override
            public void onSuccess(List<String> response) {
                toast("领取成功！");
                // On a successful claim the screen closes after the toast.
                finish();
            }
        });
    }

}
