/*
 * Starts the game in MicroEmulator's window with its stand-ins: the score server on a free port
 * of 127.0.0.1, set as the JVM's HTTP proxy so that the game's fixed server names reach it. The
 * arguments go to org.microemu.app.Main.
 */
package standin;

public class StartGame {
    public static void main(String[] args) throws Exception {
        ScoreServer server = ScoreServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.out.println("Score server stand-in on 127.0.0.1:" + server.port());
        org.microemu.app.Main.main(args);
    }
}
