package com.velteno.edu_android.network;

import com.velteno.edu_android.model.bean.AvatarBean;
import com.velteno.edu_android.model.bean.CategoryResult;
import com.velteno.edu_android.model.bean.CheckBindResult;
import com.velteno.edu_android.model.bean.CodeResponse;
import com.velteno.edu_android.model.bean.CourseData;
import com.velteno.edu_android.model.bean.CourseDetail;
import com.velteno.edu_android.model.bean.DetailAppraiseData;
import com.velteno.edu_android.model.bean.DetailCatergoryData;
import com.velteno.edu_android.model.bean.FavData;
import com.velteno.edu_android.model.bean.HomeData;
import com.velteno.edu_android.model.bean.LoginData;
import com.velteno.edu_android.model.bean.LogoutData;
import com.velteno.edu_android.model.bean.MsgDetailData;
import com.velteno.edu_android.model.bean.MsgResponse;
import com.velteno.edu_android.model.bean.MyAppraiseData;
import com.velteno.edu_android.model.bean.MyCourseData;
import com.velteno.edu_android.model.bean.NotificationContentBean;
import com.velteno.edu_android.model.bean.NotificationData;
import com.velteno.edu_android.model.bean.OrderData;
import com.velteno.edu_android.model.bean.OrderDetailData;
import com.velteno.edu_android.model.bean.PayData;
import com.velteno.edu_android.model.bean.RegistDataBean;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.model.bean.SendMsgData;
import com.velteno.edu_android.model.bean.SnData;
import com.velteno.edu_android.model.bean.TagBean;
import com.velteno.edu_android.model.bean.TermsBean;
import com.velteno.edu_android.model.bean.UserInfo;
import com.velteno.edu_android.model.bean.WXPayData;
import com.velteno.edu_android.model.bean.WxAccessTokenResult;
import com.velteno.edu_android.model.bean.WxUserInfo;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * 获取首页数据
     *
     * @return
     */

    @GET("api/mobileschools/home")
    Observable<ResponseResult<HomeData>> getHome();

    /**
     * 获取课程详情
     * @param id
     * @return
     */
    @GET("api/courses/{courseid}")
    Observable<CourseDetail> getCourseDetail(@Path("courseid") String id);

    /**
     * 完成学习
     * @param courseid
     * @param lessonid
     * @return
     */
    @POST("api/courses/{courseid}/{lessonid}/finish")
    Observable<ResponseResult> finishLesson(@Path("courseid") String courseid, @Path("lessonid") String lessonid);

    /**
     * 获取评论
     *
     * @param courseid
     * @param start
     * @param limit
     * @return
     */
    @GET("api/courses/{courseid}/review")
    Observable<ResponseResult<DetailAppraiseData>> getCourseReviews(@Path("courseid") String courseid, @Query("start") String start, @Query("limit") String limit);

    /**
     * This posts to the same endpoint as loginWithPassword and adds type and id. Passing null for
     * both drops those fields and leaves the same form loginWithPassword sends.
     */
    @FormUrlEncoded
    @POST("api/users/login")
    Observable<ResponseResult<LoginData>> login(@Field("type") String type, @Field("id") String id, @Field("nickname") String nickname, @Field("password") String password);

    /**
     * Connection: close asks for the connection to be closed after this response, so OkHttp does
     * not keep it for later requests and each course query opens a new one. Retrofit splits the
     * header at the first colon, so the missing space is accepted. Any of the five arguments may
     * be null to leave that parameter out of the query string.
     */
    @GET("api/courses")
    @Headers("Connection:close")
    Observable<ResponseResult<CourseData>> getCourses(@Query("categoryId") String categoryId, @Query("start") String start, @Query("limit") String limit, @Query("sort") String sort, @Query("q") String q);

    /**
     * 用户注册
     *
     * @param verifiedMobile
     * @param nickname
     * @param password
     * @param smsCode
     * @param type
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/users")
    Observable<ResponseResult<RegistDataBean>> register(@Field("verifiedMobile") String verifiedMobile, @Field("nickname") String nickname, @Field("password") String password, @Field("smsCode") String smsCode, @Field("type") String type, @Field("token") String token);

    /**
     * 用户注册，有三方登录的，需绑定
     *
     * @param verifiedMobile
     * @param nickname
     * @param password
     * @param smsCode
     * @param type
     * @param token
     * @param third_type
     * @param third_accountId
     * @return
     */
    @FormUrlEncoded
    @POST("api/users")
    Observable<ResponseResult<RegistDataBean>> registerWithBind(@Field("verifiedMobile") String verifiedMobile, @Field("nickname") String nickname, @Field("password") String password, @Field("smsCode") String smsCode, @Field("type") String type, @Field("token") String token, @Field("bindType") String third_type, @Field("bindId") String third_accountId, @Field("avatar") String thrid_headImgUrl);

    /**
     * 上传头像
     * @param multipartBody
     * @param avatarData
     * @return
     */
    @Multipart
    @POST("api/me/avatar")
    Observable<ResponseResult<AvatarBean>> uploadAvatar(@Part MultipartBody.Part multipartBody, @Part("avatar_data") RequestBody avatarData);

    /**
     * 获取分类列表
     *
     * @return
     */
    @GET("api/category")
    Observable<CategoryResult> getCategories();

    /**
     * 获取单元信息
     * @param id
     * @return
     */
    @GET("api/courses/{courseid}/units")
    Observable<DetailCatergoryData> getUnits(@Path("courseid") String id);

    /**
     * 记录学习时间
     * @param lessonid
     * @param StudyTime
     * @return
     */
    @POST("api/courses/{lessonid}/{StudyTime}")
    Observable<ResponseResult> recordStudyTime(@Path("lessonid") String lessonid, @Path("StudyTime") String StudyTime);

    /**
     * 根据状态获取订单
     *
     * @param start
     * @param limit
     * @param status
     * @return
     */
    @GET("api/me/orders")
    Observable<ResponseResult<OrderData>> getOrdersByStatus(@Query("start") String start, @Query("limit") String limit, @Query("status") String status);

    /**
     * 更换手机号
     *
     * @param code
     * @param phone
     * @param token
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("api/update/mobile")
    Observable<CodeResponse> updateMobile(@Field("smsCode") String code, @Field("verifiedMobile") String phone, @Field("token") String token, @Field("type") String type);

    /**
     * 获取标签
     *
     * @return
     */
    @GET("/api/tags")
    Observable<ResponseResult<List<TagBean>>> getTags();

    /**
     * 加入课程
     * @param id
     * @return
     */
    @POST("api/courses/{courseid}/member")
    Observable<ResponseResult> joinCourse(@Path("courseid") String id);

    /**
     * 密码登录
     * @param username
     * @param password
     * @return
     */
    @POST("api/users/login")
    @FormUrlEncoded
    Observable<ResponseResult<LoginData>> loginWithPassword(@Field("nickname")String username, @Field("password")String password);

    /**
     * 获取收藏课程
     *
     * @param relation
     * @param start
     * @param limit
     * @return
     */
    @GET("api/me/courses")
    Observable<ResponseResult<FavData>> getFavCourses(@Query("relation")String relation, @Query("start")String start, @Query("limit")String limit);

    /**
     * 确认验证码
     *
     * @param phone
     * @param code
     * @param type
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/smsCodes/checkSmsCode")
    Observable<ResponseResult> checkSmsCode(@Field("verifiedMobile") String phone, @Field("smsCode") String code, @Field("type") String type, @Field("token") String token);

    /**
     * 获取条款说明
     *
     * @return
     */
    @GET("api/mobileschools/terms")
    Observable<ResponseResult<TermsBean>> getTerms();

    /**
     * 获取我的课程评论
     *
     * @param start
     * @return
     */
    @GET("api/me/course/reviews")
    Observable<ResponseResult<MyAppraiseData>> getMyCourseReviews(@Query("start") String start);

    /**
     * 绑定账户授权
     *
     * @param type
     * @param accid
     * @return
     */
    @FormUrlEncoded
    @POST("api/me/setting/bind")
    Observable<ResponseResult> bindAccount(@Field("type") String type, @Field("id") String accid);

    /**
     * 获取消息详情
     *
     * @param otherId
     * @param start
     * @param limit
     * @return
     */
    @GET("api/messages/{otherId}")
    Observable<ResponseResult<MsgDetailData>> getMessageDetail(@Path("otherId") String otherId, @Query("start") String start, @Query("limit") String limit);

    /**
     * 获取微信授权信息
     *
     * @param appid
     * @param secret
     * @param code
     * @param grant_type
     * @return
     */
    @GET("sns/oauth2/access_token")
    Observable<WxAccessTokenResult> getWxAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    /**
     * 获取用户信息
     *
     * @return
     */
    @GET("api/me")
    Observable<ResponseResult<UserInfo>> getUserInfo();

    /**
     * 更改昵称
     *
     * @param nickname
     * @return
     */
    @FormUrlEncoded
    @POST("api/update/nickname")
    Observable<ResponseResult> updateNickname(@Field("nickname") String nickname);

    /**
     * 获取订单
     *
     * @param start
     * @param limit
     * @return
     */
    @GET("api/me/orders")
    Observable<ResponseResult<OrderData>> getOrders(@Query("start") String start, @Query("limit") String limit);

    /**
     * 提交课程评论
     *
     * @param orderId
     * @param rating
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("api/courses/{orderid}/review")
    Observable<ResponseResult> submitReview(@Path("orderid") String orderId, @Field("rating") String rating, @Field("content") String content);

    /**
     * 设置密码
     *
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("api/me/setting/password")
    Observable<ResponseResult> setPassword(@Field("password") String password);

    /**
     * 获取我的课程信息
     *
     * @param relation
     * @param start
     * @return
     */
    @GET("api/me/courses")
    Observable<ResponseResult<MyCourseData>> getMyCourses(@Query("relation") String relation, @Query("start") String start);

    /**
     * 设置手机号
     *
     * @param mobilePhoneNumber
     * @return
     */
    @FormUrlEncoded
    @POST("api/me/setting/mobile")
    Observable<ResponseResult> setMobile(@Field("mobile") String mobilePhoneNumber);

    /**
     * 更新设置
     *
     * @param field
     * @param value
     * @return
     */
    @FormUrlEncoded
    @POST("api/me/setting")
    Observable<ResponseResult> updateSetting(@Field("field") String field, @Field("value") String value);

    /**
     * 注销登录
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/users/logout")
    Observable<ResponseResult<LogoutData>> logout(@Field("token") String token);

    /**
     * 更改密码
     *
     * @param newPassword
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("api/update/password")
    Observable<ResponseResult> updatePassword(@Field("newPassword") String newPassword, @Field("currentPassword") String password);

    /**
     * 解除账户绑定
     *
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("api/me/setting/unbind")
    Observable<ResponseResult> unbindAccount(@Field("type") String type);

    /**
     * 发送验证码
     *
     * @param type
     * @param mobilePhoneNumber
     * @return
     */
    @FormUrlEncoded
    @POST("api/smsCodes")
    Observable<CodeResponse> sendSmsCode(@Field("type") String type, @Field("mobile") String mobilePhoneNumber);

    /**
     * 获取通知内容信息
     *
     * @param patchid
     * @return
     */
    @GET("api/notifications/{patchid}")
    Observable<ResponseResult<NotificationContentBean>> getNotification(@Path("patchid") String patchid);

    /**
     * 修改密码
     *
     * @param mobile
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("api/users/resetPwd")
    Observable<ResponseResult> resetPassword(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * 获取订单详情
     *
     * @param orderid
     * @return
     */
    @GET("api/orders/{orderid}")
    Observable<ResponseResult<OrderDetailData>> getOrderDetail(@Path("orderid") String orderid);

    /**
     * 绑定账户登录
     *
     * @param type
     * @param accid
     * @return
     */
    @FormUrlEncoded
    @POST("api/users/bind_login")
    Observable<ResponseResult<CheckBindResult>> bindLogin(@Field("type") String type, @Field("id") String accid);

    /**
     * 取消订单
     *
     * @param orderid
     * @return
     */
    @POST("api/me/orders/{orderid}/cancel")
    Observable<ResponseResult> cancelOrder(@Path("orderid") String orderid);

    /**
     * 收藏课程
     *
     * @param id
     * @param method
     * @return
     */
    @FormUrlEncoded
    @POST("api/courses/{courseid}/favroite")
    Observable<CodeResponse> favoriteCourse(@Path("courseid") String id, @Field("method") String method);

    /**
     * 取消收藏课程
     *
     * @param idList
     * @return
     */
    @FormUrlEncoded
    @POST("api/courses/unfavroite")
    Observable<ResponseResult> unfavoriteCourses(@Field("ids") String idList);

    /**
     * 获取消息列表
     *
     * @param start
     * @param limit
     * @return
     */
    @GET("api/messages")
    Observable<MsgResponse> getMessages(@Query("start") String start, @Query("limit") String limit);

    /**
     * 发送消息
     *
     * @param name
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("api/messages/")
    Observable<ResponseResult<SendMsgData>> sendMessage(@Field("nickname") String name, @Field("content") String content);

    /**
     * 获取通知列表
     *
     * @param start
     * @param limit
     * @return
     */
    @GET("api/notifications")
    Observable<ResponseResult<NotificationData>> getNotifications(@Query("start") String start, @Query("limit") String limit);

    /**
     * 创建订单
     *
     * @param courseId
     * @param price
     * @return
     */
    @FormUrlEncoded
    @POST("api/courses/{courseId}/order")
    Observable<ResponseResult<SnData>> createOrder(@Path("courseId") String courseId, @Field("shouldPayMoney") String price);

    /**
     * 支付订单
     *
     * @param orderno
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("api/orders/{snid}")
    Observable<ResponseResult<PayData>> payOrder(@Path("snid") String orderno, @Field("payment") String type);

    /**
     * 微信支付
     *
     * @param orderno
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("api/orders/{snid}")
    Observable<ResponseResult<WXPayData>> payOrderByWechat(@Path("snid") String orderno, @Field("payment") String type);

    /**
     * 获取微信用户信息
     *
     * @param access_token
     * @param openid
     * @return
     */
    @GET("sns/userinfo")
    Observable<WxUserInfo> getWxUserInfo(@Query("access_token") String access_token, @Query("openid") String openid);
}
