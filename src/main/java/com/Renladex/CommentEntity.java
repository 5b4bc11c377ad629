package com.Renladex;

/**
 * 用户心得列表（my/comment）的回复，外层与 BaseEntity 相同
 */
public class CommentEntity<T> extends BaseEntity<T> {
}
