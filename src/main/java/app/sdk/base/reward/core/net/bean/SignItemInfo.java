/*
 * Describes one sign-in day as an event id and a list of named awards. The view model builds seven
 * of these from the single sign event.
 */
package app.sdk.base.reward.core.net.bean;

import java.util.List;

/**
 * One day of the sign-in week: the event that pays it and what it pays.
 */
public class SignItemInfo {
    public static class Award {
        public final String name;

        public Award(String name) {
            this.name = name;
        }
    }

    public final int id;
    public final List<Award> awards;

    public SignItemInfo(int id, List<Award> awards) {
        this.id = id;
        this.awards = awards;
    }
}
