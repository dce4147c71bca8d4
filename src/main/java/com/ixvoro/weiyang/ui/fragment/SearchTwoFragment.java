/*
 * Shows one search's results as a pull-to-refresh, load-more product list, and swaps in a no-data
 * view when nothing is found. Requests start in lazyLoad, which runs only once the fragment is
 * prepared, visible and not yet loaded, and which picks search_type from own_type: "1" when
 * own_type is given, "2" otherwise. A type "1" search pages through results until a page comes
 * back with fewer than 10 items. Then getKeyData continues with type "2" from page 1 and appends
 * to the same list. The page counter, search_type and the flags are shared by both request paths
 * and by the refresh, load-more and retry listeners.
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

/**
 * 搜索
 */
public class SearchTwoFragment extends BaseFragmentVisibleHint {
    /**
     * Backing list shared with the adapter; every change to it is followed by notifyDataSetChanged
     * so the ListView stays in step.
     */
    private List<AllProductsBean> allitem = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page number to request; both request paths advance it only after appending a page, and
     * refresh, retry and the switch to getKeyData reset it to 1.
     */
    private int page = 1;//首页
    private ListView listview;
    private NoDataView no;
    private AllProductsAdapter adapter;
    private String own_type;
    private Intent intent;
    private String module_type;
    private String keywords;
    /**
     * isPrepared is set once initData runs; mHasLoadedOnce blocks repeat lazyLoad calls until a
     * listener clears it; isKeyDict marks that the type "1" phase has ended; isDictDate records
     * that the last short type "1" page added items, so an empty first getKeyData page is not
     * reported as no data.
     */
    private boolean isPrepared, mHasLoadedOnce, isKeyDict, isDictDate;
    /**
     * search_type stays null until the first lazyLoad request is built, and once getKeyData has
     * run it is "2".
     */
    private String cid, search_type, select_type;

    public static SearchTwoFragment newInstance(String keywords, String module_type, String own_type, String cid, String select_type) {
        SearchTwoFragment mSearch = new SearchTwoFragment();
        Bundle bundle = new Bundle();
        // Keywords travel under the "type" key, which initData reads back into keywords.
        bundle.putString("type", keywords);
        bundle.putString("module_type", module_type);
        bundle.putString("own_type", own_type);
        bundle.putString("cid", cid);
        bundle.putString("select_type", select_type);
        mSearch.setArguments(bundle);
        return mSearch;
    }

    /**
     * Omits select_type, so initData falls back to module_type for it.
     */
    public static SearchTwoFragment newInstance(String keywords, String module_type, String own_type, String cid) {
        SearchTwoFragment mSearch = new SearchTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", keywords);
        bundle.putString("module_type", module_type);
        bundle.putString("own_type", own_type);
        bundle.putString("cid", cid);
        mSearch.setArguments(bundle);
        return mSearch;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_products, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        listview = (ListView) view.findViewById(R.id.list_view);
        no = (NoDataView) view.findViewById(R.id.no);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        isPrepared = true;
        if (getArguments() != null) {
            keywords = getArguments().getString("type");
            module_type = getArguments().getString("module_type");
            own_type = getArguments().getString("own_type");
            cid = getArguments().getString("cid");
            // The default applies when select_type was never put or was put as null, as with the
            // four-argument newInstance.
            select_type = getArguments().getString("select_type", module_type);
        }
//点击无数据页 重新请求数据
        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            @Override
            public void leftClick() {
                // Retrying from the no-data view restarts at page 1 and clears the loaded flag,
                // because lazyLoad would otherwise return without sending a request.
                page = 1;
                mHasLoadedOnce = false;
                lazyLoad();
            }

            @Override
            public void rightClick() {

            }
        });
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more follows the current phase: lazyLoad for the own_type search,
                // getKeyData once search_type is "2". Since getKeyData always sets "2", load-more
                // never goes back to lazyLoad after the switch.
                mHasLoadedOnce = false;
                if (search_type.equals("1")) {
                    lazyLoad();
                } else {
                    getKeyData();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always re-enters lazyLoad at page 1, which recomputes search_type from
                // own_type and so restarts the own_type phase.
                page = 1;
                mHasLoadedOnce = false;
                lazyLoad();
            }
        });
//初始化 listview
        adapter = new AllProductsAdapter(getActivity(), allitem);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
                // Each item's sel_type picks the detail screen; values other than "1" to "4" do
                // nothing on click.
                switch (allitem.get(position).getSel_type()) {
                    case "1":
                        // For type "1", a code of "0" shows the item's own message instead of
                        // opening it, and status "2" with num "0" counts as sold out; the
                        // literal-first equals calls let null fields fall through to opening the
                        // detail.
                        if ("0".equals(allitem.get(position).getCode())) {
                            toast(allitem.get(position).getCw_msg());
                        } else if ("2".equals(allitem.get(position).getStatus()) && "0".equals(allitem.get(position).getNum())) {
                            toast("已售罄");
                        } else {
                            intent = new Intent(getActivity(), BoutiqueDetail.class);
                            intent.putExtra("item_id", allitem.get(position).getItem_id());
                            startActivity(intent);
                        }
                        break;
                    case "2":
                        // Group items pass item_id under "group_id", while types "3" and "4" pass
                        // it under "id".
                        intent = new Intent(getActivity(), GroupItem.class);
                        intent.putExtra("group_id", allitem.get(position).getItem_id());
                        startActivity(intent);
                        break;
                    case "3":
                        intent = new Intent(getActivity(), WeiDianItemDetails.class);
                        intent.putExtra("id", allitem.get(position).getItem_id());
                        startActivity(intent);
                        break;
                    case "4":
                        intent = new Intent(getActivity(), MallDetails.class);
                        intent.putExtra("id", allitem.get(position).getItem_id());
                        startActivity(intent);
                        break;
                }
            }
        });
        // First attempt; it sends nothing unless the inherited isVisible is already true.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Lets one request through per load cycle: each caller clears mHasLoadedOnce first, and a
        // successful response sets it again.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            Log.v("请求--", "lazy团购return");
            return;
        }
        Log.v("请求--", "lazy团购请求成功");
        Log.v("search--", "次数+1");
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        // Location fields come from the shared AppContext; user_id is added only for a logged-in
        // user.
        map.put("now_city_id", AppContext.getInstance().getLocationBean().getCityid());
        map.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        map.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        if (isLogined()) {
            map.put("user_id", AppContext.getInstance().getAccount().getUid());
        }
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }
        // The chosen search_type is kept in the field so onSuccess and load-more know which phase
        // sent this request.
        if (TextUtils.isEmpty(own_type)) {
            search_type = "2";
            map.put("own_type", "");
            map.put("search_type", search_type);
        } else {
            search_type = "1";
            map.put("own_type", own_type);
            map.put("search_type", "1");
        }
        map.put("module_type", module_type);
        // c_id and own_type are sent as empty strings rather than left out.
        if (!TextUtils.isEmpty(cid)) {
            map.put("c_id", cid);
        } else {
            map.put("c_id", "");
        }
        map.put("select_type", select_type);
        // Paging goes as a JSON string such as {"pagenumber":"2","pagesize":"10"} inside the
        // "page" parameter; the page size of 10 is why the success path treats more than 9 items
        // as a full page.
        JSONObject jo = new JSONObject();
        try {
            jo.put("pagenumber", page + "");
            jo.put("pagesize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", jo.toString());
        Log.i("search--xhx_params", map.toString());
        ApiDataRepository.getInstance().getselect(map, new ApiNetResponse<List<AllProductsBean>>(null) {
            @Override
            public void onSuccess(final List<AllProductsBean> data) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                mHasLoadedOnce = true;
                Log.v("search--:", search_type + "--");
                // Non-empty data goes on. Empty data stops here only for type "2", showing the
                // no-data view on page 1 or a toast on later pages; empty type "1" data falls
                // through to the short-page branch, which hands over to getKeyData.
                if (null != data && data.size() != 0) {
                    Log.v("search--:", "热搜--");
                } else if ("2".equals(search_type)) {
                    if (page == 1) {
                        // An already visible no-data view means an earlier attempt also found
                        // nothing, so a toast is shown as well.
                        if (no.getVisibility() == View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        setmyVisibilitys(false);
                    } else {
                        toast("暂无数据");
                    }
                    return;
                }

                if (page == 1) {
                    setmyVisibilitys(true);
                    // The old list is always cleared on page 1.
                    allitem.clear();
                    adapter.notifyDataSetChanged();
                }

                if (search_type != null && search_type.equals("1")) {
                    // Example: if page 2 returns 10 items, they are appended and page becomes 3;
                    // if it returns 4, those 4 are added and getKeyData starts at page 1.
                    if (data != null && data.size() > 9) {
                        setUI(data);
                        page++;
                    } else {
                        // A short page (fewer than 10 items) ends the own_type search. Its items
                        // go straight into allitem and are shown, and paging
                        // restarts at 1 for the broader search_type "2" request in getKeyData.
                        // isKeyDict makes every later setUI pass the merged list through
                        // AllUtils.repeatListWayOne.
                        isKeyDict = true;
                        if (data != null && data.size() > 0) {
                            isDictDate = true;
                            allitem.addAll(data);
                            adapter.notifyDataSetChanged();
                        }
                        page = 1;
                        getKeyData();
                    }
                } else {
                    if (data != null) {
                        setUI(data);
                    }
                    page++;
                }
            }

            @Override
            public void onError(Throwable appException) {
                super.onError(appException);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Sends the same parameters as lazyLoad but forces search_type to "2" whatever own_type holds,
     * still passing own_type when set. It is the second phase after a short own_type page and
     * serves every load-more once search_type is "2".
     */
    private void getKeyData() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("now_city_id", AppContext.getInstance().getLocationBean().getCityid());
        map.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        map.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        if (isLogined()) {
            map.put("user_id", AppContext.getInstance().getAccount().getUid());
        }
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }
        if (TextUtils.isEmpty(own_type)) {
            map.put("own_type", "");
            map.put("search_type", "2");
            search_type = "2";
        } else {
            map.put("own_type", own_type);
            map.put("search_type", "2");
            search_type = "2";
        }
        map.put("module_type", module_type);
        if (!TextUtils.isEmpty(cid)) {
            map.put("c_id", cid);
        } else {
            map.put("c_id", "");
        }
        map.put("select_type", select_type);
        JSONObject jo = new JSONObject();
        try {
            jo.put("pagenumber", page + "");
            jo.put("pagesize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", jo.toString());
        Log.i("xhx_params", map.toString());
        ApiDataRepository.getInstance().getselect(map, new ApiNetResponse<List<AllProductsBean>>(null) {
            @Override
            public void onSuccess(final List<AllProductsBean> data) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                mHasLoadedOnce = true;
                // On an empty page 1: with nothing listed, the no-data view appears; with items
                // left from the last own_type page (isDictDate), they stay shown without a toast
                // and the flag is cleared; otherwise a toast reports no data.
                if (null == data || data.size() == 0) {
                    if (page == 1) {
                        if (no.getVisibility() == View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        if (allitem.size() == 0) {
                            setmyVisibilitys(false);
                        } else {
                            if (isDictDate) {
                                adapter.notifyDataSetChanged();
                                isDictDate = false;
                            } else {
                                toast("暂无数据");
                            }
                        }
                    } else {
                        toast("暂无数据");
                    }

                    return;
                }


                // Unlike lazyLoad, page 1 here does not clear allitem, so second-phase results are
                // appended after the own_type items.
                if (page == 1) {
                    setmyVisibilitys(true);
                }
                if (data != null) {
                    setUI(data);
                }
                page++;
            }

            @Override
            public void onError(Throwable appException) {
                super.onError(appException);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Appends a page to allitem; the no-data view is shown only when both this page and the
     * existing list are empty. The adapter is refreshed in every case.
     */
    private void setUI(List<AllProductsBean> data) {
        if (data.size() <= 0 && allitem.size() <= 0) {
            setmyVisibilitys(false);
        } else {
            allitem.addAll(data);
            if (isKeyDict) {
                AllUtils.repeatListWayOne(allitem);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * true shows the list and hides the no-data view; false also empties allitem, so a later page
     * 1 starts from nothing.
     */
    private void setmyVisibilitys(boolean b) {

        if (b) {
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
        // Drops the held items when the fragment is destroyed.
        if (allitem != null) {
            allitem.clear();
        }
    }

    /**
     * 去跳转fragment
     */
    private void toFragment(final int position2) {
        // Requires the host activity to be SearchList, otherwise the cast throws.
        SearchList searchList = (SearchList) getActivity();
        // The callback is registered before forSkip runs, and moves the pager it receives to
        // position2.
        searchList.setFragment2Fragment(new SearchList.Fragment2Fragment() {
            @Override
            public void gotoFragment(ViewPager pager) {
                pager.setCurrentItem(position2);
            }
        });
        searchList.forSkip();
    }
}
