/*
 * Builds a small dialog in code that shows today's sign-in state, with a button that only
 * dismisses it.
 */
package app.sdk.base.reward.core.ui.task.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.sdk.base.reward.core.data.sign.SignData;
import app.sdk.base.reward.core.data.sign.SignManager;

/**
 * Reminds of the daily sign-in, at most once a day.
 */
public class SignDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the process-wide SignManager, so the dialog reads the same record the task center
        // writes.
        SignData data = SignManager.getInstance(inflater.getContext()).getSignData();
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView text = new TextView(inflater.getContext());
        // The state is read once, when the view is built, so signing while the dialog is open does
        // not change the text. The shown count is the days signed before today.
        text.setText(data.isSignedToday() ? "Signed in today, see you tomorrow"
                : "Sign in today for your coins (" + data.getSignedDays() + " days signed)");
        Button ok = new Button(inflater.getContext());
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(text);
        layout.addView(ok);
        return layout;
    }
}
