/*
 * Shows one live room from the LiveBean in the intent. main() decides once whether the current
 * user is the anchor by comparing uids. The screen joins the IM room keyed by the anchor uid,
 * turns each incoming SendShop message into a line of text, and leaves the room in onDestroy. The
 * goods panel is built lazily on first open as a ShopListViewHolder, with an empty uid for the
 * anchor and the anchor's uid for viewers. sendShopMessage broadcasts goods changes to the same
 * room.
 */
package com.pelbelia.live.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.bean.ImUserBean;
import com.pelbelia.im.utils.ImMessageUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.LiveBean;
import com.pelbelia.live.shop.view.ShopListViewHolder;

/**
 * 直播间。主播自己进入时可以管理直播商品 (上架/下架/置顶) 并通知直播间, 其他人进入时只能看和买。
 * 摄像头, 推流和拉流是设备和外部服务, 这里是替身: 没有画面, 只显示说明。
 * 直播间的消息走 IM (ImMessageUtil), 直播间以主播的 uid 为 id。
 */
public class LiveAnchorActivity extends AbsActivity implements View.OnClickListener {

    private LiveBean mLiveBean;
    /** 自己是这场直播的主播 */
    private boolean mAnchor;
    private FrameLayout mGoodsPanel;
    private ShopListViewHolder mShopListViewHolder;
    private ScrollView mMsgScroll;
    private TextView mMsgList;
    private CommonCallback<String> mRoomListener;

    public static void forward(Context context, LiveBean liveBean) {
        Intent intent = new Intent(context, LiveAnchorActivity.class);
        intent.putExtra("liveBean", liveBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_anchor;
    }

    @Override
    protected void main() {
        mLiveBean = (LiveBean) getIntent().getSerializableExtra("liveBean");
        // The current user's uid is compared as a string with the room owner's uid; the rest of
        // the screen branches on this flag.
        mAnchor = mLiveBean.getUid().equals(CommonAppConfig.getInstance().getUid());
        setTitle(mLiveBean.getTitle());
        ImgLoader.displayAvatar(mContext, mLiveBean.getAvatar(), (ImageView) findViewById(R.id.avatar));
        ((TextView) findViewById(R.id.name)).setText(mLiveBean.getUserNiceName());
        ((TextView) findViewById(R.id.nums)).setText((TextUtils.isEmpty(mLiveBean.getNums()) ? "0" : mLiveBean.getNums()) + "人观看");
        ((TextView) findViewById(R.id.video_tip)).setText(mAnchor
                ? "摄像头和推流服务在这里不可用，没有直播画面"
                : "拉流服务在这里不可用，没有直播画面");
        mGoodsPanel = (FrameLayout) findViewById(R.id.goods_panel);
        mMsgScroll = (ScrollView) findViewById(R.id.msg_scroll);
        mMsgList = (TextView) findViewById(R.id.msg_list);
        View btnGoods = findViewById(R.id.btn_goods);
        btnGoods.setOnClickListener(this);
        // 观众只在直播带商品时看到商品按钮
        if (!mAnchor && !"1".equals(mLiveBean.getIs_goods())) {
            // For example, a viewer with is_goods null or "0" loses the button, while the anchor
            // keeps it for any value.
            btnGoods.setVisibility(View.GONE);
        }
        // Kept in a field because leaveRoom needs this same instance to find and remove it.
        mRoomListener = new CommonCallback<String>() {
            @Override
            public void callback(String msg) {
                onRoomMessage(msg);
            }
        };
        // Messages arrive through main-thread posts, so onRoomMessage can touch views directly.
        ImMessageUtil.getInstance().joinRoom(mLiveBean.getUid(), mRoomListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_goods) {
            openGoods();
        }
    }

    /**
     * 打开商品面板: 主播看自己的全部商品, 观众看这位主播上架的商品
     */
    private void openGoods() {
        if (mShopListViewHolder == null) {
            // Built once; later opens reuse this holder and only reload it.
            mShopListViewHolder = new ShopListViewHolder(mContext, mGoodsPanel, mAnchor ? "" : mLiveBean.getUid());
            mShopListViewHolder.setActionListener(new ShopListViewHolder.ActionListener() {
                @Override
                public void onCloseClick() {
                    mGoodsPanel.setVisibility(View.GONE);
                }

                @Override
                public void onItemClick(ImUserBean imUserBean) {
                    // 商品面板不列用户
                }
            });
            // Added to mGoodsPanel only once. Closing hides the panel instead of removing the
            // view.
            mShopListViewHolder.addToParent();
        }
        mGoodsPanel.setVisibility(View.VISIBLE);
        // Reloads on every open, so the list shows changes made while the panel was hidden.
        mShopListViewHolder.loadData();
    }

    /**
     * 主播改了商品 (shang 上架, xia 下架, top 置顶), 通知直播间
     */
    public void sendShopMessage(String type) {
        JSONObject obj = new JSONObject();
        // For example, sendShopMessage("xia") sends {"method":"SendShop","action":"xia"}, the
        // shape onRoomMessage parses.
        obj.put("method", "SendShop");
        obj.put("action", type);
        // This fails only when IM has no uid. The anchor's own listener is in the room, so the
        // anchor's message list shows the line too.
        if (!ImMessageUtil.getInstance().sendRoomMessage(mLiveBean.getUid(), obj.toJSONString())) {
            ToastUtil.show("消息发送失败");
        }
    }

    /**
     * 收到直播间的消息
     */
    private void onRoomMessage(String msg) {
        JSONObject obj = JSON.parseObject(msg);
        // Messages with any other method in the same room are ignored.
        if (!"SendShop".equals(obj.getString("method"))) {
            return;
        }
        String action = obj.getString("action");
        String text;
        if ("shang".equals(action)) {
            text = "主播上架了商品";
        } else if ("xia".equals(action)) {
            text = "主播下架了商品";
        } else {
            // Any action other than shang or xia, including null, is shown as a top change.
            text = "主播更新了置顶商品";
        }
        // A newline is added only between lines, so the first line has no leading blank.
        mMsgList.append(mMsgList.length() == 0 ? text : "\n" + text);
        // The scroll is posted so that it runs after the TextView has re-laid out with the new
        // text; scrolling now could stop short of the last line.
        mMsgScroll.post(new Runnable() {
            @Override
            public void run() {
                mMsgScroll.fullScroll(View.FOCUS_DOWN);
            }
        });
        // 观众开着商品面板时刷新 (主播那边 ShopListViewHolder 自己会刷新)
        if (!mAnchor && mShopListViewHolder != null && mGoodsPanel.getVisibility() == View.VISIBLE) {
            mShopListViewHolder.loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // The room is left before the views go away; messages still queued check room membership
        // and are dropped.
        ImMessageUtil.getInstance().leaveRoom(mLiveBean.getUid(), mRoomListener);
        if (mShopListViewHolder != null) {
            // Lets the holder stop its own pending work.
            mShopListViewHolder.release();
        }
        super.onDestroy();
    }
}
