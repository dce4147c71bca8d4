/*
 * Shows a paged list of stores for the user's chosen city, filtered by category and sort order,
 * and lets the user change city or open search. On start it shows the first page cached under
 * "weidian" in ACache, loads the filter options through getDeac, then fetches page 1 through
 * getData. The category and sort popups are built from that filter data; a pick stores the filter
 * ids and calls autoRefresh, whose onRefresh resets page and fetches again. A city picked in the
 * City screen is saved to the database and resolved to a city id; the resulting RxNotice(6)
 * reaches succeed, which reloads the list. The page counter and the allitem list are shared by all
 * of these paths.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ixvoro.weiyang.ui.Search;
import com.ixvoro.weiyang.ui.adapter.HomeWeiDianAdapter;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;
import com.ixvoro.weiyang.ui.bean.ThemeBean;
import com.ixvoro.weiyang.ui.bean.WeiDianBean;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The same list instance is handed to the adapter and is only changed in place by clear and
     * addAll, each followed by notifyDataSetChanged.
     */
    private List<WeiDianBean> allitem = new ArrayList<WeiDianBean>();
    private SmartRefreshLayout refreshLayout;
    private ListView listview;
    private NoDataView no;
    private HomeWeiDianAdapter adapter;
    /**
     * Next page to request, starting at 1. It is reset to 1 before a refresh and raised only after
     * a non-empty response, so an empty or failed load-more asks for the same page again.
     */
    private int page = 1;

    private RelativeLayout topview;
    private TextView fenleiTextView, weizhiTextView, dingweiTextView, paixuTextView;
    /**
     * Stays null until getDeac succeeds. The category and sort buttons return early while it is
     * null.
     */
    private GroupCategorysBean groupCategorysBean = null;

    private PositionPop positionPop;
    private ClassificationPop classificationPop;
    private SortPop sortPop;
    private ACache aCache;
    /**
     * Filter values sent with every list request. Empty strings are sent as they are when nothing
     * is picked.
     */
    private String cat_id = "", cat_pid = "", sort_id = "";
    private String store_type ="2";

    @Override
    public void succeed(Object o) {
        super.succeed(o);
        if (o instanceof RxNotice) {
            RxNotice ms = (RxNotice) o;
            switch (ms.mType) {
                case 6:
                    // A fixed fallback label is shown when no city has been chosen.
                    dingweiTextView.setText(TextUtils.isEmpty(AppContext.getInstance().getLocationBean().getSetcity()) ? "失败" : AppContext.getInstance().getLocationBean().getSetcity());
                    page = 1;
                    getData();
                    break;
            }
        }
    }

    @Override
    public View initView() {
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_three, null);
        topview = mView.findViewById(R.id.topview);
        //适配状态栏
        topview.setPadding(0, Eyes.getStatusBarHeight(getActivity()), 0, 0);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        listview = mView.findViewById(R.id.list_view);
        no = mView.findViewById(R.id.no);

        fenleiTextView = mView.findViewById(R.id.fenleiTextView);
        fenleiTextView.setOnClickListener(this);
        weizhiTextView = mView.findViewById(R.id.weizhiTextView);
        weizhiTextView.setOnClickListener(this);
        paixuTextView = mView.findViewById(R.id.paixuTextView);
        paixuTextView.setOnClickListener(this);
        mView.findViewById(R.id.searchLinearLayout).setOnClickListener(this);
        mView.findViewById(R.id.dingweiLinearLayout).setOnClickListener(this);
        dingweiTextView = mView.findViewById(R.id.dingweiTextView);
        return mView;
    }

    @Override
    public void initData() {
        super.initData();
        no.setOnNodataViewClickListener(new NoDataView.NodataViewClickListener() {
            @Override
            public void leftClick() {
                // The no-data view's left button retries from the first page.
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
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more keeps the current page, which getData raised after the last successful
                // load.
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        adapter = new HomeWeiDianAdapter(getActivity(), allitem);
        listview.setAdapter(adapter);

        aCache = ACache.get(getActivity());
        // JSON of the last first page, written by getData. A parse failure is caught and printed,
        // and the list stays empty until the network answers.
        String weidianstore = aCache.getAsString("weidian");// String 数据
        if (!TextUtils.isEmpty(weidianstore)) {
            try {
                List<WeiDianBean> list = new Gson().fromJson(weidianstore, new TypeToken<List<WeiDianBean>>() {
                }.getType());
                if (list != null || list.size() > 0) {
                    setUI(list);
                } else {
                    setmyVisibilitys(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setmyTheme();
        // getDeac and getData run as separate requests, so the filter data and the list can arrive
        // in either order.
        getDeac();
        getData();
    }

    private void setmyTheme() {//主题色
        String weidianstore = aCache.getAsString("color");// String 数据
        if (!TextUtils.isEmpty(weidianstore)) {
            try {
                ThemeBean mThemeBean = new Gson().fromJson(weidianstore, new TypeToken<ThemeBean>() {
                }.getType());
                // Color.parseColor throws on a malformed colour string. The surrounding catch
                // absorbs that, and the header keeps its layout colour.
                if (mThemeBean.getFirst_color() != null) {
                    topview.setBackgroundColor(Color.parseColor(mThemeBean.getFirst_color()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getDeac() {
        Map map = new ArrayMap<>();
        map.put("city_id", AppContext.getInstance().getLocationBean().getCityid());
        map.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        map.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        // The field is set only in onSuccess. On any other outcome it stays null and the filter
        // buttons do nothing.
        ApiDataRepository.getInstance().getMealCategorys(map, new ApiNetResponse<GroupCategorysBean>(null) {
            @Override
            public void onSuccess(GroupCategorysBean mHotelListBeans) {
                groupCategorysBean = mHotelListBeans;
            }
        });
    }

    private void getData() {
        Map map = new ArrayMap<>();
        map.put("cat_id", cat_id);
        map.put("cat_pid", cat_pid);
        map.put("sort_id", sort_id);
        map.put("store_type", store_type);
        map.put("now_city_id", AppContext.getInstance().getLocationBean().getCityid());
        map.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        map.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        // Paging is nested as a JSON string under the "page" key. Page 3, for example, sends a
        // value such as {"pagenumber":"3","pagesize":"30"}.
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("pagenumber", "" + page);
            mJsonObject.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", mJsonObject.toString());
        ApiDataRepository.getInstance().getMealList(map, new ApiNetResponse<List<WeiDianBean>>(null) {
            @Override
            public void onSuccess(List<WeiDianBean> mHotelListBeans) {
                // Both indicators are stopped because the callback cannot tell whether a refresh
                // or a load-more started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // On page 1, an empty result hides the list and shows the no-data view, which also
                // clears the items. On later pages only a toast appears, and page is not raised.
                if (mHotelListBeans == null || mHotelListBeans.size() == 0) {
                    if (page == 1) {
                        if (no.getVisibility() == View.VISIBLE) {
                            toast("暂无更多数据");
                        }
                        setmyVisibilitys(false);
                    } else {
                        toast("暂无数据");
                    }
                } else {
                    // A non-empty first page is cached for the next start, and the old items are
                    // cleared so a refresh replaces the list rather than appending to it.
                    if (page == 1) {
                        setmyVisibilitys(true);
                        aCache.put("weidian", new Gson().toJson(mHotelListBeans));
                        if (mHotelListBeans.size() > 0) {
                            allitem.clear();
                        }
                    }
                    setUI(mHotelListBeans);
                    // After a first refresh page becomes 2, so the next load-more requests page 2.
                    page++;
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

    private void setUI(List<WeiDianBean> list) {
        // Appends only. Callers that replace the list clear allitem first.
        allitem.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.dingweiLinearLayout:
                intent = new Intent(getActivity(), City.class);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
            case R.id.searchLinearLayout:
                intent = new Intent(getActivity(), Search.class);
                // Tells the search screen which kind of search to run.
                intent.putExtra("type", "meal");
                startActivity(intent);
                break;
            case R.id.fenleiTextView:
                if (groupCategorysBean == null) return;
                // The popup is built once from the first filter data and reused on later clicks.
                if (classificationPop == null) {
                    classificationPop = new ClassificationPop(getContext(), groupCategorysBean.getCategory_list());
                    classificationPop.setItemListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int code, int position, String class_name) {
                            classificationPop.dismiss();
                            // An empty name means all categories, so both category ids are cleared
                            // and the neutral label and colour return.
                            if (TextUtils.isEmpty(class_name)) {
                                cat_id = "";
                                cat_pid = "";
                                fenleiTextView.setTextColor(getResources().getColor(R.color.black_66));
                                fenleiTextView.setText("全部分类");
                            } else {
                                // The name is comma-separated as parent id, id, label. For example
                                // "3,17,Noodles" gives cat_pid 3, cat_id 17 and the label Noodles.
                                // Fewer than three parts throws IndexOutOfBoundsException.
                                List<String> myString = Arrays.asList(class_name.split(","));
                                cat_id = myString.get(1);
                                cat_pid = myString.get(0);
                                fenleiTextView.setTextColor(getResources().getColor(R.color.theme));
                                fenleiTextView.setText(myString.get(2));
                            }
                            // autoRefresh fires onRefresh, which resets page to 1 and fetches with
                            // the new filter.
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                classificationPop.showPopupWindow(fenleiTextView);
                break;
            case R.id.weizhiTextView:
                if (groupCategorysBean == null) return;
                break;
            case R.id.paixuTextView:
                if (groupCategorysBean == null) return;
                if (sortPop == null) {
                    sortPop = new SortPop(getContext(), groupCategorysBean.getSort_list());
                    sortPop.setItemListener(new OnNoticeListener() {
                        @Override
                        public void setNoticeListener(int code, int position, String class_name) {
                            sortPop.dismiss();
                            // The sort name is "id,label". For example "2,Nearest" sets sort_id 2
                            // and shows Nearest.
                            List<String> myString = Arrays.asList(class_name.split(","));
                            sort_id = myString.get(0);
                            paixuTextView.setTextColor(getResources().getColor(R.color.theme));
                            paixuTextView.setText(myString.get(1));
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                sortPop.showPopupWindow(paixuTextView);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful City result is handled. Its extras must carry "city" and "id", because
        // b is dereferenced without a check.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            // Keeps one stored location row: all rows are loaded and deleted, and a single row is
            // inserted again.
            LocationBeanDao mLocationBeanDao = DBManager.getInstance(getActivity()).getWriteDaoSession().getLocationBeanDao();
            List<LocationBean> mLocationBean = mLocationBeanDao.loadAll();
            LocationBean mLocation = new LocationBean();
            if (mLocationBean != null && mLocationBean.size() > 0) {
                mLocationBeanDao.deleteAll();
                // The existing first row is reused, so its other fields carry over. Only the
                // chosen city name and code change.
                mLocation = mLocationBean.get(0);
                mLocation.setSetcity(b.getString("city"));
                mLocation.setSetcityCode(b.getString("id"));
            } else {
                // With no stored row, a new bean takes the pick as both the chosen city and the
                // actual city.
                mLocation.setSetcity(b.getString("city"));
                mLocation.setSetcityCode(b.getString("id"));
                mLocation.setCity(b.getString("city"));
                mLocation.setCityCode(b.getString("id"));
            }
            // insert returns the new row id, and a positive id is treated as success.
            long num = mLocationBeanDao.insert(mLocation);
            if (num > 0) {
                // The label updates at once. The list reload waits until getCityId resolves the
                // city id.
                dingweiTextView.setText(b.getString("city"));
                AppContext.getInstance().setLocationBean(mLocation);
                getCityId();
            } else {
                toast("数据异常");
            }
        }
    }

    private void getCityId() {
        // Does nothing when no chosen city name is set, so no reload notice is posted.
        if (TextUtils.isEmpty(AppContext.getInstance().getLocationBean().getSetcity())) return;
        Map<String, String> map = new ArrayMap<>();
        map.put("city_name", AppContext.getInstance().getLocationBean().getSetcity());
        ApiDataRepository.getInstance().getCsId(map, new ApiNetResponse<String>(null) {
            @Override
            public void onSuccess(String data) {
                // Updates the shared location bean in place before posting notice 6, so succeed
                // sends the new city id in getData.
                AppContext.getInstance().getLocationBean().setCityid(data);
                RxBus.getInstance().post(new RxNotice(6));
            }
        });
    }

    private void setmyVisibilitys(boolean myto) {
        // true shows the list. false also empties the items so old rows do not remain behind the
        // no-data view.
        if (myto) {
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
        // Empties the list shared with the adapter when the fragment is destroyed.
        allitem.clear();
    }
}
