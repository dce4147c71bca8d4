package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;

import java.util.List;

/**
 * Store photos one under another, each the full width of the list.
 */
public class ImgAdapter1 extends ImgAdapter {

    public ImgAdapter1(Context context, List<String> list) {
        super(context, list, -1, R.layout.item_img1);
    }
}
