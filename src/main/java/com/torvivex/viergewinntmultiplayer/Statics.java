package com.torvivex.viergewinntmultiplayer;

public class Statics {

	public enum StoneColor {YELLOW, RED}

	public static final int COLOUMNS = 7;
	public static final int ROWS = 6;

	/**
	 * Returned for a touch that hits no column.
	 */
	public static final int EMPTYCOLUMN = -1;

	public static final String TAG_SINGLE_GAME = "singleGame";

	/**
	 * Public key of the store's billing; no key is shipped.
	 */
	public static final String BASE_KEY = "";
}
