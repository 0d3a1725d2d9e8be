/*
 * Shows a live 2D plot panel in its own internal window and fills a properties frame, which other
 * frames can also fill, with controls for that panel. Each time this frame is activated,
 * addProperties clears that frame and builds a max-hold toggle, an average toggle and an
 * average-size spinner, all bound to this frame's panel. The controls take their starting state
 * from the panel, so switching between frames shows each panel's current settings. Opening
 * registers the panel with SerialPortData.plotRefresh; closing clears the controls if this frame
 * is selected, then asks MainFrame to delete the frame.
 */
package frames;

import data_processing.SerialPortData;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JInternalFrame;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * This class is used to create and manage frames that contains {@link PlotPanel} and its properties.
 *
 */
public class Plot2DFrame extends JInternalFrame{

	private static final long serialVersionUID = -4623182820877342082L;
	
	/**
	 * Created once in the constructor and used by every listener below, so the controls always act
	 * on the panel this frame displays.
	 */
	private PlotPanel mPlot2DPanel;
	/**
	 * Passed in by the caller; its content pane holds the controls of whichever frame last called
	 * addProperties.
	 */
	private JInternalFrame mPropertiesFrame;

	public Plot2DFrame(JInternalFrame propertiesFrame, MainFrame mainFrame) {
		this.setTitle("Plot 2D");

		this.setClosable(true);
		this.setVisible(true);

		mPropertiesFrame = propertiesFrame;
		mPlot2DPanel = new PlotPanel();
		this.setContentPane(mPlot2DPanel);
		this.putClientProperty("dragMode", "fixed");
		// Builds the controls right away, so they appear before the first activation event.
		this.addProperties();
		
		this.addInternalFrameListener(new InternalFrameListener() {

			@Override
			public void internalFrameOpened(InternalFrameEvent e) {
				SerialPortData.plotRefresh.addPlotPanel(mPlot2DPanel);
			}
			
			@Override
			public void internalFrameIconified(InternalFrameEvent e) {}
			
			@Override
			public void internalFrameDeiconified(InternalFrameEvent e) {}
			
			@Override
			public void internalFrameDeactivated(InternalFrameEvent e) { }
			
			@Override
			public void internalFrameClosing(InternalFrameEvent e) {
				// Only the selected frame's controls are in the properties frame, so clearing is
				// skipped when another frame owns them.
				if(isSelected()) {
					mPropertiesFrame.getContentPane().removeAll();
					mPropertiesFrame.getContentPane().revalidate();
					mPropertiesFrame.getContentPane().repaint();
				}
			}
			
			@Override
			public void internalFrameClosed(InternalFrameEvent e) {
				mainFrame.deleteFrame(Plot2DFrame.this);
			}
			
			@Override
			public void internalFrameActivated(InternalFrameEvent e) {
				// Another frame may have replaced the properties contents, so activation rebuilds
				// them for this panel.
				addProperties();
			}
		});
	}
	
	/**
	 * Use this function instead of setVisible(). This also registers the plot panel for refreshing.
	 */
	public void setVisible() {
		// An overload with no arguments: it shows the frame and also registers the panel with
		// plotRefresh.
		this.setVisible(true);
		SerialPortData.plotRefresh.addPlotPanel(mPlot2DPanel);
	}
	
	
	/**
	 * This function adds options for user input.
	 * All properties are grouped in {@link #mPropertiesFrame}
	 */
	private void addProperties() {
		// Clearing first keeps rebuilt controls from piling up next to the ones from an earlier
		// activation.
		mPropertiesFrame.getContentPane().removeAll();
		mPropertiesFrame.setTitle("Properties - Plot 2D");
		
		
		// create "Show max line" Button 
		final JToggleButton toggleMaxHold = new JToggleButton("Max Hold");
		final MaxHoldPanel maxHoldPanel = new MaxHoldPanel();
		// Both the panel and the toggle start from the panel's max-line state, so a rebuild after
		// switching frames matches what is drawn.
		maxHoldPanel.setVisible(mPlot2DPanel.isMaxVisible());
		toggleMaxHold.setSelected(mPlot2DPanel.isMaxVisible());
		toggleMaxHold.addItemListener( new ItemListener() {
			
			@Override
			public void itemStateChanged(final ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// The line is added before maxHoldClear runs, and revalidate follows because
					// showing maxHoldPanel changes the layout.
					mPlot2DPanel.addMaxLine();
					maxHoldPanel.setVisible(true);
					maxHoldPanel.maxHoldClear();
					mPropertiesFrame.revalidate();
					mPropertiesFrame.repaint();
				}
				else if (e.getStateChange() == ItemEvent.DESELECTED) {
					mPlot2DPanel.removeMaxLine();
					maxHoldPanel.setVisible(false);
					mPropertiesFrame.revalidate();
					mPropertiesFrame.repaint();
				}
			}
		});

		
		// create "Show average line" JToggleButton 
		final JToggleButton toggleAverage = new JToggleButton("Average");
		toggleAverage.setSelected(mPlot2DPanel.isAvgVisible());
		toggleAverage.addItemListener( new ItemListener() {
			
			@Override
			public void itemStateChanged(final ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					mPlot2DPanel.addAvgLine();
				}
				else if (e.getStateChange() == ItemEvent.DESELECTED) {
					mPlot2DPanel.removeAvgLine();
				}
			}
		});
		
		
		// create average samples number JSpinner
		final JSpinner avgSpinner = new JSpinner();
		// SpinnerNumberModel needs its starting value within 1..getSampleMaxNumber(), the same
		// range that setAvgSamplesNumber accepts, so the panel's current count must not exceed
		// that maximum.
		avgSpinner.setModel(new SpinnerNumberModel(mPlot2DPanel.getAvgSamplesNumber(),1, SerialPortData.getSampleMaxNumber(), 1));
		// Caps the spinner so the layout cannot stretch it beyond 100x100.
		avgSpinner.setMaximumSize(new Dimension(100,100));
		avgSpinner.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent arg0) {
				// The model was built from int values, so getValue returns an Integer here.
				mPlot2DPanel.setAvgSamplesNumber((Integer) avgSpinner.getValue());
			}
		});
		
		mPropertiesFrame.getContentPane().add(toggleMaxHold);
		mPropertiesFrame.getContentPane().add(toggleAverage);
		mPropertiesFrame.getContentPane().add(Box.createRigidArea(new Dimension(7,10)));
		mPropertiesFrame.getContentPane().add(toggleAverage);
		mPropertiesFrame.getContentPane().add(Box.createRigidArea(new Dimension(7,10)));
		mPropertiesFrame.getContentPane().add(avgSpinner);
		mPropertiesFrame.getContentPane().add(Box.createRigidArea(new Dimension(7,10)));
		
		mPropertiesFrame.getContentPane().add(maxHoldPanel);
		// make space for other properties
		mPropertiesFrame.getContentPane().add(new Box.Filler(new Dimension(70,10), new Dimension(700,10), new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE)));
		
		// The controls are added after the frame may already be displayed, so layout and painting
		// must be redone.
		mPropertiesFrame.getContentPane().revalidate();
		mPropertiesFrame.getContentPane().repaint();
	}
}
