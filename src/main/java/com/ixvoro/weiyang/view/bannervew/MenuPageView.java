/*
 * Pages a flat list of menu entries into grids of rowNum by columnNum cells, one page per grid,
 * each grid backed by a MallMenuAdapter inside a WrapContentHeightViewPager. Dot indicators are
 * built one per page and shown only when there are at least two pages. The page listener marks the
 * dot of the selected page as checked. setRowColumnNum must be called before setImageResources for
 * the page size to take effect.
 */
package com.ixvoro.weiyang.view.bannervew;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class MenuPageView extends LinearLayout {

    private Context mContext;
    /**
     * The defaults give 10 cells per page.
     */
    private int rowNum = 2, columnNum = 5;
    private WrapContentHeightViewPager mMenuPager = null;
    private LinearLayout mGroup;
    private List<View> mViewsList = new ArrayList<View>();
    private ImageView[] mImageViews = null;
    private final int MAX_ROW = 100;
    private final int MAX_COLUMN = 6;

    public MenuPageView(Context context) {
        this(context, null);
    }

    public MenuPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_menu_viewpager, this);
        mMenuPager = (WrapContentHeightViewPager) findViewById(R.id.pager_banner);
        mMenuPager.addOnPageChangeListener(new GuidePageChangeListener());
        mGroup = (LinearLayout) findViewById(R.id.viewGroup);
        // An adapter over the still-empty shared list is installed at once, so getAdapter() in
        // setImageResources is never null.
        MenuPagerAdapter mAdapter = new MenuPagerAdapter(mViewsList);
        mMenuPager.setAdapter(mAdapter);
    }

    /**
     * Only upper limits are applied. For example, row 3 and column 10 become 3 by 6, giving 18
     * cells per page. Zero or negative values pass through, and bindData then falls back to 8
     * cells per page.
     */
    public void setRowColumnNum(int row, int column) {
        if (row > MAX_ROW) {
            row = MAX_ROW;
        }
        if (column > MAX_COLUMN) {
            column = MAX_COLUMN;
        }
        rowNum = row;
        columnNum = column;
    }

    // 装载数据
    public void setImageResources(final List data) {
        mViewsList.clear();
        bindData(data);
        mMenuPager.getAdapter().notifyDataSetChanged();
        // The array has one slot per page and is replaced on each load. Slots are filled only when
        // the dots are built, which needs at least two pages.
        mImageViews = new ImageView[mViewsList.size()];
        if (mViewsList.size() < 2) {
            mGroup.setVisibility(GONE);
        } else {
            mGroup.removeAllViews();
            mGroup.setVisibility(VISIBLE);
            for (int i = 0; i < mViewsList.size(); i++) {
                ImageView imageView = new ImageView(mContext);

                // Each dot is 6dp square. The 10 left margin is in raw pixels.
                LayoutParams lp = new LayoutParams(AllUtils.dip2px(mContext, 6.0F), AllUtils.dip2px(mContext, 6.0F));
                lp.setMargins(10, 0, 0, 0);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setLayoutParams(lp);

                if (i == 0) {
                    imageView.setImageResource(R.mipmap.banner_check);
                } else {
                    imageView.setImageResource(R.mipmap.banner_notcheck);
                }
                mImageViews[i] = imageView;
                mGroup.addView(mImageViews[i]);
            }
        }
        // A fresh adapter over the rebuilt list resets the pager to its first page, matching the
        // first dot being checked.
        MenuPagerAdapter mAdapter = new MenuPagerAdapter(mViewsList);
        mMenuPager.setAdapter(mAdapter);
    }

    @SuppressWarnings("unchecked")
    private void bindData(List data) {
        // Page count is a ceiling division. Example: 23 items at 2 by 5 gives 10 per page, 23 / 10
        // = 2 with remainder 3, so 3 pages holding items 0–9, 10–19 and 20–22.
        int countOfPage = rowNum * columnNum;
        if (countOfPage <= 0) {
            countOfPage = 8;
        }
        int cc = data.size() / countOfPage;
        if (data.size() % countOfPage > 0) {
            cc++;
        }
        for (int i = 0; i < cc; i++) {
            // The context is cast to Activity to get its inflater, so this view must be created
            // with an Activity context.
            View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.mall_menu, null);
            NoScrollGridView menuList = (NoScrollGridView) view.findViewById(R.id.menu_list);
            menuList.setNumColumns(columnNum);
            if (rowNum > 0 && columnNum > 0) {
                menuList.setNumColumns(columnNum);
            }
            List tmpData = new ArrayList<Object>();
            int index = i * countOfPage;
            // Only indices from index up to index + countOfPage - 1 are copied, and the loop bound
            // stops at the end of the data for the last, shorter page.
            for (int j = index; j < data.size(); j++) {
                if (j < index + countOfPage) {
                    tmpData.add(data.get(j));
                }
            }
            MallMenuAdapter adapter = new MallMenuAdapter(mContext);
            adapter.bind(tmpData);
            menuList.setAdapter(adapter);
            mViewsList.add(view);
        }
    }

    /**
     * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int index) {
            // The selected page's dot is checked and every other dot is reset to unchecked.
            mImageViews[index].setImageResource(R.mipmap.banner_check);
            for (int i = 0; i < mImageViews.length; i++) {
                if (index != i) {
                    mImageViews[i].setImageResource(R.mipmap.banner_notcheck);
                }
            }
        }
    }
}
