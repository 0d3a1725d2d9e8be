/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.plot3d.rendering.view.modes;

/** Where the chart is seen from; the stand-in writes it in a corner of its picture. */
public enum ViewPositionMode {
	TOP, PROFILE, FREE
}
