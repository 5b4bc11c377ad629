/*
 * A mutable triple of floats r, g, b: initRGB and initWithvec3 return this for chaining, add and
 * mul change it in place, and norm and getDist give Euclidean length and distance.
 */
package com.dorvano.skintest.skincore;

public class vec3{
	public float r = 0f;
	public float g = 0f;
	public float b = 0f;

	public vec3 initRGB(float _r, float _g, float _b){
		this.r = _r;
		this.g = _g;
		this.b = _b;

		return this;
	}

	public vec3 initWithvec3(vec3 v){
		this.r = v.r;
		this.g = v.g;
		this.b = v.b;

		return this;
	}

	public double norm(){
		return (Math.sqrt(Math.pow(this.r, 2) + Math.pow(this.g, 2) + Math.pow(this.b, 2)));
	}

	public double getDist(vec3 v){
		return (Math.sqrt(Math.pow((this.r-v.r), 2) + Math.pow((this.g-v.g), 2) + Math.pow((this.b-v.b), 2)));
	}

	public void add(vec3 v){
		this.r = this.r + v.r;
		this.g = this.g + v.g;
		this.b = this.b + v.b;
	}

	public void mul(float f){
		this.r = this.r * f;
		this.g = this.g * f;
		this.b = this.b * f;
	}

}
