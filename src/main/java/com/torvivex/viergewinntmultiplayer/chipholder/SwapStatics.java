package com.torvivex.viergewinntmultiplayer.chipholder;

/**
 * Divisors that put the flip's axis at the centre of the view.
 */
public class SwapStatics {

	public static final float xAxisCenter = 2.0f;
	public static final float yAxisCenter = 2.0f;
}
