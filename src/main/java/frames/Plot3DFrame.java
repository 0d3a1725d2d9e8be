/*
 * Shows a time-based 3D plot in an internal window and fills the shared properties frame with
 * view, screenshot and start/stop buttons for it. The plot panel is not created in the
 * constructor; it is built in the opened handler, which runs when setVisible(true) at the end of
 * the constructor first shows the frame. addProperties and properRepaint call into the panel and
 * so rely on that event having fired. Closing disposes the chart, clears the controls if this
 * frame is selected and unregisters from plotRefresh; after the frame is closed, MainFrame is
 * asked to delete it.
 */
package frames;

import data_processing.SerialPortData;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * This class is used to create and manage frames that contains {@link PlotWithTimePanel} and its properties.
 *
 */
public class Plot3DFrame extends JInternalFrame {

	private static final long serialVersionUID = -7631330594618639835L;
	
	/**
	 * Null until internalFrameOpened runs; the close handler checks for that case.
	 */
	private PlotWithTimePanel plot3DPanel;
	private JInternalFrame mPropertiesFrame;
	
	public Plot3DFrame(JInternalFrame propertiesFrame, MainFrame frame) {

		// Closing disposes the frame, and that is what makes internalFrameClosed fire and remove
		// the frame from MainFrame.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle("Plot 3D");

		this.setClosable(true);
		this.setLayout(new GridLayout());

		mPropertiesFrame = propertiesFrame;

		this.putClientProperty("dragMode", "fixed");
		
		this.addInternalFrameListener(new InternalFrameListener() {
			
			@Override
			public void internalFrameOpened(InternalFrameEvent e) {
				// The panel must exist before addProperties, which reads isRefreshing(), and
				// before it is registered for refreshing.
				plot3DPanel = new PlotWithTimePanel();
				setContentPane(plot3DPanel);
				addProperties();
				SerialPortData.plotRefresh.addPlotWithTimePanel(plot3DPanel);
			}
			
			@Override
			public void internalFrameIconified(InternalFrameEvent e) {}
			
			@Override
			public void internalFrameDeiconified(InternalFrameEvent e) {}
			
			@Override
			public void internalFrameDeactivated(InternalFrameEvent e) {}
			
			@Override
			public void internalFrameClosing(InternalFrameEvent e) {
				// The frame can be closed before the opened event has created the panel.
				if(plot3DPanel != null) {
					plot3DPanel.disposeChart();
					System.out.println("dispose");
				}
				
				// Only the selected frame's buttons are shown, so another frame's controls are
				// left in place.
				if(isSelected()) {
					mPropertiesFrame.setTitle("Properties");
					mPropertiesFrame.getContentPane().removeAll();
					mPropertiesFrame.getContentPane().revalidate();
					mPropertiesFrame.getContentPane().repaint();
				}
				// Runs whether or not the frame is selected, so the refresher stops updating this
				// plot on any close.
				SerialPortData.plotRefresh.removePlotWithTimePanel();
			}
			
			@Override
			public void internalFrameClosed(InternalFrameEvent e) { 
				frame.deleteFrame(Plot3DFrame.this);
			}
			
			@Override
			public void internalFrameActivated(InternalFrameEvent e) {
				addProperties();
			}
		});
		// Called after the listener is added, so the first show fires the opened event that builds
		// the panel.
		this.setVisible(true);
	}
	
	/**
	 * Rebuilds the chart, then the buttons, whose start/stop label depends on the panel's state.
	 */
	public void properRepaint() {
		plot3DPanel.chartRebuild();
		addProperties();
	}
	
	public void addProperties() {
		// Cleared first so a rebuild replaces the previous buttons rather than adding to them.
		mPropertiesFrame.getContentPane().removeAll();
		mPropertiesFrame.setTitle("Properties - Plot 3D");
		
		// Button that will set up a top view of the plot
		final JButton btnTopView = new JButton("Top view");
		btnTopView.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				plot3DPanel.setTopView();
			}
		});
		
		// Button that will set up a profile view of the plot
		final JButton btnProfileView = new JButton("Profile view");
		btnProfileView.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				plot3DPanel.setProfileView();
			}
		});
		
		// Button that will set up a free view of the plot
		final JButton btnFreeView = new JButton("Free view");
		btnFreeView.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				plot3DPanel.setFreeView();
			}
		});
		
		
		// Button that saves a screenshot of the plot to a chosen file
		final JButton btnScreenView = new JButton("Save as graphics");
		btnScreenView.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
			    // The chosen file is used only when the user approves; cancelling or an error does
			    // nothing.
			    int returnVal = chooser.showOpenDialog(Plot3DFrame.this);
			    if(returnVal == JFileChooser.APPROVE_OPTION) {
			    	try {
						plot3DPanel.getChart().screenshot(chooser.getSelectedFile());
					} catch (IOException e1) {
						// A failed write is printed and shown to the user.
						e1.printStackTrace();
						JOptionPane.showMessageDialog(Plot3DFrame.this, "Could not save " + chooser.getSelectedFile() + "\n"
								+ e1.getMessage(), "Save as graphics", JOptionPane.ERROR_MESSAGE);
					}
			    }
			}
		});
		
		
		// Button that stops or starts refreshing the plot
		final JButton btnStopView;
		// The label reflects the panel's state when the buttons are built, so a rebuild after
		// switching frames shows the right action.
		if(plot3DPanel.isRefreshing()) {
			btnStopView = new JButton("Stop");
		}
		else
			btnStopView = new JButton("Start");
		btnStopView.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reads the panel's state at click time rather than the label, then sets the label
				// to the action now available.
				if(plot3DPanel.isRefreshing()) {
					plot3DPanel.stopRefreshing();
					btnStopView.setText("Start");
				}
				else {
					plot3DPanel.startRefreshing();
					btnStopView.setText("Stop");
				}
			}
		});
		
		mPropertiesFrame.getContentPane().add(btnTopView);
		// A 7x10 rigid area goes between the buttons as fixed spacing.
		mPropertiesFrame.getContentPane().add(Box.createRigidArea(new Dimension(7,10)));
		mPropertiesFrame.getContentPane().add(btnProfileView);
		mPropertiesFrame.getContentPane().add(Box.createRigidArea(new Dimension(7,10)));
		mPropertiesFrame.getContentPane().add(btnFreeView);
		mPropertiesFrame.getContentPane().add(Box.createRigidArea(new Dimension(7,10)));
		mPropertiesFrame.getContentPane().add(btnScreenView);
		mPropertiesFrame.getContentPane().add(Box.createRigidArea(new Dimension(7,10)));
		mPropertiesFrame.getContentPane().add(btnStopView);
		// Buttons are added to a frame that may already be shown, so layout and painting are
		// redone.
		mPropertiesFrame.getContentPane().revalidate();
		mPropertiesFrame.getContentPane().repaint();
	}

}
