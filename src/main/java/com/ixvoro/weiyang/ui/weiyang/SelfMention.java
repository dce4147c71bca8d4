/*
 * Lets a logged-in user pick a pickup address for an item and hands the chosen one back to the
 * screen that started it. initData reads the item id and an address from the launching intent,
 * binds the adapter to the shared selfaddressdata list and runs the first query. getData sends the
 * item id, the address's province, city and area ids and the search text, then refills that list
 * in place. A row tap returns the matching bean as the "data" extra with RESULT_OK. initData
 * relies on the views already found in initView.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.mall.bean.AddressBean1;
import com.ixvoro.weiyang.ui.weiyang.adapter.SelfMentionAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.SelfAddressBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.TitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 自提 详情 等
 */
public class SelfMention extends BaseActivity {


    private ListView listview;
    private NoDataView no;
    /**
     * The adapter is built on this same list object, so results are copied into it with
     * clear/addAll rather than assigned, and row positions index it directly.
     */
    private List<SelfAddressBean> selfaddressdata = new ArrayList<>();
    private SelfMentionAdapter adapter;
    EditText search;
    /**
     * Its province, city and area ids scope every query, so initData must set it before getData is
     * first called.
     */
    AddressBean1 mydata;
    String item_id;
    private TitleBarView titleBarView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the user is sent to log in, and the layout is never set for this screen.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_selfmention);
    }

    @Override
    protected void initView() {
        super.initView();
        search = (EditText) findViewById(R.id.search);
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        listview = (ListView) findViewById(R.id.listview);
        no = (NoDataView) findViewById(R.id.no);
        // The search button reruns the same query, with the current search text as the "name"
        // filter.
        findViewById(R.id.sousuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mydata = (AddressBean1) getIntent().getSerializableExtra("data");
        item_id = getIntent().getStringExtra("item_id");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        adapter = new SelfMentionAdapter(this, selfaddressdata);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("data", (Serializable) selfaddressdata.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The first load runs with an empty search text, so "name" is sent as an empty string.
        getData();
    }


    private void getData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("item_id", item_id);
        // Appending "" turns each id into its string form, so an id of 12 is sent as "12".
        map.put("province_id", mydata.getProvince_id() + "");
        map.put("city_id", mydata.getCity_id() + "");
        map.put("area_id", mydata.getArea_id() + "");
        map.put("name", search.getText().toString());
        ApiDataRepository.getInstance().selfAddressList(
                map,
                new ApiNetResponse<List<SelfAddressBean>>(this) {
                    @Override
                    public void onSuccess(List<SelfAddressBean> datas) {
                        // A null or empty result shows the no-data view but leaves selfaddressdata
                        // as it was, so earlier rows stay in the hidden list.
                        if (datas == null) {
                            setmyVisibilitys(false);
                            return;
                        }
                        if (datas.size() > 0) {
                            setmyVisibilitys(true);
                            // Clearing first replaces the rows instead of appending to them;
                            // notifyDataSetChanged makes the list redraw from the refilled data.
                            selfaddressdata.clear();
                            selfaddressdata.addAll(datas);
                            adapter.notifyDataSetChanged();
                        } else {
                            setmyVisibilitys(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the base error handling, a failed request looks the same as an
                        // empty result.
                        setmyVisibilitys(false);
                    }
                }
        );
    }

    /**
     * true shows the list and hides the no-data view, false does the reverse, so exactly one of
     * the two is visible.
     */
    private void setmyVisibilitys(boolean is) {
        if (is) {
            listview.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }

    }


}
