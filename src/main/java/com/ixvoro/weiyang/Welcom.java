/*
 * One-screen welcome: the button opens MainActivity without an "index" extra, so the first tab
 * shows, and finishes this activity so Back from the home screen does not return here.
 */
package com.ixvoro.weiyang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvoro.weiyang.base.BaseActivity;

/**
 * 首次安装的欢迎页, 点 "立即体验" 进入首页
 */
public class Welcom extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_welcom);
    }

    @Override
    protected void initView() {
        findViewById(R.id.tiyanButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Welcom.this, MainActivity.class));
                finish();
            }
        });
    }
}
