/*
 * Runs the main menu canvas: it draws a background, an animated worm sprite, status icons and an
 * optional about or help overlay. It turns keys or taps into midlet calls such as next("start"),
 * next("score"), moreGames, quitApp and a volume toggle. Keys move a cyclic selection through
 * moveSelection, which also stores the outline rectangle that paint draws on devices without
 * pointer events. Taps ignore that selection and are matched against fixed screen regions. The
 * shared GameMIDlet.wideScreen flag, set here from a width of exactly 640, replaces the menu with
 * a rotate prompt and makes both input handlers return early.
 */
package com.alsalio.worm;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MenuScreen extends Canvas {
    GameMIDlet midlet;
    GameLoop menuInput;
    boolean active;
    Image facebookImage;
    Image aboutImage;
    Image helpImage;
    Image backImage;
    Image menuBackground;
    Image noSoundImage;
    Sprite worm;
    Image[] wormIdleFrames;
    Image[] wormMoveFrames;
    /**
     * Set just before next("start") or next("score"). While it is true, keys (but not taps) are
     * ignored and paint adds a please-wait line. Nothing in this class clears it.
     */
    private boolean loading = false;
    /**
     * The handlers open at most one overlay at a time and always clear both flags together.
     */
    private boolean showingAbout = false;
    private boolean showingHelp = false;
    /**
     * Keyboard item index: 1 start, 2 score, 3 moreGames, 4 about, 5 help, 6 volume, 7
     * openFacebook, 0 quit. The four selector fields always change together with it.
     */
    private int selection;
    private int selectorX;
    private int selectorY;
    private int selectorWidth;
    private int selectorHeight;
    private long startTime;

    public MenuScreen(GameMIDlet gameMIDlet) {
        if (getWidth() == 640) {
            GameMIDlet.wideScreen = true;
        } else {
            GameMIDlet.wideScreen = false;
        }
        this.active = true;
        this.midlet = gameMIDlet;
        this.startTime = 0L;
        try {
            this.menuBackground = ImageFrames.loadImage("/menu.png");
            this.facebookImage = ImageFrames.loadImage("/fb.png");
            this.aboutImage = ImageFrames.loadImage("/about.png");
            // Picks the tilt help when the midlet reports an accelerometer, otherwise the touch
            // help if this canvas gets pointer events, otherwise the key help.
            this.helpImage = GameMIDlet.accelerometerSupported ? ImageFrames.loadImage("/help_tilt.png") : (this.hasPointerEvents() ? ImageFrames.loadImage("/help_touch.png") : ImageFrames.loadImage("/help_keys.png"));
            this.backImage = ImageFrames.loadImage("/back.png");
            this.noSoundImage = ImageFrames.loadImage("/noSound.png");
            // Both sets are cut from one sheet of 266 x 327 cells: idle is the single cell at x 0,
            // and move is the two cells at x 266 and 532. The sheet is loaded once per call.
            this.wormIdleFrames = ImageFrames.splitGrid(ImageFrames.loadImage("/menu_worm.png"), 0, 0, 1, 1, 266, 327);
            this.wormMoveFrames = ImageFrames.splitGrid(ImageFrames.loadImage("/menu_worm.png"), 266, 0, 2, 1, 266, 327);
            // Frame set 0 is the idle cell with delay 0, and frame set 1 is the two move cells
            // with delay 600, added in that order.
            ImageFrames imageFrames = new ImageFrames(2);
            imageFrames.addFrame(this.wormIdleFrames, 0);
            imageFrames.addFrame(this.wormMoveFrames, 600);
            Rect rect = new Rect(0, 0, 1000, 1000);
            this.worm = new Sprite(imageFrames, 0, 0, rect, 2, 3000);
            this.worm.setPosition(-80, 250);
            this.worm.setVelocity(0, 0);
            this.worm.counter = 150;
        } catch (Exception exception) {
            gameMIDlet.ErrorQuit("Error3903:" + exception);
        }
        Font.getDefaultFont();
        this.setFullScreenMode(true);
        this.menuInput = new GameLoop(this);
        // Starts on item 1 with the same rectangle that moveSelection assigns when it lands on 1.
        this.selectorX = 132;
        this.selectorY = 153;
        this.selectorWidth = 92;
        this.selectorHeight = 39;
        this.selection = 1;
    }

    public final void refresh() {
        this.repaint();
    }

    public final void hideNotify() {
    }

    @Override
    public final void showNotify() {
    }

    public final void paint(Graphics graphics) {
        int n;
        // Once active is false nothing is drawn, not even the background fill.
        if (!this.active) {
            return;
        }
        if (GameMIDlet.wideScreen) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            Image[] imageArray = BitmapFont.textToImages("Please switch");
            String s = "Please switch";
            // Centering assumes 10 px per character: 13 characters give 130, so the line starts 65
            // px left of the middle.
            int n2 = "Please switch".length() * 10;
            int n18 = 0;
            n = 0;
            while (n < imageArray.length) {
                graphics.drawImage(imageArray[n], this.getWidth() / 2 - n2 / 2 + n18, this.getHeight() / 2 - 20, 20);
                n18 += imageArray[n].getWidth();
                ++n18;
                ++n;
            }
            imageArray = BitmapFont.textToImages("to");
            s = "to";
            n2 = "to".length() * 10;
            int n17 = 0;
            n = 0;
            while (n < imageArray.length) {
                graphics.drawImage(imageArray[n], this.getWidth() / 2 - n2 / 2 + n17, this.getHeight() / 2 - 5, 20);
                n17 += imageArray[n].getWidth();
                ++n17;
                ++n;
            }
            imageArray = BitmapFont.textToImages("portrait view.");
            s = "portrait view";
            n2 = "portrait view".length() * 10;
            int n16 = 0;
            n = 0;
            while (n < imageArray.length) {
                graphics.drawImage(imageArray[n], this.getWidth() / 2 - n2 / 2 + n16, this.getHeight() / 2 + 10, 20);
                n16 += imageArray[n].getWidth();
                ++n16;
                ++n;
            }
            return;
        }
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(this.menuBackground, 0, 0, 0);
        if (this.active) {
            // This repeats the active test above, which is already known to be true at this point.
            this.worm.draw(graphics, this.worm.bounds.left, this.worm.bounds.top);
        }
        graphics.drawImage(this.facebookImage, 295, 575, 0);
        // The no-sound mark shows only when volume is exactly 0, the value that both toggles
        // switch to and from 100.
        if (GameMIDlet.volume == 0) {
            graphics.drawImage(this.noSoundImage, 291, 474, 0);
        }
        if (this.showingAbout) {
            graphics.drawImage(this.aboutImage, 0, 0, 0);
        }
        if (this.showingHelp) {
            graphics.drawImage(this.helpImage, 0, 0, 0);
        }
        if (this.showingAbout || this.showingHelp) {
            graphics.drawImage(this.backImage, 2, 600, 0);
        }
        // The outline appears only on key-driven devices, and is hidden while an overlay covers
        // the menu.
        if (!this.hasPointerEvents()) {
            graphics.setColor(74, 51, 155);
            if (!(this.showingAbout || this.showingHelp)) {
                graphics.drawRoundRect(this.selectorX, this.selectorY, this.selectorWidth, this.selectorHeight, 10, 10);
            }
        }
        if (this.loading) {
            // Drawn last so the please-wait text lies over everything else.
            Image[] imageArray = BitmapFont.textToImages("Please wait...");
            int n3 = 0;
            int n19 = 0;
            while (n19 < imageArray.length) {
                graphics.drawImage(imageArray[n19], 120 + n3, 600, 0);
                n3 += imageArray[n19].getWidth();
                ++n3;
                ++n19;
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        if (this.loading) {
            return;
        }
        if (GameMIDlet.wideScreen) {
            return;
        }
        // getGameAction may reject a key code it cannot map. The catch then leaves -1, which
        // matches no direction and falls through to the confirm-code test.
        int gameAction = -1;
        try {
            gameAction = getGameAction(keyCode);
        } catch (Exception exception) {
        }
        // UP and LEFT step backward, DOWN and RIGHT step forward.
        if (gameAction != UP && gameAction != LEFT) {
            if (gameAction == DOWN || gameAction == RIGHT) {
                // Direction keys move the highlight even while an overlay is open, although paint
                // hides the outline then.
                this.moveSelection(DOWN);
                this.repaint();
                return;
            }
            // The negative values are device-specific confirm codes. While an
            // overlay is open, confirm only closes it.
            if (keyCode == -5 || keyCode == KEY_NUM5 || keyCode == -10 || keyCode == -6) {
                if (this.showingAbout || this.showingHelp) {
                    this.showingHelp = false;
                    this.showingAbout = false;
                    return;
                }
                MenuScreen screen = this;
                switch (this.selection) {
                    case 1: {
                        // The flag plus the synchronous serviceRepaints put the please-wait text
                        // on screen before next runs, and they block further keys.
                        screen.loading = true;
                        screen.repaint();
                        screen.serviceRepaints();
                        screen.midlet.next("start");
                        break;
                    }
                    case 2: {
                        screen.loading = true;
                        screen.repaint();
                        screen.serviceRepaints();
                        screen.midlet.next("score");
                        break;
                    }
                    case 3: {
                        screen.midlet.moreGames();
                        break;
                    }
                    case 4: {
                        screen.showingAbout = true;
                        screen.repaint();
                        break;
                    }
                    case 5: {
                        screen.showingHelp = true;
                        screen.repaint();
                        break;
                    }
                    case 6: {
                        // Any nonzero volume becomes 0, and 0 becomes 100.
                        GameMIDlet.volume = GameMIDlet.volume == 0 ? 100 : 0;
                        screen.repaint();
                        break;
                    }
                    case 7: {
                        screen.openFacebook();
                        break;
                    }
                    case 0: {
                        screen.midlet.quitApp();
                    }
                }
            }
            return;
        }
        this.moveSelection(UP);
        this.repaint();
    }

    @Override
    protected final void keyRepeated(int keyCode) {
        // Held keys re-enter keyPressed, so holding a direction keeps stepping the highlight.
        this.keyPressed(keyCode);
    }

    @Override
    protected final void sizeChanged(int w, int h) {
        // Same exact-640 test as the constructor. No notify method is called, only a repaint.
        if (w == 640) {
            GameMIDlet.wideScreen = true;
        } else {
            GameMIDlet.wideScreen = false;
        }
        this.repaint();
    }

    @Override
    public final void pointerPressed(int x, int y) {
        if (GameMIDlet.wideScreen) {
            return;
        }
        if (!(this.showingAbout || this.showingHelp)) {
            if (x >= 180 && y >= 230 && y <= 310) {
                this.loading = true;
                this.repaint();
                this.serviceRepaints();
                this.midlet.next("start");
                return;
            }
            if (x >= 180 && y >= 310 && y <= 385) {
                this.loading = true;
                this.repaint();
                this.serviceRepaints();
                this.midlet.next("score");
                return;
            }
            if (x >= 180 && y >= 385 && y <= 460) {
                this.midlet.moreGames();
                return;
            }
            if (x >= 200 && x <= 245 && y >= 460 && y <= 530) {
                this.showingAbout = true;
                this.repaint();
                return;
            }
            if (x >= 245 && x <= 290 && y >= 460 && y <= 530) {
                this.showingHelp = true;
                this.repaint();
                return;
            }
            if (x >= 290 && x <= 340 && y >= 460 && y <= 530) {
                GameMIDlet.volume = GameMIDlet.volume == 0 ? 100 : 0;
                this.repaint();
                return;
            }
            if (x >= 290 && y >= 570) {
                this.openFacebook();
                return;
            }
            // Tapping the worm passes index 1 to setAnimation and resets counter to 0, without
            // leaving the menu.
            if (x >= 20 && x <= 180 && y >= 220 && y <= 440) {
                this.worm.setAnimation(1, false, 1);
                this.worm.counter = 0;
                return;
            }
            if (x >= 300 && y <= 50) {
                this.midlet.quitApp();
                return;
            }
        } else if (x <= 100 && y >= 580) {
            this.showingHelp = false;
            this.showingAbout = false;
            return;
        }
    }

    private void openFacebook() {
        try {
            // platformRequest returns true when the midlet must exit before the platform can
            // handle the request, so the app quits only in that case.
            if (this.midlet.platformRequest("http://worm-games.example/fb/facebook.php")) {
                this.midlet.quitMyApp();
            }
        } catch (Exception exception) {
            System.out.println("error:PlatformRequest:+e");
        }
    }

    // Moves the selection highlight: DOWN steps forward (down/right), UP steps back (up/left).
    private void moveSelection(int direction) {
        // Both directions walk the ring 1, 2, 3, 4, 5, 6, 7, 0 and wrap at the ends. Any other
        // direction value changes nothing.
        if (direction == DOWN) {
            switch (this.selection) {
                case 0: {
                    this.selectorX = 132;
                    this.selectorY = 153;
                    this.selectorWidth = 92;
                    this.selectorHeight = 39;
                    this.selection = 1;
                    break;
                }
                case 1: {
                    // Items 1 to 3 share a 92 x 39 outline stacked 45 px apart, at y 153, 198 and
                    // 243.
                    this.selectorX = 132;
                    this.selectorY = 198;
                    this.selectorWidth = 92;
                    this.selectorHeight = 39;
                    this.selection = 2;
                    break;
                }
                case 2: {
                    this.selectorX = 132;
                    this.selectorY = 243;
                    this.selectorWidth = 92;
                    this.selectorHeight = 39;
                    this.selection = 3;
                    break;
                }
                case 3: {
                    // Items 4 to 6 are 31 x 30 outlines on one row at y 294, at x 133, 162 and
                    // 192.
                    this.selectorX = 133;
                    this.selectorY = 294;
                    this.selectorWidth = 31;
                    this.selectorHeight = 30;
                    this.selection = 4;
                    break;
                }
                case 4: {
                    this.selectorX = 162;
                    this.selectorY = 294;
                    this.selectorWidth = 31;
                    this.selectorHeight = 30;
                    this.selection = 5;
                    break;
                }
                case 5: {
                    this.selectorX = 192;
                    this.selectorY = 294;
                    this.selectorWidth = 31;
                    this.selectorHeight = 30;
                    this.selection = 6;
                    break;
                }
                case 6: {
                    this.selectorX = 203;
                    this.selectorY = 358;
                    this.selectorWidth = 35;
                    this.selectorHeight = 35;
                    this.selection = 7;
                    break;
                }
                case 7: {
                    // Item 0 gets a 20 x 20 outline near the top edge. From 7, DOWN wraps here,
                    // and the next DOWN returns to 1.
                    this.selectorX = 213;
                    this.selectorY = 6;
                    this.selectorWidth = 20;
                    this.selectorHeight = 20;
                    this.selection = 0;
                }
            }
        } else if (direction == UP) {
            // Each case assigns the same rectangle the DOWN branch gives its destination item, so
            // an item's outline does not depend on the direction used to reach it.
            switch (this.selection) {
                case 7: {
                    this.selectorX = 192;
                    this.selectorY = 294;
                    this.selectorWidth = 31;
                    this.selectorHeight = 30;
                    this.selection = 6;
                    break;
                }
                case 6: {
                    this.selectorX = 162;
                    this.selectorY = 294;
                    this.selectorWidth = 31;
                    this.selectorHeight = 30;
                    this.selection = 5;
                    break;
                }
                case 5: {
                    this.selectorX = 133;
                    this.selectorY = 294;
                    this.selectorWidth = 31;
                    this.selectorHeight = 30;
                    this.selection = 4;
                    break;
                }
                case 4: {
                    this.selectorX = 132;
                    this.selectorY = 243;
                    this.selectorWidth = 92;
                    this.selectorHeight = 39;
                    this.selection = 3;
                    break;
                }
                case 3: {
                    this.selectorX = 132;
                    this.selectorY = 198;
                    this.selectorWidth = 92;
                    this.selectorHeight = 39;
                    this.selection = 2;
                    break;
                }
                case 2: {
                    this.selectorX = 132;
                    this.selectorY = 153;
                    this.selectorWidth = 92;
                    this.selectorHeight = 39;
                    this.selection = 1;
                    break;
                }
                case 1: {
                    this.selectorX = 213;
                    this.selectorY = 6;
                    this.selectorWidth = 20;
                    this.selectorHeight = 20;
                    this.selection = 0;
                    break;
                }
                case 0: {
                    this.selectorX = 203;
                    this.selectorY = 358;
                    this.selectorWidth = 35;
                    this.selectorHeight = 35;
                    this.selection = 7;
                }
            }
        }
    }

    static {
        new Random();
    }
}
