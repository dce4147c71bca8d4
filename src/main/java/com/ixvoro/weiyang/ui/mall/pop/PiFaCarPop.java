/*
 * Builds a wholesale purchase sheet from a MallDetailsBean passed through the fragment arguments.
 * On creation it lists the price tiers, adds one tab per spec group and shows that group's
 * PiFaFragment. Each quantity change calls back into setCount, which totals all groups again. The
 * bottom button runs submit: it gathers every option with a positive quantity, checks the total
 * against the minimum, and joins the ids and quantities into matching comma lists. Those go either
 * to the addCart request or, as a carts JSON array, to PiFaConfirmOrder.
 */
package com.ixvoro.weiyang.ui.mall.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.mall.PiFaConfirmOrder;
import com.ixvoro.weiyang.ui.mall.bean.MallDetailsBean;
import com.ixvoro.weiyang.ui.mall.fragment.PiFaFragment;
import com.ixvoro.weiyang.utils.Arith;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 批发规格弹窗：a bottom sheet for wholesale goods. Each spec group (pifa_skus) is a tab showing a
 * PiFaFragment, where the quantity of each option is set. Type "0" adds the chosen options to the
 * wholesale cart (加入进货单); type "1" goes straight to PiFaConfirmOrder (立即订购). Both need at
 * least the minimum order quantity (begin_min) in total.
 */
public class PiFaCarPop extends DialogFragment {
    /**
     * Read from the arguments in onCreateView. The option beans inside it are the shared state
     * that the child fragments change and that setCount and submit read.
     */
    private MallDetailsBean alldata;
    private String type;
    /**
     * Stays null unless setShareId is called before the user submits. Whatever it holds is sent as
     * share_uid and passed on as tuijianid.
     */
    private String tuijianid;
    private TextView countTextView;
    /**
     * Index i holds the fragment for tab i, so showGroup can use the tab position directly.
     */
    private final List<PiFaFragment> fragments = new ArrayList<>();

    /**
     * The bean and type go into the arguments Bundle rather than fields, so they can be read back
     * in onCreateView after the fragment is recreated.
     */
    public static PiFaCarPop newInstance(MallDetailsBean alldata, String type) {
        PiFaCarPop pop = new PiFaCarPop();
        Bundle args = new Bundle();
        args.putSerializable("data", alldata);
        args.putString("type", type);
        pop.setArguments(args);
        return pop;
    }

    /**
     * 分享人 id，随订单或进货单提交
     */
    public void setShareId(String shareId) {
        tuijianid = shareId;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A plain Dialog with the dim style and no title bar. Its size and position are set in
        // onStart, once its window is in use.
        Dialog dialog = new Dialog(getActivity(), R.style.dialogDim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is non-null here because onCreateDialog has already run. The bottom gravity,
        // animation and full width set here replace the style's defaults each time the fragment
        // starts.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        alldata = (MallDetailsBean) getArguments().getSerializable("data");
        type = getArguments().getString("type");
        View view = inflater.inflate(R.layout.pifacar_pop, container, false);
        RoundedImageView imageView1 = (RoundedImageView) view.findViewById(R.id.imageView1);
        // Only the first picture is shown, and only when the list is non-empty.
        if (alldata.getAll_pic() != null && alldata.getAll_pic().size() > 0) {
            GlideUtil.showImg(getActivity(), alldata.getAll_pic().get(0), imageView1);
        }
        ((TextView) view.findViewById(R.id.nameTextView)).setText(alldata.getS_name());
        ((TextView) view.findViewById(R.id.fanweiTextView)).setText(fanwei());
        countTextView = (TextView) view.findViewById(R.id.countTextView);
        TextView okTextView = (TextView) view.findViewById(R.id.okTextView);
        // Only "0" means add to cart. Any other type takes the order path, both here and in
        // submit.
        okTextView.setText("0".equals(type) ? "加入进货单" : "立即订购");
        view.findViewById(R.id.closeview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // One tab and one PiFaFragment per spec group. The fragments change the quantities in
        // alldata's own option beans, which is what setCount and submit read.
        fragments.clear();
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        List<MallDetailsBean.PifaSkusBean> groups = alldata.getPifa_skus();
        for (MallDetailsBean.PifaSkusBean group : groups) {
            tabLayout.addTab(tabLayout.newTab().setText(group.getName()));
            // The listener's index, position and text are ignored; any change triggers a full
            // recount across all groups.
            fragments.add(PiFaFragment.newInstance(group.getPifa_skus_data(), new OnNoticeListener() {
                @Override
                public void setNoticeListener(int index, int position, String str) {
                    setCount();
                }
            }));
        }
        // With a single group the tab strip is hidden, and that group's fragment is shown
        // directly.
        tabLayout.setVisibility(groups.size() > 1 ? View.VISIBLE : View.GONE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showGroup(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // With no spec groups no fragment is shown, and the count line reads 0 items at 0.0.
        if (!fragments.isEmpty()) {
            showGroup(0);
        }
        setCount();
        return view;
    }

    private void showGroup(int index) {
        // replace keeps only one group's fragment in the container. The child fragment manager
        // ties those fragments to this dialog's lifecycle.
        getChildFragmentManager().beginTransaction().replace(R.id.pifa_container, fragments.get(index)).commit();
    }

    /**
     * The price tiers, e.g. "2套起批 ¥90 | 10-49套 ¥85 | ≥50套 ¥80".
     */
    private String fanwei() {
        // Without pifa_detail the tier line is empty. The same null check in submit then skips the
        // minimum.
        MallDetailsBean.PifaDetailBean detail = alldata.getPifa_detail();
        if (detail == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(detail.getBegin_min()).append("套起批 ¥").append(detail.getBegin_min_money());
        // Each middle tier is "begin-end套 ¥money", e.g. num_begin 10, num_end 49, num_money 85
        // gives " | 10-49套 ¥85".
        if (detail.getFanwei_nums() != null) {
            for (MallDetailsBean.FanweiNums f : detail.getFanwei_nums()) {
                sb.append(" | ").append(f.getNum_begin()).append("-").append(f.getNum_end()).append("套 ¥").append(f.getNum_money());
            }
        }
        // The open-ended top tier is added only when big_max is a non-empty string.
        if (!TextUtils.isEmpty(detail.getBig_max())) {
            sb.append(" | ≥").append(detail.getBig_max()).append("套 ¥").append(detail.getBig_max_money());
        }
        return sb.toString();
    }

    /** The options with a quantity above 0, over all spec groups. */
    private List<MallDetailsBean.PifaSkusDataBean> selected() {
        // Walks the groups in order, then each group's options in order. That order becomes the
        // order of the sku_id and num lists in submit.
        List<MallDetailsBean.PifaSkusDataBean> arr = new ArrayList<>();
        for (MallDetailsBean.PifaSkusBean group : alldata.getPifa_skus()) {
            for (MallDetailsBean.PifaSkusDataBean bean : group.getPifa_skus_data()) {
                if (bean.getNumber() > 0) {
                    arr.add(bean);
                }
            }
        }
        return arr;
    }

    /**
     * Plain sum of quantities, with no per-group limit; for example 2 + 3 gives 5.
     */
    private int total(List<MallDetailsBean.PifaSkusDataBean> list) {
        int n = 0;
        for (MallDetailsBean.PifaSkusDataBean bean : list) {
            n += bean.getNumber();
        }
        return n;
    }

    /**
     * "已选 3 件  ¥ 270.0": the count and the sum of quantity × option price.
     */
    private void setCount() {
        List<MallDetailsBean.PifaSkusDataBean> list = selected();
        // Each line adds number × price through Arith.mul and Arith.add. For example 3 × "90"
        // gives 270.0, shown as "已选 3 件  ¥ 270.0".
        Double money = 0.0;
        for (MallDetailsBean.PifaSkusDataBean bean : list) {
            money = Arith.add(money, Arith.mul(bean.getNumber(), Double.valueOf(bean.getPrice())));
        }
        countTextView.setText("已选 " + total(list) + " 件  ¥ " + money);
    }

    private void submit() {
        List<MallDetailsBean.PifaSkusDataBean> list = selected();
        // Nothing with a quantity above 0 means nothing is sent.
        if (list.isEmpty()) {
            Toast.makeText(getActivity(), "请选择规格", Toast.LENGTH_SHORT).show();
            return;
        }
        // A missing detail or an empty begin_min disables the minimum check.
        String beginMin = alldata.getPifa_detail() == null ? null : alldata.getPifa_detail().getBegin_min();
        // For example, begin_min "2" with a total of 1 shows "2套起批" and stops. A total of 2 or
        // more goes on.
        if (!TextUtils.isEmpty(beginMin) && total(list) < Integer.parseInt(beginMin)) {
            Toast.makeText(getActivity(), beginMin + "套起批", Toast.LENGTH_SHORT).show();
            return;
        }
        // The options go as comma lists in the same order, e.g. sku_id "11,12" with num "2,3".
        String sku_id = "";
        String num = "";
        for (MallDetailsBean.PifaSkusDataBean bean : list) {
            sku_id = sku_id + bean.getSku_id() + ",";
            num = num + bean.getNumber() + ",";
        }
        // Drops the trailing comma. The non-empty check above ensures the loop appended at least
        // one.
        sku_id = sku_id.substring(0, sku_id.length() - 1);
        num = num.substring(0, num.length() - 1);
        if ("0".equals(type)) {
            addCart(sku_id, num);
        } else {
            goOrder(sku_id, num);
        }
    }

    private void addCart(String sku_id, String num) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The cart request is keyed by the logged-in user, the store and the item; if_pifa is
        // always sent as "1" from this sheet.
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("store_id", alldata.getStore_id());
        params.put("item_id", alldata.getShop_id());
        params.put("sku_id", sku_id);
        params.put("num", num);
        params.put("share_uid", tuijianid);
        params.put("if_pifa", "1");
        final Context context = getActivity();
        ApiDataRepository.getInstance().addCart(params, new ApiNetResponse<List<String>>(context) {
            @Override
            public void onSuccess(List<String> data) {
                Toast.makeText(context, "已加入进货单", Toast.LENGTH_SHORT).show();
                // The response can arrive after the fragment's state has been saved, so the
                // dismiss that allows state loss is used here.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Opens the order page with a one-store carts array, the same shape the wholesale cart sends.
     */
    private void goOrder(String sku_id, String num) {
        // Shape: [{"products":[{"item_id","sku_id","num","share_uid"}],"user_id","store_id"}]. It
        // holds exactly one store with one product entry, whose sku_id and num are the comma
        // lists.
        JSONArray carts = new JSONArray();
        try {
            JSONObject product = new JSONObject();
            product.put("item_id", alldata.getShop_id());
            product.put("sku_id", sku_id);
            product.put("num", num);
            product.put("share_uid", tuijianid);
            JSONArray products = new JSONArray();
            products.put(product);
            JSONObject store = new JSONObject();
            store.put("products", products);
            store.put("user_id", AppContext.getInstance().getAccount().getUid());
            store.put("store_id", alldata.getStore_id());
            carts.put(store);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON travels as a string extra, and the share id also goes as a separate extra.
        Intent intent = new Intent(getActivity(), PiFaConfirmOrder.class);
        intent.putExtra("carts", carts.toString());
        intent.putExtra("tuijianid", tuijianid);
        startActivity(intent);
        // The sheet closes right after the order page is started.
        dismiss();
    }
}
