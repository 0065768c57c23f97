package com.alsalio.worm;

import javax.microedition.lcdui.Image;

/**
 * Static holders for image frame arrays.
 */
public final class Images{
    /**
     * Shared static arrays, each null until assigned.
     */
    static Image[] wormFrames;
    static Image[] appleFrames;
    static Image[] backgroundFrames;
    static Image[] fontFrames;
    static Image[] menuFrames;
    static Image[] buttonFrames;
    static Image[] scoreFrames;
}
