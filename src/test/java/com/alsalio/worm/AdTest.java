/*
 * Runs the MIDlet once for the class with sound off and an ad link set, ends games on the ad
 * screen, and checks whether the answer sends the link to platformRequest. All tests share the
 * running MIDlet and Emulator.requests, so each starts on the screen the last one left; exitGame
 * and Emulator.playing first bring it to a game.
 */
package com.alsalio.worm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

/** A run whose AdFetcher stand-in has an ad: a placeholder picture and a link. */
public class AdTest {
    private static final String LINK = "http://ads.example/offer";

    @BeforeClass
    public static void startToMenu() {
        // Set before the MIDlet starts; exitGame expects GameMIDlet.adMode to equal it once a game
        // runs.
        System.setProperty("adfetcher.link", LINK);
        Emulator.startToMenu(Emulator.SOFT2);
    }

    @Test
    public void exitingAGameShowsTheAdAndYesOpensTheLink() {
        exitGame();
        Emulator.key(Emulator.SOFT2);
        Emulator.waitFor("the menu", () -> Emulator.current() instanceof MenuScreen);
        // requests keeps arrival order, so the newest entry is what the SOFT2 answer asked for.
        assertEquals(LINK, Emulator.requests.lastElement());
    }

    @Test
    public void noLeavesTheAdForTheMenu() {
        // requests is static and still holds earlier tests' entries, so it is emptied to judge
        // only this run.
        Emulator.requests.removeAllElements();
        exitGame();
        Emulator.tap(30, 600);
        Emulator.waitFor("the menu", () -> Emulator.current() instanceof MenuScreen);
        assertFalse(Emulator.requests.contains(LINK));
    }

    @Test
    public void theScoreScreenAfterAGameShowsTheAd() {
        GameMIDlet.playerName = "Ann";
        Emulator.playing();
        Emulator.die();
        Emulator.tap(180, 280);
        Emulator.waitFor("the retry prompt", () -> Emulator.pixel(10, 600) == 0x28c828);
        Emulator.key(Emulator.SOFT2);
        Emulator.waitFor("the ad", () -> Emulator.current() instanceof AdCanvas);
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor("the menu", () -> Emulator.current() instanceof MenuScreen);
    }

    /** Starts a game, which downloads the ad, and exits it through the pause menu. */
    private static void exitGame() {
        Emulator.playing();
        assertEquals(LINK, GameMIDlet.adMode);
        Emulator.pause();
        Emulator.tap(300, 300);
        Emulator.waitFor("the ad", () -> Emulator.current() instanceof AdCanvas);
        // The ad picture must be the one painted at the screen's centre.
        assertEquals(0x3366cc, Emulator.pixel(180, 320));
    }
}
