package at.billa.frischgekocht.service.webservices.ultis.tasks;

import bolts.Continuation;
import bolts.Task;

/**
 * A {@link Continuation} that hands the completed {@link Task} to {@link #onTaskComplete(Task)}.
 *
 * @param <TTaskResult> The result of the task.
 */
public abstract class TaskCallback<TTaskResult> implements Continuation<TTaskResult, Void> {

    @Override
    public Void then(Task<TTaskResult> task) {
        return handleTask(task);
    }

    /**
     * Always returns null, so a task continued with this callback completes with a null result;
     * subclasses override onTaskComplete only.
     */
    public final Void handleTask(Task<TTaskResult> task) {
        onTaskComplete(task);

        return null;
    }

    /**
     * Called with the completed task.
     *
     * @param task Contains the result of the task.
     */
    public abstract void onTaskComplete(Task<TTaskResult> task);
}
