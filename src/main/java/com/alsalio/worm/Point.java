/*
 * Holds a mutable pair of integer x and y coordinates; the no-argument constructor starts at the
 * origin.
 */
package com.alsalio.worm;

final class Point{
    int x, y;
    
    /**
     * constructor
     */
    Point(){
	y=0;
	x=0;
    }

    /**
     * constructor
     */
    Point(int x1,int y1){
	x=x1;
	y=y1;
    }
}
