/*
 * Builds a horizontal row of buttons. One toggles streaming to a CSV file through the static
 * SerialPortData.csvWriter, and the others ask MainFrame to open the advertising-channel, 3D,
 * persistence and 2D plot frames. The streaming toggle decides what to do from the writer, not
 * from its own label. It opens a new file when there is no writer or the current one has stopped,
 * and it closes the writer while it streams.
 */
package frames;

import data_processing.CSVDataWriter;
import data_processing.SerialPortData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FunctionsPanel extends JPanel{

	private static final long serialVersionUID = -6124472123051030228L;

	public FunctionsPanel(final MainFrame mainFrame) {
		this.setBorder(new TitledBorder(BorderFactory.createLineBorder(Color.GRAY, 1, true), 
				"Functions", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		final JButton toggleStreamToFile = new JButton("Stream to File");
		// One chooser is kept for every click, so the dialog reopens in the directory it last
		// showed.
		final JFileChooser chooser = new JFileChooser(); 
		final FileNameExtensionFilter filter = new FileNameExtensionFilter(".csv", "csv");
		chooser.setFileFilter(filter);
		toggleStreamToFile.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A null writer and a stopped writer both lead to the dialog. Only a streaming
				// writer is closed.
				if(SerialPortData.csvWriter != null){
					if(!SerialPortData.csvWriter.isStreaming()) {
						int returnVal = chooser.showOpenDialog(FunctionsPanel.this);
						if(returnVal == JFileChooser.APPROVE_OPTION) {
							try {
								// The new writer replaces the static one and writes its header at
								// once. The label changes only after both steps succeed.
								SerialPortData.csvWriter = new CSVDataWriter(chooser.getSelectedFile());
								SerialPortData.csvWriter.writeColumnNames();
								toggleStreamToFile.setText("Stop streaming");
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}    
					}
					else{
						try {
							// If closing fails, the trace is printed and the label still reads
							// Stop streaming.
							SerialPortData.csvWriter.close();
							toggleStreamToFile.setText("Stream to File");
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}else{
					// This is the same path as for a stopped writer: cancelling the dialog changes
					// nothing.
					int returnVal = chooser.showOpenDialog(FunctionsPanel.this);
					if(returnVal == JFileChooser.APPROVE_OPTION) {
						try {
							SerialPortData.csvWriter = new CSVDataWriter(chooser.getSelectedFile());
							SerialPortData.csvWriter.writeColumnNames();
							toggleStreamToFile.setText("Stop streaming");
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}   
				}
			}
		});



		JButton buttonAdvChannels = new JButton("Advertising channnels");
		buttonAdvChannels.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each plot button only delegates to MainFrame.
				mainFrame.addAdvChannelsPlot();
			}});
		JButton btnPlot3d = new JButton("3D Graph");
		btnPlot3d.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				mainFrame.addPlot3d();
			}
		});
		JButton buttonPersistenceView = new JButton("Persistence view");
		buttonPersistenceView.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				mainFrame.addPersistenceViewPlot();
			}});
		JButton buttonPlot2d = new JButton("Plot 2d");
		buttonPlot2d.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				mainFrame.addPlot2d();
			}});
		this.add(toggleStreamToFile);
		// The rigid areas keep a 7-pixel horizontal gap between buttons in the X_AXIS box layout.
		this.add(Box.createRigidArea(new Dimension(7,10)));
		this.add(buttonAdvChannels);
		this.add(Box.createRigidArea(new Dimension(7,10)));
		this.add(btnPlot3d);
		this.add(Box.createRigidArea(new Dimension(7,10)));
		this.add(buttonPersistenceView);
		this.add(Box.createRigidArea(new Dimension(7,10)));
		this.add(buttonPlot2d);
	}
}
