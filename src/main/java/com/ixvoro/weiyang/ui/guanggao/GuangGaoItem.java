/*
 * Plays ad videos one per screen in a vertically snapping RecyclerView and reports a watched video
 * to the server. It starts from the list, position and next page passed by GuangGao, or fetches
 * the first page itself when no list is passed, and pages further with the same 30-item getAdvert
 * request. A scroll listener starts the snapped item's video whenever the snapped position changes
 * and keeps video_id pointing at it, while OnNoticeListener callbacks update the seconds text and
 * the circular progress view. When an RxNotice of type 8 reaches succeed, setLook sends video_id
 * only while the shared isQianDao flag is false, then getTopData reloads the counts and shows a
 * QianDaoDialog.
 */
package com.ixvoro.weiyang.ui.guanggao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.guanggao.adapter.ListVideoAdapter;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoBean;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoTopBean;
import com.ixvoro.weiyang.ui.guanggao.widget.CircularProgressView;
import com.ixvoro.weiyang.ui.guanggao.widget.MyJZVideoPlayerStandard;
import com.ixvoro.weiyang.ui.guanggao.widget.NewbieGuideManager;
import com.ixvoro.weiyang.ui.guanggao.widget.QianDaoDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuangGaoItem extends BaseActivity implements View.OnClickListener {

    RecyclerView rvPage2;
    private List<GuangGaoBean> allitem = new ArrayList<GuangGaoBean>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page for load-more; taken from the intent so it continues after the pages GuangGao
     * already loaded.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private ListVideoAdapter videoAdapter;


    /**
     * Position of the video last started by a scroll. It starts at the tapped position.
     */
    private int currentPosition;

    /**
     * Messages delivered through BaseActivity's succeed go to super first; only an RxNotice whose
     * mType is 8 leads to setLook.
     */
    @Override
    public void succeed(Object message) {
        super.succeed(message);
        if (message instanceof RxNotice) {
            RxNotice notice = (RxNotice) message;
            // 类型 8：视频观看完成
            if (notice.mType == 8) {
                setLook();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login, redirect and return before the layout is set, since every request here
        // reads the account's uid.
        if (!isLogined()) {
            goLogin();
            return;
        }

        setTranslucentView(R.layout.activity_guanggaoitem);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        rvPage2 = findViewById(R.id.rv_page2);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        // cdv and miao are declared further down; they display the progress value and the text
        // reported by the player callbacks.
        cdv = findViewById(R.id.countdownview);
        refreshLayout = findViewById(R.id.refreshLayout);
        miao = findViewById(R.id.miao);
    }

    /**
     * Index of the tapped item from the intent; 0 when none was passed.
     */
    private int myposition = 0;
    /**
     * Id that setLook reports; follows the snapped item via the scroll listener and is set from
     * the first item after a page-1 load.
     */
    String video_id;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Defaults are page 1 and position 0 when the intent carries no extras.
        page = intent.getIntExtra("page", 1);
        myposition = intent.getIntExtra("position", 0);
        // Null when the screen is opened without a list, which leads to a fetch below instead.
        List<GuangGaoBean> datas = (List<GuangGaoBean>) intent.getSerializableExtra("data");
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });

        // PagerSnapHelper makes each fling settle on a single item, which findSnapView relies on
        // in the scroll listener.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvPage2);

        videoAdapter = new ListVideoAdapter(this, allitem);
        // Progress callback from the adapter: only what == 0 updates the views, str must parse as
        // an int or parseInt throws, negative values are ignored, and longname goes to the
        // progress view as is.
        videoAdapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int what, int longname, String str) {
                if (what == 0) {
                    if (Integer.parseInt(str) >= 0) {
                        miao.setText(str);
                        cdv.setProgress(longname);
                    }
                }
            }
        });
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rvPage2.setLayoutManager(layoutManager);

        rvPage2.setAdapter(videoAdapter);

        rvPage2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Nothing to play while the list is empty.
                if (allitem.size() == 0) {
                    return;
                }
                switch (newState) {
                    // Only the idle state is handled, i.e. once the snap has settled on an item.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        View snapView = snapHelper.findSnapView(layoutManager);
                        int mposition = recyclerView.getChildAdapterPosition(snapView);

                        //切换到新的视频时重新开始播放
                        if (currentPosition != mposition) {
                            // Stop whatever is playing before starting the newly snapped video, so
                            // two videos do not play at once.
                            MyJZVideoPlayerStandard.releaseAllVideos();
                            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(snapView);
                            // Only video rows are started; any other holder leaves video_id and
                            // the counters unchanged.
                            if (viewHolder != null && viewHolder instanceof ListVideoAdapter.VideoViewHolder) {
                                ListVideoAdapter.VideoViewHolder myViewHolder = (ListVideoAdapter.VideoViewHolder) viewHolder;
                                myViewHolder.mp_video.startVideo();
                                // video_id follows the snapped item, so a later type-8 notice
                                // reports this video.
                                video_id = allitem.get(mposition).getVideo_id();
                                // Reset the text and progress to zero for the new video before its
                                // own callbacks arrive.
                                miao.setText("0");
                                cdv.setProgress(0);
                                // Gives the player a listener that updates the same views with the
                                // same what == 0 and non-negative checks as the adapter's.
                                myViewHolder.mp_video.setOnNoticeListener(new OnNoticeListener() {
                                    @Override
                                    public void setNoticeListener(int what, int longname, String str) {
                                        if (what == 0) {
                                            if (Integer.parseInt(str) >= 0) {
                                                miao.setText(str);
                                                cdv.setProgress(longname);
                                            }
                                        }
                                    }
                                });

                            }
                        }
                        // Recorded even when no video was started, so settling again on the same
                        // item does not restart it.
                        currentPosition = mposition;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        // Without a passed list, load the intent's page, which is 1 when absent.
        if (datas == null) {
            getData();
        } else {
            // The adapter gets the start position before the items, and currentPosition matches it
            // so the first idle state at that item does not restart playback; e.g. tapping item 4
            // scrolls to 4 and takes video_id from item 4.
            videoAdapter.setMyPosition(myposition);
            allitem.addAll(datas);
            videoAdapter.setmList(allitem);

            video_id = allitem.get(myposition).getVideo_id();
            currentPosition = myposition;

            rvPage2.scrollToPosition(myposition);
        }

        // The guide anchored on the list appears only while isNeverShowed(this, 1) returns true.
        if (NewbieGuideManager.isNeverShowed(this, 1)) {
            new NewbieGuideManager(this, 1)
                    .addView(rvPage2, 0)
                    .show();
        }
    }

    /**
     * Runs only after a successful report: stores isQianDao as true when day_look_num parses to a
     * number above 0, false otherwise, then shows QianDaoDialog with the fresh counts unless the
     * activity is already finishing.
     */
    private void getTopData() {
        ArrayMap<String, String> stringStringArrayMap = new ArrayMap<>();
        stringStringArrayMap.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().getLookData(stringStringArrayMap, new ApiNetResponse<GuangGaoTopBean>(null) {
            @Override
            public void onSuccess(GuangGaoTopBean bean) {
                if (bean==null){
                    return;
                }
                if (!TextUtils.isEmpty(bean.getDay_look_num())&&Integer.parseInt(bean.getDay_look_num())>0){
                    AppContext.set("isQianDao",true);
                }else {
                    AppContext.set("isQianDao",false);
                }
                if (!GuangGaoItem.this.isFinishing()) {
                    new QianDaoDialog(GuangGaoItem.this,bean).show();
                }
            }
        });
    }

    private void setLook() {
        // An unset flag reads as true, so nothing is sent until a false value has been stored;
        // setting it to true before the request keeps repeated type-8 notices to one report, and a
        // null response skips getTopData.
        if (!AppContext.get("isQianDao", true)) {
            AppContext.set("isQianDao",true);
            ArrayMap<String, String> stringStringArrayMap = new ArrayMap<>();
            stringStringArrayMap.put("user_id", AppContext.getInstance().getAccount().getUid());
            stringStringArrayMap.put("video_id", video_id);
            ApiDataRepository.getInstance().putLookAdvert(stringStringArrayMap, new ApiNetResponse<List<String>>(null) {
                @Override
                public void onSuccess(List<String> bean) {
                    if (bean == null) {
                        return;
                    }
                    getTopData();
                }
            });
        }
    }

    /**
     * Same paging request as the grid screen: pagenumber from page and pagesize 30, sent as a JSON
     * string in the "page" parameter.
     */
    private void getData() {
        ArrayMap<String, String> stringStringArrayMap = new ArrayMap<>();
        stringStringArrayMap.put("user_id", AppContext.getInstance().getAccount().getUid());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber", page + "");
            jsonObject.put("pagesize", 30 + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        stringStringArrayMap.put("page", jsonObject.toString());
        ApiDataRepository.getInstance().getAdvert(stringStringArrayMap, new ApiNetResponse<List<GuangGaoBean>>(null) {
            @Override
            public void onSuccess(List<GuangGaoBean> guunshi) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Non-empty result: page 1 replaces the items, later pages append, the adapter
                // receives the same allitem list, and page then advances.
                if (guunshi != null && guunshi.size() != 0) {
                    if (page == 1) {
                        allitem.clear();
                    }
                    allitem.addAll(guunshi);
                    videoAdapter.setmList(allitem);


                    // After loading the first page, video_id points at the first item in the list.
                    if (page == 1) {
                        video_id = allitem.get(0).getVideo_id();
                    }
                    page++;
                } else {
                    // Empty result only toasts; the list and page stay as they were.
                    if (page == 1) {
                        toast("暂无更多数据");
                    } else {
                        toast("暂无数据");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // page is not advanced on failure, so load-more retries the same page.
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });


    }


    TextView miao;
    CircularProgressView cdv;


    @Override
    protected void onResume() {
        super.onResume();
        // Resume the video that onPause paused, once the screen is back in front.
        JZVideoPlayerStandard.goOnPlayOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause playback while the screen is not in front.
        MyJZVideoPlayerStandard.goOnPlayOnPause();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_titlebar_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release the player so nothing keeps playing after the screen closes.
        MyJZVideoPlayerStandard.releaseAllVideos();

    }
}
