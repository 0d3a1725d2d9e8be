/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.plot3d.primitives;

/** One point of a surface: x and y on its grid, z as the mapper last gave it. */
public class AbstractDrawable {
	public final double x;
	public final double y;
	public double z;

	public AbstractDrawable(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
