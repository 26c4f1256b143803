/*
 * Models a 4x4 sliding puzzle in which 0 marks the empty cell. The constructor builds both the
 * working board and its goal from one layout: ordered, snake, or spiral for any other type.
 * getDirection and slide work as a pair: the first says which way the tiles at a cell would move
 * toward the empty cell, and the second shifts that run. shuffle scrambles the board with such
 * moves, and isSolved compares it with the goal.
 */
package com.seltevan.fifteenpuzzle.app;

import android.util.Log;

public class PuzzleBoard {

	private int[][] board;
	private final int size = 4; // size*size board
	private final int[][] target;

	public PuzzleBoard(String boardType){
		if(boardType.equals("normal")) {
			this.board = this.createOrderedBoard();
			this.target = this.createOrderedBoard();
		} else if (boardType.equals("snake")) {
			this.board = this.createSnakeBoard();
			this.target = this.createSnakeBoard();
		} else {
			this.board = this.createSpiralBoard();
			this.target = this.createSpiralBoard();
		}
	}
	
	  /**
	   * x is the row and y the column. Returns 'N' when the cell shares neither row nor column
	   * with the empty cell, or is the empty cell itself. For example, with the empty cell at
	   * (0,3), a tap on (0,1) gives 'R'.
	   */
	  public char getDirection(int x, int y){	  
		  char R = 'R', L = 'L', U = 'U', D = 'D', N = 'N';		  
		  char direction = N;
		  			 
			  if(findEmptyCell()[0] == x && findEmptyCell()[1] > y){
				  Log.d("FifteenGame_Tag", "R");
				  direction = R;
			  } else if(findEmptyCell()[0] == x && findEmptyCell()[1] < y){
				  Log.d("FifteenGame_Tag", "L");
				  direction = L;
			  } else if(findEmptyCell()[1] == y && findEmptyCell()[0] > x){
				  Log.d("FifteenGame_Tag", "D");
				  direction = D;
			  } else if(findEmptyCell()[1] == y && findEmptyCell()[0] < x){
				  Log.d("FifteenGame_Tag", "U");
				  direction = U;
			  }	  
				  
	  return direction;
	  }
	  
	  /**
	   * Walks the empty cell step by step toward (i,j) by swapping, so each tile in between shifts
	   * one place. For example, row 1 2 3 0 with slide(0,1,'R') becomes 1 0 2 3. 'N' matches no
	   * case and changes nothing.
	   */
	  public void slide(int i, int j, char direction){
			switch (direction) {
			
			case 'R':
				int k = findEmptyCell()[1];
				for(;k > j; k--){
					int temp = board[i][k-1];
					board[i][k-1] = board[i][k];
					board[i][k] = temp;
				}	
				break;						
			case 'L':
				k = findEmptyCell()[1];
				for(;k < j;k++){
					int temp = board[i][k+1];
					board[i][k+1] = board[i][k];
					board[i][k] = temp;
				}
				break;				
			case 'U':
				k = findEmptyCell()[0];
				for(;k < i;k++){
					int temp = board[k+1][j];
					board[k+1][j] = board[k][j];
					board[k][j] = temp;
				}
				break;
			case 'D':
				k = findEmptyCell()[0];
				for(;k > i;k--){
					int temp = board[k-1][j];
					board[k-1][j] = board[k][j];
					board[k][j] = temp;
				}							
				break;
			 }
		}
	  
	  public int[][] createOrderedBoard(){
		  	int[][] board = new int[size][size];
		  	int k=1;
			for (int i = 0; i < size; i++)
	          for (int j = 0; j < size; j++)
	             board[i][j] = (((k++) == size*size ) ? 0 : k - 1);
				return board;
			}
	  
	  public int[][] createSnakeBoard(){
		  int[][] board = {{1,8,9,0},{2,7,10,15},{3,6,11,14},{4,5,12,13}};
		  return board;
	  }
	  
	  public int[][] createSpiralBoard(){
		  int[][] board = {{1,2,3,4},{12,13,14,5},{11,0,15,6},{10,9,8,7}};
		  return board;
	  }

		/**
		 * Returns a new {row, column} array for the first 0 found, or {0,0} if there is none.
		 */
		public int[] findEmptyCell() {	
			int[] index = new int[2];
			
			for (int i = 0; i < board.length; i++) {
					for (int j = 0; j < board[0].length; j++){
						if (this.board[i][j] == 0) {
							index[0] = i;
							index[1] = j;
							return index;
						}
					}
			 }
			   
			   return index;
			}
		
		public void shuffle(){	
		
		for(int y=1; y < 200; y++){
		    // Half the time it picks a random row in the empty cell's column, otherwise a random
		    // column in its row, so each move is legal. Picking the empty cell itself gives 'N'
		    // and no move.
		    if ((int) (Math.random()*2) == 0) {
		    	int i = (int) (Math.random()*4); // random row
		    	int j = findEmptyCell()[1];
		    	this.slide(i, j, this.getDirection(i, j));
			} else {
				int i = findEmptyCell()[0];
				int j = (int) (Math.random()*4); // random column
				this.slide(i, j, this.getDirection(i, j));
			}
		}	
		// Moves the empty cell down its column to row 3; if it is already there, the direction is
		// 'N'.
		this.slide(3, findEmptyCell()[1], getDirection(3, findEmptyCell()[1])); //make last row for complete
		// Then moves it along row 3 to column 3.
		this.slide(3, 3, getDirection(3, 3)); // move empty cell to the bottom-right corner
		}
		
		public boolean isSolved() {			 
			for (int i = 0; i < board.length; i++) {
			    for (int j = 0; j < board[0].length; j++) {
			        if (this.board[i][j] != this.target[i][j])
			            return false;
			    } 
			}	    
			return true; 
		}

		/**
		 * Returns the internal array, not a copy, so writes by the caller change the board.
		 */
		public int[][] getBoard() {
			return this.board;
		}
}
