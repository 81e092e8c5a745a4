/*
 * Formats a coin count, adding its dollar worth once a rate is known.
 */
package lib.core.app.lucky.main.ui.wheel.model;

import androidx.arch.core.util.Function;

import java.util.Locale;

/**
 * Shows the coins and their worth in dollars.
 */
public class CoinCountMapper implements Function<Integer, String> {
    private final WheelViewModel viewModel;

    public CoinCountMapper(WheelViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public String apply(Integer coins) {
        double rate = viewModel.dollarRate;
        // The rate is coins per dollar: 500 coins at rate 100 give "500 ≈ $5.00", and a rate of 0
        // gives just "500".
        return rate > 0 ? String.format(Locale.US, "%d ≈ $%.2f", coins, coins / rate) : String.valueOf(coins);
    }
}
