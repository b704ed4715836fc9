/*
 * Builds and caches one Retrofit client per HttpConfig key in a static SparseArray. The
 * constructor lets the config set the timeout and interceptors on an OkHttp builder and turn off
 * proxies. It then builds Retrofit with Gson conversion, RxJava2 call adapters and the config's
 * base URL, and create turns that into a service proxy.
 */
package wind.thousand.com.common.network;

import android.util.SparseArray;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Function: ApiClient
 * @Description: 按配置的key缓存的Retrofit客户端
 */

public class ApiClient {

    private Retrofit retrofit;
    private Object service;

    /**
     * Keyed by HttpConfig.getKey(); created lazily with HttpConfig.initialSize as its starting
     * capacity.
     */
    private static SparseArray<ApiClient> instances;


    public static ApiClient getInstance(HttpConfig config) {
        if (instances == null) {
            instances = new SparseArray<ApiClient>(HttpConfig.initialSize);
        }

        // A config whose key is already cached is not used: with key 1 registered, a second key-1
        // config with another base URL still gets the first client.
        if (instances.get(config.getKey()) == null) {
            ApiClient client = new ApiClient(config);
            instances.put(config.getKey(), client);
        }

        return instances.get(config.getKey());
    }

    private ApiClient(HttpConfig config) {
        //构建 OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        config.configure(builder);
        config.configureTls(builder);
        config.disableProxy(builder);
        OkHttpClient okHttpClient = builder.build();
        if(config.getKey() == 2){
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(config.getBaseUrl())
                    .build();
        }else{
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(config.getBaseUrl())
                    .build();
        }


    }

    /**
     * The first call builds the proxy; later calls return that same object whatever class they
     * pass, so each client serves one service interface.
     */
    public Object create(Class cls) {
        if (service == null) {
            service = retrofit.create(cls);
        }
        return service;
    }
}
