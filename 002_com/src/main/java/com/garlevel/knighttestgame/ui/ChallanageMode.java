/*
 * Runs the mode-choice screen. loadChallangeModeContainer registers images and a font by index,
 * builds the menu container from a menu file, and attaches an event handler that turns component
 * ids into a challenge mode and a next game state. The paint and input methods pass straight to
 * that static container, so it has to be loaded before any of them is called. Soft keys are
 * handled here before the container sees them.
 */
package com.garlevel.knighttestgame.ui;

import com.garlevel.gtantra.GTantra;
import com.garlevel.miniframework.Container;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.util.Util;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.KnightTestCanvas;

import javax.microedition.lcdui.Graphics;

public class ChallanageMode {
	
	public static Container challangeaModeContainer;
	
	public static void paint(Graphics g){
		challangeaModeContainer.paintUI(g);
	}
	
	
	
	/**
	 * Right soft key starts the current mode: tutorial goes straight to game start, any other mode
	 * goes to challenge loading. Left soft key returns to the main menu. In every case the key is
	 * still passed on to the container.
	 */
	public static void callKeyPressed(int keyCode, int gameKey ){
		if (Util.isRightSoftkeyPressed(keyCode)) {
			
			if(KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_TUTORIAL){
				KnightTestCanvas.getInstance().setGameState(Constant.STATE_GAME_START);
			} else {
				KnightTestCanvas.getInstance().setGameState(Constant.STATE_CHALLENG_LOADING);
			}
		
		}else if (Util.isLeftSoftkeyPressed(keyCode)) {
			KnightTestCanvas.getInstance().setGameState(Constant.STATE_MAIN_MENU);
			
		}
		challangeaModeContainer.keyPressed(keyCode, gameKey);
	}
	
	/**
	 * On release the soft keys are not passed on; only other keys reach the container.
	 */
	public static void callKeyReleased( int keyCode, int gameKey ){
		if (Util.isRightSoftkeyPressed(keyCode)) {
			System.out.println("do like");
		
		}else if (Util.isLeftSoftkeyPressed(keyCode)) {
			
		}else {
			challangeaModeContainer.keyReleased(keyCode, gameKey);
		}
	}
	
	public static void callPointerPressed( int x, int y){
	
		challangeaModeContainer.pointerPressed(x, y);
	
	}
	
	public static void callPointerReleased( int x, int y){
		challangeaModeContainer.pointerReleased(x, y);
	}
	
	public static void callPointerDragged( int x, int y){
		challangeaModeContainer.pointerDragged(x, y);
	}
	
	
	
	public static void loadChallangeModeContainer(){
		// Resources are registered by slot index before parsing, and the registry is cleared at
		// the end of this method even if parsing failed.
		ResourceManager.getInstance().setFontResource(0, Constant.SMALLFONT);
		ResourceManager.getInstance().setImageResource(0, KnightTestCanvas.getInstance().loadImage("mode_borad"));
		ResourceManager.getInstance().setImageResource(1, KnightTestCanvas.getInstance().loadImage("splash_bg"));
		ResourceManager.getInstance().setImageResource(2,  KnightTestCanvas.getInstance().loadImage("button_mid"));
		ResourceManager.getInstance().setImageResource(3,  KnightTestCanvas.getInstance().loadImage("button_mid_p"));
		
		try {
			byte[] xmlData =  GTantra.getFileByteData("/challange_mode.menuex");
			
			// Passes a 640x360 layout size together with the real screen size and the touch flag.
			challangeaModeContainer = com.garlevel.miniframework.Util.loadContainer(xmlData, 640, 360, Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT, KnightTestCanvas.getInstance().isTouchScreen);
			
			challangeaModeContainer.setEventManager(new EventManager() {
			
				@Override
				public void event(Event event) {
					// 0: action, 1: selection changed
					if(event.getEventId() == 0){
						
						// Components 7, 13 and 16 pick easy, hard or tutorial and start at once.
						// Component 5 behaves like the right soft key and component 4 like the
						// left one.
						if(event.getSource().getId() == 7){				
							KnightTestCanvas.challangeMode = Constant.CHALLANGE_MODE_EASY;
							KnightTestCanvas.getInstance().setGameState(Constant.STATE_CHALLENG_LOADING);
							
						}else if(event.getSource().getId() == 13){
							KnightTestCanvas.challangeMode = Constant.CHALLANGE_MODE_HARD;
							KnightTestCanvas.getInstance().setGameState(Constant.STATE_CHALLENG_LOADING);
							
						}else if(event.getSource().getId() == 16){
							KnightTestCanvas.challangeMode = Constant.CHALLANGE_MODE_TUTORIAL;
							KnightTestCanvas.getInstance().setGameState(Constant.STATE_GAME_START);
							
						}else if(event.getSource().getId() == 5){
							if(KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_TUTORIAL){
								KnightTestCanvas.getInstance().setGameState(Constant.STATE_GAME_START);
							} else {
								KnightTestCanvas.getInstance().setGameState(Constant.STATE_CHALLENG_LOADING);
							}
							
						}else if(event.getSource().getId() == 4){
							KnightTestCanvas.getInstance().setGameState(Constant.STATE_MAIN_MENU);
							
						}
					}
					else if(event.getEventId() == 1){
						// A selection change only records the mode, so a later right soft key
						// press or action on component 5 starts the mode that is highlighted.
						if(event.getSource().getId() == 7){				
							KnightTestCanvas.challangeMode = Constant.CHALLANGE_MODE_EASY;
							
						}else if(event.getSource().getId() == 13){
							KnightTestCanvas.challangeMode = Constant.CHALLANGE_MODE_HARD;
							
						}else if(event.getSource().getId() == 16){
							
							KnightTestCanvas.challangeMode = Constant.CHALLANGE_MODE_TUTORIAL;
						}
					}
				}
			});
			
			
		} catch (Exception e) {
			// The exception is printed and swallowed; if it came from reading or parsing the file,
			// the container field keeps its earlier value.
			e.printStackTrace();
		}
		ResourceManager.getInstance().clear();
	}
}
