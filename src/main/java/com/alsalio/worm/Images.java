package com.alsalio.worm;

import javax.microedition.lcdui.Image;

/**
 * Static holders for the effect frame arrays, each named after its file under /worm/effects/.
 */
public final class Images{
    /**
     * Shared static arrays, each null until assigned.
     */
    static Image[] collectFrames;
    static Image[] growFrames;
    static Image[] deadLeftFrames;
    static Image[] deadRightFrames;
    static Image[] deadUpFrames;
    static Image[] deadDownFrames;
    static Image[] spawnFrames;
}
