package com.calnelor.mrskin.model;

/**
 * 今日任务
 */
public class TodayTaskInfo {
}
