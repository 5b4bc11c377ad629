package com.calnelor.mrskin.model.data;

/**
 * 上传用户资料的回复
 */
public class UserInfoUpdate {
}
