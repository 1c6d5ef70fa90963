/*
 * Renders one of five indicator animations chosen by the shape id, from 97 to 101, and draws
 * nothing for any other id. It reports zero width and height and keeps no state to reset.
 */
package com.garlevel.knighttestgame.customShapes;

import com.garlevel.gtantra.GAnim;
import com.garlevel.runner.model.CustomShape;
import com.pririvan.arjunprince.Constant;

import javax.microedition.lcdui.Graphics;

public class IndicationClass extends CustomShape {

	/**
	 * All five animations are built up front from the same source with different indices. Each
	 * paint renders only the one whose id matches.
	 */
	GAnim way_3 = new GAnim(Constant.indicatorTantra,1);
	GAnim way_2 = new GAnim(Constant.indicatorTantra,4);
	GAnim way_stright = new GAnim(Constant.indicatorTantra,0);
	GAnim way_down = new GAnim(Constant.indicatorTantra,2);
	GAnim way_up = new GAnim(Constant.indicatorTantra,3);

	@Override
	public void paint(Graphics g, int x, int y) {
		if(getId() == 101){
			way_3.render(g, x, y, 0, true);// 3 way
		}
		if(getId() == 100){
			way_2.render(g, x, y, 0, true);// 2 way
		}
		if(getId() == 99){
			way_stright.render(g, x, y, 0, true);// single way
		}
		if(getId() == 98){
			way_down.render(g, x, y, 0, true);// Down slidding
		}
		if(getId() == 97){
			way_up.render(g, x, y, 0, true);// Up slidding
		}
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public void reset() {

	}

}
