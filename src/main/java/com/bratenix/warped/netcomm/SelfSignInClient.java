package com.bratenix.warped.netcomm;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the OkHttp client used by Controller. When the system property "warped.server" holds an
 * origin such as http://127.0.0.1:8080, every request is sent to that origin with its path and
 * query kept; unset, URLs go out as written.
 */
public class SelfSignInClient {

    public static final String SERVER_PROPERTY = "warped.server";
    /**
     * 15 s to connect and 15 s between reads, for each request.
     */
    private static final int CONNECT_TIMEOUT_SECONDS = 15;
    private static final int READ_TIMEOUT_SECONDS = 15;

    private Context mContext;

    public SelfSignInClient(Context context) {
        mContext = context;
    }

    public OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // Read each time a client is built. A client built earlier keeps the setting it had.
        String server = System.getProperty(SERVER_PROPERTY);
        // HttpUrl.parse returns null for text it cannot parse, such as a host:port with no scheme,
        // and then no rewrite is added.
        final HttpUrl origin = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (origin != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Only scheme, host and port change; the path, query and headers stay as they
                    // were. A request for /api/items?page=2 keeps both parts on the new origin.
                    HttpUrl url = request.url().newBuilder()
                            .scheme(origin.scheme())
                            .host(origin.host())
                            .port(origin.port())
                            .build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        }
        return builder.build();
    }
}
