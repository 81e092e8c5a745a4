/*
 * Builds its view in code: a single padded text view, with no layout resource.
 */
package lib.core.app.lucky.main.ui.wheel.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Shown while the wheel loads.
 */
public class LoadingDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setText("Loading...");
        // Padding is given in pixels, so its visible size changes with screen density.
        text.setPadding(48, 48, 48, 48);
        return text;
    }
}
