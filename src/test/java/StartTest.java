/*
 * Checks what a start shows: the main window's title and icon, its toolbar's titled groups in
 * order, and the Plot 2D view beside a properties frame titled after it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import frames.MainFrame;

public class StartTest {

	@ClassRule
	public static final ExternalResource PROGRAM = Program.running();

	@Test
	public void startShowsTheWindowWithItsToolbarThePlot2DViewAndTheProperties() throws Exception {
		MainFrame window = MainTask.mainWindow;
		assertEquals("RSSI Viewer", window.getTitle());
		// A width above 0 means the icon image is loaded.
		assertTrue(window.getIconImage().getWidth(null) > 0);
		List<String> toolbar = new ArrayList<String>();
		// Only panels with a TitledBorder count, taken in component order.
		for (JPanel panel : Program.all(Program.all(window, JToolBar.class).get(0), JPanel.class))
			if (panel.getBorder() instanceof TitledBorder)
				toolbar.add(((TitledBorder) panel.getBorder()).getTitle());
		assertEquals(List.of("Functions", "UART Port", "Channels to scan", "Sweep time"), toolbar);
		assertTrue(Program.view("Plot 2D").isShowing());
		assertTrue(window.propertiesFrame.isShowing());
		assertEquals("Properties - Plot 2D", window.propertiesFrame.getTitle());
	}
}
