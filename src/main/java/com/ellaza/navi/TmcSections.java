package com.ellaza.navi;

/**
 * Parallel arrays: the length of each section and its TMC state.
 */
public class TmcSections {
	public int[] lengths;
	public byte[] states;

	public TmcSections(int[] lengths, byte[] states) {
		this.lengths = lengths;
		this.states = states;
	}
}
