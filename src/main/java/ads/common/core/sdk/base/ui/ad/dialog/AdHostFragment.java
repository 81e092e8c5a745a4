package ads.common.core.sdk.base.ui.ad.dialog;

import androidx.fragment.app.Fragment;

/**
 * A fragment that hosts a full-screen ad; the bottom ad reloads when one is destroyed.
 */
public class AdHostFragment extends Fragment {
}
