import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyVetoException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.IntUnaryOperator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JSpinner;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.rules.ExternalResource;
import org.math.plot.Plot2DPanel;
import org.math.plot.plots.Plot;

import data_processing.SerialPortData;
import frames.ChannelPanel;
import frames.PortPanel;

/**
 * Starts the program as its users do (MainTask.main) and reaches into its window the way a user
 * would: by titles and button labels.
 */
class Program {

	/** The scanner stand-in of stubs/scanner on a pseudo-terminal, as stubs/scanner/attach.sh joins them. */
	static class ScannerPort implements AutoCloseable {
		final String name;
		private final Process socat;

		ScannerPort(String name) throws Exception {
			this.name = name;
			socat = new ProcessBuilder("socat", "PTY,link=" + name + ",raw,echo=0",
					"EXEC:java stubs/scanner/ScannerBoard.java").inheritIO().start();
			waitFor(() -> new File(name).exists());
		}

		@Override
		public void close() throws Exception {
			socat.destroy();
			socat.waitFor();
		}
	}

	/** Held so that the port list is not empty: its "No COM ports" warning would block the start. */
	static ScannerPort scanner;

	/** For a test class's @ClassRule: starts the program before its tests, and stops the scanner after. */
	static ExternalResource running() {
		return new ExternalResource() {
			@Override
			protected void before() throws Exception {
				scanner = new ScannerPort("/dev/ttyACM91");
				MainTask.main(new String[0]);
				waitFor(() -> MainTask.mainWindow.isShowing());
			}

			@Override
			protected void after() {
				try {
					scanner.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
	}

	/** Hands the program one sweep of channels 0 to 80, as if the scanner sent it. */
	static void feed(IntUnaryOperator levelMagnitude) {
		SerialPortData.updateLevels(sweep(0, 81, levelMagnitude, 81));
	}

	static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** Waits up to 15 s for a true or non-null answer, asked on the event dispatch thread. */
	static <T> T waitFor(Callable<T> answer) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			Object[] result = new Object[1];
			onEdt(() -> {
				try {
					result[0] = answer.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			if (result[0] != null && !Boolean.FALSE.equals(result[0])) {
				@SuppressWarnings("unchecked")
				T found = (T) result[0];
				return found;
			}
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(50);
		}
	}

	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	static AbstractButton button(Container root, String text) {
		for (AbstractButton button : all(root, AbstractButton.class))
			if (text.equals(button.getText()))
				return button;
		return null;
	}

	/** Clicks a button of the main window on the event dispatch thread. */
	static void click(String text) throws Exception {
		click(MainTask.mainWindow, text);
	}

	static void click(Container root, String text) throws Exception {
		onEdt(() -> button(root, text).doClick());
	}

	static JInternalFrame view(String title) {
		for (JInternalFrame frame : all(MainTask.mainWindow.getContentPane(), JInternalFrame.class))
			if (frame.getTitle().equals(title) && !frame.isClosed())
				return frame;
		return null;
	}

	static PortPanel portPanel() {
		return all(MainTask.mainWindow, PortPanel.class).get(0);
	}

	static JButton connectButton() {
		return all(portPanel(), JButton.class).get(0);
	}

	static boolean listed(String port) {
		ListModel<?> ports = all(portPanel(), JComboBox.class).get(0).getModel();
		for (int i = 0; i < ports.getSize(); i++)
			if (port.equals(ports.getElementAt(i)))
				return true;
		return false;
	}

	/** Picks the scanner stand-in's port and connects to it. */
	static void connect() throws Exception {
		waitFor(() -> listed(scanner.name));
		onEdt(() -> {
			all(portPanel(), JComboBox.class).get(0).setSelectedItem(scanner.name);
			connectButton().doClick();
		});
	}

	static void disconnect() throws Exception {
		onEdt(() -> {
			if (SerialPortData.isSerialPortOpened())
				connectButton().doClick();
		});
	}

	/** The Min channel and Max channel spinners. */
	static List<JSpinner> channelSpinners() {
		return all(all(MainTask.mainWindow, ChannelPanel.class).get(0), JSpinner.class);
	}

	/** Sets Max channel, then Min channel: each step keeps max above min for the ranges used here. */
	static void scanChannels(int min, int max) throws Exception {
		onEdt(() -> {
			channelSpinners().get(1).setValue(max);
			channelSpinners().get(0).setValue(min);
		});
	}

	/** Selects a view, as a click on it does: the properties frame then holds the view's controls. */
	static JInternalFrame select(String title) throws Exception {
		JInternalFrame view = view(title);
		onEdt(() -> {
			try {
				view.setSelected(true);
			} catch (PropertyVetoException e) {
				throw new RuntimeException(e);
			}
		});
		return view;
	}

	/** Clicks a button that opens a file chooser, and picks the file in it. */
	static void clickAndChoose(Container root, String text, File file) throws Exception {
		SwingUtilities.invokeLater(() -> button(root, text).doClick());
		JFileChooser chooser = waitFor(() -> inDialog(JFileChooser.class));
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		waitFor(() -> !chooser.isShowing());
	}

	/** The component of a type in a dialog that is showing, or null. */
	static <T extends Component> T inDialog(Class<T> type) {
		for (Window window : Window.getWindows())
			if (window instanceof JDialog && window.isShowing() && !all((JDialog) window, type).isEmpty())
				return all((JDialog) window, type).get(0);
		return null;
	}

	/** The scanner's bytes for one sweep of min to max - 1, then the end marker and the sweep time. */
	static byte[] sweep(int min, int max, IntUnaryOperator levelMagnitude, int sweepTime) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int channel = min; channel < max; channel++) {
			bytes.write(0xFF);
			bytes.write(channel + 10);
			bytes.write(levelMagnitude.applyAsInt(channel));
		}
		bytes.write(0xFF);
		bytes.write(-56 + 10);
		bytes.write(sweepTime);
		return bytes.toByteArray();
	}

	/** The y values of a plot's line, by the line's name. */
	static double[] line(Plot2DPanel panel, String name) {
		for (Plot plot : panel.getPlots()) {
			if (plot.getName().equals(name)) {
				double[][] xy = plot.getData();
				double[] y = new double[xy.length];
				for (int i = 0; i < xy.length; i++)
					y[i] = xy[i][1];
				return y;
			}
		}
		return null;
	}
}
