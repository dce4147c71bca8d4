/*
 * Shows a paged product list for a search page, loaded lazily once the fragment is prepared and
 * visible. Each request goes through ApiDataRepository.getselect with location, optional user id,
 * keywords, category and a page JSON of ten rows. A non-empty own_type starts in essence mode
 * (search_type 1), otherwise title and shop search (search_type 2). When an essence page returns
 * fewer than ten rows, the fragment moves to keyword search from page 1 and appends those rows to
 * the same list. The shared page counter, search_type and flags decide what refresh, load-more and
 * the empty view's retry do next, and a tap opens one of four detail screens chosen by the row's
 * sel_type.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragmentVisibleHint;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.GroupItem;
import com.ixvoro.weiyang.ui.SearchList;
import com.ixvoro.weiyang.ui.WeiDianItemDetails;
import com.ixvoro.weiyang.ui.adapter.AllProductsAdapter;
import com.ixvoro.weiyang.ui.bean.AllProductsBean;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Products_Fragment extends BaseFragmentVisibleHint {

    private String keywords; // 标题搜索关键字
    private ListView listview;
    private NoDataView no;
    private List<AllProductsBean> allitem = new ArrayList<>();
    /**
     * Next page number to request, starting at 1; it rises after each appended page and goes back
     * to 1 on refresh, on retry, and when essence mode hands over to keyword search.
     */
    private int page = 1;
    private AllProductsAdapter adapter;
    private Intent intent;
    private SmartRefreshLayout refreshLayout;

    private String module_type; //用来判断是哪个类的列表
    /**
     * Set once an essence page comes back short; from then on setUI passes the whole list through
     * AllUtils.repeatListWayOne, and nothing in this class clears it again.
     */
    private boolean isKeyDict;
    /**
     * True when the short essence page added rows, so an empty first keyword page keeps those rows
     * and only refreshes the adapter instead of toasting; getKeyData resets it in that case.
     */
    private boolean isDictDate;
    private boolean isFirst; // 是否是第一次
    /**
     * Set in initData once the views exist; lazyLoad does nothing before that.
     */
    private boolean isPrepared;
    /**
     * Blocks lazyLoad after a successful response; refresh, load-more and retry each clear it
     * first so their next call goes through.
     */
    private boolean mHasLoadedOnce;
    private String own_type; // 是否自营商品
    private String cid; // 搜索分类
    /**
     * Written by each request builder and read by load-more to choose between lazyLoad and
     * getKeyData.
     */
    private String search_type; // 1 精华区 2 标题店名搜索

    /**
     * The first argument is stored under type and read back in initData as the search keywords;
     * the next three become module_type, own_type and cid in that order.
     */
    public static Products_Fragment newInstance(String city, String pay_type, String order_sum, String
            product, String type) {
        Products_Fragment fragment = new Products_Fragment();
        Bundle args = new Bundle();
        args.putString("type", city);
        args.putString("module_type", pay_type);
        args.putString("own_type", order_sum);
        args.putString("cid", product);
        args.putString("select_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the same bundle as the five-argument factory, minus the select_type entry.
     */
    public static Products_Fragment newInstance(String city, String pay_type, String order_sum, String
            product) {
        Products_Fragment fragment = new Products_Fragment();
        Bundle args = new Bundle();
        args.putString("type", city);
        args.putString("module_type", pay_type);
        args.putString("own_type", order_sum);
        args.putString("cid", product);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_products, null);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        listview = view.findViewById(R.id.list_view);
        no = view.findViewById(R.id.no);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Must be set before the lazyLoad call at the end of this method, or that first load
        // returns at once.
        isPrepared = true;

        // Without arguments all four fields stay null: keywords are then left out of the request
        // and own_type and c_id are sent empty, which selects keyword search.
        if (getArguments() != null) {
            keywords = getArguments().getString("type"); // 搜索关键字
            module_type = getArguments().getString("module_type"); // 类型
            own_type = getArguments().getString("own_type"); // 自营非自营
            cid = getArguments().getString("cid"); // 搜索分类

        }

        // The empty view's left button retries from page 1; its right button does nothing.
        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            @Override
            public void leftClick() {
                page = 1;
                mHasLoadedOnce = false;
                lazyLoad();
            }

            @Override
            public void rightClick() {

            }
        });

        // Load-more continues in whichever mode the last request stored: essence pages through
        // lazyLoad, keyword pages through getKeyData. Refresh always restarts at page 1 through
        // lazyLoad, so a fragment with own_type returns to essence mode.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mHasLoadedOnce = false;
                if (search_type.equals("1")) {
                    lazyLoad();
                } else {
                    getKeyData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                mHasLoadedOnce = false;
                lazyLoad();
            }
        });

        adapter = new AllProductsAdapter(getActivity(), allitem);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A sel_type other than 1 to 4 does nothing on tap.
                switch (allitem.get(i).getSel_type()) {
                    case "1":
                        // For boutique rows, code 0 shows the row's cw_msg and stops; status 2
                        // with num 0 counts as sold out; only otherwise does BoutiqueDetail open.
                        if ("0".equals(allitem.get(i).getCode())) {
                            toast(allitem.get(i).getCw_msg());
                        } else {
                            if ("2".equals(allitem.get(i).getStatus()) && "0".equals(allitem.get(i).getNum())) {
                                toast("已售罄");
                                return;
                            }

                            intent = new Intent(getActivity(), BoutiqueDetail.class);
                            intent.putExtra("item_id", allitem.get(i).getItem_id()); // 详情id
                            startActivity(intent);
                        }
                        break;
                    case "2":
                        intent = new Intent(getActivity(), GroupItem.class);
                        intent.putExtra("group_id", allitem.get(i).getItem_id());
                        startActivity(intent);
                        break;
                    case "3":
                        intent = new Intent(getActivity(), WeiDianItemDetails.class);
                        intent.putExtra("id", allitem.get(i).getItem_id());
                        startActivity(intent);
                        break;
                    case "4":
                        intent = new Intent(getActivity(), MallDetails.class);
                        intent.putExtra("id", allitem.get(i).getItem_id());
                        startActivity(intent);
                        break;
                }
            }
        });

        lazyLoad();
    }

    @Override
    protected void lazyLoad() {

        // The request is skipped until views exist and the page is shown, and again after each
        // success until a listener clears mHasLoadedOnce.
        if (!isPrepared || !isVisible || mHasLoadedOnce) { // isVisible 来自 BaseFragmentVisibleHint
            Log.v("请求--", "lazy 精平区return");
            return;
        } else {
            Log.v("请求--", "lazy 精平区请求成功");
        }

        Log.v("xhx", "次数+1");

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("now_city_id", AppContext.getInstance().getLocationBean().getCityid()); // 当前城市
        map.put("lat", AppContext.getInstance().getLocationBean().getLatitude());// 纬度
        map.put("long", AppContext.getInstance().getLocationBean().getLongitude());// 经度

        if (isLogined()) {
            map.put("user_id", AppContext.getInstance().getAccount().getUid()); // 用户id
        }
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords); // 标题搜索关键字
        }
        // An empty own_type selects keyword search and a non-empty one essence mode; the mode is
        // stored here so the response handler and load-more can read it.
        if (TextUtils.isEmpty(own_type)) {
            search_type = "2";
            map.put("own_type", ""); // 自营非自营
            map.put("search_type", search_type); // 2 标题店名搜索
        } else {
            search_type = "1";
            map.put("own_type", own_type); // 自营非自营
            map.put("search_type", "1"); // 1 精华区 2 标题店名搜索
        }
        map.put("module_type", module_type); // 模块类型
        if (!TextUtils.isEmpty(cid)) {
            map.put("c_id", cid); // 分类ID
        } else {
            map.put("c_id", ""); // 分类ID
        }
        // select_type carries the same value as module_type.
        map.put("select_type", module_type); // 模块类型
        // Page 2, for example, is sent as {"pagenumber":"2","pagesize":"10"}, with both values as
        // strings.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber", page + "");
            jsonObject.put("pagesize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", jsonObject.toString());
        Log.i("search--xhx_params", map.toString());

        ApiDataRepository.getInstance().getselect(map, new ApiNetResponse<List<AllProductsBean>>(null) {
            @Override
            public void onSuccess(List<AllProductsBean> commonOrderListBeans) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                mHasLoadedOnce = true;

                // An empty essence result does not return here; it falls through so that the
                // short-page branch below moves to keyword search.
                if ((commonOrderListBeans == null || commonOrderListBeans.size() == 0)) {
                    Log.v("search--:", search_type + "--");
                    if ("2".equals(search_type)) {
                        // On page 1 the toast shows only if the empty view is already visible; the
                        // list is then cleared and the empty view shown. On later pages there is
                        // only a toast.
                        if (page == 1) {
                            if (no.getVisibility() == View.VISIBLE) {
                                toast("暂无更多数据");
                            }
                            setmyVisibilitys(false);
                        } else {
                            toast("暂无数据");
                        }
                        return;
                    }
                }
                Log.v("search--null", search_type + "_____kong");
                if (page == 1) {
                    setmyVisibilitys(true);
                    // The list is always cleared on a first page, so keyword results that follow
                    // an empty essence first page replace the old rows instead of adding to them.
                    allitem.clear();
                    adapter.notifyDataSetChanged();
                }

                if (search_type != null && search_type.equals("1")) { //1 精华区
                    // More than nine rows counts as a full page of ten, so essence paging goes on:
                    // 10 rows are appended and page goes from 1 to 2. With 0 to 9 rows, any rows
                    // are added directly, page is reset to 1 and keyword page 1 is fetched.
                    if (commonOrderListBeans != null && commonOrderListBeans.size() > 9) {
                        setUI(commonOrderListBeans);
                        page++;
                    } else {
                        isKeyDict = true;
                        if (commonOrderListBeans != null && commonOrderListBeans.size() > 0) {
                            isDictDate = true;
                            allitem.addAll(commonOrderListBeans);
                            adapter.notifyDataSetChanged();
                        }
                        page = 1;
                        getKeyData();
                    }
                } else {
                    if (commonOrderListBeans != null) {
                        setUI(commonOrderListBeans);
                    }
                    page++;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors only stop the refresh and load-more spinners; page stays as it was, so
                // the same page is asked for again on the next attempt.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Sends the same request as lazyLoad but always with search_type 2, keeping own_type when it
     * is set; unlike lazyLoad it has no visibility or mHasLoadedOnce guard.
     */
    private void getKeyData() {
        Log.v("xhx", "次数+1");
        ArrayMap<String, String> map = new ArrayMap<>();

        map.put("now_city_id", AppContext.getInstance().getLocationBean().getCityid()); // 当前城市
        map.put("lat", AppContext.getInstance().getLocationBean().getLatitude());// 纬度
        map.put("long", AppContext.getInstance().getLocationBean().getLongitude());// 经度

        if (isLogined()) {
            map.put("user_id", AppContext.getInstance().getAccount().getUid()); // 用户id
        }
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords); // 标题搜索关键字
        }
        if (TextUtils.isEmpty(own_type)) {
            map.put("own_type", ""); // 自营非自营
            map.put("search_type", "2"); // 2 标题店名搜索
            search_type = "2"; // 标题店名搜索
        } else {
            map.put("own_type", own_type); // 自营非自营
            map.put("search_type", "2"); // 2 标题店名搜索
            search_type = "2"; // 标题店名搜索
        }
        map.put("module_type", module_type); // 模块类型
        if (!TextUtils.isEmpty(cid)) {
            map.put("c_id", cid); // 分类ID
        } else {
            map.put("c_id", ""); // 分类ID
        }
        map.put("select_type", module_type); // 模块类型
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber", page + "");
            jsonObject.put("pagesize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", jsonObject.toString());
        Log.i("xhx_params", map.toString());

        ApiDataRepository.getInstance().getselect(map, new ApiNetResponse<List<AllProductsBean>>(null) {
            @Override
            public void onSuccess(List<AllProductsBean> commonOrderListBeans) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                mHasLoadedOnce = true;

                // For an empty first keyword page: with nothing in the list the empty view is
                // shown; if essence rows were just added they are kept and isDictDate is cleared;
                // otherwise there is only a toast.
                if (commonOrderListBeans == null || commonOrderListBeans.size() == 0) {
                    if (page == 1) {
                        if (no.getVisibility() == View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        if (allitem.size() == 0) {
                            setmyVisibilitys(false);
                        } else if (isDictDate) {
                            adapter.notifyDataSetChanged();
                            isDictDate = false;
                        } else {
                            toast("暂无数据");
                        }

                        return;
                    } else {
                        toast("暂无数据");
                        return;
                    }
                }


                // Unlike lazyLoad, page 1 here does not clear the list, so rows added by the
                // preceding essence request stay ahead of the keyword rows.
                if (page == 1) {
                    setmyVisibilitys(true);
                }

                if (commonOrderListBeans != null) {
                    setUI(commonOrderListBeans);
                }
                // Reached only with a non-empty page, because empty results return above.
                page++;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });

    }


    // 切换到搜索页的指定标签页
    private void toFragment(final int index) {
        final SearchList activity = (SearchList) getActivity();
        activity.setFragment2Fragment(new SearchList.Fragment2Fragment() {
            @Override
            public void gotoFragment(ViewPager viewPager) {
                viewPager.setCurrentItem(index);
            }
        });
        activity.forSkip();
    }

    /**
     * 追加数据并刷新列表
     */
    private void setUI(List<AllProductsBean> commonOrderListBeans) {
        // Empty input together with an empty list shows the empty view. Otherwise the rows are
        // appended, and once isKeyDict is set the combined list goes through
        // AllUtils.repeatListWayOne before the adapter refresh.
        if (commonOrderListBeans.size() <= 0 && allitem.size() <= 0) { // 暂无更多数据
            setmyVisibilitys(false);
        } else {
            allitem.addAll(commonOrderListBeans);
            if (isKeyDict) {
                AllUtils.repeatListWayOne(allitem);
            }

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 有数据时显示列表，否则清空列表并显示空页面
     */
    private void setmyVisibilitys(boolean has) {
        // Hiding the list also clears allitem, so any caller that shows the empty view discards
        // the rows already loaded.
        if (has) {
            refreshLayout.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            allitem.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the list that the adapter reads when the fragment is destroyed.
        if (allitem != null) {
            allitem.clear();
        }
    }
}
