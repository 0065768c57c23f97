package com.alsalio.worm;

/**
 * Simple 2D vector class containing x and y components.
 */
public final class Vec2
{
    // Vector components
    public float x;
    public float y;

    Vec2(float x, float y){
        this.x = x;
        this.y = y;
    }

    /**
     * The default is (1, 1), not zero.
     */
    Vec2(){
        this.x = 1;
        this.y = 1;
    }
    Vec2(Vec2 org){
        x = org.x;
        y = org.y;
    }
}
