/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.maths;

/** The z range of a chart: kept, not used by the flat picture. */
public class Scale {
	private final double min;
	private final double max;

	public Scale(double min, double max) {
		this.min = min;
		this.max = max;
	}
}
