/*
 * Lists the user's saved addresses of one type and either returns the chosen one or opens it for
 * editing. The caller's intent sets adress_type, which defaults to -1 and is then sent as "-1",
 * and isSelect. getData fetches the list, rebuilds the adapter and the click handler each time,
 * and switches between the list and the empty view. New and edited addresses are handled in
 * NewAddress, started with request code 1, and a RESULT_OK from it triggers another fetch.
 */
package com.ixvoro.weiyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.adapter.AddressAdapter;
import com.ixvoro.weiyang.ui.bean.AddressBean;
import com.ixvoro.weiyang.view.AllDialog;
import com.ixvoro.weiyang.view.NoDataView;
import com.ixvoro.weiyang.view.TitleBarView;

import java.io.Serializable;
import java.util.List;

public class Address extends BaseActivity{


    private TitleBarView titleBarView;
    private ListView listview;
    private NoDataView no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_address);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        listview = findViewById(R.id.listview);
        no = findViewById(R.id.no);
        findViewById(R.id.addButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSel();
            }
        });

    }

    /**
     * The chooser offers two kinds of new address. Each button first dismisses it, then opens
     * NewAddress with type passed as the string "0" or "1".
     */
    private void showSel(){
        View view = LayoutInflater.from(this).inflate(R.layout.dizhi_dialog, null);
        final AllDialog mDialog = new AllDialog(this, view, "");
        mDialog.show();

        view.findViewById(R.id.shangchengTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent = new Intent(Address.this,NewAddress.class);
                intent.putExtra("type","0");
                startActivityForResult(intent,1);

            }
        });
        view.findViewById(R.id.waimaiTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent = new Intent(Address.this,NewAddress.class);
                intent.putExtra("type","1");
                startActivityForResult(intent,1);
            }
        });
    }

//    adress_type （1为外卖地址，0为商城地址）
    private int adress_type = -1;
    private boolean isSelect = false;
    @Override
    protected void initData() {
        super.initData();
        // Missing extras give -1 and false, so a plain launch lists type -1 in edit mode.
        adress_type = getIntent().getIntExtra("adress_type",-1);
        isSelect = getIntent().getBooleanExtra("isSelect",false);
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
            @Override
            public void rightClick() {

            }
        });
        getData();

    }
    private AddressAdapter adapter;
    private void getData(){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("adress_type",""+adress_type);
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().getAdress(map,new ApiNetResponse<List<AddressBean>>(this){
            @Override
            public void onSuccess(List<AddressBean> data) {

                // A null list, an empty list and an error all show the empty view instead of the
                // list.
                if (data == null){
                    setmyVisibilitys(false);
                    return;
                }

                if (data.size()>0){
                    setmyVisibilitys(true);
                    // The adapter and listener are rebuilt on every load and capture this
                    // response's list, so clicks index the latest data.
                    adapter = new AddressAdapter(Address.this,data,isSelect);
                    listview.setAdapter(adapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // In select mode the tapped address goes back to the caller as a
                            // Serializable extra named data, and the screen closes. Otherwise it
                            // opens for editing under request code 1.
                            if (isSelect){
                                Intent intent = new Intent();
                                intent.putExtra("data",(Serializable) data.get(i));
                                setResult(RESULT_OK,intent);
                                finish();
                            }else {
                                Intent intent = new Intent(Address.this,NewAddress.class);
                                intent.putExtra("data",(Serializable) data.get(i));
                                startActivityForResult(intent,1);
                            }

                        }
                    });

                }else {
                    setmyVisibilitys(false);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                setmyVisibilitys(false);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads, so a cancelled edit leaves the list as it
        // was.
        if (requestCode == 1 && resultCode == RESULT_OK){
            getData();
        }
    }

    /**
     * After each call exactly one of the list and the empty view is visible.
     */
    private void setmyVisibilitys(boolean is){
        if (is){
            listview.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
        }else {
            listview.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
        }
    }
}
