/*
 * Binds ad videos into a RecyclerView through BaseRecAdapter, one item_page2 item per
 * GuangGaoBean, with a MyJZVideoPlayerStandard player, title, description, an optional goods panel
 * and a share button. Each bind sets the video URL and thumbnail and starts playback only for
 * position 0 or the position passed to setMyPosition. Notices from a started player are forwarded
 * to the listener set through setOnNoticeListener. Tapping the goods panel opens a detail screen
 * chosen by goods item type through ActivityRouter; tapping share sends a mini-program share
 * through WxShareInstance, or shows a toast when ShareDialog reports WeChat missing.
 */
package com.ixvoro.weiyang.ui.guanggao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.share.ShareDialog;
import com.ixvoro.weiyang.share.WxShareInstance;
import com.ixvoro.weiyang.ui.guanggao.base.BaseRecAdapter;
import com.ixvoro.weiyang.ui.guanggao.base.BaseRecViewHolder;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoBean;
import com.ixvoro.weiyang.ui.guanggao.widget.MyJZVideoPlayerStandard;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.ActivityRouter;

import java.util.List;

public class ListVideoAdapter extends BaseRecAdapter<GuangGaoBean, ListVideoAdapter.VideoViewHolder> {
    private Context context;
    /**
     * A second position whose bind starts playback; it defaults to 0, so until setMyPosition is
     * called only position 0 starts, and setting it does not rebind items already shown.
     */
    private int mymyposition;
    private WxShareInstance wxShare;
    /**
     * May stay null, in which case forwarded notices are dropped.
     */
    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    public ListVideoAdapter(Context context, List<GuangGaoBean> mList) {
        super(mList);
        this.context = context;
        // Created once per adapter and shared by every share button.
        wxShare = new WxShareInstance(context, "YOUR_WX_APP_ID");
    }

    public void setMyPosition(int myPosition) {
        this.mymyposition = myPosition;
    }

    public void setmList(List<GuangGaoBean> mList) {
        setNewData(mList);
    }

    @Override
    public void onHolder(VideoViewHolder holder, GuangGaoBean bean, int position) {
        // Forces each item to the parent's full height, so one video fills the list's visible
        // area.
        holder.itemView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        // Runs on every bind, because a recycled holder may still carry another item's video.
        holder.mp_video.setUp(bean.getVideo_url(), 0, "");
        // Example: after setMyPosition(3), binding positions 0 and 3 starts playback, while 1, 2
        // and 4 are only set up with their thumbnails; the forwarding listener is attached only in
        // this branch.
        if (position == 0 || position == mymyposition) {
            holder.mp_video.startVideo();
            holder.mp_video.setOnNoticeListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int status, int code, String message) {
                    // The field is read when the notice arrives, so a listener set after binding
                    // still receives later notices.
                    if (onNoticeListener != null) {
                        onNoticeListener.setNoticeListener(status, code, message);
                    }
                }
            });
        }
        Glide.with(context).load(bean.getVideo_pic()).into(holder.mp_video.thumbImageView);
        holder.tv_title.setText(bean.getVideo_title());
        holder.tv_desc.setText(bean.getVideo_detail());
        // Visibility is set in both branches, so a recycled holder never keeps a goods panel from
        // an earlier item.
        if (bean.getGoods_arr() == null) {
            holder.daihuo.setVisibility(View.GONE);
        } else {
            holder.daihuo.setVisibility(View.VISIBLE);
            Glide.with(context).load(bean.getGoods_arr().getPic_url()).into(holder.avatar);
            holder.shopname.setText(bean.getGoods_arr().getName());
            // The listener is replaced on every bind and captures this bean, so a tap opens the
            // goods of the item now shown.
            holder.daihuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetail(bean.getGoods_arr().getItem_type(), bean.getGoods_arr().getItem_id());
                }
            });
        }
        holder.fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ShareDialog.isWeixinAvilible returns false, a short toast appears and
                // nothing is shared.
                if (!ShareDialog.isWeixinAvilible(context)) {
                    Toast.makeText(context, "未检测到微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                wxShare.shareXCX(context,bean.getMiniapp(),bean.getVideo_title(),bean.getVideo_pic());
            }
        });
    }

    /**
     * Maps the goods type to a screen and its extra key: "1" opens BoutiqueDetail with item_id,
     * "2" GroupItem with group_id, "3" WeiDianItemDetails with id, "4" MallDetails with id; any
     * other value does nothing, and a null type throws NullPointerException, as a switch on a null
     * String does.
     */
    private void goDetail(String item_type, String item_id) {
        switch (item_type) {
            case "1":
                Intent intent1 = ActivityRouter.getIntent(context, "com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail");
                intent1.putExtra("item_id", item_id);
                context.startActivity(intent1);
                break;
            case "2":
                Intent intent2 = ActivityRouter.getIntent(context, "com.ixvoro.weiyang.ui.GroupItem");
                intent2.putExtra("group_id", item_id);
                context.startActivity(intent2);
                break;
            case "3":
                Intent intent3 = ActivityRouter.getIntent(context, "com.ixvoro.weiyang.ui.WeiDianItemDetails");
                intent3.putExtra("id", item_id);
                context.startActivity(intent3);
                break;
            case "4":
                Intent intent4 = ActivityRouter.getIntent(context, "com.ixvoro.weiyang.ui.mall.MallDetails");
                intent4.putExtra("id", item_id);
                context.startActivity(intent4);
                break;
            default:
                break;
        }
    }

    @Override
    public VideoViewHolder onCreateHolder() {
        // Inflates item_page2 through the base class helper and caches its child views in the new
        // holder.
        return new VideoViewHolder(getViewByRes(R.layout.item_page2));
    }

    /**
     * Child views are looked up once here, so a bind never repeats findViewById.
     */
    public class VideoViewHolder extends BaseRecViewHolder {
        public View rootView;
        public MyJZVideoPlayerStandard mp_video;
        public TextView tv_title, shopname, tv_desc;
        RoundedImageView avatar;
        LinearLayout daihuo;
        LinearLayout fenxiang;

        public VideoViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.mp_video = rootView.findViewById(R.id.videoplayer);
            this.tv_title = rootView.findViewById(R.id.tv_title);
            this.avatar = rootView.findViewById(R.id.avatar);
            this.daihuo = rootView.findViewById(R.id.daihuo);
            this.shopname = rootView.findViewById(R.id.shopname);
            this.tv_desc = rootView.findViewById(R.id.tv_desc);
            this.fenxiang = rootView.findViewById(R.id.fenxiang);
        }
    }
}
