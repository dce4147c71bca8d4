/*
 * Shows a bottom pop-up in which the user picks one value per product attribute group, sets a
 * quantity and then acts on the resulting SKU. One constructor serves a product detail page, where
 * the user can buy now or add to the cart. The other edits an existing cart line, where the user
 * confirms a new SKU and quantity or opens the product page. Both constructors fill the same
 * layout and route every selection change from GroupCarAdapter into getData. getData asks the
 * server for the SKU and stores it in itemdata, which every quantity and submit button needs
 * before it acts.
 */
package com.ixvoro.weiyang.ui.mall.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.ixvoro.weiyang.ui.bean.HotelItemBean;
import com.ixvoro.weiyang.ui.mall.ConfirmOrder;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.mall.bean.MallDetailsBean;
import com.ixvoro.weiyang.ui.mall.bean.ShopCarBean;
import com.ixvoro.weiyang.ui.pop.adapter.GroupCarAdapter;
import com.ixvoro.weiyang.ui.pop.bean.GroupCarBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.RegionNumberEditText;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallCarPop extends PopupWindow {

    private Context context;
    /**
     * Attribute groups shown in the list; getData walks them to find which values are chosen.
     */
    private List<HotelItemBean.SkuArrBean> sku_arr;
    /**
     * Id sent as group_id in the SKU query; the cart constructor fills it with the item id instead
     * of a shop id.
     */
    private String shop_id;
    private String mStock;
    private View conentView;
    private RoundedImageView imageView1;
    private TextView moneyTextView;
    private TextView kucunTextView;
    private RegionNumberEditText number;
    /**
     * Stays null until getData gets a SKU back from the server; every button that needs a SKU
     * checks it and shows a toast while it is null.
     */
    private GroupCarBean itemdata = null;
    /**
     * Chosen attribute values joined with spaces, rebuilt on each getData call and reported
     * trimmed to the dismiss listener and the resolved bean.
     */
    private String yxxm = "";
    /**
     * Share id sent as share_uid when adding to the cart and passed on to the order screen; it
     * stays null unless setShareId is called.
     */
    private String tuijianid;

    public void setShareId(String shareId) {
        tuijianid = shareId;
    }

    /**
     * Collects the chosen values across all groups and fetches their SKU only when the number of
     * chosen values equals the number of groups; otherwise itemdata keeps its previous value.
     */
    private void getData() {
        yxxm = "";
        String tz = "";
        int chosen = 0;
        for (int i = 0; i < sku_arr.size(); i++) {
            for (int j = 0; j < sku_arr.get(i).getAttr_val().size(); j++) {
                if (sku_arr.get(i).getAttr_val().get(j).isIschoose()) {
                    tz = tz + sku_arr.get(i).getAttr_val().get(j).getSymbol() + ",";
                    yxxm = yxxm + sku_arr.get(i).getAttr_val().get(j).getAttr_value() + " ";
                    chosen++;
                }
            }
        }
        // only query the SKU once every attribute group has a selection
        if (chosen != sku_arr.size()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("group_id", shop_id);
        params.put("item_type", "3");
        // Drops the trailing comma. For example, chosen symbols a1 and b2 build "a1,b2," and are
        // sent as "a1,b2".
        params.put("sku_path", tz.substring(0, tz.length() - 1));
        // Passing null to the response base means no extra object goes with the request; errors go
        // only to the base class handler.
        ApiDataRepository.getInstance().getSkuInfo(params, new ApiNetResponse<GroupCarBean>(null) {
            @Override
            public void onSuccess(GroupCarBean data) {
                // itemdata is set before the quantity is reset, so the TextWatcher sees the new
                // bean and writes "1" into its num.
                itemdata = data;
                itemdata.setYxxm(yxxm.trim());
                number.setText("1");
                GlideUtil.showImg(context, data.getItem_pic(), imageView1);
                moneyTextView.setText("¥ " + data.getPrice());
                kucunTextView.setText("库存" + data.getStock());
                mStock = data.getStock();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });

    }

    /**
     * Product detail variant: buy now opens ConfirmOrder and the second button adds the SKU to the
     * cart. The context must be an Activity, because both showing and dismissing dim or restore
     * its window.
     */
    public MallCarPop(final Context context, final MallDetailsBean alldata) {
        this.context = context;
        this.sku_arr = alldata.getSku_arr();
        this.shop_id = alldata.getShop_id();
        mStock = alldata.getCount_num();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.mallcar_pop, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The zero colour gives a transparent background drawable, which lets the outside-touch
        // dismissal work with the focusable window.
        this.update();

        ColorDrawable dw = new ColorDrawable(0000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview1);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied in showPopupWindow and reports the trimmed
                // selection summary to the caller with both numeric arguments set to 0.
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
                if (onNoticeListener != null) {
                    onNoticeListener.setNoticeListener(0, 0, yxxm.trim());
                }
            }
        });
        imageView1 = (RoundedImageView) conentView.findViewById(R.id.imageView1);
        moneyTextView = (TextView) conentView.findViewById(R.id.moneyTextView);
        kucunTextView = (TextView) conentView.findViewById(R.id.kucunTextView);
        // The first picture is used only when the list is non-empty; otherwise the image view
        // keeps its layout default until a SKU loads.
        if (alldata.getAll_pic() != null && alldata.getAll_pic().size() > 0) {
            GlideUtil.showImg(context, alldata.getAll_pic().get(0), imageView1);
        }
        moneyTextView.setText("¥ " + alldata.getPrice());
        kucunTextView.setText("库存" + alldata.getCount_num());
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
                    // The stock check uses the product-level count_num from the detail data, not
                    // the SKU stock, so a product listed with zero stock blocks the purchase even
                    // when a SKU has been resolved.
                    if (Integer.parseInt(alldata.getCount_num()) == 0) {
                        Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dismiss();
                    Intent intent = new Intent(context, ConfirmOrder.class);
                    // Packs the order as one comma-separated string: sku id, item id, quantity,
                    // store id, e.g. "11,22,3,44". The receiving screen must split it in this
                    // order.
                    intent.putExtra("data", itemdata.getSku_id() + "," + itemdata.getItem_id() + "," + itemdata.getNum() + "," + alldata.getStore_id());
                    intent.putExtra("tuijianid", tuijianid);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
                }
            }
        });
        conentView.findViewById(R.id.business_detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemdata == null) {
                    Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Integer.parseInt(alldata.getCount_num()) == 0) {
                    Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Quantity is read straight from the text field, so it matches what the user sees,
                // including manual edits.
                Map<String, String> params = new HashMap<>();
                params.put("share_uid", tuijianid);
                params.put("store_id", alldata.getStore_id());
                params.put("num", number.getText().toString());
                params.put("item_id", itemdata.getItem_id());
                params.put("sku_id", itemdata.getSku_id());
                params.put("user_id", AppContext.getInstance().getAccount().getUid());
                // On success the user gets a toast and the pop-up closes; on failure it stays open
                // with the current selection.
                ApiDataRepository.getInstance().addCart(params, new ApiNetResponse<List<String>>(null) {
                    @Override
                    public void onSuccess(List<String> data) {
                        Toast.makeText(context, "已加入购物车", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
            }
        });
        number = (RegionNumberEditText) conentView.findViewById(R.id.number);
        // Mirrors every edit of the quantity field into itemdata's num. The buy button reads num
        // from the bean, so this keeps both in step; the catch swallows any failure while the text
        // changes.
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (itemdata != null) {
                        itemdata.setNum(number.getText().toString());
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
            public void onClick(View arg0) {
                if (itemdata == null) {
                    Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Decrement stops at 1. Empty or non-numeric text counts as 1.
                int integer = number.getNumber(1);
                if (integer > 1) {
                    integer = integer - 1;
                }
                number.setText("" + integer);
            }
        });
        conentView.findViewById(R.id.jiaImageView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (itemdata == null) {
                    Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Increment stops at the SKU stock. With stock "5", text 3 becomes 4 and text 5
                // stays 5. The fallback argument here is 0, not the 1 used by the minus button.
                int integer = number.getNumber(0);
                if (integer < Integer.parseInt(itemdata.getStock())) {
                    integer = integer + 1;
                }
                number.setText("" + integer);
            }
        });

        // A local copy of the same list held by the field; the adapter marks choices on these
        // beans, which getData then reads.
        List<HotelItemBean.SkuArrBean> sku_arr = alldata.getSku_arr();

        ListView groupList = (ListView) conentView.findViewById(R.id.listview);
        GroupCarAdapter adapter = new GroupCarAdapter(context, sku_arr);
        groupList.setAdapter(adapter);
        // The adapter's arguments are ignored: any selection change simply re-runs getData.
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int ishave, int show, String error) {
                getData();
            }
        });
    }

    /**
     * Cart-edit variant for an existing cart line: the first button saves the new SKU and quantity
     * to the cart, and the second opens the product detail page. Unlike the first variant,
     * dismissing it does not notify onNoticeListener.
     */
    public MallCarPop(final Context context, final ShopCarBean.ProductListBean alldata) {
        this.context = context;
        this.sku_arr = alldata.getSku_arr();
        // The item id fills shop_id, so getData sends it as group_id and the detail button opens
        // the product by it.
        this.shop_id = alldata.getItem_id();
        mStock = alldata.getCount_num();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.mallcar_pop, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        ColorDrawable dw = new ColorDrawable(0000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview1);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
            }
        });
        imageView1 = (RoundedImageView) conentView.findViewById(R.id.imageView1);
        moneyTextView = (TextView) conentView.findViewById(R.id.moneyTextView);
        kucunTextView = (TextView) conentView.findViewById(R.id.kucunTextView);
        GlideUtil.showImg(context, alldata.getPic(), imageView1);
        moneyTextView.setText("¥ " + alldata.getPrice());
        kucunTextView.setText("库存" + alldata.getCount_num());
        conentView.findViewById(R.id.closeview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The same layout is reused, with both buttons relabelled and given different actions for
        // cart editing.
        TextView business_detail_buy = conentView.findViewById(R.id.business_detail_buy);
        business_detail_buy.setText("确定");
        business_detail_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemdata == null) {
                    Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("store_id", alldata.getStore_id());
                // The item id comes from shop_id, which holds the cart line's item id, while
                // cart_id names the cart line that is changed.
                params.put("item_id", shop_id);
                params.put("num", number.getText().toString());
                params.put("cart_id", alldata.getCart_id());
                params.put("sku_id", itemdata.getSku_id());
                params.put("user_id", AppContext.getInstance().getAccount().getUid());
                ApiDataRepository.getInstance().setEditCart(params, new ApiNetResponse<String>(null) {
                    @Override
                    public void onSuccess(String data) {
                        dismiss();
                        // setItemListener must be called before this request can succeed, because
                        // the listener is called without a null check. It receives the resolved
                        // bean and the response string.
                        mItemSelectListener.setOnNoticeListenerPop(itemdata, data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
            }
        });
        // Opens the product page without needing a SKU, so it works before any choice is made.
        final TextView business_detail_share = conentView.findViewById(R.id.business_detail_share);
        business_detail_share.setText("查看详情");
        business_detail_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(context, MallDetails.class);
                intent.putExtra("id", shop_id);
                context.startActivity(intent);
            }
        });
        number = (RegionNumberEditText) conentView.findViewById(R.id.number);
        // The quantity is prefilled before the watcher is attached, so this first value is not
        // copied into any bean. itemdata is still null at this point anyway.
        number.setText(alldata.getNum());
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (itemdata != null) {
                        itemdata.setNum(number.getText().toString());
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
            public void onClick(View arg0) {
                if (itemdata == null) {
                    Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
                    return;
                }
                int integer = number.getNumber(1);
                if (integer > 1) {
                    integer = integer - 1;
                }
                number.setText("" + integer);
            }
        });
        conentView.findViewById(R.id.jiaImageView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (itemdata == null) {
                    Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
                    return;
                }
                int integer = number.getNumber(0);
                if (integer < Integer.parseInt(itemdata.getStock())) {
                    integer = integer + 1;
                }
                number.setText("" + integer);
            }
        });

        // Unlike the detail variant, the image here comes from the cart line's pic and is shown
        // without a null or empty check.
        List<HotelItemBean.SkuArrBean> sku_arr = alldata.getSku_arr();

        ListView groupList = (ListView) conentView.findViewById(R.id.listview);
        GroupCarAdapter adapter = new GroupCarAdapter(context, sku_arr);
        groupList.setAdapter(adapter);
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int ishave, int show, String error) {
                getData();
            }
        });
    }

    /**
     * Set through setOnNoticeListener; only the detail-page constructor notifies it, on dismiss.
     */
    private OnNoticeListener onNoticeListener;
    /**
     * Set through setItemListener; only the cart-edit constructor calls it, after a successful
     * edit.
     */
    private OnNoticeListenerPop mItemSelectListener;

    /**
     * Callback for the cart-edit variant, giving the updated SKU bean and the server's edit-cart
     * response.
     */
    public interface OnNoticeListenerPop {
        void setOnNoticeListenerPop(GroupCarBean bean, String shop_id);
    }

    public void setItemListener(OnNoticeListenerPop listener) {
        this.mItemSelectListener = listener;
    }

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    /**
     * Toggles the pop-up: it opens anchored to the bottom of the screen and dims the host window,
     * or it closes if it is already showing.
     */
    public void showPopupWindow() {
        if (!this.isShowing()) {
            // Measuring with zero specs, which is UNSPECIFIED, lets the content size itself before
            // the window is placed.
            conentView.measure(0, 0);
            showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) this.context).getWindow());
        } else {
            // Dismissing here also fires the dismiss listener, which restores the window alpha.
            this.dismiss();
        }
    }
}
