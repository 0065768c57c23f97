/*
 * Plays GameMIDlet through Emulator with sound on, from one MIDlet started for the whole class, so
 * each test begins on whatever screen the previous left and reaches a known state through
 * Emulator.playing or toMenu. Tests move sprites and set GameEngine's static fields directly, then
 * check results through those fields, the sprite zOrders (100 food, 2003 death, 2004 enemy marker,
 * 3000 to 3003 enemies), the record store and painted pixels. Private fields of the engine and
 * view are read by reflection.
 */
package com.alsalio.worm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game from the menu to game over and back, on a touch device with sound on. */
public class GamePlayTest {
    private static GameMIDlet midlet;

    @BeforeClass
    public static void startToMenu() {
        midlet = Emulator.startToMenu(Emulator.SELECT);
    }

    @Test
    public void startShowsTheHelpWhileLoadingThenPlaysAtTheFrameRate() {
        // JUnit fixes no test order, so this test may start inside a game.
        if (!(Emulator.current() instanceof MenuScreen)) {
            Emulator.toMenu();
        }
        Emulator.key(Emulator.SELECT);
        // loadGame returns the loading screen's colour at (180, 10), where the help image must
        // show.
        assertEquals(0x1e6e5a, Emulator.loadGame());
        int x = GameEngine.worm.bounds.left;
        Emulator.key(Emulator.LEFT);
        Emulator.sleep(500);
        // The worm moves 7 pixels a frame, so the distance over 7 counts frames in half a second;
        // the bounds allow timing slack, e.g. at 20 frames a second about 10 frames are expected
        // and 5 to 20 pass.
        int frames = (x - GameEngine.worm.bounds.left) / 7;
        assertTrue("frames in half a second: " + frames, frames >= GameEngine.frameRate() / 4 && frames <= GameEngine.frameRate());
    }

    @Test
    public void keysSteerTheHeadingInsideTheFieldAndTheTailFollows() {
        Emulator.playing();
        for (int i = 0; i < GameEngine.playfield.sprites.size(); i++) {
            Sprite food = (Sprite) GameEngine.playfield.sprites.elementAt(i);
            // Food is moved aside so none is eaten while the test steers.
            if (food.zOrder == 100) {
                food.setPosition(320, 150);
            }
        }
        Emulator.key(Emulator.UP);
        Emulator.sleep(200);
        // Heading frame 3 is up, as in Tail's death-frame choice.
        assertEquals(3, GameEngine.worm.frameIndex);
        // Number key 3 and the 'v' key set both averages to -10 and 10; playing() left them at 0.
        Emulator.key(Canvas_KEY_NUM3);
        assertEquals(-10.0, GameMIDlet.avgX, 0);
        assertEquals(-10.0, GameMIDlet.avgY, 0);
        Emulator.key('v');
        assertEquals(10.0, GameMIDlet.avgX, 0);
        assertEquals(10.0, GameMIDlet.avgY, 0);
        Emulator.key(Emulator.LEFT);
        // After reaching the left edge the worm must stay there, still facing left (frame 6).
        Emulator.waitFor("the left edge", () -> GameEngine.worm.bounds.left == 0);
        Emulator.sleep(300);
        assertEquals(0, GameEngine.worm.bounds.left);
        assertEquals(6, GameEngine.worm.frameIndex);
        Emulator.key(Emulator.DOWN);
        // 640 is the screen height, so the field stops the worm at the bottom edge.
        Emulator.waitFor("the bottom edge", () -> GameEngine.worm.bounds.bottom == 640);
        assertEquals(9, GameEngine.worm.frameIndex);
        Emulator.key(Emulator.RIGHT);
        Emulator.sleep(1000);
        Emulator.pause();
        // The tail is centred on the worm as it stood before the frame's move.
        Tail tail = tail();
        assertEquals(GameEngine.worm.bounds.top + 26 - 17, tail.position.y, 0);
        // The extra -7 takes back one frame's 7-pixel move to the right.
        assertEquals(GameEngine.worm.bounds.left + 26 - 17 - 7, tail.position.x, 0);
        // The tail lies along the path behind the worm, to its left on the bottom edge.
        assertEquals(0xdc6478, Emulator.pixel(GameEngine.worm.bounds.left - 20, 600));
    }

    @Test
    public void aTapSteersTowardItOnlyWithoutAnAccelerometer() {
        Emulator.playing();
        Rect start = new Rect(GameEngine.worm.bounds);
        // The averages are 0 after playing(), so the tap at the bottom left pulls the worm left
        // and down.
        Emulator.tap(20, 600);
        Emulator.sleep(400);
        assertTrue(GameEngine.worm.bounds.left < start.left);
        assertTrue(GameEngine.worm.bounds.top > start.top);
    }

    @Test
    public void eatingScoresAndTheWholeBatchRaisesTheLevel() {
        Emulator.playing();
        // A food placed under the standing worm is eaten at once: count from what is left.
        int foods = Emulator.count(100);
        int score = GameEngine.score;
        // Each food eaten so far scores 10; e.g. 2 foods left of the first 3 means 10.
        assertEquals(10 * (3 - foods), score);
        eat(Emulator.first(100));
        Emulator.waitFor("the food to go", () -> Emulator.count(100) == foods - 1);
        assertEquals(score + 10, GameEngine.score);
        // Animation 1 is the eat animation collideFood starts.
        assertEquals(1, GameEngine.worm.animIndex);
        assertTrue(effects(Images.collectFrames) >= 1);
        // The second digit of the score stands beside the first.
        assertEquals(0xffffff, Emulator.pixel(26, 40));
        Emulator.waitFor("the eat animation to end", () -> GameEngine.worm.animIndex == 0);
        // Setting level 6 makes the end of this batch raise it to 7; the loop eats until it does.
        GameEngine.level = 6;
        while (GameEngine.level == 6) {
            int left = Emulator.count(100);
            eat(Emulator.first(100));
            Emulator.waitFor("the food to go", () -> Emulator.count(100) < left || GameEngine.level == 7);
        }
        // The first batch of 3 gives 30; level 7 places 3 + 7/5 = 4 foods in integer division, and
        // each one already gone was eaten under the standing worm.
        assertEquals(30 + 10 * (3 + 7 / 5 - Emulator.count(100)), GameEngine.score);
        Sprite marker = Emulator.first(2004);
        assertTrue(marker.counter == 3002 || marker.counter == 3003);
        int kind = marker.counter;
        // The marker hatches into an enemy whose zOrder is the kind it carried.
        Emulator.waitFor("the marker to hatch", () -> Emulator.count(2004) == 0);
        assertEquals(1, Emulator.count(kind));
    }

    @Test
    public void anEnemyKillsTheWormOnceAndTheBestScoreIsSaved() throws Exception {
        Emulator.playing();
        // A score above the best one forces the best score to be saved.
        GameEngine.score = GameMIDlet.bestScore + 50;
        int score = GameEngine.score;
        Emulator.first(3000).setPosition(GameEngine.worm.bounds.left, GameEngine.worm.bounds.top);
        Emulator.waitFor("the death", () -> GameEngine.frozen);
        assertEquals(1, Emulator.count(2003));
        // A second touch while frozen must not start another death effect.
        Emulator.first(3000).setPosition(GameEngine.worm.bounds.left, GameEngine.worm.bounds.top);
        Emulator.sleep(200);
        assertEquals(1, Emulator.count(2003));
        Emulator.waitFor("the game over", () -> Emulator.current() instanceof TextBox
                || ((GameView) Emulator.current()).gameOver);
        assertEquals(score, GameMIDlet.score);
        // Record 3 holds the best score as text.
        assertEquals(String.valueOf(score), Emulator.record(3));
        if (Emulator.current() instanceof TextBox) {
            Emulator.name("Tester");
        }
        assertEquals(0x5a1414, Emulator.pixel(10, 10));
        // Game-over menu states run from 3, as assertCycle below shows.
        assertEquals(3, ((GameView) Emulator.current()).menuState);
    }

    @Test
    public void theNameBoxAppliesTheNameRulesAndSaves() throws Exception {
        // With this name, the end of the game must open the name box.
        GameMIDlet.playerName = "Player";
        Emulator.playing();
        GameEngine.score = 7;
        Emulator.die();
        assertTrue(Emulator.current() instanceof TextBox);
        // The name is stored without its leading space and with the bar replaced by a space.
        Emulator.name(" Mr|Worm");
        assertEquals("Mr Worm", GameMIDlet.playerName);
        assertEquals(7, GameMIDlet.bestScore);
        assertEquals("7", Emulator.record(3));
        assertEquals("Mr Worm", Emulator.record(4));
        GameView game = (GameView) Emulator.current();
        assertTrue(game.gameOver && !game.busy && !game.paused);
        // Renaming from the game-over menu must not save this score of 9 as the best.
        GameEngine.score = 9;
        Emulator.tap(180, 100);
        Emulator.name("mr worm");
        assertEquals("mr worm", GameMIDlet.playerName);
        assertEquals(7, GameMIDlet.bestScore);
        Emulator.tap(180, 100);
        // PLAYER is refused, so the earlier name stays.
        Emulator.name("PLAYER");
        assertEquals("mr worm", GameMIDlet.playerName);
        assertEquals(7, GameMIDlet.bestScore);
        assertEquals("7", Emulator.record(3));
        Emulator.tap(180, 100);
        // An empty name is refused, and record 4 keeps the last accepted one.
        Emulator.name("");
        assertEquals("mr worm", GameMIDlet.playerName);
        assertEquals("mr worm", Emulator.record(4));
    }

    @Test
    public void thePauseMenuResumesRestartsAndExitsByKeysAndTaps() {
        GameView game = Emulator.playing();
        Emulator.pause();
        assertFalse(GameEngine.active);
        // The centre pixel must show the pause menu's picture.
        assertEquals(0x3c2878, Emulator.pixel(180, 320));
        assertCycle(game, 0, 1, 2);
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.SELECT);
        assertTrue(GameEngine.active && !game.paused);
        // A tap at the top right pauses again, and one at (60, 300) resumes.
        Emulator.tap(340, 20);
        assertTrue(game.paused);
        Emulator.tap(60, 300);
        assertTrue(GameEngine.active && !game.paused);
        GameEngine.score = 40;
        GameEngine.level = 3;
        Emulator.pause();
        // DOWN moves to the second entry, restart, which must reset the level and the score.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor("the new game", () -> GameEngine.active && !game.busy);
        assertEquals(1, GameEngine.level);
        assertEquals(10 * (3 - Emulator.count(100)), GameEngine.score);
        Emulator.pause();
        // The exit entry's tap position, as in Emulator.toMenu.
        Emulator.tap(300, 300);
        Emulator.waitFor("the menu", () -> Emulator.current() instanceof MenuScreen);
    }

    @Test
    public void theGameOverMenuCyclesAndActsByKeysAndTaps() throws Exception {
        // A name is set so the game ends on the game-over menu and not the name box.
        GameMIDlet.playerName = "Tester";
        GameView game = Emulator.playing();
        GameEngine.score = 20;
        Emulator.die();
        assertCycle(game, 3, 4, 5, 6, 7);
        // Select on state 3 posts the score; the request must carry value=20.
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor("the post", () -> Emulator.requests.contains(
                "http://studio.example/fbPost/worm_score_feed.php?id=APP_ID_PLACEHOLDER&value=20&user=USER_KEY_PLACEHOLDER"));
        Emulator.tap(180, 100);
        assertTrue(Emulator.current() instanceof TextBox);
        Emulator.name("Tester");
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor("the restart", () -> GameEngine.active && !game.gameOver && !game.busy);
        assertEquals(10 * (3 - Emulator.count(100)), GameEngine.score);
        // The restart bypasses playing(), so its resets are repeated here.
        GameMIDlet.avgX = GameMIDlet.avgY = 0;
        Emulator.parkEnemy();
        Emulator.die();
        Emulator.tap(180, 280);
        Emulator.waitFor("the score screen", () -> Emulator.current() instanceof HighScoreCanvas);
        // Leaving for the score screen must release the music player.
        assertNull(player(game));
        Emulator.waitFor("the retry prompt", () -> Emulator.pixel(10, 600) == 0x28c828);
        Emulator.key(Emulator.SOFT2);
        Emulator.waitFor("the menu", () -> Emulator.current() instanceof MenuScreen);
    }

    @Test
    public void musicPlaysWhilePlayingAndStopsOnPauseAndHiding() throws Exception {
        GameView game = Emulator.playing();
        // player is null whenever the music is stopped, so polling only succeeds once it is
        // recreated and started.
        Emulator.waitFor("the music", () -> player(game).getState() == Player.STARTED);
        Emulator.pause();
        assertNull(player(game));
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor("the music again", () -> player(game).getState() == Player.STARTED);
        // Showing another screen over the game must pause it and stop its music.
        Display.getDisplay(midlet).setCurrent(new TextBox("", "", 8, 0));
        Emulator.waitFor("the hidden game to pause", () -> game.paused);
        assertNull(player(game));
        Display.getDisplay(midlet).setCurrent(game);
        Emulator.waitFor("the game", () -> Emulator.current() == game);
        // The game stays paused after it returns until SELECT resumes it.
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor("the music again", () -> player(game).getState() == Player.STARTED);
    }

    @Test
    public void theHostsPauseAndResumeKeepTheScreen() throws Exception {
        GameView game = Emulator.playing();
        // The host's pause must pause the game, and its resume must keep the same screen, still
        // paused until SELECT.
        Emulator.host().pauseApp();
        Emulator.waitFor("the paused game", () -> game.paused && !GameEngine.active);
        Emulator.host().startApp();
        Emulator.sleep(300);
        assertEquals(game, Emulator.current());
        Emulator.key(Emulator.SELECT);
        assertTrue(GameEngine.active);
        GameMIDlet.playerName = "Tester";
        Emulator.die();
        Emulator.tap(180, 280);
        Emulator.waitFor("the score screen", () -> Emulator.current() instanceof HighScoreCanvas);
        // On the score screen the host's pause and resume keep that screen too.
        Emulator.host().pauseApp();
        Emulator.host().startApp();
        Emulator.sleep(300);
        assertTrue(Emulator.current() instanceof HighScoreCanvas);
        Emulator.waitFor("the retry prompt", () -> Emulator.pixel(10, 600) == 0x28c828);
        Emulator.key(Emulator.SOFT2);
        Emulator.waitFor("the menu", () -> Emulator.current() instanceof MenuScreen);
    }

    @Test
    public void aSecondGameFromTheMenuStartsClean() {
        GameView first = Emulator.playing();
        GameEngine.score = 30;
        GameEngine.level = 4;
        Emulator.toMenu();
        // Leaving to the menu frees the food images; the new game must load them again.
        assertNull(FoodImages.foodFrame0);
        GameMIDlet.avgX = GameMIDlet.avgY = 0;
        // A tap on the menu's start entry.
        Emulator.tap(250, 270);
        Emulator.loadGame();
        GameView second = (GameView) Emulator.current();
        assertNotSame(first, second);
        assertNotNull(FoodImages.foodFrame0);
        assertEquals(1, GameEngine.level);
        assertEquals(10 * (3 - Emulator.count(100)), GameEngine.score);
    }

    @Test
    public void foodCountsMarkersAndEnemyKindsFollowTheLevel() {
        Emulator.playing();
        // Pausing keeps the frame loop from changing the sprites the tables count.
        Emulator.pause();
        int[] levels = {1, 6, 7, 8, 25, 30, 31, 40, 45, 50};
        int[] foods = {3, 4, 4, 4, 8, 9, 9, 10, 10, 11};
        int[] markers = {1, 0, 1, 0, 1, 0, 0, 1, 0, 1};
        for (int i = 0; i < levels.length; i++) {
            // Only the worm is left, so each count comes from this level's spawn alone.
            GameEngine.playfield.sprites.removeAllElements();
            GameEngine.playfield.addSprite(GameEngine.worm);
            GameEngine.level = levels[i];
            GameEngine.spawnFood();
            GameEngine.spawnBonus();
            assertEquals("food at level " + levels[i], foods[i], Emulator.count(100));
            assertEquals("markers at level " + levels[i], markers[i], Emulator.count(2004));
        }
        GameEngine.level = 1;
        // Level 1 always picks kind 3000; at level 25 twenty picks must each be 3001 or 3003.
        assertEquals(3000, GameEngine.pickEnemyType());
        GameEngine.level = 25;
        for (int i = 0; i < 20; i++) {
            int kind = GameEngine.pickEnemyType();
            assertTrue(kind == 3001 || kind == 3003);
        }
    }

    @Test
    public void collisionsAreHandledOnlyBetweenTheWormAndFoodOrEnemies() {
        Emulator.playing();
        // The game is paused so each engine.update call runs exactly one frame by hand.
        Emulator.pause();
        Sprite worm = GameEngine.worm;
        Sprite enemy = Emulator.first(3000);
        Sprite food = Emulator.first(100);
        enemy.setPosition(10, 100);
        food.setPosition(10, 100);
        int foods = Emulator.count(100);
        int score = GameEngine.score;
        // Food and enemy overlap only each other, so nothing may change.
        GameView.engine.update();
        assertEquals(foods, Emulator.count(100));
        assertEquals(score, GameEngine.score);
        Tail.spawnEffect(2004, worm.bounds.left, worm.bounds.top);
        // A marker on the worm must not kill it.
        GameView.engine.update();
        assertFalse(GameEngine.frozen);
        food.setPosition(worm.bounds.left, worm.bounds.top);
        GameView.engine.update();
        assertEquals(foods - 1, Emulator.count(100));
        assertEquals(score + 10, GameEngine.score);
        enemy.setPosition(worm.bounds.left, worm.bounds.top);
        GameView.engine.update();
        assertTrue(GameEngine.frozen);
        assertEquals(1, Emulator.count(2003));
    }

    private static final int Canvas_KEY_NUM3 = 51;

    /**
     * From the first state, DOWN walks the menu's states in order and wraps to the first; UP then
     * steps back to the last.
     */
    private static void assertCycle(GameView game, int... states) {
        // The loop presses DOWN once per state; i % length wraps the last press back to the first
        // state, e.g. 0, 1, 2 gives 1, 2, 0, and UP then returns 2.
        assertEquals(states[0], game.menuState);
        for (int i = 1; i <= states.length; i++) {
            Emulator.key(Emulator.DOWN);
            assertEquals(states[i % states.length], game.menuState);
        }
        Emulator.key(Emulator.UP);
        assertEquals(states[states.length - 1], game.menuState);
    }

    private static void eat(Sprite food) {
        // Food overlapping the worm's top left corner is eaten on the next frame.
        food.setPosition(GameEngine.worm.bounds.left, GameEngine.worm.bounds.top);
    }

    /** How many effects on the playfield play these frames. */
    private static int effects(Image[] frames) {
        int n = 0;
        for (int i = 0; i < GameEngine.playfield.sprites.size(); i++) {
            Sprite s = (Sprite) GameEngine.playfield.sprites.elementAt(i);
            // An effect is matched by identity of its first frame array with the given image
            // array.
            if (s.animation != null && s.animation.frames[0] == frames) {
                n++;
            }
        }
        return n;
    }

    private static Tail tail() {
        try {
            // tail is a private field of the engine instance, reached by reflection.
            Field field = GameEngine.class.getDeclaredField("tail");
            field.setAccessible(true);
            return (Tail) field.get(GameView.engine);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Player player(GameView game) throws Exception {
        // Private player field of the view; null while the music is stopped.
        Field field = GameView.class.getDeclaredField("player");
        field.setAccessible(true);
        return (Player) field.get(game);
    }
}
