/*
 * Shows a storefront page with a banner carousel, four category images and a paged grid of goods.
 * initData first renders the last BoutiqueBean cached under the key "weiyang". getData then
 * refreshes the banner and images from getGreatIndex and caches the new reply, while getListData
 * loads grid pages from IndexHeatGoods. page is shared by pull-to-refresh, which resets it to 1
 * and reloads both parts, and by load-more, which asks for the next page. Category image taps are
 * routed by cat_url, and some routes are gated on login and account rank.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.Logo;
import com.ixvoro.weiyang.ui.Search;
import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;
import com.ixvoro.weiyang.ui.utils.AdClickUtil;
import com.ixvoro.weiyang.ui.weiyang.adapter.BoutiqueAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.utils.acache.ACache;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.ixvoro.weiyang.view.bannervew.ImageCycleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精品
 */
public class Boutique extends BaseActivity implements View.OnClickListener {

    private ACache aCache;
    /**
     * Next page to request. It starts at 1 and grows by one after each non-empty page.
     */
    private int page = 1;
    private NoScrollGridView gridview;
    /**
     * Grid rows shared with boutiqueAdapter. They are changed in place, and then the adapter is
     * notified.
     */
    private List<BoutiqueBean.BoutiqueGoodsArrBean> list = new ArrayList<>();
    private BoutiqueAdapter boutiqueAdapter;
    private ImageView imgImageView, imgImageView1, imgImageView2, imgImageView3;
    private ImageCycleView studyImageCycleView;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_boutique);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.top).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        gridview = findViewById(R.id.gridview);
        findViewById(R.id.shoping_car).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        imgImageView = findViewById(R.id.imgImageView);
        imgImageView1 = findViewById(R.id.imgImageView1);
        imgImageView2 = findViewById(R.id.imgImageView2);
        imgImageView3 = findViewById(R.id.imgImageView3);
        studyImageCycleView = findViewById(R.id.cycleview);
        studyImageCycleView.pushImageCycle();
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initData() {
        super.initData();

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts paging at 1, so the next list reply replaces the grid instead
                // of appending to it.
                page = 1;
                getData();
                getListData();
            }
        });

        boutiqueAdapter = new BoutiqueAdapter(this, list);
        gridview.setAdapter(boutiqueAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An item with status "2" and num "0" is reported as sold out and not opened. Any
                // other item opens its detail screen by item_id.
                if ("2".equals(list.get(i).getStatus()) && "0".equals(list.get(i).getNum())) {
                    toast("已售罄");
                } else {
                    Intent intent = new Intent(Boutique.this, BoutiqueDetail.class);
                    intent.putExtra("item_id", list.get(i).getItem_id());
                    startActivity(intent);
                }
            }
        });
        // Draws the cached index JSON first, so the page has content while the network call runs.
        // A cache entry that fails to parse is only logged.
        aCache = ACache.get(this);
        String s = aCache.getAsString("weiyang");
        if (!TextUtils.isEmpty(s)) {
            try {
                Gson gson = new Gson();
                BoutiqueBean bean = gson.fromJson(s, new TypeToken<BoutiqueBean>() {
                }.getType());
                setUI(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        getData();
        getListData();
    }

    private void getData() {
        ApiDataRepository.getInstance().getGreatIndex(null, new ApiNetResponse<BoutiqueBean>(null) {
            @Override
            public void onSuccess(BoutiqueBean data) {

                refreshLayout.finishRefresh();
                // Every successful reply overwrites the cache entry read at startup.
                aCache.put("weiyang", new Gson().toJson(data));
                setUI(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void setUI(BoutiqueBean data) {
        // Each section is drawn only when it is present, so a reply missing one section leaves
        // whatever that section already shows.
        if (data.getGreat_index_center() != null) {
            studyImageCycleView.setImageResources(data.getGreat_index_center(), new ImageCycleView.ImageCycleViewListener() {
                @Override
                public void onImageClick(AdvertEntity advert, int postion, View imageView) {
                    advert.setName("");
                    AdClickUtil.adclick(Boutique.this, advert);
                }

                @Override
                public void displayImage(String imageURL, ImageView imageView) {
                    GlideUtil.showImg(Boutique.this, imageURL, imageView);
                }
            });
        }

        if (data.getNow_slider_category() != null) {
            // The four fixed image views take the first four categories in order.
            setImg(imgImageView, data.getNow_slider_category().get(0));
            setImg(imgImageView1, data.getNow_slider_category().get(1));
            setImg(imgImageView2, data.getNow_slider_category().get(2));
            setImg(imgImageView3, data.getNow_slider_category().get(3));
        }

    }

    private void getListData() {
        Map<String, String> map = new ArrayMap<>();
        JSONObject jsonObject = new JSONObject();

        try {
            // Paging travels as a JSON string in the "page" parameter, holding pagenumber and a
            // pagesize of 30.
            jsonObject.put("pagenumber", "" + page);
            jsonObject.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", jsonObject.toString());
        ApiDataRepository.getInstance().IndexHeatGoods(map, new ApiNetResponse<List<BoutiqueBean.BoutiqueGoodsArrBean>>(null) {
            @Override
            public void onSuccess(List<BoutiqueBean.BoutiqueGoodsArrBean> data) {
                // Both indicators are stopped, because this reply may answer either a refresh or a
                // load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // An empty reply leaves page unchanged, so the next load-more asks for the same
                // page again. An empty first page clears the grid; later pages show a toast.
                if (data == null || data.size() == 0) {
                    if (page != 1) {
                        toast("暂无数据");
                    } else {
                        list.clear();
                        boutiqueAdapter.notifyDataSetChanged();
                    }
                } else {

                    // Page 1 replaces the grid and later pages append to it. page then advances,
                    // so the next load-more fetches the following page.
                    if (page == 1) {
                        list.clear();
                    } else {
                        if (data.size() == 0) {
                            toast("暂无更多数据");
                        }

                    }
                    list.addAll(data);
                    boutiqueAdapter.notifyDataSetChanged();
                    page++;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Stops both indicators on failure too, so the layout does not stay in a loading
                // state.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // shoping_car closes this screen rather than opening another one.
            case R.id.shoping_car:
                finish();
                break;
            case R.id.search:
                Intent intent = new Intent(Boutique.this, Search.class);
                intent.putExtra("type", "wy");
                startActivity(intent);
                break;

        }

    }

    /**
     * Binds one category image: loads cat_pic into it and routes taps by cat_url. "member" opens
     * the login screen only when logged out. "agent" needs a login and a rank_id of 12, 19, 20, 21
     * or 22 to open BoutiqueList with group_id "80"; otherwise it shows a toast. Any other value
     * does nothing.
     */
    private void setImg(ImageView mAdvertImgImageView, final GroupCategorysBean.CategoryListListBean advertEntity) {
        mAdvertImgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("greatA".equals(advertEntity.getCat_url()) || "greatB".equals(advertEntity.getCat_url())) {
                    // greatA、greatB 不做处理
                } else if ("member".equals(advertEntity.getCat_url())) {
                    if (!isLogined()) {
                        Intent intent = new Intent(Boutique.this, Logo.class);
                        startActivity(intent);
                    }
                } else if ("agent".equals(advertEntity.getCat_url())) {
                    if (isLogined()) {  //判断是否登录
                        // An empty rank_id is refused before any parse is attempted.
                        if (TextUtils.isEmpty(AppContext.getInstance().getAccount().getRank_id())) {
                            toast("您的权限暂不得进入此区域！");
                        } else {
                            if (Integer.parseInt(AppContext.getInstance().getAccount().getRank_id()) == 12 ||
                                    Integer.parseInt(AppContext.getInstance().getAccount().getRank_id()) == 19 ||
                                    Integer.parseInt(AppContext.getInstance().getAccount().getRank_id()) == 20 ||
                                    Integer.parseInt(AppContext.getInstance().getAccount().getRank_id()) == 21 ||
                                    Integer.parseInt(AppContext.getInstance().getAccount().getRank_id()) == 22) {
                                Intent intent = new Intent(Boutique.this, BoutiqueList.class);
                                intent.putExtra("group_id", "80");
                                startActivity(intent);
                            } else {
                                toast("您的权限暂不得进入此区域！");
                            }
                        }
                    } else {
                        Intent intent = new Intent(Boutique.this, Logo.class);
                        startActivity(intent);
                    }


                }
            }
        });
        GlideUtil.showImg(this, advertEntity.getCat_pic(), mAdvertImgImageView);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the grid rows held for the adapter.
        if (list != null) {
            list.clear();
        }
    }
}
