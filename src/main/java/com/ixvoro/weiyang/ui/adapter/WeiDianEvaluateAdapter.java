/*
 * Binds a list of EvaluateBean reviews to rows of the weidianevaluate_item layout, one row per
 * list element. getView inflates a row only when no recycled view is given, and it caches the
 * row's child views in a ViewHolder stored as the view's tag. It then fills the avatar, nickname,
 * formatted time and comment text from the item at that position. When the item has pictures, a
 * nested grid shows them through an ImgAdapter, and tapping a picture opens the Photo screen with
 * the tapped index and the whole picture list.
 */
package com.ixvoro.weiyang.ui.adapter;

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
import com.ixvoro.weiyang.ui.bean.EvaluateBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.AvatarView;
import com.ixvoro.weiyang.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class WeiDianEvaluateAdapter extends BaseAdapter {

    /**
     * The constructor stores the caller's list by reference, so changes the caller makes to it
     * appear the next time rows are bound.
     */
    private List<EvaluateBean> list;
    private Context context;

    public WeiDianEvaluateAdapter(Context context, List<EvaluateBean> list) {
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
        // The row id is just the position, so ids do not stay with an item when items are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; otherwise the holder cached in
        // the tag is reused and the findViewById lookups are skipped.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.weidianevaluate_item, parent, false);

            holder.gridview = convertView.findViewById(R.id.gridview);
            holder.nickname = convertView.findViewById(R.id.nickname);
            holder.imgAvatarView = convertView.findViewById(R.id.imgAvatarView);
            holder.timeTextView = convertView.findViewById(R.id.timeTextView);
            holder.contextTextView = convertView.findViewById(R.id.contextTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EvaluateBean item = list.get(position);
        GlideUtil.showImg(context, item.getAvatar(), holder.imgAvatarView);
        holder.nickname.setText(item.getNickname());
        holder.timeTextView.setText(AllUtils.getTimeNYR(item.getAdd_time()));
        holder.contextTextView.setText(item.getComment());

        // Both branches set the grid's visibility, so a recycled row that showed pictures before
        // is hidden again when this item has none.
        if(item.getPic_arr()!=null && item.getPic_arr().size()>0){
            holder.gridview.setVisibility(View.VISIBLE);
            // The third argument is passed as a String built from dip2px(context, 60).
            ImgAdapter imgUtil = new ImgAdapter(context,item.getPic_arr(),AllUtils.dip2px(context, 60)+"");
            holder.gridview.setAdapter(imgUtil);

            holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> gridParent, View itemView, int picIndex, long id) {
                    Intent picture = new Intent(context, Photo.class);
                    picture.putExtra("position", picIndex);
                    // The cast requires getPic_arr() to return an ArrayList at runtime; picIndex
                    // is the tapped cell's position within that same list.
                    picture.putStringArrayListExtra("list", (ArrayList<String>) item.getPic_arr());
                    context.startActivity(picture);
                }
            });
        }else{
            holder.gridview.setVisibility(View.GONE);
        }


        return convertView;

    }

    private class ViewHolder {
        private NoScrollGridView gridview;
        private TextView nickname;
        private AvatarView imgAvatarView;
        private TextView timeTextView;
        private TextView contextTextView;
    }

}
