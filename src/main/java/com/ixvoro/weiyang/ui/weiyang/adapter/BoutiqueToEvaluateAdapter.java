package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.adapter.PublishGridAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueToEvaluateBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * One editable review row per boutique order item: picture, title, comment and chosen photos.
 * The comment is written straight into the bean, so the input survives view recycling. Photo
 * taps go to the page: type 0 asks to add one, type 1 opens the preview, with the row index.
 */
public class BoutiqueToEvaluateAdapter extends BaseAdapter {
    private List<BoutiqueToEvaluateBean.OrderBean> list;
    private Context context;
    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    public BoutiqueToEvaluateAdapter(Context context, List<BoutiqueToEvaluateBean.OrderBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_boutiquetoevaluate, parent, false);
            viewHolder.imageView1 = convertView.findViewById(R.id.imageView1);
            viewHolder.titleTextView = convertView.findViewById(R.id.titleTextView);
            viewHolder.commentEditText = convertView.findViewById(R.id.commentEditText);
            viewHolder.noScrollgridview = convertView.findViewById(R.id.gridviewimg);
            // The watcher is attached once per view and reads the row from the tag, which is
            // updated on every bind.
            viewHolder.commentEditText.setTag(position);
            viewHolder.commentEditText.addTextChangedListener(new MyTextChangeListener(viewHolder));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.commentEditText.setTag(position);
        }
        final BoutiqueToEvaluateBean.OrderBean bean = list.get(position);
        // The tag is current before setText, so the watcher writes this text back to this bean.
        viewHolder.commentEditText.setText(bean.getComment());
        GlideUtil.showImg(context, bean.getPic_url(), viewHolder.imageView1);
        viewHolder.titleTextView.setText(bean.getItem_title());
        PublishGridAdapter adapter = new PublishGridAdapter(context, bean.getCheckedItems());
        viewHolder.noScrollgridview.setAdapter(adapter);
        viewHolder.noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // The cell after the last photo is the add cell.
                if (position1 == bean.getCheckedItems().size()) {
                    onNoticeListener.setNoticeListener(0, position, "");
                } else {
                    onNoticeListener.setNoticeListener(1, position, "");
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private NoScrollGridView noScrollgridview;
        private EditText commentEditText;
    }

    private class MyTextChangeListener implements TextWatcher {
        private ViewHolder holder;

        public MyTextChangeListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int currentPosition = (int) holder.commentEditText.getTag();
            list.get(currentPosition).setComment(s.toString());
        }
    }
}
