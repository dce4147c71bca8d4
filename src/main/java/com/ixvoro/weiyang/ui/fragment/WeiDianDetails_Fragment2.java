/*
 * Shows a store's address, description, features, opening hours and photo grid once setData hands
 * it the store bean. It also lets the user open map navigation or the phone dialer for that store.
 * setData fills the views and keeps the bean in allData, and the click handlers do nothing until
 * it has been set. Tapping the grid opens a photo viewer at the tapped index.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.ui.MapNavigation;
import com.ixvoro.weiyang.ui.Photo;
import com.ixvoro.weiyang.ui.adapter.ImgAdapter;
import com.ixvoro.weiyang.ui.bean.MapNavigationBean;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsBean;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.ArrayList;

public class WeiDianDetails_Fragment2 extends BaseFragment implements View.OnClickListener {
    private TextView timeTextView;
    private TextView descTextView;
    private TextView dizhiTextView;
    private NoScrollGridView gridview;
    /**
     * Store from the last setData call; null until then.
     */
    private WeiDianDetailsBean allData;
    private TextView featureTextView;

    public static WeiDianDetails_Fragment2 newInstance(String detail) {
        WeiDianDetails_Fragment2 fragment = new WeiDianDetails_Fragment2();
        Bundle bundle = new Bundle();
        bundle.putString("type", detail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_weidiandetails2, null);
        gridview = inflate.findViewById(R.id.gridview);
        dizhiTextView = inflate.findViewById(R.id.dizhiTextView);
        inflate.findViewById(R.id.dianhuaImageView).setOnClickListener(this);
        descTextView = inflate.findViewById(R.id.descTextView);
        featureTextView = inflate.findViewById(R.id.featureTextView);
        timeTextView = inflate.findViewById(R.id.timeTextView);
        dizhiTextView.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Must run after initView, since it writes straight into the views.
     */
    public void setData(WeiDianDetailsBean data) {
        allData = data;
        dizhiTextView.setText(data.getAdress());
        descTextView.setText(data.getTxt_info());
        featureTextView.setText(data.getFeature());
        String s1 = "营业时间：";
        int size = data.getList().size();
        for (int i = 0; i < size; i++) {
            s1 += "\n" + data.getList().get(i).getOpen() + "-" + data.getList().get(i).getClose();
        }
        timeTextView.setText(s1);
        ImgAdapter shoppingAdapter = new ImgAdapter(getActivity(), data.getStore_pics());
        gridview.setAdapter(shoppingAdapter);
        // The viewer gets the tapped index and the full picture list; the cast needs that list to
        // be an ArrayList at runtime.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Photo.class);
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("list", (ArrayList<String>) data.getStore_pics());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dizhiTextView://去这里（点击）
                // Ignores taps until setData has supplied the store.
                if (allData == null) {
                    return;
                }
                // Passes the store's coordinates and name to the navigation screen in one bean.
                MapNavigationBean mapBean = new MapNavigationBean();
                mapBean.setLat(allData.getLat());
                mapBean.setLongs(allData.getLongs());
                mapBean.setName(allData.getName());
                Intent intent = new Intent(getActivity(), MapNavigation.class);
                intent.putExtra("data", mapBean);
                startActivity(intent);
                break;
            case R.id.dianhuaImageView:
                if (allData == null) {
                    return;
                }
                // Asks for confirmation first; ACTION_DIAL only opens the dialer with the number
                // filled in and does not place the call.
                final MyAlertDialog dialogs = new MyAlertDialog(getActivity(), "确定拨打电话？");
                dialogs.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialogs.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + allData.getPhone());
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
}
