/*
 * Lets a logged-in user top up a mobile number: it loads the saved number, a scrolling notice and
 * a grid of top-up plans from the server, and it can fill the number from a picked contact.
 * Tapping a plan creates an order through setData and then hands the returned order id and the
 * plan's fee to PaymentOptions. initView binds the views that initData, getData and the network
 * and picker callbacks later read. The number field is the state they share: the server response,
 * the contact picker and the user can all write it, and the order reads it only at the moment a
 * plan is tapped.
 */
package com.ixvoro.weiyang.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.adapter.PhoneBillAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.PhoneBillBean;
import com.ixvoro.weiyang.view.MarqueeTextView;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.List;
import java.util.Map;

public class PhoneBill extends BaseActivity implements View.OnClickListener{

    private TitleBarView titleBarView;
    private GridView gridview;
    private EditText phoneEditText;
    MarqueeTextView gundong;
    LinearLayout topview;
    private String[] PERMISSION = {Manifest.permission.READ_CONTACTS};
    TextView text,text1,text2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the activity goes to the login flow and returns before the layout is
        // set.
        if(!isLogined()){
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_phonebill);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        gridview = findViewById(R.id.gridview);
        findViewById(R.id.tongxunlv).setOnClickListener(this);
        phoneEditText = findViewById(R.id.phoneEditText);
        text = findViewById(R.id.text);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        gundong = findViewById(R.id.gundong);
        // The marquee gets the window manager before scrolling starts; getData calls init again
        // after it changes the notice text.
        gundong.init(getWindowManager());
        gundong.startScroll();
        topview = findViewById(R.id.topview);
        // Closing stops the scroll and hides the whole banner, not just the text.
        findViewById(R.id.guanbi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gundong.stopScroll();
                topview.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // The right title button opens PhoneBillList with the user's top-up records.
                Intent  intent = new Intent(PhoneBill.this, PhoneBillList.class);
                startActivity(intent);
            }
        });

        text.setText(Html.fromHtml("1、\u00a0手机话费充值一般在20分钟内到账，<font color='red'>可能存在系统繁忙（如月初、月底充值高峰期等）延迟到账，</font>  请留意24小时内到账情况。"));
        text1.setText(Html.fromHtml("\u00a02、\u00a0由于运营商各不相同，所以<font color='red'>不是每笔充值都会有短信提醒，</font> 具体到账情况请您主动查询手机账户余额。"));
        text2.setText(Html.fromHtml("\u00a03、如有疑问，请联系客服。客服电话：0123-45678900"));

        getData();

    }

    /**
     * Sends user_id and gets back one PhoneBillBean that holds the saved phone, the notice and the
     * plan list used by the grid.
     */
    private void getData(){
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getMoblist(map, new ApiNetResponse<PhoneBillBean>(this) {
            @Override
            public void onSuccess(final PhoneBillBean data) {
                // Only a non-empty server number overwrites the field, so a blank value keeps what
                // is already there.
                if(!TextUtils.isEmpty(data.getPhone())){
                    phoneEditText.setText(data.getPhone());
                }
                // An empty notice hides the banner, just as the close button does.
                if(TextUtils.isEmpty(data.getNotice())){
                    gundong.stopScroll();
                    topview.setVisibility(View.GONE);
                }else{
                    gundong.setText(data.getNotice());
                    gundong.init(getWindowManager());
                }
                gridview.setAdapter(new PhoneBillAdapter(PhoneBill.this,data.getMoblist()));
                // The listener reads from the same data object that fed the adapter, so position
                // picks the plan that was shown at that cell.
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Input is trimmed first, so a field holding only spaces counts as empty
                        // and no order is created.
                        if(TextUtils.isEmpty(phoneEditText.getText().toString().trim())){
                            toast("请输入充值手机号");
                            return;
                        }
                        // The plan's e_id goes to the order request, and its mob_fee is only
                        // passed on for display on the payment screen.
                        setData(data.getMoblist().get(position).getE_id(),data.getMoblist().get(position).getMob_fee());

                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Creates the order for plan id and the current trimmed number; on success the server's string
     * result is used as the order id.
     */
    private void setData(String id,String money){
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("e_id",id);
        map.put("mobile",phoneEditText.getText().toString().trim());
        ApiDataRepository.getInstance().eAddOrder(map, new ApiNetResponse<String>(null) {
            @Override
            public void onSuccess(String data) {
                Intent intent = new Intent(PhoneBill.this, PaymentOptions.class);
                intent.putExtra("from", PaymentOptions.FROM_PAGE_ORDERS_HF);
                intent.putExtra("id",data);
                intent.putExtra("money",""+money);
                startActivity(intent);
                // Finishing removes this screen, so going back from payment does not return to it.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tongxunlv:

                // The contact picker opens only after READ_CONTACTS is granted; a denial does
                // nothing.
                requestRuntimePermisssions(PERMISSION, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // This MIME type lists phone-number rows, so the returned URI points at
                        // one number row; the request code is 1.
                        intent.setType("vnd.android.cursor.dir/phone_v2");
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {

                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the field as it was.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();

                String phone = null;
                // 创建内容解析者
                ContentResolver contentResolver = getContentResolver();
                Cursor cursor = null;
                if (uri != null) {
                    // Only the display name and the data1 column are read; for phone rows data1
                    // holds the number.
                    cursor = contentResolver.query(uri,
                            new String[]{"display_name",
                                    "data1"}, null, null, null);

                }
                if (cursor != null) {
                    // If several rows came back, the last row's number wins.
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(cursor
                                .getColumnIndex("display_name"));

                        phone = cursor.getString(cursor.getColumnIndex("data1"));

                    }
                    cursor.close();
                }
                // 去掉号码中的横线和空格
                if (phone != null) {
                    // Dashes become spaces and then all spaces are removed, e.g. "12-34 56" → "12
                    // 34 56" → "123456".
                    phone = phone.replaceAll("-", " ");
                    phone = phone.replaceAll(" ", "");
                }
                // When nothing was found, phone is null and the field is cleared.
                phoneEditText.setText(phone);
            }
        }
    }
}
