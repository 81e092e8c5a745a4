/*
 * Returns a bare LoadingView as the dialog's content; it has no button, so whoever showed it must
 * dismiss it.
 */
package lib.sdk.base.lucky.core.ui.idiom.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.cs.bd.luckydog.core.outui.idiom.widget.LoadingView;

/**
 * A spinner while the idiom game loads.
 */
public class LoadingDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoadingView spinner = new LoadingView(inflater.getContext());
        // Minimums are raw pixels, so the spinner is at least 120 by 120 px.
        spinner.setMinimumWidth(120);
        spinner.setMinimumHeight(120);
        return spinner;
    }
}
