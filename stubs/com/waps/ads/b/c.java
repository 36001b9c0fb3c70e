// Stand-in for the Waps ad SDK's ration of one ad network: application id a and ad key e.
package com.waps.ads.b;

public class c {
	public String a;
	public String e;
}
