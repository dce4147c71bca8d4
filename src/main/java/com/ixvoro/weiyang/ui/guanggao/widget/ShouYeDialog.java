/*
 * Shows a centred dialog with a clear background that puts a check-in count into a text label and
 * offers close, buy and share buttons. The constructor only stores the context, the count string
 * and the bean; the views are bound in onCreate, which the framework runs on the first show(). The
 * buy button appears only when the bean holds a nested goods object, and it routes through
 * goDetail by that object's item type. The share button calls whatever listener setItemListener
 * stored, so that setter has to be called before the user can press share.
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

public class ShouYeDialog extends Dialog {
    private Context mContext;
    private OnNoticeListener mItemSelectListener;
    /**
     * Inserted unchanged between the two fixed parts of the label text, so a null here prints as
     * the word null.
     */
    private String look_num ;

    private GuangGaoBean goods_arr;
    public void setItemListener(OnNoticeListener itemSelectListener) {
        this.mItemSelectListener = itemSelectListener;
    }

    public ShouYeDialog(@NonNull Context context,String look_num,GuangGaoBean goods_arr) {
        super(context);
        this.mContext = context;
        this.look_num =look_num;
        this.goods_arr =goods_arr ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouyeqiandao_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        TextView shengyu = findViewById(R.id.shengyu);
        shengyu.setText("本月已打卡" + look_num + "次" );
        findViewById(R.id.closeView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        TextView goumai = findViewById(R.id.goumai);



        // A null nested object hides the button and gives it no click listener, so the handler
        // below can call getGoods_arr() again without a null check.
        if (goods_arr.getGoods_arr() == null) {
            goumai.setVisibility(View.GONE);
        }else {
            goumai.setVisibility(View.VISIBLE);
            goumai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before goDetail runs; the new screen is started on
                    // mContext, not on the dialog, so it still opens after dismissal.
                    dismiss();
                    goDetail(goods_arr.getGoods_arr().getItem_type(),goods_arr.getGoods_arr().getItem_id());
                }
            });
        }
        findViewById(R.id.fenxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The three arguments are fixed values; the receiver set in VideoCycleView ignores
                // them and runs its share routine.
                mItemSelectListener.setNoticeListener(0, 0 ,"");


            }
        });

    }


    /**
     * Maps the item type code to a screen name resolved by ActivityRouter and passes the id under
     * a key that differs per screen: "1" uses item_id, "2" group_id, "3" and "4" id. For example,
     * type "2" with id "57" starts GroupItem with group_id set to 57. Any other code matches no
     * case and starts nothing; a null code throws NullPointerException, as switching on a null
     * String does in Java.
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
