/*
 * Single-method callback that receives each newly created state, typed only as Object.
 */
package framework.common.util.callback;

/**
 * Told of each state a state machine creates.
 */
public interface StateCallback {
    void onCall(Object state);
}
