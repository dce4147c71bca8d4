/*
 * Collects a merchant's registration form, checks it locally and sends it through
 * ApiDataRepository, then shows the server's message in a dialog. initData reads the cached
 * "peizhi" config to decide whether the referrer field is shown. It also adds a delayed check of
 * the merchant name against the server and loads the agreement whose title becomes the link text.
 * The SMS-code button asks for confirmation, requests a code and starts a 60-second countdown that
 * keeps it disabled. Camera and gallery results come back through onActivityResult and go to
 * setImg, which fills the slot chosen by typeimg.
 */
package com.ixvoro.weiyang.ui;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.base.BaseActivity;
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.ConfigsBean;
import com.ixvoro.weiyang.ui.bean.XieYiBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.FileUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.utils.Pic;
import com.ixvoro.weiyang.utils.UriUtil;
import com.ixvoro.weiyang.utils.acache.ACache;
import com.ixvoro.weiyang.view.TitleBarView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelia.common.dialog.MyAlertDialog;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every view registered in initView sends its clicks to the single onClick switch below, so each
 * new clickable view needs both a setOnClickListener call and a case there.
 */
public class MerchantRegister extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private EditText phoneEditText,duanxinEditText,groomidEditText, mimaEditText, mimaEditText1, mingchengEditText, zhanghaoEditText;
    private ImageView kejianImageView, kejianImageView1;// 点击切换显示和隐藏密码
    /**
     * False means both password fields are masked. onClick flips it after applying the new state,
     * so it always describes what is currently shown.
     */
    private boolean isCleartext = false; //明文
    private TextView xieyiTextView;
    private Button yanzhenButton;
    /**
     * Agreement returned by getAgreement. It stays null until that request succeeds, and taps on
     * the agreement link do nothing while it is null.
     */
    private XieYiBean alldata;
    private CheckBox register_agree;
    /**
     * Both permissions must be granted before getPhoto opens the picker popup.
     */
    private String[] VIDEO_PERMISSION ={Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request codes matched in onActivityResult: SHUAXIN marks a camera capture started in pop,
     * and TAKE_PICTURES marks a gallery selection read as a Matisse result.
     */
    private final int SHUAXIN = 4, TAKE_PICTURES = 2;
    /**
     * Three slots are filled with empty strings up front so setImg can call set with index 0, 1 or
     * 2 without the list growing. Wrapping the fixed-size Arrays.asList in an ArrayList gives a
     * modifiable list.
     */
    private List<String> imgurl = new ArrayList<>(Arrays.asList("", "", ""));
    /**
     * Created just before the camera is launched and read back in onActivityResult, so it must not
     * change while a capture is in progress.
     */
    private Uri takePicUri;
    /**
     * Chooses which imgurl slot and image view setImg fills. It defaults to 0.
     */
    private int typeimg;
    private ImageView shenfenzhengImg, shenfenzhengImg1, zhizhaoImg;
    private Handler handler = new Handler();
    /**
     * Kept as one shared instance so removeCallbacks can cancel a pending name check before the
     * next one is posted.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            getSearchResult();
        }
    };
    /**
     * Runs for 60000 ms and ticks every 1000 ms. Each tick shows the whole seconds left, so 59500
     * ms remaining shows as 59.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            yanzhenButton.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the button that the sendCode success handler disabled.
            yanzhenButton.setEnabled(true);
            yanzhenButton.setText("获取验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentView(R.layout.activity_merchantregister);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBarView = findViewById(R.id.title_bar);
        kejianImageView = findViewById(R.id.kejianImageView);
        mimaEditText = findViewById(R.id.mimaEditText);
        kejianImageView.setOnClickListener(this);
        kejianImageView1 = findViewById(R.id.kejianImageView1);
        mimaEditText1 = findViewById(R.id.mimaEditText1);
        phoneEditText = findViewById(R.id.phoneEditText);
        groomidEditText = findViewById(R.id.groomidEditText);
        duanxinEditText = findViewById(R.id.duanxinEditText);
        kejianImageView1.setOnClickListener(this);
        xieyiTextView = findViewById(R.id.xieyiTextView);
        xieyiTextView.setOnClickListener(this);
        findViewById(R.id.zhuceButton).setOnClickListener(this);
        register_agree = findViewById(R.id.register_agree);
        yanzhenButton = findViewById(R.id.yanzhenButton);
        yanzhenButton.setOnClickListener(this);
        mimaEditText.setTypeface(Typeface.DEFAULT);
        mimaEditText.setTransformationMethod(new PasswordTransformationMethod());// 让密码不可见
        mimaEditText1.setTypeface(Typeface.DEFAULT);
        mimaEditText1.setTransformationMethod(new PasswordTransformationMethod());// 让密码不可见
        mingchengEditText = findViewById(R.id.mingchengEditText);
        zhanghaoEditText = findViewById(R.id.zhanghaoEditText);
        findViewById(R.id.fuzhiTextView).setOnClickListener(this);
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


        // An empty or missing cache leaves the referrer field visible. Only a recommend_status
        // equal to "0" hides it, and a parse failure is printed and also leaves the field visible.
        String dataString = ACache.get(this).getAsString("peizhi");
        if (!TextUtils.isEmpty(dataString)) {
            try {
                ConfigsBean configsBean = new Gson().fromJson(dataString, new TypeToken<ConfigsBean>() {
                }.getType());
                if("0".equals(configsBean.getRecommend_status())){
                    groomidEditText.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // setFlags replaces the paint's existing flags, so anti-aliasing is set again together
        // with the underline.
        xieyiTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mingchengEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun);
                }
                // Each edit restarts the 800 ms wait, so getSearchResult runs only after the name
                // has stayed unchanged that long. For example, keys typed at 0, 300 and 600 ms
                // give one check at 1400 ms.
                handler.postDelayed(delayRun, 800);//延迟800毫秒
            }
        });
        // The agreement loads in the background. Until it arrives, alldata stays null and the link
        // ignores taps.
        getAgreement();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuceButton:
                // Submits only when every check in setCheck passes. ZhuCe builds its request from
                // the form fields alone.
                if (setCheck()) {
                    ZhuCe(null);
                }
                break;
            case R.id.fuzhiTextView:
                ClipboardManager manager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts a fixed text on the clipboard and confirms with a toast.
                ClipData clipData = ClipData.newPlainText("Label", "13800000000");
                manager.setPrimaryClip(clipData);
                toast("微信号复制成功");
                break;
            case R.id.yanzhenButton:
                // A phone number is required before the confirmation dialog appears. The code
                // request sends the trimmed number with type "3".
                if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                    toast("请输入手机号码");
                    return;
                }
                //提示框
                MyAlertDialog dialog = new MyAlertDialog(MerchantRegister.this, "确定发送验证码？");
                dialog.setonclick(new MyAlertDialog.Onclick() {
                    @Override
                    public void Yes() {
                        dialog.dismiss();
                        Map<String, String> commonParams = new HashMap<>();
                        commonParams.put("mobile",phoneEditText.getText().toString().trim());
                        commonParams.put("type","3");
                        ApiDataRepository.getInstance().sendCode(commonParams, new ApiNetResponse<List<String>>(MerchantRegister.this) {
                            @Override
                            public void onSuccess(List<String> data) {// 成功返回数据方法
                                toast("已发送");
                                // The countdown starts and the button is disabled only after a
                                // successful send. If the request fails, the button stays usable
                                // right away.
                                mCountDownTimer.start();
                                yanzhenButton.setEnabled(false);
                            }
                        });
                    }
                    @Override
                    public void No() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.kejianImageView:
                // Both eye icons run the same toggle and update both fields and both icons, so the
                // two password fields never differ in visibility.
                if (!isCleartext) {
                    mimaEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    kejianImageView.setImageResource(R.mipmap.img7);
                    mimaEditText1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    kejianImageView1.setImageResource(R.mipmap.img7);
                } else {
                    mimaEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    kejianImageView.setImageResource(R.mipmap.img10);
                    mimaEditText1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    kejianImageView1.setImageResource(R.mipmap.img10);
                }
                isCleartext = !isCleartext;
                // Moves each cursor back to the end of its text after the transformation changes,
                // so typing keeps appending.
                mimaEditText.setSelection(mimaEditText.getText().length());
                mimaEditText1.setSelection(mimaEditText1.getText().length());
                break;
            case R.id.kejianImageView1:
                if (!isCleartext) {
                    mimaEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    kejianImageView.setImageResource(R.mipmap.img7);
                    mimaEditText1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    kejianImageView1.setImageResource(R.mipmap.img7);
                } else {
                    mimaEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    kejianImageView.setImageResource(R.mipmap.img10);
                    mimaEditText1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    kejianImageView1.setImageResource(R.mipmap.img10);
                }
                isCleartext = !isCleartext;
                mimaEditText.setSelection(mimaEditText.getText().length());
                mimaEditText1.setSelection(mimaEditText1.getText().length());
                break;
            case R.id.xieyiTextView:
                if(alldata == null){
                    return;
                }
                // The article id of the loaded agreement is appended to the detail address, and
                // its title is used as the page title in Web.
                Web.startWebActivity(this, alldata.getArticle_title(), "https://shop.example//wyapi.php/?g=Wyapi&c=Article&a=article_detail&article_id=" + alldata.getArticle_id(), "");
                break;
        }
    }

    /**
     * Requests the agreement of type "2". On success it keeps the agreement for the link and shows
     * its title in book-title marks, so a title T shows as 《T》.
     */
    private void getAgreement() {
        Map<String, String> commonParams = new ArrayMap<>();
        commonParams.put("type", "2");
        ApiDataRepository.getInstance().getAgreement(commonParams, new ApiNetResponse<XieYiBean>(MerchantRegister.this) {
            @Override
            public void onSuccess(XieYiBean data) {// 成功返回数据方法
                alldata = data;
                xieyiTextView.setText("《" + data.getArticle_title() + "》");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery branch skips a null Intent and uses only the first selected item. The camera
        // branch reads the photo written to takePicUri, saves it through FileUtils.saveBitmap and
        // passes the returned path. If an IOException occurs there, it is printed and no image is
        // set.
        switch (requestCode) {
            case TAKE_PICTURES:
                if (data!=null){
                    setImg(Pic.getPicAddress(Matisse.obtainResult(data).get(0)));
                }
                break;
            case SHUAXIN:
                //相机拍照
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), takePicUri);
                    setImg(FileUtils.saveBitmap(bitmap));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Stores the path, when there is one, in slot typeimg and shows it in the matching image
     * view. Values outside 0 to 2 make set() throw.
     */
    private void setImg(String path) {
        if (path == null) {
            return;
        }
        imgurl.set(typeimg, path);
        // Each index from 0 to 2 goes to its own image view, in the same order as the imgurl
        // slots.
        if(typeimg == 0){
            GlideUtil.showSDImg(this, path, shenfenzhengImg);
        } else if(typeimg == 1){
            GlideUtil.showSDImg(this, path, shenfenzhengImg1);
        }else if(typeimg == 2){
            GlideUtil.showSDImg(this, path, zhizhaoImg);
        }
    }

    private void getPhoto() {
        // pop runs only when both permissions are granted. A denial does nothing.
        requestRuntimePermisssions(VIDEO_PERMISSION, new PermissionListener() {
            @Override
            public void onGranted() {
                pop();
            }
            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    private void pop() {
        View view = LayoutInflater.from(this).inflate(R.layout.personaldata_pop, null);
        // The last argument makes the popup focusable, so the back key and taps outside it dismiss
        // it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // A new timestamped Uri is made for every capture. EXTRA_OUTPUT makes the camera
                // write the full image to that Uri instead of returning a thumbnail.
                takePicUri = getSomeUri();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, takePicUri); //指定存储图片的uri
                startActivityForResult(intent, SHUAXIN);
            }
        });
        view.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Pic.from(MerchantRegister.this).getMatisseLocal(2,1);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(R.style.dialogAnim);
        // A transparent background is set so the popup can be dismissed by touches outside it
        // without drawing a visible backdrop.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        //设置背景颜色变暗
        AllUtils.backgroundAlpha(0.5f, getWindow());
        //在底部显示
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //popupWindow所在的activity的背景恢复1.0f;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every kind of dismiss, including button taps, so the dimming applied
                // before showAtLocation is always undone.
                AllUtils.backgroundAlpha(1.0f, getWindow());
            }
        });
    }

    /**
     * Sends the trimmed form fields to setMerchantReg. The referrer value is sent even when its
     * field is hidden. A non-empty reply is shown in a one-button dialog whose confirm closes the
     * activity, while an empty reply shows nothing and leaves the screen open.
     */
    private void ZhuCe(List<String> imgurl) {
        Map<String, String> commonParams = new ArrayMap<>();
        commonParams.put("verify", duanxinEditText.getText().toString().trim());
        commonParams.put("account", zhanghaoEditText.getText().toString().trim());
        commonParams.put("pwd", mimaEditText.getText().toString().trim());
        commonParams.put("pwd_again", mimaEditText1.getText().toString().trim());
        commonParams.put("name", mingchengEditText.getText().toString().trim());
        commonParams.put("phone", phoneEditText.getText().toString().trim());
        commonParams.put("recommend_uid", groomidEditText.getText().toString().trim());
        ApiDataRepository.getInstance().setMerchantReg(commonParams, new ApiNetResponse<String>(MerchantRegister.this) {
            @Override
            public void onSuccess(String data) {// 成功返回数据方法
                if (!TextUtils.isEmpty(data)) {
                    //提示框
                    MyAlertDialog dialog = new MyAlertDialog(MerchantRegister.this, data);
                    dialog.setNoBtnGone();
                    dialog.setonclick(new MyAlertDialog.Onclick() {
                        @Override
                        public void Yes() {
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void No() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Called from the delayed check. A blank name sends no request. The response handler gets a
     * null context, and any non-empty reply appears in a one-button dialog that only closes
     * itself.
     */
    private void getSearchResult() {
        if (TextUtils.isEmpty(mingchengEditText.getText().toString().trim())) {
            return;
        }
        Map<String, String> commonParams = new ArrayMap<>();
        commonParams.put("name", mingchengEditText.getText().toString().trim());
        ApiDataRepository.getInstance().getSjStatus(commonParams, new ApiNetResponse<String>(null) {
            @Override
            public void onSuccess(String data) {// 成功返回数据方法
                if (!TextUtils.isEmpty(data)) {
                    //提示框
                    MyAlertDialog dialog = new MyAlertDialog(MerchantRegister.this, data);
                    dialog.setNoBtnGone();
                    dialog.setonclick(new MyAlertDialog.Onclick() {
                        @Override
                        public void Yes() {
                            dialog.dismiss();
                        }

                        @Override
                        public void No() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast: agreement box,
     * name, account, phone, password, confirmation, match, SMS code. Emptiness is judged on
     * trimmed text, but the match compares the raw text, so "ab " and "ab" count as different.
     */
    private boolean setCheck() {
        if(!register_agree.isChecked()){
            toast("请勾选并阅读协议");
            return false;
        }
        if (TextUtils.isEmpty(mingchengEditText.getText().toString().trim())) {
            toast("请输入商家名称");
            return false;
        }
        if (TextUtils.isEmpty(zhanghaoEditText.getText().toString().trim())) {
            toast("请输入登录账号");
            return false;
        }
        if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
            toast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(mimaEditText.getText().toString().trim())) {
            toast("请输入账号密码");
            return false;
        }
        if (TextUtils.isEmpty(mimaEditText1.getText().toString().trim())) {
            toast("请确认账号密码");
            return false;
        }
        if (!mimaEditText.getText().toString().equals(mimaEditText1.getText().toString())) {
            toast("两次密码不一致");
            return false;
        }

        if (TextUtils.isEmpty(duanxinEditText.getText().toString().trim())) {
            toast("请输入短信验证码");
            return false;
        }
        return true;
    }



    /**
     * Names the file by the current time in milliseconds plus ".jpg" and creates the
     * FileUtils.SDPATH directory if it is missing. Because the path is plain concatenation, SDPATH
     * must end with a separator.
     */
    private Uri getSomeUri() {
        String imgName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        String fileName = FileUtils.SDPATH + imgName;
        String PATH = FileUtils.SDPATH;
        File file = new File(PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return UriUtil.getFileUri(this, new File(fileName));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and removes any pending name check, so neither touches views after
        // the activity is gone.
        mCountDownTimer.cancel();
        alldata = null;
        handler.removeCallbacks(delayRun);
    }

}
