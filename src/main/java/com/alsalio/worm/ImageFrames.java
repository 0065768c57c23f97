package com.alsalio.worm;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ResourceLoader;

/**
 * Holds animations as parallel arrays indexed by animation number: the frame images, the
 * per-animation delay, and the width and height of that animation's first frame.
 */
public class ImageFrames {
    int[] delays;
    Image[][] frames;
    private int count;
    private int[] widths;
    private int[] heights;

    public ImageFrames(int i) {
        this.delays = new int[i];
        this.widths = new int[i];
        this.heights = new int[i];
        this.frames = new Image[i][];
    }

    /**
     * Appends at the next free index. Once the capacity given to the constructor is used up, every
     * array grows by exactly one slot per call. Width and height are read from imageArr[0], so the
     * array must not be empty.
     */
    public final void addFrame(Image[] imageArr, int i) {
        int i2;
        int i3 = this.count;
        this.count = i3 + 1;
        i3 = i2 = i3;
        if (i2 >= this.frames.length) {
            this.delays = ResourceLoader.grow(this.delays, 1);
            this.widths = ResourceLoader.grow(this.widths, 1);
            this.heights = ResourceLoader.grow(this.heights, 1);
            Image[][] oldFrames = this.frames;
            int i4 = 1;
            Image[][] sourceFrames = oldFrames;
            Image[][] newFrames = new Image[oldFrames.length + 1][];
            System.arraycopy(sourceFrames, 0, (Object) newFrames, 0, sourceFrames.length);
            this.frames = newFrames;
        }
        this.delays[i3] = i;
        // All frames of an animation are assumed to share the first frame's size.
        this.widths[i3] = imageArr[0].getWidth();
        this.heights[i3] = imageArr[0].getHeight();
        this.frames[i3] = imageArr;
    }

    public static final void drawImage(Graphics graphics, Image image, int i, int i2) {
        // Anchor 20 is TOP | LEFT (16 + 4), so (i, i2) is the image's top-left corner.
        graphics.drawImage(image, i, i2, 20);
    }

    /**
     * Copies an i3 x i4 pixel block at (i, i2) into a new image that keeps per-pixel alpha. For
     * example, a 266 x 327 cell needs an 86,982-int buffer.
     */
    public static final Image extractRegion(Image image, int i, int i2, int i3, int i4) {
        int[] iArr = new int[i3 * i4];
        if (i + i3 > image.getWidth() || i2 + i4 > image.getHeight()) {
            System.out.println(new StringBuffer().append("Warning: attempting extract using (").append(i).append(",").append(i2).append(",").append(i3).append(",").append(i4).append(") when image is ").append("(").append(image.getWidth()).append(",").append(image.getHeight()).append(")").toString());
        }
        image.getRGB(iArr, 0, i3, i, i2, i3, i4);
        Image result;
        return result = Image.createRGBImage(iArr, i3, i4, true);
    }

    /**
     * Cuts i3 columns by i4 rows of i5 x i6 cells in row-major order. The first cell starts at x =
     * i and every row starts at y = 0.
     */
    public static final Image[] splitGrid(Image image, int i, int i2, int i3, int i4, int i5, int i6) {
        Image[] imageArr = new Image[i3 * i4];
        int i7 = 0;
        for (int i8 = 0; i8 < i4; i8++) {
            for (int i9 = 0; i9 < i3; i9++) {
                imageArr[i7++] = extractRegion(image, i + (i9 * i5), 0 + (i8 * i6), i5, i6);
            }
        }
        return imageArr;
    }

    /**
     * Always returns 12 cells of 53 x 53 from the top row of the image. They are stored
     * last-to-first, so index 0 holds the cell at x = 583 (11 x 53).
     */
    public static final Image[] splitReversed(Image image, int i, int i2, int i3, int i4, int i5, int i6) {
        Image[] imageArr;
        int i7 = (imageArr = new Image[12]).length - 1;
        for (int i8 = 0; i8 <= 0; i8++) {
            for (int i9 = 0; i9 < 12; i9++) {
                imageArr[i7--] = extractRegion(image, 0 + (i9 * 53), 0, 53, 53);
            }
        }
        return imageArr;
    }

    /**
     * Normalises the name so "bg" becomes "/bg.png". Any failure is logged and gives null instead
     * of an exception, so callers must handle a null image.
     */
    public static final Image loadImage(String str) {
        if (!str.startsWith("/")) {
            str = new StringBuffer().append("/").append(str).toString();
        }
        if (!str.endsWith(".png")) {
            str = new StringBuffer().append(str).append(".png").toString();
        }
        try {
            return loadFromResource(str);
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Error loadImage from ImageSet:d9nd:").append(e).toString());
            return null;
        }
    }

    private static Image loadFromResource(String str) throws java.io.IOException {
        if (str.endsWith(".png")) {
            str = str.substring(0, str.indexOf(".png"));
        }
        // 47 is '/'. For "/bg/bg1" this gives the name "bg1" and the directory "/bg/".
        String substring = str.substring(str.lastIndexOf(47) + 1, str.length());
        String substring2 = str.substring(0, str.lastIndexOf(47) + 1);
        if ("noEncodingFound".equals("noEncodingFound")) {
            return Image.createImage(new StringBuffer().append(substring2).append(substring).append(".png").toString());
        }
        // Encoded resource: read it whole, then decode the image data after a 151-byte header.
        try {
            int i;
            InputStream resourceAsStream = ImageFrames.class.getResourceAsStream(new StringBuffer().append(substring2).append("noEncodingFound").toString());
            InputStreamReader inputStreamReader = new InputStreamReader(resourceAsStream);
            byte[] bArr = new byte[1000];
            int i2 = 0;
            while ((i = inputStreamReader.read()) != -1) {
                int i3 = i2;
                i2++;
                bArr[i3] = (byte) i;
                if (i2 >= bArr.length) {
                    int i5 = 1000;
                    byte[] bArr2 = bArr;
                    bArr = new byte[bArr.length + i5];
                    System.arraycopy(bArr2, 0, (Object) bArr, 0, bArr2.length);
                }
            }
            return Image.createImage(bArr, 151, i2 -  151);
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Error 44843:").append(e).toString());
            return null;
        }
    }
}
