/*
 * Drives the game's menu through the emulator by keys, taps and direct calls to next, and checks
 * which screen shows by the colour of single pixels and the sound state by GameMIDlet.volume. One
 * MIDlet is started for the whole class, and "no" is answered on the sound prompt, so volume
 * starts at 0. The tests share that running menu, so each one ends with the menu current again,
 * because the next test starts from it in whatever order JUnit runs them.
 */
package com.alsalio.worm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/** The menu and the screens it opens, after "no" on the sound prompt. */
public class MenuTest {
    /**
     * Each screen's colour is read at (100, 100). NO_SOUND is the sound icon's colour at (310,
     * 490) while sound is off, and MENU is the colour there while it is on.
     */
    private static final int MENU = 0x28783c, ABOUT = 0x3c3c8c, HELP_TOUCH = 0x1e6e5a, OPTIONS = 0x5a3c78,
            NO_SOUND = 0xc81e1e;
    private static GameMIDlet midlet;

    @BeforeClass
    public static void startToMenu() {
        midlet = Emulator.startToMenu(Emulator.SOFT2);
    }

    @Test
    public void noTurnsSoundOffAndTheMenuShowsItsIcon() {
        assertEquals(0, GameMIDlet.volume);
        assertEquals(NO_SOUND, Emulator.pixel(310, 490));
    }

    @Test
    public void keysMoveTheHighlightAndOpenAndCloseAbout() {
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.SELECT);
        assertEquals(ABOUT, Emulator.pixel(100, 100));
        Emulator.key(Emulator.SELECT);
        assertEquals(MENU, Emulator.pixel(100, 100));
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.LEFT);
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.DOWN);
        // After About closes, the presses only move the highlight. playing and toMenu then run a
        // game and come back, leaving the menu current for the next test.
        Emulator.playing();
        Emulator.toMenu();
    }

    @Test
    public void tapsOpenAndCloseHelpAndToggleTheSound() {
        Emulator.tap(260, 490);
        assertEquals(HELP_TOUCH, Emulator.pixel(100, 100));
        Emulator.tap(50, 600);
        assertEquals(MENU, Emulator.pixel(100, 100));
        // The icon at (310, 490) toggles: the first tap sets volume to 100 and the pixel to the
        // menu colour, and the second tap puts both back to the "no" state.
        Emulator.tap(310, 490);
        assertEquals(100, GameMIDlet.volume);
        assertEquals(MENU, Emulator.pixel(310, 490));
        Emulator.tap(310, 490);
        assertEquals(0, GameMIDlet.volume);
        assertEquals(NO_SOUND, Emulator.pixel(310, 490));
    }

    @Test
    public void aboutHelpAndOptionsScreensReturnToTheMenu() {
        String[] screens = {"about", "help", "options"};
        int[] colours = {ABOUT, HELP_TOUCH, OPTIONS};
        for (int i = 0; i < screens.length; i++) {
            midlet.next(screens[i]);
            // The test polls until the menu is no longer current before it reads a pixel, and the
            // screen name doubles as the failure message.
            Emulator.waitFor(screens[i], () -> !(Emulator.current() instanceof MenuScreen));
            assertEquals(screens[i], colours[i], Emulator.pixel(100, 100));
            Emulator.tap(50, 300);
            Emulator.waitFor("the menu", () -> Emulator.current() instanceof MenuScreen);
        }
    }

    @Test
    public void sidewaysTheHelpAsksForPortraitView() {
        midlet.next("help");
        Emulator.waitFor("help", () -> Emulator.current() instanceof HelpCanvas);
        HelpCanvas help = (HelpCanvas) Emulator.current();
        // A size 320 wide makes the help draw its request for portrait view, which the loop below
        // counts.
        help.sizeChanged(320, 640);
        int glyphs = 0;
        // Counts rising edges along row 335, where a pixel turns from 0 to any other colour, and
        // expects as many as "portrait view." has characters, which is 14.
        for (int x = 1, before = 0; x < 360; x++) {
            int colour = Emulator.pixel(x, 335);
            glyphs += before == 0 && colour != 0 ? 1 : 0;
            before = colour;
        }
        assertEquals("portrait view.".length(), glyphs);
        // Restores the 360-wide size so that later taps land where the menu is drawn.
        help.sizeChanged(360, 640);
        Emulator.tap(50, 300);
        Emulator.waitFor("the menu", () -> Emulator.current() instanceof MenuScreen);
    }

    @Test
    public void withSoundOffAGameMakesNoMusicPlayer() throws Exception {
        GameView game = Emulator.playing();
        // Gives the game half a second before its private player field is read by reflection; with
        // volume 0 that field must still be null.
        Emulator.sleep(500);
        Field player = GameView.class.getDeclaredField("player");
        player.setAccessible(true);
        assertNull(player.get(game));
        Emulator.toMenu();
    }

    @Test
    public void theFacebookPageOpensThroughPlatformRequest() {
        Emulator.tap(320, 600);
        Emulator.waitFor("the request", () -> Emulator.requests.contains("http://worm-games.example/fb/facebook.php"));
        // Unlike More games, this link leaves the MIDlet running: the request is recorded and the
        // menu stays current.
        assertTrue(Emulator.current() instanceof MenuScreen);
    }
}
