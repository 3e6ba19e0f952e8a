/*
 * Runs each callback's workToDo in order on a background thread, keeps the array, then calls every
 * onComplete on the UI thread after all work finishes.
 */
package com.cylarel.gangsters.loading;

import android.os.AsyncTask;

public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Integer, Boolean> {
    IAsyncCallback[] _params;

    @Override
    protected Boolean doInBackground(IAsyncCallback... params) {
        this._params = params;
        for (final IAsyncCallback call : params) {
            call.workToDo();
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        for (final IAsyncCallback call : _params) {
            call.onComplete();
        }
    }

}
