/*
 * Declares the Retrofit endpoints for the SDK's account, gift, coupon, message and data services.
 * Each method returns an unexecuted Call. NetApi supplies the base URL, timeouts and interceptors,
 * and Gson turns response bodies into the declared result types. Methods typed ResponseBody skip
 * conversion and give the raw body. Paths have no leading slash, so they resolve under the base
 * URL's path.
 */
package com.ld.sdk.common.http;

import com.changzhi.net.NetGatewayInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LdBitResultInfo;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.VerifyCardIdResultInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.VipInfo;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NetApiService {
    @GET
    Call<ResponseBody> http_get_data(@Url String url);

    /**
     * These four endpoints send their payload only as the strFlag query parameter, with an empty
     * POST body. The first two also set a form content type and disable caching.
     */
    @POST("api/rest/user/save")
    @Headers({"content-type:application/x-www-form-urlencoded", "Cache-Control:no-cache"})
    Call<ResponseBody> sync_user_info(@Query("strFlag") String strFlag);

    @POST("mnqadlog")
    @Headers({"content-type:application/x-www-form-urlencoded", "Cache-Control:no-cache"})
    Call<ResponseBody> funnel(@Query("strFlag") String strFlag);

    @POST("package_manager")
    Call<ResponseBody> receive_gift(@Query("strFlag") String strFlag);

    @POST("app_menu_manager")
    Call<ResponseBody> user_data(@Query("strFlag") String strFlag);

    /**
     * From here on, each endpoint takes a RequestBody built by the caller and sends it without
     * conversion, so its content type comes from that body.
     */
    @POST("user/regUser")
    Call<LoginResultInfo> accountReg(@Body RequestBody requestBody);

    @POST("user/sendSms")
    Call<ApiResponse> sendSms(@Body RequestBody requestBody);

    @POST("user/verifySms")
    Call<ApiResponse> verifySms(@Body RequestBody requestBody);

    @POST("user/login")
    Call<LoginResultInfo> login(@Body RequestBody requestBody);

    @POST("user/loginout")
    Call<ApiResponse> loginout(@Body RequestBody requestBody);

    /**
     * Declaring ApiResponse<InitResult> lets Gson build the type argument from the response.
     * Endpoints that return the raw ApiResponse give Gson no type argument to build.
     */
    @POST("user/initGame")
    Call<ApiResponse<InitResult>> init(@Body RequestBody requestBody);

    @POST("user/modifyPwd")
    Call<ApiResponse> modifyPwd(@Body RequestBody requestBody);

    @POST("user/forgetPwd")
    Call<ApiResponse> forgetPwd(@Body RequestBody requestBody);

    @POST("user/bindPhone")
    Call<ApiResponse> bindPhone(@Body RequestBody requestBody);

    @POST("user/modifyPhone")
    Call<ApiResponse> modifyPhone(@Body RequestBody requestBody);

    @POST("user/verifyIDcard")
    Call<VerifyCardIdResultInfo> verifyIDCard(@Body RequestBody requestBody);

    @POST("user/getVipInfo")
    Call<ApiResponse<VipInfo>> getVipInfo(@Body RequestBody requestBody);

    @POST("user/getBirthday")
    Call<ApiResponse> getBirthday(@Body RequestBody requestBody);

    @POST("user/selectGameNetGateway")
    Call<ApiResponse<NetGatewayInfo>> selectGameNetGateway(@Body RequestBody requestBody);

    @POST("user/ldbitInfo")
    Call<LdBitResultInfo> ldbitInfo(@Body RequestBody requestBody);

    @POST("user/ldbill")
    Call<DetailsResult> ldbill(@Body RequestBody requestBody);

    @POST("package/myPackage")
    Call<PackageResultInfo> myPackage(@Body RequestBody requestBody);

    /**
     * The nested generic type is kept at runtime through the method's return type, so Gson can
     * build a list of ReceivedlistBean entries.
     */
    @POST("package/receivePackage")
    Call<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>> receivePackage(@Body RequestBody requestBody);

    @POST("coupon/myCoupon")
    Call<ApiResponse<CouponResultInfo>> myCoupon(@Body RequestBody requestBody);

    @POST("msg/myMsg")
    Call<ApiResponse<List<AccountMsgInfo>>> myMsg(@Body RequestBody requestBody);

    /**
     * The four QR code endpoints take the timeout of the client they were created on. NetApi gives
     * the QR code host key 2 seconds instead of 10.
     */
    @POST("user/loginQRcodeScan")
    Call<ApiResponse> loginQRcodeScan(@Body RequestBody requestBody);

    @POST("user/loginQRcodeRefuse")
    Call<ApiResponse> loginQRcodeRefuse(@Body RequestBody requestBody);

    @POST("user/loginQRcodeVerify")
    Call<ApiResponse> loginQRcodeVerify(@Body RequestBody requestBody);

    @POST("user/loginQRcode")
    Call<ApiResponse> loginQRcode(@Body RequestBody requestBody);

    @POST("user/roleinfo")
    Call<ApiResponse> roleinfo(@Body RequestBody requestBody);

    @POST("user/tovoidUser")
    Call<ApiResponse> tovoidUser(@Body RequestBody requestBody);

    @POST("user/modifyUser")
    Call<ApiResponse> modifyUser(@Body RequestBody requestBody);

    @POST("user/bindWxQq")
    Call<ApiResponse> bindWxQq(@Body RequestBody requestBody);

    @POST("user/unBindQqWx")
    Call<ApiResponse> unBindQqWx(@Body RequestBody requestBody);

    /**
     * notifyMsg and notifyCoupon use the same response types as myMsg and myCoupon.
     */
    @POST("msg/notifyMsg")
    Call<ApiResponse<List<AccountMsgInfo>>> notifyMsg(@Body RequestBody requestBody);

    @POST("coupon/notifyCoupon")
    Call<ApiResponse<CouponResultInfo>> notifyCoupon(@Body RequestBody requestBody);
}
