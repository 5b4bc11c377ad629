package com.dorvano.skintest.bean;

/**
 * The landmark points of one detected face.
 */
public class Landmark {
}
