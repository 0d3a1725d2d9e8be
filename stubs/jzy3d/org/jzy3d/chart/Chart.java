/*
 * Stand-in for the jzy3d 3D renderer (not served in the API the program uses). Written from the
 * program's calls only. A chart paints its surfaces seen from above on a Swing component: each grid
 * point a cell in its colour mapper's colour, the axis labels and a few tick labels from the axe
 * layout, a colour bar for z, and the current view position mode in a corner. Calls that only tune
 * a real renderer keep their value and do nothing else.
 */
package org.jzy3d.chart;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.jzy3d.colors.ColorMapper;
import org.jzy3d.maths.Range;
import org.jzy3d.maths.Scale;
import org.jzy3d.plot3d.builder.concrete.OrthonormalGrid;
import org.jzy3d.plot3d.primitives.AbstractDrawable;
import org.jzy3d.plot3d.primitives.Shape;
import org.jzy3d.plot3d.primitives.axes.layout.AxeLayout;
import org.jzy3d.plot3d.primitives.axes.layout.renderers.ITickRenderer;
import org.jzy3d.plot3d.rendering.canvas.Quality;
import org.jzy3d.plot3d.rendering.view.modes.ViewBoundMode;
import org.jzy3d.plot3d.rendering.view.modes.ViewPositionMode;

public class Chart {
	private static final int TICKS = 4;
	private static final int LEFT = 70;
	private static final int TOP = 40;
	private static final int RIGHT = 90;
	private static final int BOTTOM = 50;

	private final Quality quality;
	private final AxeLayout axeLayout = new AxeLayout();
	private final View view = new View();
	private final List<Shape> shapes = new ArrayList<Shape>();
	private final JPanel canvas = new JPanel() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g) {
			draw((Graphics2D) g, getWidth(), getHeight());
		}
	};
	private boolean axeDisplayed;
	private Scale scale;

	public Chart(Quality quality) {
		this.quality = quality;
		canvas.setPreferredSize(new Dimension(400, 300));
	}

	public Component getCanvas() {
		return canvas;
	}

	public AxeLayout getAxeLayout() {
		return axeLayout;
	}

	public View getView() {
		return view;
	}

	public Scene getScene() {
		return new Scene();
	}

	public void setAxeDisplayed(boolean displayed) {
		axeDisplayed = displayed;
	}

	public void setScale(Scale scale) {
		this.scale = scale;
	}

	public void addKeyController() {
	}

	public void addMouseController() {
	}

	/** Writes the picture, at the canvas's size (800 by 600 before it is shown), as PNG. */
	public void screenshot(File file) throws IOException {
		int width = canvas.getWidth() > 0 ? canvas.getWidth() : 800;
		int height = canvas.getHeight() > 0 ? canvas.getHeight() : 600;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		draw(g, width, height);
		g.dispose();
		ImageIO.write(image, "png", file);
	}

	/** Drops the surfaces; the canvas paints an empty chart from then on. */
	public void dispose() {
		shapes.clear();
		canvas.repaint();
	}

	private void draw(Graphics2D g, int width, int height) {
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(java.awt.Color.BLACK);
		String mode = view.positionMode + " view";
		g.drawString(mode, width - g.getFontMetrics().stringWidth(mode) - 10, 15);
		int plotWidth = width - LEFT - RIGHT;
		int plotHeight = height - TOP - BOTTOM;
		if (plotWidth <= 0 || plotHeight <= 0)
			return;
		for (Shape shape : shapes) {
			OrthonormalGrid grid = shape.getGrid();
			ColorMapper colors = shape.getColorMapper();
			int rows = grid.getYSteps();
			BufferedImage cells = new BufferedImage(grid.getXSteps(), rows, BufferedImage.TYPE_INT_RGB);
			List<AbstractDrawable> drawables = shape.getDrawables();
			for (int k = 0; k < drawables.size(); k++)
				cells.setRGB(k / rows, rows - 1 - k % rows, colors.getColor(drawables.get(k).z).getRGB());
			g.drawImage(cells, LEFT, TOP, plotWidth, plotHeight, null);
			// colour bar for z, high values on top
			for (int row = 0; row < plotHeight; row++) {
				double z = colors.getMax() - row * (colors.getMax() - colors.getMin()) / plotHeight;
				g.setColor(colors.getColor(z));
				g.fillRect(LEFT + plotWidth + 20, TOP + row, 15, 1);
			}
			g.setColor(java.awt.Color.BLACK);
			for (int tick = 0; tick <= TICKS; tick++) {
				int x = LEFT + tick * plotWidth / TICKS;
				int y = TOP + plotHeight - tick * plotHeight / TICKS;
				drawRight(g, tickLabel(axeLayout.getYTickRenderer(), grid.getYRange(), tick), LEFT - 5, y + 5);
				drawRight(g, tickLabel(axeLayout.getXTickRenderer(), grid.getXRange(), tick), x + 10, TOP + plotHeight + 15);
				String zLabel = tickLabel(axeLayout.getZTickRenderer(), new Range(colors.getMin(), colors.getMax()), tick);
				g.drawString(zLabel, LEFT + plotWidth + 40, y + 5);
			}
		}
		g.drawString(axeLayout.getXAxeLabel(), LEFT + plotWidth / 2, height - 10);
		g.drawString(axeLayout.getYAxeLabel(), 5, TOP - 10);
		g.drawString(axeLayout.getZAxeLabel(), LEFT + plotWidth, TOP - 10);
	}

	private static String tickLabel(ITickRenderer renderer, Range range, int tick) {
		return renderer.format(range.getMin() + tick * (range.getMax() - range.getMin()) / TICKS).trim();
	}

	private static void drawRight(Graphics2D g, String text, int right, int y) {
		g.drawString(text, right - g.getFontMetrics().stringWidth(text), y);
	}

	public class View {
		private ViewPositionMode positionMode = ViewPositionMode.FREE;
		private ViewBoundMode boundMode;
		private boolean squared;

		public void setViewPositionMode(ViewPositionMode mode) {
			positionMode = mode;
			canvas.repaint();
		}

		public void setBoundMode(ViewBoundMode mode) {
			boundMode = mode;
		}

		public void setSquared(boolean squared) {
			this.squared = squared;
		}
	}

	public class Scene {
		public Graph getGraph() {
			return new Graph();
		}
	}

	public class Graph {
		public void add(Shape shape) {
			shapes.add(shape);
			shape.setCanvas(canvas);
			canvas.repaint();
		}
	}
}
