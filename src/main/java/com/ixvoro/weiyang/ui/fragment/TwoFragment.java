/*
 * Shows a paged list of group items, filtered by category and sort order, for the location held in
 * the app-wide location bean. initData wires up the refresh layout, the list adapter and the empty
 * view. It then shows the first page cached under the ACache key "tuangou", applies the cached
 * header color, and calls getData for listings and getDeac for the filter options. getData sends
 * the filters and the page number, appends results to the allitem list that the adapter shares,
 * and advances page; every reload sets page to 1 first. Picking a city stores it in the greenDAO
 * location table, resolves a city id through getCsId and posts RxNotice type 6, which succeed
 * handles by reloading from page 1.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.greendao.DBManager;
import com.ixvoro.weiyang.greendao.bean.LocationBean;
import com.ixvoro.weiyang.greendao.bean.LocationBeanDao;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.City;
import com.ixvoro.weiyang.ui.GroupItem;
import com.ixvoro.weiyang.ui.Search;
import com.ixvoro.weiyang.ui.adapter.TuanGouAdapter;
import com.ixvoro.weiyang.ui.bean.GroupBean;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;
import com.ixvoro.weiyang.ui.bean.ThemeBean;
import com.ixvoro.weiyang.ui.pop.ClassificationPop;
import com.ixvoro.weiyang.ui.pop.PositionPop;
import com.ixvoro.weiyang.ui.pop.SortPop;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.utils.acache.ACache;
import com.ixvoro.weiyang.view.NoDataView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TwoFragment extends BaseFragment implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private ListView listview;
    /**
     * The same list instance is handed to TuanGouAdapter, so it is only changed in place (clear,
     * addAll) and followed by notifyDataSetChanged; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List<GroupBean> allitem = new ArrayList<>();
    private NoDataView no;
    private TuanGouAdapter adapter;
    private RelativeLayout topview;
    /**
     * The next page number to request. It starts at 1, grows by one after each non-empty response,
     * and is set back to 1 before any reload so that the next success clears allitem.
     */
    private int page = 1;
    /**
     * Incremented by every getData call so that a success callback can tell whether a newer
     * request has started since it was sent.
     */
    private int requestSeq;
    /**
     * Empty strings for cat_id and cat_pid mean no category filter; the classification popup sets
     * or clears them.
     */
    private String cat_id = "";
    private String cat_pid = "";
    /**
     * Sent as the sort order until the user picks an option in the sort popup.
     */
    private String sort_id = "juli";
    private TextView fenleiTextView;
    private TextView weizhiTextView;
    private TextView paixuTextView;
    private ClassificationPop classificationPop;
    private PositionPop positionPop;
    private SortPop sortPop;
    private TextView dingweiTextView;
    /**
     * Null until getDeac's request succeeds; onClick ignores taps on the three filter views while
     * it is null.
     */
    private GroupCategorysBean groupCategorysBean = null;
    /**
     * Assigned in initData; setmyTheme and the success path of getData read or write it, so they
     * depend on initData having run first.
     */
    private ACache aCache;

    @Override
    public void succeed(Object tag) {
        super.succeed(tag);
        if (tag instanceof RxNotice) {
            RxNotice rxNotice = (RxNotice) tag;
            switch (rxNotice.mType) {
                // Type 6 is posted by getCityId once the new city id is stored; resetting page to
                // 1 makes the new city's results replace the old list.
                case 6:
                    // Shows the chosen city name, or a fixed fallback text when the name is empty.
                    dingweiTextView.setText(TextUtils.isEmpty(AppContext.getInstance().getLocationBean().getSetcity()) ? "失败" : AppContext.getInstance().getLocationBean().getSetcity());
                    page = 1;
                    getData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_two, null);
        topview = (RelativeLayout) view.findViewById(R.id.topview);
        // Pads the header by the status bar height so its content sits below the status bar.
        topview.setPadding(0, Eyes.getStatusBarHeight(getActivity()), 0, 0);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        listview = (ListView) view.findViewById(R.id.list_view);
        no = (NoDataView) view.findViewById(R.id.no);
        fenleiTextView = (TextView) view.findViewById(R.id.fenleiTextView);
        fenleiTextView.setOnClickListener(this);
        weizhiTextView = (TextView) view.findViewById(R.id.weizhiTextView);
        weizhiTextView.setOnClickListener(this);
        paixuTextView = (TextView) view.findViewById(R.id.paixuTextView);
        paixuTextView.setOnClickListener(this);
        view.findViewById(R.id.searchLinearLayout).setOnClickListener(this);
        view.findViewById(R.id.dingweiLinearLayout).setOnClickListener(this);
        dingweiTextView = (TextView) view.findViewById(R.id.dingweiTextView);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Retrying from the empty view restarts from the first page.
        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            @Override
            public void leftClick() {
                page = 1;
                getData();
            }

            @Override
            public void rightClick() {

            }
        });
        dingweiTextView.setText(TextUtils.isEmpty(AppContext.getInstance().getLocationBean().getSetcity()) ? "失败" : AppContext.getInstance().getLocationBean().getSetcity());
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getData();
            }
        });
        adapter = new TuanGouAdapter(getActivity(), allitem);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GroupItem.class);
                // The position indexes allitem directly because it is the list the adapter
                // displays.
                intent.putExtra("group_id", allitem.get(position).getGroup_id());
                startActivity(intent);
            }
        });
        aCache = ACache.get(getActivity());
        // The cached first page is shown at once, before the network answers; a parse failure is
        // printed and ignored, and the list stays empty until getData returns.
        String tuangou = aCache.getAsString("tuangou");
        if (!TextUtils.isEmpty(tuangou)) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<GroupBean>>() {
                }.getType();
                List<GroupBean> bannerBeans = gson.fromJson(tuangou, type);
                if (bannerBeans != null || bannerBeans.size() > 0) {
                    setUI(bannerBeans);
                } else {
                    setmyVisibilitys(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // setmyTheme must run after aCache is assigned above.
        setmyTheme();
        getData();
        getDeac();
    }

    private void setmyTheme() {
        // The cached ThemeBean JSON is stored under "color". Color.parseColor throws
        // IllegalArgumentException for an unknown color string; the catch below handles it and the
        // header keeps its default background.
        String color = aCache.getAsString("color");
        if (!TextUtils.isEmpty(color)) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<ThemeBean>() {
                }.getType();
                ThemeBean themeBean = gson.fromJson(color, type);
                if (themeBean.getFirst_color() != null) {
                    topview.setBackgroundColor(Color.parseColor(themeBean.getFirst_color()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the category, area and sort lists for the filter popups, using the current city id
     * and coordinates; groupCategorysBean is only set on success, so the popups stay unavailable
     * if this fails.
     */
    private void getDeac() {
        ArrayMap<String, Object> objectMap = new ArrayMap<String, Object>();
        objectMap.put("city_id", AppContext.getInstance().getLocationBean().getCityid());
        objectMap.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        objectMap.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        ApiDataRepository.getInstance().getGroupCategorys(objectMap, new ApiNetResponse<GroupCategorysBean>(null) {
            @Override
            public void onSuccess(GroupCategorysBean response) {
                groupCategorysBean = response;
            }
        });
    }

    /**
     * Builds the request from the filters, the city id and coordinates of the shared location
     * bean, and a "page" value that is itself a JSON string; for example page 2 sends
     * {"pagenumber":"2","pagesize":"30"}.
     */
    private void getData() {
        ArrayMap<String, Object> objectMap = new ArrayMap<String, Object>();
        objectMap.put("cat_id", cat_id);
        objectMap.put("cat_pid", cat_pid);
        objectMap.put("sort_id", sort_id);
        objectMap.put("now_city_id", AppContext.getInstance().getLocationBean().getCityid());
        objectMap.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        objectMap.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber", page + "");
            jsonObject.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        objectMap.put("page", jsonObject.toString());
        // The value is captured before the call so the callback can compare it with requestSeq
        // when the answer arrives.
        final int seq = ++requestSeq;
        ApiDataRepository.getInstance().getGroupList(objectMap, new ApiNetResponse<List<GroupBean>>(null) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onSuccess(List<GroupBean> response) {
                // Drops stale answers. For example, a refresh sends seq 3, then the user picks a
                // sort and seq 4 is sent; when 3's response arrives, 3 != 4 and it is ignored, so
                // only the latest filters reach the list.
                if (seq != requestSeq) {
                    return;
                }
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (response != null && response.size() != 0) {
                    // On the first page the list is shown, the response is cached for the next
                    // start, and the old items are cleared so the refreshed result replaces the
                    // list instead of appending to it.
                    if (page == 1) {
                        setmyVisibilitys(true);
                        aCache.put("tuangou", new Gson().toJson(response));
                        if (response.size() > 0) {
                            allitem.clear();
                        }
                    }
                    setUI(response);
                    // page only advances after a non-empty answer, so an empty load-more asks for
                    // the same page again next time.
                    page++;
                } else {
                    // An empty first page clears the list and shows the empty view; the toast
                    // appears only if the empty view was already visible, that is, on a repeated
                    // empty result.
                    if (page == 1) {
                        if (no.getVisibility() == View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        setmyVisibilitys(false);
                    } else {
                        toast("暂无数据");
                    }
                }
            }
        });
    }

    /**
     * Always appends; callers that replace the list clear allitem first.
     */
    private void setUI(List<GroupBean> data) {
        allitem.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fenleiTextView:
                if (groupCategorysBean == null) {
                    return;
                }
                // The popup is built once, from the groupCategorysBean present at the first tap,
                // and reused afterwards.
                if (classificationPop == null) {
                    classificationPop = new ClassificationPop(getContext(), groupCategorysBean.getCategory_list());
                    classificationPop.setItemListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int Position, int sortPosition, String data) {
                            classificationPop.dismiss();
                            // Empty data clears the category filter. Otherwise data is
                            // comma-separated and read by index, so "3,12,X" gives cat_pid 3,
                            // cat_id 12 and the label X.
                            if (TextUtils.isEmpty(data)) {
                                cat_id = "";
                                cat_pid = "";
                                fenleiTextView.setTextColor(getResources().getColor(R.color.black_66));
                                fenleiTextView.setText("全部分类");
                            } else {
                                List<String> strings = Arrays.asList(data.split(","));
                                cat_id = strings.get(1);
                                cat_pid = strings.get(0);
                                fenleiTextView.setTextColor(getResources().getColor(R.color.theme));
                                fenleiTextView.setText(strings.get(2));
                            }
                            // autoRefresh fires onRefresh, which sets page to 1 and calls getData
                            // with the new filter.
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                classificationPop.showPopupWindow(fenleiTextView);
                break;
            case R.id.weizhiTextView:
                if (groupCategorysBean == null) {
                    return;
                }
                if (positionPop == null) {
                    positionPop = new PositionPop(getContext(), groupCategorysBean.getArea_lists().getList());
                    positionPop.setItemListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int Position, int sortPosition, String data) {
                            // A selection in the area popup only dismisses it; the request filters
                            // stay unchanged.
                            positionPop.dismiss();
                        }
                    });
                }
                positionPop.showPopupWindow(weizhiTextView);
                break;
            case R.id.paixuTextView:
                if (groupCategorysBean == null) {
                    return;
                }
                if (sortPop == null) {
                    sortPop = new SortPop(getContext(), groupCategorysBean.getSort_list());
                    sortPop.setItemListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int Position, int sortPosition, String data) {
                            sortPop.dismiss();
                            // data is read as "sortId,label": index 0 becomes sort_id and index 1
                            // the label.
                            List<String> strings = Arrays.asList(data.split(","));
                            sort_id = strings.get(0);
                            paixuTextView.setTextColor(getResources().getColor(R.color.theme));
                            paixuTextView.setText(strings.get(1));
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                sortPop.showPopupWindow(paixuTextView);
                break;
            case R.id.searchLinearLayout:
                Intent search = new Intent(getActivity(), Search.class);
                search.putExtra("type", "group");
                startActivity(search);
                break;
            case R.id.dingweiLinearLayout:
                Intent intent = new Intent(getActivity(), City.class);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the city picker is handled.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            LocationBeanDao mylocationBeanDao = DBManager.getInstance(getActivity()).getWriteDaoSession().getLocationBeanDao();
            List<LocationBean> list = mylocationBeanDao.loadAll();
            LocationBean locationBean = new LocationBean();
            // The table is kept to one row. An existing first row is reused with the table
            // emptied, and only its chosen-city fields are overwritten, so its current city is
            // kept. With no row, a new bean gets both the chosen and the current city from the
            // extras.
            if (list != null && list.size() > 0) {
                mylocationBeanDao.deleteAll();
                locationBean = list.get(0);
                locationBean.setSetcity(bundle.getString("city"));
                locationBean.setSetcityCode(bundle.getString("id"));
            } else {
                locationBean.setSetcity(bundle.getString("city"));
                locationBean.setSetcityCode(bundle.getString("id"));
                locationBean.setCity(bundle.getString("city"));
                locationBean.setCityCode(bundle.getString("id"));
            }
            // insert returns the new row id; only a positive id updates the label and the app-wide
            // bean and starts the city id lookup.
            long l = mylocationBeanDao.insert(locationBean);
            if (l > 0) {
                dingweiTextView.setText(bundle.getString("city"));
                AppContext.getInstance().setLocationBean(locationBean);
                getCityId();
            } else {
                toast("数据异常");
            }
        }
    }

    /**
     * Maps the chosen city name to a city id through getCsId. On success it stores the id in the
     * shared bean and posts RxNotice(6), which succeed picks up to reload; on failure nothing
     * changes.
     */
    private void getCityId() {
        if (TextUtils.isEmpty(AppContext.getInstance().getLocationBean().getSetcity())) {
            return;
        }
        ArrayMap<String, Object> objectMap = new ArrayMap<String, Object>();
        objectMap.put("city_name", AppContext.getInstance().getLocationBean().getSetcity());
        ApiDataRepository.getInstance().getCsId(objectMap, new ApiNetResponse<String>(null) {
            @Override
            public void onSuccess(String response) {
                AppContext.getInstance().getLocationBean().setCityid(response);
                RxBus.getInstance().post(new RxNotice(6));
            }
        });
    }

    /**
     * true shows the list and hides the empty view. false also clears allitem and refreshes the
     * adapter, so no stale rows remain behind the empty view.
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
        // Clears the shared list and detaches the adapter from the ListView when the fragment is
        // destroyed.
        allitem.clear();
        listview.setAdapter(null);
    }
}
