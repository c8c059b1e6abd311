/*
 * Pairs a lagan in tanner with a long in gamer, as public fields with no behaviour.
 */
package com.obronia.wallpaper.hdwallpaper;

public class jukebox {

    public lagan tanner;  public long gamer;
}
