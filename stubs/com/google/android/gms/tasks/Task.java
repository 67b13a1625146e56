// Stand-in for Google Play services' Task (Google Maven, not reachable here): the result of an
// operation; the stand-ins only hand out finished tasks (see Tasks).
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /** The failure, or null when the task succeeded. */
    public abstract Exception getException();

    /** The result; a failure is thrown wrapped in a RuntimeException. */
    public abstract TResult getResult();

    /** The result; a failure of type exceptionType is thrown as is, others wrapped in a RuntimeException. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}
