package com.alsalio.worm;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Manages a collection of sprites and handles their rendering.
 * Sprites whose zOrder is 99 are skipped; sprites whose spareValue is not -1
 * are deferred to the pending list and drawn by drawPending().
 */
final class SpriteList implements Runnable
{
    // Sprite storage and list
    GameEngine manager;
    /**
     * Fixed at 360 by 640, the portrait size.
     */
    int width, height, spare;
    Vector sprites;
    private Vector pending;

    /**
     * Creates a new sprite list for a game view.
     * Initializes the sprite manager, sprites list, and pending rendering list.
     *
     * @param view The game view owning this list (not used)
     * @param flag not used
     */
    SpriteList(GameView view, boolean flag)
    {

        try
        {
            width = 360;
            height = 640;
            manager = new GameEngine();
            sprites = new Vector();
            pending = new Vector();
        }
        catch(Exception exception)
        {
        }
    }

    /**
     * Adds a sprite to the list.
     * Null sprites are ignored.
     *
     * @param sprite Sprite to add
     */
    final void addSprite(Sprite sprite)
    {
        // Duplicates are not checked, so a sprite added twice is drawn twice.
        if(sprite != null)
        {
            sprites.addElement(sprite);
        }
    }

    /**
     * Draws in insertion order, so later sprites appear on top. Deferred sprites are appended to
     * pending on every call and only drawPending empties it. Call drawPending after each
     * drawSprites, or entries pile up and draw several times.
     */
    final void drawSprites(Graphics g)
    {
        for(int i = 0; i < sprites.size(); i++)
        {   Sprite sprite;
        if((sprite = (Sprite)sprites.elementAt(i)).zOrder != 99)
        {
            if(sprite.spareValue != -1)
            {
                pending.addElement(sprite);
                continue;
            }

            sprite.draw(g, sprite.getBounds().left, sprite.getBounds().top);
        }
        }
    }

    /**
     * Called after drawSprites, this puts deferred sprites over everything drawn there.
     */
    public final void drawPending(Graphics g)
    {
        for(int i = 0; i < pending.size(); i++)
        {   Sprite sprite = (Sprite)pending.elementAt(i);

            sprite.draw(g, sprite.getBounds().left, sprite.getBounds().top);
        }

        pending.removeAllElements();
    }

    /**
     * Sprite does not override equals, so this removes the first entry that is this same object.
     */
    public final void removeSprite(Sprite sprite)
    {
        sprites.removeElement(sprite);
    }

    /**
     * Thread run method (required by Runnable interface).
     * Does nothing.
     */
    public final void run()
    {

    }
}
