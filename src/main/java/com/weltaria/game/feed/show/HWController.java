/*
 * Lays out Huawei native feed ads inside the Cocos2dx ad container for the big-image slots, using
 * rectangles and colors from the base controller's game helpers. The new-style path sizes the
 * media to the ad rectangle and positions the action button and title relative to it. The
 * old-style path stretches the media and hides the text views on a white background. Both end by
 * attaching the parent view, tracking the impression and installing the click listener, in that
 * order, while the small-image and small-video slots only log an error.
 */
package com.weltaria.game.feed.show;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.game.feed.Cocos2dxAdsViewHelper;
import com.weltaria.game.feed.FeedAdsCommonFun;

public class HWController extends BaseController {

	@Override
	protected void showNewBigAds() {
		UserApp.LogD(TAG, "添加广告View, Huawei广告-新版本");
		FrameLayout.LayoutParams rect = gameRectUtils.getAdsViewLayoutParams(Cocos2dxAdsViewHelper.VNPicture);
		// The parent is padded by the ad rectangle's origin, so its children use coordinates
		// relative to that origin; this is why each later margin subtracts rect's margins.
		info.parent_view.setPadding(rect.leftMargin, rect.topMargin, 0, 0);

		ViewGroup media_view = info.media_view;
		if (info.isCompanyAds("huawei")) {
			RelativeLayout.LayoutParams nativelp = new RelativeLayout.LayoutParams(rect.width, rect.height);
			// Both margins come out zero: the media view sits at the padded origin with the full
			// rectangle size.
			nativelp.leftMargin = rect.leftMargin - rect.leftMargin;
			nativelp.topMargin = rect.topMargin - rect.topMargin;
			media_view.setLayoutParams(nativelp);
			media_view.setBackgroundColor(gameColorUtil.getAdsViewRect(Cocos2dxAdsViewHelper.VCTitle));
			addAdText(ctx, media_view);
			// Icon, title and button layout applies only to show types 2 and 3; other types get
			// just the media view.
			if (info.showType == 2 || info.showType == 3) {
				View icon_view = info.icon_view;
				TextView title_view = info.title_view;
				TextView sub_title_view = info.sub_title_view;
				Button active_view = info.active_view;

				FrameLayout.LayoutParams iconRect = gameRectUtils.getIconLayout(ctx);
				FrameLayout.LayoutParams actionRect = gameRectUtils.getActionLayout();

				if (active_view != null) {
					RelativeLayout.LayoutParams action_lp = new RelativeLayout.LayoutParams(actionRect.width, actionRect.height);
					// Converted to rectangle-relative offsets, e.g. an action at left 300 with
					// rect left 20 gets a margin of 280.
					action_lp.leftMargin = actionRect.leftMargin - rect.leftMargin;
					action_lp.topMargin = actionRect.topMargin - rect.topMargin;
					active_view.setBackgroundDrawable(FeedAdsCommonFun.getActionBackground(gameColorUtil.getAdsViewRect(Cocos2dxAdsViewHelper.VBCAction)));
					active_view.setTextColor(gameColorUtil.getAdsViewRect(Cocos2dxAdsViewHelper.VCAction));
					active_view.setPadding(0, 0, 0, 0);
					active_view.setLayoutParams(action_lp);
					// 显示按钮的文字
					active_view.setText(info.getClickButtonTxt(ctx));
					active_view.setTextSize(10);
				}

				if (title_view != null) {
					// The title starts after the icon's width, or at 0 when there is no icon view.
					int marginLeft = iconRect.width;
					if (icon_view == null) {
						marginLeft = 0;
					}
					FrameLayout.LayoutParams titleRect = gameRectUtils.getTitleLayout(ctx, marginLeft, actionRect.width);
					gameRectUtils.getAdsViewRect(Cocos2dxAdsViewHelper.VNFooter);
					// Shrinks the title by 10dp, converted to pixels for the current screen
					// density.
					titleRect.width = titleRect.width - CommonUtil.dip2px(ctx, 10);
					titleRect.leftMargin = titleRect.leftMargin - rect.leftMargin;
					// Top comes from the action button rather than the title rect, so the title
					// lines up with the button row.
					titleRect.topMargin = actionRect.topMargin - rect.topMargin;

					title_view.setLayoutParams(titleRect);
					title_view.setTextColor(gameColorUtil.getAdsViewRect(Cocos2dxAdsViewHelper.VCTitle));
					// addView throws IllegalStateException for a view that still has a parent, so
					// title_view must be detached before being added to parent_view.
					removeView(title_view);
					info.parent_view.addView(title_view);
					title_view.getPaint().setFakeBoldText(true);
					title_view.setSingleLine();
					// Single line with an end ellipsis keeps long titles to one row beside the
					// action button.
					title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					title_view.setMaxEms(30);
					title_view.setEllipsize(TextUtils.TruncateAt.END);
					title_view.setMaxLines(1);
				}
			} 
		}

		// Attached at the controller's width and height; the impression and click listener are
		// registered on the container only after it holds the ad.
		cocos2dxAdsView.addView(info.parent_view, new RelativeLayout.LayoutParams(width, height));
		info.trackShow(cocos2dxAdsView);
		addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
	}

	@Override
	protected void showOldBigAds() {
		UserApp.LogD(TAG, "添加广告View, huawei广告");
		ViewGroup media_view = info.media_view;
		View icon_view = info.icon_view;
		TextView title_view = info.title_view;
		TextView sub_title_view = info.sub_title_view;
		Button active_view = info.active_view;

		if (info.isCompanyAds("huawei")) {
			CommonUtil.dip2px(ctx, 8);
			// Media fills the whole parent in the old layout, and the text views are hidden so
			// only the media shows.
			RelativeLayout.LayoutParams nativelp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			media_view.setLayoutParams(nativelp);

			if (title_view != null) {
				title_view.setVisibility(View.GONE);
			}
			if (active_view != null) {
				active_view.setVisibility(View.GONE);
			}
			if (sub_title_view != null) {
				sub_title_view.setVisibility(View.GONE);
			}
		}

		// The container gets a white background behind the stretched media.
		cocos2dxAdsView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		cocos2dxAdsView.addView(info.parent_view, new RelativeLayout.LayoutParams(width, height));
		info.trackShow(cocos2dxAdsView);
		addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
	}

	@Override
	protected void showSmallAds() {
		// Not handled for this network: only an error is logged and no view is added.
		UserApp.LogE(TAG, "不支持小图广告位");	
	}

	@Override
	protected void showSmallVideoAds() {
		UserApp.LogE(TAG, "不支持豆腐块视频广告位");	
	}
}
