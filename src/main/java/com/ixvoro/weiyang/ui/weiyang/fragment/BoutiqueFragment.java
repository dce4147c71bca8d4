/*
 * Builds a storefront screen and fills it from four independent network requests: a main index
 * payload, a 20-item product list, a short announcement list and an activity product list. Each
 * response renders into its own section. initData first repaints from JSON copies that earlier
 * successful responses saved in ACache under "weiyang" and "weiyangcx", so stored content shows
 * until fresh data arrives. Pull-to-refresh reruns all four requests, and load-more is disabled.
 * Taps open detail or list screens through intents, and the listener classes lcOnClick and
 * dlOnClick carry the list or ids they were built with. initView must run before initData, because
 * initData, setUI and every callback use the view fields that initView assigns.
 */
package com.ixvoro.weiyang.ui.weiyang.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.Logo;
import com.ixvoro.weiyang.ui.Search;
import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;
import com.ixvoro.weiyang.ui.bean.ThemeBean;
import com.ixvoro.weiyang.ui.mall.GongGaoList;
import com.ixvoro.weiyang.ui.mall.ShopCar;
import com.ixvoro.weiyang.ui.mall.bean.GongGaoBean;
import com.ixvoro.weiyang.ui.utils.AdClickUtil;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueList;
import com.ixvoro.weiyang.ui.weiyang.adapter.BoutiqueAdapter;
import com.ixvoro.weiyang.ui.weiyang.adapter.BoutiqueItemAdapter;
import com.ixvoro.weiyang.ui.weiyang.adapter.BoutiqueMenuAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.utils.acache.ACache;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.ixvoro.weiyang.view.bannervew.ImageCycleView;
import com.ixvoro.weiyang.view.rcrelativelayout.RCRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精品超市
 */
public class BoutiqueFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Shared by most branches of onClick and replaced on each click. The lcLinearLayout branch
     * uses a local Intent of the same name instead.
     */
    private Intent intent;
    private RelativeLayout topview;
    private NoScrollGridView gridview;
    /**
     * Filled from the first four now_slider_category entries by the category overload of setImg,
     * which also sets their click routing.
     */
    private ImageView imgImageView, imgImageView1, imgImageView2, imgImageView3;
    private ImageCycleView studyImageCycleView;//条幅
    private RecyclerView newsGoodslist;
    private SmartRefreshLayout refreshLayout;
    /**
     * marqueeView rotates announcement titles from getGongGao, and marqueeView1 rotates advert
     * images from great_middle_roll in setUI.
     */
    private ViewFlipper marqueeView, marqueeView1;
    /**
     * Holds the activity product list from getTeHui, and is hidden along with tuijianLinearLayout
     * when that list comes back empty.
     */
    private NoScrollGridView gridviews;

    private ImageView greatImageView, greatImageView1;
    private TextView titleTextView;
    private RCRelativeLayout greatview;
    private LinearLayout imgview, imgview1, ggLinearLayout;
    /**
     * gridview1 to gridview5 show the goods of goods_arr1 to goods_arr5, and gridviewmenu shows
     * middle_group_arr.
     */
    private NoScrollGridView gridview1, gridview2, gridview3, gridview4, gridview5, gridviewmenu;
    private TextView tuijianLinearLayout;
    /**
     * Assigned in initData. It is read under the keys "weiyang", "weiyangcx" and "color", and the
     * first two are rewritten after successful responses.
     */
    private ACache aCache;
    /**
     * Each one gets a dlOnClick in setUI carrying the c_id of the matching goods_arr group. The
     * unnumbered lcLinearLayout is handled in onClick instead.
     */
    private LinearLayout lcLinearLayout1, lcLinearLayout2, lcLinearLayout3, lcLinearLayout4, lcLinearLayout5;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_boutique, null);
        topview = view.findViewById(R.id.top);
        // Pushes the header content down by the status bar height, so it sits below the status bar
        // rather than under it.
        topview.setPadding(0, Eyes.getStatusBarHeight(getActivity()), 0, 0);


        gridview = view.findViewById(R.id.gridview);
        view.findViewById(R.id.search).setOnClickListener(this);

        imgImageView = view.findViewById(R.id.imgImageView);
        imgImageView1 = view.findViewById(R.id.imgImageView1);
        imgImageView2 = view.findViewById(R.id.imgImageView2);
        imgImageView3 = view.findViewById(R.id.imgImageView3);

        studyImageCycleView = view.findViewById(R.id.cycleview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        marqueeView = view.findViewById(R.id.marquee_view);
        marqueeView.setOnClickListener(this);
        marqueeView1 = view.findViewById(R.id.marquee_view1);
        view.findViewById(R.id.gengduoTextView).setOnClickListener(this);

        newsGoodslist = view.findViewById(R.id.news_goodslist);
        greatImageView = view.findViewById(R.id.greatImageView);
        greatImageView1 = view.findViewById(R.id.greatImageView1);
        titleTextView = view.findViewById(R.id.titleTextView);
        greatview = view.findViewById(R.id.greatview);
        imgview = view.findViewById(R.id.imgview);
        imgview1 = view.findViewById(R.id.imgview1);
        gridviews = view.findViewById(R.id.gridviews);
        ggLinearLayout = view.findViewById(R.id.ggLinearLayout);
        tuijianLinearLayout = view.findViewById(R.id.tuijianLinearLayout);

        gridview1 = view.findViewById(R.id.gridview1);
        gridview2 = view.findViewById(R.id.gridview2);
        gridview3 = view.findViewById(R.id.gridview3);
        gridview4 = view.findViewById(R.id.gridview4);
        gridview5 = view.findViewById(R.id.gridview5);
        gridviewmenu = view.findViewById(R.id.gridviewmenu);

        // Only this container goes through onClick. Its five numbered siblings get their listeners
        // later, from data, in setUI.
        view.findViewById(R.id.lcLinearLayout).setOnClickListener(this);
        lcLinearLayout1 = view.findViewById(R.id.lcLinearLayout1);
        lcLinearLayout2 = view.findViewById(R.id.lcLinearLayout2);
        lcLinearLayout3 = view.findViewById(R.id.lcLinearLayout3);
        lcLinearLayout4 = view.findViewById(R.id.lcLinearLayout4);
        lcLinearLayout5 = view.findViewById(R.id.lcLinearLayout5);
        view.findViewById(R.id.shoping_car).setOnClickListener(this);

        // Screen width in pixels, used below to size the featured tiles and the two image strips.
        int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Splits the width left after a 32dp allowance into three tiles. If w is 1080 and dip2px
        // returns 96, w1 is (1080 - 96) / 3 = 328 and the height is (int) (328 * 1.23) = 403.
        int w1 = (w - AllUtils.dip2px(getActivity(), 32)) / 3;
        // One LayoutParams object is set on all three views, so they share the same width and
        // height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w1, (int) (w1 * 1.23));
        greatImageView.setLayoutParams(layoutParams);
        greatImageView1.setLayoutParams(layoutParams);
        greatview.setLayoutParams(layoutParams);

        // w / 2 is integer division done before the multiply. With w = 1080 this gives 540 * 0.46
        // = 248.4, truncated to 248, and with w = 1081 it also gives 540.
        int viewHeight = (int) ((w / 2) * 0.46);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHeight);
        imgview.setLayoutParams(layoutParams2);
        imgview1.setLayoutParams(layoutParams2);


        return view;
    }

    @Override
    public void initData() {
        super.initData();

        // Only pull-to-refresh can fire now. onLoadmore would just re-request page 1 through
        // getListData anyway.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh is called from getData on success, from getListData on success or
                // error, and from getTeHui on error. getGongGao never ends the spinner.
                getData();
                getListData();
                getGongGao();
                getTeHui();
            }
        });

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(OrientationHelper.HORIZONTAL);
        newsGoodslist.setLayoutManager(linearLayoutManager2);


        // Cached copies are rendered before any request is sent, so the screen is not blank while
        // the requests below are in flight.
        aCache = ACache.get(getActivity());
        String cacheStr = aCache.getAsString("weiyang");
        if (!TextUtils.isEmpty(cacheStr)) {
            try {
                // A failed parse, or any exception thrown inside setUI, is caught and printed, and
                // the affected sections stay empty until getData answers.
                BoutiqueBean mData = new Gson().fromJson(cacheStr, new TypeToken<BoutiqueBean>() {
                }.getType());
                setUI(mData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String cacheStr1 = aCache.getAsString("weiyangcx");
        if (!TextUtils.isEmpty(cacheStr1)) {
            try {
                List<BoutiqueBean.BoutiqueGoodsArrBean> cxlist = new Gson().fromJson(cacheStr1, new TypeToken<List<BoutiqueBean.BoutiqueGoodsArrBean>>() {
                }.getType());
                setCXUI(cxlist);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The theme comes from cache only. The four requests then run asynchronously and render
        // whenever their callbacks arrive.
        setmyTheme();
        getData();
        getListData();
        getGongGao();
        getTeHui();
    }

    private void setmyTheme() {
        String cacheStr = aCache.getAsString("color");
        if (!TextUtils.isEmpty(cacheStr)) {
            try {
                ThemeBean mData = new Gson().fromJson(cacheStr, new TypeToken<ThemeBean>() {
                }.getType());
                // Color.parseColor throws IllegalArgumentException on a string it cannot read.
                // That is caught below, and the header keeps its layout background.
                if (mData.getFirst_color() != null) {
                    topview.setBackgroundColor(Color.parseColor(mData.getFirst_color()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getTeHui() {
        // Sends activity_status "1", the user id, and a page object serialized as a JSON string
        // asking for page 1 with 50 items.
        Map<String, String> params = new ArrayMap<>();
        params.put("activity_status", "1");
        JSONObject request = new JSONObject();
        try {
            request.put("pagenumber", "1");
            request.put("pagesize", "50");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("page", request.toString());
        params.put("user_id", AppContext.getInstance().getAccount().getUid());

        ApiDataRepository.getInstance().GoodsList(params, new ApiNetResponse<List<BoutiqueBean.BoutiqueGoodsArrBean>>(null) {
            @Override
            public void onSuccess(final List<BoutiqueBean.BoutiqueGoodsArrBean> data) {
                // A null or empty list hides both the recommend header and its grid. setCXUI
                // makes them visible again.
                if (data != null && data.size() != 0) {
                    // Only a non-empty list is cached. An empty reply leaves the earlier
                    // "weiyangcx" copy in place for the next initData.
                    aCache.put("weiyangcx", new Gson().toJson(data));
                    setCXUI(data);
                } else {
                    tuijianLinearLayout.setVisibility(View.GONE);
                    gridviews.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // onSuccess here does not stop the spinner, so on success the spinner depends on
                // getData or getListData finishing it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });

    }

    private void setCXUI(final List<BoutiqueBean.BoutiqueGoodsArrBean> data) {
        // Visibility is restored first, because an earlier empty response may have hidden both
        // views.
        tuijianLinearLayout.setVisibility(View.VISIBLE);
        gridviews.setVisibility(View.VISIBLE);
        BoutiqueAdapter dlAdapter = new BoutiqueAdapter(getActivity(), data);
        gridviews.setAdapter(dlAdapter);
        // The listener keeps the same list object given to the adapter, so a click position
        // indexes the item that was drawn there.
        gridviews.setOnItemClickListener(new lcOnClick(data));
    }

    private class lcOnClick implements AdapterView.OnItemClickListener {
        List<BoutiqueBean.BoutiqueGoodsArrBean> data;

        private lcOnClick(List<BoutiqueBean.BoutiqueGoodsArrBean> data) {
            this.data = data;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the pair status "2" and num "0" counts as sold out and shows a toast. Status
            // "2" with num "5", or status "1" with num "0", opens the detail screen with item_id.
            if ("2".equals(data.get(position).getStatus()) && "0".equals(data.get(position).getNum())) {
                toast("已售罄");
            } else {
                Intent intent = new Intent(getActivity(), BoutiqueDetail.class);
                intent.putExtra("item_id", data.get(position).getItem_id());
                startActivity(intent);
            }
        }
    }

    private void getGongGao() {
        Map<String, String> params = new ArrayMap<>();
        // Asks for article_type "3", page 1 with page size 6. That type value also appears in the
        // extras onClick passes to GongGaoList.
        params.put("article_type", "3");
        JSONObject request = new JSONObject();
        try {
            request.put("pagenumber", "1");
            request.put("pagesize", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("page", request.toString());
        ApiDataRepository.getInstance().getArticleList(params, new ApiNetResponse<List<GongGaoBean>>(null) {
            @Override
            public void onSuccess(List<GongGaoBean> data) {
                // A non-null empty list still reaches setMarqueeView, which clears the flipper and
                // starts it with no children.
                if (data != null) {
                    setMarqueeView(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void getData() {
        Map<String, String> params = new ArrayMap<>();
        // Only the user id is sent. The reply drives the banner, tiles, rolling images, menu and
        // the five goods groups.
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getGreatIndex(params, new ApiNetResponse<BoutiqueBean>(null) {
            @Override
            public void onSuccess(BoutiqueBean mData) {
                // Success stops the spinner, but onError does not, leaving that to getListData.
                refreshLayout.finishRefresh();
                // Cached before rendering, so the next initData replays this payload even if
                // rendering it fails.
                aCache.put("weiyang", new Gson().toJson(mData));
                setUI(mData);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void setMarqueeView(List<GongGaoBean> data) {
        // Clearing first keeps a refresh from appending a second copy of every title.
        marqueeView.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View v = View.inflate(getActivity(), R.layout.item_notify, null);
            TextView textView = v.findViewById(R.id.notify);
            textView.setText(data.get(i).getArticle_title());
            marqueeView.addView(v);
        }
        // setAutoStart covers the flipper being reattached to a window later, and startFlipping
        // starts it now.
        marqueeView.setAutoStart(true);
        marqueeView.startFlipping();
    }

    private void setUI(BoutiqueBean data) {
        // A null or empty banner list skips this block, so any previously shown banner keeps
        // cycling.
        if (data.getGreat_index_center() != null && data.getGreat_index_center().size() > 0) {
            studyImageCycleView.setImageResources(data.getGreat_index_center(), new ImageCycleView.ImageCycleViewListener() {//条幅
                @Override
                public void displayImage(String imageURL, ImageView imageView) {
                    GlideUtil.showImg(getActivity(), imageURL, imageView);
                }

                @Override
                public void onImageClick(AdvertEntity advert, int position, View imageView) {
                    advert.setName("");
                    AdClickUtil.adclick(getActivity(), advert);
                }
            });
            studyImageCycleView.startImageCycle();
        }

        if (data.getNew_goods() != null && data.getNew_goods().size() > 0) {
            // New goods go in the horizontal RecyclerView set up in initData, and are skipped when
            // absent.
            newsGoodslist.setAdapter(new BoutiqueItemAdapter(getActivity(), data.getNew_goods()));
        }

        // Only indexes 0 to 3 are read, and the block runs when at least 4 entries are
        // present. With fewer, the four images keep whatever they showed before.
        if (data.getNow_slider_category() != null && data.getNow_slider_category().size() >= 4) {
            setImg(imgImageView, data.getNow_slider_category().get(0));
            setImg(imgImageView1, data.getNow_slider_category().get(1));
            setImg(imgImageView2, data.getNow_slider_category().get(2));
            setImg(imgImageView3, data.getNow_slider_category().get(3));
        }

        // Shown again on every load; either list below, when empty, hides the section.
        titleTextView.setVisibility(View.VISIBLE);
        ggLinearLayout.setVisibility(View.VISIBLE);
        if (data.getGreat_sides_fixed() != null && data.getGreat_sides_fixed().size() > 0) {
            titleTextView.setText(data.getThematic_name());
            setImg(greatImageView, data.getGreat_sides_fixed().get(0));
            // With exactly one fixed entry, greatImageView1 keeps whatever image and click handler
            // it had before.
            if (data.getGreat_sides_fixed().size() > 1) {
                setImg(greatImageView1, data.getGreat_sides_fixed().get(1));
            }
        } else {
            titleTextView.setVisibility(View.GONE);
            ggLinearLayout.setVisibility(View.GONE);
        }

        if (data.getGreat_middle_roll() != null && data.getGreat_middle_roll().size() > 0) {
            // Cleared before adding, for the same no-duplicates reason as in setMarqueeView.
            marqueeView1.removeAllViews();
            for (int i = 0; i < data.getGreat_middle_roll().size(); i++) {
                View v = View.inflate(getActivity(), R.layout.item_notify1, null);
                ImageView imageView = v.findViewById(R.id.imgImageView);
                // Each rolling image's listener captures its own final AdvertEntity, so a tap
                // reports the advert drawn on that page.
                final AdvertEntity item = data.getGreat_middle_roll().get(i);
                GlideUtil.showImg(getActivity(), item.getPic(), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdClickUtil.adclick(getActivity(), item);
                    }
                });
                marqueeView1.addView(v);
            }
            // Flipping starts only with two or more images, one every 3000 ms. A single image is
            // stopped so it stays still.
            if (data.getGreat_middle_roll().size() > 1) {
                marqueeView1.setFlipInterval(3000);// 设置自动播放间隔
                marqueeView1.setAutoStart(true);
                marqueeView1.startFlipping();
            } else {
                marqueeView1.setAutoStart(false);
                marqueeView1.stopFlipping();
            }

        } else {
            titleTextView.setVisibility(View.GONE);
            ggLinearLayout.setVisibility(View.GONE);
        }
        // setUI reads goods_arr1 to goods_arr5 below without null checks, so the payload must
        // contain all five groups.
        gridviewmenu.setAdapter(new BoutiqueMenuAdapter(getActivity(), data.getMiddle_group_arr()));

        // group_id is passed as null, so these openings of BoutiqueList get only a class_id taken
        // from the group's c_id.
        lcLinearLayout1.setOnClickListener(new dlOnClick(null, data.getGoods_arr1().getC_id()));
        lcLinearLayout2.setOnClickListener(new dlOnClick(null, data.getGoods_arr2().getC_id()));
        lcLinearLayout3.setOnClickListener(new dlOnClick(null, data.getGoods_arr3().getC_id()));
        lcLinearLayout4.setOnClickListener(new dlOnClick(null, data.getGoods_arr4().getC_id()));
        lcLinearLayout5.setOnClickListener(new dlOnClick(null, data.getGoods_arr5().getC_id()));

        // Each grid pairs an adapter and a listener built over the same c_goods_arr list, keeping
        // positions aligned.
        BoutiqueAdapter dlAdapter = new BoutiqueAdapter(getActivity(), data.getGoods_arr1().getC_goods_arr());
        gridview1.setAdapter(dlAdapter);
        gridview1.setOnItemClickListener(new lcOnClick(data.getGoods_arr1().getC_goods_arr()));

        BoutiqueAdapter dlAdapter2 = new BoutiqueAdapter(getActivity(), data.getGoods_arr2().getC_goods_arr());
        gridview2.setAdapter(dlAdapter2);
        gridview2.setOnItemClickListener(new lcOnClick(data.getGoods_arr2().getC_goods_arr()));

        BoutiqueAdapter dlAdapter3 = new BoutiqueAdapter(getActivity(), data.getGoods_arr3().getC_goods_arr());
        gridview3.setAdapter(dlAdapter3);
        gridview3.setOnItemClickListener(new lcOnClick(data.getGoods_arr3().getC_goods_arr()));

        BoutiqueAdapter dlAdapter4 = new BoutiqueAdapter(getActivity(), data.getGoods_arr4().getC_goods_arr());
        gridview4.setAdapter(dlAdapter4);
        gridview4.setOnItemClickListener(new lcOnClick(data.getGoods_arr4().getC_goods_arr()));

        BoutiqueAdapter dlAdapter5 = new BoutiqueAdapter(getActivity(), data.getGoods_arr5().getC_goods_arr());
        gridview5.setAdapter(dlAdapter5);
        gridview5.setOnItemClickListener(new lcOnClick(data.getGoods_arr5().getC_goods_arr()));

    }


    /**
     * Opens BoutiqueList with a group id and a class id. setUI always builds it with a null group
     * id.
     */
    private class dlOnClick implements View.OnClickListener {
        String group_id;
        String class_id;

        private dlOnClick(String group_id, String class_id) {
            this.group_id = group_id;
            this.class_id = class_id;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), BoutiqueList.class);
            intent.putExtra("group_id", group_id);
            intent.putExtra("class_id", class_id);
            startActivity(intent);
        }
    }

    /**
     * Always requests page 1 with page size 20, so every call replaces the grid instead of
     * appending to it.
     */
    private void getListData() {
        Map<String, String> params = new ArrayMap<>();
        JSONObject request = new JSONObject();
        try {
            request.put("pagenumber", "1");
            request.put("pagesize", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("page", request.toString());
        ApiDataRepository.getInstance().indexGreatChaoshi(params, new ApiNetResponse<List<BoutiqueBean.BoutiqueGoodsArrBean>>(null) {
            @Override
            public void onSuccess(List<BoutiqueBean.BoutiqueGoodsArrBean> datas) {
                // Stops both indicators because this method is reached from both listener
                // callbacks, though load-more is disabled.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A new adapter and listener replace the old pair on each response, both over the
                // same datas list.
                BoutiqueAdapter dlAdapter = new BoutiqueAdapter(getActivity(), datas);
                gridview.setAdapter(dlAdapter);
                gridview.setOnItemClickListener(new lcOnClick(datas));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // marquee_view and gengduoTextView lead to the same announcement list, with article_type
        // "3".
        switch (view.getId()) {
            case R.id.search:
                intent = new Intent(getActivity(), Search.class);
                intent.putExtra("type", "wy");
                startActivity(intent);
                break;
            case R.id.shoping_car:
                intent = new Intent(getActivity(), ShopCar.class);
                // Passed as an int extra, unlike the string extras used elsewhere in this class.
                intent.putExtra("index", 1);
                startActivity(intent);
                break;
            case R.id.marquee_view:
                intent = new Intent(getActivity(), GongGaoList.class);
                intent.putExtra("article_type", "3");
                startActivity(intent);
                break;
            case R.id.gengduoTextView:
                intent = new Intent(getActivity(), GongGaoList.class);
                intent.putExtra("article_type", "3");
                startActivity(intent);
                break;
            case R.id.lcLinearLayout:
                // This local Intent shadows the field. It opens the full list with an empty
                // group_id and a fixed keyword instead of a group.
                Intent intent = new Intent(getActivity(), BoutiqueList.class);
                intent.putExtra("group_id", "");
                intent.putExtra("keywords", "精品超市区");
                startActivity(intent);
                break;
        }
    }

    /**
     * Routes a category tap by its cat_url. "greatA" gives 17, "greatB" 118, "member" 77, "agent"
     * 80 and "baopinqu" 127 as the group_id. "chaoshi" opens the keyword list, and any other value
     * opens BoutiqueList with an empty group_id.
     */
    private void setImg(ImageView imageView, final GroupCategorysBean.CategoryListListBean advertEntity) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String group_id = "";
                if ("greatA".equals(advertEntity.getCat_url())) {
                    group_id = "17";
                } else if ("greatB".equals(advertEntity.getCat_url())) {
                    group_id = "118";
                } else if ("member".equals(advertEntity.getCat_url())) {
                    //进入会员通道
                    if (!isLogined()) {
                        Intent intent1 = new Intent(getActivity(), Logo.class);
                        startActivity(intent1);
                        return;
                    }
                    group_id = "77";
                } else if ("agent".equals(advertEntity.getCat_url())) {
                    //进入代理专区
                    if (!isLogined()) {
                        Intent intent1 = new Intent(getActivity(), Logo.class);
                        startActivity(intent1);
                        return;
                    }
                    // The agent area requires a non-empty rank_id whose value is 12, 19, 20, 21 or
                    // 22. For example, rank 19 opens group 80, while rank 13 or an empty rank only
                    // shows the toast.
                    if (TextUtils.isEmpty(AppContext.getInstance().getAccount().getRank_id())) {
                        toast("您的权限暂不得进入此区域！");
                        return;
                    }
                    if (Integer.parseInt(AppContext.getInstance().getAccount().getRank_id()) == 12 || Integer.parseInt(AppContext.getInstance().getAccount().getRank_id()) == 19 || Integer.parseInt(AppContext.getInstance().getAccount().getRank_id()) == 20
                            || Integer.parseInt(AppContext.getInstance().getAccount().getRank_id()) == 21 || Integer.parseInt(AppContext.getInstance().getAccount().getRank_id()) == 22) {
                        group_id = "80";
                    } else {
                        toast("您的权限暂不得进入此区域！");
                        return;
                    }

                } else if ("chaoshi".equals(advertEntity.getCat_url())) {
                    // Does the same as the lcLinearLayout case in onClick: an empty group_id plus
                    // the fixed keywords extra.
                    Intent intent1 = new Intent(getActivity(), BoutiqueList.class);
                    intent1.putExtra("group_id", "");
                    intent1.putExtra("keywords", "精品超市区");
                    startActivity(intent1);
                    return;
                } else if ("baopinqu".equals(advertEntity.getCat_url())) {
                    group_id = "127";
                }


                // Reached by every cat_url except the branches that return early. An unmatched
                // value arrives here with group_id still "".
                Intent intent1 = new Intent(getActivity(), BoutiqueList.class);
                intent1.putExtra("group_id", group_id);
                startActivity(intent1);
            }
        });
        // The image is loaded from cat_pic, while the AdvertEntity overload below loads from
        // getPic.
        GlideUtil.showImg(getActivity(), advertEntity.getCat_pic(), imageView);
    }


    /**
     * Overload for advert entries: a tap hands the advert to AdClickUtil.adclick, and the image is
     * loaded from its pic field.
     */
    private void setImg(ImageView imageView, final AdvertEntity advertEntity) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdClickUtil.adclick(getActivity(), advertEntity);
            }
        });
        GlideUtil.showImg(getActivity(), advertEntity.getPic(), imageView);
    }
}
