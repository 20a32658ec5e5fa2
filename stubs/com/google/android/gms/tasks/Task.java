/*
 * Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks, not
 * served): the result of a background call, delivered to its listeners on the main thread.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        boolean deliverNow;
        synchronized (this) {
            deliverNow = complete;
            if (!deliverNow) {
                listeners.add(listener);
            }
        }
        if (deliverNow) {
            mainHandler.post(() -> listener.onComplete(this));
        }
        return this;
    }

    /** Completes the task once, with a result or with the exception that failed it. */
    public void complete(T result, Exception exception) {
        List<OnCompleteListener<T>> toNotify;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
            toNotify = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<T> listener : toNotify) {
            mainHandler.post(() -> listener.onComplete(this));
        }
    }
}
