/*
 * Shows the balance and frozen amount, with a pull-to-refresh, load-more list of balance log
 * entries underneath. The entries are requested with type "2" and 30 per page. page is shared by
 * onResume, the refresh listener and the getList callback: a refresh or resume resets it to 1, and
 * each answered request sets it one past the page it asked for. onResume reloads both the list and
 * the balance each time the screen shows, so returning from Transfer or Recharge brings fresh
 * figures without any result handling. Tapping an entry opens BalanceDetails for it, and the
 * record button opens Balance.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.Recharge;
import com.ixvoro.weiyang.ui.Transfer;
import com.ixvoro.weiyang.ui.weiyang.adapter.BalanceAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BalanceBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BalanceListBean;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.number.CountView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户余额
 */
public class Balance1 extends BaseActivity implements View.OnClickListener {

    private CountView yue;
    private TextView dongjieTextView;
    private TextView tb_create;
    private ListView listview;

    private SmartRefreshLayout refreshLayout;
    private NoDataView no;
    private BalanceAdapter adapter;
    /**
     * This list is the adapter's backing list. getList edits it in place and then notifies the
     * adapter, so it must never be reassigned.
     */
    private List<BalanceListBean> list = new ArrayList<>();
    /**
     * page is the next page number to request. It starts at 1 and is advanced only by a successful
     * getList response.
     */
    private int page = 1;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_balance1);

    }

    @Override
    protected void initView() {
        super.initView();
        View view = findViewById(R.id.viewLinearLayout);
        view.setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        yue = findViewById(R.id.yue);
        tb_create = findViewById(R.id.tb_create);
        tb_create.setOnClickListener(this);

        findViewById(R.id.backImageView).setOnClickListener(this);
        dongjieTextView = findViewById(R.id.dongjieTextView);
        findViewById(R.id.tixianButton).setOnClickListener(this);
        findViewById(R.id.chongzhiButton).setOnClickListener(this);

        listview = findViewById(R.id.listview);
        refreshLayout = findViewById(R.id.refreshLayout);
        no = findViewById(R.id.no);
    }

    @Override
    protected void initData() {
        super.initData();
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getList();
            }
        });
        adapter = new BalanceAdapter(this, list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Balance1.this, BalanceDetails.class);
                // The extra key "id" is the one BalanceDetails reads to look up the entry.
                intent.putExtra("id", list.get(position).getUser_balance_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes the response replace the whole list, so entries loaded before
        // leaving the screen are not kept.
        page = 1;
        getList();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getWithdraw(map, new ApiNetResponse<BalanceBean>(null) {

            @Override
            public void onSuccess(BalanceBean data) {
                yue.setOnEnd(new CountView.EndListener() {
                    @Override
                    public void onEndFinish() {
                        yue.setText(data.getBalance());
                    }
                });
                yue.withNumber(Float.parseFloat(data.getBalance())).start();
                dongjieTextView.setText("冻结消费券：¥ " + data.getFrozen_balance());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    private void getList() {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        JSONObject objectStragyFilter = new JSONObject();
        try {
            // The paging parameters travel as a JSON string inside the "page" form field, with
            // both values sent as strings.
            objectStragyFilter.put("pagenumber", page + "");
            objectStragyFilter.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", objectStragyFilter.toString());
        // The page is captured at request time, so the callback handles the page it actually asked
        // for even if a refresh resets page while the request is in flight.
        final int requestPage = page;
        map.put("type", "2");
        ApiDataRepository.getInstance().getWithdrawLogs(map, new ApiNetResponse<List<BalanceListBean>>(null) {
            @Override
            public void onSuccess(List<BalanceListBean> data) {
                // Both indicators are finished because the same callback serves both refresh and
                // load more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A null result on page 1 shows the empty view. On a later page it changes
                // nothing, and page is not advanced.
                if (data == null) {
                    if (requestPage == 1) {
                        setmyVisibilitys(false);
                    }
                    return;
                }
                // A page-1 answer replaces the list, and a later page is appended. For example,
                // page 1 with 30 items leaves 30 rows and page 2. An empty page 2 then shows the
                // "no more data" toast, leaves the rows as they are and sets page to 3.
                if (requestPage == 1) {
                    setmyVisibilitys(true);
                    list.clear();
                } else {
                    if (data.size() == 0) {
                        toast("暂无更多数据");
                    }
                }
                list.addAll(data);
                adapter.notifyDataSetChanged();
                // An empty page 1 still ends with the empty view, even though
                // setmyVisibilitys(true) ran above.
                if (list.size() == 0) {
                    setmyVisibilitys(false);
                }
                page = requestPage + 1;
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * true shows the refresh layout and hides the empty view, and false does the reverse. While
     * the layout is hidden, the list is reloaded only from onResume.
     */
    private void setmyVisibilitys(boolean b) {
        if (b) {
            refreshLayout.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (list != null) {
            list.clear();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                finish();
                break;
            case R.id.tixianButton://提现
                // The same intent field is reused for both buttons; only the target activity
                // differs.
                intent = new Intent(this, Transfer.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.chongzhiButton://充值
                intent = new Intent(this, Recharge.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.tb_create://提现记录
                startActivity(new Intent(this, Balance.class));
                break;
        }
    }

}
