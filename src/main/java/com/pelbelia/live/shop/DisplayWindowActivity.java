/*
 * Shows the signed-in user's showcase of goods as a paged, refreshable list and opens a detail
 * screen when an item is tapped. main wires the refresh view: its data helper builds the adapter
 * once, requests each page for the current user id, and turns the returned string array into goods
 * beans. A button opens a goods screen for a result, and an OK result reloads the list. On destroy
 * it unregisters from EventBus and cancels requests under the "myzbgoods" tag.
 */
package com.pelbelia.live.shop;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.ActivityRouter;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.shop.adapter.ZbGoodsAdapter;
import com.pelbelia.live.shop.bean.ZbGoodsBean;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 橱窗
 */
public class DisplayWindowActivity extends AbsActivity implements OnItemClickListener<ZbGoodsBean> {

    private CommonRefreshView mRefreshView;
    private ZbGoodsAdapter mAdapter;


    /**
     * Puts the given id under the "toUid" extra; main never reads it, and the list is always
     * loaded for the current user.
     */
    public static void forward(Context context, String toUid) {
        Intent intent = new Intent(context, DisplayWindowActivity.class);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zbgoods;
    }

    @Override
    protected void main() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        findViewById(R.id.btn_cash_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target is resolved by class name through ActivityRouter, and request code 0
                // is the one onActivityResult checks.
                Intent intent = ActivityRouter.getIntent(DisplayWindowActivity.this, "com.ixvoro.weiyang.zhibo.LiveCommodityActivity");
                startActivityForResult(intent,0);
            }
        });
        setTitle("我的橱窗");
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_zbgoods);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ZbGoodsBean>() {
            @Override
            public RefreshAdapter<ZbGoodsBean> getAdapter() {
                // The adapter is built on the first call and reused on later ones, so the item
                // click listener is attached once.
                if (mAdapter == null) {
                    mAdapter = new ZbGoodsAdapter(mContext);
                    mAdapter.setOnItemClickListener(DisplayWindowActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view, and the fixed "1" is passed
                // through unchanged.
                LiveHttpUtil.myZbGoods(CommonAppConfig.getInstance().getUid(), "1", p, callback);
            }

            @Override
            public List<ZbGoodsBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]", so element strings that are JSON
                // objects become one JSON array text for fastjson; an empty array gives "[]" and
                // an empty list.
                return JSON.parseArray(Arrays.toString(info), ZbGoodsBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ZbGoodsBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ZbGoodsBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the request started by the button reloads the list, and a cancelled
        // result leaves it as it is.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // initData restarts loading from the first page, so goods changed on the other screen
            // appear.
            mRefreshView.initData();
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        LiveHttpUtil.cancel("myzbgoods");
        super.onDestroy();
    }

    /**
     * Shared only by onItemClick, which replaces it before each launch.
     */
    private Intent intent;

    @Override
    public void onItemClick(ZbGoodsBean bean, int position) {
        //按商品类型打开对应的详情页
        switch (bean.getGoods_type()) {
            case "1":
                intent = ActivityRouter.getIntent(this, "com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail");
                intent.putExtra("item_id", bean.getGoods_id());
                startActivity(intent);
                break;
            case "2":
                intent = ActivityRouter.getIntent(this, "com.ixvoro.weiyang.ui.GroupItem");
                intent.putExtra("group_id", bean.getGoods_id());
                startActivity(intent);
                break;
            case "3":
                intent = ActivityRouter.getIntent(this, "com.ixvoro.weiyang.ui.WeiDianItemDetails");
                intent.putExtra("id", bean.getGoods_id());
                startActivity(intent);
                break;
            case "4":
                intent = ActivityRouter.getIntent(this, "com.ixvoro.weiyang.ui.mall.MallDetails");
                intent.putExtra("id", bean.getGoods_id());
                startActivity(intent);
                break;
        }
    }


}
