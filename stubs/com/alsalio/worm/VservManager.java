/*
 * Stand-in for the ad SDK's VservManager. It shows no ad: showAtStart hands control back to the
 * MIDlet, so the start goes on; showAtEnd ends the MIDlet.
 */
package com.alsalio.worm;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {
    /** Set once the start ad is done, so that startApp goes on to startMainApp. */
    public static boolean startMainApp = false;

    private MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        ((GameMIDlet) midlet).startApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
