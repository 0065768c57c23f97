package com.alsalio.worm;

import javax.microedition.lcdui.Image;

/**
 * Container for a set of animation frames with scaling and timing information.
 * <p>
 * Holds frame images plus start/end scale values, speed, and duration.
 */
public final class FrameSet
{
    // Frame data
    public Image[] frames;

    // Scaling and timing
    public Vec2 startScale, endScale;
    public float speed;
    public int duration;
    public int framesLeft;

    /**
     * Creates a new frame set with the specified properties.
     *
     * @param image array of image frames
     * @param start initial scale vector (copied)
     * @param end final scale vector (copied)
     * @param rotation not used
     * @param speed speed value
     * @param duration duration; also the initial value of framesLeft
     */
    public FrameSet(Image[] image, Vec2 start, Vec2 end, int rotation, float speed, int duration){
        // The array is shared with the caller; only the scale vectors are copied.
        frames = image;
        startScale = new Vec2(start);
        endScale = new Vec2(end);
        this.speed = speed;
        this.duration = duration;
        // framesLeft starts equal to duration.
        this.framesLeft = duration;		
    }

}
