/*
 * Builds, once per process, the shared Gson, the OkHttpClient and two Retrofit instances that API
 * calls go through, and turns parameter maps into Request objects. The constructor reads
 * getBaseUrl, so the weiyang.api.url property must be set before the first getInstance call to
 * take effect. The two Retrofits differ only in read timeout. getRequest drops entries whose key
 * or value is null, while getRequestNo keeps every entry and sends null values as empty strings.
 */
package com.ixvoro.weiyang.network.network.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求的公共部分: Gson, OkHttp 和两个 Retrofit (接口请求, 上传下载)。
 * The API address is one setting: the system property {@code weiyang.api.url} (tests and the
 * start point it at the stand-in backend), else {@link #BASE_URL}.
 */
public class HttpMethods {

    public static final String BASE_URL = "https://api.example/wyapi.php/";

    /**
     * Created lazily by getInstance; the second null check inside the lock keeps two threads that
     * both saw null from each building an instance.
     */
    private static HttpMethods mInstance;

    private final Gson mGson;
    private final OkHttpClient mOkHttpClient;
    private final Retrofit mRetrofit;
    private final Retrofit mDownUpRetrofit;

    public static HttpMethods getInstance() {
        if (mInstance == null) {
            synchronized (HttpMethods.class) {
                if (mInstance == null) {
                    mInstance = new HttpMethods();
                }
            }
        }
        return mInstance;
    }

    private HttpMethods() {
        // serializeNulls makes Gson write null fields as JSON null instead of leaving them out.
        mGson = new GsonBuilder().serializeNulls().create();
        // Allows 15 s to connect and 30 s to read; the upload/download client below copies this
        // builder and so keeps the connect timeout.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        mRetrofit = build(mOkHttpClient);
        // 上传下载: 不限读取时间
        mDownUpRetrofit = build(mOkHttpClient.newBuilder().readTimeout(0, TimeUnit.SECONDS).build());
    }

    /**
     * Both Retrofits share the same Gson converter and RxJava2 call adapter, so service methods
     * can return Observables of ResultData; only the client passed in differs.
     */
    private Retrofit build(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static String getBaseUrl() {
        // This is read only while the Retrofits are built, and they keep the URL they were given,
        // so changing the property afterwards does not affect them.
        return System.getProperty("weiyang.api.url", BASE_URL);
    }

    public Gson getGson() {
        return mGson;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public Retrofit getDownUpRetrofit() {
        return mDownUpRetrofit;
    }

    /**
     * 请求参数: 空值不能放进表单, 去掉
     */
    public Request getRequest(Map keyValues) {
        Request request = new Request();
        if (keyValues != null) {
            for (Object o : keyValues.entrySet()) {
                // The raw Map's keys are turned into strings with toString; for example, {"page":
                // 1, "kw": null} gives a request that holds only page=1.
                Map.Entry entry = (Map.Entry) o;
                if (entry.getKey() != null && entry.getValue() != null) {
                    request.map.put(entry.getKey().toString(), entry.getValue());
                }
            }
        }
        return request;
    }

    /**
     * 请求参数原样发送 (空值发空串)
     */
    public Request getRequestNo(Map keyValues) {
        Request request = new Request();
        if (keyValues != null) {
            for (Object o : keyValues.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                // Unlike getRequest, a null value becomes "", so {"kw": null} is sent as kw with
                // an empty value.
                request.map.put(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return request;
    }

    public Request getRequest(String[] keys, String[] values) {
        Map<String, Object> map = new HashMap<>();
        // Pairing stops at the shorter array: keys {a, b, c} with values {1, 2} give a=1 and b=2.
        // A repeated key keeps its last value, and null values are then dropped by
        // getRequest(Map).
        for (int i = 0; i < keys.length && i < values.length; i++) {
            map.put(keys[i], values[i]);
        }
        return getRequest(map);
    }

    /**
     * 一次请求: 参数和完整地址
     */
    public static class Request {
        /**
         * Parameters sit in a HashMap, so their order is not kept; api is not set here, and
         * ApiNetResponse uses it only in its error log.
         */
        public Map<String, Object> map = new HashMap<>();
        public String api;
    }
}
