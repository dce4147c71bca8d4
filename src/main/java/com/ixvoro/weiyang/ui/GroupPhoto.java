/*
 * Shows the image strings passed in the "list" extra as a grid; tapping a cell opens Photo with
 * the tapped position and the same list.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.ui.adapter.ImgAdapter;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class GroupPhoto extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    /**
     * Starts as an empty list but is replaced in initData by the intent extra, which may be null.
     */
    private List<String> tempSelectBitmap = new ArrayList<>();
    private GridView gridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_hotelphoto);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        gridview = (GridView) findViewById(R.id.gridview);
    }

    @Override
    protected void initData() {
        super.initData();
        tempSelectBitmap = getIntent().getStringArrayListExtra("list");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // The adapter gets the cell size as a string: 120 dp converted to pixels, so on a density
        // of 2 it receives "240".
        gridview.setAdapter(new ImgAdapter(this, tempSelectBitmap, AllUtils.dip2px(this, 120.0F) + ""));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupPhoto.this, Photo.class);
                intent.putExtra("position", position);
                // The cast holds because getStringArrayListExtra returns an ArrayList.
                intent.putStringArrayListExtra("list", (ArrayList<String>) tempSelectBitmap);
                startActivity(intent);
            }
        });
    }

    /**
     * Nothing in this class registers itself as a click listener, so this method is never reached
     * from these views.
     */
    @Override
    public void onClick(View v) {

    }
}
