/*
 * Lets the user pick one value per attribute group of a product in a bottom popup, then look up
 * the matching SKU and either buy it or add it to the cart. The constructor fills the image, price
 * and stock from the product data and wires the close, buy, cart, minus and plus buttons. The list
 * adapter's callback runs getData, which gathers the chosen values and requests the SKU once the
 * chosen count equals the number of groups. The result is stored in itemdata, which gates the
 * quantity, buy and cart buttons. On dismiss the current spec text goes to the OnNoticeListener.
 */
package com.ixvoro.weiyang.ui.weiyang.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueConfirmOrder;
import com.ixvoro.weiyang.ui.weiyang.adapter.BoutiqueDetailAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueCarBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueDetailBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.RegionNumberEditText;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BoutiqueDetailPop extends PopupWindow {
    private Context context;
    private View conentView;

    private RoundedImageView imageView1;
    private TextView moneyTextView, kucunTextView,business_detail_share;
    private RegionNumberEditText number;
    /**
     * These are the attribute groups of the product. The ischoose flags on each group's attr_val
     * entries are what getData reads to find the selection.
     */
    private List<BoutiqueDetailBean.SkuArrBean> sku_arr;
    private String shop_id;
    /**
     * This stock string is checked by the buy button. It holds the product's num at first and is
     * replaced by the SKU's num after each successful lookup.
     */
    private String mStock;
    /**
     * itemdata stays null until a SKU lookup succeeds. Its mynum is kept in step with the quantity
     * field by the text watcher.
     */
    private BoutiqueCarBean itemdata = null;
    /**
     * yxxm holds the names of the chosen values, separated by spaces. It is rebuilt on every
     * getData call, even when the selection is still incomplete, so a partial choice is what gets
     * reported on dismiss.
     */
    private String yxxm = "";
    /**
     * tuijianid is set through setShareId and read at click time. It is sent as share_uid to the
     * cart and as the tuijianid extra to the order screen.
     */
    private String tuijianid;
    private OnNoticeListener onNoticeListener;


    /**
     * The context must be an Activity, because the dim and restore steps cast it. alldata supplies
     * the first image, price and stock, and the ids used later by the buy and cart actions.
     */
    public BoutiqueDetailPop(final Context context, final BoutiqueDetailBean alldata) {
        this.context = context;
        this.sku_arr = alldata.getSku_arr();
        this.shop_id = alldata.getItem_id();
        this.mStock = alldata.getNum();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.boutiquecar_pop, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//高度
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        /** 设置窗口动画 */
        this.setAnimationStyle(R.style.AnimationPreview1);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
                if (onNoticeListener != null) {
                    // 回传已选规格
                    onNoticeListener.setNoticeListener(0, 0, yxxm.trim());
                }
            }
        });
        imageView1 = (RoundedImageView) conentView.findViewById(R.id.imageView1);
        moneyTextView = (TextView) conentView.findViewById(R.id.moneyTextView);
        kucunTextView = (TextView) conentView.findViewById(R.id.kucunTextView);
        business_detail_share = (TextView) conentView.findViewById(R.id.business_detail_share);
        // Only the first image is shown, and only if the list is non-empty. The SKU image from
        // getData replaces it later.
        if (alldata.getImg_path() != null && alldata.getImg_path().size() > 0) {
            GlideUtil.showImg(context, alldata.getImg_path().get(0), imageView1);
        }
        moneyTextView.setText("¥ " + alldata.getPrice());

        kucunTextView.setText("库存" + alldata.getNum());
        conentView.findViewById(R.id.closeview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        conentView.findViewById(R.id.business_detail_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemdata != null) {
                    // This reads the chosen SKU's stock kept in mStock. A
                    // non-numeric value throws NumberFormatException.
                    if (Integer.parseInt(mStock) == 0) {
                        Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                    } else {
                        dismiss();
                        Intent intent = new Intent(context, BoutiqueConfirmOrder.class);
                        intent.putExtra("item_id", alldata.getItem_id());
                        // mynum is "1" right after the SKU loads and then follows every edit of
                        // the quantity field.
                        intent.putExtra("number", itemdata.getMynum());
                        intent.putExtra("sku_id", itemdata.getSku_id());
                        intent.putExtra("store_id", alldata.getStore_id());
                        intent.putExtra("mer_id", alldata.getMer_id());
                        // Only the first group id is passed, so getGroup_id() must be non-empty
                        // here.
                        intent.putExtra("is_general", alldata.getGroup_id().get(0));
                        intent.putExtra("tuijianid", tuijianid);
                        context.startActivity(intent);
                    }
                } else {
                    Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
                }
            }
        });
        business_detail_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its view id, this button adds the chosen SKU to the cart. Like the buy
                // button, it checks the SKU's own stock.
                if (itemdata == null) {
                    Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Integer.parseInt(itemdata.getNum()) == 0) {
                    Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The quantity is sent as the raw text of the field, not as a parsed number.
                Map<String, String> map = new ArrayMap<>();
                map.put("share_uid", tuijianid);
                map.put("num", number.getText().toString());
                map.put("item_id", alldata.getItem_id());
                map.put("sku_id", itemdata.getSku_id());
                map.put("store_id", alldata.getStore_id());
                map.put("user_id", AppContext.getInstance().getAccount().getUid());
                // The popup closes only on success. On failure it stays open, and the error
                // handling is left to the base ApiNetResponse.
                ApiDataRepository.getInstance().wyShopCartAddCart(map, new ApiNetResponse<List<String>>(null) {
                    @Override
                    public void onSuccess(List<String> stringList) {
                        Toast.makeText(context, "已加入购物车", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
            }
        });
        // number is assigned after the cart listener above is built. That listener reads number
        // only when clicked, which is after the constructor has finished.
        number = conentView.findViewById(R.id.number);
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit made before a SKU is loaded is not stored anywhere. After loading, every
                // change is copied into itemdata, including the setText calls made by the plus and
                // minus buttons and by getData.
                try {
                    if (itemdata != null) {
                        itemdata.setMynum(number.getText().toString());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        conentView.findViewById(R.id.jianImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemdata == null) {
                    Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The quantity never drops below 1. At 1 the text is rewritten unchanged, and
                // empty text counts as 1.
                int s = number.getNumber(1);
                if (s > 1) {
                    s--;
                }
                number.setText(s + "");
            }
        });
        conentView.findViewById(R.id.jiaImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemdata == null) {
                    Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The count stops at the SKU's own stock: with stock 3 and a field value of 3, the
                // text is rewritten as 3. itemdata.getNum() must parse as an integer.
                int s = number.getNumber(0);
                if (s < Integer.parseInt(itemdata.getNum())) {
                    s++;
                }
                number.setText(s + "");
            }
        });
        ListView listView = conentView.findViewById(R.id.listview);
        BoutiqueDetailAdapter boutiqueDetailAdapter = new BoutiqueDetailAdapter(context, sku_arr);
        listView.setAdapter(boutiqueDetailAdapter);
        // Any change the adapter reports re-runs getData. The three callback arguments are
        // ignored.
        boutiqueDetailAdapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int clickType, int position, String values) {
                getData();
            }
        });
    }

    public void setShareId(String id) {
        this.tuijianid = id;
    }

    /**
     * getData walks every group and value. For each chosen value it puts the group's attr_key_id
     * mapped to the numeric pid into props, appends the value's name to yxxm and counts it. For
     * example, with red (pid 5) and L (pid 9) chosen in two groups, props gets two entries, yxxm
     * becomes "red L " and index is 2, which matches the size so the lookup runs. A non-numeric
     * pid throws NumberFormatException, which the JSONException catch does not handle.
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();
        yxxm = "";
        int index = 0;
        for (int i = 0; i < sku_arr.size(); i++) {
            for (int ii = 0; ii < sku_arr.get(i).getAttr_val().size(); ii++) {
                if (sku_arr.get(i).getAttr_val().get(ii).isIschoose()) {
                    try {
                        jsonObject.put(sku_arr.get(i).getAttr_key_id(), Integer.parseInt(sku_arr.get(i).getAttr_val().get(ii).getPid()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    yxxm += sku_arr.get(i).getAttr_val().get(ii).getPname() + " ";
                    index++;
                }
            }
        }
        // 只有每组规格都已选择时才查询
        if (index != sku_arr.size()) return;
        Map<String, String> map = new ArrayMap<>();
        map.put("item_id", shop_id);
        map.put("props", jsonObject.toString());
        ApiDataRepository.getInstance().getGreatSkuInfo(map, new ApiNetResponse<BoutiqueCarBean>(null) {
            @Override
            public void onSuccess(BoutiqueCarBean data) {
                // itemdata is assigned before setText("1") so that the text watcher writes 1 into
                // the new SKU's mynum. Each newly chosen SKU therefore starts at quantity 1.
                itemdata = data;
                itemdata.setYxxm(yxxm.trim());
                number.setText("1");
                GlideUtil.showImg(context, data.getSku_img(), imageView1);
                moneyTextView.setText("¥ " + data.getPrice());
                kucunTextView.setText("库存" + data.getNum());
                // From here on the buy button's stock check uses this SKU's num.
                mStock = data.getNum();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * This is a callback type for handing over a chosen SKU. It is stored through setItemListener.
     */
    public interface OnNoticeListenerPop {
        void setOnNoticeListenerPop(BoutiqueCarBean boutiqueCarBean);
    }

    private OnNoticeListenerPop mItemSelectListener;

    public void setItemListener(OnNoticeListenerPop itemListener) {
        mItemSelectListener = itemListener;
    }

    /**
     * The listener receives 0, 0 and the trimmed spec text each time the popup closes.
     */
    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    //在屏幕底部显示popupWindow
    public void showPopupWindow() {
        //判断popupWindow是否已经显示
        if (!this.isShowing()) {
            // Measuring with a 0,0 spec sizes the content without constraints. The next line then
            // shows it at the bottom and dims the window until the dismiss listener restores it.
            conentView.measure(0, 0);
            //在指定的位置显示
            this.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        } else {
            this.dismiss();
        }
    }
}
