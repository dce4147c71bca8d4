/*
 * Collects a star rating, comment text, an anonymity choice and up to several pictures for an
 * order, then submits them as order feedback. Pictures come from the camera or the album through a
 * bottom popup and are held in checkedItems, which the grid adapter also displays. On submit, each
 * picture is either uploaded from its own path or first compressed to a new JPEG; the upload
 * returns server addresses that setPL joins into one string and posts with the rest of the
 * feedback. On success the screen closes and an RxBus notice tells other screens to refresh.
 */
package com.ixvoro.weiyang.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.adapter.PublishGridAdapter;
import com.ixvoro.weiyang.ui.bean.LocalFile;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.FileUtils;
import com.ixvoro.weiyang.utils.ImageUtils;
import com.ixvoro.weiyang.utils.Pic;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.view.NoScrollGridView;
import com.ixvoro.weiyang.view.Stars;
import com.ixvoro.weiyang.view.TitleBarView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//去评论
public class ToEvaluate extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private Stars stars1;
    private TextView fenTextView;
    private EditText commentEditText;//评论内容
    private NoScrollGridView noScrollgridview;
    private PublishGridAdapter adapter;
    /**
     * Same list instance the grid adapter displays; album picks hold only a path, camera shots
     * also hold a bitmap and a byte size.
     */
    private List<LocalFile> checkedItems = new ArrayList<>();
    /**
     * Read from the intent extras "id" and "type" and sent unchanged with the feedback; a type of
     * "group" also selects which refresh notice is posted.
     */
    private String order_id, type;
    private CheckBox register_agree;//匿名

    /**
     * Used both as the camera request code and as the base of the refresh notice: 4 is posted for
     * "group" orders, 3 for all others.
     */
    private final int SHUAXIN = 4;
    private final int TAKE_PICTURES = 2;
    /**
     * Both permissions are requested together before the chooser popup opens; the popup offers the
     * camera, which needs them.
     */
    private String[] VIDEO_PERMISSION = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A user who is not logged in is sent to login and no layout is set for this screen.
        if (!isLogined()) {
            goLogin();
            return;
        }
        setTranslucentView(R.layout.activity_toevaluate);
    }

    @Override
    protected void initView() {
        super.initView();

        titleBarView = findViewById(R.id.title_bar);
        noScrollgridview = findViewById(R.id.gridviewimg);

        findViewById(R.id.logoButton).setOnClickListener(this);
        register_agree = findViewById(R.id.register_agree);
        stars1 = findViewById(R.id.stars1);
        commentEditText = findViewById(R.id.commentEditText);
        fenTextView = findViewById(R.id.fenTextView);
    }

    @Override
    protected void initData() {
        super.initData();

        order_id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        stars1.setOnStarChangeListener(new Stars.OnStarChangeListener() {
            @Override
            public void onStarChange(float starMark) {
                // The float is concatenated as is, so a mark of 4 shows as "4.0分".
                fenTextView.setText(starMark + "分");
            }
        });

        // Because the adapter shares checkedItems, adding to the list and calling
        // notifyDataSetChanged is all that is needed to refresh the grid.
        adapter = new PublishGridAdapter(ToEvaluate.this, checkedItems);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only a tap on the position equal to the picture count, one past the last
                // picture, opens the chooser; taps on existing pictures do nothing here, and a
                // denied permission also does nothing.
                if (i == checkedItems.size()) {//本地相册
                    requestRuntimePermisssions(VIDEO_PERMISSION, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            pop();

                        }

                        @Override
                        public void onDenied(List<String> deniedList) {
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Text is trimmed and must be non-empty, then a star mark of 0 counts as unrated; either
        // failure toasts and returns before any file work or request.
        if (id == R.id.logoButton) {
            //评论
            if (TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
                toast("请输入评论内容");
                return;
            }
            if (stars1.getStarMark() == 0) {
                toast("请评论星级");
                return;
            }

            // Collects one local path per picture, in grid order, for the upload call.
            final List<String> plImageList = new ArrayList<>();
            LocalFile item = null;
            for (int i = 0; i < checkedItems.size(); i++) {
                item = checkedItems.get(i);
                // Images with no bitmap (album picks) or whose recorded size parses below 2 MiB
                // (2 * 1024 * 1024 = 2097152 bytes) are uploaded from their own path. Any other
                // entry is compressed and saved as a new JPEG first.
                if (item != null && (item.getBitmap() == null || (!TextUtils.isEmpty(item.getSize()) && Integer.parseInt(item.getSize()) < 1024 * 1024 * 2))) {
                    plImageList.add(item.getOriginalUri());
                } else {
                    // Appending the index keeps names distinct when several pictures are
                    // compressed within the same click.
                    String name = AllUtils.getTime() + i;
                    FileUtils.saveBitmap(ImageUtils.compress(item.getBitmap()), name);
                    plImageList.add(FileUtils.SDPATH + name + ".JPEG");
                }
            }

            // With no pictures the upload is skipped and setPL receives null, which sends an empty
            // inputimg.
            if (plImageList.size() > 0) {
                ApiDataRepository.getInstance().uploadFiles(plImageList, new ApiNetResponse<List<String>>(this) {
                    @Override
                    public void onSuccess(List<String> result) {
                        setPL(result);
                    }
                });
            } else {
                setPL(null);
            }
        }
    }

    /**
     * Builds the feedback request from the current screen state plus the uploaded picture
     * addresses and posts it.
     */
    private void setPL(List<String> list) {
        String imgList = "";
        if (list != null) {
            String imgStr = list.toString();
            // List.toString gives "[a, b]"; dropping the first and last character yields "a, b",
            // the comma-separated form inputimg expects.
            imgList = imgStr.substring(1, imgStr.length() - 1);
        }
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        map.put("order_id", order_id);
        map.put("type", type);
        map.put("comment", commentEditText.getText().toString().trim());
        map.put("score", stars1.getStarMark() + "");
        map.put("anonymous", register_agree.isChecked() ? "1" : "0");//匿名评论是否匿名（1-是 0-否）
        map.put("inputimg", imgList);//评论时上传图片，多个地址用,分割
        ApiDataRepository.getInstance().setorderfeedback(map, new ApiNetResponse<List<String>>(this) {
            @Override
            public void onSuccess(List<String> result) {
                toast("评论成功");
                finish();
                // The activity is finished first, then the notice is posted so listening screens
                // reload.
                if ("group".equals(type)) {
                    RxBus.getInstance().post(new RxNotice(SHUAXIN));
                } else {
                    RxBus.getInstance().post(new RxNotice(SHUAXIN - 1));
                }
            }

            // On failure only a toast is shown; the screen stays open with its input so the user
            // can submit again.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                toast("请求失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album picks carry only a path, so onClick uploads them directly without compression.
        if (requestCode == TAKE_PICTURES && data != null) {
            List<Uri> uris = Matisse.obtainResult(data);
            for (int i = 0; i < uris.size(); i++) {
                Uri item = uris.get(i);
                LocalFile localFile = new LocalFile();
                localFile.setOriginalUri(Pic.getPicAddress(item));
                localFile.setThumbnailUri(Pic.getPicAddress(item));
                checkedItems.add(localFile);
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == SHUAXIN) {
            // The camera returns its picture as the "data" extra bitmap because no output Uri is
            // passed; once 9 pictures are held, further shots are ignored.
            if (checkedItems.size() < 9 && data != null && data.getExtras() != null) {
                String name = String.valueOf(System.currentTimeMillis());
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                FileUtils.saveBitmap(bitmap, name);
                LocalFile localFile = new LocalFile();
                localFile.setBitmap(bitmap);
                // Rebuilt with the same SDPATH + name + ".JPEG" pattern that onClick uses for
                // compressed files.
                localFile.setOriginalUri(FileUtils.SDPATH + name + ".JPEG");
                localFile.setIshttp(false);
                // Byte length as a decimal string; onClick compares it with 2097152, so a
                // 150000-byte file is uploaded as saved.
                localFile.setSize(String.valueOf(new File(localFile.getOriginalUri()).length()));
                checkedItems.add(localFile);
                adapter.notifyDataSetChanged();
            }
        }
    }

    //选择照片
    private void pop() {
        View inflate = LayoutInflater.from(ToEvaluate.this).inflate(R.layout.personaldata_pop, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the final true makes the popup
        // focusable.
        PopupWindow popupWindow = new PopupWindow(inflate, -1, -2, true);
        inflate.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button dismisses first, which also triggers the listener that restores the
                // window's alpha.
                popupWindow.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, SHUAXIN);
            }
        });
        inflate.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {//相册
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Limits the album to the remaining slots out of 5; with 2 pictures held, up to 3
                // more can be picked.
                Pic.from(ToEvaluate.this).getMatisseLocal(TAKE_PICTURES, 5 - checkedItems.size());
            }
        });
        inflate.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(R.style.dialogAnim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Dims the activity window to half opacity while the popup is shown; poponDismissListener
        // sets it back to 1.
        AllUtils.backgroundAlpha(0.5f, getWindow());
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Restores full window opacity whenever the popup closes, whether by a button or otherwise.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            AllUtils.backgroundAlpha(1f, getWindow());
        }
    }
}
