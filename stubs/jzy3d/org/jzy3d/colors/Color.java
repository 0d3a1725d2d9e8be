/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.colors;

/** An RGBA colour with components from 0 to 1; kept by the surfaces, not drawn. */
public class Color {
	public static final Color BLACK = new Color(0, 0, 0, 1);

	public final float r;
	public final float g;
	public final float b;
	public final float a;

	public Color(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
