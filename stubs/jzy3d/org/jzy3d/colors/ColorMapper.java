/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.colors;

import org.jzy3d.colors.colormaps.ColorMapRainbow;

/** Gives the colour of a z value: the colour map spread from min to max. */
public class ColorMapper {
	private final ColorMapRainbow colorMap;
	private final double min;
	private final double max;
	private final Color factor;

	public ColorMapper(ColorMapRainbow colorMap, double min, double max, Color factor) {
		this.colorMap = colorMap;
		this.min = min;
		this.max = max;
		this.factor = factor;
	}

	public java.awt.Color getColor(double z) {
		return colorMap.getColor((z - min) / (max - min));
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}
}
