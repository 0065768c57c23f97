/*
 * Answers the sound prompt with SELECT, moves up one item from where the menu starts and selects
 * it, which must end the MIDlet.
 */
package com.alsalio.worm;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {
    @Test
    public void quitEndsTheMidlet() {
        GameMIDlet midlet = Emulator.startToMenu(Emulator.SELECT);
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
