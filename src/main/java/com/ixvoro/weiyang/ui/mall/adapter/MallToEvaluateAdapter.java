/*
 * Binds each goods entry awaiting evaluation to an editable row with a picture, a star score, a
 * comment box, an anonymity checkbox and a grid fed by PublishGridAdapter with the bean's checked
 * items. The user's input is written back into that row's MallToEvaluateBean. The comment and star
 * listeners are created once per inflated row and find their bean through the position kept in the
 * view tag, which getView updates on every bind. Grid taps go to the OnNoticeListener with the row
 * position so the host can act on that row's checked items.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.adapter.PublishGridAdapter;
import com.ixvoro.weiyang.ui.mall.bean.MallToEvaluateBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.ixvoro.weiyang.view.Stars;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MallToEvaluateAdapter extends BaseAdapter {
    private List<MallToEvaluateBean> list;
    private Context context;
    /**
     * Must be set before any grid cell is tapped, because the grid click calls it without a check.
     */
    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    public MallToEvaluateAdapter(Context context, List<MallToEvaluateBean> list) {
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
        // Listeners are attached only on inflation. Attaching them on every bind would stack more
        // TextWatchers on the same EditText, because addTextChangedListener adds a watcher instead
        // of replacing one.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.malltoevaluate_item, parent, false);
            viewHolder.imageView1 = convertView.findViewById(R.id.imageView1);
            viewHolder.stars1 = convertView.findViewById(R.id.stars1);
            viewHolder.fenTextView = convertView.findViewById(R.id.fenTextView);
            viewHolder.commentEditText = convertView.findViewById(R.id.commentEditText);
            viewHolder.noScrollgridview = convertView.findViewById(R.id.gridviewimg);
            viewHolder.register_agree = convertView.findViewById(R.id.register_agree);
            viewHolder.commentEditText.setTag(position);
            viewHolder.commentEditText.addTextChangedListener(new MyTextChangeListener(viewHolder));
            viewHolder.stars1.setTag(position);
            viewHolder.stars1.setOnStarChangeListener(new StarChangeListener(viewHolder));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // The tags must be updated before the setText below. setText fires afterTextChanged,
            // which reads the tag, so with a stale tag the new row's comment would be written into
            // the previous row's bean.
            viewHolder.commentEditText.setTag(position);
            viewHolder.stars1.setTag(position);
        }
        final MallToEvaluateBean bean = list.get(position);
        // This setText triggers MyTextChangeListener, which writes the same comment back into this
        // bean and leaves it unchanged.
        viewHolder.commentEditText.setText(bean.getComment());
        GlideUtil.showImg(context, bean.getImg(), viewHolder.imageView1);
        // score must be a numeric string, because Float.parseFloat throws on null or other text;
        // for example, "4.5" sets 4.5 stars.
        viewHolder.stars1.setStarMark(Float.parseFloat(bean.getScore()));
        // The box is checked when anonymous is "0".
        viewHolder.register_agree.setChecked("0".equals(bean.getAnonymous()));
        viewHolder.register_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips "0" to "1", and any other value, null included, to "0". A new listener is
                // set on each bind so the click always updates the bean currently shown.
                bean.setAnonymous("0".equals(bean.getAnonymous()) ? "1" : "0");
            }
        });
        PublishGridAdapter adapter = new PublishGridAdapter(context, bean.getCheckedItems());
        viewHolder.noScrollgridview.setAdapter(adapter);
        viewHolder.noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // A tap on the cell whose index equals the number of checked items reports flag 0.
                // Any other cell reports flag 1, and both pass the row position and empty text.
                // Example: with 2 checked items, index 2 gives flag 0, while index 0 or 1 gives
                // flag 1.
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
        private CheckBox register_agree;
        private NoScrollGridView noScrollgridview;
        private Stars stars1;
        private TextView fenTextView;
        private EditText commentEditText;
    }

    /**
     * Saves each comment edit into the bean whose position is in the EditText tag at the moment of
     * the edit, not the bean bound when the watcher was created.
     */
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
            // The tag holds the Integer set in getView, which is unboxed here.
            int currentPosition = (int) holder.commentEditText.getTag();
            MallToEvaluateBean bean = list.get(currentPosition);
            bean.setComment(s.toString());
        }
    }

    /**
     * Stores the star mark as text and shows it in fenTextView. For example, 3.5 gives the score
     * "3.5" and the label "3.5分". The label is set only here, when the stars change.
     */
    private class StarChangeListener implements Stars.OnStarChangeListener {
        private ViewHolder holder;

        public StarChangeListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onStarChange(float starMark) {
            int currentPosition = (int) holder.stars1.getTag();
            MallToEvaluateBean bean = list.get(currentPosition);
            bean.setScore(starMark + "");
            holder.fenTextView.setText(starMark + "分");
        }
    }
}
