/*
 * Reads the last fix from AppContext's LocationBean, both to show it and to build the result.
 * Confirming needs a non-empty trimmed name and both coordinates; otherwise a toast explains what
 * is missing and the page stays open. The title bar's back button finishes without setting a
 * result, so the caller gets RESULT_CANCELED.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.greendao.bean.LocationBean;
import com.ixvoro.weiyang.view.TitleBarView;

/**
 * 选择位置: 以当前定位为点, 填写地点名称后把 PoiInfo 放在 "location" 里返回
 * (地图本身是定位和地图 SDK 的事, 不在本应用内)
 */
public class LocationMap extends BaseActivity {

    private TitleBarView titleBarView;
    private TextView dingweiTextView;
    private EditText nameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_location_map);
    }

    @Override
    protected void initView() {
        titleBarView = findViewById(R.id.title_bar);
        dingweiTextView = findViewById(R.id.dingweiTextView);
        nameEditText = findViewById(R.id.nameEditText);
        findViewById(R.id.quedingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEditText.getText().toString().trim();
                // The name is trimmed first, so a name made only of spaces counts as empty.
                if (TextUtils.isEmpty(name)) {
                    toast("请输入地点名称");
                    return;
                }
                LocationBean bean = AppContext.getInstance().getLocationBean();
                // 没有定位 (定位 SDK 没给出经纬度) 时不能取点
                if (TextUtils.isEmpty(bean.getLatitude()) || TextUtils.isEmpty(bean.getLongitude())) {
                    toast("未获取到定位");
                    return;
                }
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setName(name);
                // Latitude and longitude are stored as text, and parseDouble turns a value such as
                // "34.26" into a number; latitude goes first, as LatLng expects.
                poiInfo.setLocation(new LatLng(Double.parseDouble(String.valueOf(bean.getLatitude())),
                        Double.parseDouble(String.valueOf(bean.getLongitude()))));
                Intent intent = new Intent();
                intent.putExtra("location", poiInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        LocationBean bean = AppContext.getInstance().getLocationBean();
        // Shows longitude before latitude, the reverse of the order in the LatLng built on
        // confirm.
        dingweiTextView.setText("当前位置: " + bean.getCity() + " (" + bean.getLongitude() + ", " + bean.getLatitude() + ")");
    }
}
