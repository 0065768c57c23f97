/*
 * Loads the 17 food images, /worm/eatable/food0.png to food16.png, into the static fields
 * foodFrame0 to foodFrame16. Each image is passed to ImageFrames.splitGrid with its own full width
 * and height, and the resulting array is stored. The fields are package-visible and stay null
 * until loadFoodImages runs, so it must be called before any of them is read. All loads share one
 * try block, so a failure at one frame stops the loading there.
 */
package com.alsalio.worm;

import javax.microedition.lcdui.Image;

public final class FoodImages {
    /**
     * Each field holds the array that splitGrid returned for one food file; the number in the name
     * matches the file number.
     */
    static Image[] foodFrame0,foodFrame1,foodFrame2,foodFrame3,
	foodFrame4,foodFrame5,foodFrame6,foodFrame7,
    	foodFrame8,foodFrame9,foodFrame10,foodFrame11,
	foodFrame12,foodFrame13,foodFrame14,foodFrame15,
	foodFrame16;

    /**
     * load images
     */
    public static void loadFoodImages(){
	//---load images---
	try{
	    // Reused for every file; only the split result is kept in a field.
	    Image suppImage;

	    //---frame 0---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food0.png");
	    // The arguments are 0, 0, 1, 1 and the image's own width and height, so the grid size
	    // always follows the file and is never a fixed number.
	    foodFrame0=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 1---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food1.png");
	    foodFrame1=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 2---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food2.png");
	    foodFrame2=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 3---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food3.png");
	    foodFrame3=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 4---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food4.png");
	    foodFrame4=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 5---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food5.png");
	    foodFrame5=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 6---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food6.png");
	    foodFrame6=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 7---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food7.png");
	    foodFrame7=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 8---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food8.png");
	    foodFrame8=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 9---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food9.png");
	    foodFrame9=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 10---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food10.png");
	    foodFrame10=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 11---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food11.png");
	    foodFrame11=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 12---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food12.png");
	    foodFrame12=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 13---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food13.png");
	    foodFrame13=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 14---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food14.png");
	    foodFrame14=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 15---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food15.png");
	    foodFrame15=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

	    //---frame 16---
	    suppImage=ImageFrames.loadImage("/worm/eatable/food16.png");
	    // Frame 16 is the last one loaded; adding a frame means adding a field and one more
	    // load-and-split pair like this one.
	    foodFrame16=ImageFrames.splitGrid(suppImage,0,0,1,1,
		suppImage.getWidth(),suppImage.getHeight());

		    
	} catch(Exception err) {
	    // A failure is only printed; frames from the failing one onward are left as they were,
	    // which is null on the first call.
	    System.out.println("Error:Food3sn:"+err);
	}  

    }

}
