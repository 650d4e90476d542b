/*
 * Declares the Retrofit endpoints: three form-encoded POSTs for login, sign-up and password reset,
 * and one GET job search. Each method only builds a Call, and nothing is sent until the caller
 * runs execute() or enqueue() on it. Every endpoint decodes into the same JobsResponse type, so a
 * caller reads only the fields that reply carries.
 */
package elegant.Bulgaria.api;

import elegant.Bulgaria.model.JobsResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {


    /**
     * Fields go in a form-urlencoded body, and the relative path resolves against the Retrofit
     * base URL.
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<JobsResponse> login(
            @Field("email") String email,
            @Field("password") String password);

    @FormUrlEncoded
    @POST("signup.php")
    Call<JobsResponse> signUp(@Field("firstName") String firstName,
                              @Field("email") String email,
                              @Field("password") String password,
                              @Field("appCountry") String appCountry);

    @FormUrlEncoded
    @POST("forgotPassword.php")
    Call<JobsResponse> forgotPassword(@Field("email") String email);

    /**
     * Each filter becomes a query parameter, and Retrofit drops a parameter whose value is null,
     * so pass null for any unused filter.
     */
    @GET("getJobs.php")
    Call<JobsResponse> getJobs(@Query("state") String state,
                                                   @Query("keyword") String keyword,
                                                   @Query("gender") String gender,
                                                   @Query("city") String city,
                                                   @Query("salary") String salary,
                                                   @Query("jobType") String jobType,
                                                   @Query("experience") String experience,
                                                   @Query("careerLevel") String careerLevel,
                                                   @Query("functionalArea") String functionalArea,
                                                   @Query("type") String type);
}
