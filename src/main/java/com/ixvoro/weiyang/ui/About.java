/*
 * Shows the about screen for a logged-in user: the installed version name, an agreement line whose
 * two HTML links open in the app's own web page, and an update marker that appears when the
 * version service reports a change. A visitor who is not logged in is sent to login before any
 * layout is loaded. initData reads the views that initView looked up, so initView must run first.
 * The same package version name is both shown and sent to the version check, and taps on three
 * rows are routed through onClick.
 */
package com.ixvoro.weiyang.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.VersionBean;
import com.ixvoro.weiyang.ui.utils.AppVerUtil;
import com.ixvoro.weiyang.utils.CustomUrlSpan;
import com.ixvoro.weiyang.utils.NetUtils;
import com.ixvoro.weiyang.view.TitleBarView;
import com.pelbelia.common.dialog.MyAlertDialog;

public class About extends BaseActivity implements View.OnClickListener{


    private TitleBarView titleBarView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setTranslucentView means no layout is loaded when nobody is logged in.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_about);
    }

    private TextView app_ver;
    private TextView tv_xieyi;
    private TextView gengxinTextView;
    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        app_ver = findViewById(R.id.app_ver);
        findViewById(R.id.ll_check_ver).setOnClickListener(this);
        findViewById(R.id.xieyi).setOnClickListener(this);
        gengxinTextView = findViewById(R.id.gengxinTextView);
        findViewById(R.id.jianjieLinearLayout).setOnClickListener(this);
        tv_xieyi = findViewById(R.id.tv_xieyi);
    }


    @Override
    protected void initData() {
        super.initData();
        // The version name is read from the package manager, and it is read again below for the
        // update request.
        app_ver.setText("V "+getPackageInfo().versionName);
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
            @Override
            public void rightClick() {

            }
        });
        // Two anchors joined by plain text. Html.fromHtml turns them into URLSpans, which
        // interceptHyperLink then replaces with spans handled in the app.
        String content = "<a href='" + "https://mall.example/" + "/wyapi.php/?g=Wyapi&c=Article&a=article_detail&article_id=40'>" +  "示例用户协议" + "</a>" +"和"+
                "<a href='" + "https://mall.example/" + "/wyapi.php/?g=Wyapi&c=Article&a=article_detail&article_id=41'>" +  "用户隐私政策" + "</a>" ;
        tv_xieyi.setText(Html.fromHtml(content));
        // Must run after setText, because it reads the spans from the text that was just set.
        interceptHyperLink(About.this,tv_xieyi);

        //检查是否更新
        ArrayMap<String, String> map = new ArrayMap<>();
        // The installed version is sent for comparison, and version_type is always the literal 0.
        map.put("version_number",getPackageInfo().versionName);
        map.put("version_type","0");
        ApiDataRepository.getInstance().getVersion(map,new ApiNetResponse<VersionBean>(null){
            @Override
            public void onSuccess(VersionBean data) {
                // Only a change flag of exactly "1" reveals the marker. Any other value, including
                // null, leaves it at its layout visibility.
                if ("1".equals(data.getChange())){
                    gengxinTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }



    /**
     * Replaces every URLSpan in the view's text with a CustomUrlSpan whose click opens the link in
     * the app's web page titled 协议, rather than leaving it to the default URL handling.
     */
    private void interceptHyperLink(Context context, TextView view) {
        // LinkMovementMethod is what makes clickable spans respond to taps. Without it the links
        // show but do nothing.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence charSequence = view.getText();
        // Text without spans, such as a plain String, is left untouched.
        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable spannableStr = (Spannable) view.getText();
            URLSpan[] urlSpan = spannableStr.getSpans(0, end, URLSpan.class);
            // The copy keeps the characters. clearSpans drops the copied URLSpans, so only the
            // custom spans added below handle clicks.
            SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
            style.clearSpans();//should clear old spans
            for (URLSpan url : urlSpan) {
                CustomUrlSpan myURLSpan = new CustomUrlSpan(url.getURL(), new CustomUrlSpan.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(View widget, String link) {
                        Web.startWebActivity(About.this, "协议", link, "");
                    }
                });
                // Start and end are read from the original text, whose positions match the copy
                // character for character.
                style.setSpan(myURLSpan, spannableStr.getSpanStart(url), spannableStr.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setText(style);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_check_ver:
                // With no connection the check is never started, and a toast asks the user to
                // retry.
                if (!NetUtils.isNetworkConnected(this)){
                    toast("请检查网络或稍后重试");
                    return;
                }
                new AppVerUtil(this).checkVer(null);
                break;
            case R.id.xieyi:

                // The user must confirm first. ACTION_DIAL only fills the number into the dialer
                // and does not place the call.
                final MyAlertDialog dialogs = new MyAlertDialog(this,"确定拨打电话？");
                dialogs.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialogs.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:01055550100");
                        intent.setData(data);
                        startActivity(intent);
                    }
                    @Override
                    public void No() {
                        dialogs.dismiss();
                    }
                });
                dialogs.show();
                break;
            case R.id.jianjieLinearLayout:
                Web.startWebActivity(About.this, "商城简介", "https://mp.weixin.qq.com/s/EXAMPLE_ARTICLE_ID", "");
                break;
        }
    }

    /**
     * Returns null if the lookup throws NameNotFoundException, after printing the stack trace.
     */
    private PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            PackageManager pm = getPackageManager();
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

}
