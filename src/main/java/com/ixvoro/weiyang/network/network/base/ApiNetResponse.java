/*
 * Receives the ResultData emitted by a Retrofit RxJava call and splits it in two. onNext passes
 * the data of a status-1 reply to onSuccess and turns any other status into an ApiException for
 * onError, which is also where RxJava delivers transport failures. onError logs the request
 * address if setRequestInfo was called beforehand, then shows a toast with either the backend
 * message or a fixed network-failure text.
 */
package com.ixvoro.weiyang.network.network.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixvoro.weiyang.network.bean.ResultData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口回调: 成功的答复交给 onSuccess, 失败的答复 (status 不是成功) 和网络错误交给 onError。
 * 给了 Context 时, onError 把后台的 message (或网络错误) 提示给用户; 传 null 则不提示。
 */
public abstract class ApiNetResponse<T> implements Observer<ResultData<T>> {

    private static final String TAG = "ApiNetResponse";

    private final Context mContext;
    private HttpMethods.Request mRequest;

    public ApiNetResponse(Context context) {
        mContext = context;
    }

    public abstract void onSuccess(T data);

    public void onError(Throwable e) {
        // mRequest stays null unless setRequestInfo ran first, and the log line then starts with
        // an empty address.
        Log.e(TAG, (mRequest == null ? "" : mRequest.api) + " " + e);
        if (mContext != null) {
            // Only an ApiException carries a backend message to show, and any other Throwable,
            // such as a timeout, gets the generic text. An empty backend message shows no toast at
            // all.
            String msg = e instanceof ApiException ? e.getMessage() : "网络连接失败，请稍后重试";
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setRequestInfo(HttpMethods.Request request) {
        mRequest = request;
    }

    public void onDispose() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResultData<T> resultData) {
        if (resultData.isSuccess()) {
            onSuccess(resultData.getData());
        } else {
            // A failed status never reaches onSuccess, so a subclass that overrides onError sees
            // backend failures and network errors in one place.
            onError(new ApiException(resultData.getStatus(), resultData.getMessage()));
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * 后台答复的失败: status 和 message
     */
    public static class ApiException extends Exception {
        public final int status;

        public ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
