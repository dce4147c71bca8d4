/*
 * Shows a place's name and coordinates, and hands navigation off to whatever installed app handles
 * geo: URIs. initData reads the MapNavigationBean from the "data" extra and fills the two text
 * views. The button listener set in initView reads the data field only when tapped, so it sees the
 * bean that initData loads later.
 */
package com.ixvoro.weiyang.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.ui.bean.MapNavigationBean;
import com.ixvoro.weiyang.view.TitleBarView;

/**
 * 导航到店: extra "data" 为 MapNavigationBean (名称和经纬度), 交给手机上的地图应用导航
 * (地图 SDK 不在本应用内)
 */
public class MapNavigation extends BaseActivity {

    private TitleBarView titleBarView;
    private TextView nameTextView;
    private TextView weizhiTextView;
    private MapNavigationBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_map_navigation);
    }

    @Override
    protected void initView() {
        titleBarView = findViewById(R.id.title_bar);
        nameTextView = findViewById(R.id.nameTextView);
        weizhiTextView = findViewById(R.id.weizhiTextView);
        findViewById(R.id.daohangButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds geo:lat,long?q=lat,long(name), where the first pair centres the map and
                // the q part places a labelled pin. The name is URI-encoded so that spaces or
                // brackets in it cannot break the query; for example, lat 34.2, long 108.9 and
                // name "A B" give geo:34.2,108.9?q=34.2,108.9(A%20B).
                Uri uri = Uri.parse("geo:" + data.getLat() + "," + data.getLongs() + "?q="
                        + data.getLat() + "," + data.getLongs() + "(" + Uri.encode(data.getName()) + ")");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    toast("请先安装地图应用");
                }
            }
        });
    }

    @Override
    protected void initData() {
        data = (MapNavigationBean) getIntent().getSerializableExtra("data");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        nameTextView.setText(data.getName());
        // Shows longitude first and then latitude, which is the reverse of the order in the geo
        // URI.
        weizhiTextView.setText("经度 " + data.getLongs() + "  纬度 " + data.getLat());
    }
}
