/*
 * Shows the serial ports available for connection and lets the user open or close one through
 * SerialPortData. A background thread rescans the port list once a second and passes each rescan
 * to the Swing thread. Connecting interrupts that thread, so the list stays fixed while a port is
 * open. Disconnecting, or a failed open, starts a fresh thread.
 */
package frames;

import data_processing.SerialPortData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jssc.SerialPortException;
import jssc.SerialPortList;

public class PortPanel extends JPanel {

	private static final long serialVersionUID = -2848379513684723263L;
	private SerialDeviceDetectionThread mSerialDeviceDetectionThread;
	private JButton mConnectButton;
	private JComboBox<String> mPortList;
	private String[] mPortNames;
	private DefaultComboBoxModel<String> model;
	
	public PortPanel(){
		super();
		
		setBorder(javax.swing.BorderFactory.createTitledBorder(
				javax.swing.BorderFactory.createLineBorder(java.awt.Color.GRAY, 1, true), 
				"UART Port", 
				javax.swing.border.TitledBorder.LEADING, 
				javax.swing.border.TitledBorder.TOP));

		
		mSerialDeviceDetectionThread = new SerialDeviceDetectionThread();
		
		mConnectButton = new JButton("Connect");
		mConnectButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// The button toggles between states using the port's actual open state, not its
				// label.
				if (SerialPortData.isSerialPortOpened()) {
					try {
						SerialPortData.closeSerialPort();
						mConnectButton.setText("Connect");
						// restart device detection
						mSerialDeviceDetectionThread = new SerialDeviceDetectionThread();
						mSerialDeviceDetectionThread.start();
					} catch (SerialPortException e1) {
						e1.printStackTrace();
						JOptionPane.showMessageDialog(PortPanel.this, e1.getMessage(), "nrf51822_rssi",
								JOptionPane.ERROR_MESSAGE);
					}

				} else {
					try {
						// Stops the list from being rebuilt while connected: the interrupt makes
						// sleep throw, which ends the loop. A failed open starts it again.
						mSerialDeviceDetectionThread.interrupt();
						SerialPortData.changePortName((String) mPortList.getSelectedItem());
						SerialPortData.openSerialPort();
						mConnectButton.setText("Disconnect");
					} catch (final SerialPortException ex) {
						System.out.println(ex);
						// A new thread object is needed because a Java Thread cannot be started
						// twice.
						mSerialDeviceDetectionThread = new SerialDeviceDetectionThread();
						mSerialDeviceDetectionThread.start();
						JOptionPane.showMessageDialog(PortPanel.this, ex.getMessage(), "nrf51822_rssi",
								JOptionPane.ERROR_MESSAGE);
					}
				} 
			}
		});
		
		mPortNames = SerialPortList.getPortNames();
		model = new DefaultComboBoxModel<String>(mPortNames);
		mPortList = new JComboBox<String>(model);
		
		// An empty port list triggers a modal warning during construction, before the panel is
		// shown.
		if (mPortNames.length <= 0) {
			JOptionPane.showMessageDialog(null,
					"No COM ports found on this computer.", "nrf51822_rssi",
					JOptionPane.WARNING_MESSAGE);
			// With no ports at startup, connecting is disabled until a rescan finds one.
			mConnectButton.setEnabled(false);
		} else
			mPortList.setSelectedIndex(0);
		
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.add(mConnectButton);
		this.add(mPortList);
		mSerialDeviceDetectionThread.start();
	}
	
	/**
	 * Rebuilds the combo box from a fresh port scan while keeping the user's choice. The selected
	 * name is saved first, because removeAllElements clears the selection.
	 */
	private void detectDevices() {		
		String selectedPort = null;
		if(mPortNames == null || (mPortNames.length == 0))
		{
			
		} 
		else 
		{
			selectedPort = mPortList.getItemAt(mPortList.getSelectedIndex());
		}
		
		mPortNames = SerialPortList.getPortNames();
		model.removeAllElements();
		for (int i = 0; i < mPortNames.length; i++) {
			System.out.println("Detected device at: " + mPortNames[i]);
			model.addElement(mPortNames[i]);
			// String.matches treats the saved name as a regular expression that must match the
			// whole port name. If the saved port is gone, the model's default of selecting the
			// first added element applies.
			if(selectedPort != null && mPortNames[i].matches(selectedPort))
			{
				mPortList.setSelectedIndex(i);
			}
		}
		// The connect button is enabled only while at least one port exists. This also re-enables
		// it after a startup with no ports.
		mConnectButton.setEnabled(mPortNames.length > 0);
	}
	
	private class SerialDeviceDetectionThread extends Thread {

		@Override
		public void run() {
			try {
				while (true) {
					// The list and the selection belong to Swing, so they change on its thread only.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							detectDevices();
						}
					});
					// The interrupt from the connect handler lands here and ends the loop through
					// the catch.
					sleep(1000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
