/*
 * Plays the Android host and a script runner for the app under Robolectric. boot binds
 * LuckyDogService and launches UnityPlayerActivity. pump drains the main looper and every queued
 * service and activity start. idle advances looper time in 50 ms steps while real time passes for
 * background threads. exec turns one script line into these actions or into a reflective call on a
 * bridge handler. The state shared across calls is the activity stack, whose live head top()
 * treats as current, and one ServiceController per service with a single start-id counter. boot
 * must run before exec, back or screen, since they need an activity.
 */
package com.belmenex.flippygun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belmenex.flippygun.unityevent.UnityEventHandler;
import com.cs.bd.luckydog.core.LuckyDog;
import com.cs.bd.luckydog.core.service.ILuckyDogService;
import com.cs.bd.luckydog.core.service.LuckyDogService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Does the host's part around the app under Robolectric: binds LuckyDogService for the client,
 * runs started services and activities, fires due alarms, and runs the script commands of the
 * README's start command.
 */
public final class AppHarness {
    /**
     * The same application object for every harness in one test, so a second harness sees what the
     * first one booted.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activities launched so far, newest first. top() drops finished ones from the head lazily.
     */
    public final Deque<Activity> activities = new ArrayDeque<>();
    /**
     * One controller per service class name, so repeated starts reach the same service instance,
     * as they would on a device.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Increases across all services and is passed as the start id of every start command.
     */
    private int startId;

    /** Binds LuckyDogService, then launches UnityPlayerActivity as Android would. */
    public AppHarness boot() {
        // Creating the service first gives a real binder to register for the bind intent.
        ServiceController<LuckyDogService> luckyDog = service(LuckyDogService.class.getName());
        Intent bind = new Intent(app, LuckyDogService.class);
        ComponentName name = new ComponentName(app, LuckyDogService.class);
        android.os.IBinder binder = luckyDog.get().onBind(bind);
        // From now on, bindService calls for this intent are served with this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, binder);
        // The application bound before the service was up: connect it now, as Android would.
        pump();
        for (android.content.ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            c.onServiceConnected(name, binder);
        }
        // setup drives the activity through its launch lifecycle. Pushing it makes it the head
        // that top() returns.
        activities.push(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get());
        // Half a second lets the activity's posted startup work run.
        idle(500);
        return this;
    }

    @SuppressWarnings("unchecked")
    private <T extends Service> ServiceController<T> service(String name) {
        // Creates the controller lazily and remembers it. Only create() runs here, so the service
        // receives no start command until pump or open sends one.
        ServiceController<T> c = (ServiceController<T>) services.get(name);
        if (c == null) {
            try {
                c = Robolectric.buildService((Class<T>) Class.forName(name)).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, c);
        }
        return c;
    }

    /** Runs the main looper, started services and started activities until nothing is left. */
    public void pump() {
        // Repeats until a full pass finds nothing queued. A started service or activity may post
        // messages or start further components, and the next pass must drain them.
        for (boolean more = true; more; ) {
            shadowOf(Looper.getMainLooper()).idle();
            more = false;
            Intent i;
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                // Delivers the intent with flags 0 and the next start id.
                service(i.getComponent().getClassName()).withIntent(i).startCommand(0, ++startId);
                more = true;
            }
            // Walks a copy because open pushes onto the deque during the walk, which a live
            // iteration would not allow.
            for (Activity a : activities.toArray(new Activity[0])) {
                while ((i = shadowOf(a).getNextStartedActivity()) != null) {
                    open(i);
                    more = true;
                }
            }
            // Starts made with the application context queue on the application's shadow rather
            // than on any activity.
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                open(i);
                more = true;
            }
        }
    }

    /** Lets ms of looper time and of wall-clock time pass while background threads run. */
    public void idle(long ms) {
        // Runs until both clocks have moved at least ms. While t ≤ ms each step advances looper
        // time by 50 ms, and after that it only pumps until wall-clock time reaches end. For
        // idle(500), the eleven steps at t = 0..500 move looper time by 550 ms.
        long end = System.currentTimeMillis() + ms;
        for (long t = 0; t <= ms || System.currentTimeMillis() < end; t += 50) {
            pump();
            if (t <= ms) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short sleep gives background threads time to post their results before the
                // next pump.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and skips the final pump.
                return;
            }
        }
        // A last pump drains whatever the final step queued.
        pump();
    }

    /** Starts an activity or a service, or delivers the intent to a receiver, as Android would. */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        if (intent.getComponent() == null) {
            // An implicit intent (a share sheet) leaves the app; only its action is shown.
            System.out.println("intent> " + intent.getAction());
            return;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (Service.class.isAssignableFrom(cls)) {
                // Calls onStartCommand directly, on the same instance that service() keeps, and
                // prints the returned restart mode.
                int mode = service(cls.getName()).get().onStartCommand(intent, 0, ++startId);
                System.out.println("service> " + cls.getSimpleName() + (mode == Service.START_STICKY ? " sticky" : " not sticky"));
            } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
                ((BroadcastReceiver) cls.newInstance()).onReceive(app, intent);
            } else {
                // Any other class is taken to be an activity and built with this intent, so
                // getIntent returns it. It becomes the new top.
                activities.push(Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().get());
            }
        } catch (ReflectiveOperationException e) {
            // A class named in an intent that cannot be loaded or instantiated fails the run at
            // once.
            throw new IllegalStateException(e);
        }
    }

    /** The window on top: a showing dialog, else the newest activity. */
    public Object top() {
        // A dialog counts only while it is showing, so a dismissed one falls through to the
        // activities.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) return d;
        while (!activities.isEmpty() && activities.peek().isFinishing()) activities.pop();
        // With finished heads popped above, this returns the newest live activity, or null when
        // none is left.
        return activities.peek();
    }

    private View topView() {
        Object top = top();
        // Both cases search the whole window from its decor view. A null top fails here, so
        // callers need a booted harness.
        return top instanceof Dialog ? ((Dialog) top).getWindow().getDecorView()
                : ((Activity) top).getWindow().getDecorView();
    }

    /** Calls a public method of the Java Unity handler with the script's arguments. */
    public Object call(String name, String[] args) throws Exception {
        return call(UnityEventHandler.getInstance(), UnityEventHandler.class, name, args);
    }

    /** Calls a method of LuckyDogService's binder, as the LuckyDog client and its pages do. */
    public Object binder(String name, String[] args) throws Exception {
        LuckyDog client = LuckyDog.getInstance(app);
        // requireService is private on the client, so reflection reaches it. Its result is the
        // target on which ILuckyDogService's methods are looked up.
        Method require = LuckyDog.class.getDeclaredMethod("requireService");
        require.setAccessible(true);
        return call(require.invoke(client), ILuckyDogService.class, name, args);
    }

    private Object call(Object target, Class<?> cls, String name, String[] args) throws Exception {
        // Takes the first public method, in getMethods order, whose name and parameter count match
        // the script.
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
            Object[] values = new Object[args.length];
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                // Converts each word by parameter type: int and boolean are parsed, int[] is split
                // on commas, and anything else passes as the string. For example, 1,2,3 for an
                // int[] becomes {1, 2, 3}. For a boolean, any word but true gives false.
                values[i] = types[i] == int.class ? Integer.parseInt(args[i])
                        : types[i] == boolean.class ? Boolean.parseBoolean(args[i])
                        : types[i] == int[].class ? java.util.Arrays.stream(args[i].split(",")).mapToInt(Integer::parseInt).toArray()
                        : args[i];
            }
            Object result = m.invoke(target, values);
            // Only non-void results print, as a return> line in the script output.
            if (m.getReturnType() != void.class) System.out.println("return> " + result);
            // 300 ms lets work posted by the call run before the next script line.
            idle(300);
            return result;
        }
        // Reached when no public method matched the name and argument count.
        throw new IllegalArgumentException("no method " + name + " with " + args.length + " arguments");
    }

    /** An observer of the Kotlin handler's fan-out that prints what it hears. */
    private static lib.game.framework.core.bridge.BridgeObserver printingObserver(final String key) {
        // Each callback only prints, tagged with the key it was registered under, so the output
        // shows which observer heard which call.
        return new lib.game.framework.core.bridge.BridgeObserver() {
            public void SetBannerActiveBridge(boolean active) { System.out.println("observer " + key + "> SetBannerActiveBridge " + active); }
            public void EnterGameBridge() { System.out.println("observer " + key + "> EnterGameBridge"); }
            public void QuitGameBridge() { System.out.println("observer " + key + "> QuitGameBridge"); }
            public void WatchVideoBridge() { System.out.println("observer " + key + "> WatchVideoBridge"); }
            public void PlayAdsBridge(int id, String entrance) { System.out.println("observer " + key + "> PlayAdsBridge " + id + " " + entrance); }
        };
    }

    /** Runs one script line. */
    public void exec(String line) throws Exception {
        line = line.trim();
        // Blank lines and lines starting with # are skipped, so script files can carry notes.
        if (line.isEmpty() || line.startsWith("#")) return;
        System.out.println("> " + line);
        // The first word is the command and the rest are its arguments. Any command not matched
        // below is called as a method of the Java handler.
        String[] words = line.split("\\s+");
        String[] args = java.util.Arrays.copyOfRange(words, 1, words.length);
        switch (words[0]) {
            case "idle":
                // Without an argument, idle waits 500 ms.
                idle(args.length > 0 ? Long.parseLong(args[0]) : 500);
                break;
            case "screen":
                screen();
                break;
            case "click":
                // The arguments are rejoined, so a view can be named by text that contains spaces.
                View target = find(topView(), String.join(" ", args));
                // As a touch would, the tap reaches the nearest clickable view around the one named.
                while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
                target.performClick();
                idle(300);
                break;
            case "type":
                ((TextView) find(topView(), args[0])).setText(String.join(" ", java.util.Arrays.copyOfRange(args, 1, args.length)));
                break;
            case "back":
                back();
                break;
            case "alarm":
                alarm();
                break;
            case "open":
                // A second argument becomes the intent's action. The class name is resolved
                // against the app's package.
                open(new Intent(args.length > 1 ? args[1] : null).setClassName(app, args[0]));
                idle(300);
                break;
            case "kt":
                // registerObserver is handled here because it needs an observer object the script
                // cannot spell. Every other kt word is called reflectively on the Kotlin handler.
                if (args[0].equals("registerObserver")) {
                    com.free.lucky.coinpusher.unityevent.UnityEventHandler.getInstance().registerObserver(args[1], printingObserver(args[1]));
                    break;
                }
                call(com.free.lucky.coinpusher.unityevent.UnityEventHandler.getInstance(),
                        com.free.lucky.coinpusher.unityevent.UnityEventHandler.class, args[0],
                        java.util.Arrays.copyOfRange(args, 1, args.length));
                break;
            case "binder":
                binder(args[0], java.util.Arrays.copyOfRange(args, 1, args.length));
                break;
            case "set":
                System.setProperty(args[0], args.length > 1 ? args[1] : "");
                break;
            case "prefs":
                // With a value, the words after the key are rejoined and committed synchronously
                // before being read back. With only a key, the stored value is just printed.
                if (args.length > 1) {
                    app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                            .putString(args[0], String.join(" ", java.util.Arrays.copyOfRange(args, 1, args.length))).commit();
                }
                System.out.println("prefs> " + args[0] + "=" + app.getSharedPreferences(app.getPackageName(),
                        Context.MODE_PRIVATE).getAll().get(args[0]));
                break;
            case "fragment":
                fragment(args[0]);
                break;
            case "shot":
                shot(args[0]);
                break;
            default:
                call(words[0], args);
        }
    }

    public void screen() {
        Object top = top();
        // The class name tells a dialog from an activity in the output. The texts shown beneath it
        // follow.
        System.out.println("screen> " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) printTexts(topView());
    }

    private void printTexts(View v) {
        // A view that is not visible is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            System.out.println("  " + idName(v) + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }

    private String idName(View v) {
        try {
            // Views without an id print -, as do views whose id has no resolvable resource name.
            return v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "-";
        }
    }

    /** The view with this id name, or else the text view showing this text. */
    private View find(View v, String name) {
        // Matches by id name first, otherwise by a TextView whose text equals the name. The search
        // is depth-first in child order, so the first match wins.
        if (name.equals(idName(v)) || v instanceof TextView && name.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), name);
                if (f != null) return f;
            }
        }
        // Only the outermost call throws on no match, while nested calls return null so the search
        // can go on among siblings. Every level recomputes topView() for this check.
        if (v == topView()) throw new IllegalArgumentException("no view " + name);
        return null;
    }

    public void back() {
        Object top = top();
        if (top instanceof Dialog) {
            Dialog d = (Dialog) top;
            // The key goes down, then up to a window still showing, as on a device.
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            pump();
            // The dialog may already have closed on key down. The up event goes only to a window
            // that is still showing.
            if (d.isShowing()) d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (top != null) {
            ((Activity) top).onBackPressed();
        }
        // 300 ms lets the close, and any answer it posts, run.
        idle(300);
    }

    /** Fires the next alarm if it is due, as the system would; prints when the next one is set for. */
    public void alarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // Only an alarm already due fires. One set in the future is just reported.
        if (next != null && next.triggerAtTime <= System.currentTimeMillis()) {
            alarms.fireAlarm(next);
            System.out.println("alarm> fired");
            // A second of idling lets the triggered work run and reschedule, so the next alarm is
            // read again afterwards.
            idle(1000);
            next = alarms.peekNextScheduledAlarm();
        }
        // Minutes to the next alarm are rounded, so an alarm eight hours ahead prints 480 min.
        System.out.println(next == null ? "alarm> none scheduled"
                : "alarm> next in " + Math.round((next.triggerAtTime - System.currentTimeMillis()) / 60000.0) + " min");
    }

    /** Hosts a library screen in a plain FragmentActivity. */
    public void fragment(String className) throws Exception {
        // A bare host activity. The fragment is added to its content view and committed at once,
        // so it is in place before idling starts.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, (Fragment) Class.forName(className).newInstance()).commitNow();
        // Pushed onto the stack so that top(), screen, click and shot act on the hosted fragment.
        activities.push(host);
        idle(300);
    }

    public void shot(String file) throws Exception {
        View v = topView();
        // Each side is at least 1 because createBitmap rejects zero sizes, which a view not yet
        // laid out would report.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot> " + file);
    }
}
