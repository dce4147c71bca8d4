/*
 * Fills one menu grid from the adapter's mData. Each cell shows an AdvertEntity's picture and
 * name, and tapping the cell passes that entity to AdClickUtil.adclick.
 */
package com.ixvoro.weiyang.view.bannervew;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.utils.AdClickUtil;
import com.ixvoro.weiyang.utils.GlideUtil;

public class MallMenuAdapter extends BaseMenuAdapter {

    private Context mContext;
    private Intent intent;

    public MallMenuAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled cells reuse the views found once and stored in the tag, avoiding repeated
        // findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_menu_item, parent, false);
            holder.menuBody = (LinearLayout) convertView.findViewById(R.id.menu_body);
            holder.menuLogo = (ImageView) convertView.findViewById(R.id.menu_logo);
            holder.menuName = (TextView) convertView.findViewById(R.id.menu_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every item in mData must be an AdvertEntity, or this cast throws ClassCastException.
        final AdvertEntity mEntity = (AdvertEntity) mData.get(position);
        GlideUtil.showImg(mContext, mEntity.getPic(), holder.menuLogo);
        holder.menuName.setText(mEntity.getName());
        // The click listener is set again on every bind, so a recycled cell always opens the
        // entity it currently shows.
        holder.menuBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdClickUtil.adclick(mContext, mEntity);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout menuBody;
        private ImageView menuLogo;
        private TextView menuName;
    }
}
