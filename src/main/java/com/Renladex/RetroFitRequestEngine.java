/*
 * Declares the server's POST endpoints as a Retrofit service interface. Each method maps a
 * relative path to a Call that sends the given RequestBody as the whole request body and parses
 * the reply into a wrapper type. Most replies use BaseEntity<T>, whose code and data
 * RetroFitUtil.request checks. The comment list uses CommentEntity and report submission uses
 * CommitInfoEntity, and each of those is paired with its own RetroFitUtil constructor and request
 * method. A Call can be enqueued only once, so each request needs a fresh Call from the service.
 */
package com.Renladex;

import com.calnelor.mrskin.login.YKUserCenterInfo;
import com.calnelor.mrskin.model.ExperienceTags;
import com.calnelor.mrskin.model.TodayTaskInfo;
import com.calnelor.mrskin.model.data.AlPayOrderInfo;
import com.calnelor.mrskin.model.data.BindPhoneInfo;
import com.calnelor.mrskin.model.data.ChangeUserInfo;
import com.calnelor.mrskin.model.data.CommitReport;
import com.calnelor.mrskin.model.data.ConversationData;
import com.calnelor.mrskin.model.data.ConversationInfoData;
import com.calnelor.mrskin.model.data.CosmeticInfo;
import com.calnelor.mrskin.model.data.DaySignItem;
import com.calnelor.mrskin.model.data.DiscountTry;
import com.calnelor.mrskin.model.data.DiscountTryFromId;
import com.calnelor.mrskin.model.data.EmsInfo;
import com.calnelor.mrskin.model.data.EventData;
import com.calnelor.mrskin.model.data.ExChangeData;
import com.calnelor.mrskin.model.data.ExperienceResult;
import com.calnelor.mrskin.model.data.FocusTag;
import com.calnelor.mrskin.model.data.FocusTagInfo;
import com.calnelor.mrskin.model.data.FocusUserInfo;
import com.calnelor.mrskin.model.data.GrowthGetInfo;
import com.calnelor.mrskin.model.data.GrowthRuleInfo;
import com.calnelor.mrskin.model.data.InteractiveMessage;
import com.calnelor.mrskin.model.data.MessageCount;
import com.calnelor.mrskin.model.data.MoreExperienceData;
import com.calnelor.mrskin.model.data.MyDiscountTry;
import com.calnelor.mrskin.model.data.NewDaySign;
import com.calnelor.mrskin.model.data.NewHomeSelect;
import com.calnelor.mrskin.model.data.ProductRelate;
import com.calnelor.mrskin.model.data.RanklistAuthorityInfo;
import com.calnelor.mrskin.model.data.RanklistClassifyInfo;
import com.calnelor.mrskin.model.data.RanklistInfo;
import com.calnelor.mrskin.model.data.RecommendationData;
import com.calnelor.mrskin.model.data.ReportInfo;
import com.calnelor.mrskin.model.data.ShopListData;
import com.calnelor.mrskin.model.data.SuperUserData;
import com.calnelor.mrskin.model.data.SuperUserListData;
import com.calnelor.mrskin.model.data.SystemMessage;
import com.calnelor.mrskin.model.data.TryReport;
import com.calnelor.mrskin.model.data.UMoneyData;
import com.calnelor.mrskin.model.data.UserInfoType;
import com.calnelor.mrskin.model.data.UserInfoUpdate;
import com.calnelor.mrskin.model.data.UserState;
import com.calnelor.mrskin.model.data.WxPayOrderInfo;
import com.calnelor.mrskin.model.data.YKExperience;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit builds the implementation from these annotations at runtime, and resolves paths without
 * a leading slash against the base URL of the Retrofit instance.
 */
public interface RetroFitRequestEngine {

    /**
     * Shares the YKUserCenterInfo result type with getOtherUserInfo, so callers handle both
     * replies the same way; only the path differs.
     */
    @POST("user/info")
    Call<BaseEntity<YKUserCenterInfo>> getUserInfo(@Body RequestBody info);

    @POST("others/info")
    Call<BaseEntity<YKUserCenterInfo>> getOtherUserInfo(@Body RequestBody info);

    /**获取金钱兑换列表**/
    @POST("buy/list")
    Call<BaseEntity<List<ExChangeData>>> getExChangeList(@Body RequestBody info);

    /**获取商店列表**/
    @POST("shop/list")
    Call<BaseEntity<List<ShopListData>>> getShopList(@Body RequestBody info);

    /**获取报告列表**/
    @POST("tryreport/list")
    Call<BaseEntity<List<TryReport>>> getReportList(@Body RequestBody info);

    /**获取今日试用**/
    @POST("newtry/list")
    Call<BaseEntity<List<DiscountTry>>> getTodayTry(@Body RequestBody info);

    /**获取试用详情**/
    @POST("newtry/detail")
    Call<BaseEntity<DiscountTryFromId>> getTryDataFormId(@Body RequestBody info);

    /**获取活动列表**/
    @POST("fujuntheme/list")
    Call<BaseEntity<List<EventData>>> getEventList(@Body RequestBody info);

    /**获取每日精选**/
    @POST("daily/selection")
    Call<BaseEntity<List<NewHomeSelect>>> getHomeSelectList(@Body RequestBody info);

    /**
     * The data arrives as a list, so a RetroFitUtil used for this call needs List<CosmeticInfo> as
     * its type argument; the same pairing rule applies to every BaseEntity method here.
     */
    @POST("recommend/list")
    Call<BaseEntity<List<CosmeticInfo>>> getMoreCosmetic(@Body RequestBody info);

    /**获取更多体验**/
    @POST("product/articles")
    Call<BaseEntity<List<MoreExperienceData>>> getMoreExperience(@Body RequestBody info);

    /**获取产品文章**/
    @POST("product/articles")
    Call<BaseEntity<List<ProductRelate>>> getProductRelate(@Body RequestBody info);

    /**获取今日推荐**/
    @POST("today/recommendation")
    Call<BaseEntity<RecommendationData>> getRecommendation(@Body RequestBody info);

    /**获取报告详情**/
    @POST("newtry/report")
    Call<BaseEntity<ReportInfo>> getReportInfo(@Body RequestBody info);

    /**
     * getAlPayOrderPayInfo and getWxPayOrderPayInfo post to the same newtry/orderpay path, and
     * Retrofit parses the reply into whichever type the chosen method declares. The caller must
     * therefore pick the method that fits the reply it expects. product/articles and ranking/info
     * are shared the same way by the method pairs above and below.
     */
    @POST("newtry/orderpay")
    Call<BaseEntity<AlPayOrderInfo>> getAlPayOrderPayInfo(@Body RequestBody info);

    @POST("newtry/orderpay")
    Call<BaseEntity<WxPayOrderInfo>> getWxPayOrderPayInfo(@Body RequestBody info);

    //上传用户资料、头像信息、用户背景
    @POST("user/profile")
    Call<BaseEntity<UserInfoUpdate>> updateUserInfo(@Body RequestBody info);

    /**
     * Unlike most calls here, the data field is parsed as an Integer rather than as a model
     * object.
     */
    @POST("secret/set")
    Call<BaseEntity<Integer>> secretSet(@Body RequestBody info);

    /**
     * bind/phone, send/phonecode, forget/password, bind/phonecheck and change/phone all parse
     * their data as BindPhoneInfo, so a change to that class affects all five phone flows.
     */
    @POST("bind/phone")
    Call<BaseEntity<BindPhoneInfo>> getUserBindPhone(@Body RequestBody info);

    @POST("send/phonecode")
    Call<BaseEntity<BindPhoneInfo>> getSendPhoneCode(@Body RequestBody info);

    /**
     * The only endpoint wrapped in CommentEntity instead of BaseEntity. Its Call must go to the
     * RetroFitUtil constructor that takes a boolean and be run with requestComments, because
     * request() only works on the BaseEntity call.
     */
    @POST("my/comment")
    Call<CommentEntity<List<YKExperience>>> getUserCommentsList(@Body RequestBody info);

    /**
     * Returns the same YKExperience items as getUserCommentsList, but in the ordinary BaseEntity
     * wrapper, so it goes through RetroFitUtil.request.
     */
    @POST("userrelation/list")
    Call<BaseEntity<List<YKExperience>>> getUserrelationList(@Body RequestBody info);

    @POST("forget/password")
    Call<BaseEntity<BindPhoneInfo>> getUserPhonePasswordForget(@Body RequestBody info);

    @POST("bind/phonecheck")
    Call<BaseEntity<BindPhoneInfo>> getUserBindPhoneCheck(@Body RequestBody info);

    @POST("change/phone")
    Call<BaseEntity<BindPhoneInfo>> getUserPhoneChange(@Body RequestBody info);

    @POST("ban/user")
    Call<BaseEntity<UserState>> getUserState(@Body RequestBody info);

    @POST("profile/option")
    Call<BaseEntity<List<UserInfoType>>> getUserInfoTypeList(@Body RequestBody info);

    @POST("add/tag")
    Call<BaseEntity<ExperienceTags>> getExperienceTags(@Body RequestBody info);

    @POST("add/comment")
    Call<BaseEntity<ExperienceResult>> upExperience(@Body RequestBody info);

    /**
     * editUserInfo (user/edit) and updateUserInfo (user/profile) use different paths and different
     * result types, ChangeUserInfo and UserInfoUpdate.
     */
    @POST("user/edit")
    Call<BaseEntity<ChangeUserInfo>> editUserInfo(@Body RequestBody info);

    /**
     * upBrand, changeCollectStatus, focus and focusTag read their data only as a String, so
     * callers get no structured result from these actions.
     */
    @POST("feedback/brand")
    Call<BaseEntity<String>> upBrand(@Body RequestBody info);

    @POST("make/umoney")
    Call<BaseEntity<UMoneyData>> getUMoney(@Body RequestBody info);

    @POST("newtry/collection")
    Call<BaseEntity<String>> changeCollectStatus(@Body RequestBody info);

    /**
     * getTodayTry, this call and getDiscountTry all parse List<DiscountTry>, while
     * getMyDiscountTry below uses the separate MyDiscountTry type.
     */
    @POST("newtry/mycollection")
    Call<BaseEntity<List<DiscountTry>>> getCollectionTry(@Body RequestBody info);

    @POST("newtry/my")
    Call<BaseEntity<List<MyDiscountTry>>> getMyDiscountTry(@Body RequestBody info);

    @POST("conversation/list")
    Call<BaseEntity<List<ConversationData>>> getConversationList(@Body RequestBody info);

    @POST("conversation/info")
    Call<BaseEntity<ConversationInfoData>> getConversationInfo(@Body RequestBody info);

    @POST("superuser/list")
    Call<BaseEntity<List<SuperUserData>>> getSuperuserList(@Body RequestBody info);

    @POST("superuser/alllist")
    Call<BaseEntity<List<SuperUserListData>>> getSuperuserAllList(@Body RequestBody info);

    @POST("focus/user")
    Call<BaseEntity<String>> focus(@Body RequestBody info);

    /**
     * recommendation/list here is a different path from recommend/list, used by getMoreCosmetic,
     * and from today/recommendation, used by getRecommendation.
     */
    @POST("recommendation/list")
    Call<BaseEntity<List<NewDaySign>>> getNewDaySignList(@Body RequestBody info);

    @POST("discount/try")
    Call<BaseEntity<List<DiscountTry>>> getDiscountTry(@Body RequestBody info);

    @POST("get/message")
    Call<BaseEntity<List<SystemMessage>>> getSystemMessageList(@Body RequestBody info);

    @POST("get/interactivemessage")
    Call<BaseEntity<List<InteractiveMessage>>> getInteractiveMessageList(@Body RequestBody info);

    /**
     * Unlike the two message lists above, the count comes back as a single MessageCount object.
     */
    @POST("get/messagecount")
    Call<BaseEntity<MessageCount>> getMessageCount(@Body RequestBody info);

    /**
     * getFocusTagState and getFocusUserState both parse FocusTagInfo from different paths, so one
     * flag model serves both tags and users.
     */
    @POST("focustag/flag")
    Call<BaseEntity<FocusTagInfo>> getFocusTagState(@Body RequestBody info);

    @POST("focus/tag")
    Call<BaseEntity<String>> focusTag(@Body RequestBody info);

    @POST("my/focustags")
    Call<BaseEntity<List<FocusTag>>> getFocusTagsList(@Body RequestBody info);

    /**
     * getFocusUserAndFans, getSearchUser and getOtherFocus share the FocusUserInfo list result.
     */
    @POST("focus/relation")
    Call<BaseEntity<List<FocusUserInfo>>> getFocusUserAndFans(@Body RequestBody info);

    @POST("focususer/flag")
    Call<BaseEntity<FocusTagInfo>> getFocusUserState(@Body RequestBody info);

    @POST("search/user")
    Call<BaseEntity<List<FocusUserInfo>>> getSearchUser(@Body RequestBody info);

    @POST("dailymark/list")
    Call<BaseEntity<List<DaySignItem>>> getDaySignList(@Body RequestBody info);

    @POST("othersfocus/relation")
    Call<BaseEntity<List<FocusUserInfo>>> getOtherFocus(@Body RequestBody info);

    /**
     * Unlike the other endpoints, this one returns a non-generic CommitInfoEntity. Its Call goes
     * to the RetroFitUtil constructor that takes a String and is run with requestCommitReport,
     * which hands the whole entity to onSuccess.
     */
    @POST("try/report")
    Call<CommitInfoEntity> commitReportInfo(@Body RequestBody info);

    /**
     * Modifying a report uses the ordinary BaseEntity<CommitReport> wrapper, so it is handled by
     * request() rather than requestCommitReport.
     */
    @POST("modify/tryreport")
    Call<BaseEntity<CommitReport>> modifyReportInfo(@Body RequestBody info);

    @POST("newtry/mylogistics")
    Call<BaseEntity<EmsInfo>> getEmsInfo(@Body RequestBody info);

    @POST("get/growthinfo")
    Call<BaseEntity<GrowthGetInfo>> getGrowthInfo(@Body RequestBody info);

    /**
     * The rule list and the statistics list share GrowthRuleInfo as their item type.
     */
    @POST("get/growthrule")
    Call<BaseEntity<List<GrowthRuleInfo>>> getGrowthRuleList(@Body RequestBody info);

    @POST("get/growthstatistics")
    Call<BaseEntity<List<GrowthRuleInfo>>> getGrowthStatisticsList(@Body RequestBody info);

    /**
     * TodayTaskInfo comes from the model package, as ExperienceTags does, rather than from
     * model.data.
     */
    @POST("today/task")
    Call<BaseEntity<TodayTaskInfo>> getTodayTaskInfo(@Body RequestBody info);

    /**获取排行榜列表**/
    @POST("ranking/list")
    Call<BaseEntity<RanklistInfo>> getRankList(@Body RequestBody info);

    /**获取排行榜权威**/
    @POST("ranking/info")
    Call<BaseEntity<RanklistAuthorityInfo>> getRankListAuthority(@Body RequestBody info);

    /**获取排行榜分类**/
    @POST("ranking/info")
    Call<BaseEntity<RanklistClassifyInfo>> getRankListClassify(@Body RequestBody info);


    /**文件上传**/
    @Multipart()
    @POST("url")
    Call<String> uploadUserFile(
            @Part("fileName") RequestBody fileName,
            @Part("file\"; filename=\"image.png\"") RequestBody file
    );

    /**上传图片 带文字， 类型，id**/
    @Multipart()
    @POST("url")
    Call<String> uploadUserFileAndId(
            @Part("describe") String describe,
            @Part("type") String type,
            @Part("userid") String userid,
            @Part("fileName") RequestBody fileName,
            @Part("file\"; filename=\"image.png\"") RequestBody file
    );

}
