/*
 * Abstract base for the app's fragments. onCreateView returns the view built by the subclass's
 * initView. onActivityCreated then subscribes to the RxBus observable, routing items to succeed
 * and errors to failure, before calling initData. The subscription is cleared in onDestroyView, so
 * it lasts as long as the view. Permission, login and toast helpers follow BaseActivity, and
 * permission requests that need a dialog are handed to the host activity.
 */
package com.ixvoro.weiyang.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.greendao.bean.UserBean;
import com.ixvoro.weiyang.interfaces.PermissionListener;
import com.ixvoro.weiyang.ui.Logo;
import com.ixvoro.weiyang.utils.RxBus;
import com.ixvoro.weiyang.utils.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * @description Fragent的基类混合式逻辑
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Created lazily by addSubscription and reused across view recreations.
     */
    private CompositeDisposable mDisposable;
    /**
     * Set by requestRuntimePermisssions; results are not delivered here but to the host activity.
     */
    private PermissionListener mListener;
    protected View mContentView;
    /**
     * Set once in onCreate from getActivity().
     */
    public Activity mActivity;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must return the fragment's root; it is also stored for getmContentView.
        mContentView = initView();
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on each view creation, so a recreated view subscribes again after onDestroyView
        // cleared the old subscription.
        addSubscription(subscribeEvents());
        initData();
    }

    @Override
    public void onDestroyView() {
        // clear() rather than dispose() keeps the composite usable for the next subscription added
        // after the view is rebuilt.
        if (mDisposable != null) {
            mDisposable.clear();
        }
        super.onDestroyView();
    }
    /**
     * 订阅bus事件
     *
     * @param d
     */
    protected final void addSubscription(Disposable d) {
        // A null disposable is ignored instead of being added.
        if (d == null) {
            return;
        }
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(d);
    }

    protected final Disposable subscribeEvents() {
        return RxBus.getInstance().toObservable()
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(this::succeed, this::failure);
    }
    public View getmContentView() {
        return mContentView;
    }

    public abstract View initView();
    public void initData() {
    }
    public void succeed(Object o) {
    }
    public void failure(Throwable e) {
    }
    /**
     * 参数里有前缀Manifest.permission
     * 动态权限申请
     *
     * @param permissions 权限数组
     * @param mListener   监听接口
     */
    public void requestRuntimePermisssions(String[] permissions, PermissionListener mListener) {
        // Below Marshmallow, the listener is told of success at once.
        this.mListener = mListener;
        // Marshmallow 以下直接返回授权成功
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.mListener.onGranted();
            return;
        }
        List<String> permissionList = new ArrayList<>();
        // Checks each permission against the host activity; getActivity() must be non-null here.
        for (String s : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), s) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(s);
            }
        }
        // The cast requires the host to extend BaseActivity, or a ClassCastException results. The
        // full array is passed on, and the host filters out the granted ones again.
        if (!permissionList.isEmpty()) {
            // The result reaches the host activity's onRequestPermissionsResult, so the host
            // asks and keeps the listener.
            ((BaseActivity) getActivity()).requestRuntimePermisssions(permissions, mListener);
        } else {
            // All permissions already held: onGranted runs synchronously with no dialog.
            this.mListener.onGranted();
        }
    }

    /**
     * 返回用户是否登陆
     * @return
     */
    protected boolean isLogined(){
        // Same rule as BaseActivity: an account with a non-empty uid.
        UserBean account = AppContext.getInstance().getAccount();
        if(account != null && !TextUtils.isEmpty(account.getUid()))
            return  true;
        return false;
    }

    /**
     * 没登录就进行跳转到登陆界面
     */
    public void isNeedLogin() {
        if (!isLogined()) {
            goLogin();
        }
    }

    /**
     * 前往登录界面
     */
    protected void goLogin() {
        // Finishes the host activity, not only this fragment, after starting Logo.
        startActivity(new Intent(getActivity(), Logo.class));
        getActivity().finish();
    }

    @SuppressLint("ShowToast")
    public void toast(String msg) {
        // Skips the toast when the fragment is not attached to an activity.
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
