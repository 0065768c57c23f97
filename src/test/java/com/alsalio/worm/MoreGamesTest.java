/*
 * Checks that the More games item sends a platform request for its page and then ends the MIDlet,
 * so the test starts a MIDlet of its own instead of sharing one.
 */
package com.alsalio.worm;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MoreGamesTest {
    @Test
    public void moreGamesOpensItsAddressAndEndsTheMidlet() {
        GameMIDlet midlet = Emulator.startToMenu(Emulator.SELECT);
        Emulator.tap(250, 420);
        Emulator.waitFor("the request", () -> Emulator.requests.contains("http://www.studio.example/moreapps.php"));
        Emulator.waitFor("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
