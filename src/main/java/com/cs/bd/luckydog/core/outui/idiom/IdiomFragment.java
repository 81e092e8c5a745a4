/*
 * Fragment for the idiom screen: it inflates fragment_idiom and, through the BaseTaskFragment
 * hook, adds two bridges, IdiomViewBridge for the page content and IdiomButtomAdBridge for the
 * bottom ad area, both built with this fragment as parent.
 */
package com.cs.bd.luckydog.core.outui.idiom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.core.app.lucky.main.ui.base.BaseTaskFragment;
import lib.core.app.lucky.main.ui.base.TaskItem;

import com.cs.bd.luckydog.core.R;

import java.util.List;

public class IdiomFragment extends BaseTaskFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_idiom, container, false);
    }

    @Override
    public void addBridges(List<TaskItem> bridgeList) {
        bridgeList.add(new IdiomViewBridge(this));
        bridgeList.add(new IdiomButtomAdBridge(this));
    }
}
