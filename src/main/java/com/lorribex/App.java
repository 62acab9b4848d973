/*
 * Builds shared networking objects on first use: one OkHttp client with 60-second connect, write
 * and read timeouts and a cookie jar over a persistent cookie store, plus three Retrofit services
 * made from the same NetService interface. The Gson and update services parse JSON bodies and
 * support RxJava return types, while the scalars service converts plain string and primitive
 * bodies. All three use the one client, so their cookies land in the same store and go out on
 * later calls. onCreate must set the cookie handler before the client is first built.
 */
package com.lorribex;

import android.app.Application;

import com.lorribex.interfaces.NetService;
import com.lorribex.util.PersistentCookieStore;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class App extends Application {
    private static OkHttpClient mOkHttpClient;
    private static final int TIME_OUT = 60;

    private static CookieHandler mCookieHandler;

    private static NetService mGsonNetService;
    private static NetService mScalarsNetService;
    private static NetService mUpdateNetService;

    @Override
    public void onCreate() {
        super.onCreate();

        // ACCEPT_ALL stores cookies from any host, and the store is given the Application itself
        // as its context.
        mCookieHandler = new CookieManager(new PersistentCookieStore(this),
                CookiePolicy.ACCEPT_ALL);

    }

    /**
     * The base URL comes from the system property lorribex.api.url, with a built-in default when
     * that property is unset. The service is cached after the first call.
     */
    public static NetService getGsonNetService() {
        if (mGsonNetService != null) {
            return mGsonNetService;
        } else {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("lorribex.api.url", "https://app.course-api.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(App.getOkHttpClient())
                    .build();

            mGsonNetService = retrofit.create(NetService.class);

            return mGsonNetService;
        }
    }

    /**
     * Uses the same base URL as the Gson service but has no RxJava adapter, so its methods can use
     * only Retrofit's plain Call return types.
     */
    public static NetService getScalarsNetService() {
        if (mScalarsNetService != null) {
            return mScalarsNetService;

        } else {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("lorribex.api.url", "https://app.course-api.example"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(App.getOkHttpClient())
                    .build();

            mScalarsNetService = retrofit.create(NetService.class);

            return mScalarsNetService;
        }
    }

    /**
     * Reads its base URL from lorribex.update.url, so it can point at a different host from the
     * other two services.
     */
    public static NetService getUpdateService() {
        if (mUpdateNetService != null) {
            return mUpdateNetService;
        } else {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("lorribex.update.url", "http://www.update-host.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(App.getOkHttpClient())
                    .build();

            mUpdateNetService = retrofit.create(NetService.class);

            return mUpdateNetService;
        }
    }

    /**
     * The jar wraps whatever mCookieHandler holds when the client is first built. If this runs
     * before onCreate, the cached client keeps a jar built over a null handler.
     */
    public static OkHttpClient getOkHttpClient() {

        if (mOkHttpClient != null) {
            return mOkHttpClient;
        } else {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            mOkHttpClient = builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS).writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS).cookieJar(new JavaNetCookieJar(mCookieHandler)).build();

            return mOkHttpClient;

        }
    }

}
