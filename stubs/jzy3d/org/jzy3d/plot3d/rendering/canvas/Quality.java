/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.plot3d.rendering.canvas;

/** Rendering quality of a real renderer; the stand-in draws one way only. */
public class Quality {
	public static final Quality Advanced = new Quality();
}
