/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only; see stubs/jzy3d/org/jzy3d/chart/Chart.java for what it draws.
 */
package org.jzy3d.plot3d.primitives.axes.layout;

import org.jzy3d.plot3d.primitives.axes.layout.renderers.ITickRenderer;

/** Axis labels and tick renderers of a chart. A label shows only once it is set displayed. */
public class AxeLayout {
	private static final ITickRenderer DECIMAL = value -> String.format("%.1f", value);

	private String xLabel = "";
	private String yLabel = "";
	private String zLabel = "";
	private boolean xLabelDisplayed = false;
	private boolean yLabelDisplayed = false;
	private boolean zLabelDisplayed = false;
	private ITickRenderer xTickRenderer = DECIMAL;
	private ITickRenderer yTickRenderer = DECIMAL;
	private ITickRenderer zTickRenderer = DECIMAL;

	public void setXAxeLabel(String label) {
		xLabel = label;
	}

	public void setYAxeLabel(String label) {
		yLabel = label;
	}

	public void setZAxeLabel(String label) {
		zLabel = label;
	}

	public void setXAxeLabelDisplayed(boolean displayed) {
		xLabelDisplayed = displayed;
	}

	public void setYAxeLabelDisplayed(boolean displayed) {
		yLabelDisplayed = displayed;
	}

	public void setZAxeLabelDisplayed(boolean displayed) {
		zLabelDisplayed = displayed;
	}

	public void setXTickRenderer(ITickRenderer renderer) {
		xTickRenderer = renderer;
	}

	public void setYTickRenderer(ITickRenderer renderer) {
		yTickRenderer = renderer;
	}

	public void setZTickRenderer(ITickRenderer renderer) {
		zTickRenderer = renderer;
	}

	public String getXAxeLabel() {
		return xLabelDisplayed ? xLabel : "";
	}

	public String getYAxeLabel() {
		return yLabelDisplayed ? yLabel : "";
	}

	public String getZAxeLabel() {
		return zLabelDisplayed ? zLabel : "";
	}

	public ITickRenderer getXTickRenderer() {
		return xTickRenderer;
	}

	public ITickRenderer getYTickRenderer() {
		return yTickRenderer;
	}

	public ITickRenderer getZTickRenderer() {
		return zTickRenderer;
	}
}
