/*
 * City picker that returns a chosen city name and id to its caller through setResult. It requests
 * cities for the located city_id, turns them into sortable models with pinyin first letters in
 * filledData, sorts them and gives SideBar its letter index. Typing in the search box filters the
 * master list again. Touching a SideBar letter jumps the list to the first row for that letter.
 * Picking a row returns its name and area_id, while tapping the located-city label returns its
 * text with an empty id.
 */
package com.ixvoro.weiyang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.adapter.SortAdapter;
import com.ixvoro.weiyang.ui.bean.CityBean;
import com.ixvoro.weiyang.ui.bean.CitySortModel;
import com.ixvoro.weiyang.utils.PinyinComparator;
import com.ixvoro.weiyang.utils.PinyinUtils;
import com.ixvoro.weiyang.view.EditTextWithDel;
import com.ixvoro.weiyang.view.SideBar;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市选择
 */
public class City extends BaseActivity implements View.OnClickListener {

    private EditTextWithDel mEtCityName;
    private SortAdapter adapter;
    private SideBar sideBar;
    private TextView dialog, cityTextView;
    private TitleBarView titleBarView;
    private ListView sortListView;
    /**
     * Master list of every loaded city. The adapter starts with it, and filterData reads from it
     * without removing entries.
     */
    private List<CitySortModel> SourceDateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_city);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mEtCityName = (EditTextWithDel) findViewById(R.id.et_search);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        cityTextView = (TextView) findViewById(R.id.cityTextView);
        cityTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The located city is shown only when it is non-empty; otherwise the label keeps the text
        // set in the layout.
        if (!TextUtils.isEmpty(AppContext.getInstance().getLocationBean().getCity())) {
            cityTextView.setText(AppContext.getInstance().getLocationBean().getCity());
        }
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row is indexed under that letter, so the list does not scroll.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        // 设置监听
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // Rows are read through the adapter, because after filtering its positions no
                // longer match SourceDateList.
                intent.putExtra("city", ((CitySortModel) adapter.getItem(position)).getHtml());
                // area_id is turned into a string, so the caller always receives string extras
                // under city and id.
                intent.putExtra("id", "" + ((CitySortModel) adapter.getItem(position)).getArea_id());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        mEtCityName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every keystroke with the full current text, so each filter pass starts
                // again from the master list instead of narrowing the previous result.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // The adapter is attached before the request, so the list stays empty until onSuccess adds
        // and sorts the cities.
        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        Map<String, String> map = new HashMap<>();
        map.put("city_id", AppContext.getInstance().getLocationBean().getCityid());
        ApiDataRepository.getInstance().getCity(map, new ApiNetResponse<CityBean>(this) {
            @Override
            public void onSuccess(CityBean data) {
                // Loaded cities are appended to the master list, and then the whole list is sorted
                // by PinyinComparator before the adapter is refreshed.
                SourceDateList.addAll(filledData(data.getCity_lists()));
                Collections.sort(SourceDateList, new PinyinComparator());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cityTextView://定位城市
                // An empty label means there is no located city to return, so the tap is ignored.
                if (TextUtils.isEmpty(cityTextView.getText().toString())) {
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("city", cityTextView.getText().toString());
                // The located city is returned by name only; its id extra is an empty string.
                intent.putExtra("id", "");
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void filterData(String filterStr) {
        List<CitySortModel> filterDateList = new ArrayList<>();
        // An empty query shows the master list itself, so the sort below reorders SourceDateList
        // in place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (CitySortModel sortModel : SourceDateList) {
                String name = sortModel.getHtml();
                // A city matches if the query appears anywhere in its name, ignoring case, or if
                // its pinyin starts with the query. For example, "zh" matches a city whose pinyin
                // begins with ZH but not one whose pinyin only contains ZH later.
                if (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1
                        || PinyinUtils.getPingYin(name).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, new PinyinComparator());
        adapter.updateListView(filterDateList);
    }

    private List<CitySortModel> filledData(List<CitySortModel> date) {
        // Builds new models that carry only the name and area_id from the server list, adds the
        // first pinyin letter, and collects the distinct letters for the SideBar.
        List<CitySortModel> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            CitySortModel sortModel = new CitySortModel();
            sortModel.setHtml(date.get(i).getHtml());
            sortModel.setArea_id(date.get(i).getArea_id());
            // 汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(date.get(i).getHtml());
            // Precondition: each name's pinyin must be non-empty, because substring(0, 1) throws
            // on an empty string.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setFirst(sortString.toUpperCase());
                if (!indexString.contains(sortString)) {
                    indexString.add(sortString);
                }
            }
            mSortList.add(sortModel);
        }
        // The distinct letters are sorted before they become the SideBar index. For example,
        // cities starting B, S, B yield [B, S].
        Collections.sort(indexString);
        sideBar.setIndexText(indexString);
        return mSortList;
    }

}
