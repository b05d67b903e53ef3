/*
 * Holds the screen size as shared statics, defaulting to 320 by 480.
 */
package com.solsaria.dash;

final class ScreenSize {
    static int screenWidth = 320;
    static int screenHeight = 480;
}
