/*
 * Lifecycle mirror of a fragment: BaseTaskFragment calls each method from its matching callback,
 * so implementers see the same order the fragment does.
 */
package lib.core.app.lucky.main.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * One part of a task fragment that follows the fragment's lifecycle.
 */
public interface TaskItem {
    void onCreate(Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onDestroyView();

    void onDestroy();

    void onAttachFragment(Fragment child);
}
