/*
 * Dialog built in code with a caption and an Open button. The button only asks the shared view
 * model for the red packet's video. The video is shown elsewhere, and its reward claims the
 * packet's event.
 */
package lib.core.app.lucky.main.ui.wheel.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import lib.core.app.lucky.main.ui.wheel.model.WheelViewModel;

/**
 * Offers the red packet: opening it plays its reward video, whose reward is the packet.
 */
public class RedPacketDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the parent fragment, so this dialog shares the wheel's view model. It must be
        // shown as a child fragment, or requireParentFragment throws.
        final WheelViewModel viewModel = new ViewModelProvider(requireParentFragment(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(WheelViewModel.class);
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView text = new TextView(inflater.getContext());
        text.setText("A red packet for you");
        Button open = new Button(inflater.getContext());
        open.setText("Open");
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the red packet's loader through rewardAd. The dialog itself is not
                // dismissed here.
                viewModel.openRedPacket();
            }
        });
        layout.addView(text);
        layout.addView(open);
        return layout;
    }
}
