/*
 * Presents a bottom sheet for choosing the attribute combination and quantity of a group-buy item
 * before booking it. The item's first picture, price and stock fill the header. When the attribute
 * adapter reports a tap, getData checks that every attribute group has one chosen value and then
 * asks the server for the matching SKU, whose data replaces the header and becomes itemdata. The
 * quantity buttons, the quantity field and the booking button all depend on itemdata, so they only
 * act once a full combination has been resolved. Showing the sheet dims the host Activity's window
 * and dismissing it restores full opacity, so the context must be an Activity.
 */
package com.ixvoro.weiyang.ui.pop;

import android.app.Activity;
import android.content.Context;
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

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.HotelItemBean;
import com.ixvoro.weiyang.ui.pop.adapter.GroupCarAdapter;
import com.ixvoro.weiyang.ui.pop.bean.GroupCarBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.RegionNumberEditText;
import com.makeramen.roundedimageview.RoundedImageView;

public class GroupCarPop extends PopupWindow {
    private View conentView;
    private Context context;
    private OnNoticeListenerPop mItemSelectListener;
    /**
     * The item whose sku_arr groups and choose flags getData reads on every attribute tap.
     */
    private HotelItemBean alldata;
    private RoundedImageView imageView1;
    private TextView moneyTextView;
    private TextView kucunTextView;
    /**
     * The chosen attribute values joined by spaces. It is rebuilt from empty on each getData call
     * and copied into itemdata once the SKU arrives.
     */
    private String yxxm = "";
    private RegionNumberEditText number;
    /**
     * The SKU returned by the last successful lookup. It is null until then, and the buttons test
     * for null to show the choose-a-spec toast.
     */
    private GroupCarBean itemdata;
    private String mStock;
    private String in_date;
    private String out_date;

    public GroupCarPop(final Context context, HotelItemBean hotelItemBean, String in_date, String out_date) {
        this.context = context;
        alldata = hotelItemBean;
        this.in_date = in_date;
        this.out_date = out_date;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.groupcar_pop, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(00000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview1);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming applied in showPopupWindow, whichever way the sheet is
                // closed.
                AllUtils.backgroundAlpha(1.0f, ((Activity) context).getWindow());
            }
        });
        imageView1 = (RoundedImageView) conentView.findViewById(R.id.imageView1);
        moneyTextView = (TextView) conentView.findViewById(R.id.moneyTextView);
        kucunTextView = (TextView) conentView.findViewById(R.id.kucunTextView);
        if (hotelItemBean.getAll_pic() != null && hotelItemBean.getAll_pic().size() > 0)
            GlideUtil.showImg(context, hotelItemBean.getAll_pic().get(0), imageView1);
        moneyTextView.setText("¥ " + hotelItemBean.getPrice());
        kucunTextView.setText("库存" + hotelItemBean.getCount_num());
        mStock = hotelItemBean.getCount_num();
        conentView.findViewById(R.id.closeview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        conentView.findViewById(R.id.yudingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemdata != null) {
                    // A stock of 0 blocks booking with a stock-shortage toast. Otherwise the
                    // resolved SKU, carrying the chosen quantity and attribute text, goes to the
                    // listener set through setItemListener.
                    if (Integer.parseInt(itemdata.getStock()) == 0) {
                        Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                    } else
                        mItemSelectListener.setOnNoticeListenerPop(itemdata);
                } else
                    Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
            }
        });

        number = (RegionNumberEditText) conentView.findViewById(R.id.number);
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every edit of the quantity field into itemdata. This covers the "1"
                // written when a new SKU arrives and the values set by the plus and minus buttons;
                // any exception raised while copying is ignored.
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

        (conentView.findViewById(R.id.jianImageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemdata == null)
                    Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
                else {
                    int i = number.getNumber(0);
                    // This button never takes the quantity below 1; at 1 the tap does nothing.
                    if (i > 1) {
                        i -= 1;
                        number.setText(i + "");
                    }
                }
            }
        });

        (conentView.findViewById(R.id.jiaImageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemdata == null)
                    Toast.makeText(context, "请选择规格", Toast.LENGTH_SHORT).show();
                else {
                    int i = number.getNumber(0);
                    // Steps up only while the quantity is below the SKU's stock. For example, with
                    // stock 3 the field can reach 3, and a further tap shows the stock-shortage
                    // toast.
                    if (i < Integer.parseInt(itemdata.getStock())) {
                        i += 1;
                        number.setText(i + "");
                    } else
                        Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ListView listView = (ListView) conentView.findViewById(R.id.listview);
        GroupCarAdapter adapter = new GroupCarAdapter(context, hotelItemBean.getSku_arr());
        listView.setAdapter(adapter);
        // Every tap in the attribute list triggers getData; the index, position and string
        // arguments are not used.
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int index, int position, String str) {
                getData();
            }
        });
    }

    private void getData() {
        // x counts the attribute groups that have a chosen value. The break stops at the first
        // chosen value in each group, so each group adds at most one.
        int x = 0;
        yxxm = "";
        String goodsCat = "";
        int size = alldata.getSku_arr().size();
        for (int i = 0; i < size; i++) {
            int s = alldata.getSku_arr().get(i).getAttr_val().size();
            for (int j = 0; j < s; j++) {
                if (alldata.getSku_arr().get(i).getAttr_val().get(j).isIschoose()) {
                    goodsCat += alldata.getSku_arr().get(i).getAttr_val().get(j).getSymbol() + ",";
                    // For example, two groups with chosen symbols a1 and b2 and values Red and
                    // Large build goodsCat "a1,b2," and yxxm "Red Large ".
                    yxxm += alldata.getSku_arr().get(i).getAttr_val().get(j).getAttr_value() + " ";
                    x++;
                    break;
                }
            }
        }

        // Only request SKU info once every attribute group has a selection
        if (x != alldata.getSku_arr().size()) {
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("group_id", alldata.getGroup_id());
        params.put("item_type", "1");
        // Drops the trailing comma, so the example above sends sku_path "a1,b2".
        params.put("sku_path", goodsCat.substring(0, goodsCat.length() - 1));
        ApiDataRepository.getInstance().getSkuInfo(params, new ApiNetResponse<GroupCarBean>(null) {
            @Override
            public void onSuccess(final GroupCarBean data) {
                // The response replaces the header image, price and stock and resets the quantity
                // to 1. Setting the quantity also writes num 1 into the new itemdata through the
                // text watcher.
                itemdata = data;
                itemdata.setYxxm(yxxm.trim());
                number.setText("1");
                GlideUtil.showImg(context, data.getItem_pic(), imageView1);
                moneyTextView.setText("¥ " + data.getPrice());
                kucunTextView.setText("库存" + data.getStock());
                mStock = data.getStock();
            }

            @Override
            public void onError(Throwable e) {
                // On failure, itemdata keeps whatever SKU the previous lookup produced.
                super.onError(e);
            }
        });
    }

    /**
     * 设置监听
     */
    public void setItemListener(OnNoticeListenerPop listener) {
        mItemSelectListener = listener;
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // The content is measured with unspecified size constraints before being shown at the
            // bottom of the parent's window.
            conentView.measure(0, 0);
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // Dims the host window to half opacity while the sheet is up; the dismiss listener
            // sets it back to 1.0.
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        } else {
            this.dismiss();
        }
    }

    /**
     * Receives the resolved SKU when the user books.
     */
    public interface OnNoticeListenerPop {
        void setOnNoticeListenerPop(GroupCarBean data);
    }
}
