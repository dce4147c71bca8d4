/*
 * Full-screen image viewer that pages through a list of image addresses, loading each one into its
 * own ImageView through GlideUtil. A counter such as "3/5" shows the current page. initData reads
 * the "list" and "position" extras, builds a view-based PagerAdapter over the list and keeps the
 * counter in step through onPageSelected. Tapping any image closes the screen.
 */
package com.ixvoro.weiyang.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.utils.GlideUtil;

import java.util.ArrayList;

/**
 * 查看大图: extra "list" 为图片地址 (网址或本地路径), "position" 为起始页 (int, 有的页面传 String), 点图片返回
 */
public class Photo extends BaseActivity {

    private ViewPager viewPager;
    private TextView numTextView;
    private ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewNoStatusBar(R.layout.activity_photo);
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewpager);
        numTextView = findViewById(R.id.numTextView);
    }

    @Override
    protected void initData() {
        list = getIntent().getStringArrayListExtra("list");
        // A missing list becomes an empty one, so getCount and the counter never touch null.
        if (list == null) {
            list = new ArrayList<>();
        }
        // The start page is read as a plain Object because callers put it either as an int or as a
        // string. A missing, unparsable or other-typed value leaves start at 0; for example, "2"
        // parses to 2, while "abc" logs the exception and stays 0.
        Object position = getIntent().getExtras() == null ? null : getIntent().getExtras().get("position");
        int start = 0;
        if (position instanceof Integer) {
            start = (Integer) position;
        } else if (position instanceof String) {
            try {
                start = Integer.parseInt((String) position);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Pages are bare ImageViews, created on demand and removed when the pager drops them, so
        // only the pages the pager keeps alive hold a view.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(Photo.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideUtil.showImg(Photo.this, list.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the counter adds 1; the third of five images reads
                // 3/5.
                numTextView.setText((position + 1) + "/" + list.size());
            }
        });
        // ViewPager clamps the requested page to 0..count-1, so an out-of-range start lands on the
        // nearest end.
        viewPager.setCurrentItem(start);
        // Reads back the clamped current page and writes the counter directly. The counter is then
        // right even when setCurrentItem raised no onPageSelected, as with start 0.
        numTextView.setText((viewPager.getCurrentItem() + 1) + "/" + list.size());
    }
}
