/*
 * Implements a bitmap font cut from the single strip image /font.png. The constructor cuts 47
 * glyphs, all 12 pixels high, from fixed x offsets into a static 50-slot array. textToImages maps
 * each character of a string to one of those glyphs. Because the array is static and only the
 * constructor fills it, an instance must be created before any textToImages call; before that, the
 * array is null. Callers draw the returned images left to right, moving on by each glyph's width
 * plus one pixel.
 */
package com.alsalio.worm;

import javax.microedition.lcdui.Image;

final class BitmapFont {
	/**
	 * Shared by all callers; slots 47 to 49 are never filled, and textToImages only ever picks
	 * slots 0 to 46.
	 */
	private static Image[] charImages;

	/**
	 * the constructor
	 */
	BitmapFont() {
	    //---load image---
	    try{
		// The strip image is loaded again for every glyph cut from it.
		charImages=new Image[50];
		// Glyphs are packed left to right, each x being the previous x plus the previous width: 0
		// + 10 = 10, then 10 + 9 = 19, and so on.
		charImages[0]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),0,0,10,12);
		charImages[1]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),10,0,9,12);
		charImages[2]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),19,0,10,12);
		charImages[3]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),29,0,10,12);
		charImages[4]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),39,0,10,12);
		charImages[5]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),49,0,10,12);
		charImages[6]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),59,0,10,12);
		charImages[7]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),69,0,9,12);
		// Slot 8 is only 5 pixels wide, which is why bitmap text centred on a
		// 10-pixel-per-character estimate is not exactly centred.
		charImages[8]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),78,0,5,12);
		charImages[9]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),83,0,8,12);

		charImages[10]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),91,0,11,12);
		charImages[11]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),102,0,10,12);
		charImages[12]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),112,0,11,12);
		charImages[13]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),123,0,10,12);
		charImages[14]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),133,0,10,12);
		charImages[15]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),143,0,10,12);
		charImages[16]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),153,0,10,12);
		charImages[17]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),163,0,10,12);
		charImages[18]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),173,0,11,12);
		charImages[19]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),184,0,10,12);

		// Slots 26 to 35 hold the digits in the order 1 to 9 and then 0, matching the mapping in
		// textToImages.
		charImages[20]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),194,0,10,12);
		charImages[21]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),204,0,10,12);
		charImages[22]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),214,0,10,12);
		charImages[23]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),224,0,10,12);
		charImages[24]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),234,0,10,12);
		charImages[25]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),244,0,9,12);
		charImages[26]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),253,0,5,12);
		charImages[27]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),258,0,10,12);
		charImages[28]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),268,0,10,12);
		charImages[29]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),278,0,10,12);

		// Slots 36 to 39 hold the '+', '-', '*' and '/' glyphs, in that order.
		charImages[30]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),288,0,10,12);
		charImages[31]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),298,0,10,12);
		charImages[32]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),308,0,10,12);
		charImages[33]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),318,0,10,12);
		charImages[34]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),328,0,10,12);
		charImages[35]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),338,0,10,12);
		charImages[36]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),348,0,10,12);
		charImages[37]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),358,0,7,12);
		charImages[38]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),365,0,9,12);
		charImages[39]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),374,0,10,12);

		// Slots 40 to 44 hold '!', '.', ',', '?' and '@'; slots 40 to 42 are the narrowest glyphs,
		// at 4 or 5 pixels.
		charImages[40]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),384,0,5,12);
		charImages[41]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),389,0,4,12);
		charImages[42]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),393,0,5,12);
		charImages[43]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),398,0,9,12);
		charImages[44]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),407,0,9,12);
		charImages[45]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),416,0,7,12);
		// Slot 46 starts at 426, three pixels after slot 45 ends at 423, unlike the others, which
		// directly follow their neighbour.
		charImages[46]=ImageFrames.extractRegion(ImageFrames
                    .loadImage("/font.png"),426,0,4,12);
	    
	    } catch(Exception err) {
	    	//---print out the error---
    		System.out.println("Error:asd834"+err);
	    }  
	}

	/**
	 * text to images
	 */
	public static Image[] textToImages(String str){
		// Gives one image per character, so an empty string returns an empty array.
		Image[] img=new Image[str.length()];

		for (int i=0; i<str.length(); i++) {
	            char nextChar = str.charAt(i);

		    // Letters are matched case-insensitively, so 'a' and 'A' both give slot 0.
		    switch (nextChar) {
		        //---alphabets---
		        case 'a':
			case 'A':
			    img[i]=charImages[0];
			    break;
		        case 'b':
			case 'B':
			    img[i]=charImages[1];
			    break;
		        case 'c':
			case 'C':
			    img[i]=charImages[2];
			    break;
		        case 'd':
			case 'D':
			    img[i]=charImages[3];
			    break;
		        case 'e':
			case 'E':
			    img[i]=charImages[4];
			    break;
		        case 'f':
			case 'F':
			    img[i]=charImages[5];
			    break;
		        case 'g':
			case 'G':
			    img[i]=charImages[6];
			    break;
		        case 'h':
			case 'H':
			    img[i]=charImages[7];
			    break;
		        case 'i':
			case 'I':
			    img[i]=charImages[8];
			    break;
		        case 'j':
			case 'J':
			    img[i]=charImages[9];
			    break;
		        case 'k':
			case 'K':
			    img[i]=charImages[10];
			    break;
		        case 'l':
			case 'L':
			    img[i]=charImages[11];
			    break;
		        case 'm':
			case 'M':
			    img[i]=charImages[12];
			    break;
		        case 'n':
			case 'N':
			    img[i]=charImages[13];
			    break;
		        case 'o':
			case 'O':
			    img[i]=charImages[14];
			    break;
		        case 'p':
			case 'P':
			    img[i]=charImages[15];
			    break;
		        case 'q':
			case 'Q':
			    img[i]=charImages[16];
			    break;
		        case 'r':
			case 'R':
			    img[i]=charImages[17];
			    break;
		        case 's':
			case 'S':
			    img[i]=charImages[18];
			    break;
		        case 't':
			case 'T':
			    img[i]=charImages[19];
			    break;
		        case 'u':
			case 'U':
			    img[i]=charImages[20];
			    break;
		        case 'v':
			case 'V':
			    img[i]=charImages[21];
			    break;
		        case 'w':
			case 'W':
			    img[i]=charImages[22];
			    break;
		        case 'x':
			case 'X':
			    img[i]=charImages[23];
			    break;
		        case 'y':
			case 'Y':
			    img[i]=charImages[24];
			    break;
		        case 'z':
			case 'Z':
			    img[i]=charImages[25];
			    break;
		        //---numbers---
		        case '0':
			    img[i]=charImages[35];
			    break;
		        case '1':
			    img[i]=charImages[26];
			    break;
		        case '2':
			    img[i]=charImages[27];
			    break;
		        case '3':
			    img[i]=charImages[28];
			    break;
		        case '4':
			    img[i]=charImages[29];
			    break;
		        case '5':
			    img[i]=charImages[30];
			    break;
		        case '6':
			    img[i]=charImages[31];
			    break;
		        case '7':
			    img[i]=charImages[32];
			    break;
		        case '8':
			    img[i]=charImages[33];
			    break;
		        case '9':
			    img[i]=charImages[34];
			    break;
		        //---others---
			case ' ':
			    // A space is drawn with its own glyph from slot 45, so it keeps that glyph's
			    // width.
			    img[i]=charImages[45];
			    break;
			case '!':
			    img[i]=charImages[40];
			    break;
			case '-':
			    img[i]=charImages[37];
			    break;
			case ':':
			    img[i]=charImages[46];
			    break;
			case '.':
			    img[i]=charImages[41];
			    break;
			case ',':
			    img[i]=charImages[42];
			    break;
			case '?':
			    img[i]=charImages[43];
			    break;
			case '@':
			    img[i]=charImages[44];
			    break;
			case '+':
			    img[i]=charImages[36];
			    break;
			case '*':
			    img[i]=charImages[38];
			    break;
			case '/':
			    img[i]=charImages[39];
			    break;
			default:
			    // Any unlisted character, such as 'é' or '#', falls back to slot 43, the same
			    // glyph as '?'.
			    img[i]=charImages[43];
			    break;
		    }
		}
		return img;
	}

	}
