/*
 * Loads a native ad through the HiAd SDK and shows it as a full-screen interstitial overlay on top
 * of the current activity. startRequestAd checks the configured ids, asks PpsSdkManager whether
 * consent allows loading, and starts the load on the UI thread. mNativeAdListener takes the first
 * ad for the placement, and addNativeAdView downloads its first image with Volley. Only a non-null
 * bitmap sets isloaded and reports success. startShowAd later builds the view tree from that
 * bitmap in initIntersView and attaches it, while closeAd and onFinishClearCache detach it; ctx is
 * cast to Activity throughout, so it must be one.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;

import java.util.List;
import java.util.Map;

public class PpsNativeInterstitialAdapter extends DAUInterstitialAdapter {

    public static final int ADPLAT_ID = 688;//平台id
    private static String TAG = ADPLAT_ID+"------Pps Native Inters ";
    /**
     * Set true only when the image bitmap arrives; cleared by a new request, a load failure, a
     * blocked show, a close or cache clearing. isLoaded returns it to gate showing.
     */
    private boolean isloaded = false;
    // 广告父层View，内容有AD label,关闭Button, AdIconView(image)
    private RelativeLayout intersRootView = null;
    private ImageView picView = null;
    private NativeAdLoader adLoader;
    private INativeAd nativeAd;
    /**
     * Placement id, the second comma-separated value of adIdVals; it is also the key used to pick
     * ads out of the loaded map.
     */
    private String mPid = "";
    private ImageRequest mImageRequest;
    private VolleySingleton singleton;
    /**
     * Image downloaded in addNativeAdView and kept until startShowAd hands it to initIntersView.
     */
    private Bitmap mImgBitmap;
    /**
     * Display size computed by getPictureParams; it sizes both the picture and the white frame
     * around it.
     */
    private Size picSize;
    /**
     * Request start time, used only to log how long loading took.
     */
    private long mTime;
    public PpsNativeInterstitialAdapter(Context context, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
            DAUInterstitialCoreListener adListener) {
        super(context, adzConfig, adPlatConfig, adListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isloaded = false;

        // adIdVals must hold at least an app id and a placement id separated by a comma, e.g.
        // "a,b" gives appid a and mPid b, with any further values ignored. Returning false rejects
        // the request without any failure callback.
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids.length : " + ids.length);
        if (ids.length < 2) {
            return false;
        }
        String appid = ids[0];
        mPid = ids[1];
        log("appid : " + appid);
        log("pid : " + mPid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // isInit may open the consent screen and return false; that case is reported through
        // notifyRequestAdFail while this method still returns true.
        boolean isInitUser = PpsSdkManager.getInstance().isInit(ctx);
        if (isInitUser) {
            mTime = System.currentTimeMillis();
            singleton = VolleySingleton.getInstance(UserApp.curApp());

            HiAd.getInstance(ctx).enableUserInfo(true);
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The loader is created on the first request and reused afterwards, keeping
                    // the placement id it was created with.
                    if (adLoader == null) {
                        // 创建 NativeAdLoader对象
                        adLoader = new NativeAdLoader(ctx, new String[] {mPid});
                        adLoader.setListener(mNativeAdListener);
                    }
                    // Only the first ad of the returned list is used, whatever count is passed
                    // here.
                    adLoader.loadAds(4, PpsSdkManager.getInstance().IS_TEST);
                }
            });
        } else {
            notifyRequestAdFail("isInit false");
        }
        return true;
    }


    NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
            // A null map, no entry for mPid or an empty list all count as a failure.
            if (ads != null && ads.get(mPid) != null && !ads.get(mPid).isEmpty()) {
                log(" 请求成功  : " + (System.currentTimeMillis() - mTime));
                nativeAd = ads.get(mPid).get(0);
                nativeAd.setAutoDownloadApp(true);
                addNativeAdView();
            } else {
                log(" 请求失败，获取map为0 : ");
                notifyRequestAdFail("");
            }
        }

        @Override
        public void onAdFailed(int errorCode) {
            // After the base class has marked a timeout, or once the activity is finishing, the
            // failure is dropped without a callback.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求失败 msg : " + errorCode);
            isloaded = false;
            notifyRequestAdFail("" + errorCode);
        }
    };

    /**
     * If there is no ad, no images or no usable URL, the request fails.
     */
    private void addNativeAdView() {
        // Success is reported only from the image callback, so every early exit here has to report
        // failure itself.
        if (nativeAd == null || nativeAd.getImageInfos() == null || nativeAd.getImageInfos().isEmpty()) {
            notifyRequestAdFail("获取图片失败");
            return;
        }

        log(" isLoaded 11: " + isloaded);
        log(" nativeAd.isValid() 11: " + nativeAd.isValid());
        log(" nativeAd.isExpired() 11: " + nativeAd.isExpired());

        final String title = nativeAd.getTitle();
        final String deString = nativeAd.getDescription();
        String imageUri = "";
        // Any error reading the URL leaves imageUri empty, which skips the image request and fails.
        try {
            imageUri = nativeAd.getImageInfos().get(0).getUrl();
        } catch (Exception e) {}


        log(" title : " + title);
        log(" deString : " + deString);
        log(" imageUri : " + imageUri);
        if (!TextUtils.isEmpty(imageUri)){
            // Max width and height of 0 ask Volley for the bitmap at its decoded size; RGB_565
            // stores no alpha and uses half the memory of ARGB_8888.
            mImageRequest = new ImageRequest(imageUri, new Response.Listener<Bitmap>() {

                @Override
                public void onResponse(Bitmap bitmap) {

                    // A response arriving after the activity finishes or nativeAd is gone is
                    // ignored, with neither success nor failure reported.
                    if (nativeAd == null || ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }

                    log(" onResponse bitmap : " + bitmap);
                    if (bitmap != null) {
                        isloaded = true;
                        notifyRequestAdSuccess();
                        mImgBitmap = bitmap;
                    } else {
                        notifyRequestAdFail("请求图片错误");
                    }
                }

            }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    notifyRequestAdFail("请求图片失败");
                }
            });

            // The request is kept in mImageRequest so onFinishClearCache can cancel it if it is
            // still pending.
            singleton.addToRequestQueue(mImageRequest);
        } else {
            notifyRequestAdFail("获取图片失败");
        }
    }

    /**
     * Builds the overlay: a dimmed full-screen root, a centred white PPSNativeView registered with
     * the ad and holding the picture, a close button at its top-right, and two labels on its
     * bottom corners. nativeAd and a non-null bitmap must be set first, since getPictureParams
     * reads the bitmap size.
     */
    private void initIntersView(Bitmap bitmap) {

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        // The root is also a PPSNativeView, but only the inner frame is registered with the ad.
        intersRootView = new PPSNativeView(ctx);//用来捕获关闭广告的.
        intersRootView.setBackgroundColor(Color.argb(0xa0, 0x00, 0x00, 0x00));
        // Consuming every touch keeps taps on the dimmed background from reaching the views
        // underneath.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                log(" intersRootView  OnTouc ");
                return true;
            }
        });

        // 图片宽高
        picSize = getPictureParams(ctx, bitmap, false);
        // 布局
        PPSNativeView intersLayoutView = new PPSNativeView(ctx);// 添加nativeView
        //注册广告显示信息布局。
        intersLayoutView.register(nativeAd);
        //添加广告点击监听器
        intersLayoutView.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {
            // A click on the registered frame reports the click and then closes the overlay, which
            // in turn reports the close.
            @Override
            public void onClick(View view) {
                log(" intersLayoutView  onClick ");
                notifyClickAd();
                closeAd();
            }
        });
        //设置底层框白色
        intersLayoutView.setBackgroundColor(Color.WHITE);
        // Fixed ids let the close button and both labels position themselves against this frame
        // through RelativeLayout rules.
        intersLayoutView.setId(10);

        // The frame is exactly as wide as the picture and wraps its height, centred in the root.
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(picSize.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (intersRootView != null){
            intersRootView.addView(intersLayoutView, lps);
        }

        // 显示商品大图
        lps = new RelativeLayout.LayoutParams(picSize.width, picSize.height);
        lps.addRule(RelativeLayout.CENTER_IN_PARENT);
        picView = new ImageView(ctx);
        picView.setId(1);
        picView.setScaleType(ImageView.ScaleType.FIT_XY);
        picView.setImageBitmap(bitmap);
        intersLayoutView.addView(picView, lps);


        // 创建关闭BUTTON
        int width = 0;
        int height = 0;
        // The default button size is the icon's intrinsic size; position 2 switches to the
        // outside-frame icon, while 1 and any other value keep this one.
        Drawable drawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "ic_ad_close"));
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();


        log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
        if (adPlatConfig.clsbtnPosition == 1) {
            drawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "ic_ad_close"));
        } else if (adPlatConfig.clsbtnPosition == 2) {
            drawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "ic_ad_close_outview"));
        }


        String clsbtnSize = adPlatConfig.clsbtnSize;
        log(" clsbtnSize : " + clsbtnSize);
        // clsbtnSize is read in dp from its first comma field. For example, "20" at density 2.0
        // gives a width of 40 px and a height of 40, or 64 for position 2. Position 0, a null
        // size, a value of 0 or an unparseable number keeps the intrinsic size.
        if (adPlatConfig.clsbtnPosition != 0 && clsbtnSize != null) {
            String[] sizeStr = clsbtnSize.split(",");
            try {
                double parseDouble = Double.parseDouble(sizeStr[0]);
                log(" density : "+density );
                 if (parseDouble != 0) {
                    width = (int) (parseDouble * density + 0.5);

                    if (adPlatConfig.clsbtnPosition == 2){
                        height = (int) (width*1.6);
                    }else {
                        height = width;
                    }
                    log(" width : " + width);
                    log(" height : " + height);
                }
            } catch (NumberFormatException e) {
                log(" parseDouble failed" + e);
            }
        }

        lps = new RelativeLayout.LayoutParams(width, height);
        // Position 2 places the button just above the frame, any other value overlaps the frame's
        // top edge; both align to its right edge.
        if (adPlatConfig.clsbtnPosition == 2) {
            lps.addRule(RelativeLayout.ABOVE, intersLayoutView.getId());
        } else {
            lps.addRule(RelativeLayout.ALIGN_TOP, intersLayoutView.getId());
        }
        lps.addRule(RelativeLayout.ALIGN_RIGHT, intersLayoutView.getId());
        // Margins are raw pixels and are not scaled by density.
        lps.setMargins(0, 4, 8, 0);

        Button closeBtn = new Button(ctx);
        closeBtn.setBackgroundDrawable(drawable);
        closeBtn.setId(2);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAd();
            }
        });
        if (intersRootView != null){
            intersRootView.addView(closeBtn, lps);
        }



        // Bottom-left label shows the ad's own label text.
        TextView labelText = new TextView(ctx);
        labelText.setBackgroundColor(Color.argb(180, 30, 30, 30));
        labelText.setTextColor(Color.WHITE);
        labelText.setTextSize(9);
        labelText.setText(nativeAd.getLabel());
        // 设置标签的布局
        lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_BOTTOM,  intersLayoutView.getId());
        lps.addRule(RelativeLayout.ALIGN_LEFT,  intersLayoutView.getId());
        lps.setMargins(4, 0, 0, 4);
        if (intersRootView != null){
            intersRootView.addView(labelText, lps);
        }

         labelText = new TextView(ctx);
        labelText.setBackgroundColor(Color.argb(180, 30, 30, 30));
        labelText.setTextColor(Color.WHITE);
        labelText.setTextSize(9);
        // Passing an int makes setText load it as a string resource id, found here by resource
        // name.
        labelText.setText(CtUrlHelper.getIdByName("string", "pps_ad"));
        // 设置标签的布局
        lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_BOTTOM,  intersLayoutView.getId());
        lps.addRule(RelativeLayout.ALIGN_RIGHT,  intersLayoutView.getId());
        lps.setMargins(0, 0, 4, 4);
        if (intersRootView != null){
            intersRootView.addView(labelText, lps);
        }


    }

    /**
     * Detaches the overlay but keeps the reference, so a later show rebuilds it; close is reported
     * and isloaded cleared even when no view exists.
     */
    private void closeAd() {
        if (intersRootView != null) {
            intersRootView.setVisibility(View.GONE);
            ViewGroup viewGroup = (ViewGroup) intersRootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(intersRootView);
            }
        }
        notifyCloseAd();
        isloaded = false;
    }

    /**
     * 计算图片的宽高，按屏幕短边的 90% 等比缩放，各个机型自适应
     */
    private Size getPictureParams(Context ctx, Bitmap bitmap, boolean layoutScale) {
        // Example: a 1080x1920 screen and a 600x300 image give a limit of 972, scales of 1.62 by
        // width and 3.24 by height. The smaller 1.62 wins, giving 972x486. layoutScale true
        // returns the screen size instead; the only caller passes false.
        float layoutWidth = BaseActivityHelper.getScreenWidth(ctx);
        float layoutHeight = BaseActivityHelper.getScreenHeight(ctx);

        float newlayoutWidth;
        float newlayoutHeight;

        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        log(" m_image_width : " + width);
        log(" m_image_height : " + height);

        if (layoutScale) {
            newlayoutWidth = (int) layoutWidth;
            newlayoutHeight = (int) layoutHeight;
        } else {
            float max_layout_width = layoutWidth > layoutHeight ? (0.9f * layoutHeight) : (0.9f * layoutWidth);
            float scaleh = max_layout_width / height;
            float scalew = max_layout_width / width;
            // Taking the smaller scale keeps both sides within the limit and preserves the aspect
            // ratio.
            float scale = scaleh > scalew ? scalew : scaleh;
            newlayoutHeight = (int) (height * scale);
            newlayoutWidth = (int) (width * scale);
        }
        Size size = new Size();
        size.width = (int) newlayoutWidth;
        size.height = (int) newlayoutHeight;

        log(" size.width : " + size.width);
        log(" size.height : " + size.height);
        return size;
    }

    @Override
    public void startShowAd() {
        // A no-argument Handler binds to the calling thread's looper, so this must be called on a
        // looper thread; the view work runs there after 200 ms.
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            public void run() {
                log(" startShowAd ");
                // When PpsSdkManager blocks interstitials, the show is reported as a close without
                // anything being displayed.
                if (!PpsSdkManager.getInstance().canShowInters()){
                    notifyCloseAd();
                    isloaded = false;
                    return;
                }

                // The view tree is rebuilt on every show from the cached bitmap.
                initIntersView(mImgBitmap);

                Activity rootActivity = (Activity) ctx;
                if (rootActivity != null && !rootActivity.isFinishing() && intersRootView != null) {
                    log(" startShowAd isloaded : " + isloaded);
                    if (isLoaded()) {
                        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        // A view that already has a parent cannot be added again, so any earlier
                        // parent is removed first.
                        ViewGroup viewGroup = (ViewGroup) intersRootView.getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(intersRootView);
                        }

                        rootActivity.addContentView(intersRootView, lps);
                        notifyShowAd();
                    }

                }
            }
        }, 200);

    }

    @Override
    public boolean isLoaded() {
        log(" isLoaded : " + isloaded);
        return isloaded;
    }

    /**
     * 广告关闭调用，清理内存
     */
    @Override
    public void onFinishClearCache() {
        // Cancels a pending image download, tears down and drops the overlay, and drops the Volley
        // reference; nativeAd, adLoader and mImgBitmap keep their values.
        isloaded = false;
        if (mImageRequest != null) {
            mImageRequest.cancel();
            mImageRequest = null;
        }

        if (intersRootView != null) {
            intersRootView.removeAllViews();
            ViewGroup viewGroup = (ViewGroup) intersRootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(intersRootView);
            }
            intersRootView = null;
        }

        if (singleton != null) {
            singleton = null;
        }

    }

    /**
     * 请求超时，结束请求
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * Plain holder for a pixel width and height.
     */
    class Size {
        public int width;
        public int height;
    }

    private void log(String msg) {
        // Rebuilds the shared static tag from the configured platId on each call, so log lines
        // carry that id rather than ADPLAT_ID.
        TAG = adPlatConfig.platId + "------Pps Native Inters ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
