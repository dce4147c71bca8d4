/*
 * Screen for writing a review of each item in the order whose id comes in the "id" intent extra.
 * getData loads the items through wyComment into alldata and gives each one fresh state: an empty
 * comment, score "5", anonymous "0", empty inputimg and an empty list of picked photos. The
 * adapter shows the rows and reports taps through OnNoticeListener; photos come from the camera
 * (SHUAXIN) or the Matisse picker (TAKE_PICTURES) and are added to the row held in listposition.
 * Submitting from the title bar's right button needs a comment on every item, uploads each item's
 * photos with uploadFiles, and once every upload has returned sends all items in one wyDoComment
 * call. On success the screen closes and posts an RxNotice with code 7.
 */
package com.ixvoro.weiyang.ui.weiyang;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ixvoro.weiyang.ui.weiyang.adapter.BoutiqueToEvaluateAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueToEvaluateBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.FileUtils;
import com.ixvoro.weiyang.utils.ImageUtils;
import com.ixvoro.weiyang.utils.Pic;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.view.TitleBarView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoutiqueToEvaluate extends BaseActivity {

    private TitleBarView titleBarView;
    private ListView listview;
    private BoutiqueToEvaluateAdapter adapter;
    /**
     * Asked for before the camera-or-gallery chooser is shown.
     */
    private String[] VIDEO_PERMISSION = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Row index of the item whose photo action was last tapped; onActivityResult adds its results
     * to this row, so it must be set before the camera or picker starts.
     */
    private int listposition;
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Users without a login are sent to the login flow and this screen's layout is never set.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_boutiquetoevaluate);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        listview = findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        super.initData();
        order_id = getIntent().getStringExtra("id");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // Every item needs a non-empty comment; the first empty one stops the submission
                // before any upload starts.
                int size = alldata.size();
                for (int i = 0; i < size; i++) {
                    if (TextUtils.isEmpty(alldata.get(i).getComment())) {
                        toast("请输入评论内容");
                        return;
                    }
                }

                // Both counters are reset on each submit. num counts the items that have photos,
                // and each of those starts its own upload; e.g. with three items and photos on
                // two, num is 2 and setPL runs when the second upload returns. If no item has
                // photos, setPL is called directly.
                num = 0;
                uploaded = 0;
                int size1 = alldata.size();
                for (int i = 0; i < size1; i++) {
                    if (alldata.get(i).getCheckedItems().size() > 0) {
                        num++;
                        setImg(alldata.get(i).getCheckedItems(), i);
                    }
                }
                if (num == 0) {
                    setPL();
                }

            }
        });
        // The adapter is built while alldata is still empty; getData fills the list later and
        // calls notifyDataSetChanged.
        adapter = new BoutiqueToEvaluateAdapter(this, alldata);
        listview.setAdapter(adapter);
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int position, int index, String s) {
                // index is the tapped row. Position 0 asks for camera and storage permission and
                // then shows the photo source chooser; any other value opens Photo with the paths
                // of that row's picked photos.
                listposition = index;
                if (position == 0) {
                    requestRuntimePermisssions(VIDEO_PERMISSION, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            pop();
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {

                        }
                    });
                } else {
                    Intent intent = new Intent(BoutiqueToEvaluate.this, Photo.class);
                    intent.putExtra("position", index + "");
                    List<String> mData = new ArrayList<>();
                    int size = alldata.get(index).getCheckedItems().size();
                    for (int i = 0; i < size; i++) {
                        mData.add(alldata.get(index).getCheckedItems().get(i).getOriginalUri());
                    }
                    intent.putStringArrayListExtra("list", (ArrayList<String>) mData);
                    startActivity(intent);
                }
            }
        });

        getData();
    }

    /**
     * Request code for the camera capture result handled in onActivityResult.
     */
    private final int SHUAXIN = 0x004;
    private List<BoutiqueToEvaluateBean.OrderBean> alldata = new ArrayList<>();

    private void getData() {
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("order_id", order_id);
        ApiDataRepository.getInstance().wyComment(params, new ApiNetResponse<BoutiqueToEvaluateBean>(this) {
            @Override
            public void onSuccess(BoutiqueToEvaluateBean data) {
                // Loaded items are appended, then every item in the list gets the default state
                // the adapter and submission expect.
                alldata.addAll(data.getOrder());
                int size = alldata.size();
                for (int i = 0; i < size; i++) {
                    ArrayList<LocalFile> checkedItems = new ArrayList<>();
                    alldata.get(i).setCheckedItems(checkedItems);
                    alldata.get(i).setComment("");
                    alldata.get(i).setScore("5");
                    alldata.get(i).setAnonymous("0");
                    alldata.get(i).setInputimg("");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                toast("请求失败");
            }
        });
    }

    /**
     * Request code for the Matisse picker result handled in onActivityResult.
     */
    private final int TAKE_PICTURES = 0x002;
    /**
     * Number of items whose photos are being uploaded in the current submission.
     */
    private int num = 0;
    // Number of finished image uploads in the current submission
    private int uploaded = 0;

    /**
     * Builds one upload path per photo. A photo with a recorded size under 2097152 bytes is sent
     * from its own path; any other photo (picker results carry no size) is decoded, compressed and
     * saved under FileUtils.SDPATH. Adding the index i to AllUtils.getTime()'s value keeps file
     * names distinct within one call.
     */
    private void setImg(List<LocalFile> mData, final int position) {
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            LocalFile item = mData.get(i);
            if (item != null && !TextUtils.isEmpty(item.getSize()) && Integer.parseInt(item.getSize()) < 2097152) {
                mList.add(item.getOriginalUri());
            } else {
                String time = AllUtils.getTime() + i;
                Bitmap bitmap = item.getBitmap() != null ? item.getBitmap() : BitmapFactory.decodeFile(item.getOriginalUri());
                FileUtils.saveBitmap(ImageUtils.compress(bitmap), time);
                mList.add(FileUtils.SDPATH + time + ".JPEG");
            }
        }
        ApiDataRepository.getInstance().uploadFiles(mList, new ApiNetResponse<List<String>>(this) {
            @Override
            public void onSuccess(List<String> data) {
                String inputimg = "";
                if (data != null) {
                    // The returned names are joined into one string by cutting the brackets off
                    // the list's text form; e.g. an ArrayList of "a" and "b" prints "[a, b]",
                    // which becomes "a, b".
                    inputimg = data.toString();
                    inputimg = inputimg.substring(1, inputimg.length() - 1);
                }
                alldata.get(position).setInputimg(inputimg);

                // Uploads may finish in any order; each stores its result at its own row, and only
                // the one that brings uploaded up to num sends the comments.
                uploaded++;
                if (uploaded == num) {
                    setPL();
                }
            }
        });
    }

    /**
     * Sends one JSON object per item with order_item_id, detail (the comment), item_id and imgs,
     * where imgs is "" for items without photos. A JSONException is only printed, and the request
     * then goes out with the objects built before it.
     */
    private void setPL() {
        JSONArray array = new JSONArray();
        try {
            int size = alldata.size();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("order_item_id", alldata.get(i).getOrder_item_id());
                jsonObject.put("detail", alldata.get(i).getComment());
                jsonObject.put("item_id", alldata.get(i).getItem_id());
                jsonObject.put("imgs", alldata.get(i).getInputimg());
                array.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("order_id", order_id);
        // The whole array travels as a single string form parameter.
        params.put("details", array.toString());
        ApiDataRepository.getInstance().wyDoComment(params, new ApiNetResponse<List<String>>(this) {
            @Override
            public void onSuccess(List<String> data) {
                toast("评论成功");
                finish();
                RxBus.getInstance().post(new RxNotice(7));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                toast("请求失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each Uri from Matisse is turned into a file path by Pic.getPicAddress, used as both
        // original and thumbnail; no size is set, so setImg will compress these photos.
        if (requestCode == TAKE_PICTURES) {
            if (data != null) {
                final List<Uri> mData = Matisse.obtainResult(data);//返回的是uri地址
                int size = mData.size();
                for (int i = 0; i < size; i++) {
                    Uri uri = mData.get(i);
                    LocalFile item = new LocalFile();
                    item.setOriginalUri(Pic.getPicAddress(uri));
                    item.setThumbnailUri(Pic.getPicAddress(uri));
                    alldata.get(listposition).getCheckedItems().add(item);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == SHUAXIN) {
            // With ACTION_IMAGE_CAPTURE and no output Uri, the camera returns a small bitmap under
            // the "data" extra. It is saved under the current time in milliseconds, and its file
            // length is stored as the size so that setImg can upload it unchanged when it is under
            // 2097152 bytes.
            if (data != null && data.getExtras() != null) {
                String time = String.valueOf(System.currentTimeMillis());
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");//内存中创建一个bitmap
                FileUtils.saveBitmap(bitmap, time);//保存到本地。
                LocalFile item = new LocalFile();
                item.setBitmap(bitmap);
                item.setOriginalUri(FileUtils.SDPATH + time + ".JPEG");
                item.setIshttp(false);
                item.setSize(String.valueOf(new File(item.getOriginalUri()).length()));
                alldata.get(listposition).getCheckedItems().add(item);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Bottom popup with three buttons: camera, gallery and cancel. The window is dimmed to alpha
     * 0.5 while it shows, and the dismiss listener puts it back to 1.
     */
    private void pop() {
        View popView = LayoutInflater.from(this).inflate(R.layout.personaldata_pop, null);
        final PopupWindow popupWindow = new PopupWindow(popView, -1, -2, true);
        popView.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用相机
                startActivityForResult(intent1, SHUAXIN);
            }
        });
        popView.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The picker allows only the photos still free out of 5 for this item; e.g. with 2
                // picked, up to 3 more.
                Pic.from(BoutiqueToEvaluate.this).getMatisseLocal(TAKE_PICTURES, 5 - alldata.get(listposition).getCheckedItems().size());
            }
        });
        popView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(R.style.dialogAnim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        AllUtils.backgroundAlpha(0.5f, getWindow());   //设置屏幕透明度
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        // Every dismiss, from a button or outside the popup, restores the window's full alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AllUtils.backgroundAlpha(1f, getWindow());
            }
        });
    }

}
