/*
 * One class plays two roles, chosen by the constructor used. Built with an IdiomView, it handles
 * clicks on the options; built with a view model, it is the target set as the view's
 * optionClickListener. A click fills the blank cell and moves view.state from 1 to 2; after 500 ms
 * it moves to 3 and passes the verdict to view.optionClickListener.onAnswer, which forwards it to
 * the view model.
 */
package com.cs.bd.luckydog.core.outui.idiom.widget;

import android.view.View;
import android.widget.TextView;

import lib.sdk.base.lucky.core.ui.idiom.model.IdiomViewModel;

/**
 * The idiom options' click: on the view's side it puts the picked character into the blank cell
 * and, a moment later, tells the listener the bridge set whether it was the answer; on the bridge's
 * side it hands that judgement to the view model.
 */
public class OptionClickListener implements View.OnClickListener {
    private final IdiomView view;
    private final IdiomViewModel viewModel;

    public OptionClickListener(IdiomView view) {
        this.view = view;
        this.viewModel = null;
    }

    public OptionClickListener(IdiomViewModel viewModel) {
        this.view = null;
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(View v) {
        CharSequence text = ((TextView) v).getText();
        // Only state 1 accepts a pick, and an option with empty text is ignored.
        if (view.state != 1 || text.length() == 0) return;
        view.selectedText = text.toString();
        view.selectedChar = text.charAt(0);
        // The answer's index in idiom2 gives the row and its index in idiom1 gives the column of a
        // grid four cells wide; for example, indexes 2 and 1 give cell 2 * 4 + 1 = 9.
        int row = view.idiom2.indexOf(view.answer), column = view.idiom1.indexOf(view.answer);
        ((TextView) view.gridLayout.getChildAt(row * 4 + column)).setText(view.selectedText);
        // State 2 blocks further picks while the verdict waits to be delivered.
        view.state = 2;
        final boolean right = view.selectedChar == view.answer;
        // The verdict is computed now but delivered 500 ms later through the view's handler.
        view.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.state = 3;
                if (view.optionClickListener != null) view.optionClickListener.onAnswer(right);
            }
        }, 500);
    }

    /** The picked character was, or was not, the answer. */
    public void onAnswer(boolean right) {
        viewModel.answer(right);
    }
}
