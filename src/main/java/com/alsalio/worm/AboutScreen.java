/*
 * Shows the about page as a full-screen canvas and hands control back to the midlet when the user
 * leaves. The constructor and sizeChanged both write the shared static GameMIDlet.wideScreen flag
 * from the canvas width. paint reads that flag to choose between a black prompt to rotate the
 * device and the about page built from bitmap-font glyph images. keyPressed and pointerPressed
 * share one exit path, which calls setMain_about at most once per instance.
 */
package com.alsalio.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class AboutScreen extends Canvas {
    GameMIDlet midlet;
    Image background;
    /**
     * Latches on the first exit key, so every later key or tap is ignored and setMain_about runs
     * only once for this instance.
     */
    private boolean actionDone = false;

    AboutScreen(GameMIDlet gameMIDlet) {
        // Only a width of exactly 240 sets the flag, and any other width clears it. Because the
        // flag is static, this also changes what MenuScreen draws and accepts.
        if (getWidth() == 240) {
            GameMIDlet.wideScreen = true;
        } else {
            GameMIDlet.wideScreen = false;
        }
        this.midlet = gameMIDlet;
        // A load failure is swallowed and leaves background null. loadImage itself also returns
        // null rather than throwing.
        try {
            this.background = ImageFrames.loadImage("/bg/bg1.png");
        } catch (Exception exception) {
        }
        Font.getDefaultFont();
        setFullScreenMode(true);
    }

    public final void paint(Graphics graphics) {
        int i;
        if (GameMIDlet.wideScreen) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            Image[] imageArray = BitmapFont.textToImages("Please switch");
            String s = "Please switch";
            // Centering uses an estimate of 10 px per character, not the measured glyph widths. 13
            // characters give 130, so drawing starts at getWidth()/2 - 65, and any gap between the
            // estimate and the real widths shifts the line.
            int n = "Please switch".length() * 10;
            int n13 = 0;
            i = 0;
            while (i < imageArray.length) {
                // Anchor 20 is Graphics.TOP | LEFT (16 + 4), so the top-left corner of each glyph
                // sits at the point, and the pen then advances by the glyph width plus a 1 px gap.
                graphics.drawImage(imageArray[i], this.getWidth() / 2 - n / 2 + n13, this.getHeight() / 2 - 20, 20);
                n13 += imageArray[i].getWidth();
                ++n13;
                ++i;
            }
            imageArray = BitmapFont.textToImages("to");
            s = "to";
            n = "to".length() * 10;
            int n12 = 0;
            i = 0;
            while (i < imageArray.length) {
                graphics.drawImage(imageArray[i], this.getWidth() / 2 - n / 2 + n12, this.getHeight() / 2 - 5, 20);
                n12 += imageArray[i].getWidth();
                ++n12;
                ++i;
            }
            imageArray = BitmapFont.textToImages("landscape view.");
            s = "landscape view";
            n = "landscape view".length() * 10;
            int n11 = 0;
            i = 0;
            while (i < imageArray.length) {
                graphics.drawImage(imageArray[i], this.getWidth() / 2 - n / 2 + n11, this.getHeight() / 2 + 10, 20);
                n11 += imageArray[i].getWidth();
                ++n11;
                ++i;
            }
            return;
        }
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(this.background, 0, 0, 0);
        Image[] imageArray = BitmapFont.textToImages("About");
        int n2 = 0;
        i = 0;
        while (i < imageArray.length) {
            graphics.drawImage(imageArray[i], 130 + n2, 5, 20);
            n2 += imageArray[i].getWidth();
            ++n2;
            ++i;
        }
        // Body lines are left-aligned at x 5 with fixed y positions, mostly 15 px apart. A wider
        // gap separates 65 from 110, and the closing line is indented to x 50.
        int n3 = 5;
        imageArray = BitmapFont.textToImages("Adventure of Ted 2 - R v.1.0");
        int n4 = 0;
        i = 0;
        while (i < imageArray.length) {
            graphics.drawImage(imageArray[i], n3 + n4, 35, 20);
            n4 += imageArray[i].getWidth();
            ++n4;
            ++i;
        }
        int n5 = 5;
        imageArray = BitmapFont.textToImages("Copyright @ 2012 Alex");
        int n6 = 0;
        i = 0;
        while (i < imageArray.length) {
            graphics.drawImage(imageArray[i], n5 + n6, 50, 20);
            n6 += imageArray[i].getWidth();
            ++n6;
            ++i;
        }
        int n7 = 5;
        imageArray = BitmapFont.textToImages("Carter");
        int n8 = 0;
        i = 0;
        while (i < imageArray.length) {
            graphics.drawImage(imageArray[i], n7 + n8, 65, 20);
            n8 += imageArray[i].getWidth();
            ++n8;
            ++i;
        }
        int n9 = 5;
        imageArray = BitmapFont.textToImages("This software is provided");
        int n10 = 0;
        i = 0;
        while (i < imageArray.length) {
            graphics.drawImage(imageArray[i], n9 + n10, 110, 20);
            n10 += imageArray[i].getWidth();
            ++n10;
            ++i;
        }
        int n11 = 5;
        imageArray = BitmapFont.textToImages("without warranty of any kind.");
        int n12 = 0;
        i = 0;
        while (i < imageArray.length) {
            graphics.drawImage(imageArray[i], n11 + n12, 125, 20);
            n12 += imageArray[i].getWidth();
            ++n12;
            ++i;
        }
        int n13 = 5;
        imageArray = BitmapFont.textToImages("Developer will not be liable");
        int n14 = 0;
        i = 0;
        while (i < imageArray.length) {
            graphics.drawImage(imageArray[i], n13 + n14, 140, 20);
            n14 += imageArray[i].getWidth();
            ++n14;
            ++i;
        }
        int n15 = 5;
        imageArray = BitmapFont.textToImages("for any loss or damages");
        int n16 = 0;
        i = 0;
        while (i < imageArray.length) {
            graphics.drawImage(imageArray[i], n15 + n16, 155, 20);
            n16 += imageArray[i].getWidth();
            ++n16;
            ++i;
        }
        int n17 = 5;
        imageArray = BitmapFont.textToImages("relating to your use of this");
        int n18 = 0;
        i = 0;
        while (i < imageArray.length) {
            graphics.drawImage(imageArray[i], n17 + n18, 170, 20);
            n18 += imageArray[i].getWidth();
            ++n18;
            ++i;
        }
        int n19 = 5;
        imageArray = BitmapFont.textToImages("software.");
        int n20 = 0;
        i = 0;
        while (i < imageArray.length) {
            graphics.drawImage(imageArray[i], n19 + n20, 185, 20);
            n20 += imageArray[i].getWidth();
            ++n20;
            ++i;
        }
        int n21 = 50;
        imageArray = BitmapFont.textToImages("Thanks for playing.");
        int n22 = 0;
        i = 0;
        while (i < imageArray.length) {
            graphics.drawImage(imageArray[i], n21 + n22, 210, 20);
            n22 += imageArray[i].getWidth();
            ++n22;
            ++i;
        }
        int n23 = 275;
        imageArray = BitmapFont.textToImages("back");
        int n24 = 0;
        i = 0;
        while (i < imageArray.length) {
            // The label's x works out to 275 + 80 = 355, with y 227, so it lies inside the x >=
            // 320, y >= 215 area that pointerPressed treats as leaving.
            graphics.drawImage(imageArray[i], n23 + 80 + n24, 227, 20);
            n24 += imageArray[i].getWidth();
            ++n24;
            ++i;
        }
    }

    /**
     * Leaves only on 49 (Canvas.KEY_NUM1) or the device-specific code -7. The latch is set before
     * setMain_about is called, so a repeated or re-entrant call stops at the guard above.
     */
    protected final void keyPressed(int n) {
        if (this.actionDone) {
            return;
        }
        getKeyName(n);
        if (n == -7 || n == 49) {
            this.actionDone = true;
            this.midlet.setMain_about();
        }
    }

    /**
     * Applies the constructor's exact-240 test to the new width and calls this canvas's hideNotify
     * or showNotify. It then requests a repaint so paint switches layout.
     */
    protected final void sizeChanged(int n, int n2) {
        if (n == 240) {
            GameMIDlet.wideScreen = true;
            this.hideNotify();
        } else {
            GameMIDlet.wideScreen = false;
            this.showNotify();
        }
        this.repaint();
    }

    @Override
    public final void pointerPressed(int n, int n2) {
        // The tap is routed through keyPressed as -7, so it shares the once-only latch.
        if (n >= 320 && n2 >= 215) {
            this.keyPressed(-7);
        }
    }
}
