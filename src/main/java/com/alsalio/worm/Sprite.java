/*
 * Holds one on-screen object: its position in bounds, a shrunken hitBox for collisions, a
 * velocity, and an optional animation indexed as frames[animation][frame] with one delay per
 * animation. update advances the animation, reports a reached loop limit to GameEngine.onEvent,
 * then works out the next position according to edgeMode (wrap, bounce, clamp or an exit code) and
 * applies it with moveTo. Every position change goes through syncHitBox, so hitBox keeps following
 * bounds and the current frame's size. update returns 1001 after a move, or 1002/1003 without
 * moving when an exit mode fires.
 */
package com.alsalio.worm;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
{
    // Bounding box / collision detection
    Rect bounds;      // Bounding rectangle
    Rect hitBox;      // Collision hit box

    // Position and velocity
    Point velocity;
    /**
     * The area the edge modes test against.
     */
    Rect area;        // Movement/play area

    // Image and animation data
    Image image;
    /**
     * SpriteList draws a sprite at once only when this is -1 and defers it otherwise. Both
     * constructors set it to 0.
     */
    int spareValue;

    // Edge behaviour
    int edgeMode;

    // Draw layer; 99 keeps the sprite from being drawn
    int zOrder;

    ImageFrames animation;
    /**
     * loopCount counts completed passes through the current animation; maxLoops of -1 means no
     * limit. counter is incremented by GameLoop as its own pass count.
     */
    int loopCount, animIndex, frameIndex,
                      maxLoops, counter;
    /**
     * Time of the last frame step, used to measure the interval to the next one.
     */
    long lastFrameTime;
    /**
     * setAnimation clears this, so the first interval after a switch only restarts the timer. The
     * first frame therefore stays up for about two intervals.
     */
    boolean holdFrame;

    Sprite()
    {
    }

    public Sprite(ImageFrames animation, int x, int y, Rect area, int edgeMode, int zOrder)
    {
        holdFrame = true;
        counter = -1;

        this.animation = animation;
        // bounds and hitBox are still null at this point, so the syncHitBox inside setAnimation
        // throws and is swallowed. Both are built further down.
        setAnimation(0, true, -1);
        frameIndex = 0;
        maxLoops = -1;
        bounds = new Rect();
        velocity = new Point();
        this.area = new Rect();
        this.zOrder = zOrder;
        image = this.animation.frames[animIndex][frameIndex];
        // The top-left starts at (50, 50); the x and y arguments are not applied.
        Rect.setRect(bounds, 50, 50, 50 + image.getWidth(), 50 + image.getHeight());
        initHitBox(50, 50, image);
        velocity.x = velocity.y = 0;
        spareValue = 0;
        // The caller's Rect is kept by reference, replacing the one created above.
        this.area = area;
        this.edgeMode = edgeMode;
    }

    /**
     * animation stays null, so update skips animation and draw goes through ImageFrames.drawImage.
     */
    public Sprite(Image image, Rect area, int x, int y)
    {
        holdFrame = true;
        counter = -1;

        bounds = new Rect();
        velocity = new Point();
        zOrder = 100;
        this.image = image;
        Rect.setRect(bounds, 50, 50, 50 + this.image.getWidth(), 50 + this.image.getHeight());
        initHitBox(50, 50, this.image);
        velocity.x = velocity.y = 0;
        spareValue = 0;
        this.area = area;
        edgeMode = 0;
    }

    public void setFrame(int frameIndex)
    {
        this.frameIndex = frameIndex;
    }


    /**
     * Does nothing when the index is unchanged and resetCycle is false. This lets callers repeat
     * it each frame without restarting the animation, but it also leaves maxLoops unchanged in
     * that case.
     */
    public void setAnimation(int animIndex, boolean resetCycle, int maxLoops)
    {
        if(this.animIndex != animIndex || resetCycle)
        {
            this.animIndex = animIndex;
            frameIndex = 0;
            loopCount = 0;
            this.maxLoops = maxLoops;
            lastFrameTime = System.currentTimeMillis();
            image = animation.frames[this.animIndex][frameIndex];
            holdFrame = false;

            try
            {
                syncHitBox();
            }
            catch(Exception exception)
            {
            }
        }
    }

    //Draw current frame at given position
    public void draw(Graphics g, int x, int y)
    {
        if(animation == null)
        {
            ImageFrames.drawImage(g, image, x, y);

        }
        else if(animation.frames[animIndex][frameIndex] != null)
        {
            g.drawImage(animation.frames[animIndex][frameIndex], x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    //Advance to next frame based on animation timing
    public void advanceFrame()
    {
        // Single-frame animations and a delay of 0 or less never advance.
        if(animation.frames[animIndex].length > 1 &&
           animation.delays[animIndex] > 0)
        {
            long elapsed = System.currentTimeMillis() - lastFrameTime;

            // The delay is the time for a whole cycle, split evenly across the frames. A 400 ms
            // delay over 4 frames steps after more than 100 ms.
            if(elapsed > animation.delays[animIndex] / animation.frames[animIndex].length)
            {
                if(!holdFrame)
                {
                    holdFrame = true;
                    lastFrameTime = System.currentTimeMillis();
                    return;
                }

                frameIndex++;
                lastFrameTime = System.currentTimeMillis();

                // Wrapping back to frame 0 completes one loop.
                if(frameIndex >= animation.frames[animIndex].length)
                {
                    frameIndex = 0;
                    loopCount++;
                }
            }
        }
    }

    int update()
    {
        if(animation != null)
        {
            advanceFrame();

            // The event fires on every update while loopCount stays at or above maxLoops, until
            // the animation changes.
            if(maxLoops != -1 && loopCount >= maxLoops)
            {
                GameEngine.onEvent(this);
            }

            // Refreshing image here makes getWidth and getHeight below match the current frame.
            image = animation.frames[animIndex][frameIndex];
        }

        Point newPos = new Point();
        Point size = new Point();
        Point areaSize = new Point();
        newPos.x = bounds.left + velocity.x;
        newPos.y = bounds.top + velocity.y;
        size.x = bounds.right - bounds.left;
        size.y = bounds.bottom - bounds.top;
        areaSize.x = area.right - area.left;
        areaSize.y = area.bottom - area.top;

        // Wrap mode waits until the sprite is fully outside, then moves it just beyond the
        // opposite edge. For example, with area x from 0 to 360 and width 40, x = -41 ends 1 px
        // left of 0 and becomes x = 360.
        if(edgeMode == 1)
        {
            if(newPos.x + size.x < area.left)
            {
                newPos.x = area.right;
            }
            else if(newPos.x > area.right)
            {
                newPos.x = area.left - size.x;
            }

            if(newPos.y + size.y < area.top)
            {
                newPos.y = area.bottom;
            }
            else if(newPos.y > area.bottom)
            {
                newPos.y = area.top - size.y;
            }
        }
        else if(edgeMode == 4)
        {
            // This mode wraps vertically only. The exit test reads the current bounds, before the
            // new x is applied, and returns without moving.
            if(newPos.y + size.y < area.top)
            {
                newPos.y = area.bottom;
            }
            else if(newPos.y > area.bottom)
            {
                newPos.y = area.top - size.y;
            }

            if(bounds.right < area.left)
            {
                return 1002;
            }
        }
        else if(edgeMode == 2)
        {
            boolean bounced = false;
            // vel is the same Point as velocity, so negating it reverses velocity directly;
            // setVelocityVec then copies it onto itself.
            Point vel = velocity;

            if(newPos.x < area.left)
            {
                bounced = true;
                newPos.x = area.left;
                vel.x = -vel.x;
            }
            else if(newPos.x + size.x > area.right)
            {
                bounced = true;
                newPos.x = area.right - size.x;
                vel.x = -vel.x;
            }

            if(newPos.y < area.top)
            {
                bounced = true;
                newPos.y = area.top;
                vel.y = -vel.y;
            }
            else if(newPos.y + size.y > area.bottom)
            {
                bounced = true;
                newPos.y = area.bottom - size.y;
                vel.y = -vel.y;
            }

            if(bounced)
            {
                setVelocityVec(vel);
            }
        }
        else if(edgeMode == 5)
        {
            // This mode bounces vertically only. The exit test compares against x = 0, not
            // area.left.
            boolean bounced = false;
            Point vel = velocity;

            if(newPos.y < area.top)
            {
                bounced = true;
                newPos.y = area.top;
                vel.y = -vel.y;
            }
            else if(newPos.y + size.y > area.bottom)
            {
                bounced = true;
                newPos.y = area.bottom - size.y;
                vel.y = -vel.y;
            }

            if(bounced)
            {
                setVelocityVec(vel);
            }

            if(bounds.right < 0)
            {
                return 1002;
            }
        }
        else if(edgeMode == 6)
        {
            // no edge handling
        }
        else if(edgeMode == 3)
        {
            // This mode never moves a sprite whose next position lies fully outside the area. A
            // horizontal exit returns 1002 and a vertical one returns 1003.
            if(newPos.x + size.x < area.left || newPos.x > area.right)
            {
                return 1002;
            }

            if(newPos.y + size.y < area.top || newPos.y > area.bottom)
            {
                return 1003;
            }
        }
        else
        {
            // The default clamps the sprite inside the area and zeroes both axes of velocity. For
            // example, with area x from 0 to 360 and width 40, x = 330 is clamped to 320.
            if(newPos.x < area.left || newPos.x > area.right - size.x)
            {
                newPos.x = Math.max(area.left, Math.min(newPos.x, area.right - size.x));
                setVelocity(0, 0);
            }

            if(newPos.y < area.top || newPos.y > area.bottom - size.y)
            {
                newPos.y = Math.max(area.top, Math.min(newPos.y, area.bottom - size.y));
                setVelocity(0, 0);
            }
        }

        moveTo(newPos);
        return 1001;
    }

    /**
     * The box starts at (x, y), the frame's size.
     */
    void initHitBox(int x, int y, Image image)
    {
        hitBox = new Rect();
        Rect.setRect(hitBox, x, y, x + image.getWidth(), y + image.getHeight());
        // shrink trims 15% of the width and height from each side whatever its argument, so a 40
        // px wide frame loses 6 px per side, leaving 28.
        hitBox.shrink(30);
    }

    /**
     * Rebuilds bounds' right and bottom from the current image, then makes hitBox a shrunken copy.
     * image, bounds and hitBox must all be set first.
     */
    void syncHitBox()
    {
        hitBox.left = bounds.left;
        hitBox.top = bounds.top;
        hitBox.right = bounds.right = hitBox.left + getWidth();
        hitBox.bottom = bounds.bottom = hitBox.top + getHeight();
        hitBox.shrink(30);
    }

    //Check collision using sprite with hit boxes
    boolean collidesWith(Sprite other)
    {
        Rect otherHitBox = other.getHitBox();
        boolean collides = false;

        // The comparisons are inclusive, so boxes that only share an edge count as colliding.
        if(hitBox.left <= otherHitBox.right && otherHitBox.left <= hitBox.right && hitBox.top <=
            otherHitBox.bottom && otherHitBox.top <= hitBox.bottom)
        {
            collides = true;
        }

        return collides;
    }

    //Change sprite position in pixels
    void setPosition(int x, int y)
    {
        bounds.left = x;
        bounds.top = y;
        bounds.right = x + getWidth();
        bounds.bottom = y + getHeight();
        syncHitBox();
    }

    //Move to position using point
    void moveTo(Point p)
    {
        bounds.left = p.x;
        bounds.top = p.y;
        bounds.right = p.x + getWidth();
        bounds.bottom = p.y + getHeight();
        syncHitBox();
    }


    void setBounds(Rect bounds)
    {
        // The caller's Rect is stored by reference, and syncHitBox then rewrites its right and
        // bottom to the current frame size.
        this.bounds = bounds;
        syncHitBox();
    }

    void setVelocity(int x, int y)
    {
        velocity.x = x;
        velocity.y = y;
    }

    void setVelocityVec(Point v)
    {
        velocity.x = v.x;
        velocity.y = v.y;
    }

    int getWidth()
    {
        // Size always comes from the current image, so it changes when the frame changes.
        return image.getWidth();
    }

    int getHeight()
    {
        return image.getHeight();
    }

    Rect getBounds()
    {
        return bounds;
    }

    Rect getHitBox()
    {
        return hitBox;
    }
}
