/*
 * Shows an advertisement screen between the game and its main canvas: an info image, an optional
 * ad image centred on screen, a wrapped text message and yes/no images near the bottom. When the
 * screen is 640 pixels wide it paints a black screen asking for portrait view instead, using the
 * shared GameMIDlet.wideScreen flag, which the constructor and sizeChanged keep up to date. Keys
 * and touches share one path. A yes (key -7, key 1 or a bottom-right touch) asks the platform to
 * open GameMIDlet.adMode, then moves to the main canvas. A no (key 5, -5, -6 or -10, or a
 * bottom-left touch) moves straight to the main canvas.
 */
package com.alsalio.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Ad canvas
 */
final class AdCanvas extends Canvas {
    private GameMIDlet midlet;

    private Font font;
    private Image infoImage,yesImage,noImage;
    /**
     * Set by the first accepted choice and not cleared anywhere here; keyPressed then ignores
     * input and paint adds "Please wait...".
     */
    private boolean exiting=false;
    /**
     * Vertical pen position for drawText; paint resets it and each drawn line moves it down by one
     * font height.
     */
    private int textY=0;
    /**
     * Stays true until drawText draws its first line, so the wrap step in drawText can lift the
     * text start only before anything is drawn.
     */
    private boolean firstLine=false;

    /**
     * Ad canvas
     */
    AdCanvas(GameMIDlet midlet) {
	this.midlet=midlet;
    	//---detect current phone screen size---
    	if(getWidth()==640)
	    GameMIDlet.wideScreen=true;
	else
   	    GameMIDlet.wideScreen=false;

	//---load images---
	try{
	    infoImage=ImageFrames.loadImage("/infoText1.png");
	    yesImage=ImageFrames.loadImage("/yes.png");
	    noImage=ImageFrames.loadImage("/no.png");
	    
	} catch(Exception err) {
	    // A load failure is only printed, and any image not yet loaded stays null.
	    System.out.println("gover error:093n"+err );
	}

	//---set up font---
        font = Font.getDefaultFont();

	//---fullscreenmode---
	setFullScreenMode(true);

    }

    /**
     * paint menu
     */
    public final void paint(Graphics g) {
    	//---check if ad is empty---
     	if(GameMIDlet.adMode.equals("noAd"))
	    keyPressed(-5);

	// The 640-pixel width check from the constructor or sizeChanged decides which of the two
	// screens is painted.
	if(GameMIDlet.wideScreen){
	    //---------------------------------------------------------//
	    //  this screen tells the user to switch to portrait view  //
	    //---------------------------------------------------------//
	    g.setColor(0,0,0);
	    g.fillRect(0,0,getWidth(),getHeight());

	    //---Please switch---
    	    Image mes[];
	    int xPos=0;
	    mes=BitmapFont.textToImages("Please switch");
	    for(int i=0; i<mes.length; i++) {
	    	//---write char---
		g.drawImage(mes[i],
		    getWidth()/2-("Please switch".length()*10)/2-20+xPos,
		    getHeight()/2-30,Graphics.TOP|Graphics.LEFT);
		// Each glyph is followed by a 1-pixel gap, so the real line width can differ from the
		// 10-per-character estimate used for centring.
		xPos+=(mes[i].getWidth()+1);
       	    }

	    //---to---
	    xPos=0;
	    mes=BitmapFont.textToImages("to");
	    for(int i=0; i<mes.length; i++) {
	    	//---write char---
		g.drawImage(mes[i],
		    getWidth()/2-("to".length()*10)/2-20+xPos,
		    getHeight()/2-5,Graphics.TOP|Graphics.LEFT);
		xPos+=(mes[i].getWidth()+1);
       	    }

	    //---portrait view.---
	    xPos=0;
	    mes=BitmapFont.textToImages("portrait view.");
	    for(int i=0; i<mes.length; i++) {
	    	//---write char---
		g.drawImage(mes[i],
		    getWidth()/2-("portrait view".length()*10)/2-20+xPos,
		    getHeight()/2+20,Graphics.TOP|Graphics.LEFT);
		xPos+=(mes[i].getWidth()+1);
       	    }

	}else{
	    //---------------------------------------------------------//
    	    //  portrait view                                          //
	    //---------------------------------------------------------//
	    
	    //---draw background  and text---
	    g.setColor(0,0,0);
	    g.fillRect(0,0,getWidth(),getHeight());
    
	    //---draw info---
	    g.setColor(255,255,255);
	    g.drawImage(infoImage,getWidth()/2-infoImage.getWidth()/2,
		10,Graphics.TOP|Graphics.LEFT);
	    
	    //---draw logo---
	    textY=0;
	    // Both values are reset on every paint because drawText changes them as it draws.
	    firstLine=true;
	    if(GameMIDlet.adImage!=null){
		g.drawImage(GameMIDlet.adImage,
		    getWidth()/2-GameMIDlet.adImage.getWidth()/2,
		    getHeight()/2-GameMIDlet.adImage.getHeight()/2,
		    Graphics.TOP|Graphics.LEFT);
		// With an image, text starts 10 pixels below it: screen height 640 and image height 100
		// give 320 + 50 + 10 = 380; without one, textY is 320 + 0 + 10 = 330.
		textY=GameMIDlet.adImage.getHeight();
	    }
	
	    //---draw text---
	    textY=getHeight()/2+(textY)/2+10;
	    drawText(g,GameMIDlet.adMessage);

	    //---please wait---
	    if(exiting){
		Image mes[]=BitmapFont.textToImages("Please wait...");
		int xPos=0;
	    	for(int i=0; i<mes.length; i++) {
		    //---write char---
		    g.drawImage(mes[i], (120+xPos), 600,
			Graphics.TOP|Graphics.LEFT);
		    xPos+=(mes[i].getWidth()+1);
	        }
	    }
	    
	    //---draw yes no---
	    g.drawImage(noImage,0,
		565,Graphics.TOP|Graphics.LEFT);
	    // The yes/no images sit at y 565; pointerPressed uses the same y threshold for its touch
	    // zones.
	    g.drawImage(yesImage,285,
		565,Graphics.TOP|Graphics.LEFT);
	
	}
    }
    
    /**
     * on key pressed
     */
    protected final void keyPressed(int keyCode) {
	if(exiting)
	    return;
	switch(keyCode){
	    case -7:
	    case KEY_NUM1:
	    	    exiting=true;
		    // Repainting at once lets "Please wait..." appear before the platform request, which
		    // may block.
		    repaint();
		    serviceRepaints();
		    
		    //---open url code---
		    try{
			// Under MIDP, platformRequest returns true when the MIDlet must exit before the
			// request can be served, so the app quits in that case; any exception is ignored and
			// control still goes on to the main canvas.
			if(midlet.platformRequest(GameMIDlet.adMode))
			    midlet.quitMyApp();
		    }catch(Exception err) {}

		    //---take to main canvas---
		    midlet.setMain_canvas();
		    break;
	    case KEY_NUM5:
	    case -5:
	    case -6:
	    case -10:
		    exiting=true;
		    repaint();
		    serviceRepaints();

		    //---take to main canvas---
		    midlet.setMain_canvas();
		    repaint();
		    break;
	}
    }

    /**
     * on pointer pressed
     */
    public final void pointerPressed(int x,int y){
	//---check to see if clicked ad---
     	if(GameMIDlet.adImage!=null &&
	    (!GameMIDlet.adMode.equals("noAd"))){
	    // The hit test uses the same rectangle paint draws the ad image in, with edges included.
	    if(x>=getWidth()/2-GameMIDlet.adImage.getWidth()/2 &&
    	    x<=getWidth()/2-GameMIDlet.adImage.getWidth()/2+
	    GameMIDlet.adImage.getWidth() &&
	    y>=getHeight()/2-GameMIDlet.adImage.getHeight()/2 &&
	    y<=getHeight()/2-GameMIDlet.adImage.getHeight()/2+
	    GameMIDlet.adImage.getHeight()){
		    //---open url code---
		    try{
			if(midlet.platformRequest(GameMIDlet.adMode))
			    midlet.quitMyApp();
		    }catch(Exception err) {}

		    //---take to main canvas---
		    exiting=true;
		    repaint();
		    serviceRepaints();
		    midlet.setMain_canvas();
	    }
	}

     	// The bottom-left zone acts as a no (key 5) and the bottom-right zone as a yes (key -7);
     	// this test runs even after an ad tap.
     	if(x<=75 && y>=565){
	    keyPressed(Canvas.KEY_NUM5);
	}else if(x>=285 && y>=565){
	    keyPressed(-7);
	}
    }
    

    /**
     * Size changed
     */
    protected final void sizeChanged(int w, int h){
        //---detect current phone screen size---
    	if(w==640){
	    // Only the width decides the mode; h is not used.
	    GameMIDlet.wideScreen=true;
	    hideNotify();
	}else{
   	    GameMIDlet.wideScreen=false;
	    showNotify();
	}

	//---repaint---
	repaint();
    }

    /**
     * Draw text to canvas
     */
    private void drawText(Graphics g, String message) {
        int width = getWidth();
	g.setColor(0xffffff);
	
        //---line wrap---
        int stringWidth = font.stringWidth(message);
        // An over-wide message is split at half its character count, and each half is drawn
        // recursively until every piece fits, so splits can fall mid-word; a 40-character line
        // becomes two 20-character lines.
        if (stringWidth > width) {
	    String message2;
	    message2 = message.substring(0, message.length() / 2);
	    String message3 = message.substring(message.length() / 2,
		    message.length());
	    
	    // With no ad image, each split made before the first line is drawn lifts the start up by
	    // one line height, so a block split into more lines begins higher.
	    if(GameMIDlet.adImage==null && firstLine)
	    	textY-=font.getHeight();
	    
	    drawText(g,message2);
	    drawText(g,message3);
	    return;
        }
	// Each piece is centred on its own measured width.
	g.drawString(message, width / 2 - font.stringWidth(message) / 2, textY,
                Graphics.LEFT | Graphics.TOP);
	
	textY+=font.getHeight();
	firstLine=false;
    }

}
