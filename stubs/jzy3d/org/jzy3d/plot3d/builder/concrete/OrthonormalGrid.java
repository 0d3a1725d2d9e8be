/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.plot3d.builder.concrete;

import org.jzy3d.maths.Range;

/**
 * xSteps by ySteps points spread evenly over each range, both ends included. The last point is
 * exactly the range's max, so callers may cast it to an index.
 */
public class OrthonormalGrid {
	private final Range xRange;
	private final int xSteps;
	private final Range yRange;
	private final int ySteps;

	public OrthonormalGrid(Range xRange, int xSteps, Range yRange, int ySteps) {
		this.xRange = xRange;
		this.xSteps = xSteps;
		this.yRange = yRange;
		this.ySteps = ySteps;
	}

	public Range getXRange() {
		return xRange;
	}

	public Range getYRange() {
		return yRange;
	}

	public int getXSteps() {
		return xSteps;
	}

	public int getYSteps() {
		return ySteps;
	}

	public double x(int index) {
		return point(xRange, xSteps, index);
	}

	public double y(int index) {
		return point(yRange, ySteps, index);
	}

	private static double point(Range range, int steps, int index) {
		if (index == steps - 1)
			return range.getMax();
		return range.getMin() + index * (range.getMax() - range.getMin()) / (steps - 1);
	}
}
