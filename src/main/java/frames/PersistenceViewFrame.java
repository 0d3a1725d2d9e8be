/*
 * Closable internal frame that hosts a PersistenceViewPlot and drives it through the frame
 * lifecycle. Opening registers the plot with SerialPortData.plotRefresh, and each activation fills
 * the shared properties frame with this view's controls. Closing disposes the chart, clears the
 * properties frame if this frame was selected, and unregisters the plot. The closed event then
 * asks MainFrame to drop the frame and lay out the rest. The slider is built here but shown in the
 * properties frame, and the plot reads its value as a count threshold.
 */
package frames;

import data_processing.SerialPortData;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class PersistenceViewFrame extends JInternalFrame{
	/**
	 * Frame that displays a window for persistent view
	 */
	private static final long serialVersionUID = 7425991621984067116L;
	
	private PersistenceViewPlot persistenceViewPanel;
	
	private JInternalFrame mPropertiesFrame; //the same frame where properties of the plot are added
	
	private JSlider slider; //slider used to filter plot data
	public PersistenceViewFrame(JInternalFrame propertiesFrame, MainFrame frame){
		mPropertiesFrame = propertiesFrame;
		setTitle("Persistence view");
		
		//Configure a Frame
		setClosable(true);
		
		// An inverted slider that starts at 0; its maximum is set by the plot.
		slider = new JSlider();
		slider.setValue(0);
		slider.setInverted(true);
		slider.setPaintTicks(true);
		
		slider.setSnapToTicks(false);
		
		this.putClientProperty("dragMode", "fixed");
		// The plot needs the slider at construction, because its mapper reads the slider value
		// while the surface is built.
		persistenceViewPanel = new PersistenceViewPlot(slider);
		setContentPane(persistenceViewPanel);
		//handles frame lifecycle events
		this.addInternalFrameListener(new InternalFrameListener() {
			
			@Override
			public void internalFrameOpened(InternalFrameEvent arg0) {
				// Runs on the first showing, which is triggered by setVisible at the end of the
				// constructor.
				SerialPortData.plotRefresh.addPersistenceViewPanel(persistenceViewPanel);
				
			}
			
			@Override
			public void internalFrameDeiconified(InternalFrameEvent arg0) {
				
			}
			
			@Override
			public void internalFrameDeactivated(InternalFrameEvent arg0) {
				
			}
			
			@Override
			public void internalFrameClosing(InternalFrameEvent arg0) {
				if(persistenceViewPanel!=null)
					persistenceViewPanel.disposeChart();
				// Only the selected frame owns what the properties area shows, so another frame's
				// controls are left in place.
				if(isSelected()){
					mPropertiesFrame.setTitle("Properties");
					mPropertiesFrame.getContentPane().removeAll();
					mPropertiesFrame.getContentPane().revalidate();
					mPropertiesFrame.getContentPane().repaint();
				}
				SerialPortData.plotRefresh.removePersistenceViewPanel();
				
			}
			
			@Override
			public void internalFrameClosed(InternalFrameEvent arg0) {
				// Fires after closing, so the removal and relayout come after the chart has been
				// disposed.
				frame.deleteFrame(PersistenceViewFrame.this);
				
			}
			
			@Override
			public void internalFrameActivated(InternalFrameEvent arg0) {
				// Each activation rebuilds the controls from scratch, taking over the properties
				// area from whichever frame filled it before.
				addProperties();
				
			}
			
			@Override
			public void internalFrameIconified(InternalFrameEvent arg0) {
				
			}
		});
		
		// Done last, after the listener is attached, so the opened event of the first showing
		// reaches it.
		setVisible(true); //VISIBLE AFTER ALL
		
	}
	/**
	 * Called by MainFrame on every relayout: rebuilds the chart and refills the properties area.
	 */
	public void properRepaint(){
		persistenceViewPanel.rebuildPlot();
		addProperties();
	}
	/**
	 * Empties the shared properties content pane and adds fresh buttons, spacers and the slider on
	 * each call; the closing revalidate and repaint make the swap visible.
	 */
	private void addProperties(){
		mPropertiesFrame.getContentPane().removeAll();
		mPropertiesFrame.setTitle("Properties - Persistence View");

		JButton clearButton = new JButton("Clear");
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for(int i = 0; i<SerialPortData.persistenceMap.length ; i++){
					// Every row is walked to the length of row 0, so all rows must have that
					// length.
					for(int j = 0; j<SerialPortData.persistenceMap[0].length ; j++){
						SerialPortData.persistenceMap[i][j] = 0;
					}
				}
			}
		});
		
		JButton btnTopView = new JButton("Top view");
		btnTopView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				persistenceViewPanel.setTopView();
			}
		});
		
		JButton btnFreeView = new JButton("Free view");
		btnFreeView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				persistenceViewPanel.setFreeView();
			}
		});
		
		JButton btnScreenView = new JButton("Save as graphics");
		btnScreenView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				final JFileChooser chooser = new JFileChooser();
	            // The open dialog is used to pick the file the screenshot is written to. A write
	            // failure is printed and shown to the user.
	            int returnVal = chooser.showOpenDialog(PersistenceViewFrame.this);
	            if (returnVal == JFileChooser.APPROVE_OPTION) {
					try {
						// Writes the current chart as an image to the chosen file.
						persistenceViewPanel.getChart().screenshot(chooser.getSelectedFile());
					} catch (IOException e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(PersistenceViewFrame.this, "Could not save " + chooser.getSelectedFile() + "\n"
								+ e.getMessage(), "Save as graphics", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
		
		mPropertiesFrame.getContentPane().add(clearButton);
		
		//adds fixed horizontal space 
		mPropertiesFrame.getContentPane().add(Box.createRigidArea(new Dimension(7, 10)));
		mPropertiesFrame.getContentPane().add(btnTopView);
		
		mPropertiesFrame.getContentPane().add(Box.createRigidArea(new Dimension(7, 10)));
		mPropertiesFrame.getContentPane().add(btnFreeView);
		
		mPropertiesFrame.getContentPane().add(Box.createRigidArea(new Dimension(7, 10)));
		mPropertiesFrame.getContentPane().add(btnScreenView);
		
		//adds horizontal space for slider registration
		mPropertiesFrame.getContentPane().add(Box.createRigidArea(new Dimension(7, 10)));
		
		// The same slider instance that the plot's mapper reads.
		mPropertiesFrame.getContentPane().add(slider);
		
		// A filler of at least 200 and up to unlimited width takes the leftover space in the
		// X-axis box, keeping the controls packed at the left.
		mPropertiesFrame.getContentPane().add(new Box.Filler(new Dimension(200, 10), new Dimension(700, 10), new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE)));
		mPropertiesFrame.getContentPane().revalidate();
		mPropertiesFrame.getContentPane().repaint();
	}
	

}
