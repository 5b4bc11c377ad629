package com.calnelor.mrskin.model.data;

/**
 * 试用报告详情
 */
public class ReportInfo {
}
