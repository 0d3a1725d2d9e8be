/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.plot3d.builder;

import org.jzy3d.plot3d.builder.concrete.OrthonormalGrid;
import org.jzy3d.plot3d.primitives.AbstractDrawable;
import org.jzy3d.plot3d.primitives.CompileableComposite;
import org.jzy3d.plot3d.primitives.Shape;

/** Builds surfaces over a grid, with z from a mapper. */
public class Builder {

	public static Shape buildOrthonormal(OrthonormalGrid grid, Mapper mapper) {
		return fill(new Shape(grid), mapper);
	}

	public static CompileableComposite buildOrthonormalBig(OrthonormalGrid grid, Mapper mapper) {
		return fill(new CompileableComposite(grid), mapper);
	}

	private static <T extends Shape> T fill(T shape, Mapper mapper) {
		OrthonormalGrid grid = shape.getGrid();
		for (int i = 0; i < grid.getXSteps(); i++) {
			for (int j = 0; j < grid.getYSteps(); j++) {
				AbstractDrawable drawable = new AbstractDrawable(grid.x(i), grid.y(j));
				mapper.remapDrawable(drawable);
				shape.getDrawables().add(drawable);
			}
		}
		return shape;
	}
}
