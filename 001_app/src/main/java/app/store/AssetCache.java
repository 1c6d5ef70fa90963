package app.store;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sprite.BitmapFont;

/**
 * A singleton that caches game assets to be shared across scenes
 */
public final class AssetCache {
	/**
	 * the hashtables that store the assets
	 */
	private Hashtable records;
	private Hashtable images;
	private Hashtable entries;
	
	
	/**
	 * the singleton
	 */
	private static AssetCache instance;
	
	/**
	 * private constructor
	 */
	private AssetCache() {
		records = new Hashtable();
		images = new Hashtable();
		entries = new Hashtable();
	}
	
	/**
	 * get the singleton instance
	 */
	public static AssetCache getInstance() {
		if(instance == null) {
			instance = new AssetCache();
		}
		return instance;
	}
	
	/**
	 * clear the cache
	 */
	public final void clear() {
		records.clear();
		images.clear();
	}
	
	/**
	 * cache bitmapfont record
	 */
	public final void putRecord(int key, BitmapFont value) {
		//ignore if the value is null
		if(value == null) 
			return;
		
		//remove this key if it already exists
		if(records.get(key + "") != null) {
			records.remove(key + "");
		}
		
		records.put(key + "", value);
	}
	
	/**
	 * cache cached entry
	 */
	public final void putEntry(int key, CachedEntry value) {
		//remove this key if it already exists
		if(entries.get(key + "") != null) {
			entries.remove(key + "");
		}
		
		entries.put(key + "", value);
	}

	/**
	 * get a cached entry
	 */
	public final CachedEntry getEntry(int key) {
		return (CachedEntry)entries.get(key + "");
	}
	
	/**
	 * get bitmapfont from cache
	 */
	public final BitmapFont getRecord(int key) {
		return (BitmapFont)records.get(key + "");
	}
	
	/**
	 * cache an image
	 */
	public final void putImage(int key, Image value) {
		//ignore if the value is null
		if(value == null) 
			return;
		
		//remove this key if it already exists
		if(images.get(key + "") != null) {
			images.remove(key + "");
		}
		
		images.put(key + "", value);
	}
	
	/**
	 * get image from cache
	 */
	public final Image getImage(int key) {
		return (Image)images.get(key + "");
	}
}
