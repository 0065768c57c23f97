/*
 * Shows the about screen full screen and returns to the main menu when a select or soft key is
 * pressed or the lower-left corner is tapped. A width of exactly 320 counts as landscape. That
 * width sets the shared GameMIDlet.wideScreen flag, both at construction and on every size change.
 * While the flag is set, paint draws only a centred "Please switch to portrait view" message
 * instead of the images.
 */
package com.alsalio.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class AboutCanvas extends Canvas {
	
	/**
	 * Set on the first accepted back key, so later presses and repeats cannot call setMain_about
	 * again after the midlet has released this canvas.
	 */
	private boolean exiting = false;
	/** 
	* Midlet instance.
	*/
	private GameMIDlet midlet;
	/** 
	* About image
	*/
	Image aboutImage;
	/** 
	* Back button
	*/
	Image backImage;

	// CONSTRUCTOR
	AboutCanvas(GameMIDlet m) {
  
            if(getWidth() == 320){    
                GameMIDlet.wideScreen = true;
            }
            else{GameMIDlet.wideScreen = false;}
		midlet = m;
		try {
			aboutImage = ImageFrames.loadImage("/about.png");
			backImage = ImageFrames.loadImage("/back.png");
		} catch(Exception e) {}
		setFullScreenMode(true);
	}

	// CANVAS METHODS
	/** 
	* Paint
	*/
	public final void paint(Graphics graphics) 
        
        {      if(GameMIDlet.wideScreen)
    {
        graphics.setColor(0,0,0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        
         /*Image Generation*/
        String str = "Please switch";
        int l = str.length();
        Image img[] = BitmapFont.textToImages(str);
        // Line width is estimated at 10 pixels per character, not measured. For "Please switch"
        // (13 characters) len is 130, so on a 320-wide screen the line starts at 160 - 65 = 95.
        int len = l * 10;
        int x=0;                   
        for (int i = 0; i < img.length; i++) {
            graphics.drawImage(img[i], (getWidth() / 2 - len / 2) + x, getHeight()/2-20, Graphics.TOP | Graphics.LEFT);
            // Each glyph moves the pen by its own image width plus a one-pixel gap, so the drawn
            // width can differ from the estimate.
            x = x + img[i].getWidth() + 1;
        }
        str = "to";
        l = str.length();
        Image img2[] = BitmapFont.textToImages(str);
        len = l*10;
        x = 0;                   
        for (int i = 0; i < img2.length; i++) {
            graphics.drawImage(img2[i], (getWidth() / 2 - len / 2) + x, getHeight()/2 -5, Graphics.TOP | Graphics.LEFT);
            x = x + img2[i].getWidth() + 1;
        }
        str = "portrait view";
        l = str.length();
        Image img1[] = BitmapFont.textToImages("portrait view.");
        len = l*10;
        x = 0;
        for (int i = 0; i < img1.length; i++){
            graphics.drawImage(img1[i], (getWidth() / 2 - len / 2) + x, getHeight()/2 + 10 , Graphics.TOP | Graphics.LEFT);
            x = x + img1[i].getWidth() + 1;
        }
    }
 else{   
		graphics.drawImage(aboutImage, 0, 0,0);
		graphics.drawImage(backImage, 2, 292, 0);}
	}

	/** 
	* Key pressed
	*/
	protected final void keyPressed(int keyCode) {
		// exit...
		if(exiting) return;
		try { getGameAction(keyCode); } catch(Exception e) {}
		// -5, -10 and -6 are device-specific select and soft key codes
		if(keyCode == -5 || keyCode == Canvas.KEY_NUM5 ||
				keyCode == -10 || keyCode == -6) {
			exiting = true;
			// setMain_about nulls this canvas's images and the midlet's reference to it, then
			// builds a new main menu.
			midlet.setMain_about();
		}
	}
	
	/** 
	* Key repeated
	*/
	protected final void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}
	
	protected final void sizeChanged(int width, int height) {
	// change layout...
	
	if(width == 320){
		GameMIDlet.wideScreen = true;
		hideNotify();
	}
	else{
        GameMIDlet.wideScreen = false;
        showNotify();
        }
        
        repaint();

	}
        
        
        public final void pointerPressed(int x, int y){
        // A tap with x up to 100 and y from 270 down falls on the back image drawn at (2, 292). It
        // is handled as the -5 select key, so the exiting guard also covers touches.
        if(x <= 100 && y >= 270){ 
            keyPressed(-5);
        }
    }
	
}
