/*
 * Runs the worm game's application lifecycle and switches between its screens. startApp first
 * hands control to VservManager for a start advertisement. Once VservManager.startMainApp is set,
 * startMainApp loads or creates the saved score, level, best score and name in the "MrWORM" record
 * store, then opens the sound prompt. Each screen moves on by calling a method here that nulls the
 * old canvas's images and references, requests garbage collection and builds the next canvas.
 * Statics such as score, bestScore, playerName, wideScreen and the advertisement fields are shared
 * with the canvases. A background thread fetches advertisements, and every quit path ends with an
 * end advertisement.
 */
package com.alsalio.worm;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.Accelerometer;
import unnamed.AdFetcher;
import unnamed.SleepController;

// CLASS DECLARATION
public class GameMIDlet extends MIDlet implements Runnable, CommandListener {
    /**
     * Set by checkAccelerometerAvailability at start and again when a game starts. HelpCanvas
     * reads it to choose the tilt help picture.
     */
    public static boolean accelerometerSupported = false;

    public GameMIDlet() {
        constructorMainApp();
    }

    
    /**
     * Called from startApp once the start advertisement flow has set VservManager.startMainApp. A
     * resume after pauseMainApp only puts a screen back, while the first call does the full setup.
     */
    public void startMainApp() {
        if(paused){
            try{
                // On resume, the first canvas that still exists is shown, checked in this order:
                // menu, game, sound, options, about, help.
                if(mainMenuCanvas != null){
                    display.setCurrent(mainMenuCanvas);
                }else
                if(gameCanvas != null){
                    display.setCurrent(gameCanvas);
                }else
                if(soundCanvas != null){
                    display.setCurrent(soundCanvas);
                }else
                if(optionsCanvas != null){
                    display.setCurrent(optionsCanvas);
                }else
                if(aboutCanvas != null){
                    display.setCurrent(aboutCanvas);
                }else
                if(helpCanvas != null){
                    display.setCurrent(helpCanvas);
                }
            }catch(Exception e){}

            paused = false;
            return;
        }
        
      try{
        try {
            byte[] b = new byte[100];
            recordStore = RecordStore.openRecordStore("MrWORM", true);
            // Records 1 to 4 hold score, level, best score and player name as text. Each value is
            // built from the bytes copied into the 100-byte buffer, and the store is reopened for
            // every read.
            int sLength = recordStore.getRecord(1, b, 0);
            String s = new String(b, 0, sLength);
            score = Integer.parseInt(s);
            
            recordStore.closeRecordStore();
            recordStore = RecordStore.openRecordStore("MrWORM", true);
            sLength = recordStore.getRecord(2, b, 0);
            s = new String(b, 0, sLength);
            level = Integer.parseInt(s);
            
            recordStore.closeRecordStore();
            recordStore = RecordStore.openRecordStore("MrWORM", true);
            sLength = recordStore.getRecord(3, b, 0);
            s = new String(b, 0, sLength);
            bestScore = Integer.parseInt(s);
           
            recordStore.closeRecordStore();
            recordStore = RecordStore.openRecordStore("MrWORM", true);
            sLength = recordStore.getRecord(4, b, 0);
            playerName = new String(b, 0, sLength);
           
            recordStore.closeRecordStore();
            
        } catch(Exception ex) {
            // Any failure in the reads, such as a record that does not exist yet, lands here. The
            // close is wrapped because the store may not be open, and the four current values are
            // then appended in record order.
            try { recordStore.closeRecordStore(); } catch(Exception e) {}
            // No stored records yet: create them with the current values
            String s = new Integer(score).toString();
            byte b[] = s.getBytes();
            RecordStore store;
            store = RecordStore.openRecordStore("MrWORM", true);
            // On a store with no records, RMS hands out IDs 1, 2, 3 and 4 in turn. The reads above
            // and setRecord(3) and setRecord(4) in saveScoreToRMS depend on that order.
            store.addRecord(b, 0, b.length); 
            store.closeRecordStore();
            s = new Integer(level).toString(); // Conver the int to a String
            b = s.getBytes();
            store = RecordStore.openRecordStore("MrWORM", true);
            store.addRecord(b, 0, b.length); 
            store.closeRecordStore();
            s = new Integer(bestScore).toString(); 
            b = s.getBytes();
            store = RecordStore.openRecordStore("MrWORM", true);
            store.addRecord(b, 0, b.length);
            store.closeRecordStore();
            s = playerName; 
            b = s.getBytes();
            store = RecordStore.openRecordStore("MrWORM", true);
            store.addRecord(b, 0, b.length);
            store.closeRecordStore();
        }
        new BitmapFont();
        soundCanvas = new SoundCanvas(midlet);
        display.setCurrent(soundCanvas);
        
        checkAccelerometerAvailability();
        setScreenSleepOff();
      }
      catch (Throwable th) {
    	  System.out.println("Exception startapp of midlet:ads"+th);}
    }
    /**
     * Static so the state survives until the next startApp call. pauseMainApp sets it and a resume
     * in startMainApp clears it.
     */
    private static boolean paused = false;
    
    public void setScreenSleepOff(){
        try {
            sleepController = SleepController.getInstance();
            sleepController.keepScreenOn();
        }
        catch (Exception e) { System.out.println("No API");}
    }
    
    public void pauseApp() {
        // A pause that arrives before the main app has started, while the start advertisement flow
        // runs, is ignored.
        if(!VservManager.startMainApp){
            return;
        }
        pauseMainApp();
    }
    
    public void quitApp() {
        quitApp1();
    }
    
    public static void quitApp1() {
        // destroyApp is empty here, so the exit proceeds through VservManager.showAtEnd with the
        // table built below.
        midlet.destroyApp(true);
        // A fresh table replaces the start settings. Compared with startApp, only staticAdTemplate
        // differs, naming the end template.
        GameMIDlet.configHashTable = new Hashtable();
        GameMIDlet.configHashTable.put("staticAdOnlyOnFailure", "false");
        GameMIDlet.configHashTable.put("viewMandatory", "true");
        GameMIDlet.configHashTable.put("zoneId", "YOUR_ZONE_ID");
        GameMIDlet.configHashTable.put("showAt", "both");
        GameMIDlet.configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        GameMIDlet.configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
        GameMIDlet.configHashTable.put("staticAdPosition", "0");
        GameMIDlet.configHashTable.put("staticAdTemplate", "staticAd_end.txt");
        GameMIDlet.configHashTable.put("showAds", "true");
        VservManager vservManager = new VservManager(midlet, GameMIDlet.configHashTable);
        vservManager.showAtEnd();
    }
    
    public void quitMyApp() {
        try{
        // Same end sequence as quitApp1, but any exception is swallowed. moreGames calls it after
        // opening its link.
        midlet.destroyApp(true);
            GameMIDlet.configHashTable = new Hashtable();
            GameMIDlet.configHashTable.put("staticAdOnlyOnFailure", "false");
            GameMIDlet.configHashTable.put("viewMandatory", "true");
            GameMIDlet.configHashTable.put("zoneId", "YOUR_ZONE_ID");
            GameMIDlet.configHashTable.put("showAt", "both");
            GameMIDlet.configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
            GameMIDlet.configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
            GameMIDlet.configHashTable.put("staticAdPosition", "0");
            GameMIDlet.configHashTable.put("staticAdTemplate", "staticAd_end.txt");
            GameMIDlet.configHashTable.put("showAds", "true");
            VservManager vservManager = new VservManager(midlet, GameMIDlet.configHashTable);
            vservManager.showAtEnd();
        }catch(Exception e){}
    }

    /**
     * Drops the sound prompt screen and its images before gc, so the menu loads with memory freed.
     * Without keepScore the score starts again at 0. lastScore keeps the previous value.
     */
    public void Go(boolean keepScore)
    {
                // Saved before any reset, so lastScore keeps the finished score even when
                // keepScore is false.
                lastScore = GameMIDlet.score;
                try {
                        soundCanvas.musicImage = null;
                        soundCanvas.midlet = null;
                        soundCanvas.noImage = soundCanvas.yesImage = null;
                        soundCanvas = null;
                        Runtime.getRuntime().gc();
                        
                    if(!keepScore){
                        score = 0;
                    }
                        setMain();
                } catch(Exception e) {
                        System.out.println( "Error:93jc8" +e);
                }
    }
          
                
    public void next(String s) 
  {
    try{
            // The menu is torn down for every choice, so each branch below must show a new screen.
            // A later return to the menu builds a fresh MenuScreen through setMain.
            mainMenuCanvas.active = false;
            mainMenuCanvas.aboutImage = mainMenuCanvas.helpImage = mainMenuCanvas.backImage = null;
            mainMenuCanvas.menuBackground = null;
            mainMenuCanvas.facebookImage = null;
            mainMenuCanvas.noSoundImage = null;
            mainMenuCanvas.worm = null;
            mainMenuCanvas.midlet = null;
            mainMenuCanvas.wormMoveFrames = mainMenuCanvas.wormIdleFrames = null;
            mainMenuCanvas = null;
    }catch(Exception e){ System.out.println("dkdn:"+e);}
        
    Runtime.getRuntime().gc();
    try
    {
    // A null s throws here and the outer catch swallows it. Strings other than the five handled
    // create no new screen.
    if(s.equals("start"))
    {
            try{
        // The advertisement download starts on its own thread before the game view is built. It
        // runs during play, and setMain_score later reads the adMode it sets.
        downloadAd();
            gameCanvas = new GameView(midlet, false);
        display.setCurrent(gameCanvas);
       try{
            // Starting the sensor also refreshes accelerometerSupported, so a failure here clears
            // the flag for later screens such as help.
            accelerometer = Accelerometer.getInstance();
            accelerometer.start();
            accelerometerSupported = true;
        }catch(Exception e){
            accelerometerSupported = false;
            System.out.println("-----NO ACCELEROMETER DETECTED-----");
        }
            }catch(Exception e) {
                    
            System.out.println( "Error:895095kf" +e);
            }
    }
    else 
    if(s.equals("score"))
    {           
            setScore();
    }
    else 
    if(s.equals("about")) 
    {
        aboutCanvas = new AboutCanvas(midlet);
        display.setCurrent(aboutCanvas);
    }
    else 
    if(s.equals("help"))
    {
            helpCanvas = new HelpCanvas(midlet);
        display.setCurrent(helpCanvas);
    }
    else 
    if(s.equals("options"))
    {
        optionsCanvas = new OptionsCanvas(midlet);
        display.setCurrent(optionsCanvas);
    }
    
    }
    catch(Exception e)
    {
            
    }}
    
    public void setMain_about()
  {
        try{
            // Each release step sits in its own try, so a missing canvas does not prevent the
            // garbage collection and the new menu.
            aboutCanvas.aboutImage = aboutCanvas.backImage = null;
            aboutCanvas = null;
   }catch(Exception e) {}
        
   Runtime.getRuntime().gc();
   setMain();
}

    public void setMain_help()
  {
        try{
            // Both the help and options canvases are released here, each in a separate try so a
            // null one does not stop the other. Leaving through this method keeps neither screen.
            helpCanvas.helpImage = helpCanvas.backImage = null;
            helpCanvas = null;
   }catch(Exception e) {}
        
   Runtime.getRuntime().gc();
        try{
            optionsCanvas.backImage = optionsCanvas.optionsImage = null;
            optionsCanvas = null;
   }catch(Exception e) {}
        Runtime.getRuntime().gc();
   setMain();
}

    public void freeCanvas(){
            try{
        // Wormgame canvas to free
                    GameEngine.active = false;
                    gameCanvas.looping = false;
                    // Reset before the images are released, because the reset places new food
                    // from them.
                    GameEngine.resetGame();
                    GameView.engine.releaseImages();
                    gameCanvas.pauseMenu = null;
                    GameEngine.playfield = null;
                    gameCanvas.pauseLabel = null;
                    // Several of these are static fields on GameView and GameEngine, so clearing
                    // them affects the class as a whole, not only gameCanvas.
                    GameView.bufferGraphics = null;
                    GameView.midlet = null;
                    GameView.buffer = null;
                    GameView.pauseButton = null;
                    gameCanvas.gameThread = null;
                    gameCanvas = null;
        }catch(Exception e) {}  
                Runtime.getRuntime().gc();
                // The field is non-null only after next("start") obtained a sensor, because
                // checkAccelerometerAvailability drops its reference at once.
                if(accelerometer!=null){
                    accelerometer.stop();}
    }

    public void setMain_canvas()
  {
        
        freeCanvas();
   setMain();
}

public void setScore_canvas()
  {
        freeCanvas();
        // Marks that a game has just ended, so setMain_score shows an advertisement before the
        // menu when one was downloaded.
        showAdAfterScore = true;
   setScore();
}
public static boolean showAdAfterScore = false;
    public void checkAccelerometerAvailability(){
    try{
    // getInstance is used only as a probe. The reference is dropped and the sensor is not started
    // until next("start").
    accelerometer = Accelerometer.getInstance();
       accelerometer = null;
       accelerometerSupported = true;
   }
   catch(Exception e)
   {
       accelerometerSupported = false;
       System.out.println("-----NO ACCELEROMETER DETECTED during TEST-----");
   }
    }
    
    public void setScore()
  {
    scoreCanvas = new HighScoreCanvas(midlet);
    display.setCurrent(scoreCanvas);
}

    public void setMain()
  {
        try{
    mainMenuCanvas = new MenuScreen(midlet);
    display.setCurrent(mainMenuCanvas);
        }catch(Exception e) {}
}

    public void pauseMainApp() {
            paused = true;
            // The host's pause hides the game, as on a phone, so a running game pauses.
            if(gameCanvas != null)
                gameCanvas.hideNotify();
    }
    
    public void destroyApp(boolean unconditional) {
    
    }

    public void setMain_score()
  {
        try{
            scoreCanvas.midlet = null;
            scoreCanvas.bgImage = null;
            scoreCanvas.connImage = null;
            scoreCanvas.retryImage = null;
            scoreCanvas.yesImage = scoreCanvas.noImage = null;
            scoreCanvas.backImage = null;
            scoreCanvas.scores = null;
            scoreCanvas.names = null;
            scoreCanvas = null;
            Runtime.getRuntime().gc();
   }catch(Exception e) {}
        // After a finished game an advertisement is shown, if one was downloaded
        if(showAdAfterScore){
            showAdAfterScore = false;
            // adMode stays "noAd" until run has fetched an advertisement, and in that case the
            // menu is shown directly.
            if(!adMode.equals("noAd")){
                adCanvas = new AdCanvas(gamemidlet);
                display.setCurrent(adCanvas);
                return;
            }
        }
   setMain();
}

    public void ErrorQuit(String message) {
        // Plays the error sound, stops the game loop and blocks the calling thread for 4 seconds
        // before the end advertisement.
        AlertType.ERROR.playSound(display);
        System.out.println("ErrorQuit:" + message);
        gameCanvas.looping = false;
        try {
            Thread.sleep(4000);
        } catch(Exception e) {}
        destroyApp(true);
        configHashTable = new Hashtable();
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("viewMandatory", "true");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("showAt", "both");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("staticAdTemplate", "staticAd_end.txt");
        configHashTable.put("showAds", "true");
        VservManager vservManager = new VservManager(this, configHashTable);
        vservManager.showAtEnd();
    }
    
    private static AboutCanvas aboutCanvas;
    private static HelpCanvas helpCanvas;
    
    private boolean initialized;
    private static MenuScreen mainMenuCanvas;
    private static GameView gameCanvas;
    private HighScoreCanvas scoreCanvas;
    private OptionsCanvas optionsCanvas;
    private SoundCanvas soundCanvas;
    private static Thread adThread;
    
    static int score, lastScore;
    private static int level;
    static int bestScore;
    static String playerName;
    private static String enteredName;
    private RecordStore recordStore;
    /**
     * Shared landscape flag. AboutCanvas and HelpCanvas set it when the canvas width is exactly
     * 320.
     */
    static boolean wideScreen;
    /** Music volume: 100 with sound on, 0 with sound off. */
    static int volume;
    /** 
    * My Display.
    */
    Display display;

    public void setNameBox(){
        // The name is capped at 8 characters, and constraint 0 allows any text.
        nameBox = new TextBox("Enter name:", "", 8, 0);
        Command ok = new Command("OK", Command.OK, 0);
        nameBox.addCommand(ok);
        nameBox.setCommandListener(this);
        display.setCurrent(nameBox);
    }
    
    public void commandAction(Command c, Displayable d) {
        String label = c.getLabel();
        if(label.equals("OK")) 
        {try{
            // Each '|' becomes a space before trimming, so " |Ann| " ends as "Ann". An empty
            // result or any casing of "player" becomes "Player".
            enteredName = nameBox.getString();
            enteredName = enteredName.replace('|', ' ');
            enteredName = enteredName.trim();
            if(enteredName.equalsIgnoreCase("Player") || enteredName.equals("")) {
                enteredName = "Player"; }
            // The best score is replaced only when the entered name differs from the stored name,
            // ignoring case. "Player" never replaces a stored name or its best score. For example,
            // with "Ann" stored and "ann" entered, the best score stays and the name becomes "ann".
            if(!enteredName.equalsIgnoreCase(playerName) && !enteredName.equals("Player"))
            bestScore = GameEngine.score;
            if(!enteredName.equals("Player"))
                playerName = enteredName;
            saveScoreToRMS();
            
            // These flags on the shared game view are set before the game canvas is shown again,
            // so it returns as game over rather than paused.
            GameEngine.gameView.paused = false;
            GameEngine.gameView.gameOver = true;
            GameEngine.gameView.busy = false;
            display.setCurrent(gameCanvas);}catch(Exception e) { System.out.println("error:32jcu"+e);}
            }
    }
    
    /**
     * Overwrites only records 3 and 4 with setRecord, so it needs the records that startMainApp
     * created. A failure only prints a message.
     */
    public void saveScoreToRMS() {
        try {
            String s = new Integer(bestScore).toString(); 
            byte b[] = s.getBytes();
            RecordStore store;
            store = RecordStore.openRecordStore("MrWORM", true);
            store.setRecord(3, b, 0, b.length);
            store.closeRecordStore();
            s = playerName; 
            b = s.getBytes();
            store = RecordStore.openRecordStore("MrWORM", true);
            store.setRecord(4, b, 0, b.length);
            store.closeRecordStore();
        } catch(Exception e) { System.out.println( "rmsExcep:" +e);}
    }
    
    public void postScoreToFacebook(int score){
        try{
            String params = "?id=APP_ID_PLACEHOLDER&value=";
            // The score is appended as a query value. In MIDP, a true result means the midlet must
            // exit before the platform can handle the request, so the app quits.
            boolean res = platformRequest("http://studio.example/fbPost/worm_score_feed.php" + params + score + "&user=USER_KEY_PLACEHOLDER");
            if(res)
                quitApp();
        } catch(Exception e){
            System.out.println( "error:PlatformRequest:+e");
        }
    }
    
    public void constructorMainApp() {
		sampleSize = 10;
		xSamples = new double[sampleSize];
		ySamples = new double[sampleSize];
		zSamples = new double[sampleSize];
		sampleIndex = 0;
		lastSampleTime = 0;
		// Both static references point at this instance. quitApp1 uses midlet, and setMain_score
		// passes gamemidlet to AdCanvas.
		gamemidlet = this;
		// These defaults are what startMainApp writes to a new record store: score 100, level 1,
		// best score 100 and the name "Player".
		score = 100;
		midlet = this;
		level = 1;
		bestScore = 100;
		playerName = "Player";
		enteredName="";
    	initialized = false;
    	display = Display.getDisplay(midlet);
	}
    protected void startApp() {
    	// Once the start advertisement flow has set this flag, every later startApp, including a
    	// resume, goes straight to startMainApp.
    	if(VservManager.startMainApp){
    		startMainApp();
    		return;
    	}
    	// Prevents a second start advertisement if startApp is called again before that flow sets
    	// VservManager.startMainApp.
    	if(isStartInstanceRunning)
    		return;
    	isStartInstanceRunning = true;
    	configHashTable = new Hashtable();
    	configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("staticAdTemplate", "staticAd_start.txt");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("viewMandatory", "true");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("showAt", "both");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("showAds", "true");
    	VservManager vservManager = new VservManager(this, configHashTable);
		vservManager.showAtStart();
	}
    
    /** 
    * Downloads the current advertisement
    */
    public void downloadAd() {
        // A new thread is created on each call, and each one runs run below.
        adThread = new Thread(this);
        adThread.start();
    }
    
    /**
     * Shared with the download thread: run writes these, and setMain_score reads adMode.
     */
    static Image adImage = null;
    static String adMode = "noAd", adMessage = "";
    static boolean skipAdLoad = false;
    
    /** 
    * Thread to download the current advertisement
    */
    public void run() {
        try{
        AdLoader.load();
        // skipAdLoad suppresses a single fetch, because it is reset to false at the end of every
        // run.
        if(!skipAdLoad) {
            adMessage = "";
            // The fetched Vector holds the image at index 0 and the mode string at index 1. Any
            // exception leaves adImage and adMode as they were.
            adData = AdFetcher.fetch(midlet);
            adImage = (Image)adData.elementAt(0);
            adMode = (String)adData.elementAt(1);
        }
        skipAdLoad = false;
        System.out.println("downloadedAd");}catch(Exception e) {}
    }
    public static GameMIDlet gamemidlet;
    /** 
    * My instance.
    */
    static GameMIDlet midlet;
    private Vector adData;
    private TextBox nameBox;
    
    AdCanvas adCanvas;

    
    private SleepController sleepController;
    
    private Accelerometer accelerometer;
    
    private int sampleSize;
    private double[] xSamples;
    private double[] ySamples;
    private double[] zSamples;

    private int sampleIndex;
    private long lastSampleTime;
    static double avgX, avgY;
    
    
    
    public void dataReceived(double x, double y, double z)
	{
		// The arrays form a ring of sampleSize slots, refilled from index 0 after each average.
		xSamples[sampleIndex] = x;
		ySamples[sampleIndex] = y;
		zSamples[sampleIndex] = z;

		sampleIndex++;

		// An average is taken when all 10 slots are filled or more than 50 ms have passed since
		// the last one. Because lastSampleTime starts at 0, the very first sample triggers it:
		// with x = 5 and nine empty slots, avgX is 0.5.
		if (sampleIndex >= sampleSize || System.currentTimeMillis() - lastSampleTime > 50)
		{
			// Calculate average
			double totalX = 0;
			for (int i = 0; i < xSamples.length; i++)
			{
				totalX += xSamples[i];
			}

			// The sum is always divided by the full array length. After an early time-triggered
			// average, slots left from the previous round therefore still count.
			avgX = totalX / xSamples.length;

			double totalY = 0;
			for (int i = 0; i < ySamples.length; i++)
			{
				totalY += ySamples[i];
			}

			// Only x and y are averaged; z is recorded but not used.
			avgY = totalY / ySamples.length;

			sampleIndex = 0;
			lastSampleTime = System.currentTimeMillis();
		}
	}
    
    public void moreGames() {
    	try{
    		// quitMyApp runs whatever platformRequest returns, unless platformRequest throws.
    		platformRequest("http://www.studio.example/moreapps.php");
    		quitMyApp();
    	}catch (Exception e) {
    		System.out.println("error:PlatformRequest:+e");
    	}
     }
    
    static boolean isStartInstanceRunning;
    static Hashtable configHashTable;

}
