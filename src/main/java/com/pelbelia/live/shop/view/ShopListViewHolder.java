/*
 * Shows the goods list of a live room inside a view holder: loadData fetches the goods, parses
 * them into beans and hands them to InZbGoodsAdapter, or shows an empty placeholder instead. The
 * adapter reports item actions back through this class. Listing, unlisting and pinning call the
 * server, notify the anchor activity and then reload the list. Opening a detail page picks the
 * screen by goods type and then asks the host ActionListener to close the panel. loadData relies
 * on the views and adapter that init creates.
 */
package com.pelbelia.live.shop.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.ActivityRouter;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.im.bean.ImUserBean;
import com.pelbelia.live.R;
import com.pelbelia.live.activity.LiveAnchorActivity;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.shop.adapter.InZbGoodsAdapter;
import com.pelbelia.live.shop.bean.ZbGoodsBean;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 本次直播间商品列表
 */
public class ShopListViewHolder extends AbsViewHolder implements View.OnClickListener, InZbGoodsAdapter.ActionListener {

    private InZbGoodsAdapter mAdapter;
    /**
     * An empty value switches to the logged-in user's own goods with is_admin "1" and makes plain
     * item clicks do nothing.
     */
    private String liveUid;
    private RecyclerView mRecyclerView;
    private ActionListener mActionListener;
    private LinearLayout nodata;
    public ShopListViewHolder(Context context, ViewGroup parentView, String liveUid) {
        super(context, parentView);
        this.liveUid = liveUid;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_shop_list;
    }

    @Override
    public void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new InZbGoodsAdapter(mContext);
        mAdapter.setActionListener(this);
        mRecyclerView.setAdapter(mAdapter);
        findViewById(com.pelbelia.im.R.id.btn_back).setOnClickListener(this);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
        // Cancels any pending requests under these tags, so their callbacks do not update this
        // holder after it is released.
        LiveHttpUtil.cancel("myzbgoods");
        LiveHttpUtil.cancel("set_goods_show");
        LiveHttpUtil.cancel("set_goods_top");
    }

    public void loadData() {
        String uid;
        String is_admin;
        if (TextUtils.isEmpty(liveUid)) {
            uid = CommonAppConfig.getInstance().getUid();
            is_admin = "1";
        } else {
            uid = liveUid;
            is_admin = "0";
        }
        // Always asks for page 1; nothing here loads further pages.
        LiveHttpUtil.myZbGoods(uid, is_admin, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // An empty result only hides the list and leaves the adapter's previous items in
                // place.
                if (info.length == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Arrays.toString wraps and comma-joins the elements, so two JSON object
                    // strings become "[{...}, {...}]", which fastjson reads as one array.
                    List<ZbGoodsBean> list = JSON.parseArray(Arrays.toString(info), ZbGoodsBean.class);
                    // Passes the room uid again on every refresh, together with the new list.
                    mAdapter.setliveUid(liveUid);
                    mAdapter.setList(list);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            if (mActionListener != null) {
                mActionListener.onCloseClick();
            }
        }
    }

    @Override
    public void onItemClick(ZbGoodsBean zbGoodsBean) {
        // With no room uid, a plain tap does nothing, while the buy action still opens the detail
        // page.
        if (TextUtils.isEmpty(liveUid)) {
            return;
        }
        goDetail(zbGoodsBean);
    }

    @Override
    public void onItemBuy(ZbGoodsBean zbGoodsBean, int pos) {
        goDetail(zbGoodsBean);
    }

    @Override
    public void onItemShang(ZbGoodsBean zbGoodsBean, int pos) {
        // "1" lists the item for sale; onItemXia sends "0" to take it down.
        LiveHttpUtil.setGoodsShow(zbGoodsBean.getId(), "1", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The cast requires the context to be LiveAnchorActivity; any other host fails
                // here, after the server call has already succeeded.
                ToastUtil.show("上架成功！");
                ((LiveAnchorActivity) mContext).sendShopMessage("shang");
                loadData();
            }
        });
    }

    @Override
    public void onItemXia(ZbGoodsBean zbGoodsBean, int pos) {
        LiveHttpUtil.setGoodsShow(zbGoodsBean.getId(), "0", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show("下架成功！");
                ((LiveAnchorActivity) mContext).sendShopMessage("xia");
                loadData();
            }
        });
    }

    @Override
    public void onItemTop(ZbGoodsBean zbGoodsBean, int pos) {
        // Toggles the pin: a current is_top of "1" sends "0", and any other value, null included,
        // sends "1"; "1".equals avoids a null dereference.
        LiveHttpUtil.set_goods_top(zbGoodsBean.getId(), "1".equals(zbGoodsBean.getIs_top()) ? "0" : "1", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show("操作成功！");
                ((LiveAnchorActivity) mContext).sendShopMessage("top");
                loadData();
            }
        });
    }
    /**
     * This field is reused by every branch of goDetail and keeps the last intent that was started.
     */
    private Intent intent;
    private void goDetail(ZbGoodsBean data) {
        // A switch on a null String throws NullPointerException, so goods_type must be set. A type
        // outside "1" to "4" opens nothing.
        switch (data.getGoods_type()) {
            case "1":
                // 精品
                intent = ActivityRouter.getIntent(mContext, "com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail");
                // The id goes under a different extra key for each target screen: item_id,
                // group_id or id.
                intent.putExtra("item_id", data.getGoods_id());
                mContext.startActivity(intent);
                break;
            case "2":
                // 拼团
                intent = ActivityRouter.getIntent(mContext, "com.ixvoro.weiyang.ui.GroupItem");
                intent.putExtra("group_id", data.getGoods_id());
                mContext.startActivity(intent);
                break;
            case "3":
                // 微店
                intent = ActivityRouter.getIntent(mContext, "com.ixvoro.weiyang.ui.WeiDianItemDetails");
                intent.putExtra("id", data.getGoods_id());
                mContext.startActivity(intent);
                break;
            case "4":
                intent = ActivityRouter.getIntent(mContext, "com.ixvoro.weiyang.ui.mall.MallDetails");
                intent.putExtra("id", data.getGoods_id());
                mContext.startActivity(intent);
                break;
        }
        // The panel closes even when no branch matched, and so no screen was opened.
        if (mActionListener != null) {
            mActionListener.onCloseClick();
        }
    }

    /**
     * The host implements this to close the panel. onCloseClick fires from the back button and
     * after every goDetail call.
     */
    public interface ActionListener {
        void onCloseClick();

        void onItemClick(ImUserBean imUserBean);
    }

}
