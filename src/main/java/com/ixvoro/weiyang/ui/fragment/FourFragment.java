/*
 * Builds an account screen with a header (avatar, account name, id, rank, balance, gold beans,
 * favourite and followed-store counts) and three menus: a grid of order entries, a line grid of
 * wallet entries and a list of account entries. A click on a menu item is routed by the item's
 * label to an activity, a web page or the share dialog. Whenever the fragment resumes with a
 * logged-in user, three requests refresh the header and the cart badge, and getData also writes
 * profile fields back to the local UserBean row and the in-memory account. A scroll listener fades
 * the top bar background in as the header scrolls away. initData uses the views found in initView,
 * so it must run after it.
 */
package com.ixvoro.weiyang.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseFragment;
import com.ixvoro.weiyang.greendao.DBManager;
import com.ixvoro.weiyang.greendao.bean.UserBean;
import com.ixvoro.weiyang.greendao.bean.UserBeanDao;
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.share.ShareDialog;
import com.ixvoro.weiyang.them.Eyes;
import com.ixvoro.weiyang.ui.About;
import com.ixvoro.weiyang.ui.Achievement;
import com.ixvoro.weiyang.ui.Address;
import com.ixvoro.weiyang.ui.AnQuanSet;
import com.ixvoro.weiyang.ui.Collection;
import com.ixvoro.weiyang.ui.Follow;
import com.ixvoro.weiyang.ui.GroupOrder;
import com.ixvoro.weiyang.ui.MerchantRegister;
import com.ixvoro.weiyang.ui.MyCoupon;
import com.ixvoro.weiyang.ui.MyQR;
import com.ixvoro.weiyang.ui.ReportForm;
import com.ixvoro.weiyang.ui.Setting;
import com.ixvoro.weiyang.ui.Web;
import com.ixvoro.weiyang.ui.WeiDianOrder;
import com.ixvoro.weiyang.ui.adapter.MenuAdapter;
import com.ixvoro.weiyang.ui.adapter.MenuAdapter1;
import com.ixvoro.weiyang.ui.adapter.MenuAdapter2;
import com.ixvoro.weiyang.ui.bean.MenuBean;
import com.ixvoro.weiyang.ui.bean.NumBean;
import com.ixvoro.weiyang.ui.bean.ThemeBean;
import com.ixvoro.weiyang.ui.bean.WyUserInfoBean;
import com.ixvoro.weiyang.ui.mall.ShopCar;
import com.ixvoro.weiyang.ui.mall.ShopOrder;
import com.ixvoro.weiyang.ui.weiyang.Authentication;
import com.ixvoro.weiyang.ui.weiyang.Balance1;
import com.ixvoro.weiyang.ui.weiyang.BankCard;
import com.ixvoro.weiyang.ui.weiyang.Bonus;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueOrder;
import com.ixvoro.weiyang.ui.weiyang.Coupon;
import com.ixvoro.weiyang.ui.weiyang.Gold;
import com.ixvoro.weiyang.ui.weiyang.XiaoFeiQuan;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.utils.acache.ACache;
import com.ixvoro.weiyang.view.LineGridView;
import com.ixvoro.weiyang.view.MyScrollView;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的
 */
public class FourFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled by getData through GlideUtil, and only while the activity is not destroyed.
     */
    private RoundedImageView gerenAvatarView;
    private TextView nameTextView;
    private TextView uidTextView;
    /**
     * Shows the rank name in parentheses, set by getUserData only when the name is non-empty.
     */
    private TextView dengjiTextView;
    private TextView yueTextView;
    private TextView jindouTextView;
    private NoScrollGridView viewGroup;
    private LineGridView viewGroup1;
    private NoScrollListView listview;
    private TextView soucangnumTextView;
    private TextView guanzhunumTextView;
    private MenuAdapter adapter;
    private MenuAdapter1 adapter1;
    private MenuAdapter2 adapter2;
    /**
     * Shared by every click handler and overwritten on each launch, so it only ever holds the last
     * intent started.
     */
    private Intent intent;
    private ImageView shimingImageView;
    /**
     * Backs the order grid viewGroup. The click handler reads list.get(position), so list order
     * must match display order.
     */
    private List<MenuBean> list = new ArrayList<>();
    /**
     * Backs listview. Index 1 must stay the cart entry, because getDataNum writes the cart count
     * into list1.get(1).
     */
    private List<MenuBean> list1 = new ArrayList<>();
    /**
     * Backs the wallet grid viewGroup1 and is indexed by click position in the same way as list.
     */
    private List<MenuBean> list2 = new ArrayList<>();
    private MyScrollView scrollview;
    /**
     * minHeaderHeight and headerHeight are pixel values set by initMeasure. Their difference is
     * the scroll distance over which the top bar fades in.
     */
    private float minHeaderHeight;
    private float headerHeight;
    private RelativeLayout topview;
    /**
     * Background behind the top bar. Its alpha starts at 0 and is driven by the scroll listener,
     * and its colour can come from the cached theme.
     */
    private View viewbg;
    private ImageView imgImageView;
    private TextView shangjiTextView;


    @Override
    public View initView() {
        // Inflated with a null parent, so the layout's root is not attached here and is returned
        // for the base class to place.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_four, null);
        view.findViewById(R.id.shezhiImageView).setOnClickListener(this);
        gerenAvatarView = view.findViewById(R.id.gerenAvatarView);
        imgImageView = view.findViewById(R.id.imgImageView);
        nameTextView = view.findViewById(R.id.nameTextView);
        uidTextView = view.findViewById(R.id.uidTextView);
        dengjiTextView = view.findViewById(R.id.dengjiTextView);
        yueTextView = view.findViewById(R.id.yueTextView);
        jindouTextView = view.findViewById(R.id.jindouTextView);
        view.findViewById(R.id.gerenLinearLayout).setOnClickListener(this);
        soucangnumTextView = view.findViewById(R.id.soucangnumTextView);
        guanzhunumTextView = view.findViewById(R.id.guanzhunumTextView);
        view.findViewById(R.id.shoucangLinearLayout).setOnClickListener(this);
        view.findViewById(R.id.shoucangLinearLayout1).setOnClickListener(this);
        view.findViewById(R.id.jindouLinearLayout).setOnClickListener(this);
        view.findViewById(R.id.yueLinearLayout).setOnClickListener(this);
        listview = view.findViewById(R.id.listview);
        topview = view.findViewById(R.id.topview);
        viewbg = view.findViewById(R.id.viewbg);
        scrollview = view.findViewById(R.id.scrollview);
        viewGroup = view.findViewById(R.id.viewGroup);
        viewGroup1 = view.findViewById(R.id.viewGroup1);
        view.findViewById(R.id.erweimaImageView).setOnClickListener(this);
        shimingImageView = view.findViewById(R.id.shimingImageView);
        shangjiTextView = view.findViewById(R.id.shangjiTextView);
        return view;
    }

    @Override
    public void succeed(Object obj) {
        super.succeed(obj);
        if (obj instanceof RxNotice) {
            if (((RxNotice) obj).mType == 2) {
                if (isLogined()) {
                    getData();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLogined()) {
            getDataNum();
            getData();
            getUserData();
        }
    }

    private void setmyTheme() {
        // The theme is a JSON ThemeBean cached under the key "color". An empty or missing value
        // leaves the default look.
        String color = ACache.get(getActivity()).getAsString("color");
        if (!TextUtils.isEmpty(color)) {
            try {
                Gson gson = new Gson();
                ThemeBean t = gson.fromJson(color, new TypeToken<ThemeBean>() {
                }.getType());
                if (t.getFirst_color() != null) {
                    viewbg.setBackgroundColor(Color.parseColor(t.getFirst_color()));
                }
                if (t.getMe_topimg() != null) {
                    GlideUtil.showImg(getActivity(), t.getMe_topimg(), imgImageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void initData() {
        super.initData();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topview.getLayoutParams();
        // Top bar height is 46dp converted to pixels plus the status bar height. For example, 138
        // px from dip2px plus a 72 px status bar gives 210 px, so the bar sits below the status
        // bar.
        layoutParams.height = AllUtils.dip2px(getActivity(), 46) + Eyes.getStatusBarHeight(getActivity());
        topview.setLayoutParams(layoutParams);
        setmyTheme();
        // Starts fully transparent so the header image shows through until the user scrolls.
        viewbg.setAlpha(0);
        // Must run before the listener below is installed, or the first scroll would divide by a
        // zero distance.
        initMeasure();
        scrollview.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(View scrollView, int x, int y, int oldX, int oldY) {
                // Uses the view's current scroll offset rather than the y argument.
                float scrollY = scrollView.getScrollY();
                float totalDistance = (headerHeight - minHeaderHeight);
                // Say the dimensions resolve to 600 px and 135 px, so totalDistance is 465. At
                // scrollY 0 the ratio is 1 and alpha is 0. At 232.5 alpha is 0.5. At 465 or more
                // the ratio goes to zero or below, max clamps it to 0, and alpha stays 1.
                float alpha = 1 - Math.max((totalDistance - scrollY) / totalDistance, 0);
                viewbg.setAlpha(alpha);
            }
        });
        // Each label doubles as the key for the click switch below, so renaming a label needs the
        // matching case renamed too.
        list.add(new MenuBean(0, R.mipmap.img4, "外卖订单", true));
        list.add(new MenuBean(0, R.mipmap.img5, "团购订单", true));
        list.add(new MenuBean(0, R.mipmap.img6, "商城订单", true));
        list.add(new MenuBean(0, R.mipmap.img82, "精品区订单", true));

        adapter = new MenuAdapter(getActivity(), list);
        viewGroup.setAdapter(adapter);


        list2.add(new MenuBean(0, R.mipmap.img65, "我的余额", true));
        list2.add(new MenuBean(0, R.mipmap.img66, "代金币", true));
        list2.add(new MenuBean(0, R.mipmap.img67, "我的奖券", true));
        list2.add(new MenuBean(0, R.mipmap.img68, "我的金豆", true));
        list2.add(new MenuBean(0, R.mipmap.tuandui, "拼购区", true));
        list2.add(new MenuBean(0, R.mipmap.img165, "消费券", true));
        adapter2 = new MenuAdapter2(getActivity(), list2);
        viewGroup1.setAdapter(adapter2);
        // Every label added to list1 has a matching case in the listview click handler.
        list1.add(new MenuBean(0, R.mipmap.img59, "我的二维码", true));
        list1.add(new MenuBean(0, R.mipmap.img32, "购物车", true));
        list1.add(new MenuBean(0, R.mipmap.img121, "我的优惠券", true));
        list1.add(new MenuBean(0, R.mipmap.img1, "我的收藏", true));
        list1.add(new MenuBean(0, R.mipmap.img2, "关注店铺", true));
        list1.add(new MenuBean(0, R.mipmap.img54, "商户注册", true));
        list1.add(new MenuBean(0, R.mipmap.img69, "银行卡", true));
        list1.add(new MenuBean(0, R.mipmap.img44, "收货地址", true));
        list1.add(new MenuBean(0, R.mipmap.img56, "分享APP", true));
        list1.add(new MenuBean(0, R.mipmap.img88, "实名认证", true));
        list1.add(new MenuBean(0, R.mipmap.img47, "安全设置", true));
        list1.add(new MenuBean(0, R.mipmap.img151, "公司资质", true));
        list1.add(new MenuBean(0, R.mipmap.img160, "我的报表", true));
        list1.add(new MenuBean(0, R.mipmap.img161, "我的业绩", true));

        list1.add(new MenuBean(0, R.mipmap.img48, "关于我们", true));
        adapter1 = new MenuAdapter1(getActivity(), list1);
        listview.setAdapter(adapter1);

        viewGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dispatch matches the label by string equality. A label with no case does
                // nothing.
                switch (list.get(i).getName()) {
                    case "外卖订单":
                        intent = new Intent(getActivity(), WeiDianOrder.class);
                        startActivity(intent);
                        break;
                    case "团购订单":
                        intent = new Intent(getActivity(), GroupOrder.class);
                        startActivity(intent);
                        break;
                    case "商城订单":
                        intent = new Intent(getActivity(), ShopOrder.class);
                        startActivity(intent);
                        break;
                    case "精品区订单":
                        intent = new Intent(getActivity(), BoutiqueOrder.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        viewGroup1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                switch (list2.get(i).getName()) {
                    case "我的余额":
                        intent = new Intent(getActivity(), Balance1.class);
                        startActivity(intent);
                        break;
                    case "代金币":
                        intent = new Intent(getActivity(), Coupon.class);
                        startActivity(intent);
                        break;
                    case "我的奖券":
                        intent = new Intent(getActivity(), Bonus.class);
                        startActivity(intent);
                        break;
                    case "我的金豆":
                        intent = new Intent(getActivity(), Gold.class);
                        startActivity(intent);
                        break;
                    case "拼购区":
                        // The same timestamp goes into the request and into the page URL, so both
                        // carry one value.
                        String time = AllUtils.getTime();
                        Map<String, String> params = new ArrayMap<>();
                        // The wy_user_id comes from the shared account, which getData overwrites
                        // on each successful profile load.
                        params.put("uid", AppContext.getInstance().getAccount().getWy_user_id());
                        params.put("timestamp", time);
                        params.put("type", "1");
                        // The returned list is ignored. The web page opens only from the success
                        // callback, so a failed request opens nothing.
                        ApiDataRepository.getInstance().miniapp(params, new ApiNetResponse<List<String>>(getActivity()) {
                            @Override
                            public void onSuccess(List<String> mlistBeans) {
                                Web.startWebActivity(getActivity(), "拼购区", "https://shop.example/apph5/index.html?uid=" + AppContext.getInstance().getAccount().getWy_user_id() + "&timestamp=" + time, "");
                            }

                        });
                        break;
                    case "消费券":
                        intent = new Intent(getActivity(), XiaoFeiQuan.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Same label-based dispatch as the other menus, over list1.
                switch (list1.get(i).getName()) {
                    case "我的二维码":
                        intent = new Intent(getActivity(), MyQR.class);
                        startActivity(intent);
                        break;
                    case "购物车":
                        intent = new Intent(getActivity(), ShopCar.class);
                        startActivity(intent);
                        break;
                    case "我的优惠券":
                        intent = new Intent(getActivity(), MyCoupon.class);
                        startActivity(intent);
                        break;
                    case "我的收藏":
                        intent = new Intent(getActivity(), Collection.class);
                        startActivity(intent);
                        break;
                    case "关注店铺":
                        intent = new Intent(getActivity(), Follow.class);
                        startActivity(intent);
                        break;
                    case "收货地址":
                        intent = new Intent(getActivity(), Address.class);
                        startActivity(intent);
                        break;
                    case "银行卡":
                        intent = new Intent(getActivity(), BankCard.class);
                        startActivity(intent);
                        break;
                    case "安全设置":
                        intent = new Intent(getActivity(), AnQuanSet.class);
                        startActivity(intent);
                        break;
                    case "商户注册":
                        intent = new Intent(getActivity(), MerchantRegister.class);
                        startActivity(intent);
                        break;
                    case "实名认证":
                        intent = new Intent(getActivity(), Authentication.class);
                        startActivity(intent);
                        break;
                    case "我的报表":
                        intent = new Intent(getActivity(), ReportForm.class);
                        startActivity(intent);
                        break;
                    case "分享APP":
                        // Goes through showShare, which checks login and permission first instead
                        // of opening a screen directly.
                        showShare();
                        break;
                    case "我的业绩":
                        intent = new Intent(getActivity(), Achievement.class);
                        startActivity(intent);
                        break;
                    case "关于我们":
                        intent = new Intent(getActivity(), About.class);
                        startActivity(intent);
                        break;
                    case "公司资质":
                        // Opens a fixed article page in the in-app web activity, with an empty
                        // last argument as in the other web launches.
                        Web.startWebActivity(getActivity(), "公司资质", "https://shop.example//wyapi.php/?g=Wyapi&c=Article&a=article_detail&article_id=42", "");
                        break;

                }
            }
        });

    }

    /**
     * If the user is not logged in, it redirects to login and stops. Otherwise it asks for the
     * storage write permission and shows the share dialog with type "5" only once the permission
     * is granted. A denial is silently ignored.
     */
    public void showShare() {
        if (!isLogined()) {
            goLogin();
            return;
        }
        requestRuntimePermisssions(MUST_PERMISSION, new PermissionListener() {
            @Override
            public void onGranted() {
                new ShareDialog(getActivity(), "5", "").show();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });

    }

    /**
     * Initialised when the fragment instance is constructed, so it is already set by the time
     * showShare reads it, even though it is declared after that method.
     */
    private String[] MUST_PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Looks up the member by the account uid, not by the wy_user_id used elsewhere. It writes rank
     * id and the is_smm flag back to the account so other screens can read them.
     */
    private void getUserData() {
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getWyUserInfo(params, new ApiNetResponse<WyUserInfoBean>(null) {
            @Override
            public void onSuccess(WyUserInfoBean obj) {
                if (!TextUtils.isEmpty(obj.getRank_name())) {
                    dengjiTextView.setText("(" + obj.getRank_name() + ")");
                }
                // The balance is shown as received, with a "¥ " prefix and no formatting.
                yueTextView.setText("¥ " + obj.getBalance());
                jindouTextView.setText(obj.getIntegral());
                AppContext.getInstance().getAccount().setRank_id(obj.getRank_id());
                AppContext.getInstance().getAccount().setIs_smm(obj.getIs_smm());
                // Only the exact string "0" selects the img90 icon. Any other value, including
                // null, shows img89.
                if ("0".equals(obj.getIs_smm())) {
                    shimingImageView.setImageResource(R.mipmap.img90);
                } else {
                    shimingImageView.setImageResource(R.mipmap.img89);
                }
            }
        });
    }

    /**
     * Refreshes name, avatar, wy_user_id and account from the server, then mirrors the nickname
     * and avatar into the local database row for this uid.
     */
    private void getData() {
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getUserMember(params, new ApiNetResponse<UserBean>(null) {
            @Override
            public void onSuccess(UserBean bean) {
                UserBeanDao userBeanDao = DBManager.getInstance(getActivity()).getWriteDaoSession().getUserBeanDao();
                // Queries the row by the current uid. When no stored row exists, only the
                // in-memory account is updated.
                UserBean storedUser = userBeanDao.queryBuilder().where(UserBeanDao.Properties.Uid.eq(AppContext.getInstance().getAccount().getUid())).build().unique();
                if (storedUser != null) {
                    storedUser.setUser_pic(bean.getUser_pic());
                    storedUser.setNickname(bean.getNickname());
                    userBeanDao.update(storedUser);
                }
                AppContext.getInstance().getAccount().setNickname(bean.getNickname());
                AppContext.getInstance().getAccount().setUser_pic(bean.getUser_pic());
                AppContext.getInstance().getAccount().setWy_user_id(bean.getWy_user_id());
                AppContext.getInstance().getAccount().setUser_account(bean.getUser_account());
                // The name field shows user_account, not the nickname that was just stored.
                nameTextView.setText(bean.getUser_account());
                uidTextView.setText("账号：" + bean.getWy_user_id());
                // Skips image loading when the activity is already destroyed, because the callback
                // can arrive after the user has left.
                if (!GlideUtil.isDestroy(getActivity())) {
                    GlideUtil.showImg(getActivity(), bean.getUser_pic(), gerenAvatarView);
                }
            }
        });
    }


    /**
     * Fills the favourite and followed-store counts directly from the returned strings, and sets
     * the cart badge on the list menu.
     */
    private void getDataNum() {
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getUserNum(params, new ApiNetResponse<NumBean>(null) {
            @Override
            public void onSuccess(NumBean obj) {
                soucangnumTextView.setText(obj.getCollect_goods_num());
                guanzhunumTextView.setText(obj.getCollect_store_num());
                // Integer.parseInt throws NumberFormatException if the cart count is null or not
                // numeric. The notify that follows then never runs.
                list1.get(1).setNum(Integer.parseInt(obj.getCart_goods_num()));
                // Required so the list redraws the badge. Changing the bean alone does not refresh
                // the row.
                adapter1.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Header shortcuts that repeat some menu targets. The avatar block and the settings icon
        // both open Setting, and the balance and gold-bean blocks open the same screens as the
        // wallet grid.
        switch (v.getId()) {
            case R.id.jindouLinearLayout:
                intent = new Intent(getActivity(), Gold.class);
                startActivity(intent);
                break;
            case R.id.gerenLinearLayout:
                intent = new Intent(getActivity(), Setting.class);
                startActivity(intent);
                break;
            case R.id.yueLinearLayout:
                intent = new Intent(getActivity(), Balance1.class);
                startActivity(intent);
                break;
            case R.id.shoucangLinearLayout:
                intent = new Intent(getActivity(), Collection.class);
                startActivity(intent);
                break;
            case R.id.shoucangLinearLayout1:
                intent = new Intent(getActivity(), Follow.class);
                startActivity(intent);
                break;
            case R.id.erweimaImageView:
                intent = new Intent(getActivity(), MyQR.class);
                startActivity(intent);
                break;
            case R.id.shezhiImageView:
                intent = new Intent(getActivity(), Setting.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * getDimension returns pixels for the current density, so the fade distance scales with the
     * screen. initData calls this before the scroll listener exists.
     */
    private void initMeasure() {


        headerHeight = getResources().getDimension(R.dimen.dp_200);
        minHeaderHeight = getResources().getDimension(R.dimen.dp_45);
    }

}
