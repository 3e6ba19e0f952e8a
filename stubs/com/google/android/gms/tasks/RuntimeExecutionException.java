// Stand-in for Google Play services' RuntimeExecutionException: thrown by getResult() of a failed Task.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
