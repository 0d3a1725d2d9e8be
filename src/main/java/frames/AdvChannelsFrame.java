/*
 * Shows the advertising-channel plot in an internal frame and keeps a separate properties frame in
 * step with it. The constructor builds the plot and hooks frame events. Opening and activation
 * refill the properties frame with this frame's controls through addProperties, and opening also
 * registers the plot with SerialPortData.plotRefresh. Closing empties the properties frame and
 * unregisters the plot, and the closed event asks MainFrame to drop this frame. The Stream to File
 * control reads and replaces the static SerialPortData.csvAdvWriter, so its state is kept outside
 * this frame.
 */
package frames;

import data_processing.CSVDataWriter;
import data_processing.SerialPortData;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.filechooser.FileNameExtensionFilter;

public class AdvChannelsFrame extends JInternalFrame{
	private static final long serialVersionUID = 1731495298283417267L;
	private JPanel contentPane = new JPanel();
	/**
	 * Passed in by the caller. This frame only swaps its title and contents, and resets both to a
	 * bare Properties title and an empty pane when closing.
	 */
	private JInternalFrame mPropertiesFrame;
	private AdvChannelsPlot advPlotPanel;
	private MainFrame mMainFrame;

	public AdvChannelsFrame(JInternalFrame propertiesFrame, MainFrame frame){
		mMainFrame = frame;
		this.setContentPane(contentPane);
		mPropertiesFrame = propertiesFrame;
		contentPane.setLayout(new GridLayout());
		this.setTitle("Advertisment channels");
		this.setClosable(true);
		// The single plot fills the content pane, because the default GridLayout gives each added
		// component its own cell in one row.
		advPlotPanel = new AdvChannelsPlot();
		contentPane.add(advPlotPanel);

		this.putClientProperty("dragMode", "fixed");
		this.addInternalFrameListener(new InternalFrameListener() {

			@Override
			public void internalFrameOpened(InternalFrameEvent arg0) {
				addProperties();
				// Registration lets the shared refresh path reach this plot. Closing undoes it.
				SerialPortData.plotRefresh.addAdvChannelsPanel(advPlotPanel);
			}

			@Override
			public void internalFrameIconified(InternalFrameEvent arg0) {	
			}

			@Override
			public void internalFrameDeiconified(InternalFrameEvent arg0) {	
			}

			@Override
			public void internalFrameDeactivated(InternalFrameEvent arg0) {	
			}

			@Override
			public void internalFrameClosing(InternalFrameEvent arg0) {
				// Swing delivers closing before closed, so the properties frame is emptied and the
				// plot unregistered while this frame still exists.
				mPropertiesFrame.setTitle("Properties");
				mPropertiesFrame.getContentPane().removeAll();
				mPropertiesFrame.getContentPane().revalidate();
				mPropertiesFrame.getContentPane().repaint();
				SerialPortData.plotRefresh.removeAdvChannelsPanel();
			}

			@Override
			public void internalFrameClosed(InternalFrameEvent arg0) {
				// Runs after closing and hands this frame to MainFrame for removal.
				mMainFrame.deleteFrame(AdvChannelsFrame.this);	
			}

			@Override
			public void internalFrameActivated(InternalFrameEvent arg0) {
				// Runs on every activation, so after the properties pane has been given other
				// contents, activating this frame shows its toggles again.
				addProperties();
			}
		});
		this.setVisible(true);
	}

	/**
	 * Replaces all properties content with three toggles mirroring the plot's current line
	 * visibility, and the advertising channels' Stream to File toggle.
	 */
	public void addProperties(){
		mPropertiesFrame.getContentPane().removeAll();
		mPropertiesFrame.setTitle("Properties - Advertising Channels");

		JToggleButton  btnAdvChannel2= new JToggleButton("Channel 37");
		// The selection is set before the listener is attached, so mirroring the current state
		// does not call add or remove on the plot.
		btnAdvChannel2.setSelected(advPlotPanel.isChannel2Visible());
		btnAdvChannel2.addItemListener(new ItemListener(){

			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED and DESELECTED are handled. The add and remove calls they map to
				// ignore a line that is already shown or already hidden.
				if(e.getStateChange() == ItemEvent.SELECTED){
					advPlotPanel.addChannel2Line();
				}
				else if(e.getStateChange() == ItemEvent.DESELECTED){
					advPlotPanel.removeChannel2Line();
				}

			}
		});
		JToggleButton  btnAdvChannel26= new JToggleButton("Channel 38");
		btnAdvChannel26.setSelected(advPlotPanel.isChannel26Visible());
		btnAdvChannel26.addItemListener(new ItemListener(){

			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					advPlotPanel.addChannel26Line();
				}
				else if(e.getStateChange() == ItemEvent.DESELECTED){
					advPlotPanel.removeChannel26Line();
				}

			}
		});
		JToggleButton  btnAdvChannel80= new JToggleButton("Channel 39");
		btnAdvChannel80.setSelected(advPlotPanel.isChannel80Visible());
		btnAdvChannel80.addItemListener(new ItemListener(){

			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					advPlotPanel.addChannel80Line();
				}
				else if(e.getStateChange() == ItemEvent.DESELECTED){
					advPlotPanel.removeChannel80Line();
				}
			}
		});
		// Streams rows 2, 26 and 80 to a CSV file, as the Functions panel's toggle does for all
		// channels. The label follows the writer, since the controls are rebuilt on activation.
		final JButton toggleStreamToFile = new JButton(SerialPortData.csvAdvWriter != null
				&& SerialPortData.csvAdvWriter.isStreaming() ? "Stop streaming" : "Stream to File");
		toggleStreamToFile.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// A writer that exists but has stopped streaming is treated like no writer, so
					// a new file is chosen.
					if(SerialPortData.csvAdvWriter != null && SerialPortData.csvAdvWriter.isStreaming()) {
						SerialPortData.csvAdvWriter.close();
						toggleStreamToFile.setText("Stream to File");
					} else {
						JFileChooser chooser = new JFileChooser();
						chooser.setFileFilter(new FileNameExtensionFilter(".csv", "csv"));
						// Cancelling the dialog leaves the writer and the label as they were.
						if(chooser.showOpenDialog(AdvChannelsFrame.this) == JFileChooser.APPROVE_OPTION) {
							// The new writer replaces the static one in SerialPortData, and its
							// column names are written straight away.
							SerialPortData.csvAdvWriter = new CSVDataWriter(chooser.getSelectedFile());
							SerialPortData.csvAdvWriter.writeColumnNamesAdv();
							toggleStreamToFile.setText("Stop streaming");
						}
					}
				} catch (IOException e1) {
					// On failure the stack trace is printed and the label keeps its old text.
					e1.printStackTrace();
				}
			}
		});
		mPropertiesFrame.getContentPane().add(btnAdvChannel2);
		// The rigid areas put a fixed 7 by 10 gap between the controls.
		mPropertiesFrame.getContentPane().add(Box.createRigidArea(new Dimension(7,10)));
		mPropertiesFrame.getContentPane().add(btnAdvChannel26);
		mPropertiesFrame.getContentPane().add(Box.createRigidArea(new Dimension(7,10)));
		mPropertiesFrame.getContentPane().add(btnAdvChannel80);
		mPropertiesFrame.getContentPane().add(Box.createRigidArea(new Dimension(7,10)));
		mPropertiesFrame.getContentPane().add(toggleStreamToFile);
		// Revalidate and repaint are needed because components were swapped on a frame that may
		// already be showing.
		mPropertiesFrame.getContentPane().revalidate();
		mPropertiesFrame.getContentPane().repaint();
	}


}
