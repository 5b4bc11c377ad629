/*
 * Stores an image as a flat float array, row after row with nCh channel values per pixel, and
 * converts it to and from Android bitmaps. NoCardImageCrop fills it from a cropped, square-scaled
 * region of a bitmap. get and set then read and write pixels by row x and column y, and getUIImage
 * builds a bitmap back from the floats. freeImg drops the buffers and recycles the UI bitmap.
 */
package com.dorvano.skintest.skincore;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class img {
	float[] pixels;
	private int[] pixelsUI;
	private Bitmap bitmapUI;

	public int h, w, nCh;

	public boolean alloc;

	/**
	 * One vec3 shared by get, so each in-range call overwrites the result of the previous one.
	 */
	vec3 retVec;

	public void create(int _h, int _w, int _nCh){
		this.h = _h;
		this.w = _w;
		this.nCh = _nCh;

		alloc = true;

		// An existing buffer is reused as it is; only a null one is allocated.
		if(this.pixels == null){
			this.pixels = new float[this.w*this.h*this.nCh];
		}
	}
	/**
	 * Writes a PNG to the root of external storage; PNG is lossless, so the quality 90 has no
	 * effect. I/O errors are printed and not passed on.
	 */
	public void saveBitmap(Bitmap bmp, String filename) {
		File f = new File(Environment.getExternalStorageDirectory()
				.getPath(),filename);//存储路径及文件名，存到SDCard里
		try {
			FileOutputStream out = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Crops cropRect out of uii, scales it to a square computeWidth on each side and loads red,
	 * green and blue into pixels as floats from 0 to 255; alpha is dropped. Both intermediate
	 * bitmaps are also saved as PNG files. Returns true in every case.
	 */
	public boolean NoCardImageCrop(Bitmap uii, Rect cropRect, float computeWidth)
	{
		int width = uii.getWidth();
		int height = uii.getHeight();
		Bitmap newImage = Bitmap.createBitmap(uii, (int)cropRect.left, (int)cropRect.top, (int)cropRect.width(), (int)cropRect.height());

		saveBitmap(newImage,"newImage.png");
		Bitmap resultImage = Bitmap.createScaledBitmap(newImage, (int)computeWidth, (int)computeWidth, true);
		saveBitmap(resultImage,"resultImage.png");

		this.h = resultImage.getHeight();
		this.w = resultImage.getWidth();
		this.nCh = 3;

		this.create(this.h, this.w, this.nCh);

		int _pixels[] = new int[this.w*this.h];

		resultImage.getPixels(_pixels, 0, this.w, 0, 0, this.w, this.h);

		for (int i = 0; i < this.h; i++){
			for (int j = 0; j < this.w; j++){
				int idx = w*i+j;
				int _Pixel = _pixels[idx];
				int     red = Color.red(_Pixel);
				int     green = Color.green(_Pixel);
				int     blue = Color.blue(_Pixel);
				this.pixels[this.nCh*(idx)] = (float)red;
				if (this.nCh == 3){
					this.pixels[this.nCh*(idx) + 1] = (float)green;
					this.pixels[this.nCh*(idx) + 2] = (float)blue;
				}
		    }
		}
		alloc = true;
		newImage.recycle();
		return true;
	}

	/**
	 * Builds a new opaque bitmap from pixels on each call; with one channel the value goes to red,
	 * green and blue alike. Values are cut to int and not clamped.
	 */
	public Bitmap getUIImage(){

		this.pixelsUI = new int[this.w*this.h];

		for (int i = 0; i < this.h; i++){
			for (int j = 0; j < this.w; j++){
				int idx = w*i+j;
				int red = (int) this.pixels[this.nCh*idx];
				int green = red;
				int blue = red;
				if (this.nCh == 3){
					green = (int) this.pixels[this.nCh*idx+1];
					blue = (int) this.pixels[this.nCh*idx+2];
				}
				this.pixelsUI[idx] = Color.argb(255, red, green, blue);
			}
		}

		// Kept in bitmapUI so freeImg can recycle it; a later call replaces the reference.
		this.bitmapUI = Bitmap.createBitmap(this.pixelsUI, this.w, this.h, Bitmap.Config.ARGB_8888);

		return this.bitmapUI;
	}

	/**
	 * x is the row and y the column, as in isIn. Outside the image, or before allocation, a new
	 * vec3 of -1 in each channel comes back; inside, the shared retVec comes back, so callers must
	 * copy it, for example with initWithvec3, before the next get.
	 */
	public vec3 get(int x, int y){
		vec3 retVec;

		if (!this.alloc || !this.isIn(x, y)){
			vec3 _vec3 = new vec3();
			retVec = _vec3.initRGB(-1.0f, -1.0f, -1.0f);	// out of range
		}
		else{
			int idx = this.w*x+y;

			if (this.retVec == null) this.retVec = new vec3();

			if (this.nCh == 3){
				this.retVec.initRGB(this.pixels[this.nCh * idx],
						this.pixels[this.nCh * idx + 1],
						this.pixels[this.nCh * idx + 2]);

				retVec = this.retVec;
			}
			else{
				// With one channel the value goes in r, and g and b read as 0.
				this.retVec.initRGB(this.pixels[this.nCh * idx],
						0.0f,
						0.0f);

				retVec = this.retVec;
			}
		}

		return retVec;
	}

	/**
	 * Writes outside the image or before allocation are ignored; with one channel only vec.r is
	 * stored.
	 */
	public void set(int x, int y, vec3 vec){
		if (!this.alloc || !this.isIn(x, y)) return;

		int idx = this.w*x+y;

		if (this.nCh == 3){
			this.pixels[this.nCh*idx] = vec.r;
			this.pixels[this.nCh*idx+1] = vec.g;
			this.pixels[this.nCh*idx+2] = vec.b;
		}
		else{
			this.pixels[this.nCh*idx] = vec.r;
		}
		 return;
	}

	/**
	 * Writes v into every channel, giving a grey pixel in a three-channel image.
	 */
	public void set(int x, int y, float v){
		if (!this.alloc || !this.isIn(x, y)) return;

		int idx = this.w*x+y;

		this.pixels[this.nCh*idx] = v;
		if (this.nCh == 3){
			this.pixels[this.nCh*idx+1] = v;
			this.pixels[this.nCh*idx+2] = v;
		}

		return;
	}

	public boolean isIn(int x, int y){
		return (x >= 0 && x < this.h && y >= 0 && y < this.w);
	}

	/**
	 * pixels becomes null while alloc stays true, so get and set must not run until create
	 * allocates a buffer again.
	 */
	public void freeImg(){	//clear up
		this.pixels = null;
		this.pixelsUI = null;

		if(bitmapUI!=null){
			if(bitmapUI.isRecycled()==false){
				bitmapUI.recycle();
				bitmapUI=null;
			}
		}
	}
}
