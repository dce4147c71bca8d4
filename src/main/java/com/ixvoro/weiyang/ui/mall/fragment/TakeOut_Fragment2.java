/*
 * Shows a store's details (city, feature text, opening time and a single image) plus a button that
 * dials the store phone after login and confirmation. initData adds nothing beyond the base class.
 * The views are filled only when the host calls setData with a ShopDetailsBean, which must come
 * after initView has bound them. Until then allData is null and the phone click returns early.
 */
package com.ixvoro.weiyang.ui.mall.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.ui.Photo;
import com.ixvoro.weiyang.ui.adapter.ImgAdapter;
import com.ixvoro.weiyang.ui.mall.bean.ShopDetailsBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class TakeOut_Fragment2 extends BaseFragment implements View.OnClickListener {

    private NoScrollGridView gridview;
    private TextView descTextView;

    private TextView timeTextView;

    private TextView dizhiTextView;

    /**
     * Last bean passed to setData; the phone click reads its number.
     */
    private ShopDetailsBean allData;

    public static TakeOut_Fragment2 newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        TakeOut_Fragment2 fragment = new TakeOut_Fragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_takeout2, null);
        gridview = inflate.findViewById(R.id.gridview);
        dizhiTextView = inflate.findViewById(R.id.dizhiTextView);
        inflate.findViewById(R.id.dianhuaImageView).setOnClickListener(this);
        descTextView = inflate.findViewById(R.id.descTextView);
        timeTextView = inflate.findViewById(R.id.timeTextView);
        dizhiTextView.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void initData() {
        super.initData();

    }

    public void setData(ShopDetailsBean shopDetailsBean) {
        allData = shopDetailsBean;
        dizhiTextView.setText(allData.getCity_name());
        descTextView.setText(allData.getFeature());
        timeTextView.setText("营业时间：" + AllUtils.times(allData.getLast_time()));
        // The grid holds only the main picture. Tapping it opens Photo at that position, with the
        // list passed as a string array extra.
        final List<String> list = new ArrayList<>();
        list.add(allData.getM_pic());
        gridview.setAdapter(new ImgAdapter(getActivity(), list));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Photo.class);
                intent.putExtra("position", position);
                // The cast holds because list was created as an ArrayList above.
                intent.putStringArrayListExtra("list", (ArrayList<String>) list);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dizhiTextView:
                if (allData == null) return;
                break;
            case R.id.dianhuaImageView:
                // Calling needs a logged-in user; otherwise the login flow starts and nothing else
                // happens.
                if (!isLogined()) {
                    goLogin();
                    return;
                }
                if (allData == null) return;
                MyAlertDialog dialogs = new MyAlertDialog(getActivity(), "确定拨打电话？");
                dialogs.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialogs.dismiss();
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + allData.getPhone()));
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
