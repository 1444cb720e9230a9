package retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for the app's API. BASE_URL is set by SplashActivity from remote config.
 */
public class ApiClient {

    public static String BASE_URL;

    public static Retrofit getClientWithoutToken() {
        return getClient(new OkHttpClient());
    }

    /**
     * The token goes out as the aitoken header of every request.
     */
    public static Retrofit getClientWithToken(final String token) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder().header("aitoken", token).build());
            }
        }).build();
        return getClient(client);
    }

    private static Retrofit getClient(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
