/*
 * Runs the game screen on a fixed 360x640 offscreen image: a thread started by the constructor
 * shows a help/loading screen, has GameEngine initialize and start drawing into that image, then
 * loops calling engine.update, repaint and serviceRepaints at the engine's frame rate. paint
 * copies the image to the screen and overlays the pause menu, the game-over screen or a pause
 * button depending on GameEngine.active, paused, gameOver and busy. Key and pointer handlers share
 * these flags with the loop: they pause, resume, restart, move a menu ring through menuState, or
 * set the steering values GameMIDlet.avgX and avgY. One MMAPI Player is created, stopped and
 * closed around each pause so music restarts from a fresh player.
 */
package com.alsalio.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class GameView
extends Canvas implements Runnable {
	/**
	 * Set by hideNotify and cleared by showNotify; run waits on it after engine start so music and
	 * play begin only once the canvas is visible again.
	 */
	private boolean hidden = false;

	/**
	 * The current music player, or null after closeMusic; each startMusic call replaces it.
	 */
	private Player player;
	boolean gameOver;
	boolean paused;
	/**
	 * Empty until run finishes startup, which makes keyPressed ignore every key while loading;
	 * "Pause" while playing and "Resume" while paused.
	 */
	String pauseLabel;
	/**
	 * Static and shared with GameEngine, which receives it in initialize and draws each frame into
	 * buffer through it.
	 */
	static Graphics bufferGraphics;
	public static Image buffer,pauseButton;
	/**
	 * looping keeps run's frame loop going until showAd clears it; busy blocks input and changes
	 * what paint overlays while loading or switching.
	 */
	boolean looping,busy;
	static GameMIDlet midlet;
	static GameMIDlet gameMidlet;
	static GameEngine engine;
	Thread gameThread;
	private boolean fresh;
	/**
	 * Playback position saved when pausing, reset to 0 by restartGame; only the MIDI branch of
	 * startMusic seeks back to it.
	 */
	private long mediaTime;
	Image pauseMenu;
	int menuState; // 0-2 = pause menu (resume, new game, exit), 3-7 = game over menu

	/**
	 * Rectangle of the orange selection ring drawn on menus for devices without pointer events;
	 * moveSelection keeps it matched to menuState.
	 */
	private int arcX;
	private int arcY;
	private int arcW;
	private int arcH;

	GameView(GameMIDlet midlet, boolean fresh) {

		// A 640-pixel-wide canvas is treated as landscape, for which paint only shows a message
		// asking to rotate.
		if (getWidth() == 640) {
			GameMIDlet.wideScreen = true;
		}
		else {
			GameMIDlet.wideScreen = false;
		}
		try {
			gameOver = false;
			paused = false;
			busy = false;
			pauseLabel = "";
			this.fresh = fresh;
			Font.getDefaultFont();
			mediaTime = 0;
			// Fixed 360x640 size; paint and the touch areas use coordinates in this space, such as
			// 180,320 as its centre.
			buffer = Image.createImage(360,640);
			bufferGraphics = buffer.getGraphics();
			engine = new GameEngine(midlet);
			looping = true;
			GameView.midlet = midlet;
			gameMidlet = midlet;
			setFullScreenMode(true);
			pauseMenu = ImageFrames.loadImage("/pauseMenu.png");
			pauseButton = ImageFrames.loadImage("/pause.png");
			// The loop thread starts here, before the ring fields below are set, so run and paint
			// may see the ring at zero briefly.
			gameThread = new Thread(this);
			gameThread.start();
		}
		catch (Exception ex) {
		}

		// Start with the ring on the first pause-menu entry, matching menuState 0.
		arcX = 8;
		arcY = 165;
		arcW = 70;
		arcH = 71;
		menuState = 0;
	}

	public final void paint(Graphics g) {


		if (GameMIDlet.wideScreen) {

			g.setColor(0,0,0);
			g.fillRect(0,0,getWidth(),getHeight());
			
			
			// Each line is centred using an estimated width of 10 pixels per character, e.g.
			// "Please switch" has 13 characters, 130 pixels, so it starts 65 left of centre; drawn
			// glyphs advance by their real width plus 1.
			Image[] textImages = BitmapFont.textToImages("Please switch");
			String text = "Please switch";
			int wd = text.length() * 10;
			int lastWd = 0;
			for (int i = 0; i < textImages.length; i++) {
				g.drawImage(textImages[i],  getWidth() / 2 - wd / 2 + lastWd,  getHeight() / 2 - 20, Graphics.LEFT | Graphics.TOP);
				lastWd += textImages[i].getWidth();
				lastWd++;
			}
			textImages = BitmapFont.textToImages("to");
			text = "to";
			wd = text.length() * 10;
			lastWd = 0;
			for (int i = 0; i < textImages.length; i++) {
				g.drawImage(textImages[i],  getWidth() / 2 - wd / 2 + lastWd,  getHeight() / 2 - 5, Graphics.LEFT | Graphics.TOP);
				lastWd += textImages[i].getWidth();
				lastWd++;
			}
			textImages = BitmapFont.textToImages("portrait view.");
			text = "portrait view";
			wd = text.length() * 10;
			lastWd = 0;
			for (int i = 0; i < textImages.length; i++) {
				g.drawImage(textImages[i],  getWidth() / 2 - wd / 2 + lastWd,  getHeight() / 2 + 10, Graphics.LEFT | Graphics.TOP);
				lastWd += textImages[i].getWidth();
				lastWd++;
			}
			return;
		}
		try {
			// When the game is not running, only a pause overlay is added; a plain not-active,
			// not-paused state shows just the buffer, as during startup.
			if (!GameEngine.active) {	

				g.drawImage(buffer, 0, 0,Graphics.LEFT | Graphics.TOP);

				if (paused) {	
					
					g.drawImage(pauseMenu, 180 - pauseMenu.getWidth() / 2, 320 - pauseMenu.getHeight() / 2, Graphics.LEFT|Graphics.TOP);
					

					// Pointer devices use touch areas instead, so the ring is drawn only for
					// key-driven devices.
					if (!hasPointerEvents()) {
						g.setColor(255,172,26);
						g.drawArc(arcX, arcY, arcW, arcH, 0, 360);
						g.setColor(0,0,0);
					}
					// busy is set by the menu handlers before a restart or exit, so the wait text
					// appears only on the repaint forced right before that work.
					if (!busy) {	

						return;
					}					
					
					Image[] textImages = BitmapFont.textToImages("Please wait...");
					
					int lastWd = 0;
					for (int i = 0; i < textImages.length; i++) {
						g.drawImage(textImages[i],  120 + lastWd, 600, Graphics.LEFT | Graphics.TOP);
						lastWd += textImages[i].getWidth();
						lastWd++;
					}
					

					return;
				}
			}
			else {
				g.drawImage(buffer, 0, 0,Graphics.LEFT | Graphics.TOP);
				if (gameOver) {						

					// The game-over picture is loaded again on every repaint while the game-over
					// screen is shown.
					Image gameOverImage = ImageFrames.loadImage("/gameover.png");					
					g.drawImage(gameOverImage, 0, 0, Graphics.LEFT | Graphics.TOP);

					// Each decimal digit of the score indexes GameEngine.digitImages; width is
					// estimated from digit 0, e.g. score 125 gives 3 times that width, centred at
					// x 180.
					String scr = GameEngine.score + "";
					int wd = scr.length() * GameEngine.digitImages[0].getWidth();
					int lastWd = 0;
					for (int i = 0; i < scr.length(); i++) {
						int index = Integer.parseInt(scr.charAt(i) + "");
						Image img = GameEngine.digitImages[index];
						g.drawImage(img, getWidth() / 2 - wd / 2 + lastWd, 200, Graphics.LEFT | Graphics.TOP);
						lastWd += img.getWidth();
					}
					
					Image[] textImages = BitmapFont.textToImages(GameMIDlet.playerName);
					String text = GameMIDlet.playerName;
					wd = text.length() * 10;
					lastWd = 0;
					for (int i = 0; i < textImages.length; i++) {
						// The name is centred like the landscape text at 10 pixels per character,
						// shifted 4 pixels further left.
						g.drawImage(textImages[i],  getWidth() / 2 - wd / 2 - 4 + lastWd, 90, Graphics.LEFT | Graphics.TOP);
						lastWd += textImages[i].getWidth();
						lastWd++;
					}


					if (!hasPointerEvents()) {
						g.setColor(255,172,26);
						g.drawArc(arcX, arcY, arcW, arcH, 0, 360);
						g.setColor(0,0,0);
					}
					if (!busy) {	

						return;
					}					

					textImages = BitmapFont.textToImages("Please wait...");
					
					lastWd = 0;
					for (int i = 0; i < textImages.length; i++) {
						g.drawImage(textImages[i],  120 + lastWd, 600, Graphics.LEFT | Graphics.TOP);
						lastWd += textImages[i].getWidth();
						lastWd++;
					}


				}
				else {

					// While busy during play nothing is overlaid, so no pause button appears while
					// a restart is under way.
					if (busy) {
						
						return;
					}
					if (!hasPointerEvents()) {
						// Key devices get the button low on the left; pointer devices get it at
						// the top right, inside the x 190 and up, y 50 and below area that
						// pointerPressed treats as pause.
						g.drawImage(pauseButton,2,365,Graphics.LEFT | Graphics.TOP);						
						return;
					}
					g.drawImage(pauseButton,320,3,Graphics.LEFT | Graphics.TOP);
				}
			}
		}
		catch (Exception ex) {
			System.out.println("---");
		}
	}

	public final void run() {

		try {
			try {
				// busy stays true for all of startup so input handlers and paint ignore the game
				// until the engine is started.
				busy = true;

				// Shows the help screen for 5 seconds plus a 1 second sleep before the engine is
				// initialized.
				showLoading(5000);
				try {
					Thread.sleep(1000);
				}
				catch (Exception ex) {
				}

				engine.initialize(this, fresh, bufferGraphics);
				System.out.println("GameInitialize successfully");
				engine.startGame();
				System.out.println("game started-------->");
				// If the canvas was hidden during loading, waits here so music and the active flag
				// are not set while hidden.
				while (hidden) {
					try {
						Thread.sleep(1000);
					}
					catch (Exception ex) {
					}
				}

				startMusic(306);
				playMusic(306);
				GameEngine.active = true;
				pauseLabel = "Pause";
				
				busy = false;
			}
			catch (Exception ex) {
			}
		}
		catch (Exception ex) {
			System.out.println("MyCanvas: Error 22309:" + ex);
		}

		// Despite the name this is a frame period in milliseconds, e.g. a frame rate of 25 gives
		// 40 ms.
		final int MAX_FPS = 1000 / GameEngine.frameRate();
		while (looping) {
			try {
				long start = System.currentTimeMillis();

				setFullScreenMode(true);
				// update runs before the pause wait, so after resuming, the frame that was blocked
				// continues straight to repaint.
				engine.update();

				try {
					// Spins in 1 ms sleeps while paused or in game over until unpause or
					// restartGame sets active again.
					while (!GameEngine.active) {
						Thread.sleep(1);
					}
				}
				catch (Exception ex) {
				}

				repaint();
				serviceRepaints();
				// Sleeps for what is left of the frame period, e.g. 40 ms period and 30 ms of work
				// sleeps 10 ms; overruns like 45 ms give -5 and fall back to 5 ms so the thread
				// still yields.
				long time = MAX_FPS - (System.currentTimeMillis() - start);
				if (time <= 0) {
					time = 5L;
				}
				try {
					// Sleep a little.
					Thread.sleep(time);
				}
				catch (Exception ex) {
					System.out.println("thread sleep error");
				}
			}

			catch (Exception threadEx) {
				System.out.println("error:d9anc:" + threadEx);
			}
		}
	}

	protected final void keyPressed(int keyCode) {
		// Ignores keys during loading, restart or switching, and until run sets pauseLabel.
		if (busy) {
			return;
		}
		if (pauseLabel.equals("")) {
			return;
		}
		try {
			
			int gameKeyCode = -1;
			try {
				gameKeyCode = getGameAction(keyCode);
			}
			catch (Exception ex) {
			}
			// In menus, arrows move the ring and the four codes -6, -5, -10 and -7 act on the
			// entry selected by menuState.
			if (paused || gameOver) {
				// DOWN moves the selection forward and UP moves it back; see moveSelection.
				if (gameKeyCode == Canvas.DOWN || gameKeyCode == Canvas.RIGHT) {
					moveSelection(DOWN);
					repaint();
				}
				else if (gameKeyCode == Canvas.UP || gameKeyCode == Canvas.LEFT) {
					moveSelection(UP);
					repaint();
				}
				else if ((keyCode == -6) || (keyCode == -5) || (keyCode == -10) || keyCode == -7) {
					// States 0 to 2 are the pause menu and 3 to 7 the game-over menu; restart,
					// exit, name entry and score entries set busy before leaving so paint shows
					// the wait text.
					switch (menuState) {
					case 0:
						unpause();
						break;
					case 1:
						busy = true;
						repaint();
						serviceRepaints();
						restartGame();
						break;
					case 2:
						busy = true;
						repaint();
						serviceRepaints();
						showAd();
						break;
					case 3:
						busy = true;
						repaint();
						serviceRepaints();
						restartGame();
						break;
					case 4:
						busy = true;
						repaint();
						serviceRepaints();
						showAd();
						break;
					case 5:
						busy = true;
						gameMidlet.setNameBox();
						break;
					case 6:
						pauseMusic(306);
						closeMusic(306);
						gameMidlet.setScore_canvas();
						break;
					case 7:
						gameMidlet.postScoreToFacebook(GameEngine.score);
					default:
						break;
					}
				}
				repaint();
				return;
			}
			// During play the same four codes pause: the engine stops, the position is saved, and
			// the player is stopped and closed.
			if ((keyCode == -6) || (keyCode == -5) || (keyCode == -10) || keyCode == -7) {
				paused = true;
				GameEngine.active = false;
				pauseLabel = "Resume";
				repaint();
				try {
					if (player != null) {
						mediaTime = player.getMediaTime();
					}
					pauseMusic(306);
					closeMusic(306);
				}
				catch (Exception exx) {
					return;
				}
				return;
			}
			// LEFT gives positive avgX and RIGHT negative. The diagonals below follow the same
			// signs and must stay consistent with them.
			if ((gameKeyCode == Canvas.UP) || (keyCode == KEY_NUM2)) {
				// Negative avgY steers up and positive down; only the last direction key pressed
				// counts since each branch returns.
				GameMIDlet.avgX = 0.0;
				GameMIDlet.avgY = -(10.0);
				return;
			}
			if ((gameKeyCode == Canvas.DOWN) || (keyCode == KEY_NUM8)) {
				GameMIDlet.avgX = 0.0;
				GameMIDlet.avgY = (10.0);
				return;
			}
			if ((gameKeyCode == Canvas.LEFT) || (keyCode == KEY_NUM4)) {
				GameMIDlet.avgX = (10.0);
				GameMIDlet.avgY = 0.0;
				return;
			}
			if ((gameKeyCode == Canvas.RIGHT) || (keyCode == KEY_NUM6)) {
				GameMIDlet.avgX = -(10.0);
				GameMIDlet.avgY = 0.0;
				return;
			}
			// Diagonal keys: 3 or y is up-right, 1 or r up-left, 9 or n down-right, 7 or v
			// down-left.
			if ((keyCode == KEY_NUM3) || (keyCode == 'y')) {
				GameMIDlet.avgX = -(10.0);
				GameMIDlet.avgY = -(10.0);
				return;
			}
			if ((keyCode == KEY_NUM1) || (keyCode == 'r')) {
				GameMIDlet.avgX = (10.0);
				GameMIDlet.avgY = -(10.0);
				return;
			}
			if ((keyCode == KEY_NUM9) || (keyCode == 'n')) {
				GameMIDlet.avgX = -(10.0);
				GameMIDlet.avgY = (10.0);
				return;
			}
			if ((keyCode == KEY_NUM7) || (keyCode == 'v')) {
				GameMIDlet.avgX = (10.0);
				GameMIDlet.avgY = (10.0);
				return;
			}
		}
		catch (Exception ex) {
		}
	}

	private void unpause() {
		paused = false;
		GameEngine.active = true;
		pauseLabel = "Pause";
		repaint();
		// A new player is built because pausing closed the old one.
		startMusic(306);
		playMusic(306);
	}

	/**
	 * Stops music, resets engine and menu, shows the help screen for 0.5 s, then 1 s later resumes
	 * play with fresh music.
	 */
	private void restartGame() {
		pauseMusic(306);
		closeMusic(306);
		GameEngine.active = false;
		mediaTime = 0;
		gameOver = false;
		paused = false;
		busy = true;
		showLoading(500);
		serviceRepaints();
		GameEngine.resetGame();
		// Setting 2 and moving DOWN wraps to state 0, putting the ring back on the first pause
		// entry at 8,165.
		menuState = 2;
		moveSelection(DOWN);
		try {
			Thread.sleep(1000);
		}
		catch (Exception e) {
		}
		busy = false;
		GameEngine.active = true;
		startMusic(306);
		playMusic(306);
	}

	/**
	 * Leaves the game: clearing looping ends run's frame loop, and the display switches to the
	 * main canvas for "noAd" or a new AdCanvas otherwise.
	 */
	private void showAd() {
		pauseMusic(306);
		closeMusic(306);

		GameEngine.active = false;		
		looping = false;
		busy = true;
		if (GameMIDlet.adMode.equals("noAd")) {
			gameMidlet.setMain_canvas();
		}
		else {

			
			gameMidlet.adCanvas = new AdCanvas(midlet);
			gameMidlet.display.setCurrent(gameMidlet.adCanvas);
		}
	}

	protected final void keyRepeated(int keyCode) {
		if (busy) {
			return;
		}
	}

	protected final void keyReleased(int keyCode) {
		if (busy) {
			return;
		}
		try {
			getGameAction(keyCode);
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Draws into the shared buffer, not the screen, then forces a paint and blocks the calling
	 * thread for time milliseconds.
	 */
	private void showLoading(int time) {
		try {
			bufferGraphics.setColor(74, 51, 155);
			bufferGraphics.fillRect(0, 0, getWidth(), getHeight());
			Image help;
			// The help picture matches the input method: tilt if an accelerometer is reported,
			// else touch, else keys.
			if (GameMIDlet.accelerometerSupported) {
				help = ImageFrames.loadImage("/help_tilt.png");
			}
			else if (hasPointerEvents()) {
				help = ImageFrames.loadImage("/help_touch.png");
			}
			else {
				help = ImageFrames.loadImage("/help_keys.png");
			}
			bufferGraphics.drawImage(help,0,0,Graphics.LEFT | Graphics.TOP);
			Image splash = ImageFrames.loadImage("/worm/ui/loading.png"); 
			bufferGraphics.drawImage(splash, getWidth() / 2 - splash.getWidth() / 2, getHeight() - splash.getHeight(), Graphics.LEFT | Graphics.TOP);
			repaint();
			serviceRepaints();
			Thread.sleep(time);
		}
		catch (Exception ex) {
			System.out.println("here" + ex);
		}
	}

	public final void hideNotify() {
		// Simulates the pause key so hiding during play opens the pause menu; keyPressed ignores
		// it while busy or before startup finishes.
		if (GameEngine.active && !gameOver) {
			// -10 is handled as a pause key
			keyPressed(-10);
		}
		pauseMusic(306);
		closeMusic(306);
		hidden = true;
	}

	public final void showNotify() {
		hidden = false;
	}

	protected final void sizeChanged(int w,int h) {
		// A 640-wide size is handled like hiding and anything else like showing, so rotating to
		// landscape pauses play.
		if (w == 640) {
			GameMIDlet.wideScreen = true;			
			hideNotify();
		}
		else {
			GameMIDlet.wideScreen = false;
			showNotify();
		}
		repaint();
	}

	/**
	 * The len argument is not used by this or the other music methods; volume 0 means no player is
	 * ever created.
	 */
	private void startMusic(int len) {
		if (GameMIDlet.volume == 0) {
			return;
		}
		try {			
			// Prefers audio/m4a, then audio/3gpp, for the same AAC resource, and falls back to
			// MIDI; loop count -1 repeats without end.
			if (supports("audio/m4a")) {
				player = Manager.createPlayer(this.getClass()
						.getResourceAsStream("/audio/music.aac"), "audio/m4a");
				player.setLoopCount(-1);
				player.realize();
				VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
				if (volumeControl != null) {
					volumeControl.setLevel(GameMIDlet.volume);
				}
				player.prefetch();
			}
			else if (supports("audio/3gpp")) {
				player = Manager.createPlayer(this.getClass()
						.getResourceAsStream("/audio/music.aac"), "audio/3gpp");
				player.setLoopCount(-1);
				player.realize();
				VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
				if (volumeControl != null) {
					volumeControl.setLevel(GameMIDlet.volume);
				}
				player.prefetch();
			}
			else {
				player = Manager.createPlayer(this.getClass()
						.getResourceAsStream("/audio/music.mid"), "audio/midi");
				player.setLoopCount(-1);
				player.realize();
				VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
				if (volumeControl != null) {
					volumeControl.setLevel(GameMIDlet.volume);
				}
				player.prefetch();
				player.setMediaTime(mediaTime);
			}			
		}
		catch (Exception ex) {
			System.out.println("errorLoadingsound:" + ex);
		}
	}

	/**
	 * Releases the player and nulls the field so the next startMusic builds a new one.
	 */
	private void closeMusic(int len) {
		if (GameMIDlet.volume == 0) {
			return;
		}
		try {
			
			if (player != null) {
				player.close();
				player = null;
				System.gc();
			}
		}
		catch (Exception ex) {
		}
	}

	private void playMusic(int len) {
		if (GameMIDlet.volume == 0) {
			return;
		}
		try {			
			// If no player exists, the resulting exception is swallowed and nothing plays.
			player.start();
		}
		catch (Exception ex) {
		}
	}

	private void pauseMusic(int len) {
		if (GameMIDlet.volume == 0) {
			return;
		}
		
		try {
			// Only a started player is stopped; a null player throws and is silently ignored.
			if (player.getState() == Player.STARTED) {
				player.stop();
			}
		}
		catch (Exception ex) {
		}
	}

	public final void pointerPressed(int x,int y) {
		if (busy) {
			return;
		}
		// Pause menu touch areas are three 120-pixel columns in y 200 to 400: resume, restart,
		// exit; at shared edges like x 120 the earlier branch wins.
		if (paused) {

			if (x >= 00 && x <= 120 && y >= 200 && y <= 400) {
				unpause();
				return;
			}
			else if (x >= 120 && x <= 240 && y >= 200 && y <= 400) {
				busy = true;
				repaint();
				serviceRepaints();
				restartGame();
				return;
			}
			else if (x >= 240 && x <= 360 && y >= 200 && y <= 400) {
				busy = true;
				repaint();
				serviceRepaints();
				showAd();
			}			
			return;
		}
		// Game over: restart and exit split the bottom band at x 180; y 325 lies in both the score
		// and share bands, and the score branch is checked first.
		if (gameOver) {
			if (x >= 00 && x <= 180 && y >= 430 && y <= 600) {
				busy = true;
				repaint();
				serviceRepaints();
				restartGame();
				return;
			}
			else if (x >= 180 && x <= 360 && y >= 430 && y <= 600) {
				busy = true;
				repaint();
				serviceRepaints();
				showAd();
				return;
			}
			else if (x >= 60 && x <= 300 && y >= 240 && y <= 325) {
				pauseMusic(306);
				closeMusic(306);
				gameMidlet.setScore_canvas();
				return;
			}
			else if (x >= 60 && x <= 300 && y >= 70 && y <= 150) {
				busy = true;
				gameMidlet.setNameBox();
				return;
			}
			else if (x >= 60 && x <= 300 && y >= 325 && y <= 410) {

				gameMidlet.postScoreToFacebook(GameEngine.score);
			}

			return;
		}			
		// Anywhere else a tap steers the worm toward that point, except the top-right pause
		// corner.
		if (x >= 190 && y <= 50) {
			// pause button area
			keyPressed(-10);
			return;
		}

		engine.setTarget(x, y);
	}

	public final void pointerReleased(int x,int y) {
		if (busy) {
			return;
		}
	}

	public final void pointerDragged(int x,int y) {
		if (busy) {
			return;
		}
	}

	/**
	 * Passing null asks for content types over all protocols; entries are trimmed before
	 * comparing.
	 */
	private static boolean supports(String type) {
		String[] types = Manager.getSupportedContentTypes(null);
		for (int i = 0; i < types.length; ++i) {

			if (type.equals(types[i].trim())) {

				return true;
			}
		}
		return false;
	}
	
	/**
	 * DOWN goes forward, 0→1→2→0 for the pause menu and 3→4→5→6→7→3 for the game-over menu; UP walks
	 * these cycles in reverse. Each state has a fixed ring rectangle, and other states are left
	 * unchanged.
	 */
	public final void moveSelection(int dir) {
		   // Each case sets the ring for the new state and returns; case 7 reaches the default
		   // return and behaves the same.
		   if (dir == DOWN) {
			   switch (menuState) {
			   //paused menu
			   case 0:
				   arcX = 86;
				   arcY = 165;
				   arcW = 70;
				   arcH = 71;
				   menuState = 1;
				   return;
			   case 1:
				   arcX = 162;
				   arcY = 165;
				   arcW = 70;
				   arcH = 71;
				   menuState = 2;
				   return;
			   case 2:
				   arcX = 8;
				   arcY = 165;
				   arcW = 70;
				   arcH = 71;
				   menuState = 0;
				   return;
				   //game over menu
			   case 3:
				   arcX = 126;
				   arcY = 275;
				   arcW = 91;
				   arcH = 94;
				   menuState = 4;
				   return;
			   case 4:
				   arcX = 50;
				   arcY = 52;
				   arcW = 140;
				   arcH = 45;
				   menuState = 5;
				   return;
			   case 5:
				   arcX = 40;
				   arcY = 145;
				   arcW = 160;
				   arcH = 60;
				   menuState = 6;
				   return;
			   case 6:
				   arcX = 40;
				   arcY = 200;
				   arcW = 160;
				   arcH = 60;
				   menuState = 7;
				   return;
			   case 7:
				   arcX = 24;
				   arcY = 275;
				   arcW = 91;
				   arcH = 94;
				   menuState = 3;
			   default: return;
			   }
		   }
		   else if (dir == UP) {
			   switch (menuState) {
			   //paused menu
			   case 0:
				   arcX = 162;
				   arcY = 165;
				   arcW = 70;
				   arcH = 71;
				   menuState = 2;
				   return;
			   case 1:
				   arcX = 8;
				   arcY = 165;
				   arcW = 70;
				   arcH = 71;
				   menuState = 0;
				   return;
			   case 2:
				   arcX = 86;
				   arcY = 165;
				   arcW = 70;
				   arcH = 71;
				   menuState = 1;
				   return;
				   //game over menu
			   case 3:
				   arcX = 40;
				   arcY = 200;
				   arcW = 160;
				   arcH = 60;
				   menuState = 7;
				   return;
			   case 4:
				   arcX = 24;
				   arcY = 275;
				   arcW = 91;
				   arcH = 94;
				   menuState = 3;
				   return;
			   case 5:
				   arcX = 126;
				   arcY = 275;
				   arcW = 91;
				   arcH = 94;
				   menuState = 4;
				   return;
			   case 6:
				   arcX = 50;
				   arcY = 52;
				   arcW = 140;
				   arcH = 45;
				   menuState = 5;
				   return;
			   case 7:
				   arcX = 40;
				   arcY = 145;
				   arcW = 160;
				   arcH = 60;
				   menuState = 6;
			   default: 
				   return;
			   }			   
		   }		   
	}
}
