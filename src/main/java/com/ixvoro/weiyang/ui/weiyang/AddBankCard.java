/*
 * Binds a bank card to the logged-in user through a form of cascading choices: bank, then
 * province, then city, then branch. getData fetches the bank and province lists, picking a
 * province calls getCity, and picking a city calls getCityBank. Each result is stored in a field
 * that enables the next picker. Picking at any level resets the ids, labels and loaded lists of
 * every level below it, so a stale choice cannot be submitted. The submit button checks the form
 * in order and calls addBank, which sets RESULT_OK and finishes on success.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.weiyang.bean.AddBankCardBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BankCityBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BankCitySBean;
import com.ixvoro.weiyang.ui.weiyang.pop.BankCardCityPop;
import com.ixvoro.weiyang.ui.weiyang.pop.BankCardCityPop1;
import com.ixvoro.weiyang.ui.weiyang.pop.BankCardCityPop2;
import com.ixvoro.weiyang.ui.weiyang.pop.BankCardPop;
import com.ixvoro.weiyang.view.TitleBarView;

import java.util.List;
import java.util.Map;

/**
 * 添加银行卡
 */
public class AddBankCard extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private TextView yinhangTextView,xuanzeTextView,xuanzeTextView1,xuanzeTextView2;
    private Button zhuceButton;
    private EditText zhihang;
    private EditText kahaoEditText;
    /**
     * Holds the bank list (getBlist) and the province list (getP_lists). It stays null until
     * getData succeeds, and taps on the bank and province labels do nothing until then.
     */
    private AddBankCardBean alldata;
    /**
     * Ids taken from the popups. open_bank holds the picked branch's sbank_id and is empty when no
     * branch was picked.
     */
    private String bank_id,province_id,city_id,open_bank;
    /**
     * Cities of the chosen province. It is null until getCity succeeds, and is reset to null
     * whenever the bank or province changes.
     */
    private List<BankCityBean> citydata;
    /**
     * Branches for the chosen bank, province and city. It is null until getCityBank succeeds, and
     * is reset when any upper level changes.
     */
    private List<BankCitySBean> allsbankdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the screen sends the user to log in and returns before setting its
        // layout.
        if (!isLogined()){
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_addbankcard);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        yinhangTextView= (TextView) findViewById(R.id.yinhangTextView);
        yinhangTextView.setOnClickListener(this);
        xuanzeTextView= (TextView) findViewById(R.id.xuanzeTextView);
        xuanzeTextView.setOnClickListener(this);
        xuanzeTextView1= (TextView) findViewById(R.id.xuanzeTextView1);
        xuanzeTextView1.setOnClickListener(this);
        xuanzeTextView2= (TextView) findViewById(R.id.xuanzeTextView2);
        xuanzeTextView2.setOnClickListener(this);
        zhuceButton= (Button) findViewById(R.id.zhuceButton);
        zhuceButton.setOnClickListener(this);
        kahaoEditText= (EditText) findViewById(R.id.kahaoEditText);
        zhihang= (EditText) findViewById(R.id.zhihang);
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

            }
        });
        // Fetches the bank and province lists once, when the screen opens.
        getData();
    }

    private void getData() {
        ApiDataRepository.getInstance().addBank(null, new ApiNetResponse<AddBankCardBean>(null) {
            @Override
            public void onSuccess(AddBankCardBean bean) {
                alldata=bean;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
    /**
     * Sends the current province_id and stores the result, which enables the city picker.
     */
    private void getCity(){
        Map<String,Object> map= new ArrayMap<>();
        map.put("province_id",province_id);
        ApiDataRepository.getInstance().getBankCity(map, new ApiNetResponse<List<BankCityBean>>(null) {
            @Override
            public void onSuccess(List<BankCityBean> bean) {
                citydata=bean;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
    /**
     * type is always "1", and backCard is the trimmed card text. When no branch was picked,
     * open_bank sends the untrimmed typed branch name. Otherwise it sends the picked branch's
     * label text from xuanzeTextView2, not the stored sbank_id.
     */
    private void addBank() {
        Map<String,Object> map= new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("type","1");
        map.put("bank_id",bank_id);
        map.put("backCard",kahaoEditText.getText().toString().trim());
        map.put("open_bank",TextUtils.isEmpty(open_bank)?zhihang.getText().toString():xuanzeTextView2.getText().toString());
        ApiDataRepository.getInstance().doUserBank(map, new ApiNetResponse<List<String>>(null) {
            @Override
            public void onSuccess(List<String> bean) {
                toast("绑定成功");
                setResult(RESULT_OK);
                finish();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
    /**
     * Asks for branches matching all three of bank_id, province_id and city_id, so it runs only
     * after a city pick.
     */
    private void  getCityBank(){
        Map<String,Object> map= new ArrayMap<>();
        map.put("bank_id",bank_id);
        map.put("pro_id",province_id);
        map.put("city_id",city_id);
        ApiDataRepository.getInstance().getSBank(map, new ApiNetResponse<List<BankCitySBean>>(null) {
            @Override
            public void onSuccess(List<BankCitySBean> bean) {
                 allsbankdata=bean;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()) {
             case R.id.yinhangTextView:
                 if (alldata==null) {
                     return;
                 }
                 // The popup reports the index in getBlist and the chosen label. An empty label
                 // leaves every choice unchanged.
                 BankCardPop pop=new BankCardPop(this,alldata.getBlist());
                 pop.setOnNoticeListener(new OnNoticeListener() {
                     @Override
                     public void setNoticeListener(int type, int position, String city) {
                         if (!TextUtils.isEmpty(city)) {
                             yinhangTextView.setText(city);
                             bank_id=alldata.getBlist().get(position).getBank_id();
                             // Picking a bank resets province and city ids, all three labels,
                             // the picked branch and the loaded city and branch lists.
                             province_id="";
                             city_id="";
                             open_bank="";
                             citydata=null;
                             allsbankdata=null;
                             xuanzeTextView.setText("请选择");
                             xuanzeTextView1.setText("请选择");
                             xuanzeTextView2.setText("请选择");
                         }
                     }
                 });
                 pop.showPopupWindow();
                 break;
             case R.id.xuanzeTextView:
                 if (alldata==null) {
                     return;
                 }
                 // The province picker also requires a bank, because the branch query later needs
                 // bank_id.
                 if (TextUtils.isEmpty(bank_id)) {
                     toast("请选择开户行");
                     return;
                 }
                 BankCardCityPop pop1=new BankCardCityPop(this,alldata.getP_lists());
                 pop1.setOnNoticeListener(new OnNoticeListener() {
                     @Override
                     public void setNoticeListener(int type, int position, String city) {
                         if (!TextUtils.isEmpty(city)) {
                             xuanzeTextView.setText(city);
                             // A new province clears the city and branch choices and lists, then
                             // fetches that province's cities.
                             province_id=alldata.getP_lists().get(position).getProvince_id();
                             citydata=null;
                             allsbankdata=null;
                             xuanzeTextView1.setText("请选择");
                             city_id="";
                             xuanzeTextView2.setText("请选择");
                             open_bank="";
                             getCity();
                         }
                     }
                 });
                 pop1.showPopupWindow();
                 break;
             case R.id.xuanzeTextView1:
                 // citydata stays null until getCity succeeds for the current province.
                 if (citydata==null) {
                     toast("请选择上一级");
                     return;
                 }
                 // The popup index maps back into citydata to read the city id.
                 BankCardCityPop1 pop2=new BankCardCityPop1(this,citydata);
                 pop2.setOnNoticeListener(new OnNoticeListener() {
                     @Override
                     public void setNoticeListener(int type, int position, String city) {
                         if (!TextUtils.isEmpty(city)) {
                             xuanzeTextView1.setText(city);
                             city_id=citydata.get(position).getCity_id();
                             xuanzeTextView2.setText("请选择");
                             open_bank="";
                             allsbankdata=null;
                             getCityBank();
                         }
                     }
                 });
                 pop2.showPopupWindow();
                 break;
             case R.id.xuanzeTextView2:
                 // Branches exist only after getCityBank has succeeded for the current city.
                 if (allsbankdata==null) {
                     toast("请选择上一级");
                     return;
                 }
                 BankCardCityPop2 pop3=new BankCardCityPop2(this,allsbankdata);
                 pop3.setOnNoticeListener(new OnNoticeListener() {
                     @Override
                     public void setNoticeListener(int type, int position, String city) {
                         if (!TextUtils.isEmpty(city)) {
                             xuanzeTextView2.setText(city);
                             // Stores the id of the picked branch. A non-empty open_bank also
                             // tells addBank to send the picked label instead of the typed text.
                             open_bank=allsbankdata.get(position).getSbank_id();
                         }
                     }
                 });
                 pop3.showPopupWindow();
                 break;
             case R.id.zhuceButton:
                 // Checks run in this order: bank, non-empty card, length, then branch. A
                 // 15-character card is rejected and a 19-character one passes; only the length is
                 // checked here.
                 if (TextUtils.isEmpty(bank_id)) {
                     toast("请选择银行");
                     return;
                 }
                 String card=kahaoEditText.getText().toString().trim();
                 if (TextUtils.isEmpty(card)) {
                     toast("请填写卡号");
                     return;
                 }
                 if (card.length()<16||card.length()>19) {
                     toast("银行卡输入错误");
                     return;
                 }
                 // A branch is required either from the picker or typed in. Typed text must not be
                 // only spaces.
                 if (TextUtils.isEmpty(open_bank)&&TextUtils.isEmpty(zhihang.getText().toString().trim())) {
                     toast("请选择或填写支行");
                     return;
                 }
                 // The request is sent only after every check above passes.
                 addBank();
                 break;
         }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the loaded bank, province, city and branch data when the screen is destroyed.
        alldata=null;
        citydata=null;
        allsbankdata=null;
    }
}
