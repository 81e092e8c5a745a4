/*
 * Shows a non-cancelable, title-less loading dialog while a rewarded ad is fetched, and sends
 * "103:0" to Unity when the wait ends with no ad. A back press dismisses it and sends "103:0"
 * right away. Otherwise a main-thread runnable posted in onActivityCreated() does the same after
 * 10 seconds. onDismiss() removes that runnable, so a dialog closed any other way sends nothing
 * from the timer.
 */
package com.belmenex.flippygun.ad;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.belmenex.flippygun.R;
import com.belmenex.flippygun.unityevent.UnityEventHandler;

public final class LoadingAdDialog extends DialogFragment {
	/**
	 * Bound to the main looper so the timeout runs on the UI thread, where the fragment may be
	 * dismissed.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	private Runnable dismissRunnable = new Runnable() {
		@Override
		public final void run() {
			UnityEventHandler.sendResponseToUnity("103:0");
			// The game may be in the background by now, its state already saved.
			dismissAllowingStateLoss();
		}
	};
	
	public LoadingAdDialog() {
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.GdprDialogFragmentStyle);
    	// With the dialog not cancelable, outside taps and the default back handling do nothing,
    	// so the key listener below is the only back path.
    	setCancelable(false);
	}
	
	@Override
	public final View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_loading_ad_layout, container, false);
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		Window window = getDialog().getWindow();
		if (null != window) {
	        // dialog隐藏导航栏
	        View decorView = window.getDecorView();
	        // Hides the navigation bar in immersive mode so the game stays full screen under the
	        // dialog.
	        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
	        decorView.setSystemUiVisibility(uiOptions);
		}

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Other keys fall through to default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					LoadingAdDialog.this.dismiss();
					UnityEventHandler.sendResponseToUnity("103:0");
					return true;
				} else {
					return false;
				}
			}
		});
		
		// The timeout is 10000 ms, which is 10 seconds, counted from when the activity is created.
		handler.postDelayed(dismissRunnable, 10000);

		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		
		// Removing the runnable here stops a late "103:0" after the dialog has closed through the
		// back key or RewardVideoListener.
		if (dismissRunnable != null) {
			handler.removeCallbacks(dismissRunnable);
		}
	}
}
