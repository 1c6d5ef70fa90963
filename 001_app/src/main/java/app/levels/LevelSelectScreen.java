/*
 * Shows a paged grid of levels for the current difficulty, nine per page in three columns, with
 * lock icons, a badge on the newest level, and arrows to change page. Progress is kept as two
 * counters, one per difficulty, stored together in one record. loadProgress reads them and takes
 * the one for the current difficulty, and unlockLevel raises the counters and writes them back.
 * pointerPressed walks the cells in the same order and spacing as paintContent to find the pressed
 * one. A release inside that same cell starts the level, as do the select key and soft-key index 1
 * when the level is unlocked.
 */
package app.levels;

import app.callback.IndexListener;
import com.garlevel.knighttestgame.GameCanvas;
import com.garlevel.knighttestgame.GameConfig;
import com.garlevel.knighttestgame.GameScreen;
import com.garlevel.knighttestgame.StatsRecord;
import com.garlevel.util.GameUtils;
import com.garlevel.util.Serilize;
import sprite.BitmapFont;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

public final class LevelSelectScreen
		extends SoftKeys
		implements IndexListener {
	private BitmapFont font;
	private int itemCount;
	private int yPos;
	private int row = 0;
	private int lastRow;
	private int itemsPerPage;
	public int selected = 0;
	private static int padding = 8;
	private static int spacing = 8;
	/**
	 * Number of playable levels for the current difficulty; a level index below this value is
	 * unlocked.
	 */
	private static int unlockedCount = 1;
	/**
	 * Progress counters persisted as one record; easyProgress applies when difficulty is 1,
	 * hardProgress for any other difficulty.
	 */
	private static int easyProgress = 1;
	private static int hardProgress = 1;
	public static int levelsPerMode = 30;
	private int margin;
	private static int centerY;
	/**
	 * Star counts for both difficulties: slots 0 to 29 for difficulty 1 and slots 30 to 59 for the
	 * others, filled in refreshLayout.
	 */
	private int[] stars = new int[levelsPerMode << 1];
	private int areaHeight;
	private int labelOffsetY;
	private int starCount;
	private int panelX;
	private int panelY;
	private int selectedX;
	private int selectedY;

	public LevelSelectScreen(BitmapFont font, String leftLabel,
			String rightLabel, String title) {
		super(font, leftLabel, rightLabel, title);
		this.font = font;
		itemCount = levelsPerMode;
		itemsPerPage = 9;
		// Index of the last page: 30 / 9 = 3, so pages 0 to 3 exist, and page 3 holds only indices
		// 27 to 29.
		lastRow = itemCount / itemsPerPage;
		listener = this;
	}
	
	public static void unlockLevel(int num) {
		//if current level is locked level, unlock the next one
		if (num == unlockedCount) {
			// Only finishing the newest unlocked level moves progress, so replaying an earlier
			// level changes nothing. Example: with unlockedCount 4, finishing level 4 sets it to 5
			// and adds one to the counter of the current difficulty.
			unlockedCount = num + 1;
			if (GameCanvas.difficulty == 1) {
				easyProgress++;
			} else {
				hardProgress++;
			}
			
			try {
				// Write the data into the byte array
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();			
				// Easy is written before hard, the same order loadProgress reads them in; on
				// failure the trace is printed and the raised counters stay in memory.
				Serilize.serialize(new Integer(easyProgress), outputStream);
				Serilize.serialize(new Integer(hardProgress), outputStream);
				outputStream.flush();
				GameUtils.saveRecord(GameConfig.challengeTag, outputStream.toByteArray());
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	@Override
	public final void refreshLayout() {
		GameConfig.startIndex = 1;
		if (rightLabel != null) {
			GameConfig.scoreBoard.stringWidth(rightLabel);
		}

		GameConfig.scoreBoard.getLineHeight();

		// Measure
		margin = (GameConfig.challangeBox.getImage().getHeight() - (GameConfig.scoreBoard
				.getLineHeight() + GameConfig.starEmpty.getImage().getHeight()))
				/ 3;

		itemCount = levelsPerMode;
		itemsPerPage = 9;
		lastRow = itemCount / itemsPerPage;
		
		// Record i fills slot i of stars, so more than 60 records would overrun the array.
		for (int i = 0; i < GameScreen.levels.size(); i++) {
			StatsRecord record = (StatsRecord) GameScreen.levels.elementAt(i);
			stars[i] = record.getTertiaryValue();
		}
	}

	//inits the things that do occupy memory (images and progress)
	public final void loadProgress() {
		// Images are loaded at scaled size before any of their sizes are read below.
		GameConfig.arrowImage.loadScaled();
		GameConfig.newImage.loadScaled();
		GameConfig.challangeBox.loadScaled();
		GameConfig.challangeSelection.loadScaled();
		GameConfig.lockImage.loadScaled();

		centerY = GameConfig.challangeBox.getImage().getHeight() >> 1;
		// Shift binds looser than minus, so this is (screenWidth - boardWidth) / 2, which centres
		// the mode board.
		panelX = GameConfig.screenWidth
				- GameConfig.modeBoard.getImage().getWidth() >> 1;
		panelY = 2;
		labelOffsetY = Math.abs((GameConfig.modeBoard.getImage().getHeight() - (GameConfig.scoreBoard
				.getLineHeight() << 1)) / 2);
		// Four and a half box heights, h * 4 + h / 2; a 60-pixel box gives 240 + 30 = 270.
		areaHeight = (GameConfig.challangeBox.getImage().getHeight() << 2)
				+ (GameConfig.challangeBox.getImage().getHeight() >> 1);

		byte[] data = GameUtils.loadRecord(GameConfig.challengeTag);
		// With no stored record, play starts fresh with level 1 open in both modes; a failed read
		// leaves the counters as they were.
		if (data == null) {
			easyProgress = 1;
			hardProgress = 1;
		} else {
			try {
				ByteArrayInputStream inputStream = new ByteArrayInputStream(
						data);
				easyProgress = ((Integer) Serilize.deserialize(inputStream, null)).intValue();
				hardProgress = ((Integer) Serilize.deserialize(inputStream, null)).intValue();
				inputStream.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		// The counter is chosen from the difficulty current at this call, so it only reflects a
		// later difficulty change after loadProgress runs again.
		if (GameCanvas.difficulty == 1) {
			unlockedCount = easyProgress;
		} else {
			unlockedCount = hardProgress;
		}
		row = unlockedCount / itemsPerPage;
		// Each visit opens on the first page with the first level highlighted.
		selected = 0;
		row = 0;
	}

	public final static void unloadImages() {
		GameConfig.arrowImage.load();
		GameConfig.challangeBox.load();
		GameConfig.challangeSelection.load();
		GameConfig.lockImage.load();
		GameConfig.starFull.load();
		GameConfig.starEmpty.load();
		GameConfig.newImage.load();
	}

	protected final void paintContent(Graphics graphics) {
		
		graphics.drawImage(GameConfig.backgroundImage.getImage(), 0, 0, 0);

		yPos = centerY;
		// Splits the area left after the title line, three paddings and three box rows into the
		// two gaps between rows.
		int rowGap = (areaHeight - GameConfig.scoreBoard.getLineHeight()
				- (padding * 3) - (3 * GameConfig.challangeBox.getImage()
				.getHeight())) / 2;
		int gridWidth = (3 * GameConfig.challangeBox.getImage().getWidth())
				+ (2 * spacing);
		int cellX;
		// Shift binds looser than minus, so gridLeft = (screenWidth - gridWidth) / 2. cellX starts
		// there and steps along each row.
		int gridLeft = cellX = GameConfig.screenWidth - gridWidth >> 1;
		int firstIndex;
		// The page shows indices from row * 9 up to, but not including, row * 9 + 9, capped at
		// itemCount; row 3 gives 27 to 29.
		int endIndex = (firstIndex = row * itemsPerPage) + itemsPerPage;
		if (endIndex > itemCount) {
			endIndex = itemCount;
		}

		// Clamps the highlight into the visible page, so after an arrow changes page the highlight
		// lands on a cell of the new page.
		if (selected < firstIndex) {
			selected = firstIndex;
		}

		if (selected >= endIndex) {
			selected = endIndex - 1;
		}
	
		if (row <= lastRow) {
			yPos += padding;

			int boxH, boxW;
			// The right arrow appears only when more levels follow this page, centred in the strip
			// to the right of the grid.
			if (endIndex < itemCount) {
				boxW = GameConfig.screenWidth
						- gridLeft
						+ (gridLeft - GameConfig.arrowImage.getImage().getWidth() >> 1);
				boxH = centerY
						+ (areaHeight - GameConfig.arrowImage.getImage().getHeight() >> 1);
				graphics.drawImage(GameConfig.arrowImage.getImage(), boxW,
						boxH, 0);
			}

			if (row > 0) {
				boxW = gridLeft - GameConfig.arrowImage.getImage().getWidth() >> 1;
				boxH = centerY
						+ (areaHeight - GameConfig.arrowImage.getImage().getHeight() >> 1);
				// Transform 2 is the Sprite mirror, so the same arrow image is drawn pointing the
				// other way.
				graphics.drawRegion(GameConfig.arrowImage.getImage(), 0, 0,
						GameConfig.arrowImage.getImage().getWidth(),
						GameConfig.arrowImage.getImage().getHeight(), 2, boxW,
						boxH, 0);
			}

			graphics.drawImage(GameConfig.modeBoard.getImage(), panelX, panelY, 0);
			GameConfig.scoreBoard.setAlignment(0);
			
			
			yPos += padding + GameConfig.scoreBoard.getLineHeight();

			int cellCount = 0;
			
			for (int index = firstIndex; index < endIndex; ++index) {
				graphics.drawImage(GameConfig.challangeBox.getImage(), cellX,
						yPos, 20);
				// The selection frame is larger than the box and is centred over it, one pixel
				// higher.
				if (index == this.selected) {
					graphics.drawImage(
							GameConfig.challangeSelection.getImage(),
							cellX
									- (GameConfig.challangeSelection.getImage()
											.getWidth() - GameConfig.challangeBox
											.getImage().getWidth() >> 1),
							yPos
									- (GameConfig.challangeSelection.getImage()
											.getHeight() - GameConfig.challangeBox
											.getImage().getHeight() >> 1) - 1,
							20);
				}

				// Only unlocked cells get a number and a star lookup; locked cells show only the
				// lock icon.
				if (index < unlockedCount) {
					if (GameCanvas.difficulty == 1) {
						starCount = stars[index];
					} else {
						// Any difficulty other than 1 reads the second half of stars, offset by
						// 30.
						starCount = stars[index + 30];
					}
					
					boxH = (GameConfig.challangeBox.getImage().getWidth() - ((3 * GameConfig.starEmpty
							.getImage().getWidth()) + 3)) >> 1;

					int starY = yPos + GameConfig.scoreBoard.getLineHeight()
							+ (margin << 1);

					GameConfig.scoreBoard.setAlignment(0);
					GameConfig.scoreBoard.drawString(graphics, ""
							+ (index + 1), cellX
							+ Math.abs(GameConfig.challangeBox.getImage()
									.getWidth()
									- GameConfig.scoreBoard
											.stringWidth(""
													+ (index + 1)) >> 1), yPos
							+ margin + (margin >> 1),
							20);
                    
					// The badge marks the newest unlocked cell, index unlockedCount - 1; with one
					// level unlocked, only cell 0 passes the check above, so it gets the badge.
					if (unlockedCount == 1) {
						graphics.drawImage(
								GameConfig.newImage.getImage(),
								cellX
										+ (Math.abs(GameConfig.challangeBox
												.getImage().getWidth()
												- GameConfig.newImage
														.getImage().getWidth()) >> 1),
								yPos
										- (GameConfig.newImage.getImage()
												.getHeight() >> 1),
								20);
					} else if (index == unlockedCount - 1) {
						graphics.drawImage(
								GameConfig.newImage.getImage(),
								cellX
										+ (Math.abs(GameConfig.challangeBox
												.getImage().getWidth()
												- GameConfig.newImage
														.getImage().getWidth()) >> 1),
								yPos
										- (GameConfig.newImage.getImage()
												.getHeight() >> 1),
								20);
					}

				} else {
					this.font.setColor(1);
					boxW = 0;
					graphics.drawImage(GameConfig.lockImage.getImage(), cellX
							+ (GameConfig.challangeBox.getImage().getWidth() - GameConfig.lockImage
									.getImage().getWidth() >> 1), yPos
							+ (GameConfig.challangeBox.getImage().getHeight() - GameConfig.lockImage
									.getImage().getHeight() >> 1), boxW);
				}

				cellX += GameConfig.challangeBox.getImage().getWidth() + spacing;
				++cellCount;
				// After every third cell, y drops one box height plus rowGap and x returns to
				// gridLeft, which makes three columns.
				if (cellCount % 3 == 0) {
					yPos += GameConfig.challangeBox.getImage().getHeight()
							+ rowGap;
				}

				if (cellCount % 3 == 0) {
					cellX = gridLeft;
				}
			}
		}
		
	}

	public final boolean pointerPressed(int x, int y) {
		// Runs only when the soft keys did not take the press; it then pages by the arrow hot
		// spots and records the pressed cell, returning true.
		if (!super.pointerPressed(x, y)) {
			yPos = centerY;
			selectedX = selectedY = Integer.MIN_VALUE >> 1; // no cell until one is pressed
			int rowOffset;
			int rowEnd;
			if ((rowEnd = (rowOffset = this.row * this.itemsPerPage)
					+ this.itemsPerPage) > this.itemCount) {
				rowEnd = this.itemCount;
			}

			yPos += (padding << 1) + (this.font.getHeight() >> 1)
					+ this.font.getHeight();
			int rowGap = (this.areaHeight
					- GameConfig.scoreBoard.getLineHeight() - (padding * 3) - (3 * GameConfig.challangeBox
					.getImage().getHeight())) / 2;
			int itemsWidth = (3 * GameConfig.challangeBox.getImage().getWidth())
					+ (2 * spacing);
			int leftMargin;
			int gridLeft = leftMargin = GameConfig.screenWidth - itemsWidth >> 1;
			// Counts the cells walked on this page; it shadows the field row, which the arrow
			// tests read as this.row.
			int row = 0;
			// Each arrow's hot spot is larger than the arrow: five arrow widths by four heights on
			// the right, four by four on the left.
			if (rowEnd < this.itemCount
					&& (GameUtils
							.pointInRect(
									GameConfig.screenWidth
											- gridLeft
											+ (gridLeft - GameConfig.arrowImage
													.getImage().getWidth() >> 1)
											- (GameConfig.arrowImage.getImage()
													.getWidth() + (GameConfig.arrowImage
													.getImage().getWidth() >> 1)),
									centerY
											+ (this.areaHeight - GameConfig.arrowImage
													.getImage().getHeight() >> 1)
											- (GameConfig.arrowImage.getImage()
													.getHeight() + (GameConfig.arrowImage
													.getImage().getHeight() >> 1)),
									(GameConfig.arrowImage.getImage()
											.getWidth() << 2)
											+ GameConfig.arrowImage.getImage()
													.getWidth(),
									GameConfig.arrowImage.getImage()
											.getHeight() << 2, x, y))) {
				// Only the page changes here; paintContent pulls the highlight onto the new page
				// on the next paint.
				++this.row;
			}

			if (this.row > 0
					&& GameUtils
							.pointInRect(
									(gridLeft - GameConfig.arrowImage.getImage()
											.getWidth() >> 1)
											- (GameConfig.arrowImage.getImage()
													.getWidth() << 1),
									centerY
											+ (this.areaHeight - GameConfig.arrowImage
													.getImage().getHeight() >> 1)
											- (GameConfig.arrowImage.getImage()
													.getHeight() + (GameConfig.arrowImage
													.getImage().getHeight() >> 1)),
									GameConfig.arrowImage.getImage().getWidth() << 2,
									GameConfig.arrowImage.getImage().getHeight() << 2,
									x, y)) {
				--this.row;
			}

			int index;
			for (index = rowOffset; index < rowEnd; ++index) {
				if (GameUtils.pointInRect(leftMargin, yPos,
						GameConfig.challangeBox.getImage().getWidth(),
						GameConfig.challangeBox.getImage().getHeight(), x, y)) {
					// Keeps the pressed cell's corner so the release can be tested against the
					// same box.
					selectedX = leftMargin;
					selectedY = yPos;
					selected = index;
					break;
				}

				leftMargin += GameConfig.challangeBox.getImage().getWidth()
						+ spacing;
				++row;
				if (row % 3 == 0) {
					yPos += GameConfig.challangeBox.getImage().getHeight()
							+ rowGap;
				}

				if (row % 3 == 0) {
					leftMargin = gridLeft;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * A tap starts a level only when the release falls in the cell stored at press time;
	 * startLevel still refuses locked levels.
	 */
	@Override
	public final void handlePointerReleased(int x, int y) {
		if (GameUtils.pointInRect(selectedX, selectedY, 
				GameConfig.challangeBox.getImage().getWidth(),
				GameConfig.challangeBox.getImage().getHeight(),
				x, y)) {
						startLevel();
		}
	}

	@Override
	public final void onIndex(int index) {
		// Index 0 turns the session menu off and switches to state 11; index 1 starts the
		// highlighted level if it is unlocked.
		if (index == 0) {
			//back
			GameScreen.getSession().menu.setActive(false);
			GameCanvas.getInstance().setState(11);
		} else if (index == 1) {
			//ok
			if (selected < unlockedCount) {
				startLevel();
			}
		}
	}

	private void startLevel() {
		// Checks the lock itself, so release, soft key and select key can all call it; the menu
		// receives the level index before the switch to state 12.
		if (selected < unlockedCount) {
			GameScreen.getSession().menu.setActive(true);
			GameScreen.getSession().menu.setSelectedLevel(selected);
			GameCanvas.getInstance().setState(12);
		}
	}

	@Override
	protected final void onAction(int eventCode) {
		// selected / 3 is the grid row and selected % 3 the column, which match the drawn cells
		// because each page holds 9 cells.
		int selectCurRow = selected / 3;
		int selectCurCol = selected % 3;

		if (GameUtils.isLeftKey(eventCode)) {
			// Left and right move one grid row back or forward, but only within the three rows of
			// the current page.
			if (selectCurRow > 3 * (row - 1) + 3
					&& selectCurRow < 3 * row + 3) {
				selectCurRow--;
			}
			selected = selectCurRow * 3 + selectCurCol;
		} else if (GameUtils.isRightKey(eventCode)) {
			if (selectCurRow < 3 * row + 3 - 1
					&& selectCurRow > 3 * (row - 1) + 3 - 1) {
				selectCurRow++;
			}
			selected = selectCurRow * 3 + selectCurCol;
		} else if (GameUtils.isUpKey(eventCode)) {
			if (selectCurCol > -1)
				selectCurCol--;
			// Stepping left from column 0 moves to the previous page's last cell; e.g. selected 9
			// becomes row 0, grid row 2, column 2, which is 8. On the first page it falls back to
			// cell 0.
			if (selectCurCol == -1) {
				row--;
				selectCurCol = 2;
				selectCurRow = row * 3 + 3 - 1;
			}
			if (row == -1) {
				row = 0;
				selectCurRow = 0;
				selectCurCol = 0;
			}
			selected = selectCurRow * 3 + selectCurCol;
		} else if (GameUtils.isFireKey(eventCode)) {
			if (selectCurCol < 3) {
				selectCurCol++;
			}
			// Stepping right from column 2 opens the next page at its first cell. Past the last
			// page it stays there: selected 29 gives row 4, which is reset to 3, so selected
			// becomes 27.
			if (selectCurCol == 3) {
				row++;
				selectCurCol = 0;
				selectCurRow = row * 3;
			}
			if (row == lastRow + 1) {
				row = lastRow;
				selectCurCol = 0;
				selectCurRow = row * 3;
			}
			selected = selectCurRow * 3 + selectCurCol;
		} else if (GameUtils.isSelectKey(eventCode)) {
			startLevel();
		}
	}

}
