/*
 * Lists a user's past broadcasts and, when a live-info request returns data, shows a tappable
 * header that opens that live room. main() reads the target uid, wires a CommonRefreshView whose
 * DataHelper pages records through LiveHttpUtil.getLiveRecord, and in parallel fetches live info
 * that fills the header and stores alldata. Tapping the header turns alldata into a LiveBean for
 * CheckLivePresenter. Tapping a record chains two requests, the owner's profile and then the
 * playback URL, before opening LiveRecordPlayActivity. onDestroy cancels the pending work.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.activity.LiveRecordPlayActivity;
import com.pelbelia.live.adapter.MyZhiBoAdapter;
import com.pelbelia.live.bean.LiveBean;
import com.pelbelia.live.bean.LiveRecordBean;
import com.pelbelia.live.bean.SearchUserBean;
import com.pelbelia.live.bean.ZhiBoBean;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.presenter.CheckLivePresenter;

import java.util.Arrays;
import java.util.List;

/**
 * 用户的直播记录，以及当前直播入口
 */

public class ZhiBoActivity extends AbsActivity implements OnItemClickListener<LiveRecordBean> {

    /**
     * Created lazily inside getAdapter, which also registers this activity as its item listener.
     */
    private MyZhiBoAdapter mAdapter;
    private CommonRefreshView mRefreshView;
    private String mToUid;
    private CheckLivePresenter mCheckLivePresenter;

    private TextView title;
    private TextView time;

    /**
     * First element of the getLiveInfo response; stays null until that request returns non-empty
     * info, and watchLive does nothing while it is null.
     */
    private ZhiBoBean alldata;

    private LinearLayout top;

    /**
     * The toUid extra is required: main() returns before wiring any view or request when it is
     * missing or empty.
     */
    public static void forward(Context context, String toUid) {
        Intent intent = new Intent(context, ZhiBoActivity.class);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhibo;
    }

    @Override
    protected void main() {
        mToUid = getIntent().getStringExtra("toUid");
        if (TextUtils.isEmpty(mToUid)) {
            return;
        }
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        title = (TextView) findViewById(R.id.title);
        time = (TextView) findViewById(R.id.time);
        top = (LinearLayout) findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                watchLive();
            }
        });

        // Both branches use the same empty layout; only the title depends on whether the target
        // uid is the logged-in user's uid.
        if (mToUid.equals(CommonAppConfig.getInstance().getUid())) {
            setTitle("我的直播记录");
            mRefreshView.setEmptyLayoutId(R.layout.view_no_data_zhibo);
        } else {
            setTitle("Ta的直播记录");
            mRefreshView.setEmptyLayoutId(R.layout.view_no_data_zhibo);
        }
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveRecordBean>() {
            @Override
            public RefreshAdapter<LiveRecordBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new MyZhiBoAdapter(mContext);
                    mAdapter.setOnItemClickListener(ZhiBoActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view; the callback carries the
                // response back to processData.
                LiveHttpUtil.getLiveRecord(mToUid, p, callback);
            }

            @Override
            public List<LiveRecordBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]", so JSON object strings become
                // JSON array text, e.g. {"id":"1"} and {"id":"2"} become [{"id":"1"}, {"id":"2"}].
                return JSON.parseArray(Arrays.toString(info), LiveRecordBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LiveRecordBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<LiveRecordBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

        LiveHttpUtil.getLiveInfo(mToUid, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a non-empty response shows the header and sets alldata; the header's
                // content is fixed from this single fetch.
                if (info.length > 0) {
                    top.setVisibility(View.VISIBLE);
                    List<ZhiBoBean> list = JSON.parseArray(Arrays.toString(info), ZhiBoBean.class);
                    alldata = list.get(0);
                    title.setText(alldata.getTitle());
                    time.setText(alldata.getStarttime());
                }

            }
        });
        // Starts the first page load through the DataHelper set above.
        mRefreshView.initData();
    }

    public void watchLive() {
        if(alldata == null){
            return;
        }
        // The presenter is built on the first tap and reused afterwards; onDestroy cancels it only
        // if it exists.
        if (mCheckLivePresenter == null) {
            mCheckLivePresenter = new CheckLivePresenter(mContext);
        }
        LiveBean bean = new LiveBean();
        bean.setUid(alldata.getUid());
        bean.setAvatar(alldata.getAvatar());
        bean.setAvatarThumb(alldata.getAvatar_thumb());
        bean.setUserNiceName(alldata.getUser_nicename());
        bean.setTitle(alldata.getTitle());
        bean.setCity(alldata.getCity());
        bean.setStream(alldata.getStream());
        bean.setPull(alldata.getPull());
        bean.setThumb(alldata.getThumb());
        bean.setNums(alldata.getNums());
        // sex, level_anchor, type and game_action arrive as strings and must hold decimal integer
        // text, since Integer.parseInt throws NumberFormatException otherwise.
        bean.setSex(Integer.parseInt(alldata.getSex()));
        bean.setLevelAnchor(Integer.parseInt(alldata.getLevel_anchor()));
        bean.setType(Integer.parseInt(alldata.getType()));
        bean.setTypeVal(alldata.getType_val());
        bean.setGoodNum(alldata.getGoodnum());
        bean.setGameAction(Integer.parseInt(alldata.getGame_action()));
        bean.setGame(alldata.getGame());
        bean.setIs_goods(alldata.getIs_goods());

        // The "liveFollow" string and 0 are passed through unchanged to the presenter.
        mCheckLivePresenter.watchLive(bean, "liveFollow", 0);


    }

    @Override
    protected void onDestroy() {
        // Cancels the requests tagged "getLiveInfo" and "getLiveRecord", then the presenter's
        // work, before the base teardown.
        LiveHttpUtil.cancel("getLiveInfo");
        LiveHttpUtil.cancel("getLiveRecord");
        if (mCheckLivePresenter != null) {
            mCheckLivePresenter.cancel();
        }
        super.onDestroy();
    }


    /**
     * 播放直播记录
     */
    @Override
    public void onItemClick(final LiveRecordBean bean, int position) {
        // The profile fetched is always that of mToUid, the owner of the whole list, not anything
        // stored in the tapped record; position is unused.
        MainHttpUtil.getUserHome(mToUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Proceeds only when code is 0 and info holds at least one element; any other
                // response shows msg as a toast.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    // Passed to to() as a UserBean, so SearchUserBean must be a subtype of
                    // UserBean.
                    SearchUserBean searchUserBean = JSON.toJavaObject(obj, SearchUserBean.class);
                    to(bean.getId(), searchUserBean);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }


    /**
     * Second step of a record tap: fetches the playback URL for liveId, reads the "url" field of
     * the first info element, logs it and forwards it with the user.
     */
    private void to(String liveId, final UserBean u) {
        LiveHttpUtil.getAliCdnRecord(liveId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String url = obj.getString("url");
                    L.e("直播回放的url--->" + url);
                    // Playback opens only when a user object is present; otherwise the URL is only
                    // logged.
                    if (u != null) {
                        LiveRecordPlayActivity.forward(mContext, url, u);

                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
