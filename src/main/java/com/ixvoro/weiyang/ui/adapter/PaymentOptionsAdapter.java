/*
 * Lists payment methods as single-choice rows. Each row shows the method's icon through GlideUtil,
 * its name with an optional balance, and a checkbox that mirrors the bean's select flag. Selection
 * state lives in the beans, not the views. Tapping a row or its checkbox makes the tapped bean the
 * only selected one and redraws the list, and getView then sets every checkbox from its bean.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.PaymentOptionsBean;
import com.ixvoro.weiyang.utils.GlideUtil;

import java.util.List;

/**
 * 支付方式
 */
public class PaymentOptionsAdapter extends BaseAdapter {
    /**
     * This is the caller's list; the click handlers change its beans' select flags in place.
     */
    private List<PaymentOptionsBean> list;
   private  Context context;
    private  String from="";
    private  String money;

    public PaymentOptionsAdapter(Context context, List<PaymentOptionsBean> list, String from, String money) {
        this.list = list;
        this.context = context;
        this.from =from;
        this.money=money;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.paymentoptions_item, viewGroup, false);
            vh.imgImageView = (ImageView) convertView
                    .findViewById(R.id.imgImageView);
            vh.nameTextView = (TextView) convertView
                    .findViewById(R.id.nameTextView);
            vh.descTextView = (TextView) convertView
                    .findViewById(R.id.descTextView);
            vh.register_agree = (CheckBox) convertView
                    .findViewById(R.id.register_agree);
            vh.itemLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.itemLinearLayout);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        PaymentOptionsBean item = list.get(position);
        GlideUtil.showImg(context,item.getPay_pic(),vh.imgImageView);
        // An empty or null balance shows the name alone. Otherwise the balance is appended in
        // full-width parentheses; for example, balance "12.50" gives the name followed by
        // "（¥12.50）".
        if (TextUtils.isEmpty(item.getBalance())){
            vh.nameTextView.setText(item.getName());
        }else {
            vh.nameTextView.setText(item.getName()+"（¥"+item.getBalance()+"）");
        }
        vh.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every flag and then sets this one, so exactly one bean is selected
                // afterwards. For example, with three methods, tapping the second leaves false,
                // true, false. notifyDataSetChanged rebinds the visible rows so their checkboxes
                // follow.
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    list.get(i).setSelect(false);
                }
                list.get(position).setSelect(true);
                notifyDataSetChanged();
            }
        });
        // The checkbox needs the same handler because a tap on it would otherwise only toggle its
        // own visual state. The redraw resets the box from the beans, so tapping an already
        // selected box leaves it checked.
        vh.register_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    list.get(i).setSelect(false);
                }
                list.get(position).setSelect(true);
                notifyDataSetChanged();
            }
        });
        // setChecked does not fire an OnClickListener, so rebinding here does not loop back into
        // the handlers above.
        vh.register_agree.setChecked(item.isSelect());

        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private ImageView imgImageView;
        private TextView nameTextView;
        private TextView descTextView;

        private CheckBox register_agree;
        private LinearLayout itemLinearLayout;
    }
}
