/*
 * Checks the 3D Graph and Persistence view by reading z values from their surfaces and by saving
 * their pictures. z reads the view's private surface field by reflection. saveAsGraphics saves
 * through the properties frame's button into a new file on each call. Pictures in different
 * position modes must differ, which Chart gives by writing the current mode's name in a corner.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JSlider;

import org.jzy3d.plot3d.primitives.AbstractDrawable;
import org.jzy3d.plot3d.primitives.Shape;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import frames.PersistenceViewPlot;
import frames.PlotWithTimePanel;

/** The 3D Graph and the Persistence view, drawn through the jzy3d stand-in. */
public class Views3DTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@ClassRule
	public static final ExternalResource PROGRAM = Program.running();

	/** The z of the view's surface at (x, y); the surface is the view's own, private, state. */
	private static double z(Object view, double x, double y) throws Exception {
		// Looks up the field on the view's class and scans its drawables for an exact x and y
		// match, failing the test when none matches.
		Field surface = view.getClass().getDeclaredField("surface");
		surface.setAccessible(true);
		for (AbstractDrawable point : ((Shape) surface.get(view)).getDrawables())
			if (point.x == x && point.y == y)
				return point.z;
		throw new AssertionError("no point at " + x + ", " + y);
	}

	/** Saves the selected view's picture with its "Save as graphics" button. */
	private byte[] saveAsGraphics() throws Exception {
		// The name counts files already in the folder, so each save in a test gets its own file:
		// view0.png, view1.png and so on.
		File file = new File(folder.getRoot(), "view" + folder.getRoot().list().length + ".png");
		Program.clickAndChoose(MainTask.mainWindow.propertiesFrame, "Save as graphics", file);
		// A null read would mean the file is not a readable image.
		assertNotNull(ImageIO.read(file));
		return Files.readAllBytes(file.toPath());
	}

	@Test
	public void graph3DHoldsTheLastSweepsPerChannelWithItsViewsSaveStopAndStart() throws Exception {
		Program.click("3D Graph");
		PlotWithTimePanel view = (PlotWithTimePanel) Program.select("Plot 3D").getContentPane();
		for (int level : new int[] { 40, 50, 60 })
			Program.feed(channel -> channel == 40 ? level : 90);
		Program.onEdt(view::refreshPlot);
		// y counts the last 500 sweeps from the oldest; the newest finished one is just below the top
		assertEquals(-60, z(view, 40, 498), 0);
		assertEquals(-50, z(view, 40, 497), 0);
		assertEquals(-40, z(view, 40, 496), 0);
		// Every channel other than 40 was fed 90.
		assertEquals(-90, z(view, 41, 498), 0);

		Program.click("Stop");
		Program.feed(channel -> 100);
		Program.onEdt(view::refreshPlot);
		// While stopped, the 100 sweep does not show; after Start the same refresh shows it.
		assertEquals(-60, z(view, 40, 498), 0);
		Program.click("Start");
		Program.onEdt(view::refreshPlot);
		assertEquals(-100, z(view, 40, 498), 0);

		Program.click("Top view");
		byte[] top = saveAsGraphics();
		Program.click("Profile view");
		byte[] profile = saveAsGraphics();
		Program.click("Free view");
		assertFalse(Arrays.equals(top, profile));
		// The free view's picture must also differ from the profile view's.
		assertFalse(Arrays.equals(profile, saveAsGraphics()));
	}

	@Test
	public void persistenceViewCountsEachLevelPerChannelAboveTheThreshold() throws Exception {
		Program.click("Persistence view");
		// a view opened beside it has the persistence view rebuild its chart
		Program.click("Advertising channnels");
		PersistenceViewPlot view = (PersistenceViewPlot) Program.select("Persistence view").getContentPane();
		Program.click("Clear");
		for (int sweep = 0; sweep < 10; sweep++)
			Program.feed(channel -> channel == 40 ? 109 : 45);
		Program.onEdt(view::refreshPlot);
		// Ten sweeps at 109 on channel 40 give z = 1 = log10(10) with threshold 0, and channel
		// 41's ten counts at 45 give the same.
		assertEquals(1, z(view, 40, -109), 1e-9);
		assertEquals(0, z(view, 40, -45), 0);
		assertEquals(1, z(view, 41, -45), 1e-9);

		JSlider threshold = Program.all(MainTask.mainWindow.propertiesFrame, JSlider.class).get(0);
		Program.onEdt(() -> threshold.setValue(5));
		Program.onEdt(view::refreshPlot);
		// Threshold 5 brings the same ten counts down to log10(5), about 0.699.
		assertEquals(Math.log10(5), z(view, 40, -109), 1e-9);
		Program.onEdt(() -> threshold.setValue(0));
		// With the threshold back at 0, Clear empties the counts, so z drops to 0.
		Program.click("Clear");
		Program.onEdt(view::refreshPlot);
		assertEquals(0, z(view, 40, -109), 0);

		Program.click("Free view");
		byte[] free = saveAsGraphics();
		Program.click("Top view");
		assertFalse(Arrays.equals(free, saveAsGraphics()));
	}
}
