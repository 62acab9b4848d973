/*
 * Declares the app's backend HTTP endpoints as a Retrofit service interface, one annotated method
 * per request. Retrofit generates the implementation: @GET methods put their @Query arguments in
 * the URL, and @FormUrlEncoded @POST methods send their @Field arguments as a form body. Most
 * methods return an rx.Observable that runs the request when subscribed and emits the body
 * converted to the declared type. getCode, getAlipayParam, getNormalFunction and
 * postRealTimeUpdate return a Call<String> that the caller must execute or enqueue itself. Every
 * path starts with a slash, so Retrofit resolves it against the host of the base URL and drops any
 * path the base URL carries.
 */
package com.lorribex.interfaces;

import com.lorribex.entity.AddDelFavorite;
import com.lorribex.entity.AddRemoveFlower;
import com.lorribex.entity.CancelOrderFavorite;
import com.lorribex.entity.CourseDetail;
import com.lorribex.entity.CourseOutLine;
import com.lorribex.entity.CoursesListPage;
import com.lorribex.entity.HomeData;
import com.lorribex.entity.Login;
import com.lorribex.entity.MyFavorites;
import com.lorribex.entity.OrderPay;
import com.lorribex.entity.PasswordModify;
import com.lorribex.entity.StudentInfo;
import com.lorribex.entity.UpdateApp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NetService {
    /**
     * Takes no parameters; the converter registered on the Retrofit instance turns the whole
     * response body into one HomeData object.
     */
    @GET("/MFreeXFapi/student/GetIndexGather")
    Observable<HomeData> getHomeData();
    @GET("/MFreeXFapi/student/GetvideoUrl")
    Observable<String> getVideoUrl(@Query("PartId")String partId);
    @GET("/MFreeXFapi/student/GetCourseDetail")
    Observable<CourseDetail> getCourseDetail(@Query("courseId")String courseId, @Query("studentId")String studentId,
                                             @Query("Sign")String sign);
    @GET("/ajax/AjaxLogin.aspx")
    Observable<Login> getLogin(@Query("sign")String sign);
    @FormUrlEncoded
    @POST("/ajax/AjaxChangePassword.aspx")
    Observable<PasswordModify> getForgotChange(@Field("phone")String phone, @Field("phonecode") String phonecode,
                                               @Field("password")String password, @Field("confirmPassword")String confirmPassword);
    /**
     * Sends the same four fields as getForgotChange plus SourceType, and its response is parsed
     * into the same PasswordModify type.
     */
    @FormUrlEncoded
    @POST("/ajax/AjaxRegister.aspx")
    Observable<PasswordModify> getRegister(@Field("phone")String phone, @Field("phonecode") String phonecode,
                                              @Field("password")String password, @Field("confirmPassword")String confirmPassword,
                                              @Field("SourceType")String SourceType);
    /**
     * Returns a Call rather than an Observable, so nothing is sent until the caller calls execute
     * or enqueue, and a Call runs only once unless it is cloned.
     */
    @GET("/ajax/sendcode.aspx")
    Call<String> getCode(@Query("type")String type, @Query("mobile")String mobile, @Query("isone")String isone);
    /**
     * The return type is a List, so the converter must turn the body into a list of StudentInfo.
     */
    @GET("/MFreeXFapi/student/getuserinformation")
    Observable<List<StudentInfo>> getStudentInfo(@Query("sign")String sign, @Query("rowid")String rowid);
    @FormUrlEncoded
    @POST("/MFreeXFapi/student/UpdateNewValue")
    Observable<Object> postModifyUser(@Field("NewValue")String NewValue, @Field("lorribexPara")String lorribexPara);
    /**
     * The int page arguments are written into the query string as decimal text.
     */
    @GET("/MFreeXFapi/student/searchcourse")
    Observable<List<CoursesListPage>> getSeacherData(@Query("seekKey") String key,@Query("orderBy") String orderBy,
                                                  @Query("order") String order,@Query("pageIndex") int pageIndex,
                                                  @Query("pageMax") int pageMax);
    /**
     * Adds category, label and lingual filters to the sort and paging parameters of getSeacherData
     * and returns the same CoursesListPage list type.
     */
    @GET("/MFreeXFapi/student/courselistpage")
    Observable<List<CoursesListPage>> getCoursesListPage(@Query("category") String category,@Query("label") String label,
                                                      @Query("lingual") String lingual,@Query("orderBy") String orderBy,
                                                      @Query("order") String order,@Query("pageIndex") int pageIndex,
                                                      @Query("pageMax") int pageMax);
    @GET("/MFreeXFapi/student/GetCourseOutline")
    Observable<CourseOutLine> getCourseOutline(@Query("courseId") String courseId,@Query("studentId") String studentId,
                                               @Query("Sign") String sign);
    @GET("/MFreeXFapi/student/myfavorite")
    Observable<List<MyFavorites>> getMyFavorites(@Query("studentId") String studentId,@Query("Sign") String sign,
                                               @Query("pageIndex") int pageIndex, @Query("pageMax") int pageMax);
    @FormUrlEncoded
    @POST("/MFreeXFapi/student/delfavorite")
    Observable<AddDelFavorite> postDelFavorite(@Field("ProductId")String ProductId, @Field("studentId")String studentId,
                                               @Field("Sign")String Sign);
    @FormUrlEncoded
    @POST("/MFreeXFapi/student/addfavorite")
    Observable<AddDelFavorite> postAddFavorite(@Field("ProductId")String ProductId, @Field("studentid")String studentId,
                                               @Field("Sign")String Sign);
    @FormUrlEncoded
    @POST("/MFreeXFapi/student/addflower")
    Observable<AddRemoveFlower> postAddFlower(@Field("ProductId")String ProductId, @Field("studentid")String studentId,
                                               @Field("Sign")String Sign);
    @FormUrlEncoded
    @POST("/MFreeXFapi/student/removeflower")
    Observable<AddRemoveFlower> postRemoveFlower(@Field("ProductId")String ProductId, @Field("studentid")String studentId,
                                               @Field("Sign")String Sign);
    /**
     * This call and postUpdateCourseProgress send the same three as_ fields and differ only in
     * path.
     */
    @FormUrlEncoded
    @POST("/MFreeXFapi/student/UpdateLastCharptId")
    Observable<String> postUpdateLastCharptId(@Field("as_studentId")String as_studentId, @Field("as_courseId")String as_courseId,
                                               @Field("as_chapterId")String as_chapterId);
    @FormUrlEncoded
    @POST("/MFreeXFapi/student/UpdateCourseProgress")
    Observable<String> postUpdateCourseProgress(@Field("as_studentId")String as_studentId, @Field("as_courseId")String as_courseId,
                                              @Field("as_chapterId")String as_chapterId);
    /**
     * This is a GET even though it carries free text, so as_content is percent-encoded into the
     * URL instead of being sent in a body.
     */
    @GET("/MFreeXFapi/student/feedback")
    Observable<Object> getFeedBack(@Query("as_mobile")String as_mobile, @Query("as_feedtype")String as_feedtype,
                                                          @Query("as_content")String as_content);
    @GET("/toapp/ForceUpdateApp.aspx")
    Observable<UpdateApp> getForceUpdateApp(@Query("version")int version);
    @GET("/MFreeXFapi/student/MobileFaq")
    Observable<String> getFaq(@Query("as_UUROWID") String as_UUROWID);
    /**
     * Sends the order id, trade number, total fee and buyer email as query parameters of a GET.
     */
    @GET("/MFreeXFapi/student/UpdateAlipayData")
    Observable<String> getUpdateAlipayData(@Query("as_orderId") String as_orderId,@Query("as_trade_no") String as_trade_no,
                                           @Query("as_total_fee") String as_total_fee,@Query("buyer_email") String buyer_email);
    @FormUrlEncoded
    @POST("/MFreeXFapi/student/delorder")
    Observable<CancelOrderFavorite> postCancelOrder(@Field("studentId") String studentId,@Field("Sign") String Sign,
                                        @Field("OrderId") String OrderId);
    /**
     * Another Call<String>: the caller runs it and gets the raw body back as text.
     */
    @GET("/pay/ComAlipay/AlipayParam.aspx")
    Call<String> getAlipayParam(@Query("orderId") String orderId,@Query("total_fee") String total_fee,
                                               @Query("body") String body);
    @FormUrlEncoded
    @POST("/MFreeXFapi/student/addorderaddress")
    Observable<String> postAddOrderAddress(@Field("as_name") String as_name, @Field("as_mobile") String as_mobile,
                                           @Field("as_address") String as_address, @Field("as_orderid") String as_orderid);
    @GET("/MFreeXFapi/student/orderpay")
    Observable<List<OrderPay>> getOrderPay(@Query("studentId") String studentId, @Query("OrderId") String OrderId,
                                           @Query("Sign") String Sign);
    /**
     * Posts one form to a single endpoint with FunctionName, Version, EndClientType, Key and
     * JsonPara. The JSON text travels as one form field and is encoded like any other value.
     */
    @FormUrlEncoded
    @POST("/Entrace/Dispatch.aspx")
    Call<String> getNormalFunction(@Field("FunctionName") String FunctionName, @Field("Version")String Version,
                                   @Field("EndClientType")String EndClientType,@Field("Key")String Key,
                                   @Field("JsonPara")String JsonPara);
    /**
     * Returns a Call<String>, so like getCode it must be executed or enqueued explicitly.
     */
    @FormUrlEncoded
    @POST("/MFreeXFapi/student/RealTimeUpdate")
    Call<String>  postRealTimeUpdate(@Field("ProductId")String ProductId,@Field("orderid")String orderid,
                                           @Field("studentid")String studentid);
}
