/*
 * Hosts six tab fragments in one container and switches between them by hiding and showing, so
 * each fragment is built once and then kept. On start it applies the cached "peizhi" and "color"
 * JSON, asks for location permission to fill the shared LocationBean's coordinates, selects the
 * tab named by the intent's "index" extra, and then fetches config and theme from the server. Each
 * reply is cached and applied again, so tab visibility and colors first come from the last launch
 * and then from the network answer. onNewIntent reselects a tab in the running instance.
 */
package com.ixvoro.weiyang;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.ConfigsBean;
import com.ixvoro.weiyang.ui.bean.ThemeBean;
import com.ixvoro.weiyang.ui.fragment.FourFragment;
import com.ixvoro.weiyang.ui.fragment.ShangJia_Fragment;
import com.ixvoro.weiyang.ui.fragment.ThreeFragment;
import com.ixvoro.weiyang.ui.fragment.TwoFragment;
import com.ixvoro.weiyang.ui.mall.fragment.MallFragment;
import com.ixvoro.weiyang.ui.weiyang.fragment.BoutiqueFragment;
import com.ixvoro.weiyang.utils.acache.ACache;

import java.util.List;

/**
 * 首页: 首页 团购 精品 商城 外卖 我的 六个标签, intent 的 index 选标签: 0 首页, 1 团购, 2 精品, 3 外卖,
 * 4 我的 (AccountDialog 传 4), 5 商城。精品是精品超市 BoutiqueFragment, 商城是商城首页 MallFragment
 * (和其它标签一样在状态栏下留出高度, 随 RxNotice 6 换城市刷新)。
 * 标签颜色来自缓存 "color" (ThemeBean, 商城没有自己的颜色), 团购/精品/外卖的开关来自缓存 "peizhi" (ConfigsBean, "0" 为关),
 * 两者每次启动从后台取一次。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index order here must match the fragments array, the newTab switch and the "tab" + i
     * fragment tags.
     */
    private TextView[] tabs;
    private final Fragment[] fragments = new Fragment[6];
    /**
     * -1 means no tab is shown yet, so the first select(0) is not skipped by the index == current
     * check.
     */
    private int current = -1;
    /**
     * Null when nothing was cached or fetched; setTabColors then uses the resource colors.
     */
    private ThemeBean theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_main);
        setSwipeBackEnable(false);
    }

    @Override
    protected void initView() {
        tabs = new TextView[]{findViewById(R.id.shouyeTextView), findViewById(R.id.tuangouTextView),
                findViewById(R.id.jingpinTextView), findViewById(R.id.waimaiTextView), findViewById(R.id.woTextView),
                findViewById(R.id.shangchengTextView)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        Gson gson = new Gson();
        ACache aCache = ACache.get(this);
        try {
            // With no cached string Gson returns null, so theme stays null and setConfigs returns
            // early; malformed JSON throws and is caught below, leaving the layout's own
            // visibility and no theme.
            theme = gson.fromJson(aCache.getAsString("color"), ThemeBean.class);
            setConfigs(gson.fromJson(aCache.getAsString("peizhi"), ConfigsBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after initView, because select and setConfigs use the tabs array it fills.
        getLocation();
        select(getIntent().getIntExtra("index", 0));
        getConfigs();
        getThemeColors();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The default is current, so an intent without "index" leaves the shown tab as it is.
        select(intent.getIntExtra("index", current));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }

    private void select(int index) {
        // Indices outside 0..5 are ignored, and choosing the tab already shown does nothing.
        if (index < 0 || index >= tabs.length || index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                // After the activity is recreated the fragment manager already holds the old
                // fragments under these tags; looking them up first avoids adding a second copy.
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
            if (i != index && fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            ft.add(R.id.mainFrameLayout, fragments[index], "tab" + index);
        } else {
            ft.show(fragments[index]);
        }
        // Allows the switch even after state is saved, such as from onNewIntent while stopped, at
        // the cost that the change may be lost if the activity is then restored.
        ft.commitAllowingStateLoss();
        current = index;
        setTabColors();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return ShangJia_Fragment.newInstance("");
            case 1:
                return new TwoFragment();
            case 2:
                return new BoutiqueFragment();
            case 3:
                return new ThreeFragment();
            case 4:
                return new FourFragment();
            default:
                return new MallFragment();
        }
    }

    private void setTabColors() {
        // The theme gives five {normal, selected} pairs, so the mall tab at index 5 has no entry
        // and always uses the resource colors.
        String[][] colors = theme == null ? new String[0][] : new String[][]{{theme.getBt_shouye(), theme.getBt_shouye1()},
                {theme.getBt_tuangou(), theme.getBt_tuangou1()}, {theme.getBt_jingpin(), theme.getBt_jingpin1()},
                {theme.getBt_waimai(), theme.getBt_waimai1()}, {theme.getBt_wo(), theme.getBt_wo1()}};
        for (int i = 0; i < tabs.length; i++) {
            // For example, with current = 1, tab 1 takes Bt_tuangou1 and every other themed tab
            // takes the first color of its pair.
            String c = i < colors.length ? colors[i][i == current ? 1 : 0] : null;
            if (TextUtils.isEmpty(c)) {
                tabs[i].setTextColor(getResources().getColor(i == current ? R.color.theme : R.color.textxiao));
                continue;
            }
            try {
                tabs[i].setTextColor(Color.parseColor(c));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private void setConfigs(ConfigsBean configs) {
        if (configs == null) {
            return;
        }
        // Only the exact string "0" hides a tab; null or any other value shows it. Tabs 0, 4 and 5
        // are never hidden here.
        tabs[1].setVisibility("0".equals(configs.getTuang_status()) ? View.GONE : View.VISIBLE);
        tabs[2].setVisibility("0".equals(configs.getJingp_status()) ? View.GONE : View.VISIBLE);
        tabs[3].setVisibility("0".equals(configs.getWaim_status()) ? View.GONE : View.VISIBLE);
    }

    //定位: 手机上次知道的位置 (定位服务是手机的事) 写进 LocationBean 的经纬度; 没有就不写
    private void getLocation() {
        requestRuntimePermisssions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {
            @Override
            public void onGranted() {
                LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
                // Only enabled providers are tried, and the first one with a non-null last fix
                // wins; with none, the coordinates keep their old values. The values are set in
                // memory only, not written to the database.
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        AppContext.getInstance().getLocationBean().setLatitude(String.valueOf(location.getLatitude()));
                        AppContext.getInstance().getLocationBean().setLongitude(String.valueOf(location.getLongitude()));
                        return;
                    }
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
            }
        });
    }

    //系统配置: 注册推荐人, 标签开关
    private void getConfigs() {
        ApiDataRepository.getInstance().sysConfigs(new ArrayMap<String, String>(), new ApiNetResponse<ConfigsBean>(null) {
            @Override
            public void onSuccess(ConfigsBean data) {
                if (data != null) {
                    // Caching lets the next launch apply these switches in initData before the
                    // network answers.
                    ACache.get(MainActivity.this).put("peizhi", new Gson().toJson(data));
                    setConfigs(data);
                }
            }
        });
    }

    //主题颜色
    private void getThemeColors() {
        ApiDataRepository.getInstance().selectGenerals(new ArrayMap<String, String>(), new ApiNetResponse<ThemeBean>(null) {
            @Override
            public void onSuccess(ThemeBean data) {
                if (data != null) {
                    ACache.get(MainActivity.this).put("color", new Gson().toJson(data));
                    // Replace the theme before repainting so setTabColors reads the new pairs.
                    theme = data;
                    setTabColors();
                }
            }
        });
    }
}
