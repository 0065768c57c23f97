package com.alsalio.worm;

import static org.junit.Assert.fail;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Runs GameMIDlet in MicroEmulator's headless host inside the test's JVM, on a 360x640 touch
 * device, and drives it as a player does: keys and taps go through the emulator's display, and
 * the screen is read by painting the current displayable.
 */
final class Emulator {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT1 = -6, SOFT2 = -7;

    /** Every address that reached platformRequest, in order. */
    static final Vector requests = new Vector();

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the MIDlet and waits for its first screen, the sound prompt. */
    static GameMIDlet start() {
        Message.addListener((level, title, text, throwable) -> {
            String prefix = "MIDlet requests that the device handle the following URL:";
            if (text != null && text.startsWith(prefix)) {
                requests.addElement(text.substring(prefix.length()).trim());
            }
        });
        Headless.main(new String[] {"--resizableDevice", "360", "640", "--appclassloader", "system",
                GameMIDlet.class.getName()});
        waitFor("the sound prompt", () -> current() instanceof SoundCanvas);
        return GameMIDlet.gamemidlet;
    }

    /** Starts the MIDlet and answers the sound prompt: SELECT for yes, SOFT2 for no. */
    static GameMIDlet startToMenu(int answer) {
        GameMIDlet midlet = start();
        key(answer);
        waitFor("the menu", () -> current() instanceof MenuScreen);
        return midlet;
    }

    /** From the menu, selects "start" and waits until the game is playing. */
    static GameView startGame() {
        key(SELECT);
        waitFor("a running game", () -> current() instanceof GameView && GameEngine.active
                && !((GameView) current()).busy);
        return (GameView) current();
    }

    /** Brings the MIDlet from the menu or a game to a new game at level 1 with the worm standing. */
    static GameView playing() {
        if (current() instanceof TextBox) {
            name("Tester");
        }
        Displayable screen = current();
        if (screen instanceof GameView && !((GameView) screen).gameOver) {
            if (!((GameView) screen).paused) {
                pause();
            }
            tap(180, 300);
        } else if (screen instanceof GameView) {
            tap(90, 500);
        } else {
            key(SELECT);
        }
        waitFor("a running game", () -> current() instanceof GameView && GameEngine.active && GameEngine.level == 1
                && !((GameView) current()).busy && !((GameView) current()).paused && !((GameView) current()).gameOver);
        GameMIDlet.avgX = GameMIDlet.avgY = 0;
        parkEnemy();
        return (GameView) current();
    }

    /** Moves the level's enemy marker and the enemy that hatches from it to the top right corner. */
    static void parkEnemy() {
        Sprite marker = first(2004);
        if (marker != null) {
            marker.setPosition(300, 60);
        }
        waitFor("an enemy", () -> first(3000) != null);
        first(3000).setVelocity(0, 0);
        first(3000).setPosition(300, 60);
    }

    /**
     * After the start was pressed on the menu: waits for the loading screen and returns the colour
     * of its help image, then waits for play and moves the level's enemy marker to the corner.
     */
    static int loadGame() {
        waitFor("the loading screen", () -> current() instanceof GameView);
        sleep(300);
        int help = pixel(180, 10);
        waitFor("the game", () -> GameEngine.active && !((GameView) current()).busy);
        first(2004).setPosition(300, 60);
        return help;
    }

    /** Pauses the running game with the select key; the frame loop has parked when it returns. */
    static GameView pause() {
        key(SELECT);
        waitFor("the pause menu", () -> ((GameView) current()).paused);
        sleep(100);
        return (GameView) current();
    }

    /** Leaves a game through the pause or game-over menu's exit, to the menu. */
    static void toMenu() {
        if (current() instanceof GameView && ((GameView) current()).gameOver) {
            tap(270, 500);
        } else if (current() instanceof GameView) {
            pause();
            tap(300, 300);
        }
        waitFor("the menu", () -> current() instanceof MenuScreen);
    }

    /** Moves the parked enemy onto the standing worm and waits for the name box or the game over. */
    static void die() {
        first(3000).setPosition(GameEngine.worm.bounds.left, GameEngine.worm.bounds.top);
        waitFor("the game over", () -> current() instanceof TextBox
                || ((GameView) current()).gameOver);
    }

    /** The first sprite on the playfield with this zOrder, any enemy kind for 3000. */
    static Sprite first(int zOrder) {
        Vector sprites = GameEngine.playfield.sprites;
        for (int i = 0; i < sprites.size(); i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            if (sprite.zOrder == zOrder || (zOrder == 3000 && sprite.zOrder > 3000 && sprite.zOrder <= 3003)) {
                return sprite;
            }
        }
        return null;
    }

    /** How many sprites on the playfield have this zOrder. */
    static int count(int zOrder) {
        int n = 0;
        Vector sprites = GameEngine.playfield.sprites;
        for (int i = 0; i < sprites.size(); i++) {
            if (((Sprite) sprites.elementAt(i)).zOrder == zOrder) {
                n++;
            }
        }
        return n;
    }

    static Displayable current() {
        return Display.getDisplay(GameMIDlet.gamemidlet).getCurrent();
    }

    static MIDletAccess host() {
        return MIDletBridge.getMIDletAccess(GameMIDlet.gamemidlet);
    }

    private static DisplayAccess display() {
        return host().getDisplayAccess();
    }

    static void key(int code) {
        display().keyPressed(code);
        display().keyReleased(code);
        settle();
    }

    /** Enters a name in the name box and presses its OK. */
    static void name(String name) {
        waitFor("the name box", () -> current() instanceof TextBox);
        TextBox box = (TextBox) current();
        box.setString(name);
        display().commandAction(new Command("OK", Command.OK, 0), box);
        waitFor("the game-over screen", () -> current() instanceof GameView);
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    /** Gives the emulator's event thread time to handle what was posted. */
    static void settle() {
        sleep(150);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Polls the condition for up to ten seconds. */
    static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (Exception e) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; screen: " + current());
            }
            sleep(20);
        }
    }

    /** The colour at (x, y) of the current screen, painted as the device paints it. */
    static int pixel(int x, int y) {
        Image screen = Image.createImage(360, 640);
        display().paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** A record of the game's store "MrWORM" as text. */
    static String record(int id) throws Exception {
        RecordStore store = RecordStore.openRecordStore("MrWORM", false);
        try {
            return new String(store.getRecord(id));
        } finally {
            store.closeRecordStore();
        }
    }
}
