package com.calnelor.mrskin.model.data;

/**
 * 修改试用报告的回复
 */
public class CommitReport {
}
