/*
 * Formats the plays-left count into the fixed label using the default locale; a null count, as
 * before load sets it, shows 0.
 */
package lib.sdk.base.lucky.core.ui.idiom.model;

import androidx.arch.core.util.Function;

import java.util.Locale;

/**
 * The text of the plays left today.
 */
public class RemainTextMapper implements Function<Integer, String> {
    private final IdiomViewModel viewModel;

    public RemainTextMapper(IdiomViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public String apply(Integer remain) {
        return String.format(Locale.getDefault(), "今日剩余次数: %d", remain == null ? 0 : remain);
    }
}
