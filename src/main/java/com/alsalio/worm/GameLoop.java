/*
 * Runs the worm's idle animation on its own thread, started by the constructor, for as long as
 * core.active stays true. Each pass bumps the worm's counter, starts animation 1 for a single loop
 * every 200 passes, advances the frame, drops back to animation 0 once the loop limit is reached,
 * then asks core to refresh. Each pass is padded out to 25 ms.
 */
package com.alsalio.worm;

final class GameLoop implements Runnable
{
    private MenuScreen core;
    private int frameDelay;
    Thread thread;

    /**
     * Create and start the game loop. Runs the update at ~40 FPS.
     */
    GameLoop(MenuScreen core)
    {
        this.core = core;
        frameDelay = 25;
        thread = new Thread(this);
        thread.start();
    }

    public final void run()
    {

        while(core.active)
        {
            long startTime = System.currentTimeMillis();
            core.worm.counter++;

            // At about 25 ms per pass, 200 passes is roughly five seconds between runs of
            // animation 1.
            if(core.worm.counter >= 200)
            {
                core.worm.setAnimation(1, false, 1);
                core.worm.counter = 0;
            }

            core.worm.advanceFrame();

            // Animation 0 is set with no loop limit (-1), so this test stays true while it plays.
            // Repeating the call changes nothing because setAnimation acts only when the index
            // differs.
            if(core.worm.loopCount >= core.worm.maxLoops)
            {
                core.worm.setAnimation(0, false, -1);
            }

            core.refresh();

            long elapsed = System.currentTimeMillis() - startTime;
            long sleepTime;
            // A pass taking 10 ms sleeps 15 ms. A pass taking 30 ms still sleeps 5 ms rather than
            // not sleeping at all.
            if((sleepTime = frameDelay - elapsed) <= 0L)
            {
                sleepTime = 5L;
            }

            try
            {
                Thread.sleep(sleepTime);
            }
            catch(Exception exception)
            {
                System.out.println("thread sleep error");
            }
        }
    }
}
