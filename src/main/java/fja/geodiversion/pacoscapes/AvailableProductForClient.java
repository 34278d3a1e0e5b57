/*
 * Plain holder for a product's index, type and x, y position.
 */
package fja.geodiversion.pacoscapes;

public class AvailableProductForClient {
	int index;
	int type;
	float x;
	float y;
		
}
