/*
 * Holds two host settings as plain fields with no validation.
 */
package lib.core.app.lucky.main;

/**
 * The host's settings for the lucky screens: whether the coin count opens a page, and which.
 */
public class LuckyConfig {
    /**
     * Public and mutable; read directly rather than through a getter.
     */
    public boolean mBlockTokenClick;
    private Class<?> tokenActivityClass;

    /** The host's own wallet activity; null opens the SDK's page. */
    public Class<?> getTokenActivityClass() {
        return tokenActivityClass;
    }
}
