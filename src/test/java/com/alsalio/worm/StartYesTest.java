/*
 * Starts the MIDlet without answering the sound prompt, checks the prompt's pixel and the first
 * four stored records, then answers with SELECT and expects volume 100 on the menu.
 */
package com.alsalio.worm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartYesTest {
    @Test
    public void yesTurnsSoundOnAndOpensTheMenu() throws Exception {
        Emulator.start();
        assertEquals(0x4a339b, Emulator.pixel(180, 10));
        assertEquals("100", Emulator.record(1));
        assertEquals("1", Emulator.record(2));
        assertEquals("100", Emulator.record(3));
        assertEquals("Player", Emulator.record(4));
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor("the menu", () -> Emulator.current() instanceof MenuScreen);
        assertEquals(100, GameMIDlet.volume);
    }
}
