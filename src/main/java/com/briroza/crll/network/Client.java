/*
 * Declares the Retrofit service interface for the backend's broker, organisation, buildings, news
 * and common endpoints, all as relative paths resolved against the Retrofit base URL. Each method
 * is one HTTP call: @Body arguments are serialized as the request body and @Path arguments fill
 * the matching brace placeholder in the path. Every method returns an RxJava 1 Observable whose
 * single item is either a bare BaseResponse or a CRLLResponse<T> with the payload in objValue. The
 * interface holds no state, and no call depends on another being made first. Two paths are
 * declared twice with different types (orgApi/getSubOrgRankList, orgApi/getOrgDetails/{orgId}).
 * applyBrokerage and sureBrokerage are overloaded: a String argument calls the broker path and a
 * body object calls the org path.
 */
package com.briroza.crll.network;

import com.google.gson.JsonObject;
import com.briroza.crll.entity.AddFollowUp;
import com.briroza.crll.entity.AddGuestBody;
import com.briroza.crll.entity.AddTeamMemberBody;
import com.briroza.crll.entity.Adviser;
import com.briroza.crll.entity.ApproveInfo;
import com.briroza.crll.entity.AssignCustomer;
import com.briroza.crll.entity.BannerResponse;
import com.briroza.crll.entity.BrokerOrg;
import com.briroza.crll.entity.BrokerTag;
import com.briroza.crll.entity.BrokerageSummary;
import com.briroza.crll.entity.BuildDetail;
import com.briroza.crll.entity.BuildingRespose;
import com.briroza.crll.entity.BulidQueryBody;
import com.briroza.crll.entity.CertificationBody;
import com.briroza.crll.entity.ChangePasswordBody;
import com.briroza.crll.entity.ChangeUserInfoBody;
import com.briroza.crll.entity.CityClassify;
import com.briroza.crll.entity.CityInfo;
import com.briroza.crll.entity.CityNameBody;
import com.briroza.crll.entity.Collent;
import com.briroza.crll.entity.CommissonInfo;
import com.briroza.crll.entity.CommissonListBody;
import com.briroza.crll.entity.ConsulationInfo;
import com.briroza.crll.entity.CustomDetailBody;
import com.briroza.crll.entity.CustomDetailInfo;
import com.briroza.crll.entity.CustomListBody;
import com.briroza.crll.entity.CustomListInfo;
import com.briroza.crll.entity.DeviceTypeBody;
import com.briroza.crll.entity.DisableBorkerBody;
import com.briroza.crll.entity.FollowDetail;
import com.briroza.crll.entity.FollowStyleBean;
import com.briroza.crll.entity.ImportCustoms;
import com.briroza.crll.entity.LoginBody;
import com.briroza.crll.entity.Message;
import com.briroza.crll.entity.MessageBody;
import com.briroza.crll.entity.MineScoreRes;
import com.briroza.crll.entity.NewMessageBody;
import com.briroza.crll.entity.NewsInfoDetail;
import com.briroza.crll.entity.NoticeBody;
import com.briroza.crll.entity.OrgApplyCommision;
import com.briroza.crll.entity.OrgBrokerInfo;
import com.briroza.crll.entity.OrgBuildingListInfo;
import com.briroza.crll.entity.OrgBulidingIdBody;
import com.briroza.crll.entity.OrgChangePasswordBody;
import com.briroza.crll.entity.OrgCommissionSummeryBody;
import com.briroza.crll.entity.OrgCustom;
import com.briroza.crll.entity.OrgIdBody;
import com.briroza.crll.entity.PageBody;
import com.briroza.crll.entity.PageIdReg;
import com.briroza.crll.entity.Poster;
import com.briroza.crll.entity.PosterInfo;
import com.briroza.crll.entity.PosterReq;
import com.briroza.crll.entity.ProjectRespose;
import com.briroza.crll.entity.RecommentBody;
import com.briroza.crll.entity.RegBody;
import com.briroza.crll.entity.SearchCustomBody;
import com.briroza.crll.entity.SearchCustomInfo;
import com.briroza.crll.entity.SetPawBody;
import com.briroza.crll.entity.SmsCodeBody;
import com.briroza.crll.entity.SubOrgCustomListBody;
import com.briroza.crll.entity.SubOrgRankBody;
import com.briroza.crll.entity.SubOrgRankInfo;
import com.briroza.crll.entity.SubOrgSureCommisionBody;
import com.briroza.crll.entity.TeamListBody;
import com.briroza.crll.entity.UserInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface Client {
    /**
     * 登入
     * <p>
     * 注意：这里返回结果为一个回调，而不是马上执行的
     */
    @POST("brokerApi/login")
    Observable<CRLLResponse<UserInfo>> login(@Body LoginBody body);

    /**
     * Yields the same UserInfo payload type as login and loginOrg, so the result of a registration
     * can be read with the same model as the result of a login.
     */
    @POST("brokerApi/register")
    Observable<CRLLResponse<UserInfo>> register(@Body RegBody body);

    /**
     * 获取验证码
     */
    @POST("commonApi/getSmsCode")
    Observable<BaseResponse> getSmsCode(@Body SmsCodeBody body);

    /**
     * Takes the same SmsCodeBody type as getSmsCode and differs only in the path it posts to; the
     * response carries no payload.
     */
    @POST("commonApi/getVoiceCode")
    Observable<BaseResponse> getVoiceCode(@Body SmsCodeBody body);

    /**
     * Returns only the BaseResponse envelope, so whether the code was accepted is read from its
     * fields, not from a payload.
     */
    @POST("commonApi/checkSmsCode")
    Observable<BaseResponse> checkSmsCode(@Body SmsCodeBody body);

    /**
     * Voice-code counterpart of checkSmsCode, with the same body type and the same payload-free
     * result.
     */
    @POST("commonApi/checkVoiceCode")
    Observable<BaseResponse> checkVoiceCode(@Body SmsCodeBody body);

    /**
     * Takes ChangePasswordBody, which is separate from the SetPawBody used by setPwd and the
     * OrgChangePasswordBody used by updateOrgOrSubPwd. Changing one request class does not affect
     * the other two.
     */
    @POST("brokerApi/modifyPwd")
    Observable<BaseResponse> modifyPwd(@Body ChangePasswordBody body);

    /**
     * Sends a GET with no parameters and decodes a CityClassify payload. getCitys below has the
     * same signature and differs only in its path.
     */
    @GET("commonApi/getCityList")
    Observable<CRLLResponse<CityClassify>> getCityList();

    /**
     * Same shape as getCityList; which of the two a screen calls decides which backend path
     * supplies the CityClassify data.
     */
    @GET("commonApi/getCitys")
    Observable<CRLLResponse<CityClassify>> getCitys();

    @GET("newsApi/queryBanners/{cityId}")
    Observable<CRLLResponse<List<BannerResponse>>> queryBanners(@Path("cityId") String cityId);

    /**
     * Returns only the outcome, with no updated profile. getBrokerInfo is the call here that
     * returns the broker's UserInfo.
     */
    @POST("brokerApi/modify")
    Observable<BaseResponse> modifyUserInfo(@Body ChangeUserInfoBody changeUserInfoBody);

    /**
     * Takes no argument, so the request itself names no broker. The UserInfo payload type is
     * shared with login, register and the org detail calls.
     */
    @GET("brokerApi/getBrokerInfo")
    Observable<CRLLResponse<UserInfo>> getBrokerInfo();

    /**
     * 获取职业列表
     */
    @GET("brokerApi/getProfession")
    Observable<CRLLResponse<List<String>>> getProfession();

    /**
     * buildingId fills the path segment. The BuildDetail type decoded here is also the element
     * type of queryBuildingCollect's list.
     */
    @GET("buildingsApi/getBuildingInfo/{buildingId}")
    Observable<CRLLResponse<BuildDetail>> getBuildingInfo(@Path("buildingId") String buildingId);

    /**
     * Uses the same buildingId path value as getBuildingInfo and returns a list of Adviser
     * payloads for that building.
     */
    @GET("buildingsApi/getRealtyConsultant/{buildingId}")
    Observable<CRLLResponse<List<Adviser>>> getRealtyConsultant(@Path("buildingId") String buildingId);

    /**
     * 获取楼盘信息
     */
    @POST("buildingsApi/queryBuilding")
    Observable<CRLLResponse<List<BuildingRespose>>> queryBuilding(@Body BulidQueryBody body);


    /**
     * 收藏楼盘
     */
    @POST("brokerApi/collect")
    Observable<BaseResponse> collect(@Body Collent body);

    /**
     * 删除收藏
     */
    @POST("brokerApi/delCollect")
    Observable<BaseResponse> delCollect(@Body Collent body);

    /**
     * 查询是否收藏
     */
    @POST("brokerApi/isCollect")
    Observable<CRLLResponse<String>> isCollect(@Body Collent body);

    /**
     * 根据城市获取楼盘
     */
    @POST("buildingsApi/getBuildingByCity")
    Observable<CRLLResponse<List<BuildingRespose>>> getBuildingByCity(@Body JsonObject body);


    /**
     * 根据城市名查询默认城市
     */
    @POST("commonApi/queryDefaultCity")
    Observable<CRLLResponse<CityInfo>> queryDefaultCity(@Body CityNameBody body);

    /**
     * 获取资讯列表
     */
    @POST("newsApi/getNewsList")
    Observable<CRLLResponse<List<ConsulationInfo>>> getNewsList(@Body JsonObject body);

    /**
     * 查询经纪人收藏的楼盘
     */
    @POST("buildingsApi/queryBuildingCollect")
    Observable<CRLLResponse<List<BuildDetail>>> queryBuildingCollect(@Body PageBody pageBody);

    /**
     * 获取经纪人认证信息
     */
    @GET("brokerApi/getBrokerApproveInfo")
    Observable<CRLLResponse<ApproveInfo>> getBrokerApproveInfo();

    /**
     * 添加线下客户
     */
    @POST("brokerApi/addGuest")
    Observable<BaseResponse> addGuest(@Body AddGuestBody addGuestBody);

    /**
     * 查询线下客户列表
     */
    @POST("brokerApi/queryClientByBrokerId")
    Observable<CRLLResponse<List<SearchCustomInfo>>> queryClientList(@Body SearchCustomBody body);

    /**
     * 查询机构客户状态列表
     */
    @POST("orgApi/queryClientStatusByOrgId")
    Observable<CRLLResponse<List<OrgCustom>>> queryClientStatusByOrgId(@Body SubOrgCustomListBody body);

    /**
     * 查询资讯详情
     */
    @GET("newsApi/getNewsInfo/{newsId}")
    Observable<CRLLResponse<NewsInfoDetail>> getNewsInfo(@Path("newsId") String newsId);

    /**
     * 获取线下客户详情
     */
    @POST("brokerApi/getBrokerClientInfo")
    Observable<CRLLResponse<CustomDetailInfo>> getBrokerClientinfo(@Body CustomDetailBody body);

    /**
     * 推荐客户信息
     */
    @POST("brokerApi/brokerRecommendClient")
    Observable<BaseResponse> brokerRecommendClient(@Body RecommentBody body);

    /**
     * 提交认证信息
     */
    @POST("brokerApi/brokerConfirm")
    Observable<BaseResponse> brokerConfirm(@Body CertificationBody certificationBody);

    /**
     * 获取经纪人客户列表
     */
    @POST("brokerApi/brokerClientList")
    Observable<CRLLResponse<List<CustomListInfo>>> brokerClientList(@Body CustomListBody customListBody);

    /**
     * 查询佣金列表
     */
    @POST("brokerApi/brokerageList")
    Observable<CRLLResponse<List<CommissonInfo>>> brokerageList(@Body CommissonListBody body);

    /**
     * 查询组织对应的经纪人列表
     */
    @POST("orgApi/getChildOrgBroker/{orgId}")
    Observable<CRLLResponse<List<AssignCustomer>>> getChildOrgBroker(@Path("orgId") String orgId);

    /**
     * 客户分配
     */
    @POST("brokerApi/assignCustomer")
    Observable<CRLLResponse<BaseResponse>> assignCustomer(@Body JsonObject body);

    /**
     * 获取佣金汇总
     */
    @GET("brokerApi/getBrokerageSummary")
    Observable<CRLLResponse<BrokerageSummary>> getBrokerageSummary();

    /**
     * 申请佣金
     */
    @GET("brokerApi/applyBrokerage/{brokerageId}")
    Observable<BaseResponse> applyBrokerage(@Path("brokerageId") String brokerageId);

    /**
     * 确认佣金
     */
    @GET("brokerApi/sureBrokerage/{brokerageId}")
    Observable<BaseResponse> sureBrokerage(@Path("brokerageId") String brokerageId);

    /**
     * 获取我的消息
     */
    @POST("brokerApi/getMyMsg")
    Observable<CRLLResponse<List<Message>>> getMyMsg(@Body MessageBody body);

    /**
     * 检查未读消息
     */
    @POST("brokerApi/checkNoReadMsg")
    Observable<CRLLResponse<String>> getMyNewMsg(@Body NewMessageBody body);

    /**
     * 消息通知
     */
    @POST("newsApi/getNotice")
    Observable<CRLLResponse<List<Message>>> getNotice(@Body NoticeBody noticeBody);


    /**
     * 根据销量获取排行
     */
    @POST("orgApi/getSubOrgRankList")
    Observable<CRLLResponse<List<SubOrgRankInfo>>> getSubOrgRankBySaleNum(@Body OrgIdBody body);

    /**
     * 获取团队列表
     */
    @POST("orgApi/getSubOrgTeamListByOrderOrRecommend")
    Observable<CRLLResponse<List<OrgBrokerInfo>>> getSubOrgTeamListByOrderOrRecommend(@Body TeamListBody body);

    /**
     * 获取机构佣金
     */
    @POST("orgApi/getOrgBrokerageList")
    Observable<CRLLResponse<List<CommissonInfo>>> getOrgBrokerageList(@Body CommissonListBody body);


    /**
     * 获取二级机构
     */
    @POST("orgApi/getSubOrgRankList")
    Observable<CRLLResponse<List<SubOrgRankInfo>>> getSubOrgRankList(@Body SubOrgRankBody body);

    /**
     * 点赞
     */
    @POST("brokerApi/points/{brokerId}/{type}")
    Observable<BaseResponse> getPoints(@Path("brokerId") String brokerId, @Path("type") String type);

    /**
     * 获取所有点赞信息
     */
    @GET("brokerApi/get/points/history/{brokerId}/{pageNum}")
    Observable<CRLLResponse<MineScoreRes>> getAllPoints(@Path("brokerId") String brokerId, @Path("pageNum") String pageNum);

    /**
     * 获取下级机构佣金
     */
    @POST("orgApi/getSubOrgBrokerageList")
    Observable<CRLLResponse<List<CommissonInfo>>> getSubOrgBrokerageList(@Body CommissonListBody body);

    /**
     * 机构登入
     */
    @POST("orgApi/login")
    Observable<CRLLResponse<UserInfo>> loginOrg(@Body LoginBody body);

    /**
     * Broker logout nests BaseResponse inside CRLLResponse. logoutOrg below posts the same
     * DeviceTypeBody but returns a bare BaseResponse, so subscribers of the two calls read their
     * results differently.
     */
    @POST("brokerApi/logout")
    Observable<CRLLResponse<BaseResponse>> logout(@Body DeviceTypeBody body);

    /**
     * Organisation counterpart of logout. Its result is the envelope itself, with no objValue to
     * unwrap.
     */
    @POST("orgApi/logout")
    Observable<BaseResponse> logoutOrg(@Body DeviceTypeBody body);

    /**
     * 获取机构信息
     */
    @GET("orgApi/getOrgFirstDetail")
    Observable<CRLLResponse<UserInfo>> getOrgFirstDetail();

    /**
     * 获取组织下属二级机构列表
     */
    @POST("orgApi/getOrgRankList")
    Observable<CRLLResponse<List<SubOrgRankInfo>>> getOrgRankList(@Body PageBody body);

    /**
     * 获取下级机构列表
     */
    @GET("orgApi/getSubOrgDetails/{subOrgId}")
    Observable<CRLLResponse<List<SubOrgRankInfo>>> getSubOrgDetails(@Path("subOrgId") String subOrgId);

    /**
     * 重置下级机构密码
     */
    @POST("orgApi/updateOrgOrSubPwd")
    Observable<BaseResponse> updateOrgOrSubPwd(@Body OrgChangePasswordBody body);

    /***
     * 申请佣金
     */
    @POST("orgApi/applyBrokerage")
    Observable<BaseResponse> applyBrokerage(@Body OrgApplyCommision body);

    /***
     * 确定佣金
     */
    @POST("orgApi/sureBrokerage")
    Observable<BaseResponse> sureBrokerage(@Body SubOrgSureCommisionBody body);

    /**
     * 查询机构信息
     */
    @POST("orgApi/getOrgDetails/{orgId}")
    Observable<CRLLResponse<UserInfo>> getOrgDetails(@Path("orgId") String orgId);

    /**
     * Hits the same POST path as getOrgDetails but declares BrokerOrg as the payload. The declared
     * return type alone decides which class the same JSON is read into. There is no body, so an
     * empty one is sent.
     */
    @POST("orgApi/getOrgDetails/{orgId}")
    Observable<CRLLResponse<BrokerOrg>> getOrgDetailsWithBrokerOrg(@Path("orgId") String orgId);

    /**
     * 获取楼盘分享海报
     */
    @POST("brokerApi/poster/detail/{buildingId}")
    Observable<CRLLResponse<PosterInfo>> getPosterInfo(@Path("buildingId") String buildingId);

    /**
     * 获取海报列表
     */
    @POST("brokerApi/getPosterList")
    Observable<CRLLResponse<List<Poster>>> getPosterList(@Body PageIdReg pageIdReg);


    /**
     * 获取经纪人标签
     */
    @POST("brokerApi/getBrokerTag")
    Observable<CRLLResponse<List<BrokerTag>>> getBrokerTag();

    /**
     * 更新经纪人类型
     */
    @POST("brokerApi/updateBrokerType/{id}")
    Observable<CRLLResponse> updateBrokerType(@Path("id") String brokerId);

    /**
     * 添加子机构
     */
    @POST("orgApi/addChildOrg")
    Observable<BaseResponse> addChildOrg(@Body JsonObject body);

    /**
     * 添加子经纪人
     */
    @POST("orgApi/addTeamMember")
    Observable<BaseResponse> addTeamMember(@Body AddTeamMemberBody body);

    /**
     * 更改经纪人类型
     */
    @GET("orgApi/changeBrokerType/{brokerId}")
    Observable<BaseResponse> changeBrokerType(@Path("brokerId") String id);

    /**
     * 获取机构楼盘列表
     */
    @POST("orgApi/getOrgBuildingListInfo")
    Observable<CRLLResponse<List<OrgBuildingListInfo>>> getOrgBuildingListInfo(@Body OrgBulidingIdBody body);

    /**
     * 获取配置信息
     */
    @GET("commonApi/getConfInfos")
    Observable<BaseResponse> getConfInfos();


    /**
     * 获取佣金概览
     */
    @POST("orgApi/getBrokerageSummary")
    Observable<CRLLResponse<BrokerageSummary>> getOrgBrokerageSummary(@Body OrgCommissionSummeryBody body);

    /**
     * 设置登录密码
     */
    @POST("brokerApi/setPwd")
    Observable<BaseResponse> setPwd(@Body SetPawBody setPawBody);

    /**
     * 添加客户跟进
     */
    @POST("brokerApi/addClientFollowUp")
    Observable<CRLLResponse<BaseResponse>> addClientFollowUp(@Body AddFollowUp addFollowUp);

    /**
     * A GET with no parameters whose payload is a single ImportCustoms object, not a list.
     */
    @GET("brokerApi/getPointUser")
    Observable<CRLLResponse<ImportCustoms>> getPointUser();

    /**
     * 获取跟进方式
     */
    @GET("commonApi/get/follow/type")
    Observable<CRLLResponse<List<FollowStyleBean>>> getFollowType();

    /**
     * The body is an untyped JsonObject, so the field names and values sent are set by whoever
     * builds it, not by a request class. The reply is a list of FollowDetail entries.
     */
    @POST("brokerApi/getClientFollowUpList")
    Observable<CRLLResponse<List<FollowDetail>>> getClientFollowUpList(@Body JsonObject jsonObject);

    /**
     * 新增海报
     */
    @POST("brokerApi/addPoster")
    Observable<CRLLResponse<BaseResponse>> addPoster(@Body PosterReq posterReq);

    /**
     * 删除海报
     */
    @POST("brokerApi/delPoster/{id}")
    Observable<CRLLResponse<BaseResponse>> delPoster(@Path("id") String id);

    /**
     * 检查海报
     */
    @POST("brokerApi/checkPoster")
    Observable<CRLLResponse<String>> checkPoster(@Body JsonObject jsonObject);

    /**
     * 组织设置经纪人无效状态
     */
    @POST("orgApi/setBrokerDisabledStatus")
    Observable<BaseResponse> setBrokerDisabledStatus(@Body DisableBorkerBody disableBorkerBody);

    /**
     * 机构查看下线总数
     */
    @POST("orgApi/queryCountByOrgId/{id}")
    Observable<CRLLResponse<String>> queryCountByOrgId(@Path("id") String s);

    /**
     * 查看合作楼盘
     */
    @POST("buildingsApi/queryBuildingByBrokerId")
    Observable<CRLLResponse<List<ProjectRespose>>> queryBuildingByBrokerId();
}
