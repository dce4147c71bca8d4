/*
 * Lets a signed-in user change nickname, sex and avatar, clear the app cache and log out. Clicks
 * go through onClick to dialogs or other screens. Nickname and sex changes go straight to update.
 * An avatar goes from camera or gallery to the crop activity, then to setImageToView, which saves
 * and uploads the bitmap before update sends the returned path. Request codes link each step in
 * onActivityResult, and takePicUri and cropImageUri carry file locations between steps, so the
 * chain only works in that order.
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
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.MainActivity;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.greendao.DBManager;
import com.ixvoro.weiyang.greendao.bean.UserBean;
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.interfaces.RxNotice;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.PerBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.EmojiUtil;
import com.ixvoro.weiyang.utils.FileUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.utils.UriUtil;
import com.ixvoro.weiyang.utils.acache.ACache;
import com.ixvoro.weiyang.view.AvatarView;
import com.ixvoro.weiyang.view.SettingDialog;
import com.ixvoro.weiyang.view.TitleBarView;
import com.google.gson.Gson;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.dialog.MyAlertDialog;
import com.pelbelia.im.utils.ImMessageUtil;
import com.pelbelia.im.utils.ImPushUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

//设置
public class Setting extends BaseActivity implements View.OnClickListener {


    private TitleBarView titleBarView;
    private TextView nichengTextView;
    private AvatarView touxiangAvatarView;
    private TextView zhanghao;
    /**
     * File URI that the crop activity writes to; cropImageUri sets it before launching the crop,
     * and setImageToView reads it back when the crop result carries no bitmap in its extras.
     */
    private Uri cropImageUri;
    /**
     * Where the camera app writes the photo; the camera button in pop sets it, and the
     * TAKE_PICTURE result reads it because that result's intent is not used.
     */
    private Uri takePicUri;
    /**
     * Requested crop output size in pixels, passed as outputX and outputY; with the 1:1 aspect
     * this asks for a 1080 by 1080 square.
     */
    private final int CROP_IMG_WIDTH = 1080;
    private final int CROP_IMG_HEIGHT = 1080;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to chain capture
     * or pick into crop, then crop into upload.
     */
    private final int TAKE_PICTURE = 1;
    private final int CHOOSE_PICTURE = 2;
    private final int CROP_SMALL_PICTURE = 3;
    private TextView sizeTextView;
    private RadioGroup radioGroup_orientation;
    private RadioButton mMaleRb;
    private RadioButton mFamaleRb;
    /**
     * All three must be granted before the avatar menu opens; pop is called only from the granted
     * callback.
     */
    private String[] VIDEO_PERMISSION = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findViewById lookups in initView need this layout to be in place.
        setTranslucentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        findViewById(R.id.dizhiLinearLayout).setOnClickListener(this);

        touxiangAvatarView = findViewById(R.id.touxiangAvatarView);
        touxiangAvatarView.setOnClickListener(this);
        nichengTextView = findViewById(R.id.nichengTextView);
        nichengTextView.setOnClickListener(this);
        sizeTextView = findViewById(R.id.sizeTextView);
        findViewById(R.id.logoButton).setOnClickListener(this);
        findViewById(R.id.huancunLinearLayout).setOnClickListener(this);

        // Only looked up here; the change listener is attached in initData, after the stored value
        // has been applied.
        mMaleRb = findViewById(R.id.male_rb);
        mFamaleRb = findViewById(R.id.famale_rb);
        radioGroup_orientation = findViewById(R.id.sex_rg);
        findViewById(R.id.zizhanghaoLinearLayout).setOnClickListener(this);

        zhanghao = findViewById(R.id.zhanghao);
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
        // Only a logged-in session fills the profile views; otherwise they keep their layout
        // defaults and only the cache size is set.
        if (isLogined()) {
            UserBean u = AppContext.getInstance().getAccount();
            GlideUtil.showImg(this, u.getUser_pic(), touxiangAvatarView);
            nichengTextView.setText(u.getNickname());
            // Sex is a string code: "1" checks the male button, and any other value, including
            // null, checks the female one.
            if ("1".equals(u.getSex())) {
                mMaleRb.setChecked(true);
            } else {
                mFamaleRb.setChecked(true);
            }

            // "0" picks the first label; any other parent_user_id, including null, picks the
            // second.
            if ("0".equals(u.getParent_user_id())) {
                zhanghao.setText("子账号");
            }else {
                zhanghao.setText("关联账号");
            }
        }

        // Computed on the UI thread by walking the whole cache directory.
        sizeTextView.setText(getTotalCacheSize());
        // Attached after the initial setChecked calls above, so showing the stored sex sends no
        // request; each later change does.
        radioGroup_orientation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int resId) {
                // A fresh bean with only sex set makes update send just user_id and sex; for
                // example, checking the male button sends "1" and checking the other sends "2".
                UserBean userBean = new UserBean();
                userBean.setSex((radioGroup.getCheckedRadioButtonId()) == R.id.male_rb ? "1" : "2");
                update(userBean);
            }
        });


    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.logoButton:
                {
                    MyAlertDialog dialog = new MyAlertDialog(this, "确定退出登录？");
                    dialog.setonclick(new MyAlertDialog.Onclick() {
                        @Override
                        public void Yes() {
                            dialog.dismiss();
                            // Local sign-out happens only in onSuccess, so if the server logout
                            // fails, the stored account and the IM sessions are kept.
                            ApiDataRepository.getInstance().loginOut(null, new ApiNetResponse<List<String>>(Setting.this) {
                                @Override
                                public void onSuccess(List<String> strings) {
                                    // Clears the persisted user rows, the in-memory account and
                                    // the shared login info, then logs out of the IM client and
                                    // push service before restarting the main screen.
                                    DBManager.getInstance(Setting.this).getWriteDaoSession().getUserBeanDao().deleteAll();
                                    AppContext.getInstance().setAccount(null);
                                    CommonAppConfig.getInstance().clearLoginInfo();
                                    ImMessageUtil.getInstance().logoutImClient();
                                    ImPushUtil.getInstance().logout();
                                    Intent intent=new Intent(Setting.this,MainActivity.class);
                                    // NEW_TASK together with CLEAR_TASK drops the whole back
                                    // stack, including this screen, so Back cannot return to
                                    // settings.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                        }

                        @Override
                        public void No() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }

                break;

            case R.id.dizhiLinearLayout:
                startActivity(new Intent(this, Address.class));
                break;
            case R.id.touxiangAvatarView:
                // onDenied is empty, so refusing any permission just leaves the avatar as it is.
                requestRuntimePermisssions(VIDEO_PERMISSION, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        pop();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {

                    }
                });

                break;
            case R.id.huancunLinearLayout:
                // Asks for confirmation first; cleanCache then runs the deletion off the UI
                // thread.
                MyAlertDialog dialogs = new MyAlertDialog(this, "清空缓存数据？");
                dialogs.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialogs.dismiss();
                        cleanCache();
                    }

                    @Override
                    public void No() {
                        dialogs.dismiss();
                    }
                });
                dialogs.show();
                break;
            case R.id.zizhanghaoLinearLayout:
                startActivity(new Intent(this, Account.class));
                break;
            case R.id.nichengTextView:
                setNick();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled step simply ends the avatar
        // flow.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // The photo is read from takePicUri because EXTRA_OUTPUT was set; the returned
                    // intent is not consulted.
                    if (takePicUri != null) {
                        cropImageUri(takePicUri, CROP_IMG_WIDTH, CROP_IMG_HEIGHT, CROP_SMALL_PICTURE);
                    }
                    break;
                case CHOOSE_PICTURE:
                    // The gallery returns the chosen image's URI as the intent data.
                    cropImageUri(data.getData(), CROP_IMG_WIDTH, CROP_IMG_HEIGHT, CROP_SMALL_PICTURE);
                    break;
                case CROP_SMALL_PICTURE:
                    // The crop result goes to setImageToView, which takes the bitmap from the
                    // extras or from cropImageUri.
                    setImageToView(data);
                    break;
            }
        }
    }

    private void setNick() {

        // The dialog opens pre-filled with the shown nickname when that is not empty.
        SettingDialog dialog = new SettingDialog(this, "");
        String cName = nichengTextView.getText().toString();
        if (!TextUtils.isEmpty(cName)) {
            dialog.setMsg(cName);
        }
        dialog.setPositiveListnner(v -> {
            String str = dialog.getMsg();
            // An empty entry just closes the dialog; text with emoji shows a toast and returns
            // before dismiss, so the dialog stays open for editing.
            if (!TextUtils.isEmpty(str)) {
                if (EmojiUtil.containsEmoji(str)) {
                    toast("你好，昵称不支持表情");
                    return;
                }
                // Only the nickname is set, so update posts user_id and nickname.
                UserBean userBean = new UserBean();
                userBean.setNickname(str);
                update(userBean);
            }

            dialog.dismiss();
        });
        dialog.show();

    }

    private void pop() {
        PopupWindow popupWindow;
        View inflate = LayoutInflater.from(this).inflate(R.layout.personaldata_pop, null);
        // A focusable popup as wide as the screen; the window is dimmed to half alpha while it
        // shows and set back to full alpha in onDismiss.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        inflate.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each capture gets a new timestamped file URI, kept in the field because
                // onActivityResult needs it after the camera returns.
                takePicUri = getSomeUri();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, takePicUri);
                startActivityForResult(intent, TAKE_PICTURE);
                popupWindow.dismiss();

            }
        });
        inflate.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, CHOOSE_PICTURE);
                popupWindow.dismiss();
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
        AllUtils.backgroundAlpha(0.5f, getWindow());

        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
        // Restores full alpha however the popup closes, whether by one of its buttons or by a tap
        // outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AllUtils.backgroundAlpha(1f, Setting.this.getWindow());
            }
        });
    }

    /**
     * Always sends the current account's uid plus only the non-empty fields of user, so callers
     * build a bean holding just the field they change.
     */
    private void update(UserBean user) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("user_id", AppContext.getInstance().getAccount().getUid());
        // The avatar path is sent under the user_pic key.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            map.put("user_pic", user.getAvatar());
        }
        if (!TextUtils.isEmpty(user.getSex())) {
            map.put("sex", user.getSex());
        }

        if (!TextUtils.isEmpty(user.getNickname())) {
            map.put("nickname", user.getNickname());
        }


        ApiDataRepository.getInstance().setMember(map, new ApiNetResponse<PerBean>(null) {


            @Override
            public void onSuccess(PerBean data) {
                // Posts an RxNotice with code 2 on the bus after each successful update.
                RxBus.getInstance().post(new RxNotice(2));
                // Only the first non-empty field of the response, checked in the order avatar,
                // nickname, sex, is applied to the views and the cached account; for example, a
                // reply carrying both user_pic and nickname updates only the avatar.
                if (!TextUtils.isEmpty(data.getUser_pic())) {
                    GlideUtil.showImg(Setting.this, data.getUser_pic(), touxiangAvatarView);
                    AppContext.getInstance().getAccount().setUser_pic(data.getUser_pic());
                } else if (!TextUtils.isEmpty(data.getNickname())) {
                    nichengTextView.setText(data.getNickname());
                    AppContext.getInstance().getAccount().setNickname(data.getNickname());
                } else if (!TextUtils.isEmpty(data.getSex())) {
                    if ("1".equals(data.getSex())) {
                        mMaleRb.setChecked(true);
                    } else {
                        mFamaleRb.setChecked(true);
                    }
                    AppContext.getInstance().getAccount().setSex(data.getSex());
                }
            }
        });
    }

    protected void setImageToView(Intent data) {
        // A null intent or missing extras fall through to reading cropImageUri.
        Bundle extras = data != null ? data.getExtras() : null;
        Bitmap bitmap = null;
        if (extras != null) {
            //这里是有些拍照后的图片是直接存放到Bundle中的所以我们可以从这里面获取Bitmap图片
            bitmap = extras.getParcelable("data");
        }

        if (bitmap == null) {
            try {
                // Reads the crop output file; an IOException is printed and leaves bitmap null,
                // which ends the flow just below.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), cropImageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bitmap == null) {
            return;
        }

        // The bitmap is written to a file because uploadFile takes a path; a null path stops the
        // upload.
        String savedPath = FileUtils.saveBitmap(bitmap);
        if (savedPath == null) {
            return;
        }

        // On success the first returned string is treated as the stored avatar path and passed to
        // update under setAvatar.
        ApiDataRepository.getInstance().uploadFile(savedPath, new ApiNetResponse<List<String>>(this) {
            @Override
            public void onSuccess(List<String> strings) {
                Log.i("zmh", new Gson().toJson(strings));
                UserBean user = new UserBean();
                user.setAvatar(strings.get(0));
                update(user);
            }
        });
    }


    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        // Output goes to a new timestamped jpg under FileUtils.SDPATH, and that directory is
        // created if it is missing.
        String path = FileUtils.SDPATH + String.valueOf(System.currentTimeMillis()) + ".jpg";
        File rootFile = new File(FileUtils.SDPATH);
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        // Kept in the field so setImageToView can read the crop result from this file.
        cropImageUri = Uri.fromFile(new File(path));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // An aspect of 1:1 together with outputX and outputY asks the cropper for a square image.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        // With return-data false, the cropper is asked to write to EXTRA_OUTPUT rather than return
        // the bitmap in the extras.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    private Uri getSomeUri() {
        String path = FileUtils.SDPATH + String.valueOf(System.currentTimeMillis()) + ".jpg";
        File rootFile = new File(FileUtils.SDPATH);
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        File file = new File(path);
        // Unlike cropImageUri, which uses Uri.fromFile, the camera target goes through
        // UriUtil.getFileUri; only the directory is created here, not the file.
        Uri uri = UriUtil.getFileUri(this,file);
        return uri;

    }


    private void cleanCache() {
        // Deletion runs on the io scheduler, and onComplete runs on the main thread, where the
        // size label is recomputed and a toast is shown.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                doCleanCache();
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {

            }

            // A failure during deletion is dropped here, so no toast appears and the label keeps
            // its old value.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                sizeTextView.setText(getTotalCacheSize());
                toast("清除完成！");
            }
        });

    }

    private void doCleanCache() {
        // Empties the app cache directory first, then the ACache store.
        FileUtils.deleteAllFiles(getCacheDir());
        ACache.get(this).clear();
    }


    public String getTotalCacheSize() {
        // Returns an empty string if sizing or formatting throws, so the label then shows nothing.
        String cacheSize = "";
        try {
            cacheSize = AllUtils.getFormatSize(getFolderSize(this.getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    //取得文件夹大小
    public static long getFolderSize(File file) throws Exception {
        // Sums file lengths recursively through every subdirectory; for example, a folder holding
        // a 100-byte file and a subfolder with a 50-byte file gives 150.
        long size = 0;
        try {
            // listFiles returns null for a non-directory or an unreadable folder; the exception
            // that follows is caught, and the total gathered so far is returned.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return size;
    }
}
