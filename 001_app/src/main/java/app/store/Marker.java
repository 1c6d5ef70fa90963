package app.store;

/**
 * An empty marker interface
 */
public interface Marker {
	
}
