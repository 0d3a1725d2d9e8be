/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.plot3d.builder;

import org.jzy3d.plot3d.primitives.AbstractDrawable;
import org.jzy3d.plot3d.primitives.Shape;

/** Gives the z of each (x, y) of a surface. */
public abstract class Mapper {

	public abstract double f(double x, double y);

	public void remapDrawable(AbstractDrawable drawable) {
		drawable.z = f(drawable.x, drawable.y);
	}

	/** Computes z again for every point of the shape, and has it painted again. */
	public void remap(Shape shape) {
		for (AbstractDrawable drawable : shape.getDrawables())
			remapDrawable(drawable);
		shape.recompile();
	}
}
