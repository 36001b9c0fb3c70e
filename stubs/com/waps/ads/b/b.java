// Stand-in for the Waps ad SDK's layout settings: text colour a, b, c, background e, f, g (RGB)
// and refresh interval i.
package com.waps.ads.b;

public class b {
	public int a;
	public int b;
	public int c;
	public int e;
	public int f;
	public int g;
	public int i;
}
