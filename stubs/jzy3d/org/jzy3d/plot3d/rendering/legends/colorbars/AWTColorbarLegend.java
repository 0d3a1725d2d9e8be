/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.plot3d.rendering.legends.colorbars;

import org.jzy3d.plot3d.primitives.Shape;
import org.jzy3d.plot3d.primitives.axes.layout.AxeLayout;

/** A colour bar legend of a real renderer: kept by its surface; the chart draws its own bar. */
public class AWTColorbarLegend {
	private final Shape shape;
	private final AxeLayout layout;

	public AWTColorbarLegend(Shape shape, AxeLayout layout) {
		this.shape = shape;
		this.layout = layout;
	}
}
