/*
 * Turns an Android bitmap into byte arrays of 1-bit dot data for a printer, with centring based on
 * a 384-dot line. Each public method copies the image as RGB_565 and pads it with imAdd. cutImage
 * then scales and thresholds it through convertImage and splits large images into horizontal
 * strips. Each strip becomes one array, holding header bytes and then packed dots written through
 * the static bout stream.
 */
package com.dralero.mid.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.dralero.mid.bean.PrintCmd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BitMapHandle {

	private static ByteArrayOutputStream bout;
	/**
	 * cutImage splits an image into strips only when width times height exceeds this many dots.
	 */
	private static int UNIT = 2000;
	/**
	 * RGB_BLACK holds 0xffffffff, opaque white in ARGB, and RGB_WHITE holds 0xff000000, opaque
	 * black. Only pixels equal to RGB_WHITE become 1 bits, while padding and light pixels get
	 * RGB_BLACK.
	 */
	private static int RGB_BLACK = 0xffffffff;
	private static int RGB_WHITE = 0xff000000;
	private static int MAX_WIDTH = 384;

	/**
	 * Encodes strips column by column after a blank margin of offset dots, rounded down to a
	 * multiple of 8. destwidth and destheight set the scaled size unless both are zero.
	 */
	public static ArrayList<byte[]> createPrintBmp1(Bitmap srcImage,
			int offset, int destwidth, int destheight) {
		Bitmap newsrcImage = srcImage.copy(Bitmap.Config.RGB_565, true);
		newsrcImage = imAdd(newsrcImage);
		Bitmap[] bimages = cutImage(newsrcImage, -1, destwidth, destheight);
		ArrayList<byte[]> imageDatas = new ArrayList<byte[]>();
		for (int count = 0; count < bimages.length; count++) {
			bout = new ByteArrayOutputStream();
			int width = bimages[count].getWidth();// 图片宽度
			int height = bimages[count].getHeight();// 图片高度
			byte x = (byte) (width / 8);
			System.out.println("byte x = " + x);
			byte y = (byte) (height / 8);
			System.out.println("byte y = " + y);
			if (x % 2 == 0) {
			}
			bout.write(0x1d);
			bout.write(0x2a);
			bout.write(((offset / 8) + x) & 0xff);
			bout.write(y & 0xff);
			int i = y * 8;

			try {
				// Margin and width field agree: each column is y bytes and i is the strip height,
				// so this is 8 * (offset / 8) empty columns. Example: offset 20 and height 16 give
				// 32 bytes, which is 16 columns, and the width field adds 2 units.
				int templen = i * (offset / 8);
				System.out.println("templen :" + templen);
				bout.write(new byte[templen]);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Column-major packing: each byte holds 8 vertically adjacent dots with the top one in
			// bit 7, so a column yields height / 8 bytes. imAdd keeps height a multiple of 8.
			for (int column = 0; column < width; column++) {
				int w = 0;
				int c = 128;
				for (int j = 0; j < height; j++) {
					// 从左至右，自上而下
					int pixel = bimages[count].getPixel(column, j);// column, j
					int[] is = new int[3];
					is[0] = (pixel & 0xff0000) >> 16;// R
					is[1] = (pixel & 0xff00) >> 8;// G
					is[2] = pixel & 0xff;// B
					if (pixel == RGB_WHITE) {// 白色
						w = w + c;
					}
					c = c >> 1;
					if (c == 0) {
						bout.write(w & 0xff);// 除去负值后数据
						w = 0;
						c = 128;
					}
				}
			}
			imageDatas.add(bout.toByteArray());

			try {
				bout.flush();
				bout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return imageDatas;
	}

	/**
	 * Encodes strips row by row without the 0x1D 0x2A prefix. The output is one byte of row length
	 * in bytes, two bytes giving the count of 8-row bands, then rows with the leftmost dot in bit
	 * 7. With beCenter, zero bytes centre each row in a 384-dot line.
	 */
	public static ArrayList<byte[]> createLargePrintBmp(Bitmap srcImage,
			boolean beCenter) {
		Bitmap newsrcImage = srcImage.copy(Bitmap.Config.RGB_565, true);
		newsrcImage = imAdd(newsrcImage);
		Bitmap[] bimages = cutImage(newsrcImage, beCenter ? -1 : -2, 0, 0);
		ArrayList<byte[]> imageDatas = new ArrayList<byte[]>();
		for (int count = 0; count < bimages.length; count++) {
			bout = new ByteArrayOutputStream();
			int width = bimages[count].getWidth();// 图片宽度
			int height = bimages[count].getHeight();// 图片高度
			byte x = (byte) (width / 8);
			System.out.println("byte x = " + x);
			int y = height / 8;
			System.out.println("byte y = " + y);
			boolean jishu = false;
			if (x % 2 == 0) {
				jishu = false;
			} else {
				jishu = true; // 若为奇数 左边多打印1/2
			}
			// When centred, the first byte is the padded row length. Width 200 gives x = 25, so 13
			// + 24 = 37 = 11 prefix + 25 image + 1 trailing byte; width 192 gives 36 = 12 + 24.
			if (beCenter) {
				if (jishu) {// 若为奇数
					bout.write(((x + 1) / 2 + 24) & 0xff);
				} else {// 若为偶数
					bout.write((x / 2 + 24) & 0xff);
				}
			} else {
				bout.write(x & 0xff);
			}
			// write(int) keeps only the low 8 bits, so these two calls emit y big-endian.
			bout.write(y >>> 8);
			bout.write(y & 0xff);
			for (int i = 0; i < height; i++) {
				int w = 0;
				int c = 128;
				if (beCenter) {
					try {
						bout.write(new byte[(384 - width) / 16]);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				int counttt = 0;
				for (int j = 0; j < width; j++) {
					// 从左至右，自上而下
					int pixel = bimages[count].getPixel(j, i);// column, j

					// 1 --> 白色
					// 0 --> 黑色
					if (pixel == RGB_WHITE) {// 白色
						w = w + c;
					}

					c = c >> 1;
					if (c == 0) {
						counttt++;
						bout.write(w & 0xff);// 除去负值后数据
						w = 0;
						c = 128;
					}
				}
				if (beCenter && jishu) {
					try {
						bout.write(new byte[1]);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			imageDatas.add(bout.toByteArray());

			try {
				bout.flush();
				bout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return imageDatas;
	}

	/**
	 * 转换打印指令
	 */
	public static ArrayList<byte[]> createPrintBmp(Bitmap srcImage,
			int printmode) {
		// Same layout as createPrintBmp1 but without a margin. In the two centre modes the width
		// field is widened to a centred 384-dot line, and blank columns are added around the
		// image.
		Bitmap newsrcImage = srcImage.copy(Bitmap.Config.RGB_565, true);
		newsrcImage = imAdd(newsrcImage);
		Bitmap[] bimages = cutImage(newsrcImage, printmode, 0, 0);
		ArrayList<byte[]> imageDatas = new ArrayList<byte[]>();
		for (int count = 0; count < bimages.length; count++) {
			bout = new ByteArrayOutputStream();
			int width = bimages[count].getWidth();// 图片宽度
			int height = bimages[count].getHeight();// 图片高度
			byte x = (byte) (width / 8);
			System.out.println("byte x = " + x);
			byte y = (byte) (height / 8);
			System.out.println("byte y = " + y);
			boolean jishu = false;
			if (x % 2 == 0) {
				jishu = false;
			} else {
				jishu = true; // 若为奇数 左边多打印1/2
			}
			bout.write(0x1d);
			bout.write(0x2a);
			if (printmode == PrintCmd.PRINT_BMP_MODE_DEFAULT_CENTER
					|| printmode == PrintCmd.PRINT_BMP_MODE_AUTO_CENTER) {// 居中
				if (jishu) {// 若为奇数
					bout.write(((x + 1) / 2 + 24) & 0xff);
				} else {// 若为偶数
					bout.write((x / 2 + 24) & 0xff);
				}
			} else {
				bout.write(x & 0xff);
			}
			bout.write(y & 0xff);
			if (printmode == PrintCmd.PRINT_BMP_MODE_DEFAULT_CENTER
					|| printmode == PrintCmd.PRINT_BMP_MODE_AUTO_CENTER) {// 如果是居中
				// Each column is y bytes, so this is 4 * (48 - x) blank columns, half of the
				// unused part of a 384-dot line. For width 200: 92 + 200 + 4 trailing columns
				// below = 296 = 8 * 37, which matches the width byte.
				int templen = 4 * y * (48 - x);
				try {
					System.out.println("templen :" + templen);
					bout.write(new byte[templen]);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			for (int column = 0; column < width; column++) {
				int w = 0;
				int c = 128;
				for (int j = 0; j < height; j++) {
					// 从左至右，自上而下
					int pixel = bimages[count].getPixel(column, j);// column, j
					int[] is = new int[3];
					is[0] = (pixel & 0xff0000) >> 16;// R
					is[1] = (pixel & 0xff00) >> 8;// G
					is[2] = pixel & 0xff;// B
					// 1 --> 白色
					// 0 --> 黑色
					if (pixel == RGB_WHITE) {// 白色
						w = w + c;
					}

					c = c >> 1;
					if (c == 0) {
						bout.write(w & 0xff);// 除去负值后数据
						w = 0;
						c = 128;
					}
				}
			}
			if ((printmode == PrintCmd.PRINT_BMP_MODE_DEFAULT_CENTER || printmode == PrintCmd.PRINT_BMP_MODE_AUTO_CENTER)
					&& jishu) {
				int templen = 4 * y;
				try {
					System.out.println("templen :" + templen);
					bout.write(new byte[templen]);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			imageDatas.add(bout.toByteArray());

			try {
				bout.flush();
				bout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return imageDatas;
	}

	/**
	 * Returns the scaled, thresholded image whole if it has at most UNIT dots, otherwise as strips
	 * each padded by imAdd. Centre modes and -1 budget 1000 dots per strip instead of UNIT.
	 */
	private static Bitmap[] cutImage(Bitmap bimage, int printmode, int destwidth, int destheight) {
		Bitmap bitmap = convertImage(bimage, destwidth, destheight);
		int comWidth = bitmap.getWidth();
		int comHeight = bitmap.getHeight();
		Bitmap[] images;
		if (comWidth * comHeight > UNIT) {
			int piece;
			if (printmode == PrintCmd.PRINT_BMP_MODE_DEFAULT_CENTER
					|| printmode == PrintCmd.PRINT_BMP_MODE_AUTO_CENTER
					|| printmode == -1) {// 如果是居中
				// Division comes first, so strips are whole multiples of 8 rows. Width 384 gives
				// 1000 / 384 * 8 = 16 rows here and 2000 / 384 * 8 = 40 in the other branch.
				piece = 1000 / comWidth * 8;
			} else {
				piece = UNIT / comWidth * 8;
			}
			System.out.println("piece" + piece + "height" + comHeight);
			// Only the last strip may be shorter: 100 rows in pieces of 16 make six strips of 16
			// and one of 4, which is padded later to 8.
			int[] height = new int[(comHeight % piece == 0) ? comHeight / piece
					: comHeight / piece + 1];
			for (int i = 0, len = height.length; i < len; i++) {
				if (i != len - 1) {
					height[i] = piece;
				} else {
					height[i] = (comHeight % piece == 0) ? piece : comHeight
							% piece;
				}
			}
			images = new Bitmap[height.length];
			int cutHeight = 0;
			for (int i = 0, len = height.length; i < len; i++) {
				Bitmap strip;
				strip = Bitmap
						.createBitmap(bitmap, 0, cutHeight, comWidth, height[i]);
				System.out.println("height[+" + i + "]:" + height[i]);
				strip = imAdd(strip);
				images[i] = strip;
				cutHeight += height[i];
			}
		} else {
			// An image of at most UNIT dots, e.g. 384x5 = 1920, stays whole and is padded by
			// imAdd, since scaling may have left it unaligned.
			images = new Bitmap[1];
			images[0] = imAdd(bitmap);
		}
		return images;
	}

	/**
	 * Scales with zoomImage when both target sizes are zero, otherwise with zoomImage1. It then
	 * rewrites each pixel in place, which needs a mutable bitmap.
	 */
	private static Bitmap convertImage(Bitmap srcImage, int destwidth, int destheight) {
		Bitmap bitmap;
		if (destwidth == 0 && destheight == 0) {
			bitmap = zoomImage(srcImage);
		} else {
			bitmap = zoomImage1(srcImage, destwidth, destheight);
		}
		int lenx = bitmap.getWidth();
		for (int i = 0; i < lenx; i++) {
			int leny = bitmap.getHeight();
			for (int j = 0; j < leny; j++) {
				// 获取一个点的像素值
				int pxl = bitmap.getPixel(i, j);
				int red = (pxl >> 16) & 0xFF;
				int green = (pxl >> 8) & 0xFF;
				int blue = pxl & 0xFF;
				// Only blue decides: 128 or more becomes RGB_BLACK (0 bit), lower becomes
				// RGB_WHITE (1 bit).
				if (blue >= 128) {
					bitmap.setPixel(i, j, RGB_BLACK);
				} else {
					bitmap.setPixel(i, j, RGB_WHITE);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Returns the bitmap as is when both sides are multiples of 8. Otherwise it copies it into a
	 * new RGB_565 bitmap rounded up on each side and filled with RGB_BLACK, e.g. 203 x 10 becomes
	 * 208 x 16.
	 */
	private static Bitmap imAdd(Bitmap srcImage) {

		int width = srcImage.getWidth();
		int height = srcImage.getHeight();
		if (width % 8 != 0 || height % 8 != 0) {
			int newWidth;
			if (width % 8 != 0) {
				newWidth = 8 - width % 8 + width;
			} else {
				newWidth = width;
			}
			int newHeight;
			if (height % 8 != 0) {
				newHeight = 8 - height % 8 + height;
			} else {
				newHeight = height;
			}
			Bitmap newImage = Bitmap.createBitmap(newWidth, newHeight,
					Bitmap.Config.RGB_565);
			for (int i = 0, lenx = newWidth; i < lenx; i++) {
				for (int j = 0, leny = newHeight; j < leny; j++) {
					if (i < width && j < height) {
						int pixel = srcImage.getPixel(i, j);
						newImage.setPixel(i, j, pixel);
					} else {
						newImage.setPixel(i, j, RGB_BLACK);
					}
				}
			}
			srcImage = newImage;
		}
		return srcImage;

	}

	/**
	 * Shrinks images wider than MAX_WIDTH uniformly to that width, e.g. 768 x 100 becomes 384 x
	 * 50. An image exactly MAX_WIDTH wide is copied at scale 1, and narrower ones are returned
	 * unchanged.
	 */
	private static Bitmap zoomImage(Bitmap srcImage) {
		int width = srcImage.getWidth();
		int height = srcImage.getHeight();
		float s = 1f;
		if (width >= MAX_WIDTH) {
			if (width > MAX_WIDTH) {
				s = (float) MAX_WIDTH / width;
			}
			Matrix matrix = new Matrix();
			matrix.postScale(s, s);
			Bitmap resizeBmp = Bitmap.createBitmap(srcImage, 0, 0, width,
					height, matrix, true);
			srcImage = resizeBmp;
		}
		return srcImage;
	}

	/**
	 * Scales each axis separately to the requested size, so the aspect ratio may change.
	 */
	private static Bitmap zoomImage1(Bitmap srcImage, int destwidth,
			int destheight) {
		int width = srcImage.getWidth();
		int height = srcImage.getHeight();
		System.out.println("destwidth:" + destwidth + ",width:" + width);
		System.out.println("destheight:" + destheight + ",height:" + height);
		float s = (float) destwidth / width;
		float hs = (float) destheight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(s, hs);
		Bitmap resizeBmp = Bitmap.createBitmap(srcImage, 0, 0, width, height,
				matrix, true);
		return resizeBmp;
	}

	/**
	 * Writes the bitmap to /sdcard/testbmp/<count>.png, replacing an old file and creating the
	 * folder; failures are only printed.
	 */
	private static void saveImg(Bitmap bmp, int count) {
		final File file = new File("/sdcard/testbmp");
		final File imgFile = new File("/sdcard/testbmp/" + count + ".png");
		if (imgFile.exists()) {
			imgFile.delete();
		}
		if (!file.exists())
			file.mkdirs();
		try {
			FileOutputStream fos = new FileOutputStream(file.getPath() + "/"
					+ count + ".png");
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			System.out.println("saveBmp is here");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
