/*
 * Runs the program against a serial port that socat joins to a scanner process. It checks the port
 * list, connect and disconnect, a failed open, the channel range round trip, the sweep time label
 * and exit on window close. Program.connect picks the port in the combo box and clicks the button
 * that reads Connect or Disconnect. The disconnect after each test gives the next one a closed
 * port.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import data_processing.SerialPortData;
import frames.SweepTimePanel;

/** Jobs that talk to the scanner stand-in over its serial port. */
public class ScannerPortTest {

	@ClassRule
	public static final ExternalResource PROGRAM = Program.running();

	@After
	public void disconnect() throws Exception {
		Program.disconnect();
	}

	@Test
	public void portListFollowsThePortsFoundEverySecond() throws Exception {
		Program.waitFor(() -> Program.listed(Program.scanner.name));
		// disabled as after a start with no ports: a rescan that finds ports enables it again
		Program.onEdt(() -> Program.connectButton().setEnabled(false));
		// The button being enabled again shows the port list is rescanned while the program runs.
		Program.waitFor(() -> Program.connectButton().isEnabled());
		try (Program.ScannerPort other = new Program.ScannerPort("/dev/ttyACM92")) {
			Program.waitFor(() -> Program.listed(other.name));
		}
		// Once the second port's process is closed, its link goes and so must its list entry.
		Program.waitFor(() -> !Program.listed("/dev/ttyACM92"));
	}

	@Test
	public void connectOpensThePortAndStartsTheScannerAndDisconnectClosesIt() throws Exception {
		Program.connect();
		assertTrue(SerialPortData.isSerialPortOpened());
		assertEquals("Disconnect", Program.connectButton().getText());
		int slot = SerialPortData.getSampleNumber();
		// A change of slot shows that sweeps are arriving from the port.
		Program.waitFor(() -> SerialPortData.getSampleNumber() != slot);

		Program.onEdt(() -> Program.connectButton().doClick());
		assertFalse(SerialPortData.isSerialPortOpened());
		assertEquals("Connect", Program.connectButton().getText());
		// A port made after the disconnect is still picked up, so rescanning goes on.
		try (Program.ScannerPort other = new Program.ScannerPort("/dev/ttyACM93")) {
			Program.waitFor(() -> Program.listed(other.name));
		}
	}

	@Test
	public void aPortThatFailsToOpenIsReportedAndTheListKeepsFollowingThePorts() throws Exception {
		Program.ScannerPort gone = new Program.ScannerPort("/dev/ttyACM94");
		Program.waitFor(() -> Program.listed(gone.name));
		// Uses invokeLater, not onEdt, since the error dialog opened by the click would keep onEdt
		// waiting. Closing the port in the same task makes the open fail for a port still listed.
		SwingUtilities.invokeLater(() -> {
			Program.all(Program.portPanel(), JComboBox.class).get(0).setSelectedItem(gone.name);
			try {
				gone.close();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			Program.connectButton().doClick();
		});
		JOptionPane error = Program.waitFor(() -> Program.inDialog(JOptionPane.class));
		Program.click(error, "OK");
		assertFalse(SerialPortData.isSerialPortOpened());
		assertEquals("Connect", Program.connectButton().getText());
		Program.waitFor(() -> !Program.listed(gone.name));
	}

	@Test
	public void channelRangeIsSentToTheScannerAndAnEmptyRangeReverts() throws Exception {
		Program.connect();
		// 81 is the full range of 81 channels at 0.1 ms each, and 31 below is channels 10 to 40.
		Program.waitFor(() -> SerialPortData.getSweepTime() == 81);
		Program.scanChannels(10, 40);
		// the scanner tells its range by the channels it sweeps and the sweep time, 0.1 ms a channel
		Program.waitFor(() -> SerialPortData.getSweepTime() == 31 && SerialPortData.getMaxChannel() == 41);
		assertEquals(10, SerialPortData.getMinChannel());
		JSpinner min = Program.channelSpinners().get(0);
		JSpinner max = Program.channelSpinners().get(1);

		// A max equal to min would leave no channel, so the spinner goes back to 40 and min stays
		// 10.
		Program.onEdt(() -> max.setValue(10));
		assertEquals(40, max.getValue());
		assertEquals(10, min.getValue());
		// Restores the full range, which the sweep time label test waits for.
		Program.scanChannels(0, 80);
		Program.waitFor(() -> SerialPortData.getSweepTime() == 81 && SerialPortData.getMaxChannel() == 81);
	}

	@Test
	public void sweepTimeIsShownInMilliseconds() throws Exception {
		Program.connect();
		JLabel sweepTime = Program.all(Program.all(MainTask.mainWindow, SweepTimePanel.class).get(0), JLabel.class).get(0);
		// 81 channels at 0.1 ms each show as 8.1 ms.
		Program.waitFor(() -> sweepTime.getText().equals("8.1 ms"));
	}

	@Test
	public void closingTheWindowClosesThePortAndExits() throws Exception {
		Program.connect();
		int[] exitStatus = { -1 };
		// The manager lets every permission through but turns System.exit into a recorded status
		// and a SecurityException, so the test JVM keeps running.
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
			// Calls each listener's windowClosing directly; the exception from exit comes out as
			// the InvocationTargetException caught below.
			Program.onEdt(() -> {
				for (WindowListener listener : MainTask.mainWindow.getWindowListeners())
					listener.windowClosing(new WindowEvent(MainTask.mainWindow, WindowEvent.WINDOW_CLOSING));
			});
		} catch (InvocationTargetException expected) {
		} finally {
			// Removing the manager in finally stops it catching later exits.
			System.setSecurityManager(null);
		}
		assertEquals(0, exitStatus[0]);
		assertFalse(SerialPortData.isSerialPortOpened());
	}
}
