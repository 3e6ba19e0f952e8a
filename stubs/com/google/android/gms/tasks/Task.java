// Stand-in for Google Play services' Task: an already finished result; listeners are called posted on the main Looper.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    Task() {
    }

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract TResult getResult();

    public abstract boolean isSuccessful();
}
