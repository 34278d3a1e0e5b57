/*
 * Holds a single reference to a ClienteCurioso, null until it is assigned.
 */
package fja.geodiversion.pacoscapes;

public class ObjetoDeCliente {

	public ClienteCurioso cc = null;
}
