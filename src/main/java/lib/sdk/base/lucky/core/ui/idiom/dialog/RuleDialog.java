/*
 * Builds a vertical layout in code with the rule text and an OK button that closes the dialog; it
 * reads no game state.
 */
package lib.sdk.base.lucky.core.ui.idiom.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * The idiom game's rules.
 */
public class RuleDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding of 48 is in pixels, not dp, so it looks smaller on denser screens.
        layout.setPadding(48, 48, 48, 48);
        TextView text = new TextView(inflater.getContext());
        // The text is fixed here, not a string resource, so it is not translated.
        text.setText("Two idioms cross at one missing character. Pick it from the five options: "
                + "a right pick wins coins, a few plays a day.");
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
