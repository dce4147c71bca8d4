/*
 * Displays a centred dialog from the shouyeshow_dialog layout with close, buy and share buttons,
 * driven by one GuangGaoBean passed to the constructor. onCreate, run by the framework on the
 * first show(), applies the window animation, clear background and centre gravity, then binds the
 * buttons. Buy is visible only when the bean carries a nested goods object and launches a detail
 * screen through goDetail. Share dismisses the dialog and calls the listener from setItemListener,
 * which must therefore be set before show(). It differs from ShouYeDialog only in layout and in
 * having no count label.
 */
package com.ixvoro.weiyang.ui.guanggao.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoBean;
import com.pelbelia.common.ActivityRouter;

public class ShowDialog extends Dialog {
    private Context mContext;
    private OnNoticeListener mItemSelectListener;
    /**
     * Kept for onCreate, where getGoods_arr() on it decides whether buy is offered and supplies
     * the type and id for goDetail.
     */
    private GuangGaoBean goods_arr;

    public void setItemListener(OnNoticeListener itemSelectListener) {
        this.mItemSelectListener = itemSelectListener;
    }

    public ShowDialog(@NonNull Context context, GuangGaoBean goods_arr) {
        super(context);
        this.mContext = context;
        this.goods_arr = goods_arr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouyeshow_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        TextView goumai = findViewById(R.id.goumai);
        // Visibility is set in both branches, so the button state follows the bean whatever the
        // layout default is.
        if (goods_arr.getGoods_arr() == null) {
            goumai.setVisibility(View.GONE);
        }else {
            goumai.setVisibility(View.VISIBLE);
            goumai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss comes first so the dialog is closed when the detail screen opens;
                    // mContext stays usable for startActivity after dismissal.
                    dismiss();
                    goDetail(goods_arr.getGoods_arr().getItem_type(),goods_arr.getGoods_arr().getItem_id());
                }
            });
        }
        findViewById(R.id.fenxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mItemSelectListener.setNoticeListener(0, 0 ,"");
            }
        });

        findViewById(R.id.closeView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Chooses the target screen from the item type: "1" opens BoutiqueDetail with item_id, "2"
     * GroupItem with group_id, "3" WeiDianItemDetails and "4" MallDetails with id. For type "4"
     * and id "9", the MallDetails intent carries id set to 9. Unknown codes start nothing.
     */
    private void goDetail(String item_type,String item_id){
        Intent intent;
        switch (item_type) {
            case "1":
                intent = ActivityRouter.getIntent(mContext, "com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail");
                intent.putExtra("item_id", item_id);
                mContext.startActivity(intent);
                break;
            case "2":
                //拼团
                intent = ActivityRouter.getIntent(mContext, "com.ixvoro.weiyang.ui.GroupItem");
                intent.putExtra("group_id", item_id);
                mContext.startActivity(intent);
                break;
            case "3":
                intent = ActivityRouter.getIntent(mContext, "com.ixvoro.weiyang.ui.WeiDianItemDetails");
                intent.putExtra("id", item_id);
                mContext.startActivity(intent);
                break;
            case "4":
                intent = ActivityRouter.getIntent(mContext, "com.ixvoro.weiyang.ui.mall.MallDetails");
                intent.putExtra("id", item_id);
                mContext.startActivity(intent);
                break;


        }
    }

}
