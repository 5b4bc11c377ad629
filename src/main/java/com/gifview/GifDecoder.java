/*
 * Decodes a whole GIF held in memory into full-screen ARGB bitmaps, plus a delay for each frame
 * and the loop count. read must be called first to buffer the stream into data. complete then
 * parses the header and global color table and walks the blocks. Extensions set the pending
 * graphic control fields (delay, dispose, transIndex) or the loop count. Each image descriptor
 * LZW-decodes its indices, paints them onto one shared screen buffer, snapshots that buffer as a
 * frame, and resets the pending fields. The getters return null or -1 for frame indices out of
 * range.
 */
package com.gifview;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * GIF 解码：read 读入数据，complete 解出全部帧（按逻辑屏幕大小合成，处理透明色和处置方式）
 */
public class GifDecoder {

	public static final int STATUS_OK = 0;

	public static final int STATUS_OPEN_ERROR = 2;

	private byte[] data;

	private int pos;

	private int width;

	private int height;

	/**
	 * Always has 256 entries even when the file declares fewer colors, so any 8-bit index can be
	 * looked up; unused slots are 0.
	 */
	private int[] globalTable;

	// 0 - 无限循环
	private int loopCount = 1;

	private ArrayList<Bitmap> frames = new ArrayList<Bitmap>();

	private ArrayList<Integer> delays = new ArrayList<Integer>();

	// 下一帧的图形控制扩展
	private int delay;

	private int dispose;

	/**
	 * -1 means there is no transparent color. Real indices run from 0 to 255, so -1 never matches
	 * a pixel.
	 */
	private int transIndex = -1;

	public int read(InputStream is) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			data = out.toByteArray();
			return STATUS_OK;
		} catch (Exception e) {
			// Any exception while reading, including one from a null stream, gives
			// STATUS_OPEN_ERROR and leaves data unchanged.
			return STATUS_OPEN_ERROR;
		}
	}

	/**
	 * 解码全部帧，格式错误时抛出异常
	 */
	public void complete() throws IOException {
		// 13 bytes cover the header (6) plus the logical screen descriptor (7). Only the first
		// three bytes are checked, so any version after "GIF" is accepted.
		if (data == null || data.length < 13 || !new String(data, 0, 3, "US-ASCII").equals("GIF")) {
			throw new IOException("not a gif");
		}
		// Skips the six-byte signature and version.
		pos = 6;
		width = readShort();
		height = readShort();
		int packed = readByte();
		// The background color index and the aspect ratio byte are read and ignored.
		readByte();
		readByte();
		if ((packed & 0x80) != 0) {
			// Table size is 2 to the power of (low bits + 1); for example, bits 3 give 2 << 3 = 16
			// colors.
			globalTable = readColorTable(2 << (packed & 7));
		}
		// One canvas the size of the logical screen is carried across all frames, so each frame is
		// composited over the previous one.
		int[] screen = new int[width * height];
		while (true) {
			// 0x2C starts an image, 0x21 an extension and 0x3B ends the file; any other byte
			// aborts decoding.
			int code = readByte();
			if (code == 0x2C) {
				readImage(screen);
			} else if (code == 0x21) {
				readExtension();
			} else if (code == 0x3B) {
				break;
			} else {
				throw new IOException("bad block " + code);
			}
		}
		// A file with a trailer but no image still fails.
		if (frames.isEmpty()) {
			throw new IOException("no frame");
		}
	}

	public int getFrameCount() {
		return frames.size();
	}

	public Bitmap getFrame(int n) {
		return n >= 0 && n < frames.size() ? frames.get(n) : null;
	}

	// 毫秒
	public int getDelay(int n) {
		return n >= 0 && n < delays.size() ? delays.get(n) : -1;
	}

	public int getLoopCount() {
		return loopCount;
	}

	private int readByte() throws IOException {
		if (pos >= data.length) {
			throw new IOException("unexpected end");
		}
		// Masks to 0..255 because Java bytes are signed.
		return data[pos++] & 0xff;
	}

	private int readShort() throws IOException {
		// Little-endian, low byte first: bytes 0x40 0x01 give 320.
		return readByte() | (readByte() << 8);
	}

	private int[] readColorTable(int size) throws IOException {
		int[] table = new int[256];
		for (int i = 0; i < size; i++) {
			// Each entry is opaque alpha plus RGB taken from three successive bytes.
			table[i] = 0xff000000 | (readByte() << 16) | (readByte() << 8) | readByte();
		}
		return table;
	}

	// 读出连续的数据子块
	private byte[] readBlocks() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each sub-block starts with its length byte, and a zero length ends the chain.
		for (int size; (size = readByte()) > 0; ) {
			if (pos + size > data.length) {
				throw new IOException("unexpected end");
			}
			out.write(data, pos, size);
			pos += size;
		}
		return out.toByteArray();
	}

	private void readExtension() throws IOException {
		int label = readByte();
		byte[] block = readBlocks();
		// Only these two extensions are applied; comment, plain text and other application blocks
		// are read past.
		if (label == 0xF9 && block.length >= 4) {
			// 图形控制扩展：处置方式、透明色、延时（1/100 秒）
			int packed = block[0] & 0xff;
			dispose = (packed >> 2) & 7;
			// The delay is stored in hundredths of a second, so 10 becomes 100 ms.
			delay = ((block[1] & 0xff) | ((block[2] & 0xff) << 8)) * 10;
			transIndex = (packed & 1) != 0 ? block[3] & 0xff : -1;
		} else if (label == 0xFF && block.length >= 14 && new String(block, 0, 11, "US-ASCII").equals("NETSCAPE2.0")) {
			// The joined block holds the 11-byte id, a sub-block id byte, then the little-endian
			// loop count in bytes 12 and 13.
			loopCount = (block[12] & 0xff) | ((block[13] & 0xff) << 8);
		}
	}

	private void readImage(int[] screen) throws IOException {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = readByte();
		// A local table takes precedence over the global one for this image only.
		int[] table = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalTable;
		if (table == null) {
			throw new IOException("no color table");
		}
		int minCodeSize = readByte();
		// Expects iw * ih indices; a short stream leaves the rest as 0.
		byte[] pixels = decodeLzw(minCodeSize, readBlocks(), iw * ih);
		// Dispose 3 needs the canvas as it was before this frame, so it is copied before painting.
		int[] previous = dispose == 3 ? screen.clone() : null;
		boolean interlaced = (packed & 0x40) != 0;
		// For ih = 10, the rows come out in the order 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
		int pass = 0, step = 8, row = 0;
		for (int i = 0; i < ih; i++) {
			int line = i;
			if (interlaced) {
				// 隔行存储：第 1 遍每 8 行，第 2 遍从第 4 行每 8 行，第 3 遍从第 2 行每 4 行，第 4 遍奇数行
				while (row >= ih && pass < 3) {
					pass++;
					row = pass == 1 ? 4 : pass == 2 ? 2 : 1;
					step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
				}
				line = row;
				row += step;
			}
			int y = iy + line;
			// Rows below the logical screen are skipped, and the column loop stops at the right
			// edge, so frames larger than the screen are clipped.
			if (y >= height) {
				continue;
			}
			for (int j = 0; j < iw && ix + j < width; j++) {
				int index = pixels[i * iw + j] & 0xff;
				// Transparent pixels keep whatever the canvas already holds.
				if (index != transIndex) {
					screen[y * width + ix + j] = table[index];
				}
			}
		}
		// The bitmap copies the canvas, so later painting does not change frames already stored.
		frames.add(Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888));
		delays.add(delay);
		// 按处置方式为下一帧准备画布：2 清为透明，3 恢复到画这一帧之前
		if (dispose == 2) {
			// Only this frame's rectangle is cleared to 0, which is transparent black.
			for (int y = iy; y < iy + ih && y < height; y++) {
				for (int x = ix; x < ix + iw && x < width; x++) {
					screen[y * width + x] = 0;
				}
			}
		} else if (previous != null) {
			// Restores the snapshot; dispose values 0 and 1 leave the canvas as it is.
			System.arraycopy(previous, 0, screen, 0, screen.length);
		}
		// Graphic control values apply to one image only, so they return to their defaults before
		// the next one.
		delay = 0;
		dispose = 0;
		transIndex = -1;
	}

	/**
	 * LZW 解压出 count 个颜色索引，数据不足时其余为 0
	 */
	private static byte[] decodeLzw(int minCodeSize, byte[] block, int count) throws IOException {
		// Limited to 1..11 so the starting code width, minCodeSize + 1, fits within 12 bits.
		if (minCodeSize < 1 || minCodeSize > 11) {
			throw new IOException("bad code size");
		}
		byte[] out = new byte[count];
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		// Sized for 12-bit codes; the stack has one spare slot for the extra first character when
		// a code refers to itself.
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		// Codes below clear stand for themselves.
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int codeSize = minCodeSize + 1;
		int available = clear + 2;
		int old = -1;
		int first = 0;
		int bits = 0, datum = 0, bi = 0, n = 0;
		while (n < count) {
			// Bits are gathered least significant first. When input runs out, the partly filled
			// output is returned.
			while (bits < codeSize) {
				if (bi >= block.length) {
					return out;
				}
				datum |= (block[bi++] & 0xff) << bits;
				bits += 8;
			}
			// For example, with codeSize 3 and datum 0b1101, the code is 0b101 = 5 and datum
			// becomes 1.
			int code = datum & ((1 << codeSize) - 1);
			datum >>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCodeSize + 1;
				available = clear + 2;
				old = -1;
				continue;
			}
			if (code == end) {
				break;
			}
			// After the start or a clear, the first code must be a literal and adds no table
			// entry.
			if (old == -1) {
				if (code >= clear) {
					throw new IOException("bad code");
				}
				out[n++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			int in = code;
			int top = 0;
			// A code equal to the next free slot stands for old's string plus that string's own
			// first character.
			if (code >= available) {
				if (code > available) {
					throw new IOException("bad code");
				}
				stack[top++] = (byte) first;
				code = old;
			}
			// Follows prefixes back to a root, pushing suffixes so the stack holds the string
			// reversed.
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			// The new entry is old's string plus the first character of the current string. Once
			// 4096 entries exist, no more are added.
			if (available < 4096) {
				prefix[available] = (short) old;
				suffix[available] = (byte) first;
				available++;
				// The width grows when the next free code needs one more bit; with minCodeSize 2,
				// it goes from 3 to 4 when available reaches 8.
				if (available == (1 << codeSize) && codeSize < 12) {
					codeSize++;
				}
			}
			old = in;
			// Popping restores the order, and output stops at count even in the middle of a
			// string.
			while (top > 0 && n < count) {
				out[n++] = stack[--top];
			}
		}
		return out;
	}
}
