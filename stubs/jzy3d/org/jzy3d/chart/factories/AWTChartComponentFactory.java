/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.chart.factories;

import org.jzy3d.chart.Chart;
import org.jzy3d.plot3d.rendering.canvas.Quality;

public class AWTChartComponentFactory {

	public static Chart chart(Quality quality, String toolkit) {
		return new Chart(quality);
	}

	public static Chart chart(String toolkit) {
		return chart(Quality.Advanced, toolkit);
	}
}
