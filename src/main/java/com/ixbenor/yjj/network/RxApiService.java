/*
 * Declares the app's HTTP API as a Retrofit interface whose methods each return an RxJava 1
 * Observable. Retrofit builds the implementation, and each call only describes a request. The
 * request is sent when the Observable is subscribed to, so an unsubscribed result never reaches
 * the server. Almost every endpoint is a POST with one @Body request object, which the configured
 * converter serializes and which resolves against the Retrofit base URL. The reply is parsed into
 * an ObjectResponse when the server returns one value and into an ArrayResponse when it returns a
 * list. The two upload methods instead send multipart form data built from a file part and a
 * business_type part.
 */
package com.ixbenor.yjj.network;

import com.ixbenor.yjj.network.bean.AccountRecordInfo;
import com.ixbenor.yjj.network.bean.BannerInfo;
import com.ixbenor.yjj.network.bean.BetResultInfo;
import com.ixbenor.yjj.network.bean.CommRuleInfo;
import com.ixbenor.yjj.network.bean.DailiLogInfo;
import com.ixbenor.yjj.network.bean.ExistsInfo;
import com.ixbenor.yjj.network.bean.FenXiaoInfo;
import com.ixbenor.yjj.network.bean.FriendDetailInfo;
import com.ixbenor.yjj.network.bean.FriendResponseInfo;
import com.ixbenor.yjj.network.bean.FriendsChildrenInfo;
import com.ixbenor.yjj.network.bean.GameOpenInfo;
import com.ixbenor.yjj.network.bean.GameRecordInfo;
import com.ixbenor.yjj.network.bean.HomeDataInfo;
import com.ixbenor.yjj.network.bean.HostInfo;
import com.ixbenor.yjj.network.bean.JiangJinInfo;
import com.ixbenor.yjj.network.bean.KefuInfo;
import com.ixbenor.yjj.network.bean.NoticeInfo;
import com.ixbenor.yjj.network.bean.OpenInfo;
import com.ixbenor.yjj.network.bean.OrderIndexInfo;
import com.ixbenor.yjj.network.bean.OrderInfoQiang;
import com.ixbenor.yjj.network.bean.OtherInfo;
import com.ixbenor.yjj.network.bean.RechargeAccountInfo;
import com.ixbenor.yjj.network.bean.RechargeRecordInfo;
import com.ixbenor.yjj.network.bean.RechargeTipInfo;
import com.ixbenor.yjj.network.bean.RedCreateRecordInfo;
import com.ixbenor.yjj.network.bean.RedpacketOpenInfo;
import com.ixbenor.yjj.network.bean.RedpacketRuleInfo;
import com.ixbenor.yjj.network.bean.RedpacketTakeInfo;
import com.ixbenor.yjj.network.bean.RoomInfo;
import com.ixbenor.yjj.network.bean.SendRedpacketInfo;
import com.ixbenor.yjj.network.bean.ShareInfo;
import com.ixbenor.yjj.network.bean.ShareListInfo;
import com.ixbenor.yjj.network.bean.ShareParamsInfo;
import com.ixbenor.yjj.network.bean.TeamShouYiInfo;
import com.ixbenor.yjj.network.bean.TransferLogInfo;
import com.ixbenor.yjj.network.bean.TransferZhuJiInfo;
import com.ixbenor.yjj.network.bean.UpdateInfo;
import com.ixbenor.yjj.network.bean.UserInfo;
import com.ixbenor.yjj.network.bean.WithdrawRecordInfo;
import com.ixbenor.yjj.network.bean.XiaxianInfo;
import com.ixbenor.yjj.network.bean.ZhuJiInfoMoBan;
import com.ixbenor.yjj.network.bean.ZhuJiMyBuyInfo;
import com.ixbenor.yjj.network.bean.ZhuJiOrderIndex;
import com.ixbenor.yjj.network.request.AccountListRequest;
import com.ixbenor.yjj.network.request.AccountRecordRequest;
import com.ixbenor.yjj.network.request.AddAddressRequest;
import com.ixbenor.yjj.network.request.BandingRequest;
import com.ixbenor.yjj.network.request.BannerListRequest;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.network.request.BindBankRequest;
import com.ixbenor.yjj.network.request.BindMobileRequest;
import com.ixbenor.yjj.network.request.BuyZhuJiRequest;
import com.ixbenor.yjj.network.request.DailiLogRequest;
import com.ixbenor.yjj.network.request.DeleteShareInfoRequest;
import com.ixbenor.yjj.network.request.EditUserInfoRequest;
import com.ixbenor.yjj.network.request.ExistsRequest;
import com.ixbenor.yjj.network.request.FenxiaoRequst;
import com.ixbenor.yjj.network.request.FindWithdrawPasswordRequest;
import com.ixbenor.yjj.network.request.FriendDetailRequest;
import com.ixbenor.yjj.network.request.GameOpenLogRequest;
import com.ixbenor.yjj.network.request.GameRecordRequest;
import com.ixbenor.yjj.network.request.HomeDataRequest;
import com.ixbenor.yjj.network.request.JiangJinRequest;
import com.ixbenor.yjj.network.request.JiangJinTransgerRequest;
import com.ixbenor.yjj.network.request.LoginOtherRequest;
import com.ixbenor.yjj.network.request.LoginRequest;
import com.ixbenor.yjj.network.request.ModifyUserInfoRequest;
import com.ixbenor.yjj.network.request.NoticeDetRequest;
import com.ixbenor.yjj.network.request.NoticeListRequest;
import com.ixbenor.yjj.network.request.OpenListRequest;
import com.ixbenor.yjj.network.request.OrderEnsureRequest;
import com.ixbenor.yjj.network.request.OrderListRequest;
import com.ixbenor.yjj.network.request.OtherInfoRequest;
import com.ixbenor.yjj.network.request.OutRoomRequest;
import com.ixbenor.yjj.network.request.QureyFriendRequest;
import com.ixbenor.yjj.network.request.RechargeOfflineRequest;
import com.ixbenor.yjj.network.request.RechargeRecordRequest;
import com.ixbenor.yjj.network.request.RedCreateRecordRequest;
import com.ixbenor.yjj.network.request.RedpacketInfoRequest;
import com.ixbenor.yjj.network.request.RedpacketOpenInfoRequest;
import com.ixbenor.yjj.network.request.RedpacketTakeRecordRequest;
import com.ixbenor.yjj.network.request.RedpacketTakeRuquest;
import com.ixbenor.yjj.network.request.RegisterOpenRequest;
import com.ixbenor.yjj.network.request.ResetLoginPwdRequest;
import com.ixbenor.yjj.network.request.SendRedpacketRequset;
import com.ixbenor.yjj.network.request.TransferLogRequest;
import com.ixbenor.yjj.network.request.TransferRequest;
import com.ixbenor.yjj.network.request.UnfreezeRequest;
import com.ixbenor.yjj.network.request.UpdateDaliRequest;
import com.ixbenor.yjj.network.request.UpdateTeamMemberRequest;
import com.ixbenor.yjj.network.request.VCodeRequest;
import com.ixbenor.yjj.network.request.ValidPwdRequest;
import com.ixbenor.yjj.network.request.VersionRequest;
import com.ixbenor.yjj.network.request.WithdrawRequest;
import com.ixbenor.yjj.network.request.XiaXianListRequest;
import com.ixbenor.yjj.network.request.ZhuJiBuyRecordRequest;
import com.ixbenor.yjj.network.request.ZhuJiMobanInfoRequest;
import com.ixbenor.yjj.network.response.ArrayResponse;
import com.ixbenor.yjj.network.response.ObjectResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface RxApiService {

    //检测网络是否可用
    @POST("ping")
    Observable<ObjectResponse<String>> createPing(@Body BaseRequest baseRequest);

    //图片上传
    @Multipart
    @POST("upload")
    Observable<ObjectResponse<String>> createUpload(@Part MultipartBody.Part file, @Part("business_type") RequestBody business_type);

    //图片上传
    @Multipart
    @POST(" ")
    Observable<ObjectResponse<String>> createUpload1(@Part MultipartBody.Part file, @Part("business_type") RequestBody business_type);

    //版本更新
    @POST("version")
    Observable<ObjectResponse<UpdateInfo>> createVersion(@Body VersionRequest request);

    //注册
    @POST("register")
    Observable<ObjectResponse<String>> createRegister(@Body RegisterOpenRequest loginRequest);

    //注销
    @POST("logout")
    Observable<ObjectResponse<String>> createLogout(@Body BaseRequest request);

    //账号密码登陆
    @POST("login")
    Observable<ObjectResponse<UserInfo>> createLogin(@Body LoginRequest loginRequest);

    //第三方密码登陆
    @POST("login/3rd")
    Observable<ObjectResponse<UserInfo>> createLoginOther(@Body LoginOtherRequest loginRequest);

    //检测是否已经注册过
    @POST("user3rd/exists")
    Observable<ObjectResponse<ExistsInfo>> createIsExists(@Body ExistsRequest loginRequest);

    //同步登陆状态
    @POST("user/login/test")
    Observable<ObjectResponse<String>> createUserLogin(@Body BaseRequest baseRequest);

    //忘记登录密码
    @POST("find/password")
    Observable<ObjectResponse<String>> createResetLoginPwd(@Body ResetLoginPwdRequest resetLoginPwdRequest);

    //忘记提现密码
    @POST("find/password/withdraw")
    Observable<ObjectResponse<String>> createFindWithdrawPassword(@Body FindWithdrawPasswordRequest request);

    //发送验证码
    @POST("sms")
    Observable<ObjectResponse<String>> createVCode(@Body VCodeRequest vCodeRequest);

    //发送提现验证码
    @POST("sms/withdraw")
    Observable<ObjectResponse<String>> createSmsWithdraw(@Body BaseRequest request);

    //获取首页滚动公告
    @POST("notice/scrolling")
    Observable<ArrayResponse<String>> createNoticeScrolling(@Body BaseRequest baseRequest);


    //用户登录状态
    @POST("userinfo")
    Observable<ObjectResponse<UserInfo>> createUserInfo(@Body BaseRequest baseRequest);

    //修改个人信息
    @POST("userinfo/update")
    Observable<ObjectResponse<String>> createModifyUserInfo(@Body ModifyUserInfoRequest request);

    //绑定微信与支付宝
    @POST("userinfo/band/account")
    Observable<ObjectResponse<String>> createBandingUser(@Body BandingRequest request);

    //绑定手机
    @POST("userinfo/band/phone")
    Observable<ObjectResponse<String>> createBindMobile(@Body BindMobileRequest request);

    //绑定银行卡
    @POST("userinfo/band/bank")
    Observable<ObjectResponse<String>> createBindBank(@Body BindBankRequest request);

    //编辑个人用户信息
    @POST("userinfo/update")
    Observable<ObjectResponse<String>> createEditUserInfo(@Body EditUserInfoRequest request);

    //转账
    @POST("userinfo/transfer")
    Observable<ObjectResponse<String>> createTransfer(@Body TransferRequest request);

    //代理转入E点
    @POST("order/unfreeze")
    Observable<ObjectResponse<String>> createUnfreeze(@Body UnfreezeRequest request);

    //验证提现密码
    @POST("withdrawals/valid/password")
    Observable<ObjectResponse<String>> createValidPwd(@Body ValidPwdRequest request);

    //用户提现
    @POST("withdrawals/add")
    Observable<ObjectResponse<String>> createWithdraw(@Body WithdrawRequest request);

    //设置好友身份
    @POST("userinfo/friend")
    Observable<ObjectResponse<FriendResponseInfo>> createFriends(@Body BaseRequest request);

    //家族成员数量查询
    @POST("userinfo/friend/query")
    Observable<ObjectResponse<FriendsChildrenInfo>> createQureyFriend(@Body QureyFriendRequest request);

    //家族排行榜
    @POST("userinfo/friend/detail")
    Observable<ObjectResponse<FriendDetailInfo>> createFriendDetail(@Body FriendDetailRequest friendDetailRequest);

    //添加收货地址
    @POST("userinfo/address/add")
    Observable<ObjectResponse<String>> createAddAddress(@Body AddAddressRequest addAddressRequest);

    //获取收货地址
    @POST("userinfo/address")
    Observable<ArrayResponse<OrderIndexInfo.Addresses>> createAddressList(@Body BaseRequest baseRequest);

    //修改地址
    @POST("userinfo/address/update")
    Observable<ObjectResponse<String>> createUpdateAddress(@Body AddAddressRequest updateAddressRequest);

    //修改商家
    @POST("team/member/update")
    Observable<ObjectResponse<String>> createUpdateMember(@Body UpdateTeamMemberRequest request);

    //同步商家城市
    @POST("userinfo/update/dali")
    Observable<ObjectResponse<String>> createUpdateDaili(@Body UpdateDaliRequest request);

    //开启接单
    @POST("order/start")
    Observable<ObjectResponse<String>> createOrderStart(@Body BaseRequest request);

    //关闭接单
    @POST("order/end")
    Observable<ObjectResponse<String>> createOrderEnd(@Body BaseRequest request);

    //接单列表
    @POST("order")
    Observable<ArrayResponse<OrderInfoQiang>> createOrderList(@Body OrderListRequest request);

    //确认下单
    @POST("order/ensure")
    Observable<ObjectResponse<String>> createOrderEnsure(@Body OrderEnsureRequest request);

    //首页数据
    @POST("order/index")
    Observable<ObjectResponse<OrderIndexInfo>> createOrderIndex(@Body BaseRequest baseRequest);

    //订单详情
    @POST("order/info")
    Observable<ObjectResponse<OrderInfoQiang>> createOrderInfo(@Body BaseRequest request);

    //代理列表
    @POST("daili")
    Observable<ArrayResponse<XiaxianInfo>> createOrderList(@Body XiaXianListRequest request);

    //房间列表
    @POST("room")
    Observable<ArrayResponse<RoomInfo>> createRoomList(@Body BaseRequest request);

    //进入房间
    @POST("room/in")
    Observable<ObjectResponse<String>> createEnterRoom(@Body OutRoomRequest baseRequest);

    //红包发布
    @POST("redpackage/create")
    Observable<ObjectResponse<SendRedpacketInfo>> createSendPacket(@Body SendRedpacketRequset request);

    //红包信息 领取前
    @POST("redpackage/info")
    Observable<ObjectResponse<RedpacketTakeInfo>> createTakeRedpacket(@Body RedpacketTakeRuquest request);

    //红包详情 领取后
    @POST("room/openinfo")
    Observable<ObjectResponse<RedpacketOpenInfo>> createOpenInfo(@Body RedpacketOpenInfoRequest request);

    //退出房间
    @POST("room/out")
    Observable<ObjectResponse<String>> createOutRoom(@Body OutRoomRequest request);

    //创建红包记录
    @POST("redpackage/record")
    Observable<ObjectResponse<RedCreateRecordInfo>> createRedCreateList(@Body RedCreateRecordRequest request);

    //创建领取记录
    @POST("redpackage/detail/record")
    Observable<ObjectResponse<RedCreateRecordInfo>> createRedTakeList(@Body RedpacketTakeRecordRequest request);

    //红包领取和开启消息接收
    @POST("im")
    Observable<ArrayResponse<String>> createRedpacketInfo(@Body RedpacketInfoRequest request);

    //红包规则
    @POST("redpackage/rule")
    Observable<ArrayResponse<RedpacketRuleInfo>> createRedpacketRule(@Body BaseRequest request);

    //公告列表
    @POST("notice")
    Observable<ArrayResponse<NoticeInfo>> createNoticeList(@Body NoticeListRequest request);

    //公告详情
    @POST("notice/read")
    Observable<ObjectResponse<NoticeInfo>> createNoticeDetails(@Body NoticeDetRequest request);

    //银行账户
    @POST("account")
    Observable<ArrayResponse<RechargeAccountInfo>> createAccountList(@Body AccountListRequest request);

    //银行账户流通记录
    @POST("point/changelog")
    Observable<ArrayResponse<AccountRecordInfo>> createAccountRecord(@Body AccountRecordRequest request);

    //银行账户提现记录
    @POST("withdrawals")
    Observable<ArrayResponse<WithdrawRecordInfo>> createWithdrawRecord(@Body RechargeRecordRequest request);

    //银行账户充值记录
    @POST("recharge/offline/record")
    Observable<ArrayResponse<RechargeRecordInfo>> createRechargeRecord(@Body RechargeRecordRequest request);

    //充值信息
    @POST("recharge/info")
    Observable<ObjectResponse<RechargeTipInfo>> createRechargeInfo(@Body BaseRequest request);

    //线下充值
    @POST("recharge/offline")
    Observable<ObjectResponse<String>> createRechargeOffline(@Body RechargeOfflineRequest request);

    //家族管理
    @POST("point/changelog/daili")
    Observable<ObjectResponse<DailiLogInfo>> createDailiLog(@Body DailiLogRequest request);

    //游戏下注
    @POST("game/choice/list")
    Observable<ArrayResponse<GameRecordInfo>> createGameRecord(@Body GameRecordRequest request);

    //游戏投注
    @POST("game/choice/point")
    Observable<ObjectResponse<GameRecordInfo>> createGameChoicePoint(@Body GameRecordRequest request);

    //游戏开奖记录
    @POST("game/open")
    Observable<ArrayResponse<BetResultInfo>> createGameOpenLog(@Body GameOpenLogRequest request);

    //游戏开奖记录（首页菜单）
    @POST("game/open/top")
    Observable<ArrayResponse<GameOpenInfo>> createGameOpenList(@Body BaseRequest baseRequest);

    //我的奖金列表
    @POST("jiangjin/list")
    Observable<ArrayResponse<JiangJinInfo>> createJiangJin(@Body JiangJinRequest request);

    //我的奖金领取
    @POST("jiangjin/trans")
    Observable<ObjectResponse<String>> createJiangJinTransfer(@Body JiangJinTransgerRequest request);

    //转账记录
    @POST("point/changelog/transfer")
    Observable<ObjectResponse<TransferLogInfo>> createChangeLog(@Body TransferLogRequest request);

    //游戏下注规则
    @POST("wap/huishui")
    Observable<ObjectResponse<CommRuleInfo>> createCommRule(@Body BaseRequest request);

    //游戏开盘记录（游戏记录页）
    @POST("wap/open/log")
    Observable<ObjectResponse<OpenInfo>> createOpenList(@Body OpenListRequest request);

    //分销
    @POST("fenxiao/list")
    Observable<ArrayResponse<FenXiaoInfo>> createFenxiaoList(@Body FenxiaoRequst request);

    //代理团队收益弹框数据
    @POST("daili/income")
    Observable<ObjectResponse<TeamShouYiInfo>> createTeamShouYi(@Body BaseRequest request);

    //首页数据
    @POST("home/page")
    Observable<ObjectResponse<HomeDataInfo>> createHomeData(@Body HomeDataRequest baseRequest);

    //获取客服信息
    @POST("kefu")
    Observable<ObjectResponse<KefuInfo>> createKefuInfo(@Body BaseRequest request);

    //常见问题
    @POST("quest/list")
    Observable<ObjectResponse<KefuInfo>> createKefuQAList(@Body BaseRequest request);

    //房间、聊天记录主播信息
    @POST("otherinfo")
    Observable<ObjectResponse<OtherInfo>> createUploadHost(@Body OtherInfoRequest request);

    //进入首页，客服消息获取
    @POST("index")
    Observable<ObjectResponse<String>> createHomeIndex(@Body BaseRequest request);

    //获取首页banner
    @POST("banner")
    Observable<ArrayResponse<BannerInfo>> createBannerList(@Body BannerListRequest baseRequest);

    //背包列表
    @POST("host/list")
    Observable<ArrayResponse<HostInfo>> createHostList(@Body BaseRequest baseRequest);

    //获取分享信息
    @POST("share/list")
    Observable<ObjectResponse<ShareParamsInfo>> createShareParams(@Body BaseRequest baseRequest);

    //获取我的分享信息
    @POST("userinfo/share/info")
    Observable<ObjectResponse<ShareInfo>> createShareInfo(@Body BaseRequest baseRequest);

    //获取加入某趟记录
    @POST("shareinfo/list")
    Observable<ArrayResponse<ShareListInfo>> createShareInfoList(@Body BaseRequest baseRequest);

    //删除分享记录
    @POST("shareinfo/del")
    Observable<ObjectResponse<String>> createDeleteShareInfo(@Body DeleteShareInfoRequest baseRequest);

    //主机购买
    @POST("machine/order/create")
    Observable<ObjectResponse<String>> createZhuJiBuy(@Body BuyZhuJiRequest buyZhuJiRequest);

    //主机模板
    @POST("machine/tmpl")
    Observable<ArrayResponse<ZhuJiInfoMoBan>> createZhuJiMoBan(@Body BaseRequest baseRequest);

    //模板详情
    @POST("machine/tmpl/info")
    Observable<ObjectResponse<TransferZhuJiInfo>> createZhuJiMoBanInfo(@Body ZhuJiMobanInfoRequest zhuJiMobanInfoRequest);

    //激活
    @POST("machine/order/active")
    Observable<ObjectResponse<String>> createZhuJiJiHuo(@Body ZhuJiMobanInfoRequest zhuJiMobanInfoRequest);

    //转让中的
    @POST("machine/tmpl/transfer")
    Observable<ArrayResponse<TransferZhuJiInfo>> createZhuJiTransfer(@Body ZhuJiMobanInfoRequest zhuJiMobanInfoRequest);

    //转让购买
    @POST("machine/order/transfer")
    Observable<ObjectResponse<String>> createZhuJiZhuanRang(@Body ZhuJiMobanInfoRequest zhuJiMobanInfoRequest);

    //我的主机
    @POST("machine/order")
    Observable<ArrayResponse<ZhuJiMyBuyInfo>> createZhuJiMy(@Body ZhuJiBuyRecordRequest request);

    //首页我的订单数据
    @POST("machine/order/index")
    Observable<ObjectResponse<ZhuJiOrderIndex>> createZhujiIndex(@Body BaseRequest request);
}
