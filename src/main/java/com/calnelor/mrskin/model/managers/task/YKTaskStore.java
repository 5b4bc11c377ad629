/*
 * Keeps the task list in memory and mirrors it to the file task_list through YKFile, reading the
 * file lazily on first access.
 */
package com.calnelor.mrskin.model.managers.task;

import com.calnelor.mrskin.model.data.YKTask;
import com.calnelor.mrskin.util.YKFile;

import java.util.ArrayList;

/**
 * 本地保存的美丽任务列表，写在应用私有目录的文件里
 */
public class YKTaskStore {

    private static final String TASK_FILE = "task_list";
    private static YKTaskStore instance;
    private ArrayList<YKTask> mTasks;

    public static synchronized YKTaskStore getInstnace() {
        if (instance == null) {
            instance = new YKTaskStore();
        }
        return instance;
    }

    public void saveTaskList(ArrayList<YKTask> tasks) {
        // The in-memory copy is the same list object the caller passed, so later edits to that
        // list show up in getTaskList before the next save.
        mTasks = tasks;
        YKFile.saveObject(TASK_FILE, tasks);
    }

    /**
     * 没有保存过任务时为 null
     */
    @SuppressWarnings("unchecked")
    public ArrayList<YKTask> getTaskList() {
        if (mTasks == null) {
            // If the file yields null, the cache stays null and the next call reads the file
            // again.
            mTasks = (ArrayList<YKTask>) YKFile.readObject(TASK_FILE);
        }
        return mTasks;
    }
}
