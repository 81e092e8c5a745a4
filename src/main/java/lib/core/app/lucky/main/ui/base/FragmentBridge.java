/*
 * Base for task items tied to one fragment. Subclasses override only the lifecycle calls they
 * need, and can check isAlive before touching views.
 */
package lib.core.app.lucky.main.ui.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A task item bound to its fragment; every lifecycle call does nothing unless overridden.
 */
public class FragmentBridge implements TaskItem {
    public final Fragment fragment;

    public FragmentBridge(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The fragment is added and its view not destroyed. */
    public boolean isAlive() {
        // False before the view exists and after onDestroyView, when getView returns null.
        return fragment.isAdded() && fragment.getView() != null;
    }

    public Resources getResources() {
        // Needs the fragment to be attached; Fragment.getResources throws otherwise.
        return fragment.getResources();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onAttachFragment(Fragment child) {
    }
}
