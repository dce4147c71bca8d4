/*
 * Shows a product share card built from a JSON string passed to the constructor. initView reads
 * user_id, item_id and type from it and asks ApiDataRepository.getShareGoods for the item on
 * behalf of the current account. It then fills the image, the name and an optional promotion block
 * from the returned TaoDialogBean. The share button is wired only once that data arrives. Tapping
 * it opens a detail screen chosen by the bean's type and passes the JSON's user_id along as
 * tuijianid. A null result or a request error dismisses the dialog.
 */
package com.ixvoro.weiyang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.GroupItem;
import com.ixvoro.weiyang.ui.WeiDianItemDetails;
import com.ixvoro.weiyang.ui.bean.TaoDialogBean;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail;
import com.ixvoro.weiyang.utils.GlideUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TaoDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView imgImageView;
    private TextView titleTextView;
    private TextView priceTextView;
    private TextView jianjie;
    private TextView jianjie1;
    private LinearLayout huodong;
    /**
     * Raw JSON given at construction. If it is not valid JSON or lacks one of the three keys,
     * getString throws before any request is sent. The catch only prints the trace, and the dialog
     * stays up with its views unfilled.
     */
    private String str2;
    /**
     * The JSON's user_id, read in initView and attached as tuijianid to whichever detail screen
     * mygo opens.
     */
    private String tuijianid;

    public TaoDialog(Context context, String str2) {
        super(context, R.style.dialogDim);
        mContext = context;
        this.str2 = str2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tao_dialog);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.dialogAnim);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        initView();

    }

    private void initView() {
        findViewById(R.id.saveBtn).setOnClickListener(this);
        imgImageView = findViewById(R.id.imgImageView);
        titleTextView = findViewById(R.id.titleTextView);
        priceTextView = findViewById(R.id.priceTextView);
        jianjie = findViewById(R.id.jianjie);
        jianjie1 = findViewById(R.id.jianjie1);
        huodong = findViewById(R.id.huodong);
        try {
            JSONObject jsonObject = new JSONObject(str2);
            tuijianid = jsonObject.getString("user_id");
            ArrayMap<String, String> map = new ArrayMap<>();
            // The request pairs the viewer's own uid with the item's id and type. The JSON's
            // user_id is not sent; it is kept in tuijianid instead.
            map.put("user_id", AppContext.getInstance().getAccount().getUid());
            map.put("goods_id", jsonObject.getString("item_id"));
            map.put("type", jsonObject.getString("type"));
            ApiDataRepository.getInstance().getShareGoods(map,new ApiNetResponse<TaoDialogBean>(null) {
                @Override
                public void onSuccess(TaoDialogBean data) {
                    // A null body is handled like a failure, so the dialog closes instead of
                    // showing empty views.
                    if (data == null) {
                        dismiss();
                        return;
                    }
                    GlideUtil.showImg(mContext, data.getPic(), imgImageView);
                    titleTextView.setText(data.getName());
                    // The promotion block, price text and both summary lines are set only when
                    // fx_yh_ms is non-empty. Otherwise huodong keeps the visibility the layout
                    // gives it, and the price stays untouched.
                    if (!TextUtils.isEmpty(data.getFx_yh_ms())) {
                        huodong.setVisibility(View.VISIBLE);
                        priceTextView.setText(data.getFx_yh_ms());
                        jianjie.setText(data.getMsd());
                        jianjie1.setText(data.getMsx());
                    }
                    // The share listener is attached here rather than in initView, so the share
                    // button does nothing until data has loaded. The loaded bean is captured for
                    // mygo.
                    findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mygo(data);
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    // After the superclass handling runs, the dialog closes so no half-filled card
                    // remains.
                    super.onError(e);
                    dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes by the bean's type string. "1" opens BoutiqueDetail with the goods id under item_id,
     * and "2" opens GroupItem under group_id. "3" opens WeiDianItemDetails and "4" opens
     * MallDetails, both under id. Each intent also carries tuijianid.
     */
    private void mygo(TaoDialogBean data) {
        if ("2".equals(data.getType())) {
            Intent intent = new Intent(mContext, GroupItem.class);
            intent.putExtra("group_id", data.getGoods_id());
            intent.putExtra("tuijianid", tuijianid);
            mContext.startActivity(intent);
        } else if ("3".equals(data.getType())) {
            Intent intent = new Intent(mContext, WeiDianItemDetails.class);
            intent.putExtra("id", data.getGoods_id());
            intent.putExtra("tuijianid", tuijianid);
            mContext.startActivity(intent);
        } else if ("4".equals(data.getType())) {

            Intent intent = new Intent(mContext, MallDetails.class);
            intent.putExtra("id", data.getGoods_id());
            intent.putExtra("tuijianid", tuijianid);
            mContext.startActivity(intent);
        } else if ("1".equals(data.getType())) {
            Intent intent = new Intent(mContext, BoutiqueDetail.class);
            intent.putExtra("item_id", data.getGoods_id());
            intent.putExtra("tuijianid", tuijianid);
            mContext.startActivity(intent);
        }
        // Runs whether or not the type matched, so a share tap with an unknown type opens nothing
        // but still closes the dialog.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBtn://保存图片
                dismiss();
                break;
        }

    }
}
