/*
 * Static entry points for every server call. Each public method builds a call from an RxApiService
 * proxy, then object or array unwraps the server's envelope, turning a nonzero code into an
 * ApiException, and toSubscribe runs the request on an IO thread and delivers results to the given
 * MySubcriber on the main thread. Most calls use the cached default Retrofit rooted at HOST plus
 * "yjj-api/", while the host list and ping calls take an explicit base URL. Nothing is returned,
 * so the only handle on an in-flight call is the subscriber, which can be unsubscribed.
 */
package com.ixbenor.yjj.network;

import com.ixbenor.yjj.network.bean.AccountRecordInfo;
import com.ixbenor.yjj.network.bean.BannerInfo;
import com.ixbenor.yjj.network.bean.HostInfo;
import com.ixbenor.yjj.network.bean.KefuInfo;
import com.ixbenor.yjj.network.bean.NoticeInfo;
import com.ixbenor.yjj.network.bean.OrderIndexInfo;
import com.ixbenor.yjj.network.bean.OrderInfoQiang;
import com.ixbenor.yjj.network.bean.RechargeAccountInfo;
import com.ixbenor.yjj.network.bean.RechargeRecordInfo;
import com.ixbenor.yjj.network.bean.RechargeTipInfo;
import com.ixbenor.yjj.network.bean.ShareInfo;
import com.ixbenor.yjj.network.bean.TeamShouYiInfo;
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
import com.ixbenor.yjj.network.request.BannerListRequest;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.network.request.BindBankRequest;
import com.ixbenor.yjj.network.request.BuyZhuJiRequest;
import com.ixbenor.yjj.network.request.LoginRequest;
import com.ixbenor.yjj.network.request.NoticeDetRequest;
import com.ixbenor.yjj.network.request.NoticeListRequest;
import com.ixbenor.yjj.network.request.OrderEnsureRequest;
import com.ixbenor.yjj.network.request.OrderListRequest;
import com.ixbenor.yjj.network.request.RechargeOfflineRequest;
import com.ixbenor.yjj.network.request.RechargeRecordRequest;
import com.ixbenor.yjj.network.request.UnfreezeRequest;
import com.ixbenor.yjj.network.request.VersionRequest;
import com.ixbenor.yjj.network.request.XiaXianListRequest;
import com.ixbenor.yjj.network.request.ZhuJiBuyRecordRequest;
import com.ixbenor.yjj.network.request.ZhuJiMobanInfoRequest;
import com.ixbenor.yjj.network.response.ArrayResponse;
import com.ixbenor.yjj.network.response.ObjectResponse;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ApiInterface {
    /**
     * Set from the host_url string resource in PcddApp.onCreate; RetrofitHelper reads it only when
     * it builds its default Retrofit.
     */
    public static String HOST;
    /**
     * Built in PcddApp.onCreate by appending the banner detail path to HOST.
     */
    public static String WAP_BANNER_DETAIL;

    /**
     * Creates a fresh service proxy on each call but from the one cached Retrofit, so after
     * clearRetrofit the next request uses a rebuilt instance.
     */
    private static RxApiService api() {
        return RetrofitHelper.getInstance().getRetrofit().create(RxApiService.class);
    }

    /**
     * subscribeOn moves the HTTP work to the IO pool and observeOn moves onNext, onError and
     * onCompleted to the main thread, where MySubcriber dismisses its ProgressDialog and the
     * callbacks can touch views.
     */
    private static <T> void toSubscribe(Observable<T> o, MySubcriber<T> s) {
        o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
    }

    /**
     * Unwraps a single-object envelope: code 0 sends data to onNext, and any other code throws
     * ApiException inside map, which Rx routes to onError. For example, a response with code 2
     * reaches MySubcriber as ApiException code 2 and triggers a LoginExpireEvent. A success whose
     * data is null passes null to onNext.
     */
    private static <T> void object(Observable<ObjectResponse<T>> o, MySubcriber<T> s) {
        toSubscribe(o.map(new Func1<ObjectResponse<T>, T>() {
            @Override
            public T call(ObjectResponse<T> r) {
                if (r.code != 0)
                    throw new ApiException(r.code, r.msg);
                return r.data;
            }
        }), s);
    }

    /**
     * Same unwrapping as object, for envelopes whose data is a list; a success passes whatever
     * data holds to onNext, so the list may be null rather than empty.
     */
    private static <T> void array(Observable<ArrayResponse<T>> o, MySubcriber<List<T>> s) {
        toSubscribe(o.map(new Func1<ArrayResponse<T>, List<T>>() {
            @Override
            public List<T> call(ArrayResponse<T> r) {
                if (r.code != 0)
                    throw new ApiException(r.code, r.msg);
                return r.data;
            }
        }), s);
    }

    /**
     * Builds a throwaway Retrofit on baseUrl instead of using the cached default, so it can query
     * any host, including one other than HOST.
     */
    public static void getHostList(String baseUrl, BaseRequest req, MySubcriber<List<HostInfo>> s) {
        array(RetrofitHelper.getInstance().getRetrofit(baseUrl).create(RxApiService.class).createHostList(req), s);
    }

    /**
     * Uses the same per-call Retrofit as getHostList; the unwrapped result is a String.
     */
    public static void getPing(String url, BaseRequest req, MySubcriber<String> s) {
        object(RetrofitHelper.getInstance().getRetrofit(url).create(RxApiService.class).createPing(req), s);
    }

    /**
     * From here on every call goes through the cached default Retrofit returned inside api().
     */
    public static void getAccountList(AccountListRequest req, MySubcriber<List<RechargeAccountInfo>> s) {
        array(api().createAccountList(req), s);
    }

    public static void getAccountRecord(AccountRecordRequest req, MySubcriber<List<AccountRecordInfo>> s) {
        array(api().createAccountRecord(req), s);
    }

    public static void getAddressList(BaseRequest req, MySubcriber<List<OrderIndexInfo.Addresses>> s) {
        array(api().createAddressList(req), s);
    }

    public static void getBannerList(BannerListRequest req, MySubcriber<List<BannerInfo>> s) {
        array(api().createBannerList(req), s);
    }

    /**
     * The data is delivered as a raw String, left for the caller to interpret.
     */
    public static void getHomeIndex(BaseRequest req, MySubcriber<String> s) {
        object(api().createHomeIndex(req), s);
    }

    public static void getKefuInfo(BaseRequest req, MySubcriber<KefuInfo> s) {
        object(api().createKefuInfo(req), s);
    }

    public static void getNoticeDetails(NoticeDetRequest req, MySubcriber<NoticeInfo> s) {
        object(api().createNoticeDetails(req), s);
    }

    public static void getNoticeList(NoticeListRequest req, MySubcriber<List<NoticeInfo>> s) {
        array(api().createNoticeList(req), s);
    }

    public static void getNoticeScrolling(BaseRequest req, MySubcriber<List<String>> s) {
        array(api().createNoticeScrolling(req), s);
    }

    /**
     * Order start and end, like the other action calls below, deliver only a String on success.
     */
    public static void getOrderEnd(BaseRequest req, MySubcriber<String> s) {
        object(api().createOrderEnd(req), s);
    }

    public static void getOrderIndex(BaseRequest req, MySubcriber<OrderIndexInfo> s) {
        object(api().createOrderIndex(req), s);
    }

    public static void getOrderInfo(BaseRequest req, MySubcriber<OrderInfoQiang> s) {
        object(api().createOrderInfo(req), s);
    }

    public static void getOrderList(OrderListRequest req, MySubcriber<List<OrderInfoQiang>> s) {
        array(api().createOrderList(req), s);
    }

    public static void getOrderStart(BaseRequest req, MySubcriber<String> s) {
        object(api().createOrderStart(req), s);
    }

    public static void getRechargeRecord(RechargeRecordRequest req, MySubcriber<List<RechargeRecordInfo>> s) {
        array(api().createRechargeRecord(req), s);
    }

    public static void getRechargeTip(BaseRequest req, MySubcriber<RechargeTipInfo> s) {
        // Backed by the createRechargeInfo service method.
        object(api().createRechargeInfo(req), s);
    }

    public static void getShareInfo(BaseRequest req, MySubcriber<ShareInfo> s) {
        object(api().createShareInfo(req), s);
    }

    public static void getTeamShouYi(BaseRequest req, MySubcriber<TeamShouYiInfo> s) {
        object(api().createTeamShouYi(req), s);
    }

    /**
     * Only delivers the UserInfo; saving it is up to the caller through
     * UserInfoManager.setUserInfo.
     */
    public static void getUserInfo(BaseRequest req, MySubcriber<UserInfo> s) {
        object(api().createUserInfo(req), s);
    }

    public static void getWithdrawRecord(RechargeRecordRequest req, MySubcriber<List<WithdrawRecordInfo>> s) {
        array(api().createWithdrawRecord(req), s);
    }

    public static void getXiaXianList(XiaXianListRequest req, MySubcriber<List<XiaxianInfo>> s) {
        array(api().createOrderList(req), s);
    }

    public static void getZhuJiBuyRecord(ZhuJiBuyRecordRequest req, MySubcriber<List<ZhuJiMyBuyInfo>> s) {
        // Backed by the createZhuJiMy service method.
        array(api().createZhuJiMy(req), s);
    }

    public static void getZhuJiMoBan(BaseRequest req, MySubcriber<List<ZhuJiInfoMoBan>> s) {
        array(api().createZhuJiMoBan(req), s);
    }

    public static void getZhuJiMoBanInfo(ZhuJiMobanInfoRequest req, MySubcriber<TransferZhuJiInfo> s) {
        object(api().createZhuJiMoBanInfo(req), s);
    }

    public static void orderEnsure(OrderEnsureRequest req, MySubcriber<String> s) {
        object(api().createOrderEnsure(req), s);
    }

    public static void orderUnfreeze(UnfreezeRequest req, MySubcriber<String> s) {
        object(api().createUnfreeze(req), s);
    }

    /**
     * Delivers a ZhuJiOrderIndex, which declares no fields, so onNext receives an object with
     * nothing to read.
     */
    public static void zhuJiIndex(BaseRequest req, MySubcriber<ZhuJiOrderIndex> s) {
        object(api().createZhujiIndex(req), s);
    }

    /**
     * Activation and transfer take the same ZhuJiMobanInfoRequest body as getZhuJiMoBanInfo and
     * deliver only a String.
     */
    public static void zhujiJihuo(ZhuJiMobanInfoRequest req, MySubcriber<String> s) {
        object(api().createZhuJiJiHuo(req), s);
    }

    public static void zhujiZhuanrang(ZhuJiMobanInfoRequest req, MySubcriber<String> s) {
        object(api().createZhuJiZhuanRang(req), s);
    }

    /**
     * The token in the returned UserInfo is sent on later requests only after the caller saves it
     * with UserInfoManager.setUserInfo, because the interceptor reads it from preferences.
     */
    public static void login(LoginRequest req, MySubcriber<UserInfo> s) {
        object(api().createLogin(req), s);
    }

    public static void getVersion(VersionRequest req, MySubcriber<UpdateInfo> s) {
        object(api().createVersion(req), s);
    }

    /**
     * Backed by the createZhuJiBuy service method, sending the chosen item's id.
     */
    public static void buyZhuJi(BuyZhuJiRequest req, MySubcriber<String> s) {
        object(api().createZhuJiBuy(req), s);
    }

    public static void bindBank(BindBankRequest req, MySubcriber<String> s) {
        object(api().createBindBank(req), s);
    }

    public static void rechargeOffline(RechargeOfflineRequest req, MySubcriber<String> s) {
        object(api().createRechargeOffline(req), s);
    }
}
