/*
 * Subclasses supply their items in addBridges. The fragment then forwards every lifecycle callback
 * to the items in list order, each time after its own super call.
 */
package lib.core.app.lucky.main.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment made of task items: they are added once, before the first onCreate, and the
 * fragment's lifecycle and its child fragments are handed to each of them.
 */
public abstract class BaseTaskFragment extends Fragment {
    /**
     * Lives with the fragment object rather than its view, so it outlasts view recreation.
     */
    private final List<TaskItem> items = new ArrayList<>();

    /**
     * Receives the empty list; implementations should add to it, because the fragment keeps this
     * same list.
     */
    public abstract void addBridges(List<TaskItem> taskItems);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps items from being added twice if onCreate runs again on the same
        // instance.
        if (items.isEmpty()) {
            addBridges(items);
        }
        // Items receive the saved state, which is null on a fresh start.
        for (TaskItem item : items) item.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (TaskItem item : items) item.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // A child fragment attached before onCreate reaches no item, because the list is still
        // empty then.
        for (TaskItem item : items) item.onAttachFragment(childFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        for (TaskItem item : items) item.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        for (TaskItem item : items) item.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        for (TaskItem item : items) item.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the fragment saves its own state, so items add to the same bundle.
        for (TaskItem item : items) item.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (TaskItem item : items) item.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (TaskItem item : items) item.onDestroy();
    }
}
