/*
 * Holds a face pose as three Data values named pitch, roll and yaw angle, each read and replaced
 * only through its own getter and setter.
 */
package com.dorvano.skintest.bean;

public class Pose {
	private Data pitch_angle;
	private Data roll_angle;
	private Data yaw_angle;
	public Data getPitch_angle() {
		return pitch_angle;
	}
	public void setPitch_angle(Data pitch_angle) {
		this.pitch_angle = pitch_angle;
	}
	public Data getRoll_angle() {
		return roll_angle;
	}
	public void setRoll_angle(Data roll_angle) {
		this.roll_angle = roll_angle;
	}
	public Data getYaw_angle() {
		return yaw_angle;
	}
	public void setYaw_angle(Data yaw_angle) {
		this.yaw_angle = yaw_angle;
	}
	
}
