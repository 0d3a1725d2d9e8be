/*
 * Plots rows 2, 26 and 80 of the shared sample matrix against time, as lines labelled Channel 37,
 * 38 and 39. Each line's visibility is tracked by its index in the plot panel, with -1 meaning not
 * shown. The add and remove methods keep these indices aligned as lines come and go. refreshPlot
 * copies the circular sample buffer from SerialPortData into local arrays in unrolled order and
 * updates only the lines that are shown.
 */
package frames;

import data_processing.SerialPortData;

import java.awt.Color;
import java.awt.Font;

import org.math.plot.Plot2DPanel;
import org.math.plot.utils.Array;

public class AdvChannelsPlot extends Plot2DPanel{

	private static final long serialVersionUID = -3823171343440408319L;
	/**
	 * These buffers are sized once, in the constructor, from getSampleMaxNumber. refreshPlot
	 * overwrites them in place.
	 */
	private double advChannel2[];
	private double advChannel26[];
	private double advChannel80[];
	private double timeVector[];

	/**
	 * Index of the line in the panel's plot list, or -1 when the line is not shown.
	 */
	private int advChannel2LineIndex = -1;
	private int advChannel26LineIndex = -1;
	private int advChannel80LineIndex = -1;

	public AdvChannelsPlot(){
		super();	
		this.plotCanvas.setAxisLabels("Time [s]","Level (dBm)");
		this.advChannel2 = new double[SerialPortData.getSampleMaxNumber()];
		this.advChannel26 = new double[SerialPortData.getSampleMaxNumber()];
		this.advChannel80 = new double[SerialPortData.getSampleMaxNumber()];
		this.timeVector = new double[SerialPortData.getSampleMaxNumber()];
		getAxis(0).setLabelFont(new Font("Courier", Font.BOLD, 15));
		getAxis(1).setLabelFont(new Font("Courier", Font.BOLD, 15));
		getAxis(1).setLightLabelFont(new Font("Courier", Font.BOLD, 13));
		getAxis(0).setLightLabelFont(new Font("Courier", Font.BOLD, 13));
		// All three lines start visible. Their first data is the raw matrix row without
		// timestamps, and it is replaced with time-value pairs on the next refresh.
		this.addChannel2Line();
		this.addChannel26Line();
		this.addChannel80Line();
		this.getPlotToolBar().remove(3);
		this.addLegend("EAST");
	}
	
	public boolean isChannel2Visible(){
		// A line counts as visible exactly when it holds an index. The other two checks follow the
		// same rule.
		if(this.advChannel2LineIndex == -1){
			return false;
		}else{
			return true;
		}
	}
	
	public boolean isChannel26Visible(){
		if(this.advChannel26LineIndex == -1){
			return false;
		}else{
			return true;
		}
	}
	
	public boolean isChannel80Visible(){
		if(this.advChannel80LineIndex == -1){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Synchronized, so two refreshes on this panel cannot interleave while they fill the shared
	 * arrays.
	 */
	public synchronized void refreshPlot(){
		for(int i=0; i< SerialPortData.getSampleMaxNumber(); i++){
			// Unrolls the circular buffer from the current sample number. For example, with a
			// maximum of 5 and a sample number of 3, positions 0 to 4 read samples 3, 4, 0, 1 and
			// 2.
			int sample = (SerialPortData.getSampleNumber() + i)%SerialPortData.getSampleMaxNumber();
			this.advChannel2[i] = SerialPortData.sampleMatrix[2][sample];
			this.advChannel26[i] = SerialPortData.sampleMatrix[26][sample];
			this.advChannel80[i] = SerialPortData.sampleMatrix[80][sample];
			// Timestamps are scaled by 0.001 to match the axis label, which is in seconds.
			this.timeVector[i] = SerialPortData.timestamps[sample]*0.001;
		}
		// Hidden lines are skipped, so only plots that exist in the panel are changed.
		if(this.advChannel2LineIndex != -1){
			this.changePlotData(this.advChannel2LineIndex  ,Array.buildXY(timeVector ,advChannel2));}
		if(this.advChannel26LineIndex != -1){
			this.changePlotData(this.advChannel26LineIndex  ,Array.buildXY(timeVector ,advChannel26));}
		if(this.advChannel80LineIndex != -1){
			this.changePlotData(this.advChannel80LineIndex  ,Array.buildXY(timeVector ,advChannel80));}
		// Fixes axis 0 from the timestamp at the current sample number to the one at the previous
		// sample number.
		this.setFixedBounds(0,SerialPortData.timestamps[SerialPortData.getSampleNumber()]*0.001,
				SerialPortData.timestamps[SerialPortData.getPrevSampleNr()]*0.001);
		this.repaint();
	}

	public void addChannel2Line(){
		if(this.advChannel2LineIndex == -1) {
			// addLinePlot returns the new line's index, which is stored so that refreshes and
			// removal can address the line.
			this.advChannel2LineIndex = this.addLinePlot("Channel 37", Color.BLUE, SerialPortData.sampleMatrix[2]);
		}
	}
	public void removeChannel2Line(){
		if(this.advChannel2LineIndex != -1) {
			/* lines with a higher index than the removed one
			 * move down by one, so their indices are decremented
			 */
			if(this.advChannel26LineIndex > this.advChannel2LineIndex) this.advChannel26LineIndex--;
			if(this.advChannel80LineIndex > this.advChannel2LineIndex)	this.advChannel80LineIndex--;
			// The indices are adjusted against the old index before removal. For example, with
			// lines at 0, 1 and 2, removing 0 leaves the others at 0 and 1.
			this.removePlot(this.advChannel2LineIndex);
			this.advChannel2LineIndex = -1;
		}
	}

	public void addChannel26Line(){
		if(this.advChannel26LineIndex == -1) {
			this.advChannel26LineIndex = this.addLinePlot("Channel 38", Color.GREEN, SerialPortData.sampleMatrix[26]);
		}
	}
	public void removeChannel26Line(){
		if(this.advChannel26LineIndex != -1) {	
			/* lines with a higher index than the removed one
			 * move down by one, so their indices are decremented
			 */
			if(this.advChannel2LineIndex > this.advChannel26LineIndex) this.advChannel2LineIndex--;
			if(this.advChannel80LineIndex > this.advChannel26LineIndex)	this.advChannel80LineIndex--;
			this.removePlot(this.advChannel26LineIndex);
			this.advChannel26LineIndex = -1;
		}
	}

	public void addChannel80Line(){
		if(this.advChannel80LineIndex == -1) {
			this.advChannel80LineIndex = this.addLinePlot("Channel 39", Color.RED, SerialPortData.sampleMatrix[80]);
		}
	}

	public void removeChannel80Line(){
		if(this.advChannel80LineIndex != -1) {
			/* lines with a higher index than the removed one
			 * move down by one, so their indices are decremented
			 */
			if(this.advChannel2LineIndex > this.advChannel80LineIndex) this.advChannel2LineIndex--;
			if(this.advChannel26LineIndex > this.advChannel80LineIndex)	this.advChannel26LineIndex--;
			this.removePlot(this.advChannel80LineIndex);
			this.advChannel80LineIndex = -1;
		}
	}
}
