import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.ListModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import data_processing.SerialPortData;
import frames.ChannelPanel;
import frames.PortPanel;
import frames.SweepTimePanel;

/** Jobs that talk to the scanner stand-in over its serial port. */
public class ScannerPortTest {

	@BeforeClass
	public static void start() throws Exception {
		Program.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		Program.stop();
	}

	private static PortPanel portPanel() {
		return Program.all(MainTask.mainWindow, PortPanel.class).get(0);
	}

	private static JButton connectButton() {
		return Program.all(portPanel(), JButton.class).get(0);
	}

	private static boolean listed(String port) {
		ListModel<?> ports = Program.all(portPanel(), JComboBox.class).get(0).getModel();
		for (int i = 0; i < ports.getSize(); i++)
			if (port.equals(ports.getElementAt(i)))
				return true;
		return false;
	}

	private static void connect() throws Exception {
		Program.waitFor(() -> listed(Program.scanner.name));
		Program.onEdt(() -> {
			Program.all(portPanel(), JComboBox.class).get(0).setSelectedItem(Program.scanner.name);
			connectButton().doClick();
		});
	}

	@After
	public void disconnect() throws Exception {
		Program.onEdt(() -> {
			if (SerialPortData.isSerialPortOpened())
				connectButton().doClick();
		});
	}

	@Test
	public void portListFollowsThePortsFoundEverySecond() throws Exception {
		Program.waitFor(() -> listed(Program.scanner.name));
		assertTrue(connectButton().isEnabled());
		try (Program.ScannerPort other = new Program.ScannerPort("/dev/ttyACM92")) {
			Program.waitFor(() -> listed(other.name));
		}
		Program.waitFor(() -> !listed("/dev/ttyACM92"));
	}

	@Test
	public void connectOpensThePortAndStartsTheScannerAndDisconnectClosesIt() throws Exception {
		connect();
		assertTrue(SerialPortData.isSerialPortOpened());
		assertEquals("Disconnect", connectButton().getText());
		int slot = SerialPortData.getSampleNumber();
		Program.waitFor(() -> SerialPortData.getSampleNumber() != slot);

		Program.onEdt(() -> connectButton().doClick());
		assertFalse(SerialPortData.isSerialPortOpened());
		assertEquals("Connect", connectButton().getText());
		try (Program.ScannerPort other = new Program.ScannerPort("/dev/ttyACM93")) {
			Program.waitFor(() -> listed(other.name));
		}
	}

	@Test
	public void channelRangeIsSentToTheScannerAndAnEmptyRangeReverts() throws Exception {
		List<JSpinner> spinners = Program.all(Program.all(MainTask.mainWindow, ChannelPanel.class).get(0), JSpinner.class);
		JSpinner min = spinners.get(0);
		JSpinner max = spinners.get(1);
		connect();
		Program.waitFor(() -> SerialPortData.getSweepTime() == 81);
		Program.onEdt(() -> {
			min.setValue(10);
			max.setValue(40);
		});
		// the scanner tells its range by the channels it sweeps and the sweep time, 0.1 ms a channel
		Program.waitFor(() -> SerialPortData.getSweepTime() == 31 && SerialPortData.getMaxChannel() == 41);
		assertEquals(10, SerialPortData.getMinChannel());

		Program.onEdt(() -> max.setValue(10));
		assertEquals(40, max.getValue());
		assertEquals(10, min.getValue());
		Program.onEdt(() -> {
			max.setValue(80);
			min.setValue(0);
		});
		Program.waitFor(() -> SerialPortData.getSweepTime() == 81 && SerialPortData.getMaxChannel() == 81);
	}

	@Test
	public void sweepTimeIsShownInMilliseconds() throws Exception {
		connect();
		JLabel sweepTime = Program.all(Program.all(MainTask.mainWindow, SweepTimePanel.class).get(0), JLabel.class).get(0);
		Program.waitFor(() -> sweepTime.getText().equals("8.1 ms"));
	}

	@Test
	public void closingTheWindowClosesThePortAndExits() throws Exception {
		connect();
		int[] exitStatus = { -1 };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			Program.onEdt(() -> {
				for (WindowListener listener : MainTask.mainWindow.getWindowListeners())
					listener.windowClosing(new WindowEvent(MainTask.mainWindow, WindowEvent.WINDOW_CLOSING));
			});
		} catch (InvocationTargetException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(0, exitStatus[0]);
		assertFalse(SerialPortData.isSerialPortOpened());
	}
}
