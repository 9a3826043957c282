/*
 * Requests PPS native ads and turns the first ad returned into one large-image native view for the
 * DAU native framework. startRequestAd checks the config, the activity and SDK initialisation,
 * then starts a NativeAdLoader on the UI thread. onAdsLoaded takes the first ad and fetches its
 * first image through the shared Volley queue. initView then assembles a PPSNativeView with the
 * image, title, description, button and ad label, and passes it on. A shown flag in PpsSdkManager
 * is cleared at request start, after success, on removal and on cache clear, and is set only when
 * the framework reports the ad shown.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.common.UserApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PpsNativeAdapter extends DAUNativeAdapter {

   public final static int ADPLAT_ID = 688;
   private static String TAG = ADPLAT_ID + "------Pps Native ";

   private long mTime ;
   private VolleySingleton singleton;
   private ImageRequest imageRequest;
   private INativeAd nativeAd;
   private String mPid = "";

   public PpsNativeAdapter(Context context, DAUNativeConfig dauNativeConfig, DAUAdPlatDistribConfig dauAdPlatDistribConfig, DAUNativeCoreListener dauNativeCoreListener) {
      super(context, dauNativeConfig, dauAdPlatDistribConfig, dauNativeCoreListener);
   }

   @Override
   public boolean startRequestAd(int sumRequestCount) {
      log("广告开始");
      //设置为没有显示
      PpsSdkManager.getInstance().setNativeAdShow(false);
      String[] aidVals = adPlatConfig.adIdVals.split(",");
      if (aidVals.length < 2) {
         return false;
      }
      final String appid = aidVals[0];
      // Stored in a field because onAdsLoaded uses it as the key into the returned map.
      mPid = aidVals[1];
      log("appid : " + appid);
      log("pid : " + mPid);
      if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid)) {
         return false;
      }
      if (ctx == null || ((Activity) ctx).isFinishing()) {
         return false;
      }
      if (!PpsSdkManager.getInstance().isInit(ctx)) {
         return false;
      }

      // The queue is taken from the application object, not the activity; onAdsLoaded needs this
      // singleton to be set.
      singleton = VolleySingleton.getInstance(UserApp.curApp());

      HiAd.getInstance(ctx).enableUserInfo(true);

      // Start time for the latency figure logged in onAdsLoaded.
      mTime = System.currentTimeMillis();
      ((Activity) ctx).runOnUiThread(new Runnable() {
         @Override
         public void run() {
            // 创建广告请求对象。
            NativeAdLoader loader = new NativeAdLoader(ctx, new String[]{mPid});
            // 允许直接返回视频广告。
            loader.enableDirectReturnVideoAd(true);
            loader.setListener(mNativeAdListener);

            loader.loadAds(4, PpsSdkManager.getInstance().IS_TEST);
         }
      });

      return true;
   }

   NativeAdListener mNativeAdListener = new NativeAdListener() {
      @Override
      public void onAdsLoaded(final Map<String, List<INativeAd>> map) {
         // After a timeout the result is dropped without notifying. A null map, or no list under
         // mPid, reports failure with an empty message.
         if (isTimeOut) return;
         if (map == null || map.get(mPid) == null) {
            log(" 请求失败，获取map为0 : ");
            notifyRequestAdFail("");
            return;
         }
         log(" 请求成功  : " + (System.currentTimeMillis() - mTime));
         String imgUrl = "";
         // Only the first ad and its first image are used. Any exception here, such as an empty
         // list, leaves imgUrl empty, which is reported as a failure below.
         try {
            nativeAd = map.get(mPid).get(0);
            nativeAd.setAutoDownloadApp(true);
            log(" 请求成功  mINativeAd : " + nativeAd);
            imgUrl = nativeAd.getImageInfos().get(0).getUrl();
         } catch (Exception e) {

         }

         log(" url : " + imgUrl);
         // Without an image URL no image request is made and the request fails.
         if (!TextUtils.isEmpty(imgUrl)) {
            // Max width and height of 0 tell Volley not to scale the image down, and RGB_565 uses
            // 2 bytes per pixel. The success path re-checks nativeAd and the activity before
            // building views; an image error reports failure.
            imageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
               @Override
               public void onResponse(Bitmap bitmap) {
                  if (nativeAd == null || ctx == null || ((Activity) ctx).isFinishing()) {
                     return;
                  }
                  log(" onResponse bitmap : " + bitmap);
                  initView(bitmap);
               }
            }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
               @Override
               public void onErrorResponse(VolleyError volleyError) {
                  notifyRequestAdFail("请求图片失败");
               }
            });
            singleton.addToRequestQueue(imageRequest);
         } else {
            notifyRequestAdFail("获取图片失败");
         }
      }

      @Override
      public void onAdFailed(int errorCode) {
         // Uses the same guard as the banner adapter, so late or orphaned failures are ignored.
         if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
            return;
         }
         log(" 请求失败 msg : " + errorCode);
         notifyRequestAdFail("" + errorCode);
      }

   };

   /**
    * Registering nativeAd with the PPSNativeView ties the ad to this view. Clicks reach
    * notifyClickAd only through this view's click listener.
    */
   private void initView(Bitmap bitmap) {   //华为原生view 大图

      PPSNativeView nativeView = new PPSNativeView(ctx);
      nativeView.register(nativeAd);
      nativeView.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {
         @Override
         public void onClick(View view) {
            log(" initView  onClick ");
            notifyClickAd();
         }
      });
      //大图
      ImageView imgAd = new ImageView(ctx);
      imgAd.setImageBitmap(bitmap);

      FrameLayout mediaView = new FrameLayout(ctx);
      // 19999 + 21 = 20020; a fixed id is needed because the label's ALIGN_BOTTOM rule refers to
      // the media view by id.
      mediaView.setId(19999 + 21);
      mediaView.addView(imgAd);

      nativeView.addView(mediaView);
      //标题
      log(" initView  nativeAd.getTitle() : " + nativeAd.getTitle());
      TextView titleView = new TextView(ctx);
      titleView.setText("  " + nativeAd.getTitle());
      nativeView.addView(titleView);

      log(" initView  nativeAd.getDescription() : " + nativeAd.getDescription());
      log(" initView  nativeAd.getLabel() : " + nativeAd.getLabel());
      log(" initView  nativeAd.getCta() : " + nativeAd.getCta());

      //描述
      TextView desView = new TextView(ctx);
      desView.setText(nativeAd.getDescription());
      nativeView.addView(desView);

      //点击
      Button downloadBtn = new Button(ctx);
      downloadBtn.setText("下载");
      //按钮设置为不可点击
      downloadBtn.setClickable(false);
      nativeView.addView(downloadBtn);
      //广告标识
      TextView adFlag = new TextView(ctx);
      adFlag.setBackgroundColor(Color.argb(180, 30, 30, 30));
      adFlag.setTextColor(Color.WHITE);
      adFlag.setTextSize(9f);
      adFlag.setText(nativeAd.getLabel());

      //广告标识与媒体View底部对齐
      RelativeLayout.LayoutParams flagParams = new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.WRAP_CONTENT,
              RelativeLayout.LayoutParams.WRAP_CONTENT);
      flagParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaView.getId());
      // Margins are in pixels: 8 on the left and 4 at the bottom, relative to the media view's
      // bottom edge.
      flagParams.setMargins(8, 0, 0, 4);
      nativeView.addView(adFlag, flagParams);

      // Each key tells the framework which role a view or value plays; parent_view is the
      // registered PPSNativeView and media_view holds the image.
      HashMap<String, Object> data = new HashMap<String, Object>();
      data.put("ration_name", "huawei");
      data.put("company", "huawei");
      data.put("parent_view", nativeView);
      data.put("active_view", downloadBtn);
      data.put("media_view", mediaView);
      data.put("title_view", titleView);
      data.put("click_button_txt", "查看详情");
      data.put("type", FeedAdsType.DATA_VIEW_ADMOB);

      List<DAUNativeAdsInfo> nativeAdsInfoList = new ArrayList<>();
      // Showing sets the shared flag and removal clears it; the click callback only logs, because
      // clicks are already reported by the native view's listener.
      DAUNativeAdsInfo nativeAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
         @Override
         public void onShowNativeAd(View parentView) {
            log("DAUNativeAdsInfoListener onShowNativeAd : ");
            notifyShowAd();
            PpsSdkManager.getInstance().setNativeAdShow(true);
         }

         @Override
         public void onClickNativeAd(View parentView) {
            log("DAUNativeAdsInfoListener onClickNativeAd : ");
         }

         @Override
         public void onRemoveNativeAd(View parentView) {
            log("DAUNativeAdsInfoListener onRemoveNativeAd : ");
            PpsSdkManager.getInstance().setNativeAdShow(false);
         }
      });

      nativeAdsInfo.setContent(data);
      nativeAdsInfoList.add(nativeAdsInfo);

      log("request success");
      notifyRequestAdSuccess(nativeAdsInfoList);
      // Reset after handing over the ad, so the flag turns true only through onShowNativeAd.
      PpsSdkManager.getInstance().setNativeAdShow(false);
   }

   @Override
   public void onFinishClearCache() {
      PpsSdkManager.getInstance().setNativeAdShow(false);
   }

   @Override
   public void requestTimeOut() {
      log(" requestTimeOut");
      finish();
   }

   private void log(String msg) {
      // TAG is rebuilt on every call from the configured platId, so the log prefix follows the
      // config rather than ADPLAT_ID.
      TAG = adPlatConfig.platId + "------Pps Native ";
      DAULogger.LogDByDebug(TAG + msg);
   }
}
