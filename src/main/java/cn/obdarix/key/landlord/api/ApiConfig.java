package cn.obdarix.key.landlord.api;

import cn.obdarix.key.landlord.base.AppConfig;
import key.open.cn.session.UserSession;
import okhttp3.Request;
import wind.thousand.com.common.network.HttpConfig;

/**
 * Where the landlord server is. The host follows AppConfig's DEBUG_STATUS unless the system
 * property "landlord.api.host" names another one (a server on this machine, say). Every request
 * carries the token the server issued at login.
 */
public class ApiConfig extends HttpConfig {
    public static final String HOST_PROPERTY = "landlord.api.host";

    public static final ApiConfig instance = new ApiConfig();

    public static ApiConfig getInstance() {
        return instance;
    }

    @Override
    public int getKey() {
        return 1;
    }

    @Override
    public String getBaseUrl() {
        String host = System.getProperty(HOST_PROPERTY);
        if (host != null && !host.isEmpty()) {
            return host;
        }
        int status = AppConfig.INSTANCE.getDEBUG_STATUS();
        if (status == AppConfig.DEBUG_STATUS_ENUMS.INSTANCE.getTEST()) {
            return AppConfig.INSTANCE.getAPI_HOST_TEST_HTTP();
        } else if (status == AppConfig.DEBUG_STATUS_ENUMS.INSTANCE.getPRE_PRODUCTION()) {
            return AppConfig.INSTANCE.getAPI_HOST_PRE_PRODUCTION();
        }
        return AppConfig.INSTANCE.getAPI_HOST_PRODUCTION();
    }

    /** The H5 pages (the statistics charts) that the server hosts. */
    public String getWebUrl() {
        return getBaseUrl() + "web/";
    }

    @Override
    protected void customize() {
        addInterceptor(chain -> {
            String token = UserSession.INSTANCE.getToken();
            Request request = chain.request();
            if (token != null) {
                request = request.newBuilder().header("token", token).build();
            }
            return chain.proceed(request);
        });
    }
}
