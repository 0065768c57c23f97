/*
 * Checks the global high-scores screen against a local score server that the game's HTTP requests
 * reach as their proxy. One server runs for the whole class and keeps its table across tests, so
 * the table only grows and later ranks depend on earlier posts; lastBody holds the latest POST.
 * Scores are opened from the menu or from the game-over screen, while post writes to the server
 * directly and parseScores is also called by reflection.
 */
package com.alsalio.worm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.ScoreServer;

/** The global high scores against the score server stand-in, reached as the JVM's HTTP proxy. */
public class ScoresTest {
    private static ScoreServer server;

    @BeforeClass
    public static void startToMenu() throws Exception {
        // Port 0 lets the server take a free port, and that port is set as the proxy before the
        // MIDlet starts.
        server = ScoreServer.start(0);
        useProxyPort(server.port());
        Emulator.startToMenu(Emulator.SOFT2);
    }

    @Test
    public void scoresFromTheMenuShowTheTableAndNoRankForPlayer() throws Exception {
        // Seeds Seed1 to Seed30 with scores 1001 to 1030. The reply lists the best first, so
        // Seed30 (1030) lands at index 0 and Seed1 (1001) at index 29.
        for (int i = 1; i <= 30; i++) {
            post("fname=Seed" + i + "&score=" + (1000 + i));
        }
        HighScoreCanvas canvas = openScores();
        assertEquals("fname=Player&score=" + GameMIDlet.score, server.lastBody);
        assertEquals("Seed30", canvas.names[0]);
        assertEquals("1030", canvas.scores[0]);
        assertEquals("Seed1", canvas.names[29]);
        assertEquals("---", field(canvas, "rank"));
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor("the menu", () -> Emulator.current() instanceof MenuScreen);
    }

    @Test
    public void theNameReachesTheServerFormEncodedAndGetsItsRank() throws Exception {
        GameMIDlet.playerName = "Mr Wörm!";
        HighScoreCanvas canvas = openScores();
        // The name is reset before the assertions, so later tests send the default name even if
        // one of them fails.
        GameMIDlet.playerName = "Player";
        // Form encoding turns the space into +, the two UTF-8 bytes of ö into %C3%B6 and ! into
        // %21.
        assertEquals("fname=Mr+W%C3%B6rm%21&score=" + GameMIDlet.score, server.lastBody);
        // Posting the same body again leaves the table unchanged, since only a higher score
        // replaces a name's best. The trailing number of that reply is therefore the rank the game
        // was sent.
        assertEquals(post(server.lastBody).replaceAll(".*\\|(\\d+)\\|$", "$1"), field(canvas, "rank"));
        Emulator.tap(20, 600);
        Emulator.waitFor("the menu", () -> Emulator.current() instanceof MenuScreen);
    }

    @Test
    public void parseScoresReadsAFullReplyAndRejectsAShortOne() throws Exception {
        HighScoreCanvas canvas = openScores();
        Method parse = HighScoreCanvas.class.getDeclaredMethod("parseScores", String.class);
        parse.setAccessible(true);
        StringBuffer full = new StringBuffer();
        for (int i = 0; i < 30; i++) {
            // Builds a full reply of 30 pairs, n0|100| down to n29|71| (100 - 29), followed by a
            // rank and extra text.
            full.append("n").append(i).append('|').append(100 - i).append('|');
        }
        GameMIDlet.playerName = "n4";
        parse.invoke(canvas, full + "5|trailing");
        GameMIDlet.playerName = "Player";
        assertEquals("n29", canvas.names[29]);
        assertEquals("71", canvas.scores[29]);
        assertEquals("5", field(canvas, "rank"));
        try {
            // A reply with only two pairs makes parseScores throw StringIndexOutOfBoundsException,
            // which reflection wraps in InvocationTargetException.
            parse.invoke(canvas, "a|1|b|2|");
            fail("a short reply was read");
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof StringIndexOutOfBoundsException);
        }
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor("the menu", () -> Emulator.current() instanceof MenuScreen);
    }

    @Test
    public void scoresFromTheGameOverMenuSendThatGamesScore() throws Exception {
        Emulator.playing();
        // The game-over path sends GameEngine.score rather than GameMIDlet.score, so 40 is set
        // before dying, and the name entered there is sent with it.
        GameEngine.score = 40;
        Emulator.die();
        Emulator.name("Ann");
        Emulator.tap(180, 280);
        Emulator.waitFor("the table", () -> Emulator.current() instanceof HighScoreCanvas
                && ((Boolean) field(Emulator.current(), "showScores")).booleanValue());
        assertEquals("fname=Ann&score=40", server.lastBody);
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor("the menu", () -> Emulator.current() instanceof MenuScreen);
        // Resets the name for the tests that run after this one.
        GameMIDlet.playerName = "Player";
    }

    @Test
    public void withoutTheServerTheRetryPromptRetriesOrCancels() throws Exception {
        // Opening and closing a socket on a free port leaves nothing listening there. With the
        // proxy pointed at that port, the score request fails to connect and the retry prompt
        // shows, found by its colour at (10, 600).
        ServerSocket closed = new ServerSocket(0);
        int nothing = closed.getLocalPort();
        closed.close();
        useProxyPort(nothing);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor("the retry prompt", () -> Emulator.pixel(10, 600) == 0x28c828);
        Emulator.key(Emulator.SOFT2);
        Emulator.waitFor("the menu", () -> Emulator.current() instanceof MenuScreen);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor("the retry prompt", () -> Emulator.pixel(10, 600) == 0x28c828);
        // With the proxy back on the server, SELECT on the prompt retries and the table fills.
        useProxyPort(server.port());
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor("the table", () -> ((Boolean) field(Emulator.current(), "showScores")).booleanValue());
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor("the menu", () -> Emulator.current() instanceof MenuScreen);
    }

    /** Opens the scores from the menu and waits for the table. */
    private static HighScoreCanvas openScores() {
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.SELECT);
        // Waits for showScores as well as for the canvas, so callers read names, scores and rank
        // only once the table is shown.
        Emulator.waitFor("the table", () -> Emulator.current() instanceof HighScoreCanvas
                && ((Boolean) field(Emulator.current(), "showScores")).booleanValue());
        return (HighScoreCanvas) Emulator.current();
    }

    private static void useProxyPort(int port) {
        // The JVM's default proxy selector reads these properties for each new connection, so a
        // change takes effect on the game's next request.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private static String post(String body) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.port() + "/scores/MrWorm_NoSensor.php");
        // NO_PROXY sends this request straight to the server's port, past proxy properties that a
        // test may have pointed elsewhere.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // The \A delimiter makes the whole reply a single token.
        return new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Reads a field, private ones included, but only one declared by the object's own class.
     * Checked reflection errors are rethrown as RuntimeException so that lambdas can call this.
     */
    static Object field(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
