package com.calnelor.mrskin.activity;

/**
 * 我的美丽计划：与添加美丽任务是同一个页面
 */
public class MePlanActivity extends AddBeautifulTaskActivity {
}
