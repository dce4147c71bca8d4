/*
 * Lets a logged-in user review each goods item of an order, attach photos to each item and submit
 * all reviews together. The order id and the item list come in through the intent, and the adapter
 * shows the items and reports photo taps back through a notice listener. Camera or gallery results
 * are added to the item at listposition. On submit, every item must have a comment; each item with
 * photos uploads them as one batch, and once every batch has succeeded, setPL posts all items as
 * one JSON array. alldata, listposition, num and uploaded are the state these steps share.
 */
package com.ixvoro.weiyang.ui.mall;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.Photo;
import com.ixvoro.weiyang.ui.bean.LocalFile;
import com.ixvoro.weiyang.ui.mall.adapter.MallToEvaluateAdapter;
import com.ixvoro.weiyang.ui.mall.bean.MallToEvaluateBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.FileUtils;
import com.ixvoro.weiyang.utils.ImageUtils;
import com.ixvoro.weiyang.utils.Pic;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.view.TitleBarView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallToEvaluate extends BaseActivity {
    private TitleBarView titleBarView;
    private ListView listview;
    private MallToEvaluateAdapter adapter;
    /**
     * Index of the item whose photo control was last tapped; onActivityResult adds new photos to
     * this item, so it is set before the camera or picker opens.
     */
    private int listposition;
    private String order_id;

    private List<MallToEvaluateBean> alldata=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user who is not logged in is sent to login and no layout is set for this screen.
        if (isLogined()) {
            setTranslucentView(R.layout.activity_malltoevaluate);
        } else {
            goLogin();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView =(TitleBarView) findViewById(R.id.title_bar);
        listview =(ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        super.initData();
        order_id=getIntent().getStringExtra("id");
        // The intent's list replaces the empty default, and the adapter is built on this list
        // afterwards, so the comments and photos gathered there are what gets submitted.
        alldata= (List<MallToEvaluateBean>) getIntent().getSerializableExtra("data");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // One item with an empty comment stops the submit before any upload starts.
                for (int i = 0; i < alldata.size(); i++) {
                    if (TextUtils.isEmpty(alldata.get(i).getComment())) {
                        toast("请输入评论内容");
                        return;
                    }
                }
                // Both counters are reset on every submit. For example, with three items of which
                // two have photos, num becomes 2 and setPL runs after the second batch succeeds.
                num=0;
                uploaded=0;
                for (int i = 0; i < alldata.size(); i++) {
                    if (alldata.get(i).getCheckedItems().size()>0){
                        num=num+1;
                        setImg(alldata.get(i).getCheckedItems(),i);
                    }
                }
                // With no photos there is no upload callback to trigger posting, so the reviews
                // are sent at once.
                if (num==0){
                    setPL();
                }
            }
        });

        adapter=new MallToEvaluateAdapter(this,alldata);
        listview.setAdapter(adapter);

        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int what, int position, String msg) {
                // The position is saved before either branch. A value of 0 means add photos, after
                // camera and storage permissions are granted; any other value opens Photo to
                // preview this item's picked files.
                listposition=position;
                if (what==0){
                    requestRuntimePermisssions(VIDEO_PERMISSION, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            pop();
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {

                        }
                    });
                }else {
                    Intent intent=new Intent(MallToEvaluate.this,Photo.class);
                    intent.putExtra("position",""+position);
                    List<String> imgList=new ArrayList<>();
                    for (int i = 0; i < alldata.get(position).getCheckedItems().size(); i++) {
                        imgList.add(alldata.get(position).getCheckedItems().get(i).getOriginalUri());
                    }
                    intent.putStringArrayListExtra("list", (ArrayList<String>) imgList);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Number of items whose upload batches were started in the current submit.
     */
    private int num=0;
    // number of finished image uploads
    private int uploaded=0;
    /**
     * Each item's picked files go up as one batch, and its server paths land on that item only. A
     * file with no bitmap goes up as picked; otherwise an empty or missing size takes the compress
     * branch, as does any file of 2 MiB (2,097,152 bytes) or more.
     */
    private void setImg(List<LocalFile> list, final int position) {
        List<String> photolist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LocalFile localFile = list.get(i);
            //如果小于2M就原图上传，大于2M就压缩
            if (localFile != null && (localFile.getBitmap() == null || (!TextUtils.isEmpty(localFile.getSize()) && Integer.parseInt(localFile.getSize()) < 2 * 1024 * 1024))) {
                photolist.add(localFile.getOriginalUri());
            } else {
                // Adding the loop index keeps file names apart when several files in this batch
                // are compressed under the same time string; the path is built the same way
                // FileUtils.saveBitmap names its file.
                String time = AllUtils.getTime() + i;
                FileUtils.saveBitmap(ImageUtils.compress(localFile.getBitmap()), time);
                photolist.add(FileUtils.SDPATH + time + ".JPEG");
            }
        }
        ApiDataRepository.getInstance().uploadFiles(photolist, new ApiNetResponse<List<String>>(this) {
            @Override
            public void onSuccess(List<String> result) {
                String inputimg = "";
                if (result != null) {
                    // A list's toString gives "[a.jpg, b.jpg]", and dropping the first and last
                    // characters leaves "a.jpg, b.jpg", so the item stores its paths joined by
                    // comma and space. A null result stores an empty string but still counts as
                    // finished.
                    inputimg = result.toString();
                    inputimg=inputimg.substring(1, inputimg.length() - 1);
                }
                alldata.get(position).setInputimg(inputimg);
                uploaded=uploaded+1;
                // Posting waits until the last started batch has succeeded; a batch that never
                // reports success leaves uploaded below num, so setPL is not called.
                if (uploaded==num){
                    setPL();
                }
            }
        });
    }

    private void setPL() {
        // One object per item, in list order. Items without photos send whatever inputimg they
        // already hold.
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i <alldata.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("shop_id", alldata.get(i).getShop_id());
                object.put("comment", alldata.get(i).getComment());
                object.put("score", alldata.get(i).getScore());
                object.put("anonymous", alldata.get(i).getAnonymous());
                object.put("inputimg", alldata.get(i).getInputimg());
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("order_id", order_id);
        // All items go up as one serialized JSON string in a single form field, together with the
        // user and order ids.
        map.put("goods_arr", array.toString());
        ApiDataRepository.getInstance().mallOrderFeedback(map, new ApiNetResponse<List<String>>(this) {
            @Override
            public void onSuccess(List<String> result) {
                toast("评论成功");
                finish();
                // After the screen closes, an RxNotice with code 5 is posted to RxBus subscribers.
                RxBus.getInstance().post(new RxNotice(5));
            }
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                toast("请求失败");
            }
        });
    }

    /**
     * Camera and storage permissions are requested before the photo source popup is shown.
     */
    private String[] VIDEO_PERMISSION = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request codes that route onActivityResult: SHUAXIN for camera capture and TAKE_PICTURES for
     * the Matisse gallery picker.
     */
    private final int SHUAXIN = 4;
    private final int TAKE_PICTURES = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //相机拍照结果
        if (requestCode == SHUAXIN && data != null && data.getExtras() != null) {
            // Without an output URI, the capture intent returns its bitmap in the "data" extra. It
            // is saved under a millisecond name, and the saved file's length becomes the size that
            // setImg uses to decide whether to compress.
            String time = String.valueOf(System.currentTimeMillis());
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            FileUtils.saveBitmap(bitmap, time);
            LocalFile localFile = new LocalFile();
            localFile.setBitmap(bitmap);
            localFile.setOriginalUri(FileUtils.SDPATH + time + ".JPEG");
            localFile.setIshttp(false);
            File file = new File(localFile.getOriginalUri());
            localFile.setSize(String.valueOf(file.length()));
            alldata.get(listposition).getCheckedItems().add(localFile);
            adapter.notifyDataSetChanged();
        } else if (requestCode == TAKE_PICTURES) {
            if (data != null) {
                // Selected URIs are turned into file paths, and no bitmap is set on them, so
                // setImg uploads them without compression.
                List<Uri> list = Matisse.obtainResult(data);
                for (int i = 0; i < list.size(); i++) {
                    Uri uri = list.get(i);
                    LocalFile localFile = new LocalFile();
                    localFile.setOriginalUri(Pic.getPicAddress(uri));
                    localFile.setThumbnailUri(Pic.getPicAddress(uri));
                    alldata.get(listposition).getCheckedItems().add(localFile);
                }
                // The list is refreshed only when data is present; a cancelled picker adds
                // nothing.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void pop() {
        View view = LayoutInflater.from(this).inflate(R.layout.personaldata_pop, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, SHUAXIN);
            }
        });
        view.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The picker's limit is 5 minus the photos this item already has, so an item with
                // 2 photos may pick 3 more.
                Pic.from(MallToEvaluate.this).getMatisseLocal(TAKE_PICTURES, 5-alldata.get(listposition).getCheckedItems().size());
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(R.style.dialogAnim);
        // A transparent background drawable lets the focusable popup close on an outside touch
        // without drawing a visible frame.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // The window is dimmed to half alpha while the popup shows, and the dismiss listener sets
        // it back to full alpha.
        AllUtils.backgroundAlpha(0.5f, getWindow());
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AllUtils.backgroundAlpha(1f, getWindow());
            }
        });
    }
}
