/*
 * Shows a store's home page. initData reads store_id from the launching intent, fetches the store
 * index, and fills the header, coupon grid, address, feature, count, phone, description and image
 * list from the reply. The reply is kept in alldata. The click handler reads it to decide whether
 * the group-buy, micro-shop and mall entries open their screens, each given the same store_id, and
 * to get the number to dial. Until a reply arrives, or if the request fails, those clicks do
 * nothing.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.adapter.AllCouponAdapter;
import com.ixvoro.weiyang.ui.adapter.ImgAdapter1;
import com.ixvoro.weiyang.ui.bean.ShopHomeBean;
import com.ixvoro.weiyang.ui.mall.ShopDetails;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.dialog.MyAlertDialog;

public class ShopHome extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the "store_id" intent extra; it is sent in the index request and forwarded to
     * each detail screen.
     */
    private String store_id;
    /**
     * Last successful index reply; it is null before that reply arrives and after onDestroy, and
     * onClick checks for this before using it.
     */
    private ShopHomeBean alldata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_shophome);


    }

    private NoScrollGridView pingtaiGridView;
    private TextView nameTextView;
    private TextView featureTextView;
    private RoundedImageView imageView1;
    private TextView mingchengTextView;
    private TextView dizhiTextView;
    private TextView teseTextView;
    private TextView numTextView;
    private TextView phoneTextView;
    private TextView descTextView;
    private NoScrollListView imgListView;
    private Intent intent;
    private TextView tuangouTextView;
    private TextView weidianTextView;
    private TextView shangchengTextView;
    private TextView jingpinquTextView;

    @Override
    protected void initView() {
        super.initView();
        // Top padding of the status bar height keeps the header below the translucent status bar.
        findViewById(R.id.topview).setPadding(0,Eyes.getStatusBarHeight(this),0,0);
        pingtaiGridView = findViewById(R.id.pingtaiGridView);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        nameTextView = findViewById(R.id.nameTextView);
        featureTextView = findViewById(R.id.featureTextView);
        imageView1 = findViewById(R.id.imageView1);
        mingchengTextView = findViewById(R.id.mingchengTextView);
        dizhiTextView = findViewById(R.id.dizhiTextView);
        teseTextView = findViewById(R.id.teseTextView);
        numTextView = findViewById(R.id.numTextView);
        phoneTextView = findViewById(R.id.phoneTextView);
        phoneTextView.setOnClickListener(this);
        descTextView = findViewById(R.id.descTextView);
        imgListView = findViewById(R.id.imgListView);
        tuangouTextView = findViewById(R.id.tuangouTextView);
        tuangouTextView.setOnClickListener(this);
        weidianTextView = findViewById(R.id.weidianTextView);
        weidianTextView.setOnClickListener(this);
        shangchengTextView = findViewById(R.id.shangchengTextView);
        shangchengTextView.setOnClickListener(this);
        jingpinquTextView = findViewById(R.id.jingpinquTextView);
        jingpinquTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        store_id = getIntent().getStringExtra("store_id");
        getData(store_id);
    }

    private void getData(String store_id) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("store_id", store_id);
        ApiDataRepository.getInstance().getStoreIndex(map, new ApiNetResponse<ShopHomeBean>(this) {
            @Override
            public void onSuccess(ShopHomeBean data) {
                alldata = data;
                // An entry flag equal to "0" hides its button; any other value, including null,
                // leaves it visible, and jingpinquTextView has no flag at all.
                if ("0".equals(alldata.getIs_tg())) {
                    tuangouTextView.setVisibility(View.GONE);
                }

                if ("0".equals(alldata.getIs_wd())) {
                    weidianTextView.setVisibility(View.GONE);
                }

                if ("0".equals(alldata.getIs_sc())) {
                    shangchengTextView.setVisibility(View.GONE);
                }

                nameTextView.setText(data.getName());
                featureTextView.setText(data.getAdress());
                GlideUtil.showImg(ShopHome.this, data.getPic_info(), imageView1);
                pingtaiGridView.setAdapter(new AllCouponAdapter(ShopHome.this, data.getGoods_favour_arr()));

                mingchengTextView.setText(data.getName());
                // Province, city, area and street are joined by single spaces with a trailing
                // space; for example, parts A, B, C and D give "A B C D ".
                dizhiTextView.setText(data.getProvince_name() + " " + data.getCity_name() + " " + data.getArea_name() + " " +
                        data.getStore_address() + " ");
                teseTextView.setText(data.getFeature());
                // The count is shown with a unit suffix appended.
                numTextView.setText(data.getSp_zsl() + "条");
                phoneTextView.setText(data.getPhone());
                descTextView.setText(data.getTxt_info());
                imgListView.setAdapter(new ImgAdapter1(ShopHome.this, data.getPic_info_arr()));


            }

            // Only delegates to the base handler, so alldata stays null and the guarded clicks
            // stay inert.
            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_titlebar_left:
                finish();
                break;

            case R.id.tuangouTextView:
                // A click before a successful load returns early.
                if (alldata == null) {
                    return;
                }

                // The flag is checked again here, as well as hiding the button in getData; "0"
                // blocks the launch.
                if (!"0".equals(alldata.getIs_tg())) {
                    intent = new Intent(this, GroupDetails.class);
                    intent.putExtra("store_id", store_id);
                    startActivity(intent);
                }

                break;

            case R.id.weidianTextView:
                if (alldata == null) {
                    return;
                }


                if (!"0".equals(alldata.getIs_wd())) {
                    intent = new Intent(this, WeiDianDetails.class);
                    intent.putExtra("store_id", store_id);
                    startActivity(intent);
                }


                break;

            case R.id.shangchengTextView:
                if (alldata == null) {
                    return;
                }


                if (!"0".equals(alldata.getIs_sc())) {
                    intent = new Intent(this, ShopDetails.class);
                    intent.putExtra("store_id", store_id);
                    startActivity(intent);
                }

                break;

            case R.id.jingpinquTextView:
                // This entry only shows a toast.
                toast("开发中！");
                break;

            case R.id.phoneTextView:
                if (alldata == null) {
                    return;
                }
                MyAlertDialog dialogs = new MyAlertDialog(this, "确定拨打电话？");
                dialogs.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialogs.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL opens the dialer pre-filled with the store's phone number
                        // from alldata; it does not place the call itself.
                        Uri data = Uri.parse("tel:" + alldata.getPhone());
                        intent.setData(data);
                        startActivity(intent);
                    }

                    @Override
                    public void No() {
                        dialogs.dismiss();
                    }
                });
                dialogs.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the reply is dropped, the null guards in onClick make any late click do nothing.
        alldata = null;
    }
}
