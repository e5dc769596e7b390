/*
 * Builds one shared Retrofit instance, on the first getInstance call, and hands out typed service
 * proxies from it. The constructor creates the Gson, then the OkHttpClient, then Retrofit, because
 * the Retrofit builder reads both fields. Every request runs through three interceptors.
 * RequestInterceptor first sets the Authorization header from the App token. The logging
 * interceptor then prints headers and bodies with the token masked. Last, NetworkInterceptor
 * clears the saved token and asks App to re-login whenever the server answers HTTP 400.
 */
package net.galbemex.syy.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.galbemex.syy.App;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.module.community.net.CommunityApi;
import net.galbemex.syy.module.community.net.CommunityDetailApi;
import net.galbemex.syy.utils.SharePreferenceUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 用于实现Retrofit工具类
 * 每一个项目一个Retrofit接口，一个Retrofit对应多个service服务接口
 */
public class RetrofitUtils {
    /**
     * volatile makes sure a thread that sees a non-null instance in the unlocked check also sees
     * its fully built fields.
     */
    private volatile static RetrofitUtils instance;
    private Gson gson;
    private Retrofit retrofit;
    private OkHttpClient client;
    /**
     * 15 * 1000 = 15000, read as milliseconds below, so each timeout is 15 seconds.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 15 * 1000;   //连接超时时间
    private static final int DEFAULT_READ_TIMEOUT = 15 * 1000;      //读取超时时间
    private static final int DEFAULT_WRITE_TIMEOUT = 15 * 1000;     //写入超时时间

    /**
     * The order is required: initRetrofit passes the gson and client fields to the builder, so
     * calling it first would hand it nulls.
     */
    private RetrofitUtils() {
        initGson();
        initOkhttpClient();
        initRetrofit();
    }

    /**
     * 采用单例模式得到，RetrofitUtils实例
     **/
    public static RetrofitUtils getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops a second
        // thread that waited on the lock from building another instance.
        if (instance == null) {
            synchronized (RetrofitUtils.class) {
                if (instance == null) {
                    instance = new RetrofitUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 设置Retrofit，将Retrofit解析json的方式设置为Gson
     */
    private void initRetrofit() {
        if (retrofit == null) {
            // Retrofit resolves relative paths such as "mobile/user/info" against this base URL,
            // and it needs the base URL to end with a slash.
            retrofit = new Retrofit.Builder()
                    .baseUrl(HttpURL.host("https://app.service.example/"))
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) // 1.RxJava的特性,2.支持返回Observable<String>
                    .addConverterFactory(GsonConverterFactory.create(gson))// 1.Gson的特性,2.支持Gson转换的bean(返回实体类)
                    .build();
        }
    }

    /**
     * 设置OkHttpClient
     */
    private void initOkhttpClient() {
        if (client == null) {
            // The logger is called once for each line the interceptor prints, so the Authorization
            // header comes through as its own line and can be matched by prefix.
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    // 不在日志中输出登录令牌
                    if (message.startsWith("Authorization:")) {
                        message = "Authorization: ***";
                    }
                    // Long messages are split once: a 9000-character body logs as 4000 characters
                    // and then the remaining 5000 in a single call.
                    if (message.length() > 4000) {
                        Log.e("aaa", "message====" + message.substring(0, 4000));
                        Log.e("aaa", "message====" + message.substring(4000));
                    } else {
                        Log.e("aaa", "message====" + message);
                    }
                }
            });
            // BODY level prints request and response headers and bodies, so every payload goes
            // through the logger above.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Application interceptors run in the order they were added. RequestInterceptor
            // therefore sets the header before the logger sees the request. The network
            // interceptor sees each response as it comes back from the connection.
            client = new OkHttpClient.Builder()
                    .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(new RequestInterceptor())
                    .addInterceptor(interceptor)
                    .addNetworkInterceptor(new NetworkInterceptor())
                    .build();
        }
    }

    /**
     * serializeNulls writes null fields as JSON null instead of leaving them out.
     */
    private void initGson() {
        gson = new GsonBuilder()
                .serializeNulls()
                .create();
    }

    /**
     * 下面就是对每一个RetrofitUtils 得到不同Service的具体接口
     */
    public CommunityDetailApi getCommunityDetailApi() {
        // Each getter calls retrofit.create, which builds a new proxy on every call; callers may
        // hold on to the result.
        return retrofit.create(CommunityDetailApi.class);
    }

    public CommunityApi getCommunityApi() {
        return retrofit.create(CommunityApi.class);
    }

    public LoginService getLoginService() {
        return retrofit.create(LoginService.class);
    }

    public HomeService getHomeService() {
        return retrofit.create(HomeService.class);
    }

    public CarService getCarService() {
        return retrofit.create(CarService.class);
    }

    public CustomerService getCustomerService() {
        return retrofit.create(CustomerService.class);
    }

    public MineService getMineService() {
        return retrofit.create(MineService.class);
    }

    public RecordService getRecordService() {
        return retrofit.create(RecordService.class);
    }

    public UserService getUserService() {
        return retrofit.create(UserService.class);
    }

    public CommonService getCommonService() {
        return retrofit.create(CommonService.class);
    }

    public MapService getMapService() {
        return retrofit.create(MapService.class);
    }

    public DailyService getDailyService() {
        return retrofit.create(DailyService.class);
    }

    public RedPacketService getRedPackService() {
        return retrofit.create(RedPacketService.class);
    }

    public FlashNewsService getFlashNewsService() {
        return retrofit.create(FlashNewsService.class);
    }

    public CommunityService getCommunityService() {
        return retrofit.create(CommunityService.class);
    }

    public CircleService getCircleService() {
        return retrofit.create(CircleService.class);
    }

    public CoinService getCoinService() {
        return retrofit.create(CoinService.class);
    }

    public FundService getFundService() {
        return retrofit.create(FundService.class);
    }

    /**
     * 给所有请求都加上统一的Authorization请求头
     */
    public class RequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String deviceID = App.getInstance().getAndroidId();
            // Token stays "" when App has no token, so the header is still sent, with an empty
            // value.
            String Token = "";
            if (App.getInstance().getToken() != null) {
                Token += App.getInstance().getToken();
            }
            String RegistrationID = "";
            RegistrationID += App.getInstance().getRegistrationID();
            // header() replaces any Authorization value the caller set, and method()/body() carry
            // the original verb and body over unchanged.
            Request newRequest = request.newBuilder()
                    .header("Authorization", Token)
                    .method(request.method(), request.body())
                    .build();
            return chain.proceed(newRequest);
        }
    }

    public class NetworkInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // The request is sent first; only the response status decides what happens next.
            Response originalResponse = chain.proceed(chain.request());


            // On 400 the in-memory user is cleared and the stored "curr_user" keeps its other data
            // but gets an empty token. App is then asked to re-login. The caller still receives
            // the 400 response.
            if (originalResponse.code()==400){
                App.setUser(null);
                UserVO user = SharePreferenceUtils.getObject("curr_user", UserVO.class);
                if (user!=null) {
                    user.setToken("");
                    SharePreferenceUtils.setObject("curr_user", user);
                }
                App.getInstance().ReLogin400();
            }else  {
                return originalResponse;
            }


            return originalResponse;
        }
    }
}
