/*
 * Plain holder pairing a face_id string with a Landmark; both fields stay null until their setters
 * run.
 */
package com.dorvano.skintest.bean;

public class Result {
	private String face_id;
	private Landmark landmark;

	public String getFace_id() {
		return face_id;
	}

	public void setFace_id(String face_id) {
		this.face_id = face_id;
	}

	public Landmark getLandmark() {
		return landmark;
	}

	public void setLandmark(Landmark landmark) {
		this.landmark = landmark;
	}

}
