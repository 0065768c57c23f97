package com.alsalio.worm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** A run whose Accelerometer stand-in gives a tilt reading. */
public class TiltTest {
    @BeforeClass
    public static void startToMenu() {
        System.setProperty("accelerometer.tilt", "-6,4,9.8");
        Emulator.startToMenu(Emulator.SOFT2);
    }

    @Test
    public void tiltSteersTheWormAndTapsDoNot() {
        assertTrue(GameMIDlet.accelerometerSupported);
        Emulator.key(Emulator.SELECT);
        assertEquals(0x1e5a6e, Emulator.loadGame());
        // Each average covers the ten slots, so it is a share of the reading in the same direction.
        Emulator.waitFor("the averaged reading", () -> GameMIDlet.avgX < 0
                && Math.abs(GameMIDlet.avgX / GameMIDlet.avgY + 1.5) < 1e-9);
        Rect start = new Rect(GameEngine.worm.bounds);
        Emulator.tap(10, 10);
        Emulator.sleep(300);
        assertTrue(GameEngine.worm.bounds.left > start.left);
        assertTrue(GameEngine.worm.bounds.top > start.top);
        Emulator.toMenu();
        GameMIDlet.avgX = 0;
        Emulator.sleep(200);
        assertEquals(0, GameMIDlet.avgX, 0);
    }
}
