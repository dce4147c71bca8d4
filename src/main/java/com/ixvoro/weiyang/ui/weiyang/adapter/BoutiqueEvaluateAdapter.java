/*
 * Shows evaluation entries as rows, each with the entry's mobile string in the name field, its
 * creation time, its detail text and, when images are attached, a grid of thumbnails. getView
 * inflates a row only when no recycled view is passed in, caches the child views in a ViewHolder
 * stored as the row's tag, and then rewrites every field from the list entry. Tapping a thumbnail
 * opens the Photo screen with the tapped index and the entry's whole image list.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.Photo;
import com.ixvoro.weiyang.ui.adapter.ImgAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueDetailBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.AvatarView;
import com.ixvoro.weiyang.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class BoutiqueEvaluateAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored as passed in; getCount and getView read it on each call, so changes appear after
     * notifyDataSetChanged.
     */
    private List<BoutiqueDetailBean.EvaluateBean> list;

    public BoutiqueEvaluateAdapter(Context context, List<BoutiqueDetailBean.EvaluateBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder ho = null;
        if (view == null) {
            ho = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.boutiquevaluate_item, viewGroup, false);
            ho.imgAvatarView = (AvatarView) view.findViewById(R.id.imgAvatarView);
            ho.pnameTextView = (TextView) view.findViewById(R.id.pnameTextView);
            ho.ptimeTextView = (TextView) view.findViewById(R.id.ptimeTextView);
            ho.ptextTextView = (TextView) view.findViewById(R.id.ptextTextView);

            ho.gridview = (NoScrollGridView) view.findViewById(R.id.gridview);

            view.setTag(ho);
        } else {
            // A recycled row already carries its ViewHolder in the tag, so the views are not
            // looked up again.
            ho = (ViewHolder) view.getTag();
        }

        final BoutiqueDetailBean.EvaluateBean item = list.get(position);
        ho.pnameTextView.setText(item.getMobile());
        ho.ptimeTextView.setText(item.getCreate_time());
        ho.ptextTextView.setText(item.getDetail());

        // Both branches set visibility because a recycled row may still show the grid state of an
        // earlier entry; a null or empty image list hides the grid.
        if (item.getComment().getImglist() != null && item.getComment().getImglist().size() > 0) {
            ho.gridview.setVisibility(View.VISIBLE);
            // A fresh ImgAdapter is built on each bind; the third argument is the AllUtils.dip2px
            // result for 60, concatenated with "" to pass it as a String.
            ho.gridview.setAdapter(new ImgAdapter(context, item.getComment().getImglist(), AllUtils.dip2px(context, 60) + ""));
            ho.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, Photo.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("list", (ArrayList<String>) item.getComment().getImglist());
                    context.startActivity(intent);
                }
            });
        } else {
            ho.gridview.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {
        private AvatarView imgAvatarView;
        private TextView pnameTextView;
        private TextView ptimeTextView;
        private TextView ptextTextView;

        private NoScrollGridView gridview;

    }
}
