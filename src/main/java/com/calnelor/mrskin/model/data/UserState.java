package com.calnelor.mrskin.model.data;

/**
 * 用户状态（禁言）
 */
public class UserState {
}
