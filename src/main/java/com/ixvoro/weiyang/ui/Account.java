/*
 * Lists the accounts linked to the logged-in user and lets a top-level user add sub-accounts.
 * initData chooses the mode from the stored account. A parent_user_id of "0" shows the add row and
 * the sub-account title, and any other value shows the linked-account title. getData fetches the
 * list for the current user id and copies it into listdata, the same list the adapter was built
 * with, so notifyDataSetChanged shows the new rows. A notice from the add dialog reloads the list,
 * while a notice from an item's dialog closes the whole screen.
 */
package com.ixvoro.weiyang.ui;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.adapter.AccountAdapter;
import com.ixvoro.weiyang.ui.bean.AccountBean;
import com.ixvoro.weiyang.ui.dialog.AccountDialog;
import com.ixvoro.weiyang.ui.dialog.AddAccountDialog;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class Account extends BaseActivity implements View.OnClickListener{


    private TitleBarView titleBarView;
    private ListView listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_account);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        listview = findViewById(R.id.listview);
        NoDataView no = findViewById(R.id.no);
        // ListView shows this view on its own whenever the adapter is empty, including before the
        // first fetch returns.
        listview.setEmptyView(no);

        xinzeng = findViewById(R.id.xinzeng);
        xinzeng.setOnClickListener(this);
    }
    /**
     * This list is shared with the adapter. It must be refilled in place, never reassigned, or the
     * adapter would keep showing the old rows.
     */
    List<AccountBean> listdata = new ArrayList<>();
    private AccountAdapter adapter;
    LinearLayout xinzeng;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.xinzeng:
                AddAccountDialog addAccountDialog = new AddAccountDialog(this);
                addAccountDialog.setItemListener(new OnNoticeListener() {
                    @Override
                    public void setNoticeListener(int type, int position, String msg) {
                        // Any notice from the add dialog reloads the list, whatever its type,
                        // position or message.
                        getData();
                    }
                });
                addAccountDialog.show();
                break;
        }
    }



    @Override
    protected void initData() {
        super.initData();
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
            @Override
            public void rightClick() {

            }
        });



        // The add row keeps its layout visibility unless the account's parent id is exactly "0".
        if ("0".equals(AppContext.getInstance().getAccount().getParent_user_id())){
            xinzeng.setVisibility(View.VISIBLE);
            titleBarView.setText("子账号中心");
        }else {
            titleBarView.setText("关联账号中心");
        }

        adapter = new AccountAdapter(this, listdata);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes listdata directly, and it matches the adapter's rows because
                // both use the same list.
                AccountDialog accountDialog = new AccountDialog(Account.this, listdata.get(i));
                accountDialog.setItemListener(new OnNoticeListener() {
                    @Override
                    public void setNoticeListener(int type, int position, String msg) {
                        // Any notice from the item dialog ends this activity instead of refreshing
                        // it.
                        finish();
                    }
                });
                accountDialog.show();
            }
        });

        getData();
    }
    private void getData(){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("wy_user_id",AppContext.getInstance().getAccount().getWy_user_id());
        ApiDataRepository.getInstance().getAccountList(map,new ApiNetResponse<List<AccountBean>>(this){
            @Override
            public void onSuccess(List<AccountBean> data) {
                // A null result keeps the current rows. An empty list clears them and lets the
                // empty view appear.
                if (data == null){
                    return;
                }
                listdata.clear();
                listdata.addAll(data);
                adapter.notifyDataSetChanged();
            }
        });
    }

}
