/*
 * Shows a store's menu as two linked lists: categories on the left, and every meal flattened in
 * category order in a pinned-header list on the right. getData fetches the menu for the store id
 * taken from the arguments and fills both adapters. Only after that does initListener link
 * scrolling and clicks, so nothing reacts before the first reply. The shared lists of beans is
 * where chosen quantities live: the row callback, the item-details result and the cart popup all
 * write each bean's num, and setMoney re-totals the whole list after each such change. The two
 * bottom buttons gather the beans with a positive num and open either checkout or the cart popup.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.WeiDianBuy;
import com.ixvoro.weiyang.ui.WeiDianItemDetails;
import com.ixvoro.weiyang.ui.adapter.LeftAdapter;
import com.ixvoro.weiyang.ui.adapter.PinnedAdapter;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsListBean;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsListBeans;
import com.ixvoro.weiyang.ui.pop.TakeOutCarPop;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.Arith;
import com.ixvoro.weiyang.view.PinnedHeaderListview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeiDianDetails_Fragment extends BaseFragment implements View.OnClickListener {
    private String store_id;
    private PinnedAdapter rightAdapter;
    private LeftAdapter leftAdapter;
    /**
     * Every meal of every category in display order; rows of the right list index into it, and
     * each bean's num holds the quantity chosen for that meal.
     */
    private ArrayList<WeiDianDetailsListBean> lists;
    ListView lvLeft;
    PinnedHeaderListview lvRight;
    /**
     * Categories from the last reply; stays null until one arrives, which the button handlers use
     * to ignore clicks made before the menu loads.
     */
    private List<WeiDianDetailsListBeans> titles = null;
    /**
     * Index of the category last matched to the top visible meal; kept between scroll events so an
     * unmatched title leaves the left selection where it was.
     */
    private int position;
    private TakeOutCarPop carPop;
    private LinearLayout carLinearLayout;
    private TextView moneyTextView;
    /**
     * Row of lists whose details screen is open, so onActivityResult knows which bean to update.
     */
    private int myposition;
    /**
     * Buffer of beans with a positive quantity, rebuilt on each button click; it holds the same
     * bean objects taken from lists, not copies.
     */
    private List<WeiDianDetailsListBean> selectdata = new ArrayList<>();

    public static WeiDianDetails_Fragment newInstance(String store_id) {
        WeiDianDetails_Fragment fragment = new WeiDianDetails_Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("store_id", store_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_weidiandetails, null);
        lvLeft = (ListView) inflate.findViewById(R.id.listview);
        lvRight = (PinnedHeaderListview) inflate.findViewById(R.id.listview1);
        carLinearLayout = inflate.findViewById(R.id.carLinearLayout);
        carLinearLayout.setOnClickListener(this);
        moneyTextView = inflate.findViewById(R.id.moneyTextView);
        inflate.findViewById(R.id.yudingButton).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void initData() {
        super.initData();
        // Without arguments store_id stays null, and the request is still sent with it.
        if (getArguments() != null) {
            store_id = getArguments().getString("store_id");
        }
        getData();
    }

    private void getData() {
        Map<String, String> maps = new ArrayMap<>();
        maps.put("store_id", store_id);
        ApiDataRepository.getInstance().getmealMenu(maps, new ApiNetResponse<List<WeiDianDetailsListBeans>>(null) {
            @Override
            public void onSuccess(List<WeiDianDetailsListBeans> data) {
                // A null reply leaves both lists without adapters and no listeners attached.
                if (data == null) {
                    return;
                }

                titles = data;
                leftAdapter = new LeftAdapter(getActivity(), titles);
                lvLeft.setAdapter(leftAdapter);

                // Flattens the categories into one list, tagging each meal with its category index
                // and name; e.g. category A with 2 meals and B with 1 give rows 0 and 1 typed 0
                // titled A, and row 2 typed 1 titled B. That title is what later ties right rows
                // back to left rows.
                lists = new ArrayList<>();
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    int big = data.get(i).getMeal_list().size();
                    for (int j = 0; j < big; j++) {
                        WeiDianDetailsListBean bean = data.get(i).getMeal_list().get(j);
                        bean.setType(i);
                        bean.setTitle(data.get(i).getSort_name());
                        lists.add(bean);
                    }
                }
                // With no meals at all, the right adapter and the scroll and click links are never
                // set up.
                if (lists.size() > 0) {
                    rightAdapter = new PinnedAdapter(getActivity(), lists);
                    rightAdapter.setOnNoticeListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int positions, int position, String msg) {
                            // The adapter reports 0 for a quantity changed in place, so only the
                            // total is redone; any other code opens that meal's details with its
                            // current quantity under request code 1.
                            if (positions == 0) {
                                setMoney();
                            } else {
                                myposition = position;
                                Intent intent = new Intent(getActivity(), WeiDianItemDetails.class);
                                intent.putExtra("id", lists.get(position).getMeal_id());
                                intent.putExtra("num", lists.get(position).getNum());
                                startActivityForResult(intent, 1);
                            }
                        }
                    });
                    lvRight.setAdapter(rightAdapter);
                    lvRight.setPinnedHeaderView(getHeaderView());
                    // Listeners are attached only here, after both adapters exist, because they
                    // read lists, titles and leftAdapter.
                    initListener();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the details screen opened above uses request code 1; its returned num replaces the
        // quantity of the row saved in myposition, then the list and the total are refreshed.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String num = bundle.getString("num");
            lists.get(myposition).setNum(num);
            rightAdapter.notifyDataSetChanged();
            setMoney();
        }
    }

    /**
     * Sums num times price over all meals through Arith and shows the result as plain text; each
     * num must be an integer string and each price a decimal string, or parsing throws. For nums 2
     * and 0 at prices 12.5 and 8, only the first bean passes the check and adds its product.
     */
    private void setMoney() {
        Double ob = 0.0;
        int size = lists.size();
        for (int i = 0; i < size; i++) {
            WeiDianDetailsListBean bean = lists.get(i);
            if (Integer.parseInt(bean.getNum()) > 0) {
                Double d1 = Arith.mul(Integer.parseInt(bean.getNum()), Double.valueOf(bean.getPrice()));
                ob = Arith.add(ob, d1);
            }
        }
        moneyTextView.setText("" + ob);
    }

    /**
     * Builds the floating category header: full width (-1 is match-parent), 25dp high, centered
     * 13sp text, with only the existing bottom padding kept.
     */
    private View getHeaderView() {
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new AbsListView.LayoutParams(-1, AllUtils.dip2px(getActivity(), 25)));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(getResources().getColor(R.color.bg));
        textView.setTextSize(13);
        textView.setTextColor(getResources().getColor(R.color.textxiaos));
        textView.setPadding(0, 0, 0, textView.getPaddingBottom());
        return textView;
    }

    private void initListener() {
        lvRight.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                // Keeps the pinned header in step with the top row, then finds which category that
                // row belongs to.
                lvRight.configureHeaderView(firstVisibleItem);
                String title = lists.get(firstVisibleItem).getTitle();
                // Scans all categories without stopping, so the last one whose sort name == the
                // row's title wins; with no match, position keeps its old value.
                for (int i = 0; i < titles.size(); i++) {
                    if (titles.get(i).getSort_name() == title) {
                        position = i;
                    }
                }
                // Scrolls the left list to the matched category and highlights it so both sides
                // stay in step.
                lvLeft.smoothScrollToPosition(position);
                leftAdapter.changeSelected(position);
            }
        });
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Jumps the right list to the first meal whose title == the tapped category's sort
                // name; a category with no meals leaves row at -1, and the jump is skipped.
                int row = -1;
                for (int i = 0; i < lists.size(); i++) {
                    if (titles.get(position).getSort_name() == lists.get(i).getTitle()) {
                        row = i;
                        break;
                    }
                }
                if (row >= 0) {
                    lvRight.setSelection(row);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yudingButton://预订
                // Ignores the tap until the menu has loaded.
                if (titles == null) {
                    return;
                }
                // Collects every meal with a positive quantity; with none, a prompt is shown
                // instead of opening checkout.
                selectdata.clear();
                int size = lists.size();
                for (int i = 0; i < size; i++) {
                    WeiDianDetailsListBean bean = lists.get(i);
                    if (Integer.parseInt(bean.getNum()) > 0) {
                        selectdata.add(bean);
                    }
                }
                if (selectdata.size() > 0) {
                    Intent intent = new Intent(getActivity(), WeiDianBuy.class);
                    // The whole selection goes to checkout as one serializable extra.
                    intent.putExtra("data", (Serializable) selectdata);
                    startActivity(intent);
                } else {
                    toast("请选择商品");
                }
                break;
            case R.id.carLinearLayout://购物车
                if (titles == null) {
                    return;
                }
                selectdata.clear();
                int sizes = lists.size();
                for (int i = 0; i < sizes; i++) {
                    WeiDianDetailsListBean bean = lists.get(i);
                    if (Integer.parseInt(bean.getNum()) > 0) {
                        selectdata.add(bean);
                    }
                }
                if (selectdata.size() > 0) {
                    // The popup gets the selected beans and reports back through codes 0 and 1.
                    carPop = new TakeOutCarPop(getActivity(), selectdata);
                    carPop.setItemListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int positions, int position, String msg) {
                            switch (positions) {
                                // Code 0 empties the cart: every positive quantity is reset to
                                // "0", then the list and the total are redrawn.
                                case 0:
                                    selectdata.clear();
                                    int sizes = lists.size();
                                    for (int i = 0; i < sizes; i++) {
                                        WeiDianDetailsListBean bean = lists.get(i);
                                        if (Integer.parseInt(bean.getNum()) > 0) {
                                            bean.setNum("0");
                                        }
                                    }
                                    rightAdapter.notifyDataSetChanged();

                                    setMoney();
                                    break;
                                // Code 1 closes the popup and copies each selected bean's num back
                                // onto every row with the same meal_id, then redraws and
                                // re-totals.
                                case 1:
                                    carPop.dismiss();
                                    int size = selectdata.size();
                                    for (int i = 0; i < size; i++) {
                                        WeiDianDetailsListBean bean = selectdata.get(i);
                                        int sizexs = lists.size();
                                        for (int j = 0; j < sizexs; j++) {
                                            if (lists.get(j).getMeal_id().equals(bean.getMeal_id())) {
                                                lists.get(j).setNum(bean.getNum());
                                            }
                                        }
                                    }
                                    rightAdapter.notifyDataSetChanged();
                                    setMoney();
                                    break;
                            }
                        }
                    });
                    carPop.showPopupWindow(carLinearLayout);
                } else {
                    toast("请选择商品");
                }
                break;
        }
    }
}
