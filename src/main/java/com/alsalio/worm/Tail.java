package com.alsalio.worm;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The worm's tail: a set of animation frames with scaling and timing information, drawn along the
 * path that position has taken.
 * <p>
 * Holds frame images plus start/end scale values, speed, and duration. The static methods start
 * the game's effects on GameEngine.playfield and handle the worm's collisions.
 */
public final class Tail
{
    // Frame data
    public Image[] frames;

    // Scaling and timing
    public Vec2 startScale, endScale;
    public float speed;
    public int duration;
    public int framesLeft;

    /**
     * Top-left corner of the segment nearest the worm; GameEngine.update sets it every frame.
     */
    public Vec2 position;
    private boolean visible;
    /**
     * The last duration positions, a ring with the newest at pathHead; pathLength are filled.
     */
    private int[] pathX, pathY;
    private int pathHead, pathLength;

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
    public Tail(Image[] image, Vec2 start, Vec2 end, int rotation, float speed, int duration){
        // The array is shared with the caller; only the scale vectors are copied.
        frames = image;
        startScale = new Vec2(start);
        endScale = new Vec2(end);
        this.speed = speed;
        this.duration = duration;
        // framesLeft starts equal to duration.
        this.framesLeft = duration;		
        position = new Vec2(start);
        pathX = new int[duration];
        pathY = new int[duration];
        visible = true;
    }

    /**
     * Records position in the path, then draws the frames from the tip to the segment nearest the
     * worm, each a fixed number of recorded positions further back, so the tail follows the
     * worm's path. The path is kept while hidden.
     */
    public void render(Graphics g)
    {
        pathHead = (pathHead + 1) % pathX.length;
        pathX[pathHead] = (int) position.x;
        pathY[pathHead] = (int) position.y;
        if (pathLength < pathX.length)
        {
            pathLength++;
        }
        if (!visible)
        {
            return;
        }
        int spacing = pathX.length / frames.length;
        for (int i = frames.length - 1; i >= 0; i--)
        {
            int back = Math.min((i + 1) * spacing, pathLength - 1);
            int index = (pathHead - back + pathX.length) % pathX.length;
            ImageFrames.drawImage(g, frames[i], pathX[index], pathY[index]);
        }
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * Forgets the path, so the tail starts again from the next position.
     */
    public void reset()
    {
        pathHead = 0;
        pathLength = 0;
    }

    /**
     * Frames of an effect: 2002 food appearing, 2004 enemy spawn marker, 2003 the worm's death,
     * whose picture follows the worm's heading frame (0 right, 3 up, 6 left, 9 down), and any
     * other type the collect effect.
     */
    private static Image[] effectFrames(int type)
    {
        switch (type)
        {
            case 2002:
                return Images.growFrames;
            case 2004:
                return Images.spawnFrames;
            case 2003:
                int heading = GameEngine.worm.frameIndex;
                if (heading >= 2 && heading <= 4)
                {
                    return Images.deadUpFrames;
                } else if (heading >= 5 && heading <= 7)
                {
                    return Images.deadLeftFrames;
                } else if (heading >= 8 && heading <= 10)
                {
                    return Images.deadDownFrames;
                }
                return Images.deadRightFrames;
            default:
                return Images.collectFrames;
        }
    }

    /**
     * Adds an effect at (x, y) that plays its frames once in one second and then raises
     * GameEngine.onEvent. 2003 (death) and 2004 (spawn marker, carrying GameEngine.pickEnemyType()
     * in counter) keep their type as zOrder; every other effect gets 2000, which onEvent
     * removes.
     */
    static void spawnEffect(int type, int x, int y)
    {
        ImageFrames frames = new ImageFrames(1);
        frames.addFrame(effectFrames(type), 1000);
        Sprite effect = new Sprite(frames, 0, 0, GameEngine.bounds, 6, (type == 2003 || type == 2004) ? type : 2000);
        effect.setAnimation(0, true, 1);
        effect.setPosition(x, y);
        if (type == 2004)
        {
            effect.counter = GameEngine.pickEnemyType();
        }
        GameEngine.playfield.addSprite(effect);
    }

    /**
     * The worm eats food: the food goes, the collect effect shows where it was, the score rises by
     * 10 and the worm plays its eat animation until GameEngine.delayTimer runs out. The last food
     * of a batch raises the level and places the next batch and its enemy markers.
     */
    static boolean collideFood(Sprite food)
    {
        GameEngine.playfield.removeSprite(food);
        Image effect = Images.collectFrames[0];
        spawnEffect(2001, food.bounds.left + food.getWidth() / 2 - effect.getWidth() / 2, food.bounds.top + food.getHeight() / 2 - effect.getHeight() / 2);
        GameEngine.score += 10;
        GameEngine.worm.setAnimation(1, true, -1);
        GameEngine.delayTimer = 10;
        GameEngine.eatCount--;
        if (GameEngine.eatCount <= 0)
        {
            GameEngine.level++;
            GameEngine.spawnFood();
            GameEngine.spawnBonus();
        }
        return true;
    }

    /**
     * The worm touches an enemy: once, it freezes and its death effect (2003) starts centred on
     * it; when that has played, onEvent ends the game.
     */
    static boolean collideEnemy(Sprite worm)
    {
        if (GameEngine.frozen)
        {
            return false;
        }
        GameEngine.frozen = true;
        Image effect = effectFrames(2003)[0];
        spawnEffect(2003, worm.bounds.left + worm.getWidth() / 2 - effect.getWidth() / 2, worm.bounds.top + worm.getHeight() / 2 - effect.getHeight() / 2);
        return true;
    }

}
