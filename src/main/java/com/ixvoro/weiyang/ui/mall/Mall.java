/*
 * Builds the mall home screen: a header bar whose background fades in with scrolling, a banner
 * carousel, a paged category menu, two goods grids, a horizontal popular-goods row and a flipping
 * notice strip. initData sets up scrolling, layout managers and click handlers, then calls getData
 * and getGongGao, which run again on each pull-to-refresh. getData keeps the whole MallBean in
 * alldata so the grid click handlers can look up the shop id at the tapped position. getGongGao
 * fetches the first six articles of type "0" and hands them to setMarqueeView; tapping the strip
 * opens GongGaoList.
 */
package com.ixvoro.weiyang.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.Search;
import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;
import com.ixvoro.weiyang.ui.mall.adapter.TakeOutItemAdapter;
import com.ixvoro.weiyang.ui.mall.adapter.YXAdapter;
import com.ixvoro.weiyang.ui.mall.bean.GongGaoBean;
import com.ixvoro.weiyang.ui.mall.bean.MallBean;
import com.ixvoro.weiyang.ui.utils.AdClickUtil;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.MyScrollView;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.ixvoro.weiyang.view.bannervew.ImageCycleView;
import com.ixvoro.weiyang.view.bannervew.MenuPageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Mall extends BaseActivity implements View.OnClickListener {
    private Intent intent;
    private SmartRefreshLayout refreshLayout;
    private ImageCycleView studyImageCycleView;
    private RoundedImageView imageView1;
    /**
     * Full and collapsed header heights in pixels, read from dimension resources by initMeasure;
     * their difference is the scroll distance over which the top bar fades in.
     */
    private float headerHeight;
    private float minHeaderHeight;
    private RelativeLayout topLin;
    private MyScrollView scrollview;
    private NoScrollGridView gridview;
    private NoScrollGridView gridview1;
    private RecyclerView newsGoodslist;
    /**
     * Last index response; replaced on each successful getData and read by both grid click
     * handlers.
     */
    private MallBean alldata;
    private MenuPageView mMenuPager;
    private ViewFlipper marqueeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_food);

    }

    @Override
    protected void initView() {
        super.initView();
        topLin = findViewById(R.id.top);
        scrollview = findViewById(R.id.scrollview);
        gridview = findViewById(R.id.gridview);
        gridview1 = findViewById(R.id.gridview1);
        studyImageCycleView = findViewById(R.id.cycleview);
        studyImageCycleView.pushImageCycle();
        imageView1 = findViewById(R.id.imageView1);
        refreshLayout = findViewById(R.id.refreshLayout);
        mMenuPager = findViewById(R.id.mall_menu_viewpage);
        newsGoodslist = findViewById(R.id.news_goodslist);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.shoping_car).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);

        marqueeView = findViewById(R.id.marquee_view);
        marqueeView.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        super.initData();
        // Pads the top bar by the status bar height so its content sits below the translucent
        // status bar.
        topLin.setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        // Must run before the scroll listener fires, since the alpha formula divides by the
        // difference of these heights.
        initMeasure();
        // The top bar starts fully transparent and becomes opaque as the page scrolls.
        topLin.getBackground().setAlpha(0);
        scrollview.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
                // percent falls from 1 to 0 as scrollY goes from 0 to the header offset and is
                // clamped at 0 beyond it. With an offset of 155 px and scrollY 62, percent is 0.6,
                // alpha 0.4 and the background alpha (int)(0.4*255) = 102; at scrollY 155 or more
                // the bar is opaque at 255.
                float currentHeight = scrollView.getScrollY();
                float offset = (headerHeight - minHeaderHeight);
                float percent = Math.max((offset - currentHeight) / offset, 0.0f);
                float alpha = (1 - percent);
                topLin.getBackground().setAlpha((int) (alpha * 255));
            }
        });

        LinearLayoutManager linearLayout2 = new LinearLayoutManager(Mall.this);
        linearLayout2.setOrientation(LinearLayoutManager.HORIZONTAL);
        newsGoodslist.setLayoutManager(linearLayout2);

        // Position i indexes goods_arr, the same list this grid's YXAdapter was built from, so the
        // shop id matches the tapped cell.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(Mall.this, MallDetails.class);
                intent.putExtra("id", alldata.getGoods_arr().get(i).getShop_id());
                startActivity(intent);
            }
        });

        gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(Mall.this, MallDetails.class);
                intent.putExtra("id", alldata.getGoods_new_arr().get(i).getShop_id());
                startActivity(intent);
            }
        });

        // Only pull-to-refresh is used; its handler reloads both the index data and the notices.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
                getGongGao();
            }
        });

        getData();
        getGongGao();
    }


    //数据获取
    public void getData() {
        Map<String, String> param = new ArrayMap<>();
        ApiDataRepository.getInstance().getMallIndex(param, new ApiNetResponse<MallBean>(null) {
            @Override
            public void onSuccess(MallBean data) {
                alldata = data;
                refreshLayout.finishRefresh();
                // The banner receives the mall_top entries; images load through GlideUtil and taps
                // go to AdClickUtil with the tapped entry.
                studyImageCycleView.setImageResources(data.getMall_top(), new ImageCycleView.ImageCycleViewListener() {
                    @Override
                    public void displayImage(String imageURL, ImageView imageView) {
                        GlideUtil.showImg(Mall.this, imageURL, imageView);
                    }
                    @Override
                    public void onImageClick(AdvertEntity info, int postion, View imageView) {
                        AdClickUtil.adclick(Mall.this, info);
                    }
                });

                // Each slider category becomes an AdvertEntity for the menu pager, with the
                // category picture as pic, its name as name and cat_id stored in skip_whe.
                List<AdvertEntity> list = new ArrayList<AdvertEntity>();
                int showSize = data.getNow_slider_category().size();
                for (int i = 0; i < showSize; i++) {
                    AdvertEntity advertEntity = new AdvertEntity();
                    advertEntity.setPic(data.getNow_slider_category().get(i).getCat_pic());
                    advertEntity.setName(data.getNow_slider_category().get(i).getCat_name());
                    advertEntity.setSkip_whe(data.getNow_slider_category().get(i).getCat_id());
                    list.add(advertEntity);
                }
                mMenuPager.setImageResources(list);


                // Shows the picture of the first mall_extension entry in imageView1.
                setImg(imageView1, data.getMall_extension().get(0));

                // Each list gets a fresh adapter only when present, so a missing list leaves the
                // previous adapter in place.
                if (data.getGoods_arr() != null) {
                    gridview.setAdapter(new YXAdapter(Mall.this, data.getGoods_arr()));
                }
                if (data.getGoods_new_arr() != null) {
                    gridview1.setAdapter(new YXAdapter(Mall.this, data.getGoods_new_arr()));
                }
                if (data.getGoods_popularity_arr() != null) {
                    newsGoodslist.setAdapter(new TakeOutItemAdapter(Mall.this, data.getGoods_popularity_arr()));
                }
            }

            // An error only ends the refresh spinner after the base handling; the content already
            // shown stays.
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * Requests page 1 with page size 6 of article type "0", encoded as a JSON string in the page
     * parameter the same way GongGaoList does.
     */
    private void getGongGao() {
        Map<String, String> param = new ArrayMap<>();
        param.put("article_type", "0");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber", 1 + "");
            jsonObject.put("pagesize", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put("page", jsonObject.toString());
        ApiDataRepository.getInstance().getArticleList(param, new ApiNetResponse<List<GongGaoBean>>(null) {
            @Override
            public void onSuccess(List<GongGaoBean> data) {
                setMarqueeView(data);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shoping_car:
                // The intent field is shared by every branch and only holds the last launched
                // intent.
                intent = new Intent(this, ShopCar.class);
                startActivity(intent);
                break;
            case R.id.search:
                //点击搜索
                intent = new Intent(this, Search.class);
                startActivity(intent);
                break;

            case R.id.marquee_view:
                intent = new Intent(this, GongGaoList.class);
                // The full notice list opens with article type "3", while the strip itself loads
                // type "0".
                intent.putExtra("article_type", "3");
                startActivity(intent);
                break;

        }
    }

    private void setMarqueeView(List<GongGaoBean> data) {

        // drop notices added by an earlier load so a refresh does not repeat them
        marqueeView.removeAllViews();
        // Adds one item_notify view per article, showing its title.
        for (int i = 0; i < data.size(); i++) {
            View inflate = View.inflate(this, R.layout.item_notify, null);
            TextView notify = inflate.findViewById(R.id.notify);
            notify.setText(data.get(i).getArticle_title());
            marqueeView.addView(inflate);
        }

        // Flipping runs only with three or more notices; with two or fewer it is stopped and
        // auto-start is turned off.
        if (data.size() > 2) {
            marqueeView.setAutoStart(true);
            marqueeView.startFlipping();
        } else {
            marqueeView.setAutoStart(false);
            marqueeView.stopFlipping();
        }


    }

    private void initMeasure() {
        headerHeight = getResources().getDimension(R.dimen.dp_200);
        minHeaderHeight = getResources().getDimension(R.dimen.dp_45);
    }

    private void setImg(ImageView banner, AdvertEntity adEntitie) {
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        GlideUtil.showImg(this, adEntitie.getPic(), banner);

    }


}
