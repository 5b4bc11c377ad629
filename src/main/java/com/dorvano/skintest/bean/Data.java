package com.dorvano.skintest.bean;

/**
 * One value of the head pose (pitch, roll or yaw) in a face detection result.
 */
public class Data {
}
