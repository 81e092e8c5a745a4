/*
 * Builds a text-and-button layout in code. The button calls openGift on the view model shared with
 * the parent fragment.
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
import androidx.lifecycle.ViewModelProvider;

import lib.sdk.base.lucky.core.ui.idiom.model.IdiomViewModel;

/**
 * Offers a gift after a wrong pick: opening it plays the reward video that pays it.
 */
public class GiftDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the parent fragment, so it gets that fragment's IdiomViewModel instance; the
        // dialog must be shown as a child of a fragment, or requireParentFragment throws.
        final IdiomViewModel viewModel = new ViewModelProvider(requireParentFragment(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(IdiomViewModel.class);
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not density-independent units.
        layout.setPadding(48, 48, 48, 48);
        TextView text = new TextView(inflater.getContext());
        text.setText("A gift for you");
        Button open = new Button(inflater.getContext());
        open.setText("Open the gift");
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome arrives through giftEvent and the coins, not here, and the click
                // does not dismiss the dialog.
                viewModel.openGift(requireActivity());
            }
        });
        layout.addView(text);
        layout.addView(open);
        return layout;
    }
}
