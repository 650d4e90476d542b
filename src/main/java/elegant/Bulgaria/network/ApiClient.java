package elegant.Bulgaria.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import elegant.Bulgaria.api.ApiService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private ApiService service;

    public ApiService getService() {
        if(service == null) {
            // logs request and response lines only, so no password or user data reaches the log
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(logging);
            OkHttpClient client = httpClient.build();

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            Gson gson = gsonBuilder.create();

            Retrofit.Builder builder = new Retrofit.Builder();
            // The system property points the app at another server, such as the stand-in on this machine.
            builder.baseUrl(System.getProperty("jobportal.baseUrl", "http://www.jobportal.example/"));
            builder.client(client);
            builder.addConverterFactory(GsonConverterFactory.create(gson));

            Retrofit retrofit = builder.build();
            service = retrofit.create(ApiService.class);
        }
        return service;
    }
}
