/*
 * Shows a paged product search list that draws on three module types in turn, "3", then "1", then
 * "2", moving to the next one whenever a page holds fewer than ten items. getCidData and
 * getKeyData build almost the same location, keyword and category request. They share the page
 * counter, module_type, search_type and the list allitem, and each success handler picks the next
 * request, so one load can chain several calls. lazyLoad starts a chain only after initData has
 * run, while the fragment is visible and nothing has loaded since the last reset. Pull-to-refresh
 * and the empty view's retry restart at module "3", page 1, and tapping a row opens a detail
 * screen chosen by its sel_type.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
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
 * Uses the isVisible flag and lazyLoad hook inherited from BaseFragmentVisibleHint; initData
 * expects the views that initView looked up to be set.
 */
public class AllSearchFragment extends BaseFragmentVisibleHint {

    /**
     * 模块编号
     */
    private String module_type;
    /**
     * 自营编号
     */
    private String own_type;
    /**
     * 分页
     */
    private int page = 1;
    /**
     * 集合
     */
    private List<AllProductsBean> allitem = new ArrayList<>();
    /**
     * 适配器
     */
    private AllProductsAdapter adapter;

    /**
     * Reused for every detail screen that a row tap launches; it only lives long enough to be
     * passed to startActivity.
     */
    private Intent intent;
    private SmartRefreshLayout refreshLayout;
    private String keywords;
    private NoDataView no;
    private ListView listview;
    /**
     * Set to "1" when the last getCidData ran with a non-empty own_type, and to "2" otherwise and
     * after every getKeyData; onLoadmore reads it to choose which request serves the next page.
     */
    private String search_type;
    /**
     * True once a short page's items were appended straight to allitem without a redraw; the final
     * empty module "2" response uses it to dedupe, show and redraw those carried items, then
     * clears it.
     */
    private boolean isDictDate;
    /**
     * Set when module "3" returned fewer than ten items; from then on setUI removes duplicates
     * from the whole list after each append.
     */
    private boolean isKeyDict;
    private String cid;
    /**
     * Set in initData so that lazyLoad cannot fire before the views, listeners and adapter exist.
     */
    private boolean isPrepared;
    /**
     * Blocks repeat loads: each successful response sets it, and refresh, retry and load-more
     * clear it so lazyLoad can run again.
     */
    private boolean mHasLoadedOnce;

    /**
     * The "type" argument is read back in initData as the search keywords. Null or empty values
     * are allowed: the request then omits keywords and sends an empty own_type or c_id.
     */
    public static AllSearchFragment newInstance(String type, String module_type,
                                                String own_type,
                                                String cid) {
        AllSearchFragment fragment = new AllSearchFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("module_type", module_type);
        args.putString("own_type", own_type);
        args.putString("cid", cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {
        // The refresh layout, list and no-data view found here are later toggled by
        // setmyVisibilitys so that only one of the list or the no-data view shows at a time.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_products, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        listview = (ListView) view.findViewById(R.id.list_view);
        no = (NoDataView) view.findViewById(R.id.no);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Set before the listeners and the lazyLoad call at the end of this method, so that call
        // is not rejected for lack of preparation.
        isPrepared = true;
        /**
         * 获取模块
         */
        if (getArguments() != null) {
            keywords = getArguments().getString("type");
            module_type = getArguments().getString("module_type");
            own_type = getArguments().getString("own_type");
            cid = getArguments().getString("cid");
        }
        /**
         * 重新加载
         */
        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            @Override
            public void leftClick() {
                // Retry rebuilds from scratch: page 1, module "3", the load guard cleared and the
                // list emptied, so the chain runs again from its first module.
                page = 1;
                module_type = "3";
                mHasLoadedOnce = false;
                if (allitem != null && allitem.size() > 0) {
                    allitem.clear();
                }
                lazyLoad();
            }

            @Override
            public void rightClick() {
            }
        });
/**
 * 刷新加载
 */
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mHasLoadedOnce = false;
                // Load-more goes through lazyLoad, and so getCidData, only while search_type is
                // "1", which getCidData sets only for a non-empty own_type; otherwise getKeyData
                // serves the next page. Both read the current module_type and page, so paging
                // continues in the module where the last chain stopped.
                if (search_type.equals("1")) {
                    lazyLoad();
                } else {
                    getKeyData(module_type);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh resets paging to module "3", page 1 and empties the list before
                // reloading; the redraw happens only when there was something to clear.
                page = 1;
                mHasLoadedOnce = false;
                module_type = "3";
                if (allitem != null && allitem.size() > 0) {
                    allitem.clear();
                    adapter.notifyDataSetChanged();
                }
                lazyLoad();
            }
        });
        // The handlers in this class change allitem and then call notifyDataSetChanged on this
        // adapter.
        adapter = new AllProductsAdapter(getActivity(), allitem);
        listview.setAdapter(adapter);// 设置适配器
        /**
         * 获取选项
         */
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps are routed by sel_type: "1" product, "2" group buy, "3" WeiDian item
                // and "4" mall. Any other value does nothing.
                switch (allitem.get(position).getSel_type()) {
                    /**
                     * 商品详情
                     */
                    case "1":
                        /**
                         * 商品失效了
                         */
                        if ("0".equals(allitem.get(position).getCode())) {
                            toast(allitem.get(position).getCw_msg());
                            return;
                        }
                        /**
                         * 已售罄
                         */
                        if ("2".equals(allitem.get(position).getStatus()) && "0".equals(allitem.get(position).getNum())) {
                            toast("已售罄");
                        } else {
                            intent = new Intent(getActivity(), BoutiqueDetail.class);
                            intent.putExtra("item_id", allitem.get(position).getItem_id());
                            startActivity(intent);
                        }
                        break;
                    /**
                     * 拼团详情
                     */
                    case "2":
                        intent = new Intent(getActivity(), GroupItem.class);
                        intent.putExtra("group_id", allitem.get(position).getItem_id());
                        startActivity(intent);
                        break;
                    /**
                     * 微店
                     */
                    case "3":
                        intent = new Intent(getActivity(), WeiDianItemDetails.class);
                        intent.putExtra("id", allitem.get(position).getItem_id());
                        startActivity(intent);
                        break;
                    /**
                     * 商家
                     */
                    case "4":
                        intent = new Intent(getActivity(), MallDetails.class);
                        intent.putExtra("id", allitem.get(position).getItem_id());
                        startActivity(intent);
                        break;
                }
            }
        });
        // The first load attempt; it passes lazyLoad only if the fragment is already visible at
        // this point.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // All three guards must pass: views prepared, fragment visible and no load since the last
        // reset.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            Log.v("请求--", "----------------- 全部return");
            return;
        } else {
            // The request reads the module_type field, so after a refresh it starts at "3", while
            // after load-more it is whatever module the last chain left.
            getCidData(module_type);
        }
    }

    /**
     * 设置UI
     */
    private void setUI(List<AllProductsBean> data) {
        // If both the new page and the current list are empty, the no-data view is shown.
        // Otherwise the list is shown.
        if (data.size() > 0 || allitem.size() > 0) {
            // New items are appended even when data is empty but allitem is not, so the redraw
            // below also shows items that earlier short pages added without a redraw.
            allitem.addAll(data);
            setmyVisibilitys(true);
            /**
             * 去重
             */
            if (isKeyDict) {
                // Deduplication runs over the whole list, carried items included, and only after
                // isKeyDict has been set.
                AllUtils.repeatListWayOne(allitem);
            }
        } else {
            // The false path of setmyVisibilitys also clears allitem, so nothing stale stays in
            // the adapter behind the no-data view.
            setmyVisibilitys(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示页面
     *
     * @param isTrue
     */
    private void setmyVisibilitys(boolean isTrue) {
        if (isTrue) {
            refreshLayout.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            // Hiding the list discards its contents, so any later load starts from an empty
            // allitem.
            allitem.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 分页获取数据
     */
    private void getCidData(final String moduleType) {
        Log.v("请求--", "----------------全部请求成功page=" + page);
        Log.v("请求--", "----------------全部请求成功moudletype=" + module_type);
        ArrayMap<String, String> objectObjectArrayMap = new ArrayMap<>();
        // City id and coordinates come from the app-wide location bean and are sent on every
        // request; user_id is added only for a logged-in user.
        objectObjectArrayMap.put("now_city_id", AppContext.getInstance().getLocationBean().getCityid());
        objectObjectArrayMap.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        objectObjectArrayMap.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        if (isLogined()) {
            objectObjectArrayMap.put("user_id", AppContext.getInstance().getAccount().getUid());
        }
        if (!TextUtils.isEmpty(keywords)) {
            objectObjectArrayMap.put("keywords", keywords);
        }
        // An empty own_type makes this a search_type "2" request; a non-empty one sends it with
        // search_type "1", which later sends short pages through getKeyData before the module
        // advances.
        if (TextUtils.isEmpty(own_type)) {
            search_type = "2";
            objectObjectArrayMap.put("own_type", "");
            objectObjectArrayMap.put("search_type", search_type);
        } else {
            search_type = "1";
            objectObjectArrayMap.put("own_type", own_type);
            objectObjectArrayMap.put("search_type", "1");
        }

        // The module sent is the module_type field.
        objectObjectArrayMap.put("module_type", module_type);
        if (!TextUtils.isEmpty(cid)) {
            objectObjectArrayMap.put("c_id", cid);
        } else {
            objectObjectArrayMap.put("c_id", "");
        }
        // Page size is fixed at 10, which is why the handlers treat more than nine items as a full
        // page. Page 2, for example, is sent as the string {"pagenumber":"2","pagesize":"10"}.
        JSONObject pageobj = new JSONObject();
        try {
            pageobj.put("pagenumber", page + "");
            pageobj.put("pagesize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        objectObjectArrayMap.put("page", pageobj.toString());
        Log.i("search--xhx_params", "" + objectObjectArrayMap.toString());
        ApiDataRepository.getInstance().getAllSelect(objectObjectArrayMap, new ApiNetResponse<List<AllProductsBean>>(null) {
            @Override
            public void onSuccess(List<AllProductsBean> data) {
                // Both spinners are stopped whichever gesture started the request, and the guard
                // is set so lazyLoad will not fire again until a reset.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                mHasLoadedOnce = true;
                Log.v("search--:", search_type + "--");
                /**
                 * 基础模块
                 */
                if ("3".equals(module_type)) {

                    if (data != null && data.size() > 0) {
                        /**
                         * 有自营类型时
                         */
                        if (search_type != null && search_type.equals("1")) {
                            // A full page (ten items) is shown at once and page advances, so the
                            // chain stops here and load-more fetches the next page of the same
                            // module.
                            if (data != null && data.size() > 9) {
                                setUI(data);
                                page++;
                            } else {
                                // A short page means this module is exhausted: its items are kept
                                // without a redraw and marked by isDictDate, page restarts at 1,
                                // and the same module is queried again through getKeyData.
                                isKeyDict = true;
                                if (data != null && data.size() > 0) {
                                    isDictDate = true;
                                    allitem.addAll(data);
                                }
                                page = 1;
                                getKeyData(module_type);
                            }

                        } else {
                            if (data != null && data.size() > 9) {
                                setUI(data);
                                page++;
                            } else {
                                // Without own_type the module advances instead. For example,
                                // module "3" returning 7 items appends them, switches to "1", page
                                // 1, and requests again.
                                if (data != null && data.size() > 0) {
                                    isDictDate = true;
                                    allitem.addAll(data);
                                }
                                page = 1;
                                module_type = "1";
                                getCidData(module_type);
                            }
                        }

                    } else {
                        // An empty module "3" page moves on exactly like a short one, minus the
                        // append.
                        if (search_type != null && search_type.equals("1")) {
                            page = 1;
                            module_type = "3";
                            getKeyData(module_type);
                        } else {
                            module_type = "1";
                            page = 1;
                            getCidData(module_type);
                        }

                    }

                } else if ("1".equals(module_type)) {
                    // Module "1" follows the same rules as "3", except that it advances to "2" and
                    // does not set isKeyDict.
                    if (data != null && data.size() > 0) {
                        if (search_type != null && search_type.equals("1")) {
                            if (data != null && data.size() > 9) {
                                setUI(data);
                                page++;
                            } else {
                                if (data != null && data.size() > 0) {
                                    isDictDate = true;
                                    allitem.addAll(data);
                                }
                                page = 1;
                                getKeyData(module_type);
                            }

                        } else {
                            if (data != null && data.size() > 9) {
                                setUI(data);
                                page++;
                            } else {
                                if (data != null && data.size() > 0) {
                                    isDictDate = true;
                                    allitem.addAll(data);
                                }
                                page = 1;
                                module_type = "2";
                                getCidData(module_type);
                            }
                        }

                    } else {
                        if (search_type != null && search_type.equals("1")) {
                            page = 1;
                            module_type = "1";
                            getKeyData(module_type);
                        } else {
                            module_type = "2";
                            page = 1;
                            getCidData(module_type);
                        }

                    }
                } else if ("2".equals(module_type)) {
                    // Module "2" is the last in the chain.
                    if (data != null && data.size() > 0) {
                        if (search_type != null && search_type.equals("1")) {
                            if (data != null && data.size() > 9) {
                                setUI(data);
                                page++;
                            } else {
                                if (data != null) {
                                    isDictDate = true;
                                    allitem.addAll(data);
                                }
                                page = 1;
                                getKeyData(module_type);
                            }

                        } else {
                            // Without own_type, any non-empty module "2" page is shown and page
                            // advances, however few items it has.
                            if (data != null && data.size() > 0) {
                                setUI(data);
                                page++;
                            } else {
                                if (page == 1) {
                                    if (allitem.size() == 0) {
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
                                    } else {
                                        toast("暂无数据");
                                    }
                                } else {
                                    toast("暂无数据");
                                }
                            }
                        }

                    } else {
                        // With own_type, an empty module "2" page is retried through getKeyData
                        // with search_type "2" before the chain ends.
                        if (search_type != null && search_type.equals("1")) {
                            page = 1;
                            module_type = "2";
                            getKeyData(module_type);
                        } else {
                            // End of the chain on page 1: an empty list shows the no-data view,
                            // while carried items are deduped and shown. For example, 7 items from
                            // module "3" followed by empty "1" and "2" end here with those 7
                            // displayed. On later pages an empty response only toasts that there
                            // is no more data.
                            if (page == 1) {
                                if (no.getVisibility() == View.VISIBLE) {
                                    toast("暂无更多数据");
                                }
                                if (allitem.size() == 0) {
                                    setmyVisibilitys(false);
                                } else if (isDictDate) {
                                    AllUtils.repeatListWayOne(allitem);
                                    setmyVisibilitys(true);
                                    adapter.notifyDataSetChanged();
                                    isDictDate = false;
                                } else {
                                    toast("暂无数据");
                                }
                            } else {
                                toast("暂无数据");
                            }
                        }

                    }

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
     * 查询
     */
    private void getKeyData(final String moduleType) {
        // Builds the same parameters as getCidData, plus select_type. It is reached from
        // getCidData's chain when own_type is set, or from load-more when search_type is "2".
        ArrayMap<String, String> objectObjectArrayMap = new ArrayMap<>();
        objectObjectArrayMap.put("now_city_id", AppContext.getInstance().getLocationBean().getCityid());
        objectObjectArrayMap.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        objectObjectArrayMap.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        if (isLogined()) {
            objectObjectArrayMap.put("user_id", AppContext.getInstance().getAccount().getUid());
        }
        if (!TextUtils.isEmpty(keywords)) {
            objectObjectArrayMap.put("keywords", keywords);
        }
        // Both branches send search_type "2" and store it, so the next load-more returns here
        // unless a later getCidData sets "1" again.
        if (TextUtils.isEmpty(own_type)) {
            objectObjectArrayMap.put("own_type", "");
            objectObjectArrayMap.put("search_type", "2");
            search_type = "2";
        } else {
            objectObjectArrayMap.put("own_type", own_type);
            objectObjectArrayMap.put("search_type", "2");
            search_type = "2";
        }

        objectObjectArrayMap.put("module_type", module_type);
        if (!TextUtils.isEmpty(cid)) {
            objectObjectArrayMap.put("c_id", cid);
        } else {
            objectObjectArrayMap.put("c_id", "");
        }


        // select_type repeats the current module_type.
        objectObjectArrayMap.put("select_type", module_type);

        JSONObject pageobj = new JSONObject();
        try {
            pageobj.put("pagenumber", page + "");
            pageobj.put("pagesize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        objectObjectArrayMap.put("page", pageobj.toString());
        Log.i("xhx_params", "" + objectObjectArrayMap.toString());
        ApiDataRepository.getInstance().getAllSelect(objectObjectArrayMap, new ApiNetResponse<List<AllProductsBean>>(null) {
            @Override
            public void onSuccess(List<AllProductsBean> data) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Unlike getCidData, this handler never calls itself. Short or empty pages hand
                // back to getCidData with the next module, which rebuilds search_type from
                // own_type. With own_type set, each module is therefore tried once per search
                // type: getCidData, then getKeyData, before moving on.
                mHasLoadedOnce = true;
                /**
                 * 基础模块
                 */
                if ("3".equals(module_type)) {
                    if (data != null && data.size() > 0) {
                        if (data.size() > 9) {
                            setUI(data);
                            page++;
                        } else {
                            // A short module "3" page turns on deduplication for every later
                            // setUI, since both search types may return the same items.
                            isKeyDict = true;
                            if (data != null && data.size() > 0) {
                                isDictDate = true;
                                allitem.addAll(data);
                            }
                            page = 1;
                            module_type = "1";
                            getCidData(module_type);

                        }
                    } else {
                        page = 1;
                        module_type = "1";
                        getCidData(module_type);
                    }
                } else if ("1".equals(module_type)) {
                    if (data != null && data.size() > 0) {
                        if (data.size() > 9) {
                            setUI(data);
                            page++;
                        } else {
                            if (data != null) {
                                isDictDate = true;
                                allitem.addAll(data);
                            }
                            // A short module "1" page is carried over without a redraw, and the
                            // chain moves to module "2" at page 1.
                            page = 1;
                            module_type = "2";
                            getCidData(module_type);
                        }
                    } else {
                        page = 1;
                        module_type = "2";
                        getCidData(module_type);
                    }
                } else if ("2".equals(module_type)) {
                    // Any non-empty module "2" page is shown and page advances, so load-more keeps
                    // paging module "2".
                    if (data != null && data.size() > 0) {
                        setUI(data);
                        page++;
                    } else {
                        // Same end-of-chain handling as in getCidData: show the no-data view, or
                        // show the deduped carried items, or toast that nothing more was found.
                        if (page == 1) {
                            if (no.getVisibility() == View.VISIBLE) {
                                toast("暂无更多数据");
                            }
                            if (allitem.size() == 0) {
                                setmyVisibilitys(false);
                            } else if (isDictDate) {
                                AllUtils.repeatListWayOne(allitem);
                                setmyVisibilitys(true);
                                adapter.notifyDataSetChanged();
                                isDictDate = false;
                            } else {
                                toast("暂无数据");
                            }
                        } else {
                            toast("暂无数据");
                        }
                    }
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared list when the fragment is destroyed, so a late redraw finds no rows.
        if (allitem != null) {
            allitem.clear();
        }
    }

}
