package com.alsalio.worm;

/**
 * Rectangle class with left/top/right/bottom edges.
 * Used for movement boundaries and collision detection in the game.
 */
final class Rect
{
    // Rectangle edge coordinates
    int left, top, right, bottom;

    // Constructors
    Rect()
    {
        bottom = right = top = left = 0;
    }

    Rect(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Copies the values, so later changes to either Rect leave the other as it was.
     */
    Rect(Rect other)
    {
        left = other.left;
        right = other.right;
        top = other.top;
        bottom = other.bottom;
    }

    /**
     * Sets all four edges.
     */
    static void setRect(Rect r, int left, int top, int right, int bottom)
    {
        r.left = left;
        r.top = top;
        r.right = right;
        r.bottom = bottom;
    }

    /**
     * Shrink rectangle by 15% of its current width and height.
     * Used to create a smaller collision boundary.
     */
    public final void shrink(int shrinkPercent)
    {
        // Integer math: a width of 100 loses 15 px per side. Widths below 7 do not shrink at all.
        int width = right - left;
        int height = bottom - top;
        left += width * 15 / 100;
        right -= width * 15 / 100;
        top += height * 15 / 100;
        bottom -= height * 15 / 100;
    }
}
