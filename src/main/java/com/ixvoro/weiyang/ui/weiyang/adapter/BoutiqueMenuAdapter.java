/*
 * Shows menu group tiles, each with an image and a title, and routes taps on them. Every tap first
 * needs an account from AppContext with a non-empty uid, and a toast is shown otherwise. For a
 * logged-in user, group "130" is refused with a toast when the account's rank_id is below 12, and
 * group "134" opens ActivityFactory. Every other group opens BoutiqueList with its group_id.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.ActivityFactory;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueList;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.pelbelia.common.utils.ToastUtil;

import java.util.List;

public class BoutiqueMenuAdapter extends BaseAdapter {
    private Context context;
    private List<BoutiqueBean.MiddleGroupArrBean> list;

    public BoutiqueMenuAdapter(Context context, List<BoutiqueBean.MiddleGroupArrBean> list) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A row is inflated and its views are cached only when no recycled view is given;
        // otherwise the holder is taken back from the tag.
        ViewHolder ho = null;
        if (view == null) {
            ho = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.boutiquemenu_item, viewGroup, false);
            ho.taocanTextView1 = (TextView) view.findViewById(R.id.taocanTextView1);
            ho.img = (ImageView) view.findViewById(R.id.img);

            ho.taocan1 = (LinearLayout) view.findViewById(R.id.taocan1);
            view.setTag(ho);
        } else {
            ho = (ViewHolder) view.getTag();
        }

        // Declared final so the listener, which is set again on every bind, reads the entry for
        // this position even after the row is recycled.
        final BoutiqueBean.MiddleGroupArrBean item = list.get(position);
        GlideUtil.showImg(context,item.getPic(),ho.img);
        ho.taocanTextView1.setText(item.getTitle());
        ho.taocan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login check runs at tap time rather than at bind time, so a login or logout
                // after the list was drawn is still seen.
                if (AppContext.getInstance().getAccount() != null && !TextUtils.isEmpty(AppContext.getInstance().getAccount().getUid())) {

                    // rank_id is parsed only when the group is "130", because && short-circuits,
                    // and it must then be a decimal integer string; with group "130", rank "11"
                    // gives the toast, while rank "12" skips this branch and the "134" branch and
                    // opens BoutiqueList.
                    if ("130".equals(item.getGroup_id()) && Integer.parseInt(AppContext.getInstance().getAccount().getRank_id())<12){
                        ToastUtil.show("暂无权限");
                    }else if("134".equals(item.getGroup_id())){
                        Intent intent = new Intent(context, ActivityFactory.class);
                        context.startActivity(intent);
                    }else {
                        // The group_id extra is the only input the list screen receives from this
                        // tile.
                        Intent intent = new Intent(context, BoutiqueList.class);
                        intent.putExtra("group_id", item.getGroup_id());
                        context.startActivity(intent);
                    }
                } else {
                    ToastUtil.show("请登录");
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        private ImageView img;
        private TextView taocanTextView1;
        private LinearLayout taocan1;
    }
}
