package tasks;

/**
 * Stand-in for the sign-in service's task API: hears that a task has completed.
 */
public interface CompletionCallback {
    void onCompleted(TaskResult taskResult);
}
