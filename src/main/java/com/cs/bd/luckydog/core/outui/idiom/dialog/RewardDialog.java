/*
 * Builds a full-screen, non-cancellable result dialog for a quiz round. When Param says the answer
 * was awarded, it shows the coin reward, an optional total-coins-to-yuan line, and up to two
 * action buttons chosen by rewardTypes. Otherwise it shows an error area with a single continue
 * button. Param must be in the arguments under "args" before the fragment is created. The three
 * click listener fields must be set before onCreateView, because their values are copied onto the
 * buttons there. It then registers three ad handlers on the shared loader and loads an ad mode
 * derived from Param, and onDismiss releases the loader and drops the view references the handlers
 * write into.
 */
package com.cs.bd.luckydog.core.outui.idiom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import common.analytics.statistic.upload.StatSender;
import app.lib.core.base.helper.log.ActivityHelper;
import ads.common.core.sdk.base.report.AdReportHandler;
import lib.app.core.main.ui.idiom.ad.AdLoader;
import lib.app.core.main.ui.idiom.ad.AdManagerProvider;
import lib.app.core.main.ui.idiom.dialog.IconLoadListener;
import lib.app.core.main.ui.idiom.dialog.ImageLoadListener;
import lib.app.core.main.ui.idiom.dialog.InteractionListener;
import common.engine.sdk.game.wheel.stat.StatEvent;
import common.engine.sdk.game.wheel.stat.StatReporter;
import ads.api.common.bean.AdItem;
import deps.ads.view.ViewUtils;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.imagemanager.AsyncImageLoader;
import com.cs.bd.commerce.util.imagemanager.AsyncImageManager;
import com.cs.bd.luckydog.core.R;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 奖励弹窗
 */
public class RewardDialog extends DialogFragment {
	/**
	 * Holds whichever holder button type 1 claimed, or the error area's button; stays null when an
	 * award lists no type 1.
	 */
	@Nullable
	public TextView continueButton;
	/**
	 * Read only once in onCreateView, so assigning it after the view exists does not reach the
	 * button.
	 */
	@Nullable
	public View.OnClickListener continueListener;

	@Nullable
	public TextView giftButton;
	@Nullable
	public View.OnClickListener giftListener;

	@Nullable
	public TextView extraButton;
	@Nullable
	public View.OnClickListener extraListener;
	/**
	 * These ad views are looked up in onCreateView, filled by the handlers below, and nulled in
	 * onDismiss.
	 */
	public ImageView adIcon;
	public TextView adTitle;
	public TextView adClickButton;
	public FrameLayout adContent;
	public TextView adDesc;

	public RelativeLayout adArea;
	public LinearLayout adClickArea;
	/**
	 * 1 for a plain reward, 4 for an extended reward, 2 for a wrong answer; recomputed in
	 * onCreateView before the load.
	 */
	public int adMode = 1;
	public Context context;
	public Param param;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fails fast when no arguments or no Param under "args" were supplied, since every later
		// step reads param.
		ActivityHelper.requireNonNull(getArguments());
		param = getArguments().getParcelable("args");
		ActivityHelper.requireNonNull(param);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
			savedInstanceState) {
		context = inflater.getContext();
		DrawUtils.resetDensity(context);

		View view = inflater.inflate(R.layout.dialog_idiom_award, container, false);
		// awarded picks which ViewStub is inflated, so only one of award_area and error_area is
		// shown.
		if (param.awarded) {
			//区域
			View rootView = ((ViewStub) view.findViewById(R.id.award_area)).inflate();
			// 拦截一下弹窗点击事件
			((ImageView) rootView.findViewById(R.id.award_no_click)).setClickable(true);

			//奖励提示
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
			stringBuilder.append("恭喜获得");
			// The coin count is styled on its own span, red and 30 with the dip flag set, between
			// the plain prefix and suffix.
			SpannableString coinsString = new SpannableString(String.valueOf(param.coins));
			coinsString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3D2E")), 0, coinsString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			//设置大小
			coinsString.setSpan(new AbsoluteSizeSpan(30, true), 0, coinsString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stringBuilder.append(coinsString);
			stringBuilder.append("金币");
			((TextView) rootView.findViewById(R.id.award_coins)).setText(stringBuilder);
			//总金币折现
			View totalLayout = rootView.findViewById(R.id.award_total_coin_container);
			// Either value at or below zero hides the line. Example: totalCoins 5000 and yuanValue
			// 0.256 give "5000≈0.26元"; "##.##" keeps at most two decimals and drops trailing
			// zeros, so 0.5 shows as 0.5.
			if (param.yuanValue <= 0 || param.totalCoins <= 0) {
				totalLayout.setVisibility(View.GONE);
			} else {
				totalLayout.setVisibility(View.VISIBLE);
				DecimalFormat decimalFormat = new DecimalFormat("##.##");
				String moneyCoins = decimalFormat.format(param.yuanValue);
				((TextView) rootView.findViewById(R.id.award_total_coin_hint)).setText(
						String.format(Locale.getDefault(), "%d≈%s元", param.totalCoins, moneyCoins));
			}
			// 按钮
			if (param.rewardTypes != null) {
				TextView main = rootView.findViewById(R.id.award_main_button);
				TextView sub = rootView.findViewById(R.id.award_sub_button);
				//先隐藏
				main.setVisibility(View.GONE);
				sub.setVisibility(View.GONE);
				// Holders are handed out in order, main first then sub, so the first listed type
				// gets the main button. Example: rewardTypes {3, 1} puts the gift text on main and
				// the continue text on sub. A third claim would make remove() throw on the empty
				// list, which is why Param limits the array to two entries; an unknown type claims
				// nothing.
				LinkedList<TextView> hoders = new LinkedList<>();
				hoders.add(main);
				hoders.add(sub);
				for (int type : param.rewardTypes) {
					switch (type) {
					case 1:
						continueButton = hoders.remove();
						continueButton.setVisibility(View.VISIBLE);
						continueButton.setText("继续答题");
						continueButton.setOnClickListener(continueListener);
						break;
					case 3:
						giftButton = hoders.remove();
						giftButton.setVisibility(View.VISIBLE);
						//设置展示效果
						giftButton.setText("领取礼包");
						giftButton.setOnClickListener(giftListener);
						break;
					case 2:
						extraButton = hoders.remove();
						extraButton.setVisibility(View.VISIBLE);
						extraButton.setText("额外奖励");
						extraButton.setOnClickListener(extraListener);
						break;
					}
				}
			}

			//奖励弹窗统计
			StatReporter.reportDialogShow(getContext(), param.extended ? 3 : 1);
		} else {
			//区域
			View rootView = ((ViewStub) view.findViewById(R.id.error_area)).inflate();
			// 拦截一下弹窗点击事件
			((ImageView) rootView.findViewById(R.id.no_click)).setClickable(true);
			//显示按钮
			continueButton = rootView.findViewById(R.id.award_main_button);
			continueButton.setOnClickListener(continueListener);
			continueButton.setText("继续答题");
			// 答错弹出
			StatReporter.reportDialogShow(getContext(), 2);
		}

		// Button stats are sent only for a plain, non-extended reward: type 1 as position 1, type
		// 3 as position 2, and type 2 sends nothing. Positions follow the type, not the holder the
		// button landed in.
		if (param.awarded && !param.extended && param.rewardTypes != null) {
			for (int rewardType : param.rewardTypes) {
				switch (rewardType) {
				case 1: {
					StatEvent.Builder event = StatReporter.createEvent(getContext(), "idiom_pop_button_f000");
					event.position = String.valueOf(1);
					StatSender.send(event);
					break;
				}
				case 3: {
					StatEvent.Builder event = StatReporter.createEvent(getContext(), "idiom_pop_button_f000");
					event.position = String.valueOf(2);
					StatSender.send(event);
					break;
				}
				default:
					break;
				}
			}
		}
		// 监听一下广告点击事件
		adIcon = view.findViewById(R.id.ad_icon);
		adTitle = view.findViewById(R.id.ad_title);
		adClickButton = view.findViewById(R.id.ad_click_btn);
		adContent = view.findViewById(R.id.ad_content);
		adDesc = view.findViewById(R.id.ad_des);
		adArea = view.findViewById(R.id.ad_area);
		//隐藏广告区域
		adArea.setVisibility(View.GONE);
		adClickArea = view.findViewById(R.id.ad_click_area);
		// Clicks on the click area are forwarded to the shared loader rather than handled here.
		adClickArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdManagerProvider.getInstance(context).onClick();
			}
		});
		// Window setup failures are only printed, so the view is still returned.
		try {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources()
					.getColor(android.R.color.transparent)));

			getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
					//拦截返回键
					if (i == KeyEvent.KEYCODE_BACK) {
						return true;
					} else {
						return false;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (param.awarded && !param.extended) {
			adMode = 1;
		} else if (param.awarded) {
			//额外奖励集中到同一个模式
			adMode = 4;
		} else {
			adMode = 2;
		}

		// The handlers are added to the loader's list before load is called; each one accepts only
		// one ad class.
		AdLoader adLoader = AdManagerProvider.getInstance(context);
		TtFeedHandler ttFeedHandler = new TtFeedHandler();
		adLoader.listeners.add(ttFeedHandler);

		TtExpressHandler expressHandler = new TtExpressHandler();
		adLoader.listeners.add(expressHandler);
		NativeExpressHandler nativeExpressHandler = new NativeExpressHandler();
		adLoader.listeners.add(nativeExpressHandler);
		adLoader.load(adMode);
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// context is null if onCreateView never ran; release is called before context is cleared
		// because getInstance needs it.
		if (context != null) {
			AdManagerProvider.getInstance(context).release();
		}
		context = null;
		// The views are nulled so that the handlers' recycle checks find no area after dismissal.
		adArea = null;
		adIcon = null;
		adTitle = null;
		adContent = null;
		adDesc = null;
		adClickButton = null;
		adClickArea = null;
		super.onDismiss(dialog);
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Sizes the window to the full display metrics each time the dialog starts, and blocks
			// cancelling by back key or outside touch.
			getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
			getDialog().setCancelable(false);
			getDialog().setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles ads whose object is a NativeExpressADView, keeping the view so release can destroy
	 * it.
	 */
	public class NativeExpressHandler extends AdLoader.AdListener {
		public NativeExpressADView adView;

		@Override
		public boolean accepts(AdItem ad) {
			return ad.ad instanceof NativeExpressADView;
		}

		@Override
		public void release() {
			// Clearing the field after destroy makes a second release a no-op.
			if (adView != null) {
				adView.destroy();
				adView = null;
			}
		}

		@Override
		public void bind(AdItem container, Object data) {
			AdReportHandler adData = (AdReportHandler) data;
			adArea.setVisibility(View.VISIBLE);
			adView = (NativeExpressADView) container.ad;
			adView.setAdSize(new ADSize(-1, -2));
			// 广点通模版
			adArea.removeAllViews();
			adArea.addView(adView);
			adView.render();
		}

		@Override
		public void recycle() {
			if (adArea != null) {
				ViewUtils.detach(adArea);
			}
		}
	}

	/**
	 * Handles TTNativeExpressAd ads by placing the SDK's express view in the ad area; unlike the
	 * native express handler, it keeps no view to release.
	 */
	public class TtExpressHandler extends AdLoader.AdListener {
		@Override
		public boolean accepts(AdItem ad) {
			return ad.ad instanceof TTNativeExpressAd;
		}

		@Override
		public void bind(AdItem container, Object data) {
			AdReportHandler adData = (AdReportHandler) data;
			adArea.setVisibility(View.VISIBLE);
			TTNativeExpressAd adView = (TTNativeExpressAd) container.ad;
			adArea.removeAllViews();
			adArea.addView(adView.getExpressAdView());
		}

		@Override
		public void recycle() {
			if (adArea != null) {
				ViewUtils.detach(adArea);
			}
		}
	}

	// tt
	public class TtFeedHandler extends AdLoader.AdListener {
		/** The dialog whose views this handler fills. */
		public RewardDialog dialog() {
			return RewardDialog.this;
		}

		@Override
		public boolean accepts(AdItem ad) {
			return ad.ad instanceof TTFeedAd;
		}

		@Override
		public void bind(AdItem container, Object data) {
			AdReportHandler adData = (AdReportHandler) data;
			adArea.setVisibility(View.VISIBLE);
			TTFeedAd ad = (TTFeedAd) container.ad;
			AsyncImageManager manager = AsyncImageManager.getInstance(context);
			// The icon and the first image load asynchronously, and their listeners are given this
			// handler.
			TTImage icon = ad.getIcon();
			// 图标
			manager.loadImage(null, icon.getImageUrl(), new AsyncImageLoader.ImageScaleConfig(icon.getWidth(), icon
					.getHeight(), true), null, new IconLoadListener(this));
			adClickButton.setVisibility(View.VISIBLE);
			// 文本
			adTitle.setText(ad.getTitle());
			adDesc.setText(ad.getDescription());
			// 加载广告类型样式
			if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
				if (adContent != null) {
					try {
						View adView = ad.getAdView();
						if (adView != null) {
							// An ad view that already has a parent is left where it is, since
							// Android refuses to add a view that has a parent.
							if (adView.getParent() == null) {
								adContent.removeAllViews();
								adContent.addView(adView);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Only the first image is used; an empty list shows no image.
				if (ad.getImageList().size() > 0) {
					TTImage image = ad.getImageList().get(0);
					manager.loadImage(null, image.getImageUrl(),
							new AsyncImageLoader.ImageScaleConfig(image.getWidth(), image.getHeight(), true),
							null, new ImageLoadListener(this));
				}
			}
			// The whole ad area is registered as both the container and the clickable view, with
			// adData passed to the listener.
			ad.registerViewForInteraction(adArea, adArea, new InteractionListener(this, adData));
		}

		@Override
		public void recycle() {
			// adArea may already be null after onDismiss.
			if (adArea != null) {
				ViewUtils.detach(adArea);
			}
		}
	}

	/**
	 * Immutable dialog arguments, parcelled into the fragment's bundle under "args".
	 */
	public static class Param implements Parcelable {
		public final boolean awarded;
		public final int coins;
		public final int totalCoins;
		public final double yuanValue;
		//奖励方案
		public final int[] rewardTypes;
		public final boolean extended;

		public Param(
				boolean awarded,
				int coins,
				int totalCoins,
				double yuanValue,
				int[] rewardTypes,
				boolean extended) {
			this.awarded = awarded;
			this.coins = coins;
			this.totalCoins = totalCoins;
			this.yuanValue = yuanValue;
			// More than two reward types are rejected because the dialog has only two button
			// holders; null is allowed and skips button setup.
			if (!(rewardTypes == null || rewardTypes.length <= 2)) {
				throw new IllegalStateException((String) null);
			} else {
				this.rewardTypes = rewardTypes;
			}
			this.extended = extended;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Field order here must match Param(Parcel) exactly; booleans travel as one byte each.
			dest.writeByte(this.awarded ? (byte) 1 : (byte) 0);
			dest.writeInt(this.coins);
			dest.writeInt(this.totalCoins);
			dest.writeDouble(this.yuanValue);
			dest.writeIntArray(this.rewardTypes);
			dest.writeByte(this.extended ? (byte) 1 : (byte) 0);
		}

		public Param(Parcel in) {
			this.awarded = in.readByte() != 0;
			this.coins = in.readInt();
			this.totalCoins = in.readInt();
			this.yuanValue = in.readDouble();
			// A null array written by writeIntArray reads back as null.
			this.rewardTypes = in.createIntArray();
			this.extended = in.readByte() != 0;
		}

		public static final Creator<Param> CREATOR = new Creator<Param>() {
			@Override
			public Param createFromParcel(Parcel source) {
				return new Param(source);
			}

			@Override
			public Param[] newArray(int size) {
				return new Param[size];
			}
		};
	}
}
