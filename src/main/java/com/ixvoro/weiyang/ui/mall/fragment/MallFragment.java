/*
 * Builds the mall home screen from several independent requests, each of whose callbacks fills its
 * own widgets. initView only binds views. initData then sets up scroll fading, click and refresh
 * handlers, renders the index JSON cached under "mall" if present, and applies cached theme
 * colours. It then fires the requests: getData for the index, getGongGao for announcements,
 * getList for new goods, getChaoShi for the paged goods list, and getTopData (logged-in users
 * only), which may chain into getVideoData. The fields page and list form the only paging state
 * shared across calls; video playback is released on pause, on destroy and when the header has
 * fully scrolled away.
 */
package com.ixvoro.weiyang.ui.mall.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.AllCoupon;
import com.ixvoro.weiyang.ui.QRCode;
import com.ixvoro.weiyang.ui.Search;
import com.ixvoro.weiyang.ui.adapter.YXAdapter1;
import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.bean.ThemeBean;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoBean;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoTopBean;
import com.ixvoro.weiyang.ui.guanggao.widget.MyJZVideoPlayerStandard;
import com.ixvoro.weiyang.ui.guanggao.widget.VideoCycleView;
import com.ixvoro.weiyang.ui.mall.GongGaoList;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.mall.ShopCar;
import com.ixvoro.weiyang.ui.mall.adapter.CouponItemAdapter;
import com.ixvoro.weiyang.ui.mall.adapter.TakeOutItemAdapter;
import com.ixvoro.weiyang.ui.mall.adapter.YXAdapter;
import com.ixvoro.weiyang.ui.mall.bean.GongGaoBean;
import com.ixvoro.weiyang.ui.mall.bean.MallBean;
import com.ixvoro.weiyang.ui.utils.AdClickUtil;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail;
import com.ixvoro.weiyang.ui.weiyang.adapter.BoutiqueAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.utils.acache.ACache;
import com.ixvoro.weiyang.view.MyScrollView;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.ixvoro.weiyang.view.bannervew.ImageCycleView;
import com.ixvoro.weiyang.view.bannervew.MenuPageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class MallFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created in initData before the first cache read; getData's success callback writes the
     * "mall" entry that initData reads on the next launch.
     */
    private ACache aCache;
    private ImageCycleView studyImageCycleView;

    private MenuPageView mMenuPager;
    private ImageView imageView1,themeimg;
    private Intent intent;

    private SmartRefreshLayout refreshLayout;

    private NoScrollGridView gridview;
    private NoScrollGridView gridview1;//热门推荐商品
	private NoScrollGridView gridview2;//精品推荐商品
	private ViewFlipper marqueeView;

    private MallBean alldata;
    /**
     * Set only when an index response has a non-empty goods_arr, in the same step that gives
     * gridview its adapter, so grid positions always index this object's list.
     */
    private MallBean goodsData;
    private RecyclerView newsGoodslist;
    private RecyclerView newsGoodslist1;
	private RelativeLayout youhuiRelativeLayout;
	LinearLayout bg,titlebg,titlebg1,titlebg2,titlebg3;
	TextView titletext,titletext1,titletext2,titletext3;
	View titletag,titletag1,titletag2,titletag3;
    private RelativeLayout topLin;
    /**
     * Both heights are pixels from initMeasure, which initData runs before registering the scroll
     * listener that divides by their difference.
     */
    private float minHeaderHeight;
    private float headerHeight;
    private MyScrollView scrollview;

    /**
     * Next page for getChaoShi. It starts at 1, moves up only after a non-empty page arrives, and
     * is reset to 1 on refresh or on notice type 6.
     */
    private int page=1;
    private BoutiqueAdapter yxAdapter;//优选商品
    /**
     * Backing list of yxAdapter, changed in place so the adapter sees every change; only a page-1
     * getChaoShi response that has data clears it.
     */
    private List<BoutiqueBean.BoutiqueGoodsArrBean> list=new ArrayList<>();
	VideoCycleView videoview;

	@Override
	public void succeed(Object object) {
		super.succeed(object);
		if(object instanceof RxNotice) {
			RxNotice notice= (RxNotice) object;
			// Type 6 reloads the index and the new-goods grid and resets page, but does not fetch
			// the paged list; the next load-more then asks for page 1 and replaces the old items.
			if (notice.mType==6) {//清除数据
				getData();
				page=1;
				getList();
			} else if (notice.mType == 8) {//刷新视频角标
				videoview.setLook();
			}
		}
	}

	@Override
	public View initView() {
		// Inflated with a null parent, so the root's layout params are assigned when the
		// fragment's container attaches it.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mall, null);
		//透明的
		topLin = (RelativeLayout)view.findViewById( R.id.top );
		themeimg = (ImageView)view.findViewById(R.id.themeimg);
		titlebg=view.findViewById(R.id.titlebg);
		titlebg1=view.findViewById(R.id.titlebg1);
		titlebg2=view.findViewById(R.id.titlebg2);
		titlebg3=view.findViewById(R.id.titlebg3);
		titletag=view.findViewById(R.id.titletag);
		titletag1=view.findViewById(R.id.titletag1);
		titletag2=view.findViewById(R.id.titletag2);
		titletag3=view.findViewById(R.id.titletag3);
		titletext=view.findViewById(R.id.titletext);
		titletext1=view.findViewById(R.id.titletext1);
		titletext2=view.findViewById(R.id.titletext2);
		titletext3=view.findViewById(R.id.titletext3);
		bg=view.findViewById(R.id.bg);
		scrollview=view.findViewById(R.id.scrollview);
		gridview=view.findViewById(R.id.gridview);
		gridview1=view.findViewById(R.id.gridview1);
		studyImageCycleView = view.findViewById(R.id.cycleview);
		imageView1 = view.findViewById(R.id.imageView1);
		refreshLayout=view.findViewById(R.id.refreshLayout);
		newsGoodslist= view.findViewById(R.id.news_goodslist);
		mMenuPager = view.findViewById(R.id.mall_menu_viewpage);
		View shoping_car = view.findViewById(R.id.shoping_car);
		shoping_car.setOnClickListener(this);
		view.findViewById(R.id.search).setOnClickListener(this);
		marqueeView = view.findViewById(R.id.marquee_view);
		marqueeView.setOnClickListener(this);
		view.findViewById(R.id.gengduoTextView).setOnClickListener(this);
		view.findViewById(R.id.gengduoImageView).setOnClickListener(this);
		view.findViewById(R.id.saoyisao).setOnClickListener(this);
		view.findViewById(R.id.gengduoyouhuiquan).setOnClickListener(this);
		gridview2=view.findViewById(R.id.gridview2);
		newsGoodslist1 = view.findViewById(R.id.news_goodslist1);
		youhuiRelativeLayout = view.findViewById(R.id.youhuiRelativeLayout);
		videoview=view.findViewById(R.id.videoview);
		return view;
	}



	@Override
	public void initData() {
		super.initData();
		// Only the height is derived here, since the params below use MATCH_PARENT width; e.g. a
		// 1080px screen with 20dp = 60px gives width 1020 and height (int)(1020*0.3) = 306.
		int width=getActivity().getWindowManager().getDefaultDisplay().getWidth()-AllUtils.dip2px(getActivity(),20);
		int height=(int)(width*0.3);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
		layoutParams.setMargins(0,AllUtils.dip2px(getActivity(),8),0,0);
		imageView1.setLayoutParams(layoutParams);
        // Top padding equal to the status bar height that Eyes reports keeps the header content
        // below the status bar.
        topLin.setPadding( 0, Eyes.getStatusBarHeight(getActivity()),0,0);
		initMeasure();
		scrollview.setScrollViewListener(new MyScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(View view, int l, int t, int oldl, int oldt) {
                //移动的距离，也就是Y轴移动的距离
				float tScrollY=view.getScrollY();
				// Fade range is headerHeight - minHeaderHeight; at density 3 that is 600 - 135 =
				// 465px. Scroll 0 gives s = 1 and alpha 0; scroll 232.5 gives s = 0.5 and alpha
				// 127; from 465 on, max clamps scrollY to 0, so alpha is 255 and videos are
				// released on every further scroll event.
				float scrollY = (headerHeight - minHeaderHeight)-tScrollY;
				//滚动距离与总距离的差值（表示还可以滚动多少距离） 除以总距离  结果类似0.9  0.8  0.7  0.6...0
				float s = Math.max(scrollY,0)/(headerHeight - minHeaderHeight);
				//透明度比例，0为完全透明，1为完全不透明
				float opacity = 1 - s;
                //透明度 0-255 由透明到隐藏，即Y刚开始移动到完全移动
                topLin.getBackground().setAlpha((int) (255 * opacity));
                //头部完全滚出后，停止播放视频
                if (1 == opacity){
                    MyJZVideoPlayerStandard.releaseAllVideos();
                }


			}
		});
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向列表
		newsGoodslist.setLayoutManager(linearLayoutManager);

		final LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
		linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向列表
		newsGoodslist1.setLayoutManager(linearLayoutManager1);//优惠商品

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent=new Intent(getActivity(), MallDetails.class);
				// The position indexes goodsData.getGoods_arr(), the same list setUI gave to this
				// grid's adapter.
				intent.putExtra("id",goodsData.getGoods_arr().get(position).getShop_id());
				startActivity(intent);
			}
		});
		gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {//精品推荐
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Status "2" with num "0" counts as sold out and only shows a toast; i indexes
				// list, the same list the adapter draws.
				if ("2".equals(list.get(i).getStatus())&&"0".equals(list.get(i).getNum())) {
					toast("已售罄");
				}else {
					Intent intent=new Intent(getActivity(),BoutiqueDetail.class);
					intent.putExtra("item_id",list.get(i).getItem_id());
					startActivity(intent);
				}
			}
		});
		// Load-more sends the current page; page only advances after a non-empty response, so a
		// failed or empty load asks for the same page next time.
		refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				getChaoShi();
			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Either getData or getChaoShi may stop the refresh indicator first, whichever
				// callback arrives first.
				getData();
				getGongGao();
				getList();
				// The reset must come before getChaoShi, which reads page when it builds the
				// request; page 1 makes its callback replace the list instead of appending.
				page=1;
				getChaoShi();
			}
		});
		aCache = ACache.get(getActivity());
		// Rendering the cached index first shows content before the network answers; a parse
		// failure is only logged and the screen waits for getData.
		String string=aCache.getAsString("mall");
		if (!TextUtils.isEmpty(string)) {
			try {
				MallBean alldata=new Gson().fromJson(string,new TypeToken<MallBean>(){}.getType());
				setUI(alldata);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		setmyTheme();
		topLin.getBackground().setAlpha(0);//透明度
		// The adapter must exist before getChaoShi's callback calls notifyDataSetChanged, so it is
		// created before the requests below.
		yxAdapter=new BoutiqueAdapter(getActivity(),list);
		gridview2.setAdapter(yxAdapter);
		Log.v("xhx_onActivityCreated", "执行一次");
		getData();
		getGongGao();
		getList();
		getChaoShi();

		getTopData();
	}

	/**
	 * Returns early for guests, so the "isQianDao" flag and the video strip are then left as they
	 * were.
	 */
	private void getTopData() {
		if (!isLogined()) {
			return;
		}
		ArrayMap<String, Object> map = new ArrayMap<>();
		map.put("user_id", AppContext.getInstance().getAccount().getUid());
		ApiDataRepository.getInstance().getLookData(map, new ApiNetResponse<GuangGaoTopBean>(getActivity()) {
			@Override
			public void onSuccess(GuangGaoTopBean t) {
				if (t == null) {
					return;
				}
				// Day look count "3" sets "isQianDao" true; "0", a negative number, an empty
				// string or null set it false.
				if (!TextUtils.isEmpty(t.getDay_look_num())) {
					if (Integer.parseInt(t.getDay_look_num()) > 0) {
						AppContext.set("isQianDao", true);
					} else {
						AppContext.set("isQianDao", false);
					}
				} else {
					AppContext.set("isQianDao", false);
				}

				// Only advert_status "1" shows the video strip and loads its items; any other
				// value leaves its visibility unchanged.
				if ("1".equals(t.getAdvert_status())) {
					videoview.setVisibility(View.VISIBLE);
					getVideoData();
				}

			}
		});
	}

	/**
	 * Requests page 1 with up to 6 adverts for the current user; the strip hides when the result
	 * is null or empty and on error.
	 */
	private void getVideoData() {
		ArrayMap<String, Object> map = new ArrayMap<>();
		map.put("user_id", AppContext.getInstance().getAccount().getUid());
		JSONObject page = new JSONObject();
		try {
			page.put("pagenumber", "1");
			page.put("pagesize", "6");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("page", page.toString());
		ApiDataRepository.getInstance().getAdvert(map, new ApiNetResponse<List<GuangGaoBean>>(null) {
			@Override
			public void onSuccess(List<GuangGaoBean> data) {
                if (data == null || data.size() == 0) {
                    videoview.setVisibility(View.GONE);
                    return;
                }
                // The strip is filled only while the host activity exists and is not finishing,
                // since the response can arrive after the user leaves.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    videoview.setImageResources(data);
                }
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				videoview.setVisibility(View.GONE);
			}
		});
    }

    /**
     * Every theme field is optional; Color.parseColor throws on a string it cannot parse, the
     * catch only logs it, and fields after the bad one are not applied.
     */
    private void setmyTheme() {
		String string=aCache.getAsString("color");
		if (!TextUtils.isEmpty(string)) {
			try {
				ThemeBean theme= new Gson().fromJson(string,new TypeToken<ThemeBean>(){}.getType());
				if (theme.getFirst_color()!=null) {
					// This replaces the header background drawable, which is why initData sets its
					// alpha to 0 only after this method has run.
					topLin.setBackgroundColor(Color.parseColor(theme.getFirst_color()));
				}
				if (theme.getHome_tag()!=null) {
					titlebg.setBackgroundColor(Color.parseColor(theme.getHome_tag()));
					titlebg1.setBackgroundColor(Color.parseColor(theme.getHome_tag()));
					titlebg2.setBackgroundColor(Color.parseColor(theme.getHome_tag()));
					titlebg3.setBackgroundColor(Color.parseColor(theme.getHome_tag()));
				}
				if (theme.getHome_tagbg()!=null) {
					titletag.setBackgroundColor(Color.parseColor(theme.getHome_tagbg()));
					titletag1.setBackgroundColor(Color.parseColor(theme.getHome_tagbg()));
					titletag2.setBackgroundColor(Color.parseColor(theme.getHome_tagbg()));
					titletag3.setBackgroundColor(Color.parseColor(theme.getHome_tagbg()));
				}
				if (theme.getHome_tagtext()!=null) {
					titletext.setTextColor(Color.parseColor(theme.getHome_tagtext()));
					titletext1.setTextColor(Color.parseColor(theme.getHome_tagtext()));
					titletext2.setTextColor(Color.parseColor(theme.getHome_tagtext()));
					titletext3.setTextColor(Color.parseColor(theme.getHome_tagtext()));
				}
				if (theme.getHome_bg()!=null) {
					bg.setBackgroundColor(Color.parseColor(theme.getHome_bg()));
				}
				if (theme.getHome_img()!=null) {
					themeimg.setVisibility(View.VISIBLE);
					GlideUtil.showImg(getActivity(),theme.getHome_img(),themeimg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests group "16" with 30 items per page for the current user. Trace: page 1 returns 30
	 * items, so list holds 30 and page becomes 2; a load-more returning 12 gives 42 and page 3; an
	 * empty reply then shows a toast and page stays 3.
	 */
	private void getChaoShi() {
		ArrayMap<String, Object> map = new ArrayMap<>();
		map.put("group_id","16");
		JSONObject page = new JSONObject();
		try {
			// The local JSONObject is also named page, so the int field must be reached through
			// this, and through MallFragment.this inside the callback.
			page.put("pagenumber",""+this.page);
			page.put("pagesize","30");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("page", page.toString());
		map.put("user_id", AppContext.getInstance().getAccount().getUid());
		ApiDataRepository.getInstance().GoodsList(map, new ApiNetResponse<List<BoutiqueBean.BoutiqueGoodsArrBean>>(null) {
			@Override
			public void onSuccess(List<BoutiqueBean.BoutiqueGoodsArrBean> data) {
				// Both indicators are stopped on success and on error, whichever action started
				// the request.
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
				// An empty first page is silent and keeps the current list; only empty later pages
				// tell the user there is no more data.
				if (data == null || data.size() == 0) {
					if (MallFragment.this.page!=1){
						toast("暂无数据");
					}
					return;
				}
				if (MallFragment.this.page == 1) {
					list.clear();
				}
				list.addAll(data);
				yxAdapter.notifyDataSetChanged();
				MallFragment.this.page++;
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}
		});
	}

	/**
	 * Fetches the first 24 new goods; a null or empty reply leaves the previous grid as it was.
	 */
	public void getList(){
		ArrayMap<String, Object> map = new ArrayMap<>();
		JSONObject page = new JSONObject();
		try {
			page.put("pagenumber", "1");
			page.put("pagesize", "24");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("page", page.toString());

		ApiDataRepository.getInstance().getMallNewGoods(map, new ApiNetResponse<List<MallBean.GoodsArrBean>>(null) {
			@Override
			public void onSuccess(final List<MallBean.GoodsArrBean> data) {
				if (data == null || data.size() == 0) {
					return;
				}
				// A new adapter and click listener are set on each success, and the listener reads
				// the final data captured here, so positions match what is shown.
				YXAdapter1 adapter = new YXAdapter1(getActivity(), data);
				gridview1.setAdapter(adapter);
				gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(getActivity(), MallDetails.class);
						intent.putExtra("id", data.get(position).getShop_id());
						startActivity(intent);
					}
				});
			}
		});
	}
	/**
	 * Callbacks can arrive after the fragment has detached, hence the activity check. Sections
	 * with empty data keep their previous content, except the extension image and the coupon
	 * block, which are hidden.
	 */
	private void setUI(MallBean alldata) {
		if (getActivity() == null) {
			return;
		}
		this.alldata=alldata;
		if (alldata.getMall_top() != null && alldata.getMall_top().size() > 0) {
			studyImageCycleView.setImageResources(alldata.getMall_top(), new ImageCycleView.ImageCycleViewListener() {
				@Override
				public void displayImage(String imageURL, ImageView imageView) {
					GlideUtil.showImg(getActivity(), imageURL, imageView);
				}

				@Override
				public void onImageClick(AdvertEntity advertEntity, int position,
										 View imageView) {
					advertEntity.setName("");
					AdClickUtil.adclick(getActivity(), advertEntity);
				}
			});
			studyImageCycleView.startImageCycle();
		}
		// Maps each category to an AdvertEntity carrying its picture, name and skip fields, the
		// form MenuPageView takes.
		if (alldata.getNow_slider_category() != null && alldata.getNow_slider_category().size() > 0) {
			List<AdvertEntity> pagerList = new ArrayList<>();
			int size = alldata.getNow_slider_category().size();
			for (int i=0; i<size; i++) {
				AdvertEntity ad = new AdvertEntity();
				ad.setPic(alldata.getNow_slider_category().get(i).getCat_pic());
				ad.setName(alldata.getNow_slider_category().get(i).getCat_name());
				ad.setSkip_whe(alldata.getNow_slider_category().get(i).getSkip_whe());
				ad.setSkip_category(alldata.getNow_slider_category().get(i).getSkip_category());
				pagerList.add(ad);
			}
			mMenuPager.setImageResources(pagerList);
		}
		if (alldata.getMall_extension() != null && alldata.getMall_extension().size() > 0) {
			imageView1.setVisibility(View.VISIBLE);
			// Only the first extension entry is shown, even when the list holds more.
			setImg(imageView1, alldata.getMall_extension().get(0));
		} else {
			imageView1.setVisibility(View.GONE);
		}



		if (alldata.getGoods_arr() != null && alldata.getGoods_arr().size() > 0) {
			YXAdapter adapter=new YXAdapter(getActivity(),alldata.getGoods_arr());
			gridview.setAdapter(adapter);
			goodsData=alldata;

		}
		if (alldata.getGoods_popularity_arr() != null && alldata.getGoods_popularity_arr().size() > 0) {
			TakeOutItemAdapter newsGoodsAdapter = new TakeOutItemAdapter(getActivity(),alldata.getGoods_popularity_arr());
			newsGoodslist.setAdapter(newsGoodsAdapter);
		}
		if (alldata.getGoods_favour_arr() != null && alldata.getGoods_favour_arr().size() > 0) {
			youhuiRelativeLayout.setVisibility(View.VISIBLE);

			CouponItemAdapter newsGoodsAdapter = new CouponItemAdapter(getActivity(), alldata.getGoods_favour_arr());
			newsGoodslist1.setAdapter(newsGoodsAdapter);
		}else {
			youhuiRelativeLayout.setVisibility(View.GONE);
        }
    }

    public void getData() {
		ArrayMap<String, Object> map = new ArrayMap<>();
		map.put("article_type", "3");//首页轮播
		ApiDataRepository.getInstance().getMallIndex(map, new ApiNetResponse<MallBean>(null) {
			@Override
			public void onSuccess(MallBean data) {
				refreshLayout.finishRefresh();
				// The raw response is cached as JSON under "mall", the key initData reads, before
				// rendering it.
				aCache.put("mall",new Gson().toJson(data));
				setUI(data);
			}

			@Override
			public void onError(Throwable throwable) {
				super.onError(throwable);
				refreshLayout.finishRefresh();
			}
		});
    }

    /**
     * Fetches up to 6 announcements of article type "0"; a null reply keeps the old marquee, while
     * an empty list clears it.
     */
    private void getGongGao() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("article_type", "0");
        JSONObject page = new JSONObject();
        try {
            page.put("pagenumber", "1");
            page.put("pagesize", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("page", page.toString());

		ApiDataRepository.getInstance().getArticleList(map, new ApiNetResponse<List<GongGaoBean>>(null) {
			@Override
			public void onSuccess(List<GongGaoBean> data) {
				if (data == null) {
					return;
				}
				setMarqueeView(data);
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}
		});
	}
	/**
	 * The marquee and gengduoTextView open announcement type "0", the type getGongGao loads;
	 * gengduoImageView opens type "3", the type getData sends. The intent field is reused by every
	 * branch.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.shoping_car://跳转到购物车界面
				intent=new Intent(getActivity(),ShopCar.class);
				startActivity(intent);
				break;
			case R.id.search://搜索
				intent=new Intent(getActivity(),Search.class);
				intent.putExtra("type","wy");
				startActivity(intent);
			break;
			case R.id.marquee_view://公告列表
                intent = new Intent(getActivity(), GongGaoList.class);
                intent.putExtra("article_type", "0");
                startActivity(intent);
				break;
			case R.id.gengduoTextView://公告列表
				intent = new Intent(getActivity(), GongGaoList.class);
				intent.putExtra("article_type", "0");
				startActivity(intent);
				break;
            case R.id.gengduoImageView://精选列表
	                intent = new Intent(getActivity(), GongGaoList.class);
                intent.putExtra("article_type", "3");
	                startActivity(intent);
	            break;
			case R.id.gengduoyouhuiquan://全部优惠券
				intent = new Intent(getActivity(),AllCoupon.class);
				startActivity(intent);
				break;
			case R.id.saoyisao://扫一扫
				intent = new Intent(getActivity(),QRCode.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}


	private void setMarqueeView(List<GongGaoBean> bean) {       //通知滚动
		// Old rows are removed first, so repeated refreshes do not stack duplicate titles.
		marqueeView.removeAllViews();
		for (int i = 0; i < bean.size(); i++) {
			View view = View.inflate(getActivity(), R.layout.item_notify, null);
			TextView textView = (TextView) view.findViewById(R.id.notify);
			textView.setText(bean.get(i).getArticle_title());
			marqueeView.addView(view);
		}
		marqueeView.setAutoStart(true);
		//开启轮播
		marqueeView.startFlipping();
	}


	private void initMeasure() {
		// getDimension returns pixels as a float, e.g. 200dp at density 3 gives 600.0.
		headerHeight = this.getResources().getDimension( R.dimen.dp_200);
		minHeaderHeight = this.getResources().getDimension( R.dimen.dp_45);
	}
	//设置活动图片
	private void setImg(ImageView imageView1, final AdvertEntity advertEntity) {
		// The listener is replaced on each call and uses the entity passed in this call, so a
		// click always follows the picture currently shown.
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				advertEntity.setName("");
				AdClickUtil.adclick(getActivity(), advertEntity);
			}
		});
		GlideUtil.showImg(getActivity(),advertEntity.getPic(),imageView1);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Playback stops whenever the fragment leaves the foreground, not only when the header
		// scrolls away.
		MyJZVideoPlayerStandard.releaseAllVideos();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyJZVideoPlayerStandard.releaseAllVideos();
	}
}
