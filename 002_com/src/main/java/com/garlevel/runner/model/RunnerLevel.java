/*
 * Ordered list of placements that forms a level: deserilize reads a 2-byte count and appends that
 * many AddedShape records in stream order. paint draws them in that order with the vertical camera
 * offset from Constant.camera, so later entries draw on top.
 */
package com.garlevel.runner.model;

import com.garlevel.runner.util.CustomSerilizable;
import com.garlevel.runner.util.Util;
import com.pririvan.arjunprince.Constant;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class RunnerLevel implements CustomSerilizable {


	private Vector levelData = new Vector();

	public RunnerLevel() {
		
	}

	public void paint(Graphics g) {
		for(int i=0; i<levelData.size(); i++)
		{
			AddedShape object = (AddedShape )levelData.elementAt(i);
			object.paint(g, Constant.camera.getCamY());
		}
	}
	public void addAddedShape(AddedShape obj){
		levelData.addElement(obj);
	}
	public Vector getLevelData() {
		return levelData;
	}

	public void deserilize(InputStream bis) throws Exception {
		int size = Util.read(bis, 2);
		for(int i=0; i<size; i++)
		{
			AddedShape object = new AddedShape();
			object.deserilize(bis);
			levelData.addElement(object);
		}
	}

}
