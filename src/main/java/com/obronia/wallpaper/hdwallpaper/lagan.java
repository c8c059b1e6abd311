/*
 * Gson target for the "oversized" preference. buried reads prints, mckenzie, abba, stone31 and
 * stone32, creole reads stone41, and any string field may be null.
 */
package com.obronia.wallpaper.hdwallpaper;

public class lagan {


    public String prints;    public long mckenzie; public String libdevel; public String stone11; public String stone21;public String stone31;public String stone41;
   public String abba; public String lotto;public long pastoral; public String stone12; public String stone22;public String stone32;public String stone42;
  public long queries; public long hour;public long obesity;



}
