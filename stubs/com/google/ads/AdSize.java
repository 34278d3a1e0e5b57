// Stand-in for the ad SDK's banner sizes: only the size the game asks for.
package com.google.ads;

public class AdSize {

	/**
	 * The SDK's BANNER is 320x50; this one carries no dimensions.
	 */
	public static final AdSize BANNER = new AdSize();
}
