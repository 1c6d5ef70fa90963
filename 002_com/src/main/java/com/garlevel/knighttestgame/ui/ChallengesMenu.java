/*
 * Shows the level-select grid, nine boxes a page in three rows of three, with page arrows.
 * loadchallagesScreen reads the unlocked counts for easy and hard from an RMS record and takes the
 * count for the current mode. reset copies heart scores from the engine's RMS vector. paint draws
 * each box, and handlePointerPressed rebuilds the same layout to hit-test arrows and boxes. A
 * pointer release on the pressed box, the right soft key or fire starts the selected unlocked
 * level. updateChallange raises the unlock count and saves both counts again.
 */
package com.garlevel.knighttestgame.ui;

import com.garlevel.gtantra.GFont;
import com.garlevel.knighttestgame.adapter.GameEventListener;
import com.garlevel.util.Serilize;
import com.garlevel.util.Util;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.KnightTestCanvas;
import com.pririvan.arjunprince.KnightTestEngine;
import com.pririvan.arjunprince.RmsDataStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

public class ChallengesMenu extends CustomCanvas implements GameEventListener{

    private GFont gfont;
    private int maxChallenges ;
    /**
     * Running y while rows are laid out; paint and handlePointerPressed each reset it before use.
     */
    private int _y;
    int screen_Id = 0;
    /**
     * Integer division: 10 levels / 9 cells = 1, so pages 0 and 1 exist, and page 1 holds only
     * level 10.
     */
    int total_Screen_Id ;
    private int totalCells;
    /**
     * Zero-based level index across all pages; paint clamps it into the current page.
     */
    public int selectedIndex =0;
    
    public final static int TOTAL_ROWS = 3;
    public final static int TOTAL_COLUMNS = 3; 
    
    public static int MENU_PADDING_Y = 8;  
    public static int MENU_PADDING_X = 8; 
    
    /**
     * Levels with an index below this count are playable in the current mode. It is static, so
     * every instance shares it.
     */
    private static int MAX_UNLOCKED_LEVELS = 10;
    /**
     * The easy and hard counts are saved in the RMS record in this order.
     */
    private static int MAX_UNLOACK_LEVEL_EASY = 5;
    private static int MAX_UNLOACK_LEVEL_HARD = 5;
    
    public static int TOTAL_LEVELS = 10;
      
    private String title;
    int distance;
    private static int UNLOCKED_LEVELS_COUNTER_PADDING = 10;
    public static int MAIN_MENU_START_Y;
    /**
     * Hearts per level: easy levels at index i, hard levels at 10 + i, as paint reads them.
     */
    private int[] levelWiseHeart = new int[50];;
    int boxHeight;
    int stringY;
    private int totalHeart;
    private int modeX;
    private int modeY;
    /**
     * Top-left corner of the box hit on pointer press; pointerReleased checks the release against
     * this box.
     */
    private int pointerpressX;
    private int pointerpressY;
    
    public ChallengesMenu(GFont gfont, String lsk, String rsk, String title){
        super(gfont,lsk,rsk,title);
        this.gfont = gfont;
        maxChallenges = TOTAL_LEVELS;
        totalCells = 9;
        total_Screen_Id = maxChallenges/totalCells;   
        this.title = title;    
        this.setListener(this);
      
    }
     
    /**
     * Entry j of the engine's RMS vector supplies the hearts for slot j, in vector order.
     */
    public void reset(){
    	super.init();
        distance=20;
        maxChallenges = TOTAL_LEVELS;
        totalCells = 9;
        total_Screen_Id = maxChallenges/totalCells;   
        for(int j=0;j<KnightTestEngine.rmsVector.size();j++){
			
			RmsDataStore rmsObj = (RmsDataStore) KnightTestEngine.rmsVector.elementAt(j);
			levelWiseHeart[j] = rmsObj.getHeart();
		} 
        
    }
    
    public void updateChallange(int currentLevel){
    	// Acts only when currentLevel equals the unlocked count. For example, with 3 unlocked,
    	// updateChallange(3) makes 4 and raises the current mode's counter; any other value
    	// changes nothing.
    	if(currentLevel == MAX_UNLOCKED_LEVELS){
    		
    		MAX_UNLOCKED_LEVELS = currentLevel +1;
    		if(KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_EASY){
    			// The mode counter is incremented rather than set, so it matches
    			// MAX_UNLOCKED_LEVELS only if both started equal.
    			MAX_UNLOACK_LEVEL_EASY++;
    		} else {
    			MAX_UNLOACK_LEVEL_HARD++;
    		}
        	
    		// If saving fails, the raised counts still stay in memory.
    		try {
                ByteArrayOutputStream bop = new ByteArrayOutputStream();
                Serilize.serialize(new Integer(MAX_UNLOACK_LEVEL_EASY), bop);                
                Serilize.serialize(new Integer(MAX_UNLOACK_LEVEL_HARD), bop);                
                bop.flush();
                Util.updateRecord(Constant.CHALLANGE_RMS_NAME, bop.toByteArray());
                bop.close();
            } catch (Exception ex) {
                ex.printStackTrace();

            }			
    	}   	
	}
    
    public void setGMenufont(GFont gfont){
        this.gfont = gfont;
    }
    
    public void loadchallagesScreen(){
    	
    	Constant.IMG_CHALLENGE_ARROW.loadImage();
    	Constant.IMG_NEW.loadImage();
        Constant.IMG_CHALLENGE_BOX.loadImage();
        Constant.IMG_LEVEL_SELECTED.loadImage();
        Constant.IMG_CHALLENGE_LOCK.loadImage();
		Constant.IMG_HEART_AVAIL.loadImage();
		Constant.IMG_HEART_LOSS.loadImage();
        		
        // The grid area starts half a box height from the top.
        MAIN_MENU_START_Y = Constant.IMG_CHALLENGE_BOX.getHeight()>>1;
        modeX = 100;
        modeY = 2;
        stringY = 12;
        // Four and a half box heights; with 40-pixel boxes that is 180.
        boxHeight = (Constant.IMG_CHALLENGE_BOX.getHeight()<<2) + (Constant.IMG_CHALLENGE_BOX.getHeight()>>1);
        
        byte[] data = Util.getRmsData(Constant.CHALLANGE_RMS_NAME);
		// No record means no progress saved yet, so one level is unlocked in each mode.
		if (data == null) {
			MAX_UNLOACK_LEVEL_EASY          = 1;
			MAX_UNLOACK_LEVEL_HARD           = 1;
		} else {
			// If deserialising fails, the counts keep whatever values they already had.
			try {
				ByteArrayInputStream bai = new ByteArrayInputStream(data);
	
				MAX_UNLOACK_LEVEL_EASY   = ((Integer) Serilize.deserialize(bai,null)).intValue();
				MAX_UNLOACK_LEVEL_HARD   = ((Integer) Serilize.deserialize(bai,null)).intValue();
				bai.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_EASY){
			 MAX_UNLOCKED_LEVELS   = MAX_UNLOACK_LEVEL_EASY;
		} else {
			MAX_UNLOCKED_LEVELS   = MAX_UNLOACK_LEVEL_HARD;
		}
		
		
		screen_Id = MAX_UNLOCKED_LEVELS/totalCells;
    	
    	// Each time the screen loads, it opens on page 0 with the first level selected.
    	selectedIndex = 0;
        screen_Id = 0;
        
    }
    
    public void unload(){
        Constant.IMG_CHALLENGE_ARROW.clear();
        Constant.IMG_CHALLENGE_BOX.clear();
        Constant.IMG_LEVEL_SELECTED.clear();
        Constant.IMG_CHALLENGE_LOCK.clear();
        Constant.IMG_NEW.clear();
        
    }
   
    @Override
    protected void paint(Graphics g) {
        g.drawImage(Constant.BGIMAGE_1.getImage(), 0, 0, 0);
        
        _y = MAIN_MENU_START_Y;
        // Vertical gap between rows. With box height 40, boxHeight 180, font 12 and padding 8:
        // (180-12-24-120)/2 = 12.
        int paddingY = ((boxHeight-Constant.SMALLFONT.getFontHeight()-3*MENU_PADDING_Y- 3*Constant.IMG_CHALLENGE_BOX.getHeight()) / 2  );   
        
        int spaceH = 3*Constant.IMG_CHALLENGE_BOX.getWidth()+2*MENU_PADDING_X;
        // Shift binds looser than minus, so this is (screen width - grid width) / 2, the left
        // margin. With a 480 screen and 60-pixel boxes: (480-196)/2 = 142.
        spaceH = Constant.SCREEN_WIDTH - spaceH>>1;
        int drawX = spaceH;
        
        int startIndex = screen_Id*totalCells;
        int endIndex = startIndex+totalCells;
        if(endIndex>maxChallenges){
            endIndex=maxChallenges;
        }
        // Keeps the selection on the page being shown. On page 1 with 10 levels the range is
        // 9..10, so the selection becomes 9.
        if(selectedIndex<startIndex){
            selectedIndex = startIndex;
        }
        if(selectedIndex>=endIndex){
            selectedIndex = endIndex-1;
        }
        if(screen_Id<=total_Screen_Id){
            _y += MENU_PADDING_Y;
            // The next arrow appears only while levels remain after this page, centred in the
            // right margin.
            if(endIndex < maxChallenges){
            	
            	g.drawImage(Constant.IMG_CHALLENGE_ARROW.getImage(), Constant.SCREEN_WIDTH-spaceH+(spaceH-Constant.IMG_CHALLENGE_ARROW.getWidth()>>1), MAIN_MENU_START_Y+(boxHeight-Constant.IMG_CHALLENGE_ARROW.getHeight()>>1), 0);
            }
            if(screen_Id>0){
            	
            	// Transform 2 is Sprite.TRANS_MIRROR, so the same arrow image points the other way
            	// in the left margin.
            	g.drawRegion(Constant.IMG_CHALLENGE_ARROW.getImage(), 0, 0, Constant.IMG_CHALLENGE_ARROW.getWidth(), Constant.IMG_CHALLENGE_ARROW.getHeight(), 2, (spaceH-Constant.IMG_CHALLENGE_ARROW.getWidth()>>1), MAIN_MENU_START_Y+(boxHeight-Constant.IMG_CHALLENGE_ARROW.getHeight()>>1), 0);
            }
            
            Constant.SMALLFONT.setColor(0);
			// The mode name and "Escape" are drawn as two lines, each centred across the mode
			// board's width.
			if (KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_EASY) {
				Constant.SMALLFONT.drawString(
						g,
						"Easy",
						modeX
								+ (Constant.MODE_BOARD.getWidth() - Constant.SMALLFONT
										.getStringWidth("Easy") >> 1), modeY
								+ stringY, 0);
				Constant.SMALLFONT.drawString(g, "Escape", modeX
						+ (Constant.MODE_BOARD.getWidth() - Constant.SMALLFONT
								.getStringWidth("Escape") >> 1), modeY
						+ stringY + Constant.SMALLFONT.getFontHeight(),
						0);			
			} else {
				Constant.SMALLFONT.drawString(g, "Hard", modeX
						+ (Constant.MODE_BOARD.getWidth() - Constant.SMALLFONT
								.getStringWidth("Hard") >> 1), modeY + stringY,
						0);
				Constant.SMALLFONT.drawString(g, "Escape", modeX
						+ (Constant.MODE_BOARD.getWidth() - Constant.SMALLFONT
								.getStringWidth("Escape") >> 1), modeY
						+ stringY + Constant.SMALLFONT.getFontHeight(),
						0);			

			}
			
            
            // The grid begins one padding and one font line below the label.
            _y += MENU_PADDING_Y+Constant.SMALLFONT.getFontHeight();
            int count =0;
            for(int i = startIndex;i<endIndex;i++){               
            	g.drawImage(Constant.IMG_CHALLENGE_BOX.getImage(), drawX, _y, 0x14);
               
            	if(i==selectedIndex){   
            		g.drawImage(Constant.IMG_LEVEL_SELECTED.getImage(),drawX-(Constant.IMG_LEVEL_SELECTED.getWidth()-Constant.IMG_CHALLENGE_BOX.getWidth()>>1), _y-(Constant.IMG_LEVEL_SELECTED.getHeight()-Constant.IMG_CHALLENGE_BOX.getHeight()>>1)-1, 0x14 );
            	}
           
                // Unlocked boxes show the level number, hearts and a possible NEW badge; locked
                // boxes show a lock centred in the box.
                if(i <MAX_UNLOCKED_LEVELS ){
                		
                	if(KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_EASY){
                		totalHeart = levelWiseHeart[i];
                	} else {
                		totalHeart = levelWiseHeart[10+i];
                	}
                		
                			int tempX = 10;
                			int tempY = _y+Constant.SMALLFONT.getFontHeight()+(distance<<1);
                			
                			Constant.SMALLFONT.setColor(0);
                        	// Math.abs keeps the centring offset positive even when the number is
                        	// wider than the box.
                        	Constant.SMALLFONT.drawString(g, ""+(i+1), drawX + (Math.abs((Constant.IMG_CHALLENGE_BOX.getWidth()-Constant.SMALLFONT.getStringWidth(""+(i+1)))>>1)), _y+(distance+(distance>>1)), 0x14);
                			
					// Three empty hearts, each one image width plus 1 pixel apart; filled hearts
					// are then drawn over the first totalHeart slots. For example, 2 hearts fills
					// slots 0 and 1.
					for (int slot = 0; slot < 3; ++slot) {
						int emptyStarX = drawX + tempX
								+ (Constant.IMG_HEART_LOSS.getWidth()
										* slot + slot);
						g.drawImage(Constant.IMG_HEART_LOSS.getImage(),
								emptyStarX, tempY, 0);
					}

					

					for (int star = 0; star < totalHeart; ++star) {
						int fullStarX = drawX + tempX
								+ (star * Constant.IMG_HEART_AVAIL.getWidth() + star);
						int anchor = 0;
						g.drawImage(Constant.IMG_HEART_AVAIL.getImage(),
								fullStarX, tempY, anchor);
					}

                		
                		// The badge marks the highest unlocked level, index MAX_UNLOCKED_LEVELS-1;
                		// when only one level is unlocked, that is level 1.
                		if(MAX_UNLOCKED_LEVELS == 1){
                			g.drawImage(Constant.IMG_NEW.getImage(), drawX+(Math.abs(Constant.IMG_CHALLENGE_BOX.getWidth()-Constant.IMG_NEW.getWidth())>>1),_y - (Constant.IMG_NEW.getHeight()>>1) , 0x14);
                		} else {
                			if(i == (MAX_UNLOCKED_LEVELS-1)){
                    			g.drawImage(Constant.IMG_NEW.getImage(), drawX+(Math.abs(Constant.IMG_CHALLENGE_BOX.getWidth()-Constant.IMG_NEW.getWidth())>>1),_y - (Constant.IMG_NEW.getHeight()>>1) , 0x14);
                			}
                		}
                	
                    				
                } else {
                	gfont.setColor(0x1 );
                	g.drawImage(Constant.IMG_CHALLENGE_LOCK.getImage(), drawX+(Constant.IMG_CHALLENGE_BOX.getWidth()-Constant.IMG_CHALLENGE_LOCK.getWidth()>>1), _y+(Constant.IMG_CHALLENGE_BOX.getHeight()-Constant.IMG_CHALLENGE_LOCK.getHeight()>>1), 0);    
                } 
                
                  drawX += Constant.IMG_CHALLENGE_BOX.getWidth()+MENU_PADDING_X;
                
                
                // After every third box, y moves down one row and x returns to the left margin, so
                // count 3 starts row two.
                count++;
                if(count%3 == 0){
                	_y += (Constant.IMG_CHALLENGE_BOX.getHeight()+paddingY);
                	
                }
                
                if(count%3 == 0){
                	drawX = spaceH;
                
                }
            }
        } 
    }
    
    @Override
    public boolean handlePointerPressed(int x, int y) {
       // The layout is checked only when the base class did not consume the press.
       if(!super.handlePointerPressed(x, y)){
            _y = MAIN_MENU_START_Y;              
            int startIndex = screen_Id * totalCells;
            int endIndex = startIndex + totalCells;
            if(endIndex>maxChallenges){
                endIndex=maxChallenges;
            }
            // Matches paint's offset of two paddings plus one font line, measured here with gfont.
            _y += MENU_PADDING_Y<<1; 
            _y += gfont.getFontHeight();
           
            int paddingY = ((boxHeight-Constant.SMALLFONT.getFontHeight()-3*MENU_PADDING_Y- 3*Constant.IMG_CHALLENGE_BOX.getHeight()) / 2  );   
            
            int spaceH = 3*Constant.IMG_CHALLENGE_BOX.getWidth()+2*MENU_PADDING_X;
            spaceH = Constant.SCREEN_WIDTH - spaceH>>1;
            int drawX = spaceH;
            
            int count =0;
            
            // touch areas around the page arrows are larger than the arrow images
            if(endIndex < maxChallenges){
            	// The next-page touch area starts 1.5 arrow widths left of the arrow image and is
            	// 5 widths wide and 4 heights tall.
            	if(Util.isInRect(Constant.SCREEN_WIDTH-spaceH+(spaceH-Constant.IMG_CHALLENGE_ARROW.getWidth()>>1)-(Constant.IMG_CHALLENGE_ARROW.getWidth()+(Constant.IMG_CHALLENGE_ARROW.getWidth()>>1)), MAIN_MENU_START_Y+(boxHeight-Constant.IMG_CHALLENGE_ARROW.getHeight()>>1)-(Constant.IMG_CHALLENGE_ARROW.getHeight()+(Constant.IMG_CHALLENGE_ARROW.getHeight()>>1)) ,(Constant.IMG_CHALLENGE_ARROW.getWidth()<<2)+Constant.IMG_CHALLENGE_ARROW.getWidth(), Constant.IMG_CHALLENGE_ARROW.getHeight()<<2, x, y)){
            		screen_Id++; 
            	}
            }
            if(screen_Id>0){
            	// The previous-page touch area starts 2 arrow widths left of the arrow image and
            	// is 4 widths wide.
            	if(Util.isInRect((spaceH-Constant.IMG_CHALLENGE_ARROW.getWidth()>>1)-(Constant.IMG_CHALLENGE_ARROW.getWidth()<<1), MAIN_MENU_START_Y+(boxHeight-Constant.IMG_CHALLENGE_ARROW.getHeight()>>1)-(Constant.IMG_CHALLENGE_ARROW.getHeight()+(Constant.IMG_CHALLENGE_ARROW.getHeight()>>1)), Constant.IMG_CHALLENGE_ARROW.getWidth()<<2, Constant.IMG_CHALLENGE_ARROW.getHeight()<<2, x, y) ){
            		screen_Id--; 
            	}
            }
            for(int i = startIndex;i<endIndex;i++){
                
                if(Util.isInRect(drawX, _y, Constant.IMG_CHALLENGE_BOX.getWidth(), Constant.IMG_CHALLENGE_BOX.getHeight(), x, y)){
                    // Stores the hit box so that a release inside it starts the level.
                    pointerpressX = drawX; 
                    pointerpressY = _y;
                    selectedIndex = i; 
                    break;
                }

                drawX += Constant.IMG_CHALLENGE_BOX.getWidth()+MENU_PADDING_X;
                
                count++;
                if(count%3 == 0){
                	_y += (Constant.IMG_CHALLENGE_BOX.getHeight()+paddingY);
                	
                }
                
                if(count%3 == 0){
                	drawX = spaceH;
                
                }
                
            }
            // Returns true whenever the base class did not handle the press, even if nothing was
            // hit.
            return true;
        }
        return false;
    }
    
    /**
     * Rows count on across pages, so index 10 is row 3, column 1.
     */
    public int getColFromIndex(int index) {
        return index % TOTAL_COLUMNS;

    }

    public int getRowFromIndex(int index) {
        return (index / TOTAL_COLUMNS);
    }
    
    @Override
    public void pointerDragged(int x, int y) {
    }

    /**
     * A level starts only when the release lands inside the same box the press hit.
     */
    public void pointerReleased(int x, int y) {
        if(Util.isInRect(pointerpressX, pointerpressY, Constant.IMG_CHALLENGE_BOX.getWidth(), Constant.IMG_CHALLENGE_BOX.getHeight(), x, y)){
            levelSelected();
        }
    }

	@Override
	public void listenMenu(int id) {
		
		
	}
	
	public void listenSoftKeys(int id){
		// Left soft key leaves level mode and moves to the unload state. Right soft key starts the
		// selection only if it is unlocked.
		if (id == Constant.LSK_VALUE) {
			KnightTestEngine.getInstance().levelGenerator.setInLevelMode(false);
			KnightTestCanvas.getInstance().setGameState(Constant.STATE_CHALLENGS_UNLOAD);
			} else if (id == Constant.RSK_VALUE) {
				if(selectedIndex<MAX_UNLOCKED_LEVELS){
					levelSelected();
				}
			}
	}

	/**
	 * Passes the zero-based index on as the current level before the game starts.
	 */
	private void levelSelected() {
		if(selectedIndex<MAX_UNLOCKED_LEVELS){
			KnightTestEngine.getInstance().levelGenerator.setInLevelMode(true);
			KnightTestEngine.getInstance().levelGenerator.setCurrentLevel(selectedIndex);
			KnightTestCanvas.getInstance().setGameState(Constant.STATE_GAME_START);
			
			
			
		}
	}

	@Override
	public void itemClicked(int selectedIndex) {
		
		
	}
	
	
	/**
	 * Rows are absolute, page * 3 + local row. Up and down move only inside the current page's
	 * three rows.
	 */
	protected void keyPressed(int keyCode) {
		int row;
		int col;
		row = getRowFromIndex(selectedIndex);
		col = getColFromIndex(selectedIndex);
		if (Util.isUpPressed(keyCode)) {
			if (row > (3 * (screen_Id - 1) + 3) && row < (3 * screen_Id + 3))
				row--;
			selectedIndex = (row * 3) + col;
		} else if (Util.isDownPressed(keyCode)) {
			if (row < (3 * screen_Id + 3 - 1) && row > 3 * (screen_Id - 1) + 3
					- 1)
				row++;
			selectedIndex = (row * 3) + col;
		} else if (Util.isLeftPressed(keyCode)) {
			// Moving left past column 0 goes to column 2 of the last row of the previous page;
			// going before page 0 resets to index 0.
			if (col > -1)
				col--;
			if (col == -1) {
				screen_Id--;
				col = 2;
				row = screen_Id * 3 + 3 - 1;
			}
			if (screen_Id == -1) {
				screen_Id = 0;
				row = 0;
				col = 0;
			}
			selectedIndex = (row * 3) + col;
		} else if (Util.isRightPressed(keyCode)) {
			// Moving right past column 2 goes to the first cell of the next page. For example,
			// index 8 on page 0 becomes page 1, row 3, column 0, which is index 9. Going past the
			// last page keeps its first cell.
			if (col < 3)
				col++;
			if (col == 3) {
				screen_Id++;
				col = 0;
				row = screen_Id * 3;
			}
			if (screen_Id == total_Screen_Id + 1) {
				screen_Id = total_Screen_Id;
				col = 0;
				row = screen_Id * 3;
			}
			selectedIndex = (row * 3) + col;
		} else if (Util.isFirePressed(keyCode)) {
			levelSelected();
		}
	  
	}
	
	
}
