// Stand-in for the other-version SDK's outlined helpers (a build artefact): string joining and the
// statistics upload.
package lib.tools.gen.outline;

import common.analytics.statistic.upload.StatSender;
import common.engine.sdk.game.wheel.stat.StatEvent;

public final class OutlineSupport {
    private OutlineSupport() {
    }

    public static String concat(String... parts) {
        StringBuilder b = new StringBuilder();
        for (String p : parts) b.append(p);
        return b.toString();
    }

    public static void uploadEvent(StatEvent.Builder event) {
        StatSender.send(event);
    }
}
