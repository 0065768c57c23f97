package com.alsalio.worm;

import javax.microedition.lcdui.Image;

/**
 * Holds the images of the four enemy kinds (3000 to 3003) as static arrays filled by load. They
 * stay null until it runs.
 */
public final class EnemyImages {
    static Image[] enemyFrame0,enemyFrame1,enemyFrame2,enemyFrame3;

    /**
     * load images
     */
    public static void load(){
	//---load images---
	try{
	    Image suppImage;

	    //---enemy 3000---
	    suppImage=ImageFrames.loadImage("/worm/enemy/enemy0.png");
	    enemyFrame0=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---enemy 3001---
	    suppImage=ImageFrames.loadImage("/worm/enemy/enemy1.png");
	    enemyFrame1=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---enemy 3002---
	    suppImage=ImageFrames.loadImage("/worm/enemy/enemy2.png");
	    enemyFrame2=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---enemy 3003---
	    suppImage=ImageFrames.loadImage("/worm/enemy/enemy3.png");
	    enemyFrame3=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	} catch(Exception err) {
	    System.out.println("Error:Enemy:"+err);
	}
    }

}
