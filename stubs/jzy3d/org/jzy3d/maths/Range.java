/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.maths;

public class Range {
	private final double min;
	private final double max;

	public Range(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}
}
