/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.plot3d.primitives;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import org.jzy3d.colors.Color;
import org.jzy3d.colors.ColorMapper;
import org.jzy3d.plot3d.builder.concrete.OrthonormalGrid;
import org.jzy3d.plot3d.rendering.legends.colorbars.AWTColorbarLegend;

/**
 * A surface over a grid: one drawable per grid point, x major. The chart it is added to paints each
 * point as a cell in its colour mapper's colour.
 */
public class Shape {
	private final OrthonormalGrid grid;
	private final List<AbstractDrawable> drawables = new ArrayList<AbstractDrawable>();
	private ColorMapper colorMapper;
	private Component canvas;
	// Kept for a real renderer; the flat picture shows faces only.
	private boolean faceDisplayed;
	private boolean wireframeDisplayed;
	private boolean legendDisplayed;
	private boolean boundingBoxDisplayed;
	private Color wireframeColor;
	private AWTColorbarLegend legend;

	public Shape(OrthonormalGrid grid) {
		this.grid = grid;
	}

	public OrthonormalGrid getGrid() {
		return grid;
	}

	public List<AbstractDrawable> getDrawables() {
		return drawables;
	}

	public ColorMapper getColorMapper() {
		return colorMapper;
	}

	public void setColorMapper(ColorMapper colorMapper) {
		this.colorMapper = colorMapper;
	}

	/** The canvas of the chart this shape was added to. */
	public void setCanvas(Component canvas) {
		this.canvas = canvas;
	}

	/** Has the chart's canvas paint the current z values. */
	public void recompile() {
		if (canvas != null)
			canvas.repaint();
	}

	public void setFaceDisplayed(boolean displayed) {
		faceDisplayed = displayed;
	}

	public void setWireframeDisplayed(boolean displayed) {
		wireframeDisplayed = displayed;
	}

	public void setLegendDisplayed(boolean displayed) {
		legendDisplayed = displayed;
	}

	public void setBoundingBoxDisplayed(boolean displayed) {
		boundingBoxDisplayed = displayed;
	}

	public void setWireframeColor(Color color) {
		wireframeColor = color;
	}

	public void setLegend(AWTColorbarLegend legend) {
		this.legend = legend;
	}
}
