/*
 * Checks the Plot 2D and Advertising channels views through their plot lines, and how the main
 * window lays out and holds its views. Program.feed hands one sweep of channels 0 to 80 at a time.
 * Program.line reads a named line's y values, or null once that line is removed. The program
 * starts once for the class, so tests that switch on Max Hold or Average switch it off again
 * before they end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.DesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import data_processing.SerialPortData;
import frames.AdvChannelsPlot;
import frames.NoDragDesktopManager;
import frames.PlotPanel;

/** The Plot 2D and Advertising channels views, and the layout of the views. */
public class Plot2DViewsTest {

	@ClassRule
	public static final ExternalResource PROGRAM = Program.running();

	/** Selects the Plot 2D view, so that the properties hold its controls, and refreshes it. */
	private static PlotPanel plot2D() throws Exception {
		PlotPanel plot = (PlotPanel) Program.select("Plot 2D").getContentPane();
		Program.onEdt(plot::refreshPlot);
		return plot;
	}

	@Test
	public void plot2DShowsTheLevelOfEachChannelAndOpensAgainOnceClosed() throws Exception {
		// Channel c gets magnitude 40 + c % 60, so channel 70 is fed 50 and must plot -50.
		Program.feed(channel -> 40 + channel % 60);
		double[] levels = Program.line(plot2D(), "RSSI Level");
		assertEquals(81, levels.length);
		for (int channel = 1; channel < 81; channel++)
			assertEquals(-(40 + channel % 60), levels[channel], 0);

		Program.onEdt(() -> Program.view("Plot 2D").doDefaultCloseAction());
		// view() skips closed frames, so null shows the close took effect.
		assertNull(Program.view("Plot 2D"));
		Program.click("Plot 2d");
		assertTrue(Program.view("Plot 2D").isShowing());
	}

	@Test
	public void maxHoldKeepsTheHighestLevelUntilCleared() throws Exception {
		plot2D();
		Program.click("Max Hold");
		Program.feed(channel -> 50);
		Program.feed(channel -> 80);
		// The later sweep at -80 is lower, so max hold stays at -50.
		assertEquals(-50, Program.line(plot2D(), "RSSI max hold")[10], 0);
		Program.click("Clear");
		// After Clear the line starts again from the latest sweep, -80.
		assertEquals(-80, Program.line(plot2D(), "RSSI max hold")[10], 0);
		Program.click("Max Hold");
		assertNull(Program.line(plot2D(), "RSSI max hold"));
	}

	@Test
	public void averageOverTheChosenNumberOfSweeps() throws Exception {
		plot2D();
		Program.click("Average");
		JSpinner sweeps = Program.all(MainTask.mainWindow.propertiesFrame, JSpinner.class).get(0);
		Program.onEdt(() -> sweeps.setValue(2));
		// the last two sweeps lie on both sides of the end of the sample buffer
		for (int sweep = 0; sweep < 500 || SerialPortData.getSampleNumber() != 0; sweep++)
			Program.feed(channel -> 80);
		// The loop feeds at least 500 sweeps and stops once the next slot is 0, so this sweep
		// lands in slot 0 and the previous -80 sweep lands in the last slot.
		Program.feed(channel -> 60);
		// Over two sweeps: (-60 - 80) / 2 = -70.
		assertEquals(-70, Program.line(plot2D(), "RSSI average")[10], 0);
		Program.onEdt(() -> sweeps.setValue(1));
		assertEquals(-60, Program.line(plot2D(), "RSSI average")[10], 0);
		Program.onEdt(() -> sweeps.setValue(500));
		// Over 500 sweeps, one -60 and 499 of -80 give -79.96.
		assertEquals((-60 - 80 * 499) / 500.0, Program.line(plot2D(), "RSSI average")[10], 1e-9);
		Program.click("Average");
		assertNull(Program.line(plot2D(), "RSSI average"));
	}

	@Test
	public void maxHoldLineStaysItsOwnWhenTheAverageLineBeforeItIsRemoved() throws Exception {
		plot2D();
		Program.click("Average");
		Program.click("Max Hold");
		// Average's line is added and removed before Max Hold's, so the checks below show that the
		// max hold line still carries its own values.
		Program.click("Average");
		Program.feed(channel -> 45);
		Program.feed(channel -> 85);
		assertEquals(-45, Program.line(plot2D(), "RSSI max hold")[10], 0);
		assertEquals(-85, Program.line(plot2D(), "RSSI Level")[10], 0);
		Program.click("Max Hold");
	}

	@Test
	public void advertisingChannelsShowRows2_26And80OverTimeEachWithItsToggle() throws Exception {
		Program.click("Advertising channnels");
		AdvChannelsPlot plot = Program.all(Program.select("Advertisment channels"), AdvChannelsPlot.class).get(0);
		Program.feed(channel -> channel == 2 ? 50 : channel == 26 ? 60 : channel == 80 ? 70 : 90);
		Program.onEdt(plot::refreshPlot);
		// Index 499 is each line's newest point, and rows 2, 26 and 80 are drawn as Channel 37, 38
		// and 39.
		assertEquals(-50, Program.line(plot, "Channel 37")[499], 0);
		assertEquals(-60, Program.line(plot, "Channel 38")[499], 0);
		assertEquals(-70, Program.line(plot, "Channel 39")[499], 0);

		Program.click("Channel 37");
		// Switching off Channel 37 removes its line, while the other two keep following new
		// sweeps.
		assertNull(Program.line(plot, "Channel 37"));
		Program.feed(channel -> channel == 26 ? 55 : channel == 80 ? 65 : 90);
		Program.onEdt(plot::refreshPlot);
		assertEquals(-55, Program.line(plot, "Channel 38")[499], 0);
		assertEquals(-65, Program.line(plot, "Channel 39")[499], 0);
		Program.click("Channel 37");
		assertNotNull(Program.line(plot, "Channel 37"));
	}

	private static List<Rectangle> viewBounds() {
		List<Rectangle> bounds = new ArrayList<Rectangle>();
		// Converting bounds into the main window's coordinates lets frames with different parents
		// be compared.
		for (JInternalFrame view : Program.all(MainTask.mainWindow.getContentPane(), JInternalFrame.class))
			if (view.isShowing() && view != MainTask.mainWindow.propertiesFrame)
				bounds.add(SwingUtilities.convertRectangle(view.getParent(), view.getBounds(), MainTask.mainWindow));
		bounds.sort(Comparator.comparingInt(r -> r.x));
		return bounds;
	}

	/** Views stand side by side, none over another, across the width of the window. */
	private static void assertSideBySide(int count) {
		List<Rectangle> bounds = viewBounds();
		assertEquals(count, bounds.size());
		for (int i = 1; i < count; i++) {
			// Tops may differ by up to 2 pixels.
			assertEquals(bounds.get(0).y, bounds.get(i).y, 2);
			assertTrue(bounds.get(i - 1).x + bounds.get(i - 1).width <= bounds.get(i).x);
		}
		Rectangle last = bounds.get(count - 1);
		// The last view must reach within 20 pixels of the content pane's right edge.
		assertTrue(last.x + last.width > MainTask.mainWindow.getContentPane().getWidth() - 20);
	}

	@Test
	public void upToFourViewsSideBySideClosingOneLaysOutTheRestAndNoneIsDragged() throws Exception {
		for (String button : new String[] { "Plot 2d", "Advertising channnels", "3D Graph", "Persistence view" })
			Program.click(button);
		// The check reads component bounds on the event dispatch thread, and a failed assertion
		// there comes back out of onEdt.
		Program.onEdt(() -> assertSideBySide(4));
		Program.onEdt(() -> Program.view("Plot 3D").doDefaultCloseAction());
		Program.onEdt(() -> assertSideBySide(3));

		JInternalFrame view = Program.view("Persistence view");
		DesktopManager manager = ((JDesktopPane) MainTask.mainWindow.getContentPane()).getDesktopManager();
		assertTrue(manager instanceof NoDragDesktopManager);
		Point before = view.getLocation();
		Program.onEdt(() -> {
			manager.beginDraggingFrame(view);
			manager.dragFrame(view, before.x + 40, before.y + 40);
			manager.endDraggingFrame(view);
		});
		// The drag through the window's desktop manager leaves the view in place, as
		// NoDragDesktopManager.dragFrame does for frames whose dragMode client property is fixed.
		assertEquals(before, view.getLocation());
	}
}
