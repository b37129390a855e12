/*
 * A shared singleton that maps board cells to pixel positions inside BoardView and maps a touch x
 * back to a column. init splits the width into equal square cells once and then returns at once on
 * later calls. Every lookup needs init to have run first.
 */
package com.torvivex.viergewinntmultiplayer.views;

import android.graphics.Point;

import com.torvivex.viergewinntmultiplayer.Statics;

public class CoordHelper {

	
	private static CoordHelper _instance;
	
	private boolean initized=false;
	
	private static Point[][] _positions;
	
	private static int _deltaX;

	
	private CoordHelper() {
		
		_positions=new Point[Statics.COLOUMNS][Statics.ROWS];
	}
	
	public static CoordHelper getInstance() {
		
		if (_instance == null)
			_instance=new CoordHelper();
		
		return _instance;
	}
	
	
	public void init(int w,int h) {
		
		
		// Only the first size counts; later size changes keep the old grid.
		if( initized)
			return;
		
		_deltaX=(int) ((double) w / Statics.COLOUMNS);
		
		
		
		//Calculate all Draw Coords
		for (int y = _positions[0].length-1; y >= 0; y--) {
			
			for (int x = 0; x < _positions.length; x++) {
			
				_positions[x][y]=new Point();
				
				_positions[x][y].x=x*_deltaX;
				// Row y lies (5 - y) cell widths below the top; with _deltaX 100, cell (2, 1) is
				// at (200, 400).
				_positions[x][y].y=(5-y)*_deltaX;
				
			}			
		}
		

		
		initized=true;
			
		
	}
	
	public Point getUpperCoord(int x) {

		Point upperCoord=new Point();
	
		upperCoord.x=_positions[x][_positions[x].length-1].x;
		// One cell width above the column's top-row cell, where a falling stone starts.
		upperCoord.y=_positions[x][_positions[x].length-1].y - _deltaX;

		return upperCoord;
	}
	
	
	public Point getDrawCoords(int x,int y) throws NullPointerException {
		
		try {
			return _positions[x][y];
		}
		catch (ArrayIndexOutOfBoundsException ex) {
			// Out-of-range indices surface as a NullPointerException, which BoardView.addButton
			// catches.
			throw new NullPointerException("No drawCoords Found");
		}

	}
	
	
	public int getX(int touchX) {
		
		for (int i = 0; i < _positions.length; i++) {
			
			// The bounds are strict, so a touch exactly on a column edge, such as x 100 with
			// _deltaX 100, matches no column and yields EMPTYCOLUMN.
			if( (touchX > _positions[i][0].x) && (touchX < _positions[i][0].x + _deltaX))
				return i;
			
			
		}
		
		
		return Statics.EMPTYCOLUMN;
	}
	
	public int getButtonWidth() {
		
		return _deltaX;
	}
	
	
}
