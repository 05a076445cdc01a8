/*
 * Shows a full-screen invitation page whose QR code is drawn from a share link fetched from the
 * server. onCreate styles the status bar, inflates the layout, hooks the back button and sends the
 * request. On success, the callback renders the link into a bitmap sized to the QR image view,
 * with the app icon passed in, and shows a toast. A failed request only shows an error toast.
 */
package com.ixbenor.yjj.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.ShareInfo;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.util.NetWorkUtil;
import com.ixbenor.yjj.util.QRCodeUtil;

public class YaoQingActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = this.getWindow();
        // On API 21 and above, the translucent flag added just before is cleared again, content is
        // laid out behind the status bar, and the bar is painted a solid color; older versions
        // keep the translucent bar.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#FEF55C"));
        }

        setContentView(R.layout.activity_yaoqinghan);
        init();

        getShareInfo();
    }

    private void init(){
        // The back area in the layout only closes this page.
        findViewById(R.id.llTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getShareInfo() {
        //请求参数
        BaseRequest req = new BaseRequest();
        //回调
        HttpResultCallback<ShareInfo> callback = new HttpResultCallback<ShareInfo>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // The message text is chosen by NetWorkUtil from the thrown exception.
                Toast.makeText(YaoQingActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ShareInfo shareInfo) {
                ImageView ivQRcode = findViewById(R.id.ivQrCode);
                // Width and height are read when the response arrives; a view that has not been
                // laid out yet reports 0 for both.
                Bitmap qrImage = QRCodeUtil.createQRImage(shareInfo.shareUrl,
                        ivQRcode.getWidth(), ivQRcode.getHeight(), BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
                ivQRcode.setImageBitmap(qrImage);
                Toast.makeText(YaoQingActivity.this, "请截图保存页面",Toast.LENGTH_LONG).show();
            }
        };
        //请求
        MySubcriber<ShareInfo> s = new MySubcriber<ShareInfo>(this, callback, true, "加载中");
        // The subscriber built above carries the callback, this activity, a true flag and a
        // loading text; handing it over here starts the share-info request.
        ApiInterface.getShareInfo(req, s);
    }
}
