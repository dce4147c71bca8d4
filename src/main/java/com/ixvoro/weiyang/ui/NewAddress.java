/*
 * Creates or edits an address for the logged-in user. The intent's "type" extra picks a shop
 * address ("0") or a takeaway address (anything else), and an optional serializable "data"
 * AddressBean switches to edit mode. Edit mode prefills the fields and turns the title bar's right
 * action into delete. Province, city and area come from a CityPop picker as JSON, and the delivery
 * point comes back from LocationMap through onActivityResult. onClick validates these fields and
 * the text inputs, then packs them into an ArrayMap for handleAdress. A successful save or delete
 * sets RESULT_OK and finishes.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.AddressBean;
import com.ixvoro.weiyang.ui.pop.CityPop;
import com.ixvoro.weiyang.view.AllDialog;
import com.ixvoro.weiyang.view.TitleBarView;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ajout d'une nouvelle adresse
 * */
public class NewAddress extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private TextView peisongTextView, leixingTextView ,cityTextView;
    private LinearLayout xuandianLinearLayout;
    private CheckBox register_agree;
    private EditText nameEditText ,phoneEditText,adressEditText,youbianEditText;
    /**
     * Null means a new address is being added; non-null means edit mode, and its adress_id is sent
     * with edits and deletes.
     */
    private AddressBean adressdata;
    /**
     * Only ever "0" (shop) or "1" (takeaway) in this class; it is kept in step with the type label
     * and the visibility of xuandianLinearLayout.
     */
    private String adress_type = "0";
    /**
     * Delivery point, either rebuilt from the stored coordinates or returned by LocationMap; it is
     * required only when the takeaway section is visible.
     */
    private PoiInfo location;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!isLogined()) {
            goLogin();
        } else { // on est déja logé
            setTranslucentView(R.layout.activity_newaddress);
        }
    }

    // initialisation de la vue
    @Override
    protected void initView() {
        super.initView();
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        findViewById(R.id.logoButton).setOnClickListener(this);
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        phoneEditText = (EditText) findViewById(R.id.phoneEditText);
        adressEditText = (EditText) findViewById(R.id.adressEditText);
        cityTextView = (TextView) findViewById(R.id.cityTextView);
        cityTextView.setOnClickListener(this);
        peisongTextView = (TextView) findViewById(R.id.peisongTextView);
        peisongTextView.setOnClickListener(this);
        leixingTextView = (TextView) findViewById(R.id.leixingTextView);
        leixingTextView.setOnClickListener(this);
        youbianEditText = (EditText) findViewById(R.id.youbianEditText);
        register_agree = (CheckBox) findViewById(R.id.register_agree);
        xuandianLinearLayout = (LinearLayout) findViewById(R.id.xuandianLinearLayout);
    }

    /***
     * initialisation des données
     * */
    @Override
    protected void initData() {
        super.initData();
        adressdata = (AddressBean) getIntent().getSerializableExtra("data");
        // Any value other than "0", including a missing extra, selects takeaway mode.
        if("0".equals(getIntent().getStringExtra("type"))) {
            leixingTextView.setText("商城地址");
            adress_type = "0";
            xuandianLinearLayout.setVisibility(View.GONE);
            titleBarView.setText("新增商城地址");
        } else {
            leixingTextView.setText("外卖地址");
            adress_type = "1";
            xuandianLinearLayout.setVisibility(View.VISIBLE);
            titleBarView.setText("新增外卖地址");
        }
        // changer l'adresse
        if(adressdata != null) {
            // Edit mode overrides the titles set above, and the stored address type below
            // overrides the type taken from the intent.
            titleBarView.setRightText("删除");
            titleBarView.setText("编辑地址");
            nameEditText.setText(adressdata.getName());
            phoneEditText.setText(adressdata.getPhone());
            adressEditText.setText(adressdata.getAdress());
            // A stored zipcode of "0" shows as an empty field, so saving without typing one sends
            // "" instead of "0".
            youbianEditText.setText("0".equals(adressdata.getZipcode()) ? "" :adressdata.getZipcode());
            // Only a stored default flag of "1" checks the box.
            register_agree.setChecked("1".equals(adressdata.getDefaults()));
            province = adressdata.getProvince();
            city = adressdata.getCity();
            area = adressdata.getArea();
            // The three parts are joined with no separator, e.g. province A, city B and area C
            // show as "ABC".
            cityTextView.setText(province + city + area);
            // Coordinates are rebuilt only when lat is non-empty, and both lat and longs must then
            // parse as numbers; otherwise location stays null.
            if(!TextUtils.isEmpty(adressdata.getLat())) {
                location = new PoiInfo();
                LatLng latLng = new LatLng(Double.valueOf(adressdata.getLat()),Double.valueOf(adressdata.getLongs()));
                location.setLocation(latLng);
                location.setName(adressdata.getAdress_name());
                peisongTextView.setText(adressdata.getAdress_name() + " 附近");
            }
            if("0".equals(adressdata.getAdress_type())) {
                leixingTextView.setText("商城地址");
                adress_type = "0";
                xuandianLinearLayout.setVisibility(View.GONE);
            } else {
                leixingTextView.setText("外卖地址");
                adress_type = "1";
                xuandianLinearLayout.setVisibility(View.VISIBLE);
            }
        }
        // titre  supprimer
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {finish();}
            @Override
            public void rightClick() {
                // dialog de confirmation
                MyAlertDialog dialog = new MyAlertDialog(NewAddress.this, "确定删除此地址？");
                dialog.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialog.dismiss();
                        // The delete request sends only the user id and the address id; only the
                        // success callback is handled here.
                        ArrayMap map = new ArrayMap();
                        map.put("user_id", AppContext.getInstance().getAccount().getUid());
                        map.put("adress_id", adressdata.getAdress_id());
                        ApiDataRepository.getInstance().deleteAdress(map, new ApiNetResponse<List<String>>(null) {
                            @Override
                            public void onSuccess(List<String> bean) {
                                toast("删除成功");
                                // Reports the change to the activity that started this one for a
                                // result.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }
                    @Override
                    public void No() {dialog.dismiss();}
                });
                dialog.show();
            }
        });
    }
    private CityPop carPop;
    private String province ,city, area;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
             case R.id.logoButton:
                 // Checks run in order, and the first failure shows a toast and returns without
                 // sending anything.
                 if(TextUtils.isEmpty(adress_type)) {
                     toast("请选择地址类型");
                     return;
                 }
                 if(TextUtils.isEmpty(province)) {
                     toast("请选择收货地址");
                     return;
                 }
                 // A delivery point is required only while the takeaway section is visible, i.e.
                 // when adress_type is "1".
                 if(xuandianLinearLayout.getVisibility() == View.VISIBLE && location ==null){
                     toast("请选择配送地址");
                     return;
                 }
                 // The emptiness checks use the untrimmed text, while the values put into the map
                 // below are trimmed.
                 if(TextUtils.isEmpty(adressEditText.getText().toString())){
                     toast("请选择填写详情地址");
                     return;
                 }
                 if(TextUtils.isEmpty(nameEditText.getText().toString())){
                     toast("请选择填写联系人");
                     return;
                 }
                 if(TextUtils.isEmpty(phoneEditText.getText().toString())){
                     toast("请选择填写手机号");
                     return;
                 }
                 ArrayMap map = new ArrayMap();
                 map.put("user_id", AppContext.getInstance().getAccount().getUid());
                 map.put("name", nameEditText.getText().toString().trim());
                 map.put("phone", phoneEditText.getText().toString().trim());
                 map.put("adress", adressEditText.getText().toString().trim());
                 map.put("province", province);
                 map.put("city", city);
                 map.put("area", area);
                 // Coordinates and point name are sent only when a location exists, so a shop
                 // address with no point omits lat, long and adress_name.
                 if(location!=null){
                     map.put("lat",String.valueOf(location.getLocation().latitude));
                     map.put("long",String.valueOf(location.getLocation().longitude));
                     map.put("adress_name",location.getName());
                 }
                 map.put("adress_type", adress_type);
                 map.put("zipcode", youbianEditText.getText().toString().trim());
                 // The checkbox maps to "1" for a default address and "0" otherwise.
                 map.put("default",register_agree.isChecked() ? "1" : "0" );
                 // "type" tells the server whether to add or edit; an edit also needs the existing
                 // adress_id.
                 if(adressdata == null){  // nouvelle address
                     map.put("type", "add");
                 }else{     // modification de l'adresse
                     map.put("type", "edit");
                     map.put("adress_id", adressdata.getAdress_id());
                 }
                 ApiDataRepository.getInstance().handleAdress(map, new ApiNetResponse<AddressBean>(null) {
                     @Override
                     public void onSuccess(AddressBean bean) {
                         toast("操作成功");
                         setResult(RESULT_OK);
                         finish();
                     }
                 });

                 break;
             case R.id.cityTextView : // ville
                 // The first tap creates the popup and its listener; the popup shows itself once
                 // its provinces load. Later taps show it again.
                 if(carPop == null) {
                     carPop = new CityPop(this, 0);
                     carPop.setItemListener(new OnNoticeListener() {
                         @Override
                         public void setNoticeListener(int pos, int type , String value) {
                              carPop.dismiss();
                             try {
                                 // The value is a JSON object whose "name" is the display label
                                 // and whose "province", "city" and "area" are stored separately;
                                 // a parse failure is only logged, so the earlier selection may
                                 // stay only partly replaced.
                                 JSONObject object = new JSONObject(value);
                                 cityTextView.setText(object.getString("name"));
                                 province = object.getString("province");
                                 city = object.getString("city");
                                 area = object.getString("area");
                             } catch (JSONException e) {
                                 e.printStackTrace();
                             }
                         }
                     });
                 }else {
                     carPop.showPopupWindow();
                 }
                 break;
             case R.id.peisongTextView :
                 // Request code 1 is the one onActivityResult checks for.
                 startActivityForResult(new Intent(this, LocationMap.class),1);
                 break;
            case R.id.leixingTextView :
                // The type dialog is inflated again on each tap, and the visible tick image
                // reflects the current type; choosing an option updates the type, the label and
                // the takeaway section together, but leaves any chosen location in place.
                View inflate = LayoutInflater.from(this).inflate(R.layout.dizhi_dialog, null);
                AllDialog mDialog = new AllDialog(this, inflate, "");
                mDialog.show();
                if("0".equals(adress_type)) {
                    inflate.findViewById(R.id.img1).setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.img2).setVisibility(View.GONE);
                } else {
                    inflate.findViewById(R.id.img1).setVisibility(View.GONE);
                    inflate.findViewById(R.id.img2).setVisibility(View.VISIBLE);
                }
                inflate.findViewById(R.id.shangchengTextView).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mDialog.dismiss();
                        adress_type = "0";
                        leixingTextView.setText("商城地址");
                        xuandianLinearLayout.setVisibility(View.GONE);
                    }
                });
                inflate.findViewById(R.id.waimaiTextView).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mDialog.dismiss();
                        adress_type = "1";
                        leixingTextView.setText("外卖地址");
                        xuandianLinearLayout.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; the "location" parcelable replaces any
        // earlier point, and its name fills the delivery label.
        if(resultCode ==RESULT_OK && requestCode == 1) {
            location = (PoiInfo) data.getExtras().getParcelable("location");
            peisongTextView.setText(location.getName()+" 附近");
        }
    }
}
