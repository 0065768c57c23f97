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

    public ImageFrames(int capacity) {
        this.delays = new int[capacity];
        this.widths = new int[capacity];
        this.heights = new int[capacity];
        this.frames = new Image[capacity][];
    }

    /**
     * Appends at the next free index. Once the capacity given to the constructor is used up, every
     * array grows by exactly one slot per call. Width and height are read from images[0], so the
     * array must not be empty.
     */
    public final void addFrame(Image[] images, int delay) {
        int index = this.count++;
        if (index >= this.frames.length) {
            this.delays = ResourceLoader.grow(this.delays, 1);
            this.widths = ResourceLoader.grow(this.widths, 1);
            this.heights = ResourceLoader.grow(this.heights, 1);
            Image[][] oldFrames = this.frames;
            Image[][] newFrames = new Image[oldFrames.length + 1][];
            System.arraycopy(oldFrames, 0, newFrames, 0, oldFrames.length);
            this.frames = newFrames;
        }
        this.delays[index] = delay;
        // All frames of an animation are assumed to share the first frame's size.
        this.widths[index] = images[0].getWidth();
        this.heights[index] = images[0].getHeight();
        this.frames[index] = images;
    }

    public static final void drawImage(Graphics graphics, Image image, int x, int y) {
        graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Copies a width x height pixel block at (x, y) into a new image that keeps per-pixel alpha.
     * For example, a 266 x 327 cell needs an 86,982-int buffer.
     */
    public static final Image extractRegion(Image image, int x, int y, int width, int height) {
        int[] pixels = new int[width * height];
        if (x + width > image.getWidth() || y + height > image.getHeight()) {
            System.out.println("Warning: attempting extract using (" + x + "," + y + "," + width + "," + height + ") when image is (" + image.getWidth() + "," + image.getHeight() + ")");
        }
        image.getRGB(pixels, 0, width, x, y, width, height);
        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * Cuts columns by rows cells of cellWidth x cellHeight in row-major order. The first cell
     * starts at x, and every row starts at y = 0, whatever y is.
     */
    public static final Image[] splitGrid(Image image, int x, int y, int columns, int rows, int cellWidth, int cellHeight) {
        Image[] cells = new Image[columns * rows];
        int index = 0;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                cells[index++] = extractRegion(image, x + (column * cellWidth), row * cellHeight, cellWidth, cellHeight);
            }
        }
        return cells;
    }

    /**
     * Always returns 12 cells of 53 x 53 from the top row of the image. They are stored
     * last-to-first, so index 0 holds the cell at x = 583 (11 x 53).
     */
    public static final Image[] splitReversed(Image image, int x, int y, int columns, int rows, int cellWidth, int cellHeight) {
        Image[] cells = new Image[12];
        int index = cells.length - 1;
        for (int column = 0; column < 12; column++) {
            cells[index--] = extractRegion(image, column * 53, 0, 53, 53);
        }
        return cells;
    }

    /**
     * Normalises the name so "bg" becomes "/bg.png". Any failure is logged and gives null instead
     * of an exception, so callers must handle a null image.
     */
    public static final Image loadImage(String path) {
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        if (!path.endsWith(".png")) {
            path = path + ".png";
        }
        try {
            return loadFromResource(path);
        } catch (Exception e) {
            System.out.println("Error loadImage from ImageSet:d9nd:" + e);
            return null;
        }
    }

    private static Image loadFromResource(String path) throws java.io.IOException {
        if (path.endsWith(".png")) {
            path = path.substring(0, path.indexOf(".png"));
        }
        // For "/bg/bg1" this gives the name "bg1" and the directory "/bg/".
        String name = path.substring(path.lastIndexOf('/') + 1, path.length());
        String directory = path.substring(0, path.lastIndexOf('/') + 1);
        if ("noEncodingFound".equals("noEncodingFound")) {
            return Image.createImage(directory + name + ".png");
        }
        // Encoded resource: read it whole, then decode the image data after a 151-byte header.
        try {
            int i;
            InputStream resourceAsStream = ImageFrames.class.getResourceAsStream(directory + "noEncodingFound");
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
