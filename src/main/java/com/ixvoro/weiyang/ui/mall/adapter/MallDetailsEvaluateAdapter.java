/*
 * Shows a list of EvaluateBean reviews in rows of the takeoutevaluate_item layout: avatar,
 * nickname, formatted add time, a star mark, score text, the comment and an optional picture grid.
 * getView reuses recycled rows through a ViewHolder kept in the view tag. When a review has
 * pictures, the grid gets its own ImgAdapter. Tapping a picture opens the Photo activity with the
 * tapped index and the full picture list.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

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
import com.ixvoro.weiyang.ui.bean.EvaluateBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.AvatarView;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.ixvoro.weiyang.view.Stars;

import java.util.ArrayList;
import java.util.List;

public class MallDetailsEvaluateAdapter extends BaseAdapter
{

    private Context context;
    private List<EvaluateBean> list;

    public MallDetailsEvaluateAdapter(Context context, List<EvaluateBean> list)
    {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh;
        if (convertView == null)
        {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.takeoutevaluate_item, parent, false);
            vh.imgAvatarView = convertView.findViewById(R.id.imgAvatarView);

            vh.pnameTextView = convertView.findViewById(R.id.pnameTextView);
            vh.ptimeTextView = convertView.findViewById(R.id.ptimeTextView);
            vh.stars1 = convertView.findViewById(R.id.stars1);
            vh.pfenTextView = convertView.findViewById(R.id.pfenTextView);
            vh.ptextTextView = convertView.findViewById(R.id.ptextTextView);
            vh.gridview = convertView.findViewById(R.id.gridview);
            convertView.setTag(vh);
        } else
        {
            vh = (ViewHolder) convertView.getTag();
        }
        final EvaluateBean bean = list.get(position);
        GlideUtil.showImg(context, bean.getAvatar(), vh.imgAvatarView);
        vh.pnameTextView.setText(bean.getNickname());
        vh.ptimeTextView.setText(AllUtils.getTimeNYR(bean.getAdd_time()));
        // The score string goes through Float.parseFloat, so a null score throws
        // NullPointerException and a non-numeric one throws NumberFormatException. A score of
        // "4.5" becomes a mark of 4.5f, and the same string is shown as text below with a suffix.
        vh.stars1.setStarMark(Float.parseFloat(bean.getScore()));
        vh.stars1.noOnclick(true);
        vh.pfenTextView.setText(bean.getScore() + "分");
        vh.ptextTextView.setText(bean.getComment());
        // A null or empty picture list hides the grid with GONE. Otherwise the grid is made
        // visible again, which a recycled row needs because it may have been hidden for an earlier
        // review.
        if (bean.getPic_arr() != null && bean.getPic_arr().size() > 0)
        {
            vh.gridview.setVisibility(View.VISIBLE);
            // A new ImgAdapter is built on every bind, and the result of AllUtils.dip2px(context,
            // 60) is passed to it as a string.
            vh.gridview.setAdapter(new ImgAdapter(context, bean.getPic_arr(), "" + AllUtils.dip2px(context, 60)));
            // The listener is replaced on each bind so that it captures this row's bean, not the
            // one a recycled view last showed. Its own position parameter is the index of the
            // tapped picture and shadows the row position.
            vh.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id)
                {
                    Intent intent = new Intent(context, Photo.class);
                    intent.putExtra("position", position);
                    // The cast needs getPic_arr() to return an actual ArrayList; any other List
                    // type throws ClassCastException here.
                    intent.putStringArrayListExtra("list", (ArrayList<String>) bean.getPic_arr());
                    context.startActivity(intent);
                }
            });
        } else
        {
            vh.gridview.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder
    {
        private AvatarView imgAvatarView;
        private TextView pnameTextView;
        private TextView ptimeTextView;
        private Stars stars1;
        private TextView pfenTextView;
        private TextView ptextTextView;
        private NoScrollGridView gridview;

    }

}
