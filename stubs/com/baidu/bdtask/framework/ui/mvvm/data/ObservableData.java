// Stand-in for the task SDK's observable view data (com.baidu.bdtask.framework.ui.mvvm.data): holds a value and tells
// its observers of each new one (the last value is handed to an observer as it registers).
package com.baidu.bdtask.framework.ui.mvvm.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObservableData<T> {
    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();
    private volatile T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        for (Observer<T> observer : observers) {
            observer.onChanged(value);
        }
    }

    public void observe(Observer<T> observer) {
        if (observer == null || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (value != null) {
            observer.onChanged(value);
        }
    }

    public void removeObserver(Observer<T> observer) {
        observers.remove(observer);
    }
}
