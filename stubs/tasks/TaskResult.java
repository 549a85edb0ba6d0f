package tasks;

import android.content.Context;

/**
 * Stand-in for the sign-in service, which can't be had here: its sign-in task completes at once
 * and never succeeds.
 */
public final class TaskResult {
    public static TaskResult signIn(Context context) {
        return new TaskResult();
    }

    public boolean succeeded() {
        return false;
    }

    public void addCompletionCallback(CompletionCallback callback) {
        callback.onCompleted(this);
    }
}
