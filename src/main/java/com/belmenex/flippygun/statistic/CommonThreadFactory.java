/*
 * Creates each pool thread as a ManagedThread around the given Runnable.
 */
package com.belmenex.flippygun.statistic;

import java.util.concurrent.ThreadFactory;

public final class CommonThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new ManagedThread(runnable);
    }
}
