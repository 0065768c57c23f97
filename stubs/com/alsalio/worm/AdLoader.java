/*
 * Stand-in for the ad SDK's loader: the stand-in SDK has nothing to prepare before a fetch.
 */
package com.alsalio.worm;

public class AdLoader {
    public static void load() {
    }
}
