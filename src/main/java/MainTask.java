/*
 * Starts the program: creates the shared serial data store, shows the main window with its icon,
 * and on window close closes the serial port and exits.
 */
import data_processing.SerialPortData;

import frames.MainFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;

import jssc.SerialPortException;

public class MainTask {
	public static SerialPortData serialPortData;
	public static MainFrame mainWindow;
	public static void main(String[] args) {
		ImageIcon img = new ImageIcon("res/nordic_n_logo.png");
		// Runs first; its constructor fills the static sample buffers and creates the listener and
		// refresh timer that the port methods use.
		serialPortData = new SerialPortData();
		mainWindow = new MainFrame();
		mainWindow.setIconImage(img.getImage());
		mainWindow.pack();
		mainWindow.setVisible(true);
		mainWindow.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent windowEvent) {
				try {
					SerialPortData.closeSerialPort();
				} catch (SerialPortException e) {
					e.printStackTrace();
					}
					System.out.println("Exit program");
				System.exit(0);
			}
		});
	}
}
