package com.calnelor.mrskin.model.data;

/**
 * 用户资料的选项
 */
public class UserInfoType {
}
