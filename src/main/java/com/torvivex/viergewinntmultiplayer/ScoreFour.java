package com.torvivex.viergewinntmultiplayer;

/**
 * The rules of four in a row and the computer's move search.
 */
public class ScoreFour {

	private static final int WIN = 1000000;

	/**
	 * Columns in the order the search tries them: the middle first, as it makes the most rows.
	 */
	private static final int[] ORDER = {3, 2, 4, 1, 5, 0, 6};

	/**
	 * The computer's move for the colour, searched to the depth (the computer's own move counts
	 * as one) by alpha-beta: a win found sooner is worth more, a loss later costs less.
	 */
	public static int bestColumn(Board board, Statics.StoneColor color, int depth) {
		int best = -1;
		int bestScore = -WIN * 2;
		for (int column : ORDER) {
			if (board.isColumnFull(column))
				continue;
			int score = score(board, column, color, depth, bestScore, WIN * 2);
			if (best == -1 || score > bestScore) {
				best = column;
				bestScore = score;
			}
		}
		return best;
	}

	/**
	 * The value of the move for the colour, from the colour's side.
	 */
	private static int score(Board board, int column, Statics.StoneColor color, int depth, int alpha, int beta) {
		int row = board.drop(column, color);
		int score;
		if (board.wins(column, row))
			score = WIN + depth;
		else if (board.isFull())
			score = 0;
		else if (depth <= 1)
			score = board.evaluate(color);
		else
			score = -search(board, other(color), depth - 1, -beta, -alpha);
		board.undo(column);
		return score;
	}

	private static int search(Board board, Statics.StoneColor color, int depth, int alpha, int beta) {
		int best = -WIN * 2;
		for (int column : ORDER) {
			if (board.isColumnFull(column))
				continue;
			best = Math.max(best, score(board, column, color, depth, alpha, beta));
			alpha = Math.max(alpha, best);
			if (alpha >= beta)
				break;
		}
		return best;
	}

	private static Statics.StoneColor other(Statics.StoneColor color) {
		return color == Statics.StoneColor.YELLOW ? Statics.StoneColor.RED : Statics.StoneColor.YELLOW;
	}

	/**
	 * Statics.COLOUMNS columns by Statics.ROWS rows; row 0 is the bottom.
	 */
	public static class Board {

		public interface onWinningListener {
			void userWon(Statics.StoneColor color);

			void draw();
		}

		/**
		 * The four lines through a cell: row, column and both diagonals.
		 */
		private static final int[][] DIRECTIONS = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};

		/**
		 * Worth of a line of four that holds 0 to 3 chips of one colour only.
		 */
		private static final int[] WEIGHTS = {0, 1, 4, 16};

		private final Statics.StoneColor[][] _cells = new Statics.StoneColor[Statics.COLOUMNS][Statics.ROWS];
		private final int[] _heights = new int[Statics.COLOUMNS];
		private int _chips;
		private boolean _gameOver;
		private onWinningListener _listener;

		public void setOnWinningListener(onWinningListener listener) {
			_listener = listener;
		}

		/**
		 * Puts a chip into the lowest free row of the column and returns that row.
		 */
		public int drop(int column, Statics.StoneColor color) {
			int row = _heights[column]++;
			_cells[column][row] = color;
			_chips++;
			return row;
		}

		void undo(int column) {
			_cells[column][--_heights[column]] = null;
			_chips--;
		}

		/**
		 * Tells the listener when the chip at column/row won or filled the board.
		 */
		public void checkMove(int column, int row) {
			if (wins(column, row)) {
				_gameOver = true;
				if (_listener != null)
					_listener.userWon(_cells[column][row]);
			} else if (isFull()) {
				_gameOver = true;
				if (_listener != null)
					_listener.draw();
			}
		}

		/**
		 * Whether the chip at column/row is one of four in a row of its colour.
		 */
		boolean wins(int column, int row) {
			for (int[] d : DIRECTIONS) {
				if (1 + count(column, row, d[0], d[1]) + count(column, row, -d[0], -d[1]) >= 4)
					return true;
			}
			return false;
		}

		/**
		 * Chips of the colour at column/row that follow it in the direction.
		 */
		private int count(int column, int row, int dx, int dy) {
			int n = 0;
			int x = column + dx;
			int y = row + dy;
			while (x >= 0 && x < Statics.COLOUMNS && y >= 0 && y < Statics.ROWS && _cells[x][y] == _cells[column][row]) {
				n++;
				x += dx;
				y += dy;
			}
			return n;
		}

		/**
		 * The position from the colour's side: every line of four that only one colour holds counts
		 * for that colour, the more chips the more.
		 */
		int evaluate(Statics.StoneColor color) {
			int score = 0;
			for (int[] d : DIRECTIONS) {
				for (int x = 0; x < Statics.COLOUMNS; x++) {
					for (int y = 0; y < Statics.ROWS; y++) {
						int endX = x + 3 * d[0];
						int endY = y + 3 * d[1];
						if (endX >= Statics.COLOUMNS || endY < 0 || endY >= Statics.ROWS)
							continue;
						int own = 0;
						int opponent = 0;
						for (int k = 0; k < 4; k++) {
							Statics.StoneColor cell = _cells[x + k * d[0]][y + k * d[1]];
							if (cell == color)
								own++;
							else if (cell != null)
								opponent++;
						}
						if (opponent == 0)
							score += WEIGHTS[own];
						else if (own == 0)
							score -= WEIGHTS[opponent];
					}
				}
			}
			return score;
		}

		boolean isFull() {
			return _chips == Statics.COLOUMNS * Statics.ROWS;
		}

		public boolean isColumnFull(int column) {
			return _heights[column] == Statics.ROWS;
		}

		public boolean isGameOver() {
			return _gameOver;
		}
	}
}
