/*
 * Lets shared game code ask the host platform to show or hide ads.
 */
package fja.geodiversion.pacoscapes;

public interface IActivityRequestHandler {
	
	public void showAds(boolean show);


}
