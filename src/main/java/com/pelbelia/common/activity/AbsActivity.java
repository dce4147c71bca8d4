/*
 * Base screen for the live section. onCreate puts the subclass layout into a shared frame with a
 * back button and a title bar, then calls main() as the subclass's setup hook.
 */
package com.pelbelia.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoro.weiyang.R;

/**
 * 直播部分页面的父类: 顶部是返回按钮和标题 (setTitle 显示在这里), 下面放 getLayoutId() 的布局,
 * 然后调 main()
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected Context mContext;
    private TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_abs);
        // The layout is attached into abs_content, so subclass views sit below the title bar.
        getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.abs_content), true);
        mTitleView = (TextView) findViewById(R.id.abs_title);
        mTitleView.setText(getTitle());
        findViewById(R.id.abs_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button behaves like the system back key.
                onBackPressed();
            }
        });
        // main() runs after all views exist, so it can call findViewById freely.
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    /**
     * setTitle 时更新顶部的标题
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // mTitleView is null until onCreate has found the title view; a title change before then
        // is covered when onCreate shows getTitle().
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }
}
