package frames;

import data_processing.SerialPortData;

import java.awt.Color;
import java.awt.Font;

import org.math.plot.Plot2DPanel;
import org.math.plot.utils.Array;

/**
 * PlotPanel displays a 2D plot with RSSI (Received Signal Strength Indication) levels of all channels. 
 * The graph plots the current RSSI level, optionally the average RSSI level and the maximal RSSI level for each channel.
 * <p>
 * The maximum RSSI values are shown after {@link #addMaxLine()} is called.
 * If the maximum hold is off it shows nothing.
 * 
 * <p>
 * The average is calculated after {@link #addAvgLine()} is called.
 * If the average lines is removed or is not visible this class has less computational work to do.  
 *
 */
public class PlotPanel extends Plot2DPanel{
	
	private static final long serialVersionUID = 5187307545755227040L;
	/**
	 * An index of 0 means the line is not shown. Index 0 is taken by the RSSI scatter plot added
	 * first, so lines added later get nonzero indexes.
	 */
	private int avgLineIndex;
	private	int maxLineIndex;
	private int averageSamplesCount;
	private int yDataSize;
	private double[] displayedChannelValues;
	private double[] displayedAvgValues;
	private double[] displayedMaxValues;
	private double[] xValues;
	
	private String[] lightLabels; // added in order to create light labels on x axis. 
	
	public PlotPanel() {
		avgLineIndex = 0;
		maxLineIndex = 0;
		averageSamplesCount = 50;
		// This covers channels from min up to but not including max. For example, min 0 and max
		// 100 gives 100 points for channels 0 to 99.
		yDataSize = SerialPortData.getMaxChannel()-SerialPortData.getMinChannel();
		displayedChannelValues = new double[yDataSize];
		displayedAvgValues = new double[yDataSize];
		displayedMaxValues = new double[yDataSize];
		xValues = new double[yDataSize];
		for(int i=0;i<displayedChannelValues.length;i++) {
			// Shows the previous sample column, not getSampleNumber().
			displayedChannelValues[i] = SerialPortData.sampleMatrix[(i+SerialPortData.getMinChannel())][SerialPortData.getPrevSampleNr()];
			xValues[i] = (i + SerialPortData.getMinChannel());
		}
		
		// Eleven labels: the min channel, nine interior ticks, then the max channel.
		lightLabels = new String[11];
		addScatterPlot("RSSI Level", Color.BLUE, displayedChannelValues);
		// We will set label font for the both axis and tuning light label font.
		this.getAxis(0).setLabelFont(new Font("Courier",Font.BOLD,15));
		this.getAxis(1).setLabelFont(new Font("Courier",Font.BOLD,15));
		this.getAxis(1).setLightLabelFont(new Font("Courier",Font.BOLD,13));
		this.getAxis(0).setLightLabelFont(new Font("Courier",Font.BOLD,13));
		this.setAxisLabels("Channel","Level (dBm)");
		this.setFixedBounds(0, SerialPortData.getMinChannel(), SerialPortData.getMaxChannel());
		// The y axis is pinned to -110 to -35 dBm, so it does not rescale as the data changes.
		this.setFixedBounds(1, -110, SerialPortData.getMaxRssi());  
		
		createLightLabelsArray();
		this.getAxis(0).setLightLabelText(lightLabels);
		addLegend("EAST");
		this.getPlotToolBar().remove(3);
		repaint();
		// The panel registers itself for refreshing when it is built.
		SerialPortData.plotRefresh.addPlotPanel(this);
	}


	public void setAvgSamplesNumber(int avgSamples) {
		// Counts outside 1 to getSampleMaxNumber() are ignored and the old count stays. This keeps
		// the average's divisor positive and its buffer wrap to a single step.
		if(avgSamples > 0 && avgSamples <= SerialPortData.getSampleMaxNumber())
			averageSamplesCount = avgSamples;
	}
	
	public int getAvgSamplesNumber() {
		return averageSamplesCount;
	}
	/**
	 * Updates the associated 2D plot with the newest samples.
	 * If the number of displayed channels has changed, the data arrays are reallocated to fit the new range.
	 * The light labels of the x-axis are recalculated in order to show valid X-values.
	 * <p>
	 * The function recalculates also the average values if the "average line" is on the Plot.
	 * <p>
	 * The function also updates the max-hold value if the "max-hold line" is on the Plot.
	 * 
	 * 
	 */
	public synchronized void refreshPlot() {
		final int currDataSize = SerialPortData.getMaxChannel()-SerialPortData.getMinChannel();
		
		// When the channel range changes, all arrays are reallocated. The average is recomputed
		// and max values are copied again, so none of them carry over.
		if(currDataSize != yDataSize) {
			yDataSize = currDataSize;
			displayedChannelValues = new double[yDataSize];
			displayedAvgValues = new double[yDataSize];
			displayedMaxValues = new double[yDataSize];
			xValues = new double[yDataSize];
		}
		
		for(int i=0;i<displayedChannelValues.length;i++) {

				displayedChannelValues[i] = SerialPortData.sampleMatrix[(i+SerialPortData.getMinChannel())][SerialPortData.getPrevSampleNr()];
				// Max values are copied only while the max line is shown.
				if(maxLineIndex != 0)
					displayedMaxValues[i] = SerialPortData.maxValues[i+SerialPortData.getMinChannel()];
				xValues[i] = (i + SerialPortData.getMinChannel());
				
		}
		
		changePlotData(0, Array.buildXY(xValues, displayedChannelValues));
		
		if(avgLineIndex != 0) {
			calculateAverage();
			changePlotData(avgLineIndex, Array.buildXY(xValues, displayedAvgValues));
		}
		
		if(maxLineIndex != 0)
			changePlotData(maxLineIndex, Array.buildXY(xValues, displayedMaxValues));
		// Bounds are reapplied on every refresh because the channel range may have changed.
		this.setFixedBounds(1, -110, SerialPortData.getMaxRssi());  
		this.setFixedBounds(0, SerialPortData.getMinChannel(), SerialPortData.getMaxChannel());
		createLightLabelsArray();
		this.getAxis(0).setLightLabelText(lightLabels);
		this.repaint();
		
	}
	
	/**
	 * Calculates the average of the samples before this one with the number of samples 
	 * given in {@link #averageSamplesCount}.
	 * In order to get the average of the current sample the values will be calculated and put in {@link #displayedAvgValues}
	 */
	private void calculateAverage(){

		final int yAvgArrayLength = displayedAvgValues.length;
		
		double sum = 0;
		int sample;
		for(int i=0;i<yAvgArrayLength;i++) {
			for(int j=0; j<averageSamplesCount; j++) {
				// Averages the newest averageSamplesCount finished sweeps, counting back from
				// getPrevSampleNr(). For example, sample 3, a count of 50 and a buffer of 500 give
				// j=10 → -7 → 493. One wrap is enough because the count never exceeds the buffer
				// size.
				sample = SerialPortData.getPrevSampleNr() - j;
				// wrap around the circular sample buffer
				if(sample < 0)
					sample = SerialPortData.getSampleMaxNumber()+sample;
				sum += SerialPortData.sampleMatrix[i+SerialPortData.getMinChannel()][sample];
			}
			displayedAvgValues[i] = sum / averageSamplesCount;
			sum = 0;
		}
	}
	
	/**
	 * Creates lightLabel string array in order to display light labels on the x axis of the graph.
	 * The values stored in this array are used by {@link #refreshPlot()}. 
	 */
	public void createLightLabelsArray() {
		lightLabels[0] = Integer.toString(SerialPortData.getMinChannel());
		for(int i=1; i<lightLabels.length-1;i++) {
			// The tick index is i*len/10. With 100 channels starting at 0 this picks xValues[10],
			// [20] up to [90], and the labels read "10", "20" up to "90".
			lightLabels[i] = Integer.toString((int)xValues[(int) (i*(xValues.length/10.0f))]);
		}
		lightLabels[lightLabels.length-1] = Integer.toString(SerialPortData.getMaxChannel());
	}
	
	/**
	 * Adds a line for displaying the average of the samples in the {@link #xValues}.
	 * It stores the index of the new line in {@link #avgLineIndex}.
	 */
	public void addAvgLine() {
		if(avgLineIndex == 0) {
			// addLinePlot returns the new plot's index. The guard stops a second average line from
			// being added.
			avgLineIndex = addLinePlot("RSSI average", Color.GREEN, Array.buildXY(xValues, displayedAvgValues));
		}
	}
	
	public void removeAvgLine() {
		removePlot(avgLineIndex);
		// Removing a plot shifts the plots after it down by one, so the max index follows if it
		// came after the average line.
		if(avgLineIndex < maxLineIndex)
			--maxLineIndex;
		avgLineIndex = 0;
	}
	
	/**
	 * Shows the max hold values from SerialPortData.maxValues
	 * on the graph. It stores the index of the new line in {@link #maxLineIndex}.
	 */
	public void addMaxLine() {
		if(maxLineIndex == 0) {
			// The line starts out drawn from the raw maxValues array. The next refreshPlot
			// replaces it with channel/value pairs.
			maxLineIndex = this.addLinePlot("RSSI max hold", Color.RED, SerialPortData.maxValues);
		}
	}
	
	/**
	 * Removes the Line showing the plot in max hold
	 */
	public void removeMaxLine() {
		removePlot(maxLineIndex);
		// Same index shift as in removeAvgLine, here for the average line.
		if(avgLineIndex > maxLineIndex)
			--avgLineIndex;
		maxLineIndex = 0;
	}
	
	
	
	/**
	 * @return true if the average line is visible or false otherwise
	 */
	public boolean isAvgVisible() {
		if(avgLineIndex == 0)
			return false;
		return true;
	}
	
	/**
	 * @return true is the max hold line is displayed or false otherwise
	 */
	public boolean isMaxVisible() {
		if(maxLineIndex == 0)
			return false;
		return true;
	}

}
