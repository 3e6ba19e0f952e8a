package com.cylarel.gangsters.loading;

/**
 * Interface for adding an asynchronous callback to a task either during a
 * content update stage or asset loading.
 */
public interface IAsyncCallback {
    /**
     * Runs on a background thread, so it must not touch views.
     */
    public void workToDo();

    /**
     * Runs on the UI thread after every workToDo has returned.
     */
    public void onComplete();
}
