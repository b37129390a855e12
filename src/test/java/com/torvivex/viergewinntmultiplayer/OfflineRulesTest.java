/*
 * Checks ScoreFour's board rules and the computer's column choice as plain JUnit tests, without
 * Android. Every board made by board() reports wins and draws into the shared reports list, so a
 * test that builds several boards sees their reports in play order. play() drops each chip and
 * passes the row that drop returned to checkMove, which detects wins.
 */
package com.torvivex.viergewinntmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvivex.viergewinntmultiplayer.Statics.StoneColor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The board rules of ScoreFour and the computer's search.
 */
public class OfflineRulesTest {

	private static final StoneColor Y = StoneColor.YELLOW;
	private static final StoneColor R = StoneColor.RED;

	/**
	 * JUnit makes a new instance for each test, so reports never carries over between tests.
	 */
	private final List<String> reports = new ArrayList<>();

	private ScoreFour.Board board() {
		ScoreFour.Board board = new ScoreFour.Board();
		board.setOnWinningListener(new ScoreFour.Board.onWinningListener() {
			@Override
			public void userWon(StoneColor color) {
				reports.add("won " + color);
			}

			@Override
			public void draw() {
				reports.add("draw");
			}
		});
		return board;
	}

	/**
	 * Drops the chips (column, colour) in turn and has each checked; returns the board.
	 */
	private ScoreFour.Board play(Object... moves) {
		ScoreFour.Board board = board();
		for (int i = 0; i < moves.length; i += 2) {
			int column = (Integer) moves[i];
			// drop returns the row the chip landed in, and checkMove checks that spot.
			board.checkMove(column, board.drop(column, (StoneColor) moves[i + 1]));
		}
		return board;
	}

	@Test
	public void fourInARowWinsInEveryDirectionAndThreeDoNot() {
		// Three in a row, three stacked in a column, and a row broken by a gap at column 3 all
		// report nothing.
		ScoreFour.Board threes = play(0, Y, 1, Y, 2, Y, 4, Y, 6, R, 6, R, 6, R);
		assertTrue(reports.isEmpty());
		assertFalse(threes.isGameOver());

		play(0, Y, 1, Y, 3, Y, 2, Y); // row, the last chip in the middle of it
		play(5, R, 5, R, 5, R, 5, R); // column
		play(0, Y, 1, R, 1, Y, 2, R, 2, R, 2, Y, 3, R, 3, R, 3, R, 3, Y); // diagonal up
		play(3, Y, 2, R, 2, Y, 1, R, 1, R, 1, Y, 0, R, 0, R, 0, R, 0, Y); // diagonal down
		assertEquals(List.of("won YELLOW", "won RED", "won YELLOW", "won YELLOW"), reports);
	}

	@Test
	public void fullBoardWithoutFourIsADrawAndAFullColumnTakesNoMore() {
		ScoreFour.Board board = board();
		for (int column = 0; column < Statics.COLOUMNS; column++) {
			for (int row = 0; row < Statics.ROWS; row++) {
				// (row + column / 2) % 2 alternates colours up each column and flips the pattern
				// every two columns; for example, column 0 starts Y and column 2 starts R. The
				// test expects no four and each drop to return the next free row.
				assertEquals(row, board.drop(column, (row + column / 2) % 2 == 0 ? Y : R));
				board.checkMove(column, row);
				assertEquals(row == Statics.ROWS - 1, board.isColumnFull(column));
			}
		}
		assertEquals(List.of("draw"), reports);
		assertTrue(board.isGameOver());
	}

	@Test
	public void computerTakesItsWinBeforeBlockingAndElseBlocks() {
		// red wins in column 3 (bottom row); yellow threatens column 6 (three up)
		ScoreFour.Board both = play(0, R, 0, Y, 1, R, 1, Y, 2, R, 6, Y, 6, Y, 6, Y);
		// With a red win open in column 3 and a yellow threat in column 6, a depth 5 search takes
		// the win over the block.
		assertEquals(3, ScoreFour.bestColumn(both, R, 5));

		ScoreFour.Board threat = play(0, R, 1, R, 6, Y, 6, Y, 6, Y);
		assertEquals(6, ScoreFour.bestColumn(threat, R, 5));
	}
}
