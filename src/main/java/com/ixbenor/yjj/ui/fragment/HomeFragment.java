/*
 * Drives the app's home screen: an image carousel, a scrolling notice ticker, a two-item grid of
 * templates and a row of shortcut views that each fetch content by a place code and open a detail
 * screen. Every `onResume` and every pull-down refresh fires the same three requests: notices,
 * templates and carousel place "1". Each response is handled in its own callback on the main
 * thread. The carousel's pages and its tap handling share `bannerList` and `bannerImgRes`, which
 * are swapped together once a load completes. The first notice can raise a dialog whose confirm
 * button stays locked for a seven-second countdown.
 */
package com.ixbenor.yjj.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.ixbenor.yjj.MainActivity;
import com.ixbenor.yjj.R;
import com.ixbenor.yjj.impl.BannerImageHolderView;
import com.ixbenor.yjj.impl.OnLoginClickListener;
import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.BannerInfo;
import com.ixbenor.yjj.network.bean.HostInfo;
import com.ixbenor.yjj.network.bean.NoticeInfo;
import com.ixbenor.yjj.network.bean.TransferZhuJiInfo;
import com.ixbenor.yjj.network.bean.ZhuJiInfoMoBan;
import com.ixbenor.yjj.network.request.BannerListRequest;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.network.request.NoticeDetRequest;
import com.ixbenor.yjj.network.request.NoticeListRequest;
import com.ixbenor.yjj.network.request.ZhuJiMobanInfoRequest;
import com.ixbenor.yjj.ui.BuyZhuJiActivity;
import com.ixbenor.yjj.ui.GongGaoActivity;
import com.ixbenor.yjj.ui.MyAllZhuJiActivity;
import com.ixbenor.yjj.ui.ShouYeMessageActivity;
import com.ixbenor.yjj.ui.WanfaActivity;
import com.ixbenor.yjj.ui.WebLoadActivity;
import com.ixbenor.yjj.ui.ZhuJiMoBanListActivity;
import com.ixbenor.yjj.ui.adapter.ZhuJiListAdapter;
import com.ixbenor.yjj.ui.adapter.divider.CommonItemDecoration;
import com.ixbenor.yjj.ui.base.BaseFragment;
import com.ixbenor.yjj.ui.widget.CustomDialog;
import com.ixbenor.yjj.ui.widget.NoticeView;
import com.ixbenor.yjj.ui.widget.dialog.PingIpDlg;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshView;
import com.ixbenor.yjj.util.CommonUtil;
import com.ixbenor.yjj.util.CustomDialogUtil;
import com.ixbenor.yjj.util.FastBlurUtil;
import com.ixbenor.yjj.util.NetWorkUtil;
import com.ixbenor.yjj.util.T;
import com.ixbenor.yjj.util.VersionUtil;
import com.ixbenor.yjj.util.ViewUtil;
import com.ixbenor.yjj.wechatutil.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for the shortcut views; the two views wrapped in OnLoginClickListener
 * reach `onClick` through that wrapper rather than directly.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private ConvenientBanner banner;
    /**
     * Carousel entries in page order; a tap at position n reads entry n and routes on its `isGo`
     * value, so this list is replaced only together with `bannerImgRes`.
     */
    private List<BannerInfo> bannerList = new ArrayList<>();
    /**
     * Image URLs handed to the carousel as its pages, index for index with `bannerList`.
     */
    private List<String> bannerImgRes = new ArrayList<>();

    private ImageView ivMyZhuJi, ivHomeTop;
    private XRefreshView xRefreshView;
    private RecyclerView rvData;
    private ZhuJiListAdapter zhuJiAdapter;

    /**
     * Last non-empty notice list; `loadDynamic` assigns it only when the response has items, so an
     * empty response leaves the previous list in place.
     */
    private List<NoticeInfo> mNoticeInfos = new ArrayList<>();
    /**
     * Tab labels indexed by position in `getTabView`; a position outside 0..4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] categoryList = new String[]{"公告", "简介", "规则", "合作", "问题"};
    //轮播
    private NoticeView noticeView;
    /**
     * Notice pop-up most recently created; `showTips` checks whether it is still showing so that a
     * repeated load does not stack a second dialog on top.
     */
    private CustomDialog tipDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init(View rootView) {
        // Views must be looked up before listeners are attached, because `initXRefresh` uses
        // `xRefreshView`, which is assigned in `initView`.
        initView();
        initListener();
    }


    private void initView() {
        ivMyZhuJi = getView(R.id.ivMyZhuJi);
        // Sizes the banner-style image through the shared ImageUtil helper, passing a 1079 by 360
        // ratio and the match-screen flag.
        ImageUtil.setImageParams(activity, ivMyZhuJi, 1079, 360, true);
        ivHomeTop = getView(R.id.ivHomeTop);
        xRefreshView = getView(R.id.refreshView);
        rvData = getView(R.id.recyclerView);
        // The adapter starts with no data; `getZhuJi` fills it once the template list arrives.
        zhuJiAdapter = new ZhuJiListAdapter(null, activity);
        // Two columns, which matches the at most two templates `getZhuJi` passes to the adapter,
        // so they fit on one row.
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        rvData.setLayoutManager(layoutManager);
        //addItemDecoration
        rvData.addItemDecoration(new CommonItemDecoration(24, 24));
        //setAdapter
        rvData.setAdapter(zhuJiAdapter);

        noticeView = getView(R.id.noticeView);
        //轮播banner
        banner = getView(R.id.bannerHome);


        initImage();
    }

    private void initImage() {
        // Height follows a 540:245 ratio at full screen width; the worked numbers are in
        // `setImageParams`.
        setImageParams(ivHomeTop, 540, 245, true);
    }

    /**
     * Decodes a drawable resource to a bitmap, passes it to FastBlurUtil with 10 as the second
     * argument, and shows the result center-cropped so the blurred image fills the view.
     */
    private void fastImg(int imgId, ImageView image) {
        Resources res = getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, imgId);
        Bitmap bmp1 = FastBlurUtil.toBlur(bmp, 10);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(bmp1);
    }

    /**
     * 获取自定义Tab切换布局
     */
    private View getTabView(int currentPosition) {
        // Inflated with a null parent, so layout params on the tab layout's root are not applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_tab, null);
        TextView textView = view.findViewById(R.id.tab_item_textview);
        textView.setText(categoryList[currentPosition]);
        // Position 0 is highlighted with 22sp theme-red text; every other tab gets 14sp black
        // text, since `setTextSize(float)` takes scaled pixels.
        if (currentPosition == 0) {
            textView.setTextSize(22);
            textView.setTextColor(ContextCompat.getColor(activity, R.color.color_red_theme));
        } else {
            textView.setTextSize(14);
            textView.setTextColor(ContextCompat.getColor(activity, R.color.text_black));
        }
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from any screen this fragment opened reloads
        // notices, templates and the carousel.
        super.onResume();
        //版本号
        VersionUtil.getVersionInfo(activity);

        //获取动态
        loadDynamic();
        getZhuJi();

        // Place "1" matches none of the special place codes in `loadBanner`, so it always takes
        // the carousel branch there.
        loadBanner("1");
    }

    public void initListener() {
        // Refresh behaviour is configured here rather than in `initView`, after the refresh view
        // has been looked up.
        initXRefresh();
        getView(R.id.tvPing).setOnClickListener(this);
        getView(R.id.llWenTi).setOnClickListener(this);
        getView(R.id.llJianJie).setOnClickListener(this);

        // This view and `ivMyZhuJi` are given OnLoginClickListener with this fragment as its
        // second argument; their cases in `onClick` are reached through that wrapper.
        getView(R.id.tvMoreZhuJi).setOnClickListener(new OnLoginClickListener(activity, this));
        getView(R.id.llGongLv).setOnClickListener(this);
        getView(R.id.tvZhuJiJieShao).setOnClickListener(this);
        getView(R.id.llHeZuo).setOnClickListener(this);
        getView(R.id.ivMyZhuJi).setOnClickListener(new OnLoginClickListener(activity, this));
    }

    private void initXRefresh() {
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        // Pull-up loading is switched off throughout; only pull-down refresh is used, and
        // `onLoadMore` has no body.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.enableReleaseToLoadMore(false);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        // Both scroll callbacks only forward to the superclass.
        xRefreshView.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //渲染数据
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Repeats the same three requests as `onResume`. Only the template request's
                // callbacks call `stopRefresh`, so the refresh indicator ends when that request
                // finishes, whatever happens to the other two.
                loadDynamic();
                getZhuJi();

                loadBanner("1");
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        //开始自动翻页
        banner.startTurning(3000);
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止翻页
        banner.stopTurning();
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(activity, ShouYeMessageActivity.class);

        switch (v.getId()) {
            case R.id.tvPing:
                //连接到ping
                List<HostInfo> pingList = UserInfoManager.getPingList();
                if (null != pingList) {
                    int size = pingList.size();
                    if (size > 0) {
                        PingIpDlg pingIpDlg = new PingIpDlg(activity, UserInfoManager.getPingList());
                        pingIpDlg.show(Gravity.CENTER);
                    } else {
                        T.showShort("通道列表为空");
                    }
                }
                break;
            case R.id.llJianJie:
                // Each shortcut maps to a place code: 2, 3, 4, 5 and 6 in the order of these
                // cases. All of them go through `getMessage`, which opens the first returned item
                // as a notice detail.
                getMessage("2");
                break;
            case R.id.tvZhuJiJieShao:
                getMessage("3");
                break;
            case R.id.llHeZuo:
                getMessage("4");
                break;
            case R.id.llGongLv:
                getMessage("5");
                break;
            case R.id.llWenTi:
                getMessage("6");
                break;
            case R.id.tvMoreZhuJi:
                // Reached only through the OnLoginClickListener registered for this view in
                // `initListener`.
                startActivity(new Intent(activity, ZhuJiMoBanListActivity.class));
                break;
            case R.id.ivMyZhuJi:
                startActivity(new Intent(activity, MyAllZhuJiActivity.class));
                break;
        }


    }

    /**
     * 按位置获取内容并打开公告详情
     */
    private void getMessage(String place) {
        // Fetches the list for a place code and opens only its first item in GongGaoActivity,
        // passing its title, content and creation time.
        BannerListRequest req = new BannerListRequest();
        req.place = place;

        HttpResultCallback<List<BannerInfo>> callback = new HttpResultCallback<List<BannerInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<BannerInfo> data) {
                // A null or empty list shows a toast instead of opening a screen.
                if (data != null && data.size() > 0) {
                    Intent it = new Intent(activity, GongGaoActivity.class);
                    it.putExtra("params_title", data.get(0).bannerName);
                    it.putExtra("content", data.get(0).content);
                    it.putExtra("createTime", data.get(0).createTime);
                    startActivity(it);
                    data.get(0).status = 1;
                } else {
                    Toast.makeText(activity, "内容为空",
                            Toast.LENGTH_SHORT).show();
                }

            }
        };
        // This on-demand request passes true as the third MySubcriber argument, as the on-demand
        // banner places in `loadBanner` do; the background loads pass false.
        MySubcriber<List<BannerInfo>> s = new MySubcriber<>(activity, callback, true, "");
        ApiInterface.getBannerList(req, s);

    }

    /**
     * 获取banner图片地址
     */
    private void loadBanner(final String place) {
        // The place code chooses the handling. Places 11 to 14 open the first item in
        // WanfaActivity unless its `isGo` is 0. Places 3 and 5 route the first item by `isGo`. Any
        // other place except 10 rebuilds the carousel from the whole list.
        BannerListRequest req = new BannerListRequest();
        req.place = place;

        HttpResultCallback<List<BannerInfo>> callback = new HttpResultCallback<List<BannerInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(final List<BannerInfo> data) {
                /**
                 * isGo: 0 无需跳转, 1 外链, 2 内链
                 */
                if ("10".equals(place)) {
                    // Reads only the first item, so this branch needs a response with at least one
                    // entry. API 24 and later use the legacy HTML mode; older versions use the
                    // single-argument `fromHtml`.
                    BannerInfo info = data.get(0);
                    CharSequence message = null;
                    if (Build.VERSION.SDK_INT >= 24) {
                        message = Html.fromHtml(info.content, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        message = Html.fromHtml(info.content);
                    }
                } else {
                    if ("11".equals(place) || "12".equals(place) || "13".equals(place) || "14".equals(place)) {
                        BannerInfo info = data.get(0);
                        // An `isGo` of 0 means there is nothing to open, so a short toast is shown
                        // and the callback returns before any screen starts.
                        if (info.isGo == 0) {
                            T.showShort("暂无内容");
                            return;
                        }
                        Intent intent = new Intent(activity, WanfaActivity.class);
                        intent.putExtra(WanfaActivity.TITLE, info.bannerName);
                        intent.putExtra(WanfaActivity.CONTENT, info.content);
                        startActivity(intent);
                    }
                    if ("3".equals(place) || "5".equals(place)) {
                        BannerInfo info = data.get(0);
                        if (info.isGo == 0) {
                        } else if (info.isGo == 1) {
                            Intent it = new Intent(activity, WebLoadActivity.class);
                            it.putExtra("params_title", info.bannerName);
                            //获取轮播详情的地址
                            String url = ApiInterface.WAP_BANNER_DETAIL + "?banner_id=" + info.id;
                            it.putExtra("params_url", url);
                            startActivity(it);
                        } else if (info.isGo == 2) {
                            Intent intent = new Intent(activity, WanfaActivity.class);
                            intent.putExtra(WanfaActivity.TITLE, info.bannerName);
                            intent.putExtra(WanfaActivity.CONTENT, info.content);
                            startActivity(intent);
                        }
                    } else {
                        // bannerList and bannerImgRes must stay in the same order and size. A
                        // carousel tap at position n reads bannerList.get(n). Each load collects
                        // its own URLs and hands them over with its data, so overlapping loads
                        // cannot mix their pages.
                        final List<String> imgRes = new ArrayList<>();
                        // Each item is mapped to its image URL on a new thread. `observeOn` then
                        // moves delivery to the main thread, so `imgRes.add` and the field swap in
                        // `onCompleted` run where the carousel's tap handler reads them. URLs
                        // arrive in list order, so index n of `imgRes` belongs to `data.get(n)`.
                        Observable.from(data)
                                .observeOn(Schedulers.newThread())
                                .map(new Func1<BannerInfo, String>() {
                                    @Override
                                    public String call(BannerInfo bannerInfo) {
                                        return bannerInfo.bannerImgurl;
                                    }
                                }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {
                                        // Both fields are assigned in one main-thread step before
                                        // the pages are rebuilt. If the stream errors,
                                        // `onCompleted` never runs and the carousel keeps its
                                        // previous pages.
                                        bannerList = data;
                                        bannerImgRes = imgRes;
                                        setupBannerView();
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(String url) {
                                        imgRes.add(url);
                                    }
                                });
                    }
                }

            }
        };
        MySubcriber<List<BannerInfo>> s;
        // Places 3, 5 and 11 to 14 are opened on demand and pass true to MySubcriber; the carousel
        // and place 10 pass false.
        if ("3".equals(place) || "5".equals(place) || "11".equals(place) || "12".equals(place) || "13".equals(place) || "14".equals(place)) {
            s = new MySubcriber<>(activity, callback, true, "");
        } else {
            s = new MySubcriber<>(activity, callback, false, "");
        }

        ApiInterface.getBannerList(req, s);

    }

    /**
     * 获取主机模板列表
     */
    private void getZhuJi() {
        // Loads the template list for the home grid, shows at most its first two entries, and
        // connects a tap on an entry to `getZhuJiMobanInfo`.
        BaseRequest req = new BaseRequest();

        HttpResultCallback<List<ZhuJiInfoMoBan>> callback = new HttpResultCallback<List<ZhuJiInfoMoBan>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the whole template section is hidden and the pull-down refresh is
                // ended.
                getView(R.id.llMoban).setVisibility(View.GONE);
                xRefreshView.stopRefresh();
            }

            @Override
            public void onNext(List<ZhuJiInfoMoBan> zhuJiInfoMoBans) {
                xRefreshView.stopRefresh();
                // The section is made visible again after an earlier failure had hidden it.
                getView(R.id.llMoban).setVisibility(View.VISIBLE);
                List<ZhuJiInfoMoBan> moBans = new ArrayList<>();
                if (zhuJiInfoMoBans.size() > 0) {
                    // Copies at most the first two templates. For example, a response of five
                    // entries keeps indices 0 and 1; a response of one entry keeps just index 0.
                    for (int i = 0; i < 2 && i < zhuJiInfoMoBans.size(); i++) {
                        moBans.add(zhuJiInfoMoBans.get(i));
                    }

                    //给adapter 传递数据
                    zhuJiAdapter.setData(moBans);

                }

                // The listener is registered again on every successful load; a tap fetches the
                // full template by its id before anything opens.
                zhuJiAdapter.setOnItemClickListener(new ZhuJiListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ZhuJiInfoMoBan info) {
                        getZhuJiMobanInfo(info.id);
                    }
                });

            }
        };
        MySubcriber<List<ZhuJiInfoMoBan>> s = new MySubcriber<>(activity, callback, false, "");
        ApiInterface.getZhuJiMoBan(req, s);

    }


    /**
     * `id` is final so that the callback can place it in the bundle next to the returned details.
     */
    private void getZhuJiMobanInfo(final int id) {
        ZhuJiMobanInfoRequest req = new ZhuJiMobanInfoRequest();
        req.id = id;
        HttpResultCallback<TransferZhuJiInfo> callback = new HttpResultCallback<TransferZhuJiInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(TransferZhuJiInfo zhuJiInfoMoBan) {

                Intent intent = new Intent(activity, BuyZhuJiActivity.class);
                Bundle bundle = new Bundle();
                // BuyZhuJiActivity receives the response as a Serializable under "info" and the
                // template id under "id".
                bundle.putSerializable("info", zhuJiInfoMoBan);
                bundle.putInt("id", id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
        MySubcriber<TransferZhuJiInfo> s = new MySubcriber<>(activity, callback, true, "");
        ApiInterface.getZhuJiMoBanInfo(req, s);

    }

    /**
     * Rebuilt after each carousel load. Pages come from `bannerImgRes`, and a tap at a position
     * reads the same position in `bannerList`. An `isGo` of 1 opens `info.url` in WebLoadActivity,
     * 2 opens the item's content in WanfaActivity, and 0 does nothing.
     */
    private void setupBannerView() {
        banner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerImageHolderView();
                    }
                }, bannerImgRes)
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.drawable.dot_nor, R.drawable.dot_sel})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        BannerInfo info = bannerList.get(position);
                        if (info.isGo == 0) {
                        } else if (info.isGo == 1) {
                            Intent it = new Intent(activity, WebLoadActivity.class);
                            it.putExtra("params_title", info.bannerName);
                            it.putExtra("params_url", info.url);
                            startActivity(it);
                        } else if (info.isGo == 2) {
                            Intent intent = new Intent(activity, WanfaActivity.class);
                            intent.putExtra(WanfaActivity.TITLE, info.bannerName);
                            intent.putExtra(WanfaActivity.CONTENT, info.content);
                            startActivity(intent);
                        }
                    }
                });
    }


    /**
     * 公告滚动
     */
    private void getNoticeScrolling() {
        // Requests the scrolling notice text; only the error callback acts, by showing a network
        // error toast.
        BaseRequest req = new BaseRequest();

        HttpResultCallback<List<String>> callback = new HttpResultCallback<List<String>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<String> strings) {

            }
        };
        MySubcriber<List<String>> s = new MySubcriber<>(activity, callback, false, "");
        ApiInterface.getNoticeScrolling(req, s);
    }

    private void loadDynamic() {
        // Asks for page 1 with 10 notices of type "1"; all three values are sent as strings.
        NoticeListRequest req = new NoticeListRequest();
        req.type = "1";
        req.pageNo = "1";
        req.pageSize = "10";

        HttpResultCallback<List<NoticeInfo>> callback = new HttpResultCallback<List<NoticeInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<NoticeInfo> noticeInfos) {
                List<String> tipList = new ArrayList<>();
                // A non-empty list feeds the ticker (at most three titles) and may raise the
                // dialog for the first notice. An empty list puts a single welcome line built from
                // the app name on the ticker. Errors change nothing on screen.
                if (noticeInfos.size() > 0) {
                    mNoticeInfos = noticeInfos;
                    setNoticeView(noticeInfos, tipList);
                    setNoticeDialog(noticeInfos);
                } else {
                    tipList.add("欢迎来到" + getString(R.string.app_name));
                    noticeView.addNotices(tipList);
                }
            }
        };
        MySubcriber<List<NoticeInfo>> s = new MySubcriber<>(activity, callback, false, "");
        ApiInterface.getNoticeList(req, s);
    }

    /**
     * Only the first notice is considered. A null or empty list, or a first notice whose `status`
     * is 1, shows no dialog. Otherwise its HTML content is parsed, using the legacy mode on API 24
     * and later, and passed to `showTips`.
     */
    private void setNoticeDialog(List<NoticeInfo> noticeInfos) {
        NoticeInfo mInfo = null;
        if (null != noticeInfos && noticeInfos.size() > 0) {
            mInfo = noticeInfos.get(0);
        }
        if (null == mInfo) return;
        if (1 == mInfo.status) {
            return;
        }
        CharSequence message = null;
        if (Build.VERSION.SDK_INT >= 24) {
            message = Html.fromHtml(mInfo.content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            message = Html.fromHtml(mInfo.content);
        }
        showTips(mInfo.id, mInfo.title, message);
    }


    private void showTips(final int id, String noticeTitle, CharSequence content) {
        // A new dialog is created only when none exists or the last one has been closed, so
        // repeated resumes while it is open do not stack dialogs.
        if (tipDialog == null || !tipDialog.isShowing()) {
            tipDialog = CustomDialogUtil.showTipsDialog(getActivity(), noticeTitle,
                    content.toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirming closes the dialog and then requests the notice's details
                            // by the id captured when the dialog was built.
                            dialogInterface.dismiss();
                            getNoticeDetails(id);
                        }
                    });
            // The countdown has to start right after creation so that the confirm button is locked
            // before the user can press it.
            CountDownTime(tipDialog);
        }
    }

    /**
     * 公告弹框倒计时
     */
    private void CountDownTime(CustomDialog dialog) {
        // For 7000 ms the confirm button is grey and disabled, and the dialog cannot be cancelled
        // by Back or by touching outside. `onFinish` restores the red style, enables the button
        // and allows cancelling again.
        int time = 7000;
        final Button btnOk = dialog.getOkView();
        btnOk.setTextColor(ContextCompat.getColor(activity, R.color.text_gray));
        btnOk.setBackgroundResource(R.drawable.btn_full_bg2);
        btnOk.setEnabled(false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Ticks every 1000 ms. The label uses integer division of the remaining time, so 5980 ms
        // left shows 5.
        CountDownTimer timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String sec = String.valueOf(millisUntilFinished / 1000);
                btnOk.setText("已阅读" + sec);
            }

            @Override
            public void onFinish() {
                btnOk.setTextColor(ContextCompat.getColor(activity, R.color.red_title));
                btnOk.setBackgroundResource(R.drawable.btn_full_button);
                btnOk.setEnabled(true);
                btnOk.setText("已阅读");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
            }
        };
        timer.start();

    }

    /**
     * 公告详情
     */
    private void getNoticeDetails(int noticeId) {
        NoticeDetRequest req = new NoticeDetRequest();
        // The int id is turned into a string by concatenation; for example, 17 becomes "17".
        req.noticeId = noticeId + "";

        HttpResultCallback<NoticeInfo> callback = new HttpResultCallback<NoticeInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(NoticeInfo noticeInfo) {

            }
        };
        MySubcriber<NoticeInfo> s = new MySubcriber<>(activity, callback, false, "");
        ApiInterface.getNoticeDetails(req, s);
    }

    private void setNoticeView(List<NoticeInfo> noticeInfos, List<String> tipList) {
        final int noticeCount;
        // Shows at most three titles: five notices give titles 0 to 2, and two notices give both.
        noticeCount = (noticeInfos.size() < 3 ? noticeInfos.size() : 3);
        //only one,picup twice
        if (noticeCount == 1) {
            tipList.add(noticeInfos.get(0).title);
            tipList.add(noticeInfos.get(0).title);
        } else {
            for (int i = 0; i < noticeCount; i++) {
                tipList.add(noticeInfos.get(i).title);
            }
        }

        noticeView.addNotices(tipList);
        noticeView.startFlipping();
        noticeView.setOnNoticeClickListener(new NoticeView.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(int position) {
                NoticeInfo item = null;
                // With one notice both ticker entries map back to notice 0; otherwise the ticker
                // position indexes `noticeInfos` directly, which holds because the titles were
                // added in list order.
                if (noticeCount == 1) {
                    item = noticeInfos.get(0);
                } else {
                    item = noticeInfos.get(position);
                }
                Intent it = new Intent(activity, GongGaoActivity.class);
                it.putExtra("params_title", item.title);
                it.putExtra("content", item.content);
                it.putExtra("createTime", item.createTime);
                // Opens the notice detail with its title, content and creation time, the same
                // extras `getMessage` sends.
                activity.startActivity(it);

            }
        });
    }


    /**
     * Fetches the home text as HTML. `toString` on the parsed result keeps only the plain text,
     * which is set on `tvContent`; any styling is dropped.
     */
    private void getHomeIndex() {
        BaseRequest req = new BaseRequest();

        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String content) {
                CharSequence message = null;
                if (Build.VERSION.SDK_INT >= 24) {
                    message = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    message = Html.fromHtml(content);
                }
                setText(R.id.tvContent, message.toString());
            }
        };
        MySubcriber<String> s = new MySubcriber<>(activity, callback, false, "");
        ApiInterface.getHomeIndex(req, s);
    }

    /**
     * Width is the screen width minus 0dp when matching the screen, otherwise half of the screen
     * width minus 24dp. Height is that width divided by ivWidth/ivHeight. For example, a
     * 1080px-wide screen with a 540:245 ratio gives 1080 / 2.204, about 490px. At density 3 the
     * half-width case gives (1080 - 72) / 2 = 504px, so about 228px high. Only the height is
     * changed.
     */
    private void setImageParams(ImageView imageView, float ivWidth, float ivHeight, boolean isMatchScreen) {

        int widthPixels = CommonUtil.getScreenSize(getContext()).widthPixels;
        int imageviewWidth;
        if (isMatchScreen) {
            imageviewWidth = widthPixels - ViewUtil.Dip2Px(getContext(), 0);
        } else {
            imageviewWidth = (widthPixels - ViewUtil.Dip2Px(getContext(), 24)) / 2;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        float screenPersent = ivWidth / ivHeight;
        int height = (int) (imageviewWidth / screenPersent);
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 修改应用程序的default语言
     */
    public void changeAppLanguage(Locale locale) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, dm);

        //重启主页面
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
