/*
 * Runs one worm game session: it loads the sprites and images, moves the player's worm each frame,
 * updates enemies and food, and handles collisions and sprite events. A canvas is expected to call
 * initialize once, then startGame, then update once per frame; update ticks every sprite in the
 * shared SpriteList, steers the worm from GameMIDlet.avgX/avgY, and draws the background,
 * sprites, worm, tail and score into the stored Graphics. Most state is static: level, score, the
 * worm and the playfield are read and written by static methods such as spawnFood, spawnBonus,
 * onEvent and resetGame. Sprites are told apart only by their zOrder value: 99 is the worm, 100 is
 * food, and 3000 to 3003 are the enemy kinds.
 */
package com.alsalio.worm;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameEngine
{
    /**
     * Canvas passed to initialize; onEvent changes its state and its flags when the game ends.
     */
    static GameView gameView;
    /**
     * The one sprite list shared by every static method here; it is built in initialize, so
     * nothing else may run before initialize succeeds.
     */
    static SpriteList playfield;
    private GameMIDlet midlet;
    private Graphics graphics;
    private static Image background;
    private static Image scoreIcon;
    /**
     * Ten digit images indexed by digit value, used by drawScore to draw the score one character
     * at a time.
     */
    static Image[] digitImages;
    /**
     * The player's sprite, created in startGame with zOrder 99; tick and the collision code find
     * the worm by that value.
     */
    static Sprite worm;
    static boolean paused;
    /**
     * Set once the game-over event has been handled, so a repeated 2003 event cannot reset the
     * canvas state or save the score a second time.
     */
    private static boolean finished;
    /**
     * While true, update does not steer the worm, the tail is hidden, and drawWorm skips drawing
     * the worm.
     */
    static boolean frozen;
    /**
     * Pixels moved per update along the unit direction; set to 7 in startGame and resetGame.
     */
    private static float wormSpeed;
    static int level;
    /**
     * Full-field rectangle set in startGame; every enemy spawned by onEvent gets this same Rect
     * instance as its bounds.
     */
    public static Rect bounds;
    /**
     * Last unit heading of the worm; dirY is stored with its sign flipped, so a positive value
     * means the worm moves up the screen.
     */
    private float dirX;
    private float dirY;
    /**
     * Incremented once for each food item that spawnFood places, and reset to zero by startGame
     * and resetGame.
     */
    static int eatCount;
    static Random random = new Random();
    /**
     * One flag per food skin (FoodImages.foodFrame0 to foodFrame16); spawnFood uses them to avoid
     * giving two foods in one batch the same skin.
     */
    private static boolean[] slotUsed = new boolean[17];
    /**
     * Frames left before the worm's animation is set back to animation 0; update counts it down by
     * one per frame.
     */
    static int delayTimer = 0;
    static int score = 0;
    private Tail tail;
    /**
     * The frame loop's switch: GameView updates and repaints while it is true and parks while it
     * is false (paused, loading or released).
     */
    static boolean active;

    /**
     * Frames per second of the game loop.
     */
    static int frameRate()
    {
        return 20;
    }

    /**
     * Leaves midlet null; only the one-argument constructor stores a GameMIDlet.
     */
    GameEngine()
    {
    }

    GameEngine(GameMIDlet midlet)
    {
        this.midlet = midlet;
    }

    /**
     * Stores the Graphics that every later draw call uses and builds the playfield from the
     * canvas. Returns false if anything throws, in which case startGame must not be called,
     * because playfield would be null.
     */
    final boolean initialize(GameView gameView, boolean accelerometerSupported, Graphics g)
    {
        try
        {
            graphics = g;
            GameEngine.gameView = gameView;
            playfield = new SpriteList(gameView, accelerometerSupported);
            if (playfield == null)
            {
                return false;
            }
            // Read back through getFieldLimit.
            playfield.spare = 30;
            return true;
        } catch (final Exception ioe)
        {
            return false;
        }
    }

    /**
     * Resets the counters, then loads every image and creates the worm, the first food batch, any
     * bonus marker and the tail. The order matters: spawnFood reads FoodImages and
     * Images.growFrames, so both must be loaded before it runs. A failure in either inner try
     * block is printed and the rest of the setup still runs.
     */
    final void startGame()
    {
        try
        {
            paused = false;
            finished = false;
            frozen = false;
            wormSpeed = 7f;
            level = 1;
            eatCount = 0;
            score = 0;
            // Built before any enemy can spawn, because onEvent hands this Rect to every new
            // enemy.
            bounds = new Rect(0, 0, playfield.width, playfield.height);
            try
            {
                ImageFrames frames = new ImageFrames(2);
                // Each strip is cut into 12 frames of 53x53, which matches the 12 heading frames
                // (0 to 11) that update picks between.
                frames.addFrame(ImageFrames.splitReversed(ImageFrames.loadImage("/worm/player.png"), 0, 0, 12, 1, 53, 53), 0);
                frames.addFrame(ImageFrames.splitReversed(ImageFrames.loadImage("/worm/player_eat.png"), 0, 0, 12, 1, 53, 53), 0);
                Rect bounds1 = new Rect(0, 0, playfield.width, playfield.height);
                worm = new Sprite(frames, 0, 0, bounds1, 0, 99);
                // Centres the worm: on a 240x320 field with a 53x53 frame this gives (120-26,
                // 160-26) = (94, 134).
                worm.setPosition(playfield.width / 2 - worm.getWidth() / 2, playfield.height / 2 - worm.getHeight() / 2);
                worm.setVelocity(0, 0);
                playfield.addSprite(worm);
            } catch (Exception e)
            {
                System.out.println("errror:" + e);
            }
            // Loaded outside the inner try blocks, so a failure here jumps to the outer catch and
            // skips all the loading after it.
            GameEngine.background = (ImageFrames.loadImage("/worm/bg.png"));
            GameEngine.scoreIcon = (ImageFrames.loadImage("/worm/ui/score.png"));
            GameEngine.digitImages = new Image[10];
            for (int k = 0; k < 10; k++)
            {
                // Digit k comes from the path "/worm/ui/" followed by k, with no extension added.
                GameEngine.digitImages[k] = ImageFrames.loadImage("/worm/ui/" + k);
            }

            FoodImages.loadFoodImages();
            try
            {
                // The effect frame arrays share the static Images fields; spawnFood depends on
                // growFrames[0] for its sizes.
                Images.collectFrames = ImageFrames.splitGrid(ImageFrames.loadImage("/worm/effects/collect.png"), 0, 0, 6, 1, 45, 38);
                Images.growFrames = ImageFrames.splitGrid(ImageFrames.loadImage("/worm/effects/growF.png"), 0, 0, 7, 1, 60, 60);
                Images.deadLeftFrames = ImageFrames.splitGrid(ImageFrames.loadImage("/worm/effects/dead_l.png"), 0, 0, 1, 2, 62, 43);
                Images.deadRightFrames = ImageFrames.splitGrid(ImageFrames.loadImage("/worm/effects/dead_r.png"), 0, 0, 1, 2, 62, 43);
                Images.deadUpFrames = ImageFrames.splitGrid(ImageFrames.loadImage("/worm/effects/dead_u.png"), 0, 0, 2, 1, 43, 62);
                Images.deadDownFrames = ImageFrames.splitGrid(ImageFrames.loadImage("/worm/effects/dead_d.png"), 0, 0, 2, 1, 43, 62);
                Images.spawnFrames = ImageFrames.splitGrid(ImageFrames.loadImage("/worm/effects/spawn.png"), 0, 0, 4, 1, 60, 60);
            } catch (Exception e)
            {
                System.out.println("Error:Effect:d92n:" + e);
            }
            EnemyImages.load();
            // Places the first batch of food for level 1; spawnBonus then adds one enemy marker,
            // because level is 1.
            spawnFood();
            spawnBonus();
            // A new Tail is created on every startGame, so each game starts with a fresh tail
            // object.
            tail = new Tail(ImageFrames.splitGrid(ImageFrames.loadImage("/worm/tail.png"), 0, 0, 11, 1, 35, 35), new Vec2(100f, 100f), new Vec2(0f, 0f), 0, 300f, 50);
        } catch (Exception e)
        {
            System.out.println("GameStart:Exception:" + e);
        }
    }

    /**
     * Draws the score icon at (5,5), then the score's decimal digits in a row at y=30 starting at
     * x=5. Each digit is placed after the width of the digit before it, so digits of different
     * widths do not overlap.
     */
    private void drawScore()
    {
        graphics.drawImage(scoreIcon, 5, 5, 0);
        int offset = 0;

        // For example, a score of 205 gives "205", which draws digitImages[2], [0] and [5] from
        // left to right; a negative score would fail, because '-' cannot be parsed as a digit.
        String scor = score + "";
        for (int i = 0; i < scor.length(); i++)
        {
            Image img = digitImages[Integer.parseInt(scor.charAt(i) + "")];
            graphics.drawImage(img, offset + 5, 30, 0);

            offset += img.getWidth();
        }
    }

    /**
     * One frame: counts down the eat animation, ticks and collides all sprites, steers and clamps
     * the worm, picks its heading frame, and then draws everything. The worm is moved after tick,
     * so collisions this frame are tested against the worm's position from the previous frame.
     */
    final void update()
    {
        // When the counter reaches zero the worm goes back to animation 0; a value of 0 leaves the
        // animation unchanged.
        if (delayTimer > 0)
        {
            delayTimer--;
            if (delayTimer <= 0)
            {
                delayTimer = 0;
                worm.setAnimation(0, false, -1);
            }
        }
        tick(playfield);

        // Centres the tail on the worm: for a 53-wide worm at left=100 and 35-wide tail frames, x
        // = 100 + 26 - 17 = 109.
        tail.position.x = worm.bounds.left + worm.getWidth() / 2 - tail.frames[0].getWidth() / 2;
        tail.position.y = worm.bounds.top + worm.getHeight() / 2 - tail.frames[0].getHeight() / 2;

        if (!frozen)
        {
            // The x input is negated here, so a negative avgX moves the worm right; setTarget
            // relies on this when it fills the inputs from a touch point.
            Vec2 dir = new Vec2((float) -GameMIDlet.avgX, (float) GameMIDlet.avgY);
            if (!(dir.x == 0 && dir.y == 0))
            {
                // Scales the input to unit length, so speed does not depend on how strong the
                // input is; a zero input is left as is, and the worm stays still.
                float inv = 1.0f / (float) Math.sqrt(dir.x * dir.x + dir.y * dir.y);
                dir.x *= inv;
                dir.y *= inv;
            }
            dirX = dir.x;
            // Only the stored heading is flipped; movement below uses dir.y unchanged, so positive
            // dir.y moves the worm down the screen.
            dirY = -dir.y;
            float speed = wormSpeed;
            Vec2 delta = new Vec2();
            delta.x = dir.x * speed;
            delta.y = dir.y * speed;
            // The cast cuts toward zero: a unit direction of (0.6, -0.8) at speed 7 gives (4.2,
            // -5.6), which becomes a move of (4, -5) pixels.
            int dx = (int) delta.x;
            int dy = (int) delta.y;
            worm.setPosition(worm.bounds.left + dx, worm.bounds.top + dy);
            // Clamps the worm back inside the playfield on each axis after the move, using the
            // sprite's width and height for the right and bottom edges.
            if (worm.bounds.left < 0)
            {
                worm.setPosition(0, worm.bounds.top);
            } else if (worm.bounds.right > playfield.width)
            {
                worm.setPosition(playfield.width - worm.getWidth(), worm.bounds.top);
            }
            if (worm.bounds.top < 0)
            {
                worm.setPosition(worm.bounds.left, 0);
            } else if (worm.bounds.bottom > playfield.height)
            {
                worm.setPosition(worm.bounds.left, playfield.height - worm.getHeight());
            }
            // Choose one of the 12 heading frames from the direction's quadrant and angle
            float dxLocal = dirX;
            float dyLocal = dirY;
            // The thresholds are the sines of 15, 45 and 75 degrees, so each frame covers a
            // 30-degree sector. Example: dirX=0.6, dirY=0.8 falls in this quadrant, and 0.8 lies
            // between .707 and .966, so frame 2 is chosen. A zero heading also falls in this
            // branch and gives frame 0.
            if (dxLocal >= 0 && dyLocal >= 0)
            {
                if (dyLocal >= 0 && dyLocal <= .26f)
                {
                    worm.setFrame(0);
                } else if (dyLocal >= .26f && dyLocal <= .707f)
                {
                    worm.setFrame(1);
                } else if (dyLocal >= .707f && dyLocal <= .966f)
                {
                    worm.setFrame(2);
                } else if (dyLocal >= .966f && dyLocal <= 1f)
                {
                    worm.setFrame(3);
                }
            } else if (dxLocal < 0 && dyLocal >= 0)
            {
                if (dyLocal >= .966f && dyLocal <= 1f)
                {
                    worm.setFrame(3);
                } else if (dyLocal >= .707f && dyLocal <= .966f)
                {
                    worm.setFrame(4);
                } else if (dyLocal >= .26f && dyLocal <= .707f)
                {
                    worm.setFrame(5);
                } else if (dyLocal >= 0 && dyLocal <= .26f)
                {
                    worm.setFrame(6);
                }
            } else if (dxLocal < 0 && dyLocal < 0)
            {
                // For headings that point down the screen the sign is flipped, so the same
                // thresholds can be reused; frames 6 to 11 then run through the lower half.
                dyLocal = -dyLocal;
                if (dyLocal >= 0 && dyLocal <= .26f)
                {
                    worm.setFrame(6);
                } else if (dyLocal >= .26f && dyLocal <= .707f)
                {
                    worm.setFrame(7);
                } else if (dyLocal >= .707f && dyLocal <= .966f)
                {
                    worm.setFrame(8);
                } else if (dyLocal >= .966f && dyLocal <= 1f)
                {
                    worm.setFrame(9);
                }
            } else if (dxLocal >= 0 && dyLocal < 0)
            {
                dyLocal = -dyLocal;
                if (dyLocal >= .966f && dyLocal <= 1f)
                {
                    worm.setFrame(9);
                } else if (dyLocal >= .707f && dyLocal <= .966f)
                {
                    worm.setFrame(10);
                } else if (dyLocal >= .26f && dyLocal <= .707f)
                {
                    worm.setFrame(11);
                } else if (dyLocal >= 0 && dyLocal <= .26f)
                {
                    worm.setFrame(0);
                }
            }
        }
        // Tail visibility follows frozen on every frame, so clearing frozen makes the tail show
        // again on the next update.
        if (!frozen)
        {
            tail.setVisible(true);
        } else
        {
            tail.setVisible(false);
        }
        // The full background is drawn first each frame and covers the previous frame.
        ImageFrames.drawImage(graphics, GameEngine.background, 0, 0);

        // When frozen, the tail is drawn first, so sprites appear above it; the worm itself is not
        // drawn, because drawWorm skips it.
        if (frozen)
        {
            drawWorm();
            playfield.drawSprites(graphics);
            playfield.drawPending(graphics);
            drawScore();
            return;
        }
        // In normal play the worm and tail are drawn after the sprites, so they stay on top; the
        // score is always drawn last.
        playfield.drawSprites(graphics);
        playfield.drawPending(graphics);
        drawWorm();
        drawScore();
    }

    /**
     * Advances every sprite once and resolves at most one collision per sprite. The worm (99) is
     * not advanced here, because update moves it directly; enemies steer themselves on timers, and
     * other sprites run their own update, whose result can ask for removal.
     */
    private void tick(SpriteList list)
    {
        // The size is read again on every pass, because sprites may be removed inside the loop.
        for (int index = 0; index < list.sprites.size(); index++)
        {
            Sprite sprite = (Sprite) list.sprites.elementAt(index);
            // Copy of the bounds from before the move, restored at the end when a collision is
            // handled.
            Rect oldBounds = new Rect(sprite.bounds);

            int updateResult;
            // A plain marker value that makes the removal check below skip the worm.
            if (sprite.zOrder == 99)
            {
                updateResult = 1001;
            } else if (sprite.zOrder == 3000 || sprite.zOrder == 3001 || sprite.zOrder == 3002 || sprite.zOrder == 3003)
            {
                // Enemies re-pick their heading every 100 (or 150) ticks
                Sprite s = sprite;
                switch (sprite.zOrder)
                {
                    case 3000:
                        s.counter++;
                        if (s.counter >= 100)
                        {
                            s.counter = 0;
                            // nextInt() % 2 is zero for any even value, positive or negative, so
                            // each axis flips with probability about one half.
                            if (random.nextInt() % 2 == 0)
                            {
                                s.velocity.x = -s.velocity.x;
                            }
                            if (random.nextInt() % 2 == 0)
                            {
                                s.velocity.y = -s.velocity.y;
                            }
                        }
                        s.update();
                        break;
                    case 3001:
                        s.counter++;
                        if (s.counter >= 100)
                        {
                            s.counter = 0;
                            // The enemy turns toward the worm's top-left corner on each axis; when
                            // the positions are equal on an axis it moves in the negative
                            // direction.
                            if (worm.bounds.left - s.bounds.left > 0)
                            {
                                s.velocity.x = Math.abs(s.velocity.x);
                            } else
                            {
                                s.velocity.x = -Math.abs(s.velocity.x);
                            }
                            if (worm.bounds.top - s.bounds.top > 0)
                            {
                                s.velocity.y = Math.abs(s.velocity.y);
                            } else
                            {
                                s.velocity.y = -Math.abs(s.velocity.y);
                            }
                        }
                        s.update();
                        break;
                    case 3002:
                        s.counter++;
                        if (s.counter >= 100)
                        {
                            s.counter = 0;
                            if (random.nextInt() % 2 == 0)
                            {
                                if (random.nextInt() % 2 == 0)
                                {
                                    s.velocity.x = -s.velocity.x;
                                }
                                if (random.nextInt() % 2 == 0)
                                {
                                    s.velocity.y = -s.velocity.y;
                                }
                            } else
                            {
                                if (worm.bounds.left - s.bounds.left > 0)
                                {
                                    s.velocity.x = Math.abs(s.velocity.x);
                                } else
                                {
                                    s.velocity.x = -Math.abs(s.velocity.x);
                                }
                                if (worm.bounds.top - s.bounds.top > 0)
                                {
                                    s.velocity.y = Math.abs(s.velocity.y);
                                } else
                                {
                                    s.velocity.y = -Math.abs(s.velocity.y);
                                }
                            }
                        }
                        s.update();
                        break;
                    case 3003:
                        s.counter++;
                        if (s.counter >= 150)
                        {
                            s.counter = 0;
                            // Head for the first food item, or the field centre if none
                            Point target = new Point(list.width / 2, list.height / 2);
                            for (int i = 0; i < list.sprites.size(); i++)
                            {
                                Sprite other = (Sprite) list.sprites.elementAt(i);
                                if (other.zOrder == 100)
                                {
                                    target.x = other.bounds.left;
                                    target.y = other.bounds.top;
                                    break;
                                }
                            }
                            if (target.x - s.bounds.left > 0)
                            {
                                s.velocity.x = Math.abs(s.velocity.x);
                            } else
                            {
                                s.velocity.x = -Math.abs(s.velocity.x);
                            }
                            if (target.y - s.bounds.top > 0)
                            {
                                s.velocity.y = Math.abs(s.velocity.y);
                            } else
                            {
                                s.velocity.y = -Math.abs(s.velocity.y);
                            }
                        }
                        s.update();
                        break;
                }
                // Enemies always get 1001, so they are never removed by the removal check below.
                updateResult = 1001;
            } else
            {
                // Any other sprite (food, effects, markers) reports its own result; only 1003 has
                // a meaning here.
                updateResult = sprite.update();
            }

            boolean owned = false;

            // 1003 marks a sprite that has finished and must be removed
            if (updateResult == 1003)
            {
                // Stepping the index back keeps the loop from skipping the sprite that moved into
                // this slot.
                list.sprites.removeElementAt(index);
                index--;
            } else
            {
                // Only the first colliding sprite is handled; a handled collision restores the old bounds
                // Compares the sprite against every other sprite in the list, including sprites
                // earlier in the list that have already been ticked this frame.
                for (int j = 0; j != list.sprites.size(); j++)
                {
                    Sprite other = (Sprite) list.sprites.elementAt(j);
                    if (sprite != other && sprite.collidesWith(other))
                    {
                        // Each nested test rules out one worm pairing; reading inward, the pairs
                        // are worm/food, then worm with enemies 3000, 3001, 3002 and 3003. Any
                        // other colliding pair leaves owned false.
                        if ((other.zOrder != 99 || sprite.zOrder != 100) && (other.zOrder != 100 || sprite.zOrder != 99))
                        {
                            if ((other.zOrder != 99 || sprite.zOrder != 3000) && (other.zOrder != 3000 || sprite.zOrder != 99))
                            {
                                if ((other.zOrder != 99 || sprite.zOrder != 3001) && (other.zOrder != 3001 || sprite.zOrder != 99))
                                {
                                    if ((other.zOrder != 99 || sprite.zOrder != 3002) && (other.zOrder != 3002 || sprite.zOrder != 99))
                                    {
                                        if (other.zOrder == 99 && sprite.zOrder == 3003 || other.zOrder == 3003 && sprite.zOrder == 99)
                                        {
                                            // Whichever of the two is the worm is passed to
                                            // Tail.collideEnemy, so the handler always receives
                                            // the worm, never the enemy.
                                            owned = other.zOrder == 99 ? Tail.collideEnemy(other) : Tail.collideEnemy(sprite);
                                        }
                                    } else
                                    {
                                        owned = other.zOrder == 99 ? Tail.collideEnemy(other) : Tail.collideEnemy(sprite);
                                    }
                                } else
                                {
                                    owned = other.zOrder == 99 ? Tail.collideEnemy(other) : Tail.collideEnemy(sprite);
                                }
                            } else
                            {
                                owned = other.zOrder == 99 ? Tail.collideEnemy(other) : Tail.collideEnemy(sprite);
                            }
                        } else
                        {
                            // For worm and food, the food sprite is the one passed to
                            // Tail.collideFood.
                            owned = other.zOrder == 99 ? Tail.collideFood(sprite) : Tail.collideFood(other);
                        }
                        // Any collision ends the scan, even one between two sprites that no branch
                        // handles.
                        break;
                    }
                }
                if (owned)
                {
                    // A true result from the collision handler moves this sprite back to where it
                    // was before this tick.
                    sprite.setBounds(oldBounds);
                }
            }
        }
    }

    /**
     * Drops the playfield's manager and sprite vector; the playfield cannot be ticked or drawn
     * after this unless both are rebuilt.
     */
    static void clearEntities()
    {
        SpriteList list = GameEngine.playfield;
        list.manager = null;
        for (int i = 0; i < list.sprites.size(); i++)
        {
            list.sprites.elementAt(i);
        }
        list.sprites = null;
    }

    /**
     * Clears the static image references loaded by startGame. update and drawScore must not run
     * again until startGame has loaded them again, because they read these arrays directly.
     */
    final void releaseImages()
    {
        GameEngine.background = null;
        GameEngine.scoreIcon = null;
        GameEngine.digitImages = null;

        // Only the frames of the current tail are cleared; startGame builds a new Tail with fresh
        // frames.
        tail.frames = null;

        FoodImages.foodFrame16 = null;
        FoodImages.foodFrame15 = null;
        FoodImages.foodFrame14 = null;
        FoodImages.foodFrame13 = null;
        FoodImages.foodFrame12 = null;
        FoodImages.foodFrame11 = null;
        FoodImages.foodFrame10 = null;
        FoodImages.foodFrame9 = null;
        FoodImages.foodFrame8 = null;
        FoodImages.foodFrame7 = null;
        FoodImages.foodFrame6 = null;
        FoodImages.foodFrame5 = null;
        FoodImages.foodFrame4 = null;
        FoodImages.foodFrame3 = null;
        FoodImages.foodFrame2 = null;
        FoodImages.foodFrame1 = null;
        FoodImages.foodFrame0 = null;

        Images.spawnFrames = null;
        Images.deadDownFrames = null;
        Images.deadUpFrames = null;
        Images.deadRightFrames = null;
        Images.deadLeftFrames = null;
        Images.growFrames = null;
        Images.collectFrames = null;

        EnemyImages.enemyFrame3 = null;
        EnemyImages.enemyFrame2 = null;
        EnemyImages.enemyFrame1 = null;
        EnemyImages.enemyFrame0 = null;
    }

    /**
     * Returns the value initialize set, which is 30.
     */
    public static int getFieldLimit()
    {
        return playfield.spare;
    }

    /**
     * Reacts to a sprite that raised an event, chosen by its zOrder. 2000 is only removed. 2004 is
     * a spawn marker: it is replaced by an enemy at its position. 2003 ends the game once, then
     * stays in the list.
     */
    public static void onEvent(Sprite sprite)
    {
        if (sprite.zOrder == 2000)
        {
            playfield.removeSprite(sprite);
            return;
        }
        if (sprite.zOrder == 2004)
        {
            // The marker carries the enemy kind in its counter, for example 3001; a value
            // outside 3000 to 3003 creates no enemy, but the marker is still removed.
            int enemyType = sprite.counter;
            int x = sprite.bounds.left;
            int y = sprite.bounds.top;
            switch (enemyType)
            {
                case 3000:
                {
                    ImageFrames frames = new ImageFrames(1);
                    frames.addFrame(EnemyImages.enemyFrame0, 1000);
                    // Every enemy has the same constructor arguments and differs only in its image
                    // (enemyFrame0 to enemyFrame3) and its zOrder, which tick uses to choose its
                    // steering.
                    Sprite enemy = new Sprite(frames, 0, 0, bounds, 2, 3000);
                    enemy.setAnimation(0, true, -1);
                    enemy.setPosition(x, y);
                    // All enemies start moving at (2,2); tick later only changes the signs of
                    // these components, so each enemy keeps a speed of 2 on each axis.
                    enemy.setVelocity(2, 2);
                    enemy.counter = 0;
                    playfield.addSprite(enemy);
                    break;
                }
                case 3001:
                {
                    ImageFrames frames = new ImageFrames(1);
                    frames.addFrame(EnemyImages.enemyFrame1, 1000);
                    Sprite enemy = new Sprite(frames, 0, 0, bounds, 2, 3001);
                    enemy.setAnimation(0, true, -1);
                    enemy.setPosition(x, y);
                    enemy.setVelocity(2, 2);
                    enemy.counter = 0;
                    playfield.addSprite(enemy);
                    break;
                }
                case 3002:
                {
                    ImageFrames frames = new ImageFrames(1);
                    frames.addFrame(EnemyImages.enemyFrame2, 1000);
                    Sprite enemy = new Sprite(frames, 0, 0, bounds, 2, 3002);
                    enemy.setAnimation(0, true, -1);
                    enemy.setPosition(x, y);
                    enemy.setVelocity(2, 2);
                    enemy.counter = 0;
                    playfield.addSprite(enemy);
                    break;
                }
                case 3003:
                {
                    ImageFrames frames = new ImageFrames(1);
                    frames.addFrame(EnemyImages.enemyFrame3, 1000);
                    Sprite enemy = new Sprite(frames, 0, 0, bounds, 2, 3003);
                    enemy.setAnimation(0, true, -1);
                    enemy.setPosition(x, y);
                    enemy.setVelocity(2, 2);
                    enemy.counter = 0;
                    playfield.addSprite(enemy);
                    break;
                }
            }
            // The marker is removed after the enemy is added, whichever type was requested.
            playfield.removeSprite(sprite);
            return;
        }
        if (sprite.zOrder == 2003)
        {
            // finished is cleared only by startGame and resetGame, so the game-over steps run once
            // per game.
            if (!finished)
            {
                // The score screen posts GameMIDlet.score, so it gets this game's score.
                GameMIDlet.score = score;
                gameView.menuState = 7;
                gameView.moveSelection(GameView.DOWN);
                // The score is saved only when it beats the stored high score; an equal score is
                // not saved.
                if (score > GameMIDlet.bestScore)
                {
                    GameMIDlet.bestScore = score;
                    GameView.gameMidlet.saveScoreToRMS();
                }
                // A player still called "Player" is sent to name entry; any other name goes
                // straight to the game-over display.
                if (GameMIDlet.playerName.equals("Player"))
                {
                    gameView.busy = true;
                    GameView.gameMidlet.setNameBox();
                } else
                {
                    gameView.paused = false;
                    gameView.gameOver = true;
                    gameView.busy = false;
                }
                finished = true;
            }
        }
    }

    /**
     * Places a batch of food at random positions, each with a skin not yet used in this batch, and
     * starts a spawn effect centred on each one. Needs a playfield wider and taller than 50
     * pixels, because nextInt throws for a bound that is not positive.
     */
    public static void spawnFood()
    {
        int foodCount;
        // Count grows with level: level 1 gives 3, level 10 gives 5, level 30 gives 9, and level
        // 31 gives 6 + 3 = 9, so the two formulas meet at the switch; level 50 gives 11.
        if (level <= 30)
        {
            foodCount = 3 + level / 5;
        } else
        {
            foodCount = 6 + level / 10;
        }

        // Slots are cleared at the start of every call, so skins are unique only within one batch.
        for (int i = 0; i < slotUsed.length; i++)
        {
            slotUsed[i] = false;
        }

        for (int i = 1; i <= foodCount; i++)
        {
            int skinIndex = random.nextInt(17);
            int attempt = 0;
            // Linear probing from a random slot, wrapping after 16. Example: if 5 and 6 are taken
            // and 5 is drawn, the search moves on to 7.
            while (slotUsed[skinIndex])
            {
                skinIndex++;
                attempt++;
                if (skinIndex >= 17)
                {
                    skinIndex = 0;
                }
                // Reached only when all 17 skins are taken, which needs more than 17 foods in a
                // batch (level 120 gives 18); the flags are then cleared and a skin is drawn at
                // random.
                if (attempt > 17)
                {
                    for (int z = 0; z < slotUsed.length; z++)
                    {
                        slotUsed[z] = false;
                    }
                    skinIndex = random.nextInt(17);
                    break;
                }
            }
            slotUsed[skinIndex] = true;

            // x lies in [0, width-51] and y in [30, height-21], so food never starts in the top 30
            // pixels.
            int rx = random.nextInt(playfield.width - 50);
            int ry = random.nextInt(playfield.height - 50) + 30;

            switch (skinIndex)
            {
                case 0:
                    {
                        // Food bounds reach 20 pixels past the field on the right and bottom; food
                        // never moves, because its velocity is 0.
                        Sprite food = new Sprite(FoodImages.foodFrame0[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 1:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame1[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 2:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame2[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 3:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame3[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 4:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame4[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 5:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame5[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 6:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame6[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 7:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame7[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 8:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame8[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 9:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame9[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 10:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame10[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 11:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame11[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 12:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame12[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 13:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame13[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 14:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame14[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 15:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame15[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
                case 16:
                    {
                        Sprite food = new Sprite(FoodImages.foodFrame16[0], new Rect(0, 0, playfield.width + 20, playfield.height + 20), 0, 100);
                        food.setPosition(rx, ry);
                        food.setVelocity(0, 0);
                        playfield.addSprite(food);
                        break;
                    }
            }

            // The width and height lookups use the same skin index, so the effect is centred on
            // the image that was actually placed.
            int foodTW = 0;
            switch (skinIndex)
            {
                case 0:
                    foodTW = FoodImages.foodFrame0[0].getWidth();
                    break;
                case 1:
                    foodTW = FoodImages.foodFrame1[0].getWidth();
                    break;
                case 2:
                    foodTW = FoodImages.foodFrame2[0].getWidth();
                    break;
                case 3:
                    foodTW = FoodImages.foodFrame3[0].getWidth();
                    break;
                case 4:
                    foodTW = FoodImages.foodFrame4[0].getWidth();
                    break;
                case 5:
                    foodTW = FoodImages.foodFrame5[0].getWidth();
                    break;
                case 6:
                    foodTW = FoodImages.foodFrame6[0].getWidth();
                    break;
                case 7:
                    foodTW = FoodImages.foodFrame7[0].getWidth();
                    break;
                case 8:
                    foodTW = FoodImages.foodFrame8[0].getWidth();
                    break;
                case 9:
                    foodTW = FoodImages.foodFrame9[0].getWidth();
                    break;
                case 10:
                    foodTW = FoodImages.foodFrame10[0].getWidth();
                    break;
                case 11:
                    foodTW = FoodImages.foodFrame11[0].getWidth();
                    break;
                case 12:
                    foodTW = FoodImages.foodFrame12[0].getWidth();
                    break;
                case 13:
                    foodTW = FoodImages.foodFrame13[0].getWidth();
                    break;
                case 14:
                    foodTW = FoodImages.foodFrame14[0].getWidth();
                    break;
                case 15:
                    foodTW = FoodImages.foodFrame15[0].getWidth();
                    break;
                case 16:
                    foodTW = FoodImages.foodFrame16[0].getWidth();
                    break;
            }
            int effectW = Images.growFrames[0].getWidth();
            // Centres the effect on the food: a 30-wide food at rx=100 with a 60-wide effect frame
            // gives 100 + 15 - 30 = 85.
            int centeredX = rx + foodTW / 2 - effectW / 2;

            int foodTH = 0;
            switch (skinIndex)
            {
                case 0:
                    foodTH = FoodImages.foodFrame0[0].getHeight();
                    break;
                case 1:
                    foodTH = FoodImages.foodFrame1[0].getHeight();
                    break;
                case 2:
                    foodTH = FoodImages.foodFrame2[0].getHeight();
                    break;
                case 3:
                    foodTH = FoodImages.foodFrame3[0].getHeight();
                    break;
                case 4:
                    foodTH = FoodImages.foodFrame4[0].getHeight();
                    break;
                case 5:
                    foodTH = FoodImages.foodFrame5[0].getHeight();
                    break;
                case 6:
                    foodTH = FoodImages.foodFrame6[0].getHeight();
                    break;
                case 7:
                    foodTH = FoodImages.foodFrame7[0].getHeight();
                    break;
                case 8:
                    foodTH = FoodImages.foodFrame8[0].getHeight();
                    break;
                case 9:
                    foodTH = FoodImages.foodFrame9[0].getHeight();
                    break;
                case 10:
                    foodTH = FoodImages.foodFrame10[0].getHeight();
                    break;
                case 11:
                    foodTH = FoodImages.foodFrame11[0].getHeight();
                    break;
                case 12:
                    foodTH = FoodImages.foodFrame12[0].getHeight();
                    break;
                case 13:
                    foodTH = FoodImages.foodFrame13[0].getHeight();
                    break;
                case 14:
                    foodTH = FoodImages.foodFrame14[0].getHeight();
                    break;
                case 15:
                    foodTH = FoodImages.foodFrame15[0].getHeight();
                    break;
                case 16:
                    foodTH = FoodImages.foodFrame16[0].getHeight();
                    break;
            }
            int effectH = Images.growFrames[0].getHeight();
            int centeredY = ry + foodTH / 2 - effectH / 2;

            // Effect type 2002 is started at the centred corner; the food itself has already been
            // added above.
            Tail.spawnEffect(2002, centeredX, centeredY);
            eatCount++;
        }
    }

    /**
     * Draws the tail and then, unless frozen, the worm, so the worm appears above its tail.
     */
    private void drawWorm()
    {
        tail.render(graphics);
        if (!frozen)
        {
            // The worm image is drawn 2 pixels below its bounds; collisions still use the bounds
            // as they are.
            worm.draw(graphics, worm.bounds.left, worm.bounds.top + 2);
        }
    }

    /**
     * Adds enemy spawn markers at fixed levels: one at levels 1, 7, 15 and 25, and from level 40
     * on, one at every multiple of 10 (40, 50, 60...). Every other level gets none.
     */
    public static void spawnBonus()
    {
        int count=0;

        if(level==1)
        {
            count=1;
        }
        else if(level==7)
        {
            count=1;
        }
        else if(level==15)
        {
            count=1;
        }
        else if(level==25)
        {
            count=1;
        }
        else if(level >=40)
        {
            count=(level%10==0)?1:0;
        }
        else if(level >=65)
        {
            count=0;
        }

        for (int i = 1; i <= count; i++)
        {
            // Offsets of -15 let a marker start up to 15 pixels left of the field edge, and y
            // starts from 15 instead of 30.
            int rx = random.nextInt(playfield.width - 50)-15;
            int ry = random.nextInt(playfield.height - 50) + 30-15;
            // Passes 2004, the zOrder that onEvent replaces with an enemy.
            Tail.spawnEffect(2004,rx, ry);
        }
    }

    /**
     * Chooses the enemy kind for the current level. Each nextInt() % 2 test passes about half the
     * time, so at level 15 the odds are 3000 one half, 3002 one quarter and 3003 one quarter.
     */
    public static int pickEnemyType()
    {
        if(level==1)
        {
            return 3000;
        }
        else if(level==7)
        {
            return (random.nextInt()%2==0)?3002:3003;
        }
        else if(level==15)
        {
            return (random.nextInt()%2==0)?3000:(random.nextInt()%2==0)?3002:3003;
        }
        else if(level==25)
        {
            return (random.nextInt()%2==0)?3001:3003;
        }
        // At levels without their own rule the odds are 3000 one half, 3001 one quarter, and 3002
        // and 3003 one eighth each.
        return (random.nextInt()%2==0)?3000:(random.nextInt()%2==0)?3001:(random.nextInt()%2==0)?3002:3003;
    }

    /**
     * Starts a new game without reloading images: resets the counters, moves the worm back to the
     * centre, removes every other sprite, resets the tail, and then places new food and markers
     * for level 1.
     */
    public static void resetGame()
    {
        paused = false;
        finished = false;
        frozen = false;
        wormSpeed = 7f;
        level = 1;
        eatCount = 0;
        score = 0;
        worm.setPosition(playfield.width / 2 - worm.getWidth() / 2, playfield.height / 2 - worm.getHeight() / 2);
        // Keeps only sprites that share the worm's zOrder, so food, enemies, effects and markers
        // are all removed; i-- keeps the loop from skipping the next sprite.
        for (int i = 0; i < playfield.sprites.size(); i++)
        {
            Sprite s = (Sprite) playfield.sprites.elementAt(i);
            if (s.zOrder != worm.zOrder)
            {
                playfield.sprites.removeElementAt(i);
                i--;
            }
        }
        frozen = false;
        // Reaches the tail through GameView.engine, because this method is static; that engine
        // must already have run startGame.
        GameView.engine.tail.reset();
        spawnFood();
        spawnBonus();
    }

    /**
     * Touch steering for devices without an accelerometer: it stores the offset from the worm's
     * top-left corner to the touched point as the input that update normalises. Only the direction
     * matters, so the speed is always wormSpeed.
     */
    public final void setTarget(int x, int y)
    {
        if (!GameMIDlet.accelerometerSupported)
        {
            // Stored negated, because update negates avgX again. Example: a touch at x=150 with
            // the worm at left=100 gives avgX=-50, which becomes dir.x=+50, so the worm moves
            // right.
            GameMIDlet.avgX = -(x - worm.bounds.left);
            GameMIDlet.avgY = (y - worm.bounds.top);
        }
    }
}
