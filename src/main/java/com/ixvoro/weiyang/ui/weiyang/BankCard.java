/*
 * Lists the user's bound bank cards, with a footer row that opens AddBankCard. getData replaces
 * the contents of alldata, which is the list the adapter shows, and then notifies the adapter.
 * Tapping a card asks for confirmation, then calls doUserBank with type "2" and the card's b_id to
 * unbind it, and reloads the list on success. A RESULT_OK return from AddBankCard with request
 * code 1 also reloads the list.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.BankCardBean;
import com.ixvoro.weiyang.ui.weiyang.adapter.BankCardAdapter;
import com.ixvoro.weiyang.view.TitleBarView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 银行卡列表
 */
public class BankCard extends BaseActivity {

    private TitleBarView titleBarView;

    private ListView listView;
    /**
     * alldata is shared with BankCardAdapter and is only changed in place, so the adapter keeps
     * seeing the current cards.
     */
    private List<BankCardBean> alldata = new ArrayList<>();
    private BankCardAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_bankcard);

    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        listView = findViewById(R.id.listview);
        // The footer is added in initView, before initData sets the adapter.
        View view = LayoutInflater.from(this).inflate(R.layout.bankcard_foot, null);
        view.findViewById(R.id.addTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BankCard.this, AddBankCard.class);
                // Request code 1 is the value onActivityResult checks for before reloading.
                startActivityForResult(intent, 1);
            }
        });
        listView.addFooterView(view);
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
        adapter = new BankCardAdapter(this, alldata);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The footer occupies the position just after the last card. With 3 cards it is
                // position 3, which equals alldata.size(), so footer taps are ignored here and
                // handled by the footer's own listener.
                if (position >= alldata.size()) {
                    return;
                }
                final MyAlertDialog dialogs = new MyAlertDialog(BankCard.this, "解绑此账号？");
                dialogs.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialogs.dismiss();
                        // The position captured at tap time indexes alldata when Yes is pressed.
                        // If the list has been reloaded in between, it may point at a different
                        // card.
                        setBank(position);
                    }

                    @Override
                    public void No() {
                        dialogs.dismiss();
                    }
                });
                dialogs.show();
            }
        });
        getData();
    }

    private void setBank(int position) {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        // Type "2" is the request type sent for unbinding; the card is identified by b_id together
        // with the user id.
        map.put("type", "2");
        map.put("b_id", alldata.get(position).getB_id());
        ApiDataRepository.getInstance().doUserBank(map, new ApiNetResponse<List<String>>(null) {
            @Override
            public void onSuccess(List<String> data) {
                toast("解绑成功");
                // After a successful unbind, the whole list is fetched again rather than removing
                // the row locally.
                getData();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getBankList(map, new ApiNetResponse<List<BankCardBean>>(null) {
            @Override
            public void onSuccess(List<BankCardBean> data) {
                // Clearing before adding makes each response replace the previous cards instead of
                // appending to them.
                alldata.clear();
                alldata.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when AddBankCard reports success, so a cancelled add leaves it
        // unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing empties the list the adapter still refers to once the screen is destroyed.
        if (alldata != null) {
            alldata.clear();
        }
    }
}
