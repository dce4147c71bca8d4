/*
 * Shows a merchant home screen with a banner carousel, a menu pager, fixed advert images, an
 * announcement ticker and a paged list of nearby merchants. initData first draws the index payload
 * cached under "home", then setRefresh fetches a fresh index, caches it and updates the stored
 * city id. Only after that does it call setFujin, so the merchant request uses that city. Refresh
 * and load-more share the page counter: a successful index fetch resets it to 1 and each non-empty
 * list response advances it. The list field backs the adapter, so it is changed in place and then
 * followed by notifyDataSetChanged.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.GroupDetails;
import com.ixvoro.weiyang.ui.adapter.ShangJiaAdapter;
import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.bean.IndexBean;
import com.ixvoro.weiyang.ui.bean.ShangJiaBean;
import com.ixvoro.weiyang.ui.mall.GongGaoList;
import com.ixvoro.weiyang.ui.mall.bean.GongGaoBean;
import com.ixvoro.weiyang.ui.utils.AdClickUtil;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.utils.acache.ACache;
import com.ixvoro.weiyang.view.HeightScrollView;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.ixvoro.weiyang.view.bannervew.ImageCycleView;
import com.ixvoro.weiyang.view.bannervew.MenuPageView;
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
 * 首页
 */
public class ShangJia_Fragment extends BaseFragment implements View.OnClickListener {

    private NoScrollListView listview;
    private ShangJiaAdapter adapter;
    /**
     * Backing data handed to the ShangJiaAdapter by reference, so additions and clears here show
     * up after notifyDataSetChanged; item clicks also index into it by position.
     */
    private List<ShangJiaBean> list = new ArrayList<>();
    private ACache aCache;

    private ViewFlipper marqueeView;
    private ImageCycleView studyImageCycleView;
    private SmartRefreshLayout refreshLayout;
    private Intent intent;
    private ImageView img, img1, img2, jingpinImageView;

    private MenuPageView mMenuPager;


    private HeightScrollView scrollView;

    /**
     * Stores param1 under the "type" argument key, which initData reads back.
     */
    public static ShangJia_Fragment newInstance(String param1) {
        ShangJia_Fragment fragment = new ShangJia_Fragment();
        Bundle args = new Bundle();
        args.putString("type", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {
        // Inflates with a null parent, so layout params from the root of fragment_shangjia are not
        // applied against a container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shangjia, null);
        listview = view.findViewById(R.id.listview);
        no = view.findViewById(R.id.no);
        marqueeView = view.findViewById(R.id.marquee_view);
        // The ticker, the "more" text and the "more" icon all route to onClick, which opens the
        // announcement list.
        marqueeView.setOnClickListener(this);

        view.findViewById(R.id.gengduoTextView).setOnClickListener(this);
        view.findViewById(R.id.gengduoImageView).setOnClickListener(this);

        refreshLayout = view.findViewById(R.id.refreshLayout);

        mMenuPager = view.findViewById(R.id.mall_menu_viewpage);
        studyImageCycleView = view.findViewById(R.id.cycleview);
        studyImageCycleView.pushImageCycle();
        img = view.findViewById(R.id.img);
        img1 = view.findViewById(R.id.img1);
        img2 = view.findViewById(R.id.img2);
        jingpinImageView = view.findViewById(R.id.jingpinImageView);
        scrollView=view.findViewById(R.id.scrollView);
        scrollView.setOnScrollListener(new HeightScrollView.OnScrollListener() {
            @Override
            public void onScroll(int h) {

            }
        });
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        String param1 = "";
        if (getArguments() != null) {
            param1 = getArguments().getString("type");
        }

        // Pull-to-refresh reloads the whole screen through setRefresh, while load-more only
        // requests the next merchant page with the current page value.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                setFujin();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                setRefresh();
            }
        });

        aCache = ACache.get(getActivity());
        // Draws the last cached index response immediately so the top area is filled before the
        // network answers; a malformed cache entry is caught and skipped.
        String info = aCache.getAsString("home");
        try {
            if (!TextUtils.isEmpty(info)) {
                setTopUI(new Gson().fromJson(info, new TypeToken<IndexBean>() {
                }.getType()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = new ShangJiaAdapter(getActivity(), list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the merchant detail screen for the tapped row, passing that entry's
                // store_id.
                Intent intent = new Intent(getActivity(), GroupDetails.class);
                intent.putExtra("store_id", list.get(position).getStore_id());
                startActivity(intent);
            }
        });
        // The first network load runs only after the adapter is attached, because setFujin's
        // callback calls adapter.notifyDataSetChanged.
        setRefresh();
    }

    public void setRefresh() {
        Map<String, String> p = new ArrayMap<String, String>();
        // city_name is sent only when the user has set a city; otherwise the server gets just
        // article_type "0".
        if (!TextUtils.isEmpty(AppContext.getInstance().getLocationBean().getSetcity())) {
            p.put("city_name", AppContext.getInstance().getLocationBean().getSetcity());
        }
        p.put("article_type", "0");
        ApiDataRepository.getInstance().getIndex(p, new ApiNetResponse<IndexBean>(null) {
            @Override
            public void onSuccess(IndexBean data) {
                refreshLayout.finishRefresh();
                // Caches the raw response so initData can draw it on the next launch.
                aCache.put("home", new Gson().toJson(data));
                // A change of city is broadcast as RxNotice(6) only when a previous city id
                // existed and differs from the returned area id. The very first load, with an
                // empty id, posts nothing.
                if (!TextUtils.isEmpty(AppContext.getInstance().getLocationBean().getCityid())) {
                    if (!AppContext.getInstance().getLocationBean().getCityid().equals(data.getArea_id())) {
                        RxBus.getInstance().post(new RxNotice(6));
                    }
                }
                // The city id is stored before setFujin runs because setFujin reads it for the
                // city_id parameter.
                AppContext.getInstance().getLocationBean().setCityid(data.getArea_id());
                // Resetting to 1 makes the following setFujin response replace the list instead of
                // appending to it.
                page = 1;
                setFujin();

                setTopUI(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure only the spinner is stopped; the merchant list is not requested, so
                // it keeps its previous contents.
                refreshLayout.finishRefresh();
            }
        });
        // The announcement request is started independently of the index request and runs whether
        // or not that request succeeds.
        getGongGao();
    }

    /**
     * Next merchant page to request, starting at 1. It is incremented after each non-empty
     * response, so after a first page of 30 items the next load-more asks for pagenumber 2.
     */
    private int page = 1;

    public void setFujin() {
        ArrayMap<String, String> p = new ArrayMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            // The server expects paging as a JSON string in the "page" parameter, e.g.
            // {"pagenumber":"1","pagesize":"30"}.
            jsonObject.put("pagenumber", page + "");
            jsonObject.put("pagesize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        p.put("page", jsonObject.toString());
        p.put("type", "merchant");
        p.put("city_id", AppContext.getInstance().getLocationBean().getCityid());
        p.put("lat", AppContext.getInstance().getLocationBean().getLatitude());
        p.put("long", AppContext.getInstance().getLocationBean().getLongitude());
        ApiDataRepository.getInstance().getNearInfo(p, new ApiNetResponse<List<ShangJiaBean>>(null) {
            @Override
            public void onSuccess(List<ShangJiaBean> data) {
                // Both spinners are stopped because this method serves both pull-to-refresh
                // (through setRefresh) and load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (data != null && data.size() != 0) {
                    // On page 1 the old rows are cleared and the list is shown; later pages are
                    // appended to the rows already held.
                    if (page == 1) {
                        setmyVisibilitys(true);
                        list.clear();
                    } else {
                        if (data.size() == 0) {
                            toast("暂无更多数据");
                        }
                    }
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        setmyVisibilitys(false);
                    }
                    page++;
                } else {
                    // An empty or null result on page 1 swaps in the no-data view. On later pages
                    // it only shows a toast and leaves page unchanged, so the next load-more asks
                    // for the same page again.
                    if (page == 1) {
                        setmyVisibilitys(false);
                    } else {
                        toast("暂无数据");
                    }

                }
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
        // Every handled id opens the announcement list with article_type "0", the same type used
        // by getGongGao.
        switch (view.getId()) {
            case R.id.gengduoTextView:
            case R.id.gengduoImageView:
            case R.id.marquee_view:
                intent = new Intent(getActivity(), GongGaoList.class);
                intent.putExtra("article_type", "0");
                startActivity(intent);
                break;
        }

    }

    /**
     * Each advert block is filled only when its data is present, so blocks missing from a response
     * keep whatever an earlier call (for example from the cache) drew.
     */
    private void setTopUI(IndexBean data) {

        if (data.getSlides() != null) {
            studyImageCycleView.setImageResources(data.getSlides(), new ImageCycleView.ImageCycleViewListener() {
                        @Override
                        public void displayImage(String imageURL, ImageView imageView) {
                            GlideUtil.showImg(getActivity(), imageURL, imageView);

                        }

                        @Override
                        public void onImageClick(AdvertEntity info, int position, View i) {
                            // The name is blanked before the click is handled, changing the shared
                            // entity object for any later click.
                            info.setName("");
                            AdClickUtil.adclick(getActivity(), info);
                        }
                    }
            );
        }
        if (data.getSlider_list() != null) {
            mMenuPager.setImageResources(data.getSlider_list());
        }
        // Needs at least three centre slides; entries 0, 1 and 2 go to img2, img and img1 in that
        // order. Extra entries are ignored.
        if (data.getSlides_center() != null && data.getSlides_center().size() >= 3) {
            setImg(img2, data.getSlides_center().get(0));
            setImg(img, data.getSlides_center().get(1));
            setImg(img1, data.getSlides_center().get(2));
        }

        if (data.getGreat_index_advert() != null) {
            if (data.getGreat_index_advert().size() > 0) {
                // Only the first "great" advert is shown.
                setImg(jingpinImageView, data.getGreat_index_advert().get(0));
            }
        }

    }

    /**
     * Sets the image's click handler and loads its picture from the same entity. A repeated call
     * replaces the earlier listener.
     */
    private void setImg(ImageView imageView, final AdvertEntity advertEntity) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                advertEntity.setName("");
                AdClickUtil.adclick(getActivity(), advertEntity);
            }
        });
        GlideUtil.showImg(getActivity(), advertEntity.getPic(), imageView);
    }


    private NoDataView no;

    private void getGongGao() {
        final Map<String, String> p = new ArrayMap<>();

        p.put("article_type", "0");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber", "1");
            // Asks for the first six announcements only; there is no paging for the ticker.
            jsonObject.put("pagesize", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        p.put("page", jsonObject.toString());
        ApiDataRepository.getInstance().getArticleList(p, new ApiNetResponse<List<GongGaoBean>>(null) {

            @Override
            public void onSuccess(List<GongGaoBean> data) {
                // A null result leaves the ticker as it was.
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

    private void setMarqueeView(List<GongGaoBean> list) {
        // Old entries are removed first so that repeated refreshes do not pile up duplicate
        // titles. An empty list leaves the flipper with no children.
        marqueeView.removeAllViews();
        for (int i = 0; i < list.size(); i++) {

            // One item_notify row per announcement title, flipped in list order.
            View view = View.inflate(getActivity(), R.layout.item_notify, null);
            ((TextView) view.findViewById(R.id.notify)).setText(list.get(i).getArticle_title());
            marqueeView.addView(view);
        }
        marqueeView.setAutoStart(true);
        marqueeView.startFlipping();

    }

    /**
     * true shows the merchant list and hides the no-data view; false does the reverse.
     */
    private void setmyVisibilitys(boolean b) {
        if (b) {
            listview.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the adapter's backing list when the fragment is destroyed.
        if (list != null) {
            list.clear();
        }

    }


}
