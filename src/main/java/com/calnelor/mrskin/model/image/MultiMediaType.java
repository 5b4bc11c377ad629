/*
 * Kinds of media object: a still image or an animated GIF.
 */
package com.calnelor.mrskin.model.image;

public enum MultiMediaType {
	IMAGE, GIF
}
