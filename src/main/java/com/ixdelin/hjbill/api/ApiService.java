/*
 * Declares the server endpoints as a Retrofit interface; each relative path is resolved against
 * the base URL ApiClient passes to Retrofit, and each method returns an RxJava Observable that
 * performs the HTTP call only when subscribed.
 */
package com.ixdelin.hjbill.api;

import com.ixdelin.hjbill.bean.BannerBean;
import com.ixdelin.hjbill.bean.MessageBean;
import com.ixdelin.hjbill.bean.MineBean;
import com.ixdelin.hjbill.bean.OrderListBean;
import com.ixdelin.hjbill.bean.PushMessageBean;
import com.ixdelin.hjbill.bean.UserInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {

    //首次登录
    @POST("seattle/api/private/user/firstLogin")
    Observable<ApiResponse> firstLogin();

    //发送登录验证码
    @POST("financiallake/api/public/account/login/get/authenticationCode")
    Observable<ApiResponse> getAuthenticationCode(@Body Map map);

    //手机号登录
    @POST("financiallake/api/public/account/login/mobile")
    Observable<ApiResponse<UserInfo>> loginByMobile(@Body Map map);

    //首页banner获取
    @GET("seattle/api/private/banner/list")
    Observable<ApiResponse<List<BannerBean>>> getBannerList();

    //启动页广告
    @GET("seattle/api/private/screenAds/list")
    Observable<ApiResponse<BannerBean>> getScreenAds();

    //初始化用户
    @POST("seattle/api/private/user/init")
    Observable<ApiResponse> initUser(@Body Map map);

    //检查用户余额
    @GET("seattle/api/private/pay/ifBalanceEnoughIndex")
    Observable<ApiResponse> checkBalanceEnough();

    //保存用户提交的订单类型
    @POST("seattle/api/private/grabOrderConfig/submitOrderType")
    Observable<ApiResponse> submitOrderType(@Body Map map);

    //获取跑马灯消息
    @GET("seattle/api/private/order/getMarqueeMessage")
    Observable<ApiResponse> getMarqueeMessage();

    //获取订单列表
    @GET("seattle/api/private/order/orderList")
    Observable<ApiResponse<List<OrderListBean>>> getOrderList(@QueryMap Map<String,Object> map);

    //获取发送状态
    @GET("seattle/api/private/order/getSendStatus")
    Observable<ApiResponse> getSendStatus();

    //获取消息列表
    @GET("seattle/api/private/msg/list")
    Observable<ApiResponse<List<PushMessageBean>>> getMessageList(@QueryMap Map<String,Object> map);

    //判断赠送的订单是否已经生成
    @GET("seattle/api/private/order/getGivingOrderStatus")
    Observable<ApiResponse> getGivingOrderStatus();

    //标记已读
    @POST("seattle/api/private/msg/read")
    Observable<ApiResponse> markMessageRead(@Body Map<String,Object> map);

    //获取个人中心信息
    @GET("seattle/api/private/user/personal/page")
    Observable<ApiResponse<MineBean>> getPersonalPage();

    //创建充值订单接口
    @POST("seattle/api/private/pay/createPayInfo")
    Observable<ApiResponse> createPayInfo(@Body Map map);

    //获取消息首页
    @GET("seattle/api/private/msg/msgIndex")
    Observable<ApiResponse<MessageBean>> getMessageIndex();

    //友盟token上传
    @POST("seattle/api/private/umeng/addToken")
    Observable<ApiResponse> addUmengToken(@Body Map map);

    //注销
    @GET("financiallake/api/private/account/login/logout")
    Observable<ApiResponse> logout();

    //支付完成后验证
    @POST("seattle/api/private/pay/verifyPayResult")
    Observable<ApiResponse> verifyPayResult(@Body Map map);

    //获取充值金额列表
    @GET("seattle/api/private/pay/payAmountList")
    Observable<ApiResponse> getPayAmountList();

    //获取金额
    @GET("seattle/api/private/pay/getAmount")
    Observable<ApiResponse> getAmount();

    //获取当前用户认证状态
    @GET("seattle/api/private/certification/search/status")
    Observable<ApiResponse> getCertificationStatus();

    //友盟token移除
    @POST("seattle/api/private/umeng/removeToken")
    Observable<ApiResponse> removeUmengToken();

    //获取抢单配置状态
    @GET("seattle/api/private/grabOrderConfig/getOrderConfigStatus")
    Observable<ApiResponse> getOrderConfigStatus();

}
