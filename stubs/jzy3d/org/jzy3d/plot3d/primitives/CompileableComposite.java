/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.plot3d.primitives;

import org.jzy3d.plot3d.builder.concrete.OrthonormalGrid;

/** The large surface: the same as a Shape here, redrawn on recompile(). */
public class CompileableComposite extends Shape {

	public CompileableComposite(OrthonormalGrid grid) {
		super(grid);
	}
}
