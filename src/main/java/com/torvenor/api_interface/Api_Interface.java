/*
 * Declares the Retrofit 1 endpoints the app calls on its store server, and Retrofit builds an
 * implementation from these annotations at runtime, as TabsFragment does with RestAdapter.create.
 * Every method returns void and takes a Callback as its last argument. Each call therefore runs
 * asynchronously and reports through that callback's success or failure instead of returning a
 * value. @Field values travel in a form-encoded body, @Path values replace their {name}
 * placeholder in the URL, and a @Body TypedInput is sent as the raw request body.
 */
package com.torvenor.api_interface;

import com.torvenor.bean.ApplicationRegisterationResponse;
import com.torvenor.bean.CommonResponseBean;
import com.torvenor.bean.GetAppDetailsResponse;
import com.torvenor.bean.GetHomeResponse;
import com.torvenor.bean.GetSearchResultBean;
import com.torvenor.bean.ResponseBean;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.mime.TypedInput;

public interface Api_Interface {

    /**
     * Sends device, network, app and location details as form fields in one request, with every
     * value passed as a string, including latitude and longitude.
     */
    @FormUrlEncoded
    @POST("/cloudAPI/registration.php/4")
    public void applicationRegisteration(@Field("gcm_token")String gcm_token, @Field("make") String make,
                                         @Field("model") String model, @Field("circle") String circle,
                                         @Field("currentOperator") String currentOperator,
                                         @Field("android_os") String android_os, @Field("sim_type")String sim_type,
                                         @Field("imei_no") String imei_no, @Field("mac_address") String mac_address,
                                         @Field("app_name") String app_name, @Field("app_version") String app_version,
                                         @Field("mcc_code") String mcc_code, @Field("mnc_code") String mnc_code,
                                         @Field("lang_code") String lang_code, @Field("address") String address,
                                         @Field("city") String city, @Field("state") String state,
                                         @Field("country") String country, @Field("pincode") String pincode,
                                         @Field("latitude") String latitude, @Field("longitude") String longitude,
                                         Callback<ApplicationRegisterationResponse> callback);


    @GET("/cloudAPI/get_home_details.php/4")
    void getHomeDetails(Callback<GetHomeResponse> callback);

    /**
     * The caller's text fills the URL path segments directly here and in searchProduct, one
     * argument per {name} placeholder.
     */
    @GET("/cloudAPI/get_app_details.php/{appId}/4")
    void getAppDetails(@Path("appId") String productId, Callback<GetAppDetailsResponse> callback);


    @GET("/cloudAPI/search_apps.php/{app_name}/{package_name}")
    void searchProduct(@Path("app_name") String product_name,@Path("package_name") String package_name,Callback<GetSearchResultBean> callback);

    /**
     * productCount goes into the path while contentType and contentId go into the form body;
     * TabsFragment passes its growing item count as productCount.
     */
    @FormUrlEncoded
    @POST("/cloudAPI/get_common_detail.php/{productCount}")
    public void getMenuData(@Path("productCount") int productCount,@Field("contentType") String contentType, @Field("contentId") String contentId,Callback<CommonResponseBean> callback);

    /**
     * Unlike the form methods, this one and userRegisteration take a prebuilt TypedInput body, so
     * the caller chooses its content type and encoding.
     */
    @POST("/cloudAPI/get_application_version.php")
    public void getApplicationVersion(@Body TypedInput data, Callback<ResponseBean> callback);

    @FormUrlEncoded
    @POST("/cloudAPI/update_counter.php")
    public void updateCounter(@Field("imei") String imei, @Field("packagename") String packagename, Callback<ResponseBean> callback);


    @POST("/cloudAPI/registered_user.php")
    public void userRegisteration(@Body TypedInput data, Callback<ResponseBean> callback);
}
