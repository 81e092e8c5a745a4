/*
 * Only the nested builder holds data. The context and event name are fixed at creation, and value
 * and position stay empty strings until set.
 */
package common.engine.sdk.game.wheel.stat;

import android.content.Context;

/**
 * One statistics event of the wheel: its name and value.
 */
public class StatEvent {
    public static class Builder {
        public final Context context;
        public final String name;
        public String value = "";
        public String position = "";

        public Builder(Context context, String name) {
            this.context = context;
            this.name = name;
        }
    }
}
