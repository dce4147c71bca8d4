/*
 * Asks the server whether a newer build exists and offers it in an UpdatingDialog. It downloads
 * the package on a background thread and installs it only if its package name and signatures match
 * the running app. checkVer stores the reply in alldata; upload later reads it, and the static
 * DownLoadFileTask.candown flag carries cancellation to the download loop. The runnable reports
 * back through a Handler, which moves the progress bar or, on failure, opens the download address
 * and calls onFinish. When no update goes ahead, the listener hears onCancel.
 */
package com.ixvoro.weiyang.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.ui.bean.VersionBean;
import com.ixvoro.weiyang.ui.dialog.UpdatingDialog;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.utils.NetUtils;
import com.ixvoro.weiyang.utils.NetWorkUtils;
import com.pelbelia.common.dialog.MyAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class AppVerUtil {
    private Context mContext;
    private UpdatingDialog updatingDialog;
    private VerCheckListener listener;
    /**
     * Holds the latest server reply, so upload() can read the download address and the cancel
     * branch can check the status field.
     */
    private VersionBean alldata;
    public AppVerUtil(Context mContext) {
        this.mContext = mContext;
    }

    public interface VerCheckListener {
        void onFinish();
        void onCancel();
    }

    /**
     * Reports onCancel without contacting the server when there is no network. The request sends
     * the installed versionName with version_type "0". A reply whose change field is "0" ends in
     * onCancel; any other value shows the dialog.
     */
    public void checkVer(VerCheckListener listener) {
        this.listener = listener;
        if (!NetUtils.isNetworkConnected(mContext)) {
            if (listener != null) {
                listener.onCancel();
            }
            return;
        }

        ArrayMap<String,String> map  = new ArrayMap<>();
        PackageInfo packageInfo = getPackageInfo();
        String versionName = packageInfo.versionName;
        map.put("version_number", versionName);
        map.put("version_type", "0");
        ApiDataRepository.getInstance().getVersion(map, new ApiNetResponse<VersionBean>(null) {
            @Override
            public void onSuccess(VersionBean bean) {

                // A null reply is handled like "no update", so the caller can continue.
                if (bean == null) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    return;
                }

                alldata = bean;
                if ("0".equals(bean.getChange())) {
                    //不需要更新
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else {
                    //需要更新
                    updatingDialog = new UpdatingDialog(mContext, bean);
                    updatingDialog.show();
                    updatingDialog.setChangeStateListener(new UpdatingDialog.changestateListener() {
                        @Override
                        public void change(int value) {
                            if (value  == 0) {
                                //立即更新

                                //判断是不是wifi情况下，是直接下载，不是直接提示
                                NetWorkUtils netUtils = new NetWorkUtils();
                                // Any network other than Wi-Fi first asks for confirmation through
                                // showNetAlert. On Yes, that alert starts the same download and
                                // setUI(0).
                                if (netUtils.getNetType() != NetWorkUtils.NET_WORK_STATE_WIFI) {
                                    showNetAlert();
                                } else {
                                    upload();
                                    updatingDialog.setUI(0);
                                }

                            } else if (value == 1) {
                                //暂不更新
                                if (listener != null) {
                                    listener.onCancel();
                                }

                            } else {
                                //取消下载
                                DownLoadFileTask.candown = false;
                                // With status "1" the dialog stays open in state 1 and the
                                // listener is not told, so the user cannot leave the update. Any
                                // other status closes the dialog and reports onCancel.
                                if ("1".equals(alldata.getStatus())) {
                                    //是强制
                                    updatingDialog.setUI(1);

                                } else {
                                    updatingDialog.dismiss();
                                    if (listener != null) {
                                        listener.onCancel();
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Choosing No only closes this alert; the update dialog stays open and the listener hears
     * nothing.
     */
    private void showNetAlert() {
        final MyAlertDialog dialog = new MyAlertDialog(mContext, "您在目前的网络环境下继续下载将可能会消耗手机流量，请确认是否继续下载？");
        dialog.setonclick(new MyAlertDialog.Onclick() {
            @Override
            public void Yes() {
                upload();
                updatingDialog.setUI(0);
                dialog.dismiss();
            }

            @Override
            public void No() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private  Thread download;
    private void upload() {
        String url = alldata.getVersion_detail();
        String str = GlideUtil.getHttpUrl(url);

        PackageInfo packageInfo = getPackageInfo();
        // Each download goes to the same name in external storage, app_<packageName>.apk,
        // replacing any earlier file.
        String appname = "app_" + packageInfo.packageName + ".apk";
        String strapp = Environment.getExternalStorageDirectory() + "/" + appname;
        File files = new File(strapp);
        DownLoadFileThreadTask task = new DownLoadFileThreadTask(str, files);
        // Reset before the thread starts, so an earlier cancel does not stop this download at
        // once.
        DownLoadFileTask.candown = true;
        download = new Thread(task);
        download.start();
    }


    /**
     * Runs on the background thread. Its Handler is built in a field initializer, which runs in
     * the constructor on the thread that calls upload(), so handleMessage runs on that thread.
     */
    public class DownLoadFileThreadTask implements Runnable {
        private String path;
        private File files;
        public DownLoadFileThreadTask(String path, File files) {
            this.path = path;
            this.files = files;
        }
        @Override
        public void run() {
            try {
                DownLoadFileTask mDownLoadFileTask = new DownLoadFileTask(handler);
                File fil = mDownLoadFileTask.getFile(path, files);
                // Null means either the loop was cancelled or the server gave a non-200 code; the
                // latter has already been reported as message 2.
                if (fil == null) {
                    Log.i("zmh666", "++");
                } else {
                    Log.i("zmh666", path + "--");
                    // A file whose package name or signatures differ from the installed app is
                    // deleted and reported as failure 102 instead of being installed.
                    if (isSignedAsInstalledApp(files)) {
                        install(files);        //下载好了以后执行安装操作
                    } else {
                        files.delete();
                        handler.obtainMessage(102).sendToTarget();
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a connect timeout or a write error, is reported as
                // failure 102.
                Log.i("zmh666", "11111--");
                handler.obtainMessage(102).sendToTarget();
                e.printStackTrace();
            }
        }

        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 0 carries the percentage under the "progress" key. Messages 2 and 102
                // open the download address with ACTION_VIEW and then call onFinish, but only when
                // a listener is set.
                switch (msg.what) {
                    case 0:
                        Bundle bundle = msg.getData();
                        int size = bundle.getInt("progress");
                        if (updatingDialog != null) {                  //改变进度条的状态
                            updatingDialog.setProgress(size);
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW, Uri.parse(path));
                            mContext.startActivity(intent);
                            listener.onFinish();
                        }
                        break;
                    case 102:
                        Log.i("zmh666", "123");
                        if (listener != null) {
                            Log.i("zmh666", "22223" + path);
                            Intent errorIntent = new Intent(
                                    Intent.ACTION_VIEW, Uri.parse(path));
                            mContext.startActivity(errorIntent);
                            listener.onFinish();
                        }
                        break;
                }
            }
        };

    }
    //校验下载的apk与当前应用包名及签名一致
    private boolean isSignedAsInstalledApp(File file) {
        // Reads the archive's signatures without installing it. A file that cannot be parsed, has
        // no signatures, or names another package fails at once.
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Signatures are compared as sets, so order does not matter, but both sides must hold
            // exactly the same signers.
            return installed.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //把下载的apk安装一下
    private void install(File file) {
        // 开启安装界面并执行安装操作
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkuri = FileProvider.getUriForFile(mContext, "com.ixvoro.weiyang.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkuri,"application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }



    /**
     * 获取apk程序信息[版本名，版本号...]
     */
    private PackageInfo getPackageInfo(){
        // Stays null if the lookup throws NameNotFoundException.
        PackageInfo info = null;
        // 获取packagemanager的实例
        PackageManager packageManager = mContext.getPackageManager();
        try {
             info = packageManager.getPackageInfo(mContext.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }
}
