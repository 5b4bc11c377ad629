package com.calnelor.mrskin.model.data;

/**
 * 修改用户资料的回复
 */
public class ChangeUserInfo {
}
