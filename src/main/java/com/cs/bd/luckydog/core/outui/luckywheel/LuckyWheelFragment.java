/*
 * Hosts the lucky-wheel screen. The base fragment gets a bottom-ad bridge and the wheel bridge,
 * which do the work, while this fragment inflates the layout and pads its container by the top
 * system-window inset.
 */
package com.cs.bd.luckydog.core.outui.luckywheel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import lib.core.app.lucky.main.ui.base.BaseTaskFragment;
import lib.core.app.lucky.main.ui.base.TaskItem;

import com.cs.bd.luckydog.core.R;

import java.util.List;

public class LuckyWheelFragment extends BaseTaskFragment {

    /**
     * Bridges are added in this order, with the bottom ad first.
     */
    @Override
    public void addBridges(List<TaskItem> taskItems) {
        // 注册底部广告任务
        taskItems.add(new BottomAdBridge(this));
        // 注册抽奖任务
        taskItems.add(new LuckyFragmentWheelBridge(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_lucky_wheel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Calls super first so the base class handles the view before insets are set up.
        super.onViewCreated(view, savedInstanceState);
        // inset 处理
        ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(R.id.lucky_wheel_view_container), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Only the top system-window inset becomes top padding, and the other sides are
                // set to 0. Insets are returned unconsumed so other views still receive them.
                ViewCompat.setPaddingRelative(v, 0, insets.getSystemWindowInsetTop(), 0, 0);
                return insets;
            }
        });
    }
}
