/*
 * A one-shot result holder that a worker thread settles either with a value through done, or with
 * an error through addExcept followed by exception. Readers block on the object's monitor until
 * one of the two flags is set, and notifyAll wakes every waiter at once.
 */
package com.baidu.tts.asynfuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AsynFuture<T> implements Future<T> {

    private volatile boolean done = false;

    private T result;

    private volatile boolean isExcept = false;

    private Exception exception = null;

    /**
     * This method is not synchronized, so call it before exception(). The monitor release in
     * exception() is what makes the stored error visible to threads woken in get().
     */
    public void addExcept(Exception e) {
        this.exception = e;
    }

    public  void done(T result) {
        synchronized (this) {
            this.result = result;
            this.done = true;
            notifyAll();
        }
    }

    public void exception() {
        synchronized (this) {
            this.isExcept = true;
            notifyAll();
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        synchronized (this) {
            // Blocks until the future is settled, then returns true only for the error path and
            // false after done.
            while (!done && !isExcept) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isExcept;
    }

    @Override
    public T get() throws ExecutionException, InterruptedException {
        synchronized (this) {
            while (!done && !isExcept) {
                wait();
            }
            // done takes priority: if both flags ended up set, the value is returned rather than
            // the error.
            if (!done) {
                throw new ExecutionException(exception);
            }
        }
        return result;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws ExecutionException,
            InterruptedException, TimeoutException {
        return null;
    }

    public Exception getException(){
        return this.exception;
    }

}
