/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.colors.colormaps;

import java.awt.Color;

public class ColorMapRainbow {

	/** Blue at 0, through green and yellow, to red at 1. */
	public Color getColor(double ratio) {
		double clamped = Math.max(0, Math.min(1, ratio));
		return Color.getHSBColor((float) (0.66 * (1 - clamped)), 1f, 1f);
	}
}
