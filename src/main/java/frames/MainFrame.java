/*
 * Builds the maximised application window: a desktop pane laid out as a three-row grid with a
 * toolbar of control panels on top, the plot area in the middle and a shared, fixed-height
 * properties frame at the bottom. Plot windows are created on demand by the add methods, each kept
 * to one live instance per kind, appended to an ordered list and then placed by repaintFrames.
 * repaintFrames tears down the previous arrangement and rebuilds it from nested split panes
 * according to how many frames are listed. Each plot frame is given the properties frame and this
 * window, so it can fill the properties area and report its own closing through deleteFrame.
 */
package frames;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.border.Border;

public class MainFrame extends JFrame{
	/*
	 * Class with a main application window
	 */
	private static final long serialVersionUID = -3874579282896707825L;
	//MainFrame is location of two window - main window and properties window
	private JDesktopPane mMainPane = new JDesktopPane();
	
	/**
	 * Static, so this reference is shared by every MainFrame instance; it stays null until the
	 * first addPlot2d call.
	 */
	private static Plot2DFrame mPlot2DFrame = null;
	
	private static Plot3DFrame mPlot3DFrame = null ; 

	private static PersistenceViewFrame mPersistenceViewFrame = null;
	/**
	 * Instance field, unlike the three static frame references above.
	 */
	private AdvChannelsFrame mAdvChannelsFrame = null;
	
	/**
	 * The same constraints place either a single frame or the outer split pane, whichever the
	 * current frame count calls for.
	 */
	private GridBagConstraints gbc_panelPlots; // constraints for a split panel present on the main panel
	public JInternalFrame propertiesFrame;	
	
	private JSplitPane mSplitPanel;
	private JSplitPane mSplitPanelLeft;
	private JSplitPane mSplitPanelRight;
	
	/**
	 * Frames in layout order: index 0 is placed leftmost and new frames are appended, so they
	 * appear at the right.
	 */
	private ArrayList<JInternalFrame> mOpenedFrameList;
	
	public MainFrame(){
		super();
		
		//create window
		this.setTitle("RSSI Viewer");
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		
		mOpenedFrameList = new ArrayList<JInternalFrame>();

		//adding panels to the main screen
		this.setContentPane(mMainPane);
		// Overridden shortly after, because mMainPane is the content pane and receives its own
		// GridBagLayout.
		this.getContentPane().setLayout(new GridLayout());
		
		// One outer split plus two inner splits; with three or four frames the inner splits become
		// halves of the outer one.
		mSplitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		mSplitPanelLeft = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		mSplitPanelRight = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// A single column that takes all extra width.
		gridBagLayout.columnWeights = new double[]{1.0};
		
		
		GridBagConstraints gbc_panelMain = new GridBagConstraints();
		gbc_panelMain.fill = GridBagConstraints.BOTH;
		
		// Rows are toolbar, plots and properties; only the middle row takes extra height, and the
		// near-zero weights keep the other two close to their own sizes.
		gridBagLayout.rowWeights = new double[]{Double.MIN_VALUE, 1.0, Double.MIN_VALUE};
		mMainPane.setLayout(gridBagLayout);
		
		mMainPane.setBackground(new Color(238,238,238));
		//toolbar addition
		JToolBar mMenuToolBar = new JToolBar("Menu", JToolBar.HORIZONTAL);
		mMenuToolBar.setBackground(new Color(238,238,238));
		
		GridBagConstraints gbc_MenuBar= new GridBagConstraints();
		gbc_MenuBar.anchor = GridBagConstraints.WEST;
		gbc_MenuBar.gridx = 0;
		gbc_MenuBar.gridy = 0;

		mMainPane.add(mMenuToolBar, gbc_MenuBar);
		
		// Not resizable, closable, maximizable or iconifiable; its content is replaced by
		// whichever plot frame fills it.
		propertiesFrame = new JInternalFrame("Properties", false, false, false, false);
		propertiesFrame.setVisible(true);
		
		

		//adds space size between borders and the toolbar in Menu tabs
		Border padding = BorderFactory.createEmptyBorder(5, 20, 5, 20);
		((JPanel) propertiesFrame.getContentPane()).setBorder(padding);
		mMenuToolBar.setBorder(padding);
		
		
		gbc_panelPlots = new GridBagConstraints();
		gbc_panelPlots.fill = GridBagConstraints.BOTH;
		gbc_panelPlots.gridx = 0;
		gbc_panelPlots.gridy = 1;
		
		GridBagConstraints gbc_panelNawigation = new GridBagConstraints();
		gbc_panelNawigation.fill = GridBagConstraints.BOTH;
		gbc_panelNawigation.gridx = 0;
		gbc_panelNawigation.gridy = 2;
		// The toolbar is filled before any plot frame exists.
		buildNawigationPanel(mMenuToolBar);
		
		mMainPane.setDesktopManager(new NoDragDesktopManager());
		// Runs before propertiesFrame is placed on the pane, but the new Plot2DFrame already
		// receives its reference.
		addPlot2d(); //add 2d plot window as a default
		
		
		// Bottom row, below the plot area.
		mMainPane.add(propertiesFrame, gbc_panelNawigation);
		propertiesFrame.putClientProperty("dragMode", "fixed");
		
		propertiesFrame.getContentPane().setLayout(new BoxLayout(propertiesFrame.getContentPane(), BoxLayout.X_AXIS));
		// Minimum and maximum height are both 80, so the bottom row stays that tall while its
		// width follows the window.
		propertiesFrame.setMinimumSize(new Dimension(100, 80));
		propertiesFrame.setMaximumSize(new Dimension(Integer.MAX_VALUE, 80));

	}
	/**
	 * Lays four control panels left to right in the order they are added; only FunctionsPanel is
	 * given this window.
	 */
	public void buildNawigationPanel(JToolBar menuToolBar){
	//set the properties toolbar to be able use BoxLayout
		menuToolBar.setLayout(new BoxLayout(menuToolBar, BoxLayout.X_AXIS));
		
		FunctionsPanel panelFunctions = new FunctionsPanel(this);
		menuToolBar.add(panelFunctions);
		
		PortPanel panelUARTPort = new PortPanel();
		menuToolBar.add(panelUARTPort);
		
		ChannelPanel channelPanel = new ChannelPanel();
		menuToolBar.add(channelPanel);
		
		SweepTimePanel sweepTimePanel = new SweepTimePanel();
		menuToolBar.add(sweepTimePanel);

	}
	/**
	 * Empties all three split panes so the next layout starts with no frame or inner split left in
	 * an old slot.
	 */
	private void clearSplitPanes(){
		mSplitPanelRight.setRightComponent(null);
		mSplitPanelRight.setLeftComponent(null);
		
		mSplitPanelLeft.setRightComponent(null);
		mSplitPanelLeft.setLeftComponent(null);
		
		mSplitPanel.setRightComponent(null);
		mSplitPanel.setLeftComponent(null);
	}
	
	/**
	 * Takes the known plot frames and the outer split pane off the desktop pane; the null checks
	 * cover frame kinds never created.
	 */
	private void removeFrames(){
		if(mPlot2DFrame!=null)
			mMainPane.remove(mPlot2DFrame);
		if(mPlot3DFrame!=null)
			mMainPane.remove(mPlot3DFrame);
		if(mPersistenceViewFrame!=null)
			mMainPane.remove(mPersistenceViewFrame);
		if(mAdvChannelsFrame!=null)
			mMainPane.remove(mAdvChannelsFrame);
		
		mMainPane.remove(mSplitPanel);
	}
	
	//FOR PLOT FRAMES
	public void repaintFrames(){		
		// The old placement is removed before the rebuilt arrangement is added.
		removeFrames();
		clearSplitPanes();
		// The 3D and persistence frames rebuild their charts on every relayout; the other frames
		// are only moved.
		for(int i = 0; i<mOpenedFrameList.size(); i++){
			if(mOpenedFrameList.get(i).equals(mPlot3DFrame))
				((Plot3DFrame) mOpenedFrameList.get(i)).properRepaint();
			else if (mOpenedFrameList.get(i).equals(mPersistenceViewFrame))
				((PersistenceViewFrame) mOpenedFrameList.get(i)).properRepaint();
		}
		
		// Example with frames A, B and C: A becomes the left half of the outer split, and the
		// right half is a split of B and C.
		switch (mOpenedFrameList.size()) {
		case 1:
			// A single frame fills the plot row directly, without a split pane.
			mMainPane.add(mOpenedFrameList.get(0), gbc_panelPlots);
			break;
		case 2:
			setMainSplitPanels(mOpenedFrameList.get(0), mOpenedFrameList.get(1));
			
			// A weight of 0.5 gives each side half of any gained or lost width.
			mSplitPanel.setResizeWeight(0.5);
			break;
		case 3:
			//right side
			mSplitPanelRight.setRightComponent(mOpenedFrameList.get(2));
			mSplitPanelRight.setLeftComponent(mOpenedFrameList.get(1));
			
			setMainSplitPanels(mOpenedFrameList.get(0), mSplitPanelRight);
			//main panel
			mSplitPanel.setResizeWeight(0.5);
			// Intermediate refresh before the inner weight is set; the final revalidate and
			// repaint still run after the switch.
			mMainPane.revalidate();
			mMainPane.repaint();
			
			mSplitPanelRight.setResizeWeight(0.5);
			break;
		case 4:
			//right side
			mSplitPanelRight.setRightComponent(mOpenedFrameList.get(3));
			mSplitPanelRight.setLeftComponent(mOpenedFrameList.get(2));
			
			//left side
			mSplitPanelLeft.setRightComponent(mOpenedFrameList.get(1));
			mSplitPanelLeft.setLeftComponent(mOpenedFrameList.get(0));
			
			//main panel
			setMainSplitPanels(mSplitPanelLeft, mSplitPanelRight);
			mSplitPanel.setResizeWeight(0.5); 
			mSplitPanelLeft.setResizeWeight(0.5);
			mSplitPanelRight.setResizeWeight(0.5);
			
			break;

		// An empty list, or more than four frames, leaves the plot row empty.
		default:
			break;
		}
		mMainPane.revalidate();
		mMainPane.repaint();
	}
	
	/**
	 * Synchronized check-then-create: a new 2D frame is made only when none exists or the previous
	 * one was closed; otherwise the call does nothing.
	 */
	public synchronized void addPlot2d(){
		if(mPlot2DFrame == null || mPlot2DFrame.isClosed()){ //if frame had been closed and then added again
			mPlot2DFrame = new Plot2DFrame(propertiesFrame, this);
			mOpenedFrameList.add(mPlot2DFrame);
			repaintFrames();
		}
	}
	/**
	 * Removes the entries equal to c and then lays out the remaining frames; the frames call this
	 * from their closed handler.
	 */
	public void deleteFrame(JInternalFrame c){
		for(int i = 0; i< mOpenedFrameList.size(); i++) {
			if (mOpenedFrameList.get(i).equals(c))
				mOpenedFrameList.remove(i);
		}
		repaintFrames();
	}
	
	/**
	 * Follows the same create-once rule as addPlot2d, for the 3D frame.
	 */
	public synchronized void addPlot3d(){
		if(mPlot3DFrame == null || mPlot3DFrame.isClosed()){ //if frame had been closed and then added again
			mPlot3DFrame = new Plot3DFrame(propertiesFrame, this);
			mOpenedFrameList.add(mPlot3DFrame);
			
			repaintFrames();
		}
	}
	
	/**
	 * Fills both halves of the outer split and adds it to the plot row; removeFrames takes it off
	 * again before the next layout.
	 */
	public void setMainSplitPanels(Component left, Component right){
		mSplitPanel.setLeftComponent(left);
		mSplitPanel.setRightComponent(right);
		mMainPane.add(mSplitPanel, gbc_panelPlots);
	}
	/**
	 * Follows the same create-once rule as addPlot2d, for the persistence view.
	 */
	public synchronized void addPersistenceViewPlot(){
		//create new view for persistency plot
		if(mPersistenceViewFrame == null || mPersistenceViewFrame.isClosed()){ //if frame had been closed and then added again
			mPersistenceViewFrame = new PersistenceViewFrame(propertiesFrame, this);
			mOpenedFrameList.add(mPersistenceViewFrame);
			repaintFrames();
		}
	}
	/**
	 * Follows the same create-once rule as addPlot2d, for the advanced channels frame.
	 */
	public synchronized void addAdvChannelsPlot(){
		
		if(mAdvChannelsFrame == null || mAdvChannelsFrame.isClosed()){
			mAdvChannelsFrame= new AdvChannelsFrame(propertiesFrame, this);
			mOpenedFrameList.add(mAdvChannelsFrame);
			repaintFrames();
		}
		
	}
}
