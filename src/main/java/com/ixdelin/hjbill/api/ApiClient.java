package com.ixdelin.hjbill.api;

import android.util.Log;

import com.ixdelin.hjbill.AppGlobals;
import com.ixdelin.hjbill.MyApplication;
import com.ixdelin.hjbill.UserManager;
import com.ixdelin.hjbill.bean.UserInfo;
import com.ixdelin.hjbill.util.CryptoUtils;
import com.ixdelin.normal.base.baseutile.DeviceUtils;

import java.io.File;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The holder class is initialized on the first call, so the client is built lazily and only
     * once; the JVM's class-initialization locking covers concurrent first calls.
     */
    public static ApiClient getInstance() {
        return InstanceHolder.instance;
    }
    /**
     * Read once when this class loads; the default applies only when the hjbill.baseUrl system
     * property is unset, and Retrofit requires the value to end with a slash.
     */
    private static final String REALTIME_BASEURL = System.getProperty("hjbill.baseUrl", "http://api.demo-service.example/");

    public ApiService apiService;

    private static class InstanceHolder {
        private static final ApiClient instance = new ApiClient();
    }

    /**
     * MyApplication.appContext must be set before the first getInstance call, because the cache
     * directory is taken from it here and the interceptor reads it on every request.
     */
    private ApiClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {
            // 不输出登录令牌
            if (!message.startsWith("Authorization")) {
                Log.e("data", "data = " + message);
            }
        });
        // BODY logs headers and bodies line by line; the filter above drops only lines beginning
        // with Authorization, which is how OkHttp prints that header.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        Interceptor headInterceptor = chain -> {
            Request request = chain.request();
            // UserManager.getUser must return a non-null UserInfo, as its token and openid are
            // read without a null check.
            UserInfo user = UserManager.getUser(MyApplication.appContext);
            // A new key per request: the same value signs the headers and encrypts the body below,
            // and only its encrypted form travels in x-encrypted-aeskey.
            String key = CryptoUtils.randomUuid();
            String pwd = CryptoUtils.encryptRsa(key).trim();
            Request.Builder newRequest = request.newBuilder()
                .header("x-encrypted-aeskey", pwd)
                .header("Content-Type", "application/json; charset=utf-8");
            // The bearer token is sent only when non-empty, so a null or empty token yields no
            // Authorization header.
            if (user.getToken() != null && user.getToken().length() > 0) {
                newRequest.header("Authorization",
                    String.format("Bearer %s", user.getToken()));
            }
            newRequest.header("x-c-from", "com.ixdelin.hjbill");
            newRequest.header("x-c-cid", DeviceUtils.getClientId(MyApplication.appContext));
            newRequest.header("x-c-platform", "android");
            newRequest.header("x-c-version", "1.0.0");
            newRequest.header("x-c-timestamp", "" + System.currentTimeMillis());
            // URL-encoding keeps device strings within the printable ASCII that OkHttp accepts in
            // header values; a raw non-ASCII model or brand would make header() throw.
            newRequest.header("x-c-dml", URLEncoder.encode(DeviceUtils.getDeviceModel(), "UTF-8"));
            newRequest.header("x-c-dbd", URLEncoder.encode(DeviceUtils.getDeviceBrand(), "UTF-8"));
            newRequest.header("x-c-did",
                URLEncoder.encode(DeviceUtils.getDeviceId(MyApplication.appContext), "UTF-8"));
            // The signature covers only the headers set up to this point; x-c-sign itself, x-c-uid
            // and x-c-location are added afterwards and fall outside it, so moving a header across
            // this line changes what is signed.
            String signStr = CryptoUtils.buildSignedHeaders(newRequest.build().headers());
            newRequest.header("x-c-sign", CryptoUtils.hmacSha256(signStr, key));
            if (user.getOpenid() != null && user.getOpenid().length() > 0) {
                newRequest.header("x-c-uid", user.getOpenid());
            }
            if (AppGlobals.city != null) {
                newRequest.header("x-c-location", URLEncoder.encode(AppGlobals.city, "UTF-8"));
            }

            RequestBody body = request.body();

            // The body is read fully into memory as UTF-8 and re-attached through post(), so any
            // request with a body leaves as a POST carrying the encrypted form; bodiless GETs pass
            // through unchanged.
            if (body != null) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                newRequest.post(
                        CryptoUtils.encryptAesRequestBody(buffer.readUtf8(),
                                key));
            }
            return chain.proceed(newRequest.build());
        };
        final OkHttpClient client = createOkHttpClient(
                REALTIME_BASEURL.startsWith("https://"),
                //设置请求头拦截器
                headInterceptor, logging);

        final Retrofit retrofit = createRetrofit(REALTIME_BASEURL, client);
        apiService=retrofit.create(ApiService.class);
    }

    private OkHttpClient createOkHttpClient(boolean https,
                                      Interceptor...interceptors) {
        // Responses are cached in a cache folder under the app cache dir, capped at 100 * 1024 *
        // 1024 = 104,857,600 bytes.
        File cacheDirectory = new File(MyApplication.appContext.getCacheDir(), "cache");
        //100M的缓存大小
        Cache cache = new Cache(cacheDirectory, 100 * 1024 * 1024);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        builder.connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .cache(cache);

        // When https is true, sockets come from a TLS context using SystemTrustManager and
        // hostnames go to the default HttpsURLConnection verifier; for plain http OkHttp keeps its
        // own defaults.
        if (https) {
            final SSLSocketFactory sslSocketFactory = createSslSocketFactory();
            builder
                    .sslSocketFactory(sslSocketFactory,
                            new SystemTrustManager())
                    .hostnameVerifier(
                    new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    }
            );
        }
        return builder.build();
    }

    private Retrofit createRetrofit(String baseUrl, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * Initializes a TLS context with no key managers, so no client certificate is offered, and
     * with SystemTrustManager for server checks; any exception leaves the result null.
     */
    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new SystemTrustManager()},
                    new SecureRandom());
            sslSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return sslSocketFactory;

    }

    // 证书校验交给系统默认的信任管理器
    public class SystemTrustManager implements
            X509TrustManager {
        private final X509TrustManager systemManager = systemTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return systemManager.getAcceptedIssuers();
        }
    }

    /**
     * Initializing the factory with a null KeyStore loads the platform's default trust store; the
     * first X509TrustManager found is returned, and a lookup failure or an absent X509 manager
     * ends in IllegalStateException.
     */
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager");
    }
}
