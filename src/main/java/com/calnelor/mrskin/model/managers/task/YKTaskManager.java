/*
 * Front for the locally stored task list held by YKTaskStore. It counts unfinished tasks, can
 * reset the list to empty, and as an Observable lets views register to be told when tasks change.
 * Changing the list does not notify anyone by itself; callers call notifyTaskDataChanged
 * afterwards.
 */
package com.calnelor.mrskin.model.managers.task;

import com.calnelor.mrskin.model.data.YKTask;

import java.util.ArrayList;
import java.util.Observable;

/**
 * 本地的美丽任务：未完成的数量显示在菜单和设置页，任务变化时通知观察者
 */
public class YKTaskManager extends Observable {

    private static YKTaskManager instance;

    public static synchronized YKTaskManager getInstnace() {
        if (instance == null) {
            instance = new YKTaskManager();
        }
        return instance;
    }

    /**
     * 没有本地任务时可能为 null
     */
    public ArrayList<YKTask> getTaskList() {
        return YKTaskStore.getInstnace().getTaskList();
    }

    public int getUnfinishedTaskNumber() {
        int number = 0;
        ArrayList<YKTask> tasks = getTaskList();
        if (tasks != null) {
            for (YKTask task : tasks) {
                if (!task.isFinished()) {
                    number++;
                }
            }
        }
        return number;
    }

    public void clearAllTask() {
        // Saves an empty list rather than null, so getTaskList afterwards returns an empty list.
        YKTaskStore.getInstnace().saveTaskList(new ArrayList<YKTask>());
    }

    public void notifyTaskDataChanged() {
        // setChanged must come first; without it, notifyObservers returns without calling any
        // observer.
        setChanged();
        notifyObservers();
    }
}
