/*
 * Abstract settings for one OkHttp client: subclasses give a cache key and a base URL and may add
 * interceptors in customize. configure sets a 10-second connect timeout, runs customize, then adds
 * every interceptor collected so far, so interceptors added in customize are included.
 */
package wind.thousand.com.common.network;

import android.os.Build;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * @Function: HttpConfig
 * @Description: 网络请求的配置
 */

public abstract class HttpConfig {

    public ArrayList<Interceptor> interceptors = new ArrayList<Interceptor>();
    private final int connectTimeout = 10 * 1000;

    /**
     * Starting capacity of ApiClient's cache of clients.
     */
    public static int initialSize = 4;

    public HttpConfig() {
    }

    public void configure(OkHttpClient.Builder builder) {

        builder.connectTimeout(getConnectTimeout(), TimeUnit.MILLISECONDS);
        // Runs before the loop so that interceptors added here are applied to the builder.
        customize();

        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
    }

    public void configureTls(OkHttpClient.Builder builder) {

        // android 5.x 以前
        if (Build.VERSION.SDK_INT < 21) {

        }
    }

    public void disableProxy(OkHttpClient.Builder builder) {
        // NO_PROXY makes the client connect directly and ignore the system proxy settings.
        builder.proxy(Proxy.NO_PROXY);
    }

    public abstract int getKey();

    public abstract String getBaseUrl();

    protected abstract void customize();

    public void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }
}
