/*
 * Declares the backend's REST endpoints for Retrofit, and RetrofitClient turns them into a live
 * implementation that resolves each path against ApiUrl's base URL. Every call returns an RxJava
 * Observable that emits the parsed HttpBaseModel envelope. HttpObserver checks the envelope's
 * status in onNext, so a server-side failure reaches subscribers as a normal emission rather than
 * as an error.
 */
package com.belveren.client.rx;

import com.belveren.client.api.model.AppUpdateModel;
import com.belveren.client.api.model.ArticleDetailModel;
import com.belveren.client.api.model.ArticleItemModel;
import com.belveren.client.api.model.BalanceDetailModel;
import com.belveren.client.api.model.HttpBaseModel;
import com.belveren.client.api.model.InviteCommissionModel;
import com.belveren.client.api.model.InviteStatisticsModel;
import com.belveren.client.api.model.MineInviteModel;
import com.belveren.client.api.model.NewUserBannerModel;
import com.belveren.client.api.model.PrizeModel;
import com.belveren.client.api.model.RewardUser;
import com.belveren.client.api.model.TaskCenterModel;
import com.belveren.client.api.model.User;
import com.belveren.client.api.model.UserBalanceModel;
import com.belveren.client.api.model.WebUrlModel;
import com.belveren.client.api.model.WithdrawRecordModel;
import com.belveren.client.api.request.LoginRequest;
import com.belveren.client.api.request.ModifyUserInfoRequest;
import com.belveren.client.api.request.ShareArticleRequest;
import com.belveren.client.api.request.WithdrawRequest;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * 登录
     */
    @POST("user")
    Observable<HttpBaseModel<User>> login(@Body LoginRequest loginRequest);

    /**
     * 第三方登录
     */
    @POST("user/login/thirdparty")
    Observable<HttpBaseModel<User>> thirdPartyLogin(@Body RequestBody body);

    /**
     * 保活 api
     */
    @POST("user/wake")
    Observable<HttpBaseModel> userWake();

    /**
     * 绑定邀请码
     */
    @PUT("user/invitecode/{code}")
    Observable<HttpBaseModel> bindInviteCode(@Path("code") String inviteCode);

    /**
     * 验证手机号
     */
    @GET("user/verify")
    Observable<HttpBaseModel> getVerifyCode(@Query("phone") String phone, @Query("type") String type);

    /**
     * 获取余额详情
     */
    @GET("user/balance/detail")
    Observable<HttpBaseModel<BalanceDetailModel>> balanceDetails(@Query("pageNum") int pageNum);

    /**
     * 获取新人引导 banner
     */
    @GET("usertask/center")
    Observable<HttpBaseModel<NewUserBannerModel>> getNewUserBanner();

    /**
     * 获取用户余额
     */
    @GET("user/account")
    Observable<HttpBaseModel<UserBalanceModel>> balance();

    /**
     * 获取邀请统计信息
     */
    @GET("user/invite/statistic")
    Observable<HttpBaseModel<InviteStatisticsModel>> getInviteStatistics();

    /**
     * 获取我的邀请列表
     */
    @GET("user/invite")
    Observable<HttpBaseModel<MineInviteModel>> invites(@Query("pageNum") int pageNum);

    /**
     * 获取邀请奖励记录
     */
    @GET("user/invite/commission")
    Observable<HttpBaseModel<InviteCommissionModel>> getInviteCommissions(@Query("cursor") String cursor, @Query("pageSize") int pageSize, @Query("type") int type);

    /**
     * 获取提现记录
     */
    @GET("user/withdraw/list")
    Observable<HttpBaseModel<WithdrawRecordModel>> fetchWithdrawRecords(@Query("pageNum") int pageNum);

    /**
     * 获取提现金额
     */
    @GET("user/withdrawamount")
    Observable<HttpBaseModel<List<Integer>>> withdrawAmounts();

    /**
     * 申请提现
     */
    @POST("user/withdrawapply")
    Observable<HttpBaseModel> withdraw(@Body WithdrawRequest request);

    /**
     * 获取任务中心
     */
    @GET("article/type/list")
    Observable<HttpBaseModel<TaskCenterModel>> getTaskCenter();

    /**
     * 获取文章列表
     */
    @GET("article/list")
    Observable<HttpBaseModel<List<ArticleItemModel>>> getArticleList(@Query("typeId") int articleTypeId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 获取文章详情
     */
    @GET("article/detail")
    Observable<HttpBaseModel<ArticleDetailModel>> getArticleDetail(@Query("articleId") int articleId);

    /**
     * 分享文章
     */
    @POST("article/share")
    Observable<HttpBaseModel> shareArticle(@Body ShareArticleRequest request);

    /**
     * 用户分享统计
     */
    @GET("user/statisticshare")
    Observable<HttpBaseModel> shareInvite();

    /**
     * 获取 h5 url
     */
    @GET("config/url")
    Observable<HttpBaseModel<WebUrlModel>> getShareInfo(@Query("type") int type);

    /**
     * 获取系统ping值
     */
    @GET("config/ping")
    Observable<HttpBaseModel> ping();

    /**
     * 获取 APP 最新版本
     */
    @GET("config/newestversion")
    Observable<HttpBaseModel<AppUpdateModel>> checkAppUpdate();

    /**
     * 获取用户的奖品列表
     */
    @GET("prize/mine")
    Observable<HttpBaseModel<List<PrizeModel>>> getPrizeList(@Query("pageNum") int pageNum);

    /**
     * 领取奖品
     */
    @PUT("prize/mine")
    Observable<HttpBaseModel> receivePrize(@Query("userPrizeId") String userPrizeId);

    /**
     * 更新用户基本信息
     */
    @POST("user/modify")
    Observable<HttpBaseModel> modifyUserInfo(@Body ModifyUserInfoRequest request);

    /**
     * 获取主页面信息
     */
    @GET("user/mainpage")
    Observable<HttpBaseModel<User>> getUserInfo();

    /**
     * 获取奖励用户信息
     */
    @GET("user/rewarduser")
    Observable<HttpBaseModel<RewardUser>> getRewardUser();

    /**
     * 提交身份证信息
     */
    @POST("user/idcard")
    Observable<HttpBaseModel> verifyIdCard(@Body User.IdCard idCard);

}
