/*
 * Sends API requests through the shared HttpMethods clients, turns each JSON reply into a
 * ResultData, and delivers it to an ApiNetResponse callback on the Android main thread. Form
 * requests go through getAndSetRequest, which builds the parameter map and records the full URL on
 * the callback, then through executePost. getObservable reads the reply's status, message and
 * data, and uses Gson to convert data to the type that getTypeToken reads from the callback's
 * generic superclass. toSubscribe runs the work on the io scheduler and subscribes the callback.
 * Downloads and uploads use the second Retrofit instance, and running downloads are tracked by id
 * in a map so they can be cancelled.
 */
package com.ixvoro.weiyang.network.network.base;

import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.weiyang.network.bean.ResultData;
import com.ixvoro.weiyang.network.network.api.ApiService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

@SuppressWarnings("unchecked")
public class HttpDataRepositoryBase {
    /**
     * Maps a download id to its in-flight Call. An id is stored only once the server has answered
     * successfully, and it is removed on finish, on failure or on cancel.
     */
    private Map<String, Call> mDownloadManagers = new HashMap<>();

    protected Retrofit mRetrofit;
    protected Retrofit mDownUpRetrofit;
    protected OkHttpClient okHttpClient;
    protected ApiService mApiService;
    protected HttpMethods mHttpMethods;
    protected Gson mGson;
    private final String KEY_STATUS = "status";
    private final String KEY_INFO = "message";
    private final String KEY_DATA = "data";
    private static final String TAG = "zmh";

    /**
     * Takes every collaborator from the HttpMethods singleton. mApiService is built on mRetrofit,
     * so the form methods use that base URL, while download and upload build their own ApiService
     * on mDownUpRetrofit.
     */
    public HttpDataRepositoryBase() {
        mHttpMethods = HttpMethods.getInstance();
        mGson = HttpMethods.getInstance().getGson();
        mRetrofit = mHttpMethods.getRetrofit();
        mDownUpRetrofit = mHttpMethods.getDownUpRetrofit();
        okHttpClient = mHttpMethods.getOkHttpClient();
        mApiService = mRetrofit.create(ApiService.class);
    }

    /**
     * Parameters are given as parallel arrays, and HttpMethods.getRequest turns them into the
     * posted map.
     */
    protected <T> void toRequestApi(String url, String[] keys, String[] values
            , ApiNetResponse<T> callBack) {
        HttpMethods.Request request = getAndSetRequest(url, keys, values, mRetrofit, callBack);
        Observable<JsonObject> observable = mApiService.executePost(url, request.map);
        toDoRequestApi(observable, callBack);
    }

    protected <T> void toRequestApi(String url, Map keyValues
            , ApiNetResponse<T> callBack) {
        HttpMethods.Request request = getAndSetRequest(url, keyValues, mRetrofit, callBack);
        Observable<JsonObject> observable = mApiService.executePost(url, request.map);
        toDoRequestApi(observable, callBack);
    }

    /**
     * Same as the Map overload except that the map comes from HttpMethods.getRequestNo instead of
     * getRequest.
     */
    protected <T> void toRequestApiNo(String url, Map keyValues
            , ApiNetResponse<T> callBack) {
        HttpMethods.Request request = getAndSetRequestNo(url, keyValues, mRetrofit, callBack);
        Observable<JsonObject> observable = mApiService.executePost(url, request.map);
        toDoRequestApi(observable, callBack);
    }

    /**
     * For an observable that already yields ResultData: it skips JSON parsing and only applies the
     * threading and subscription.
     */
    protected <T> void toRequestApi(Observable<ResultData<T>> observable
            ,  ApiNetResponse<T> callBack) {
        toSubscribe(observable, callBack);
    }

    /**
     * Returns the parsed stream without subscribing and without setting schedulers, so nothing is
     * sent until the caller subscribes. The callback is still needed, both to find the data type
     * and to receive the request info.
     */
    protected <T> Observable<ResultData<T>> getApiObservable(String url, Map keyValues
            , ApiNetResponse<T> callBack) {
        HttpMethods.Request request = getAndSetRequest(url, keyValues, mRetrofit, callBack);
        Observable<JsonObject> observable = mApiService.executePost(url, request.map);
        return getObservable(observable, getTypeToken(callBack));
    }


    private HttpMethods.Request
    getAndSetRequest(String url, Map keyValues, Retrofit retrofit, ApiNetResponse apiNetCallBack) {
        HttpMethods.Request request = mHttpMethods.getRequest(keyValues);
        // The base URL and the relative url are joined with no separator, so the slash must sit in
        // exactly one of them. The result is only recorded on the callback; the real request URL
        // is resolved by Retrofit.
        request.api = retrofit.baseUrl().toString() + url;
        if (apiNetCallBack != null) {
            apiNetCallBack.setRequestInfo(request);
        }
        return request;
    }

    private HttpMethods.Request
    getAndSetRequestNo(String url, Map keyValues, Retrofit retrofit, ApiNetResponse apiNetCallBack) {
        HttpMethods.Request request = mHttpMethods.getRequestNo(keyValues);
        request.api = retrofit.baseUrl().toString() + url;
        if (apiNetCallBack != null) {
            apiNetCallBack.setRequestInfo(request);
        }
        return request;
    }

    private HttpMethods.Request
    getAndSetRequest(String url, String[] keys, String[] values, Retrofit retrofit
            , ApiNetResponse apiNetCallBack) {
        HttpMethods.Request request = mHttpMethods.getRequest(keys, values);
        request.api = retrofit.baseUrl().toString() + url;
        if (apiNetCallBack != null) {
            apiNetCallBack.setRequestInfo(request);
        }
        return request;
    }

    /**
     * Parses the JSON reply into the callback's data type and subscribes the callback right away,
     * so the request starts here.
     */
    private <T> Observable<ResultData<T>> toDoRequestApi(Observable<JsonObject> observable
            ,  ApiNetResponse<T> callBack) {
        TypeToken<T> typeToken = getTypeToken(callBack);
        Observable<ResultData<T>> resultObservable = getObservable(observable, typeToken);
        return toSubscribe(resultObservable, callBack);
    }

    // Resolves the data type from the generic argument of the callback's superclass
    private <T> TypeToken<T> getTypeToken(ApiNetResponse<T> callBack) {
        // This finds the real type only when the callback is a direct subclass that names the
        // argument, for example new ApiNetResponse<User>() {}. In any other case it falls back to
        // Object, and Gson then yields generic maps or lists. callBack must not be null, because
        // getClass is called on it.
        Type type = callBack.getClass().getGenericSuperclass();
        Type typeArgument = null;
        if (type != null && type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            if (parameterizedType.getActualTypeArguments() != null
                    && parameterizedType.getActualTypeArguments().length > 0) {
                typeArgument = parameterizedType.getActualTypeArguments()[0];
            }
        }
        TypeToken<T> typeToken = null;
        if (typeArgument == null) {
            typeToken = (TypeToken<T>) new TypeToken<Object>() {};
        } else {
            typeToken = (TypeToken<T>) TypeToken.get(typeArgument);
        }
        return typeToken;
    }

    private <T> Observable<ResultData<T>> getObservable(Observable<JsonObject> observable
            , final TypeToken<T> typeToken) {
        return observable.flatMap(new Function<JsonObject, ObservableSource<ResultData<T>>>() {
            @Override
            public ObservableSource<ResultData<T>> apply(JsonObject jsonObject) throws Exception {
                ResultData<T> resultData = new ResultData<>();
                if (jsonObject == null) {
                    return Observable.error(new Exception("http data is null"));
                }
                // Missing fields fall back to status 0, an empty message and null data. A field
                // with the wrong JSON kind makes getAsInt or getAsString throw, and that ends the
                // stream with onError.
                int status = jsonObject.has(KEY_STATUS) ? jsonObject.get(KEY_STATUS).getAsInt() : 0;
                String info = jsonObject.has(KEY_INFO) ? jsonObject.get(KEY_INFO).getAsString() : "";
                JsonElement data = jsonObject.has(KEY_DATA) ? jsonObject.get(KEY_DATA) : null;
                T t = null;
                if (data != null && typeToken != null) {
                    try {
                        // A reply whose data does not match the expected type becomes an error
                        // instead of a ResultData with partial data.
                        t = mGson.fromJson(data, typeToken.getType());
                    } catch (JsonSyntaxException e) {
                        return Observable.error(e);
                    }
                }
                resultData.setStatus(status);
                resultData.setMessage(info);
                resultData.setData(t);
                return Observable.just(resultData);
            }
        });
    }

    private <T> Observable<ResultData<T>> toSubscribe(Observable<ResultData<T>> observable
            ,  final ApiNetResponse<T> callBack) {
        // The network work runs on io and results arrive on the main thread. The callback itself
        // is the Observer, so it gets onNext, onError and onComplete, and also onDispose when the
        // subscription is disposed.
        observable = observable.subscribeOn(Schedulers.io()).doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                Log.d(TAG, "onDispose()");
                if (callBack != null) {
                    callBack.onDispose();
                }
            }
        }).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(callBack);
        // The returned observable is already subscribed. Subscribing to it again runs the upstream
        // again, which means another request or download.
        return observable;
    }

    public void cancelAllDownloads() {
        for (HashMap.Entry<String, Call> entry : mDownloadManagers.entrySet()) {
            entry.getValue().cancel();
        }
        mDownloadManagers.clear();
    }

    /**
     * A null or empty id is ignored, as is an id that is not registered. Such an id has already
     * finished or failed, or has not yet received a successful server response.
     */
    public void cancelDownload(String downloadId) {
        if (TextUtils.isEmpty(downloadId)) {
            return;
        }

        if (mDownloadManagers.containsKey(downloadId)) {
            mDownloadManagers.get(downloadId).cancel();
            mDownloadManagers.remove(downloadId);
        }
    }

    // Emits status 2 with progress, 1 when finished, 0 on failure
    public void downloadFile(final String downlodId, final String url, final String savePath,
                             final ApiNetResponse<String> callBack) {
        // The Call runs synchronously inside subscribe. This runs on an io thread because
        // toSubscribe adds subscribeOn(Schedulers.io()).
        Observable<JsonObject> observable = Observable.create(new ObservableOnSubscribe<JsonObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JsonObject> sub) throws Exception {
                final JsonObject result = new JsonObject();
                ApiService apiService = mDownUpRetrofit.create(ApiService.class);
                final Call<ResponseBody> call = apiService.downloadFile(url);
                Response<ResponseBody> response = null;
                try {
                    response = call.execute();
                } catch (IOException e) {
                    // A failed call is reported as a normal item with status 0 and the exception
                    // text, not as onError, so the callback sees it in onNext.
                    result.addProperty(KEY_STATUS, 0);
                    result.addProperty(KEY_INFO, e.toString());
                    sub.onNext(result);
                    sub.onComplete();
                    return;
                }

                if (response == null || !response.isSuccessful()) {
                    result.addProperty(KEY_STATUS, 0);
                    result.addProperty(KEY_INFO, "server contact failed");
                    sub.onNext(result);
                    sub.onComplete();
                } else {
                    if (!TextUtils.isEmpty(downlodId)) {
                        // The call is registered only after a successful response, so
                        // cancelDownload can stop the body transfer but not the wait for the first
                        // response.
                        mDownloadManagers.put(downlodId, call);
                    }
                    ResponseBody body = response.body();
                    try {
                        // The same JsonObject is changed and emitted again for each progress step.
                        // addProperty replaces the earlier status and data values, so each
                        // emission shows the latest state.
                        downloadFile(body, savePath, new DownloadProcessCallBack() {
                            @Override
                            public void onProgress(int process, boolean done) {
                                if (!done) {
                                    result.addProperty(KEY_STATUS, 2);
                                    // data holds the percent as a string, for example "42",
                                    // because getObservable below parses data with a String
                                    // TypeToken.
                                    result.addProperty(KEY_DATA, String.valueOf(process).trim());
                                    sub.onNext(result);
                                } else {
                                    if (!TextUtils.isEmpty(downlodId) && mDownloadManagers.containsKey(downlodId)) {
                                        mDownloadManagers.remove(downlodId);
                                    }
                                    result.addProperty(KEY_STATUS, 1);
                                    result.addProperty(KEY_DATA, String.valueOf(process).trim());
                                    sub.onNext(result);
                                    sub.onComplete();
                                }
                            }
                        });
                    } catch (IOException e) {
                        // A read or write error while saving the body becomes status 0 with the
                        // exception message, and the id is removed so a later cancel does not find
                        // a dead entry.
                        result.addProperty(KEY_STATUS, 0);
                        result.addProperty(KEY_INFO, e.getMessage());
                        sub.onNext(result);
                        sub.onComplete();
                        if (!TextUtils.isEmpty(downlodId) && mDownloadManagers.containsKey(downlodId)) {
                            mDownloadManagers.remove(downlodId);
                        }
                    }
                }
            }
        });
        HttpMethods.Request request = new HttpMethods.Request();
        // Unlike the form requests, the recorded api is the download url exactly as given, with no
        // base URL added.
        request.api = url;
        if (callBack != null) {
            callBack.setRequestInfo(request);
        }
        Observable<ResultData<String>> toObservable = getObservable(observable, new TypeToken<String>() {});
        toSubscribe(toObservable, callBack);
    }


    // Writes the body to filePath, reporting progress about once per second
    private void downloadFile(ResponseBody body, String filePath, DownloadProcessCallBack processCallBack) throws IOException {
        int count;
        byte[] data = new byte[1024 * 4];
        // process is the percent done, from bytes read against the Content-Length. For example,
        // 50000 of 200000 bytes gives 50000*100/200000 = 25.
        int process = 0;
        // percent counts seconds, not percent. A report goes out when the time since the start
        // passes 1000*percent ms, so the first report is after more than 1 s, the next after more
        // than 2 s, and so on. The check runs only when a chunk arrives.
        int percent = 1;
        long fileSize = body.contentLength();
        InputStream inputStream = new BufferedInputStream(body.byteStream(), 1024 * 8);
        File file = new File(filePath);
        OutputStream ouputStream = new FileOutputStream(file);
        long total = 0;
        long timeStart = System.currentTimeMillis();
        while ((count = inputStream.read(data)) != -1) {
            total += count;
            process = (int) ((total * 100) / fileSize);
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1000 * percent) {
                if (processCallBack != null) {
                    processCallBack.onProgress(process, false);
                }
                percent++;
            }
            ouputStream.write(data, 0, count);
        }
        if (processCallBack != null) {
            // Completion is always reported as 100, whatever the last computed process was.
            processCallBack.onProgress(100, true);
        }
        ouputStream.flush();
        ouputStream.close();
        inputStream.close();
    }

    /**
     * process is the percent from 0 to 100. done is true once, at the end, with 100; all earlier
     * calls have done false.
     */
    interface DownloadProcessCallBack {
        void onProgress(int process, boolean done);
    }

    public void uploadFile(String filePath, final ApiNetResponse<List<String>> callBack) {
        String[] keys = {"image_name"};
        String[] values = {"file"};
        // The extra form fields come from the same builder as the form requests, so any parameters
        // that getRequest adds are sent as well. Each one becomes a text/plain part.
        HttpMethods.Request request = mHttpMethods.getRequest(keys, values);
        File file = new File(filePath);
        // The file is always labelled image/png, whatever its real content, and is sent as the
        // part named file.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        final Map partMap = new HashMap();
        for (Map.Entry entry : request.map.entrySet()) {
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), entry.getValue().toString());
            partMap.put(entry.getKey(), body);
        }
        Retrofit retrofit = mDownUpRetrofit;
        ApiService apiService = retrofit.create(ApiService.class);
        Observable<JsonObject> observable = apiService.uploadFile("?g=Wyapi&c=File&a=uploadImg", partMap, part);
        // The recorded api uses mRetrofit's base URL, though the call goes through
        // mDownUpRetrofit.
        request.api = mRetrofit.baseUrl().toString() +  "?g=Wyapi&c=File&a=uploadImg";
        // The reply's data is expected to be a JSON array of strings.
        TypeToken<List <String>> typeToken = new TypeToken<List<String> >() {};
        if (callBack != null) {
            callBack.setRequestInfo(request);
        }
        toSubscribe(getObservable(observable, typeToken), callBack);
    }

    public void uploadFiles(List<String> filePaths, final ApiNetResponse<List<String>> callBack) {
        String[] keys = {"image_name"};
        String[] values = {"file"};
        HttpMethods.Request request = mHttpMethods.getRequest(keys, values);
        final Map partMap = new HashMap();
        for (Map.Entry entry : request.map.entrySet()) {
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), entry.getValue().toString());
            partMap.put(entry.getKey(), body);
        }
        List<MultipartBody.Part> partsList = new ArrayList<>();
        for (String filePath : filePaths) {
            File file = new File(filePath);
            // Paths that do not exist are skipped without error. If none exist, the request is
            // still sent with only the form fields.
            if (file.exists()) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                // Every file uses the repeated part name file[], unlike the single part name file
                // in uploadFile.
                partsList.add(MultipartBody.Part.createFormData("file[]", file.getName(), fileBody));
            }
        }
        Retrofit retrofit = mDownUpRetrofit;
        ApiService apiService = retrofit.create(ApiService.class);
        Observable<JsonObject> observable = apiService.uploadFiles("?g=Wyapi&c=File&a=uploadImg", partMap, partsList);
        request.api = mRetrofit.baseUrl().toString() +  "?g=Wyapi&c=File&a=uploadImg";
        TypeToken<List<String> > typeToken = new TypeToken<List<String> >() {};
        if (callBack != null) {
            callBack.setRequestInfo(request);
        }
        toSubscribe(getObservable(observable, typeToken), callBack);
    }
}
