/*
 * Caches states by class in a map. moveTo either reuses the cached instance or creates one
 * reflectively. It then stops the old current state and starts the new one with the message.
 */
package framework.common.util;

import androidx.annotation.Nullable;

import framework.common.util.callback.StateCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Moves between states, keeping one instance of each state class: a state is created on first
 * use (and handed to the callback), then stopped and started again on later moves.
 */
public class StateMachine<S extends StateMachine.State> {
    public static class State {
        public void onStart(@Nullable Object msg) {
        }

        public void onStop() {
        }
    }

    private final StateCallback callback;
    private final Map<Class<? extends S>, S> states = new HashMap<>();
    public S current;

    public StateMachine(StateCallback callback) {
        this.callback = callback;
    }

    public void init(Class<? extends S> cls, @Nullable Object msg) {
        // Clearing current first means no onStop runs, so init also works as a restart from any
        // state.
        current = null;
        moveTo(cls, msg);
    }

    public void moveTo(Class<? extends S> cls, @Nullable Object msg) {
        S next = states.get(cls);
        if (next == null) {
            try {
                // The state class needs an accessible no-argument constructor; a failure here
                // becomes an IllegalStateException.
                next = cls.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            states.put(cls, next);
            // The callback sees each new state once per class, before that state is started.
            callback.onCall(next);
        }
        // Moving to the current class stops and then restarts the same instance.
        if (current != null) {
            current.onStop();
        }
        current = next;
        next.onStart(msg);
    }
}
