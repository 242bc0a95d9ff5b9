// Stand-in for the platform SDK's task chain (com.baidu.android.util.concurrent.task): runs its steps
// one after the other, each on the thread it asks for (UI thread, or one worker thread per chain),
// handing each step the previous one's result; a null result ends the chain.
package com.baidu.android.util.concurrent.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {
    private static final Handler UI = new Handler(Looper.getMainLooper());

    private final String name;
    private final boolean autoQuit;
    private final List<Task> tasks = new ArrayList<>();
    private ExecutorService worker;

    public TaskManager(String name, boolean autoQuit) {
        this.name = name;
        this.autoQuit = autoQuit;
    }

    public TaskManager next(Task task) {
        tasks.add(task);
        return this;
    }

    public void execute() {
        worker = Executors.newSingleThreadExecutor(r -> new Thread(r, "TaskManager-" + name));
        run(0, newOperation());
    }

    /** What the first step gets. */
    protected TaskOperation newOperation() {
        return new TaskOperation();
    }

    private void run(int index, TaskOperation operation) {
        if (index >= tasks.size() || operation == null) {
            if (autoQuit) {
                worker.shutdown();
            }
            return;
        }
        Task task = tasks.get(index);
        Runnable step = () -> run(index + 1, task.onExecute(operation));
        if (task.getRunningStatus() == Task.RunningStatus.UI_THREAD) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                step.run();
            } else {
                UI.post(step);
            }
        } else {
            worker.execute(step);
        }
    }
}
