/*
 * Extends BottomSheetPop, so dimming, outside-tap close and closeview come from the base class.
 * Each column's adapter is bound to one of three lists that this class fills in place from the
 * tapped bean's children. The province and city fields remember the current path, so a later
 * column's tap can build the full name. The sheet shows itself from the network callback, so
 * callers only construct it and set the listener.
 */
package com.ixvoro.weiyang.ui.pop;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.pop.adapter.CityPopAdapter;
import com.ixvoro.weiyang.ui.pop.bean.CityBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet picking province, city and area in three columns. The tree comes from getAllCitys
 * when the sheet is created, and the sheet opens as soon as it has arrived. Picking an area (or a
 * city or province without children) reports a JSON object:
 * {"name":"广东省深圳市南山区","province":"广东省","city":"深圳市","area":"南山区"}.
 * The type given to the constructor comes back as the listener's second argument.
 */
public class CityPop extends BottomSheetPop {
    /**
     * Passed back unchanged as the listener's position argument. The first argument is always 0.
     */
    private int type;
    private OnNoticeListener mItemSelectListener;
    /**
     * These lists are the adapters' own data. They are cleared and refilled, never replaced, and
     * each change needs a notifyDataSetChanged.
     */
    private final List<CityBean> provinces = new ArrayList<>();
    private final List<CityBean> citys = new ArrayList<>();
    private final List<CityBean> areas = new ArrayList<>();
    /**
     * The current selection path. A province tap resets city to null; a city tap replaces it.
     */
    private CityBean province;
    private CityBean city;

    public CityPop(final Context context, int type) {
        super(context, R.layout.city_pop);
        this.type = type;

        ListView listView1 = (ListView) conentView.findViewById(R.id.listview1);
        ListView listView2 = (ListView) conentView.findViewById(R.id.listview2);
        ListView listView3 = (ListView) conentView.findViewById(R.id.listview3);
        final CityPopAdapter adapter1 = new CityPopAdapter(context, provinces);
        final CityPopAdapter adapter2 = new CityPopAdapter(context, citys);
        final CityPopAdapter adapter3 = new CityPopAdapter(context, areas);
        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);
        listView3.setAdapter(adapter3);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new province drops the old city and empties both columns to its right before
                // they are refilled.
                province = select(provinces, position);
                city = null;
                citys.clear();
                areas.clear();
                // A province with no children is reported at once, with empty city and area names.
                if (province.getList() == null || province.getList().isEmpty()) {
                    report(province.getArea_name(), "", "");
                } else {
                    // The child beans belong to the fetched tree and keep their select flags.
                    // Flags left from an earlier visit are cleared so no stale check shows.
                    for (CityBean bean : province.getList()) {
                        bean.setSelect(false);
                    }
                    citys.addAll(province.getList());
                }
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The citys list is filled only after a province tap, so province is set whenever
                // this runs.
                city = select(citys, position);
                areas.clear();
                if (city.getList() == null || city.getList().isEmpty()) {
                    // A city with no areas ends the pick here, with an empty area name.
                    report(province.getArea_name(), city.getArea_name(), "");
                } else {
                    for (CityBean bean : city.getList()) {
                        bean.setSelect(false);
                    }
                    areas.addAll(city.getList());
                }
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
            }
        });
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The areas list is filled only from a city tap, so city is non-null here. For
                // example, 广东省 + 深圳市 + 南山区 gives name "广东省深圳市南山区".
                CityBean area = select(areas, position);
                adapter3.notifyDataSetChanged();
                report(province.getArea_name(), city.getArea_name(), area.getArea_name());
            }
        });

        // Sent with an empty parameter map. The whole tree arrives in one response.
        ApiDataRepository.getInstance().getAllCitys(new ArrayMap<String, String>(), new ApiNetResponse<List<CityBean>>(context) {
            @Override
            public void onSuccess(List<CityBean> data) {
                // A null response leaves the province column empty, but the sheet still opens.
                provinces.clear();
                if (data != null) {
                    provinces.addAll(data);
                }
                adapter1.notifyDataSetChanged();
                // Opening a popup over an Activity that is finishing would fail, so the sheet is
                // only shown while the page is alive.
                if (!((Activity) context).isFinishing()) {
                    showPopupWindow();
                }
            }
        });
    }

    /** Marks the row at position as the only selected one of its column and returns it. */
    private CityBean select(List<CityBean> list, int position) {
        // Every row in the column is set, so exactly one stays selected. The position must be
        // within the list.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(i == position);
        }
        return list.get(position);
    }

    private void report(String provinceName, String cityName, String areaName) {
        JSONObject object = new JSONObject();
        try {
            // The empty parts add nothing to name; for example, a province-only pick gives name
            // "北京市" with city and area "".
            object.put("name", provinceName + cityName + areaName);
            object.put("province", provinceName);
            object.put("city", cityName);
            object.put("area", areaName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A listener must be set before any tap.
        mItemSelectListener.setNoticeListener(0, type, object.toString());
    }

    /**
     * 设置监听
     */
    public void setItemListener(OnNoticeListener listener) {
        mItemSelectListener = listener;
    }
}
