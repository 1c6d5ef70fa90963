package com.garlevel.miniframework;

import com.garlevel.gtantra.GFont;
import com.garlevel.miniframework.controls.CustomControl;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * A singleton that caches game assets to be shared across scenes
 */
public final class ResourceManager {
	/**
	 * the hashtables that store the assets
	 */
	private Hashtable records;
	private Hashtable images;
	private Hashtable entries;
	private Hashtable customControls = new Hashtable();
	
	
	/**
	 * the singleton
	 */
	private static ResourceManager instance;
	
	/**
	 * private constructor
	 */
	private ResourceManager() {
		records = new Hashtable();
		images = new Hashtable();
		entries = new Hashtable();
	}
	
	/**
	 * get the singleton instance
	 */
	public static ResourceManager getInstance() {
		if(instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}
	
	/**
	 * clear the cache
	 */
	public final void clear() {
		records.clear();
		images.clear();
		customControls.clear();
	}

	/**
	 * the control that a menu being loaded takes for its custom control of this id
	 */
	public final void setCustomControlResource(int id, CustomControl control) {
		customControls.put(id + "", control);
	}

	final CustomControl getCustomControlResource(int id) {
		return (CustomControl) customControls.get(id + "");
	}
	
	/**
	 * cache bitmapfont record
	 */
	public final void setFontResource(int key, GFont value) {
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
	public final void setPNGBoxResource(int key, CornersPNGBox value) {
		//remove this key if it already exists
		if(entries.get(key + "") != null) {
			entries.remove(key + "");
		}
		
		entries.put(key + "", value);
	}

	/**
	 * get a cached entry
	 */
	public final CornersPNGBox getPNGBoxResource(int key) {
		return (CornersPNGBox)entries.get(key + "");
	}
	
	/**
	 * get bitmapfont from cache
	 */
	public final GFont getFontResource(int key) {
		return (GFont)records.get(key + "");
	}
	
	/**
	 * cache an image
	 */
	public final void setImageResource(int key, Image value) {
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
	public final Image getImageResource(int key) {
		return (Image)images.get(key + "");
	}
}
