/*
 * Refreshes the registered plot panels from a Swing Timer that fires every 10 ms on the event
 * dispatch thread. Panels are set and cleared through the add and remove methods; each tick
 * refreshes every registered, visible panel and calls SweepTimePanel.updateSweepTime. Exceptions
 * are caught and printed per panel, so one failing panel does not stop the others. SerialPortData
 * starts the timer when the port opens and stops it on close.
 */
package data_processing;

import frames.AdvChannelsPlot;
import frames.PersistenceViewPlot;
import frames.PlotPanel;
import frames.PlotWithTimePanel;
import frames.SweepTimePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class PlotsRefreshThread {
	private PlotPanel plotPanel;
	private AdvChannelsPlot advPlot;
	private PlotWithTimePanel plotWithTime;
	private PersistenceViewPlot persistenceView;
	private Timer timer;
	private boolean isReady=true;
	
	private ActionListener timerAction=new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			// isReady is false only while a tick runs, so a tick that starts before the last one
			// ended does nothing.
			if(isReady) {
				isReady=false;
				if(plotPanel!=null)
					try {
						if(plotPanel.isVisible())
							plotPanel.refreshPlot();
					}catch (Exception exc) {
						exc.printStackTrace();
					};
				SweepTimePanel.updateSweepTime();
				if(plotWithTime!=null)
					try {
						if(plotWithTime.isVisible())
							plotWithTime.refreshPlot();
					}catch (Exception exc) {
						exc.printStackTrace();
					}
				if(advPlot!=null)
					try {
						if(advPlot.isVisible())
							advPlot.refreshPlot();
					}catch (Exception exc) {
						exc.printStackTrace();
					}
				if(persistenceView != null) {
					try {
						if(persistenceView.isVisible())
							persistenceView.refreshPlot();
					} catch (Exception exc) {
						exc.printStackTrace();
						// A failing persistence view is unregistered and not refreshed again until
						// added anew; the other panels stay registered after errors.
						persistenceView = null;
					}
				
				}
				isReady=true;
		}
	}};
	
	public PlotsRefreshThread() {
		timer = new Timer(10, timerAction);
	}
	
	public void start() {
		timer.start();
	}
	
	public void stop() {
		timer.stop();
	}
	
	public void addPlotPanel(PlotPanel pp) {
		plotPanel = pp;
	}
	
	public void addPlotWithTimePanel(PlotWithTimePanel pwtp) {
		plotWithTime = pwtp;
	}
	
	public void addAdvChannelsPanel(AdvChannelsPlot pp) {
		advPlot = pp;
	}
	
	public void addPersistenceViewPanel(PersistenceViewPlot pp) {
		persistenceView = pp;
	}
	
	public void removePlotPanel() {
		plotPanel = null;
	}
	
	public void removePlotWithTimePanel() {
		plotWithTime = null;
	}
	
	public void removeAdvChannelsPanel() {
		advPlot = null;
	}
	
	public void removePersistenceViewPanel() {
		persistenceView = null;
	}
	
	public void stopRefreshing() {
		timer.stop();
	}
}
