/*
 * Loads a paged product search into a pull-to-refresh list and opens a detail screen for a tapped
 * item. When an own_type argument is set, lazyLoad first asks the select endpoint with search_type
 * "1". Once that phase returns fewer than ten items, it hands off to getKeyData, which always asks
 * with search_type "2" and appends more results. Without own_type, lazyLoad itself asks with
 * search_type "2". Both requests share the page counter, the allitem list behind the adapter and
 * the search_type field, which decides where a load-more goes. initData must run before any
 * request, since it builds the adapter and reads the arguments.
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

public class SearchOneFragmetn extends BaseFragmentVisibleHint {
    /**
     * The adapter is constructed with this list, and each change here is followed by
     * notifyDataSetChanged so the ListView shows it.
     */
    private List<AllProductsBean> allitem = new ArrayList<>();
    private ListView listview;
    private boolean isDictDate;
    private String own_type;
    private String module_type;
    private String keywords;
    private String cid;
    private Intent intent;
    /**
     * Gate for lazyLoad, set true after a successful response. Every refresh, load-more or retry
     * sets it back to false before calling lazyLoad, or the call would return without sending a
     * request.
     */
    private boolean mHasLoadedOnce;
    /**
     * Set in initData after the view is built. lazyLoad sends nothing before then, since it needs
     * refreshLayout, no and the adapter.
     */
    private boolean isPrepared;
    /**
     * Next 1-based page to request. It advances only after a page that adds items, and is reset to
     * 1 on refresh, on retry and when the search switches to getKeyData.
     */
    private int page = 1;
    private AllProductsAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    /**
     * "1" while lazyLoad is in phase one, "2" otherwise. It stays null until lazyLoad first builds
     * a request, and onLoadmore reads it to choose which method fetches the next page.
     */
    private String search_type;
    /**
     * Set when phase one hands off; from then on setUI passes the whole list through
     * AllUtils.repeatListWayOne after each append.
     */
    private boolean isKeyDict;

    /**
     * Stores the search arguments in the fragment's Bundle so they survive re-creation; "type"
     * carries the keywords that initData reads, and this overload also stores "select_type".
     */
    public static SearchOneFragmetn newInstance(String type, String type_id, String ownType, String c_id, String select_type) {
        SearchOneFragmetn fragmentSellerTwo = new SearchOneFragmetn();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("module_type", type_id);
        bundle.putString("own_type", ownType);
        bundle.putString("cid", c_id);
        bundle.putString("select_type", select_type);
        fragmentSellerTwo.setArguments(bundle);
        return fragmentSellerTwo;
    }

    /**
     * Same as the five-argument factory, without "select_type".
     */
    public static SearchOneFragmetn newInstance(String type, String type_id, String ownType, String c_id) {
        SearchOneFragmetn fragmentSellerTwo = new SearchOneFragmetn();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("module_type", type_id);
        bundle.putString("own_type", ownType);
        bundle.putString("cid", c_id);
        fragmentSellerTwo.setArguments(bundle);
        return fragmentSellerTwo;
    }

    @Override
    public View initView() {
        // Inflated with a null parent, so the inflater does not apply layout params from the root
        // of fragment_products.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_products, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        listview = (ListView) view.findViewById(R.id.list_view);
        no = (NoDataView) view.findViewById(R.id.no);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Marked ready here; the lazyLoad call at the end of this method is the first point that
        // can send a request.
        isPrepared = true;
        if (getArguments() != null) {
            keywords = getArguments().getString("type");
            module_type = getArguments().getString("module_type");
            own_type = getArguments().getString("own_type");
            cid = getArguments().getString("cid");
        }
        // The empty-state view's left button works as a retry: it restarts from page 1 and reopens
        // the gate so lazyLoad sends a fresh request.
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

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // lazyLoad ignores calls after a successful load, so the gate is reopened first;
                // getKeyData has no such check.
                mHasLoadedOnce = false;
                // Phase one keeps paging through lazyLoad. After the hand-off, or when no own_type
                // was given, getKeyData fetches the next page with search_type "2".
                if (search_type.equals("1")) {
                    lazyLoad();
                } else getKeyData();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh always restarts through lazyLoad, so a search that had moved
                // on to getKeyData begins again from phase one; the list is cleared when page 1
                // arrives, not here.
                page = 1;
                mHasLoadedOnce = false;

                lazyLoad();
            }
        });
        // The adapter wraps allitem itself, so later edits to the list only need
        // notifyDataSetChanged.
        adapter = new AllProductsAdapter(getActivity(), allitem);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//                跳转详情
                switch (allitem.get(position).getSel_type()) {
                    // sel_type chooses the detail screen. Type "1" is blocked when code is "0",
                    // which shows the item's cw_msg, or when status is "2" with num "0", which
                    // shows a sold-out toast.
                    case "1":
                        if ("0".equals(allitem.get(position).getCode())) {
                            toast(allitem.get(position).getCw_msg());
                            return;
                        } else if ("2".equals(allitem.get(position).getStatus()) && "0".equals(allitem.get(position).getNum())) {
                            toast("已售罄");
                            return;
                        } else {
                            intent = new Intent(getActivity(), BoutiqueDetail.class);
                            intent.putExtra("item_id", allitem.get(position).getItem_id());
                            startActivity(intent);
                        }
                        break;
                    // Group items pass item_id under the "group_id" extra, while types "3" and "4"
                    // pass it as "id".
                    case "2":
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
                    // Any other sel_type ignores the tap.
                    default:
                        break;

                }
            }
        });

        // First load attempt. If the fragment is not yet visible, lazyLoad returns and only a
        // later lazyLoad call sends the request.
        lazyLoad();
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        // Requires that the view is ready, that the inherited isVisible flag is set, and that
        // nothing has loaded since the last reset.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            Log.v("请求--", "lazy 商城请求成功");
            Log.v("search--", "次数+1");
            // Builds the same parameter set as getKeyData; this method differs only in choosing
            // search_type from own_type.
            ArrayMap map = new ArrayMap();
            map.put("now_city_id", AppContext.getInstance().getLocationBean().getCityid());
            map.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
            map.put("long", AppContext.getInstance().getLocationBean().getLongitude());
            if (isLogined()) {
                map.put("user_id", AppContext.getInstance().getAccount().getUid());
            }
            if (!TextUtils.isEmpty(keywords)) {
                map.put("keywords", keywords);
            }

            // An empty own_type skips phase one: search_type "2" is used here, and onLoadmore then
            // pages through getKeyData.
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
            // c_id is always sent, as an empty string when no cid was given.
            if (!TextUtils.isEmpty(cid)) {
                map.put("c_id", cid);
            } else {
                map.put("c_id", "");
            }
            // select_type is sent with the module_type value.
            map.put("select_type", module_type);
            // Paging travels as a JSON string in the "page" field, with the numbers as strings;
            // page 3 gives {"pagenumber":"3","pagesize":"10"}.
            JSONObject object = new JSONObject();
            try {
                object.put("pagenumber", page + "");
                object.put("pagesize", "10");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put("page", object.toString());
            Log.i("search--xhx_params", map.toString());
            ApiDataRepository.getInstance().getselect(map, new ApiNetResponse<List<AllProductsBean>>(null) {
                @Override
                public void onSuccess(List<AllProductsBean> beans) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    // Set before the results are handled, so the hand-off to getKeyData below
                    // starts with the gate already closed.
                    mHasLoadedOnce = true;

                    Log.v("search--:", search_type + "--");
                    // Non-empty results go on to the list code below. An empty result returns
                    // early only for search_type "2", so an empty phase-one page still reaches the
                    // hand-off.
                    if (beans != null && beans.size() != 0) {

                        Log.v("xhx_search--:", "栏目--");
                    } else if (("2").equals(search_type)) {
                        // On page 1, an empty result hides the list and shows the empty-state
                        // view, with an extra toast if that view was already up. On later pages it
                        // only toasts and keeps the items.
                        if (page == 1) {
                            if (no.getVisibility() == View.VISIBLE)
                                toast("暂无更多数据");

                            setmyVisibilitys(false);

                        } else {
                            toast("暂无数据");
                        }

                        return;

                    }

                    // The list is always cleared on a first page, so results that follow an empty
                    // first page replace the old items instead of adding to them.
                    if (page == 1) {
                        setmyVisibilitys(true);
                        allitem.clear();
                        adapter.notifyDataSetChanged();
                    }

                    // Phase one treats a page shorter than the page size of 10 as its last. With 4
                    // items on page 2, the 4 are added, page resets to 1 and getKeyData asks for
                    // page 1 of phase two.
                    if (search_type != null && search_type.equals("1")) {
                        if (beans == null || beans.size() < 10) {
                            isKeyDict = true;
                            // These items go in with an adapter refresh. isDictDate tells
                            // getKeyData to refresh the list if its own first page comes back
                            // empty.
                            if (beans != null && beans.size() > 0) {
                                isDictDate = true;
                                allitem.addAll(beans);
                                adapter.notifyDataSetChanged();
                            }
                            page = 1;
                            getKeyData();
                        } else {


                            // A full page of 10 stays in phase one, so the next load-more asks
                            // lazyLoad for the following page.
                            setUI(beans);
                            page++;
                        }
                    } else {

                        // beans is non-empty here, because an empty search_type "2" page returned
                        // above.
                        if (beans != null)
                            setUI(beans);
                        page++;
                    }


                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);

                    // On error the refresh and load-more indicators still stop, and page is left
                    // unchanged so the next attempt asks for the same page.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            });


        } else {
            Log.v("请求--", "lazy 商城return");


        }

    }

    /**
     * Phase two sends the same parameters as lazyLoad but always with search_type "2". It sets
     * search_type to "2" so later load-mores keep coming here, and it has no visibility or
     * loaded-once check.
     */
    private void getKeyData() {
        ArrayMap map = new ArrayMap();
        map.put("now_city_id", AppContext.getInstance().getLocationBean().getCityid());
        map.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        map.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        if (isLogined()) {
            map.put("user_id", AppContext.getInstance().getAccount().getUid());
        }
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }

        // Both branches send search_type "2"; they differ only in whether own_type is passed
        // through.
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
        map.put("select_type", module_type);
        JSONObject object = new JSONObject();
        try {
            object.put("pagenumber", page + "");
            object.put("pagesize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", object.toString());
        Log.i("xhx_params", map.toString() + "");
        ApiDataRepository.getInstance().getselect(map, new ApiNetResponse<List<AllProductsBean>>(null) {
            @Override
            public void onSuccess(List<AllProductsBean> beans) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Closing the gate keeps lazyLoad from re-sending phase one until a refresh or
                // retry reopens it.
                mHasLoadedOnce = true;


                if (beans != null && beans.size() != 0) {
                    // Unlike lazyLoad, page 1 here does not clear allitem, so phase-two results
                    // append to the items phase one left in the list.
                    if (page == 1) {
                        setmyVisibilitys(true);
                    }


                    if (beans != null)
                        setUI(beans);
                    page++;

                } else {
                    if (page == 1) {
                        if (no.getVisibility() == View.VISIBLE)
                            toast("暂无更多数据");
                        // An empty page 1 shows the empty-state view only if phase one left no
                        // items; otherwise the existing items stay visible.
                        if (allitem.size() == 0)
                            setmyVisibilitys(false);
                        else {
                            // An empty second phase can still leave items from the first phase.
                            // This refresh shows them once.
                            if (isDictDate) {
                                adapter.notifyDataSetChanged();
                                isDictDate = false;
                            } else
                                toast("暂无数据");
                        }
                    } else {
                        // An empty later page ends with a toast. page is not advanced, so another
                        // load-more asks for the same page.
                        toast("暂无数据");
                    }

                    return;

                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();


            }
        });

    }


    /**
     * Appends a page to allitem and refreshes the adapter. When both the page and the list are
     * empty, it switches to the empty-state view instead.
     */
    private void setUI(List<AllProductsBean> beans) {
        if (beans.size() <= 0 && allitem.size() <= 0) {
            setmyVisibilitys(false);

        } else {
            allitem.addAll(beans);
            if (isKeyDict) {
                AllUtils.repeatListWayOne(allitem);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * true shows the list and hides the empty-state view. false also clears allitem and refreshes
     * the adapter, so no items stay behind the empty-state view.
     */
    private void setmyVisibilitys(boolean is) {
        if (is) {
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
        // Drops the items when the fragment is destroyed.
        if (allitem != null)
            allitem.clear();
    }

    /**
     * 接口回调跳转Fragment
     */
    private void toFragment(final int index) {
        // Assumes the host activity is a SearchList; any other host fails this cast with a
        // ClassCastException.
        SearchList activity = (SearchList) getActivity();
        activity.setFragment2Fragment(new SearchList.Fragment2Fragment() {
            @Override
            public void gotoFragment(ViewPager mViewPag) {
                mViewPag.setCurrentItem(index);
            }
        });

        // The callback that moves the ViewPager to index is registered before forSkip is called on
        // the same activity.
        activity.forSkip();

    }
}
