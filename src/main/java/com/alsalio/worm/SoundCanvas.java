/*
 * Asks the player whether to enable sound before play starts. paint shows a music image, the
 * bitmap-font text "Enable Sounds?", and yes and no images in the bottom-left and bottom-right
 * corners. The first accepted key or touch sets choiceMade, forces a "Please wait..." repaint,
 * sets GameMIDlet.volume and calls midlet.Go with the choice. A "no" (key -7, key 1 or a
 * bottom-right touch) gives volume 0 and Go(false). Key 5, -5, -6 or -10, or a bottom-left touch,
 * gives volume 100 and Go(true).
 */
package com.alsalio.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sound choice canvas
 */
final class SoundCanvas extends Canvas {
    /**
     * Once true, keyPressed ignores all input and paint adds "Please wait...".
     */
    private boolean choiceMade=false;

    GameMIDlet midlet;

    Image musicImage,yesImage,noImage;

    /**
     * Sound choice canvas
     */
    SoundCanvas(GameMIDlet midlet) {
	this.midlet=midlet;

	//---load image---
	try{
	    Font.getDefaultFont();
	    
	    musicImage=ImageFrames.loadImage("/music.png");
	    yesImage=ImageFrames.loadImage("/yes.png");
	    noImage=ImageFrames.loadImage("/no.png");
	    
	} catch(Exception err) {}  

	//---fullscreenmode---
	setFullScreenMode(true);

    }

    /**
     * paint menu
     */
    public final void paint(Graphics g) {
	//---set colour---
	g.setColor(74,51,155);
	g.fillRect(0,0,getWidth(),getHeight());
	
	//---display image---
	g.drawImage(musicImage,
		    getWidth()/2-musicImage.getWidth()/2,
		    getHeight()/2-musicImage.getHeight()/2-60,
		    Graphics.TOP|Graphics.LEFT);
		    

	Image mes[];
	int xPos=0;
	mes=BitmapFont.textToImages("Enable Sounds?");
	for(int i=0; i<mes.length; i++) {
	    //---write char---
	    g.drawImage(mes[i], (getWidth()/2-("Enable Sounds?".length()*10)/2+xPos),
		getHeight()/2,Graphics.TOP|Graphics.LEFT);
	    xPos+=(mes[i].getWidth()+1);
        }
	

	    //---draw yes no---
	    g.drawImage(yesImage,0,
		getHeight()-yesImage.getHeight(),Graphics.TOP|Graphics.LEFT);
	    // Both images use yesImage's height for their y, so the two sit on the same row.
	    g.drawImage(noImage,getWidth()-noImage.getWidth(),
		getHeight()-yesImage.getHeight(),Graphics.TOP|Graphics.LEFT);

    	//---Please wait---
	if(choiceMade){
	        mes=BitmapFont.textToImages("Please wait...");
		xPos=0;
	    	for(int i=0; i<mes.length; i++) {
		    //---write char---
		    g.drawImage(mes[i], (120+xPos), 600,Graphics.TOP|Graphics.LEFT);
		    xPos+=(mes[i].getWidth()+1);
	        }
	}
    }
    
	    
    
    /**
     * on key pressed
     */
    protected final void keyPressed(int keyCode) {
	// Blocks a second choice while Go runs or after it has returned.
	if(choiceMade)
	    return;
        this.getKeyName(keyCode);
	boolean needToCheck=false;

	switch(keyCode) {
	case -7:
	case KEY_NUM1:
	    needToCheck=true;
	    break;
	case KEY_NUM5:
	case -5:
	case -6:
	case -10:
	    needToCheck=true;
	    break;
	}
	if(needToCheck){
            // Only key -7 and key 1 reach this branch as a "no"; every other key that set
            // needToCheck enables sound.
            if(keyCode==-7 || keyCode==KEY_NUM1){
	    	choiceMade=true;
	    	repaint();
	    	serviceRepaints();
		// volume is set before Go, so code reached from Go already sees the chosen level.
		GameMIDlet.volume=0;
		midlet.Go(false);
		System.out.println("sound disabled");
	    }else{
    	    	choiceMade=true;
	    	repaint();
	    	serviceRepaints();
		GameMIDlet.volume=100;
		midlet.Go(true);
		System.out.println("sound enabled");
	    }
	}
    }

    /**
     * on pointer pressed
     */
    public final void pointerPressed(int x,int y){
    	// A touch at least 570 pixels down on the left (x up to 100) acts as key 5 and enables
    	// sound; on the right (x from 270) it acts as key -7 and disables sound.
    	if(x<=100 && y>=570){
	    keyPressed(Canvas.KEY_NUM5);
	}else if(x>=270 && y>=570){
	    keyPressed(-7);
    	}
    }
}
