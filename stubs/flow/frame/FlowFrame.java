// Stand-in for the maker's flow.frame framework: the process-wide holder of the app context.
package flow.frame;

import android.content.Context;

public class FlowFrame {
    private static final FlowFrame instance = new FlowFrame();
    public Context context;

    public static FlowFrame getInstance() {
        return instance;
    }
}
