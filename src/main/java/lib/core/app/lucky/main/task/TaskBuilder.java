/*
 * Wraps the task in a new runner on each build, so every runner has its own listeners and result
 * callback.
 */
package lib.core.app.lucky.main.task;

import ext.async.task.TaskRunner;
import lib.core.app.lucky.main.ui.wheel.model.WheelTask;

/**
 * Builds the runner of a wheel task.
 */
public class TaskBuilder {
    private final WheelTask task;

    public TaskBuilder(WheelTask task) {
        this.task = task;
    }

    public TaskRunner build() {
        return new TaskRunner(task);
    }
}
