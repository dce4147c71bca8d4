/*
 * Lets the user pick a region in four steps (province, city, area, town), each fetched from
 * ApiDataRepository, and returns the choice to the caller. A tap on a row stores that level's id
 * and name and requests the next level's list. The request's onSuccess refills the cached list,
 * raises index and swaps in the matching adapter. The title bar's back button lowers index and
 * re-shows the cached parent list. A tap at town level returns the four ids and the joined names
 * with RESULT_OK.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.weiyang.adapter.AddressSelAdapter;
import com.ixvoro.weiyang.ui.weiyang.adapter.AddressSelAdapter1;
import com.ixvoro.weiyang.ui.weiyang.adapter.AddressSelAdapter2;
import com.ixvoro.weiyang.ui.weiyang.adapter.AddressSelAdapter3;
import com.ixvoro.weiyang.ui.weiyang.bean.AddressSelBean;
import com.ixvoro.weiyang.ui.weiyang.bean.AddressSelBean1;
import com.ixvoro.weiyang.ui.weiyang.bean.AddressSelBean2;
import com.ixvoro.weiyang.ui.weiyang.bean.AddressSelBean3;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class AddressSel extends BaseActivity {

    private TitleBarView titleBarView;
    private ListView listview;

    /**
     * Each level's last fetched list is kept so the back button can show a parent level again
     * without a new request; the same list objects are reused and only their contents are
     * replaced.
     */
    private List<AddressSelBean> provincelist = new ArrayList<>();
    private List<AddressSelBean1> citylist = new ArrayList<>();
    private List<AddressSelBean2> arealist = new ArrayList<>();
    private List<AddressSelBean3> townlist = new ArrayList<>();

    /**
     * Ids and names chosen so far; all four ids and the four names are sent back together only
     * when a town is tapped.
     */
    private String province_id;
    private String city_id;
    private String area_id;
    private String town_id;

    private String province_name;
    private String city_name;
    private String area_name;
    private String town_name;

    // 0 = province, 1 = city, 2 = area, 3 = town
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the activity hands off to goLogin and returns before any layout is set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_addresssel);

    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        listview = findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        // Uses titleBarView and listview, so initView must have run before this.
        super.initData();
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                // Steps back one level by re-attaching the parent level's cached list and lowering
                // index; at province level it finishes without setResult, so the caller gets a
                // cancelled result.
                if (index == 0) {
                    finish();
                } else if (1 == index) {
                    index = 0;
                    city_id = "";
                    listview.setAdapter(new AddressSelAdapter(AddressSel.this, provincelist));
                } else if (2 == index) {
                    index = 1;
                    area_id = "";
                    listview.setAdapter(new AddressSelAdapter1(AddressSel.this, citylist));
                } else if (3 == index) {
                    index = 2;
                    town_id = "";
                    listview.setAdapter(new AddressSelAdapter2(AddressSel.this, arealist));
                }

            }

            @Override
            public void rightClick() {

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The level advances only when the next list arrives and its onSuccess swaps the
                // adapter, so until then a tap still picks from the list shown.
                if (index == 0) {
                    // position is used directly as an index into the current level's list, so that
                    // list must match the rows the adapter shows.
                    province_id = provincelist.get(position).getProvince_id();
                    province_name = provincelist.get(position).getProvince_name();
                    getCity();
                } else if (1 == index) {
                    city_id = citylist.get(position).getCity_id();
                    city_name = citylist.get(position).getCity_name();
                    getArea();
                } else if (2 == index) {
                    area_id = arealist.get(position).getArea_id();
                    area_name = arealist.get(position).getArea_name();
                    getTown();
                } else if (3 == index) {
                    town_id = townlist.get(position).getTown_id();
                    town_name = townlist.get(position).getTown_name();
                    // The name extra joins the four names with single spaces, so names P, C, A and
                    // T give "P C A T".
                    Intent intent = new Intent();
                    intent.putExtra("province_id", province_id);
                    intent.putExtra("city_id", city_id);
                    intent.putExtra("area_id", area_id);
                    intent.putExtra("town_id", town_id);
                    intent.putExtra("name", province_name+" "+city_name+" "+area_name+" "+town_name);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }
        });
        // Only the province list is fetched at start; each deeper list is fetched when the user
        // taps a row.
        getProvince();
    }

    private void getProvince() {
        ArrayMap<String, String> httpParams = new ArrayMap<>();
        // Provinces are requested with the account's uid, while each deeper request sends only the
        // parent level's id.
        httpParams.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance()
                .getProvince(httpParams, new ApiNetResponse<List<AddressSelBean>>(AddressSel.this) {
                    @Override
                    public void onSuccess(List<AddressSelBean> list) {
                        // Clearing before refilling keeps a repeated fetch from duplicating rows;
                        // index stays at 0 here.
                        provincelist.clear();
                        provincelist.addAll(list);
                        listview.setAdapter(new AddressSelAdapter(AddressSel.this, provincelist));

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the base handler runs, so the list, index and adapter
                        // stay as they were and the user can tap again on the same level.
                        super.onError(e);
                    }
                });
    }


    private void getCity() {
        ArrayMap<String, String> httpParams = new ArrayMap<>();
        httpParams.put("province_id", province_id);
        ApiDataRepository.getInstance()
                .getCityWy(httpParams, new ApiNetResponse<List<AddressSelBean1>>(AddressSel.this) {
                    @Override
                    public void onSuccess(List<AddressSelBean1> list) {
                        citylist.clear();
                        citylist.addAll(list);
                        // index is raised only once the data has arrived, so the tap handler and
                        // the back button always refer to the list that is on screen.
                        index = 1;
                        listview.setAdapter(new AddressSelAdapter1(AddressSel.this, citylist));

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    private void getArea() {
        ArrayMap<String, String> httpParams = new ArrayMap<>();
        httpParams.put("city_id", city_id);
        ApiDataRepository.getInstance()
                .getArea(httpParams, new ApiNetResponse<List<AddressSelBean2>>(AddressSel.this) {
                    @Override
                    public void onSuccess(List<AddressSelBean2> list) {
                        arealist.clear();
                        arealist.addAll(list);
                        index = 2;
                        listview.setAdapter(new AddressSelAdapter2(AddressSel.this, arealist));

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    private void getTown() {
        ArrayMap<String, String> httpParams = new ArrayMap<>();
        httpParams.put("area_id", area_id);
        ApiDataRepository.getInstance()
                .getTown(httpParams, new ApiNetResponse<List<AddressSelBean3>>(AddressSel.this) {
                    @Override
                    public void onSuccess(List<AddressSelBean3> list) {
                        townlist.clear();
                        townlist.addAll(list);
                        index = 3;
                        listview.setAdapter(new AddressSelAdapter3(AddressSel.this, townlist));

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the cached lists when the activity is destroyed.
        if (provincelist != null)
            provincelist.clear();
        if (citylist != null)
            citylist.clear();
        if (arealist != null)
            arealist.clear();
        if (townlist != null)
            townlist.clear();
    }
}
