/*
 * Steps a point along a straight line between a start and an end point in fixed point with 14
 * fractional bits, so that callers can advance it each frame and read the current pixel.
 * setLineParameters or reverse must run first to set the per-step increments. UpdateLinePixels
 * then advances at a given speed and sets lineOver near the end point, while the SkipLinePixels
 * overloads jump ahead by a count or until a given point is hit.
 */
package com.garlevel.util;

import com.garlevel.knighttestgame.helper.Utility;

public class LineCoordinets {

	private int _iInitialX;
	private int _iInitialY;

	/**
	 * Accumulated fixed-point offsets; each pixel coordinate is the initial coordinate plus its
	 * accumulator shifted right by 14.
	 */
	private int _iCurrentX;
	private int _iCurrentY;

	private int _iFinalX;
	private int _iFinalY;

	private int iCoordinateXAdder;
	private int iCoordinateYAdder;
	

	private int _iCurrentPixelX;
	private int _iCurrentPixelY;
	
	public boolean lineOver = false;
	public int _iLineDealyCnt = 0;
	
	public static int LINE_END_CHECK_RECT_WIDTH = 6;

	public void setLineParameters(int x1, int y1, int x2, int y2) {

		_iCurrentX = x1;
		_iInitialX = x1;

		_iCurrentY = y1;
		_iInitialY = y1;

		_iFinalX = x2;
		_iFinalY = y2;

		int iDiffX = Math.abs(_iFinalX - _iInitialX);
		int iDiffY = Math.abs(_iFinalY - _iInitialY);

		// The longer axis moves one pixel (16384) per step and the shorter one a fraction. For
		// (0,0) to (10,4), X adds 16384 and Y adds 65536/10 = 6553, so after 5 steps Y holds
		// 32765, which shifts down to 1 pixel. Differences must stay below 131072 for the shift to
		// fit in an int.
		if (iDiffX >= iDiffY && iDiffX != 0) {
			iCoordinateXAdder = (iDiffX << 14) / iDiffX;
			iCoordinateYAdder = (iDiffY << 14) / iDiffX;
		} else if (iDiffY != 0) {
			iCoordinateXAdder = (iDiffX << 14) / iDiffY;
			iCoordinateYAdder = (iDiffY << 14) / iDiffY;
		} else {
			// Reached only when both differences are 0, so a zero-length line never moves.
			if(iDiffX==0){
				iCoordinateXAdder=0;
			}
			if(iDiffY==0){
				iCoordinateYAdder=0;
			}
		}

		// Signs are applied only after both magnitudes are computed.
		if (_iFinalX < _iInitialX) {
			iCoordinateXAdder = 0 - iCoordinateXAdder;
		}

		if (_iFinalY < _iInitialY) {
			iCoordinateYAdder = 0 - iCoordinateYAdder;
		}
		_iLineDealyCnt=0;
		lineOver = false;

	}
	
	/**
	 * Restarts from the old end point, not from the current position, and clears lineOver and the
	 * delay count.
	 */
	public void reverse(){
		setLineParameters(_iFinalX, _iFinalY, _iInitialX, _iInitialY);
	}

	/**
	 * A negative speed slows the line: with -2, the first two calls only count and return, and the
	 * third resets the count and advances one step. A positive speed advances that many steps per
	 * call, and 0 advances nothing but still runs the end check.
	 */
	public void UpdateLinePixels(int speedFactor) {
		if(speedFactor < 0){
			if(_iLineDealyCnt < Math.abs(speedFactor)){
				_iLineDealyCnt++;
				return;
			}else{
				_iLineDealyCnt=0;
			}
		}
		if(speedFactor < 0){
			speedFactor = 1;
		}
		for (int k = 0; k < speedFactor; k++) {
			_iCurrentX += iCoordinateXAdder;
			_iCurrentY += iCoordinateYAdder;
		}

		_iCurrentPixelX = _iInitialX + (_iCurrentX >> 14);
		_iCurrentPixelY = _iInitialY + (_iCurrentY >> 14);
		
		// The square passed to Utility.checkCollision grows with speed, e.g. 6 + 3 = 9 at speed 3.
		// lineOver is cleared only by setLineParameters.
		int linecheckWidth = LINE_END_CHECK_RECT_WIDTH+ speedFactor;
		if(Utility.checkCollision(_iCurrentPixelX-linecheckWidth, _iCurrentPixelY-linecheckWidth, linecheckWidth, linecheckWidth, _iFinalX, _iFinalY)){
			lineOver = true;
		}
		
	}
	
	
	/**
	 * Always takes at least one step, then repeats until Utility.checkCollision reports a hit
	 * between a colWidth square around the current pixel and (x, y); lineOver is not updated.
	 */
	public void SkipLinePixels(int x, int y, int colWidth) {

		do {

			_iCurrentX += iCoordinateXAdder;
			_iCurrentY += iCoordinateYAdder;

			_iCurrentPixelX = _iInitialX + (_iCurrentX >> 14);
			_iCurrentPixelY = _iInitialY + (_iCurrentY >> 14);

		} while (!Utility.checkCollision(_iCurrentPixelX - (colWidth >> 1), _iCurrentPixelY	- (colWidth >> 1), colWidth,colWidth, x, y));

	}
	public void SkipLinePixels(int x, int y) {

		do {

			_iCurrentX += iCoordinateXAdder;
			_iCurrentY += iCoordinateYAdder;

			_iCurrentPixelX = _iInitialX + (_iCurrentX >> 14);
			_iCurrentPixelY = _iInitialY + (_iCurrentY >> 14);

		} while (!Utility.checkCollision(_iCurrentPixelX - (LINE_END_CHECK_RECT_WIDTH >> 1), _iCurrentPixelY	- (LINE_END_CHECK_RECT_WIDTH >> 1), LINE_END_CHECK_RECT_WIDTH,LINE_END_CHECK_RECT_WIDTH, x, y));

	}
	/**
	 * Advances exactly the given number of steps with no end check; 0 or less does nothing.
	 */
	public void SkipLinePixels(int pixels) {

		for (int i = 0; i < pixels; i++) {

			_iCurrentX += iCoordinateXAdder;
			_iCurrentY += iCoordinateYAdder;

			_iCurrentPixelX = _iInitialX + (_iCurrentX >> 14);
			_iCurrentPixelY = _iInitialY + (_iCurrentY >> 14);

		}

	}

	public int getiCurrentPixelX() {
		return _iCurrentPixelX;
	}

	public int getiCurrentPixelY() {
		return _iCurrentPixelY;
	}

	public void setiCurrentPixelX(int _iCurrentPixelX) {
		this._iCurrentPixelX = _iCurrentPixelX;
	}

	public void setiCurrentPixelY(int _iCurrentPixelY) {
		this._iCurrentPixelY = _iCurrentPixelY;
	}

	/**
	 * Every pixel Y computed afterwards shifts with this value, since pixel positions are built
	 * from it.
	 */
	public void setiInitialY(int _iInitialY) {
		this._iInitialY = _iInitialY;
	}

	public int getiInitialX() {
		return _iInitialX;
	}

	public int getiInitialY() {
		return _iInitialY;
	}

	public int getiFinalX() {
		return _iFinalX;
	}

	public int getiFinalY() {
		return _iFinalY;
	}

}
