/*
 * Web page screen that shows either a raw HTML string or a URL, with its title taken from the
 * intent. startWebActivity packs title, url and content into extras, and initData loads content
 * when it is non-empty and url otherwise. JavaScript and DOM storage are enabled, and an
 * AndroidtoJs object is exposed to page scripts. The title bar's back button steps back through
 * the page history before it closes the screen.
 */
package com.ixvoro.weiyang.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.ui.utils.AndroidtoJs;
import com.ixvoro.weiyang.view.TitleBarView;

/**
 * 网页: 标题和地址由 startWebActivity 传入; content 不为空时直接显示这段 html
 */
public class Web extends BaseActivity {

    private TitleBarView titleBarView;
    private WebView webView;

    /**
     * Any of the strings may be null; with null or empty content, the url is loaded instead.
     */
    public static void startWebActivity(Context context, String title, String url, String content) {
        Intent intent = new Intent(context, Web.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_web);
    }

    @Override
    protected void initView() {
        titleBarView = findViewById(R.id.title_bar);
        webView = findViewById(R.id.webView);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void initData() {
        titleBarView.setText(getIntent().getStringExtra("title"));
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                // Back walks the WebView's history first, so only a press on the first page closes
                // the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }

            @Override
            public void rightClick() {
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Page scripts call into Java through this object under the name in
        // AndroidtoJs.METHOD_NAME.
        webView.addJavascriptInterface(new AndroidtoJs(this), AndroidtoJs.METHOD_NAME);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            // The HTML string is shown directly with no base URL, and the url extra is ignored in
            // this case.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity itself is torn down.
        webView.destroy();
        super.onDestroy();
    }
}
