package com.alsalio.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Options page: one image and a back button, laid out like HelpCanvas.
 */
final class OptionsCanvas extends Canvas {
	
	private boolean exiting = false;
	/** 
	* Midlet instance.
	*/
	private GameMIDlet midlet;
	/** 
	* Options image
	*/
	Image optionsImage;
	/** 
	* Back button
	*/
	Image backImage;

	// CONSTRUCTOR
	OptionsCanvas(GameMIDlet m) {
		midlet = m;
		try {
			optionsImage = ImageFrames.loadImage("/options.png");
			backImage = ImageFrames.loadImage("/back.png");
		} catch(Exception e) {}
		setFullScreenMode(true);
	}

	// CANVAS METHODS
	/** 
	* Paint
	*/
	public final void paint(Graphics graphics) {
		graphics.drawImage(optionsImage, 0, 0,0);
		// The back button at y 292 matches the touch area in pointerPressed.
		graphics.drawImage(backImage, 2, 292, 0);
	}

	/** 
	* Key pressed
	*/
	protected final void keyPressed(int keyCode) {
		if(exiting) return;
		// -5, -10 and -6 are device-specific select and soft key codes
		if(keyCode == -5 || keyCode == Canvas.KEY_NUM5 ||
				keyCode == -10 || keyCode == -6) {
			// Set before calling back, so repeated keys do not release the screen twice.
			exiting = true;
			midlet.setMain_help();
		}
	}

	public final void pointerPressed(int x, int y){
		// A touch in the bottom-left corner acts like select key -5.
		if(x <= 100 && y >= 270){ 
			keyPressed(-5);
		}
	}
	
}
