/*
 * Renders SerialPortData.persistenceMap as a jzy3d surface with channel on x, RSSI in dBm on y,
 * and log10 of the hit count above a slider threshold on z. The constructor and rebuildPlot build
 * the same grid, colour map and chart. rebuildPlot also disposes the previous chart and swaps in
 * the new canvas. refreshPlot only recomputes heights on the existing surface. The mapper reads
 * the map and the slider on every evaluation, so changes to either show up on the next remap or
 * rebuild.
 */
package frames;

import data_processing.SerialPortData;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Panel;

import javax.swing.JSlider;

import org.jzy3d.chart.Chart;
import org.jzy3d.chart.factories.AWTChartComponentFactory;
import org.jzy3d.colors.Color;
import org.jzy3d.colors.ColorMapper;
import org.jzy3d.colors.colormaps.ColorMapRainbow;
import org.jzy3d.maths.Range;
import org.jzy3d.maths.Scale;
import org.jzy3d.plot3d.builder.Builder;
import org.jzy3d.plot3d.builder.Mapper;
import org.jzy3d.plot3d.builder.concrete.OrthonormalGrid;
import org.jzy3d.plot3d.primitives.Shape;
import org.jzy3d.plot3d.primitives.axes.layout.renderers.ITickRenderer;
import org.jzy3d.plot3d.rendering.legends.colorbars.AWTColorbarLegend;
import org.jzy3d.plot3d.rendering.view.modes.ViewPositionMode;

/**
 * 
 * Panel uses data from SerialPortData.persistenceMap
 */
public class PersistenceViewPlot extends Panel{
	private static final long serialVersionUID = -7763340615971971157L;
	private Chart chart;
	private JSlider mSlider; //used to set threshold data points at which the data will be displayed
	/**
	 * Kept so that refreshPlot can remap the same surface in place.
	 */
	private Mapper mapper;
	private Shape surface;
	
	public PersistenceViewPlot(JSlider slider){

		mSlider = slider;
		// X covers getMinChannel() up to getMaxChannel()-1 with one grid point per channel; for
		// example, limits 0 and 16 give 16 points over 0..15.
		Range rangeX = new Range(SerialPortData.getMinChannel(), SerialPortData.getMaxChannel()-1);
	    int stepsX = SerialPortData.getMaxChannel() - SerialPortData.getMinChannel();
	    // Y runs from -110 dBm up to getMaxRssi(), sampled at 76 points.
	    Range rangeY = new Range(-110, SerialPortData.getMaxRssi());


	    int stepsY = 76;
	    
	    // The Z range of 0 to 4 corresponds to counts up to 10^4.
	    Scale plotScale = new Scale(0, 4);

	    // Initial maximum; refreshPlot replaces it with getMaxPersistence().
	    mSlider.setMaximum(10000);
        //create mapper class to map to show plot on GUI
        mapper = new Mapper() {
            public double f(double x, double y) {
            	
            	// The row is the channel, and the column is dBm below getMaxRssi(): with
            	// getMaxRssi() of -30 and y of -50 the column is 20. With a count of 1000 and the
            	// slider at 0, the height is 3.
            	double f = Math.log10(SerialPortData.persistenceMap[(int)x][(int)-y+SerialPortData.getMaxRssi()]-mSlider.getValue()) ;
            	// A difference of zero gives negative infinity and a negative one gives NaN; both
            	// fail this test and map to 0, as does a difference of exactly 1.
            	if (f>0)
            		return f;
            	else
            		return 0;
            }
        };
        // Create the object to represent the function over the given range.
        surface = Builder.buildOrthonormal(new OrthonormalGrid(rangeX, stepsX, rangeY, stepsY), mapper);
        // Rainbow colours span 0..4, matching the z scale.
        surface.setColorMapper(new ColorMapper(new ColorMapRainbow(), 0, 4, new Color(1, 1, 1, .5f)));
        surface.setFaceDisplayed(true);
        surface.setWireframeDisplayed(false);
        surface.setLegendDisplayed(true);
        surface.setWireframeColor(Color.BLACK);
        surface.setBoundingBoxDisplayed(false);
 
        // Create a chart
        chart = AWTChartComponentFactory.chart("awt");
        chart.setAxeDisplayed(true);
        chart.getAxeLayout().setXAxeLabelDisplayed(true);
        chart.getAxeLayout().setXAxeLabel("Channel ");
        chart.getAxeLayout().setYAxeLabelDisplayed(true);
        chart.getAxeLayout().setYAxeLabel("RSSI (dBm)");
        chart.getAxeLayout().setZAxeLabelDisplayed(true);
        chart.getAxeLayout().setZAxeLabel("log10(N)");
        
        // Channel ticks are printed as whole numbers.
        chart.getAxeLayout().setXTickRenderer( new IntegerTickRenderer());
        AWTColorbarLegend legend = new AWTColorbarLegend(surface, chart.getAxeLayout());
        surface.setLegend(legend);
        chart.addKeyController();
        chart.getScene().getGraph().add(surface);
        chart.setScale(plotScale);
        // Starts looking straight down, so the surface reads as a channel-by-RSSI colour map.
        chart.getView().setViewPositionMode(ViewPositionMode.TOP);
        chart.addMouseController();
        
        //configure this panel to add a chart on it
        add((Component) chart.getCanvas());
		
		setLayout(new GridLayout());
	}
	/**
	 * Synchronized; keeps the grid and chart and only recomputes z for every grid point from the
	 * current map and slider.
	 */
	public synchronized void refreshPlot(){
		mSlider.setMaximum(SerialPortData.getMaxPersistence());
		mapper.remap(surface);

	}
	/**
	 * Re-reads the channel and RSSI limits so range changes take effect, and resets the slider
	 * maximum to 10000 until the next refreshPlot.
	 */
	public void rebuildPlot(){
		Range rangeX = new Range(SerialPortData.getMinChannel(), SerialPortData.getMaxChannel()-1);
	    int stepsX = SerialPortData.getMaxChannel() - SerialPortData.getMinChannel();
	    Range rangeY = new Range(-110, SerialPortData.getMaxRssi());


	    int stepsY = 76;
	    
	    mSlider.setMaximum(10000);
        // Create the object to represent the function over the given range.
        surface = Builder.buildOrthonormal(new OrthonormalGrid(rangeX, stepsX, rangeY, stepsY), mapper);
        surface.setColorMapper(new ColorMapper(new ColorMapRainbow(), 0, 4, new Color(1, 1, 1, .5f)));

        surface.setFaceDisplayed(true);
        surface.setWireframeDisplayed(false);
        surface.setLegendDisplayed(true);
        surface.setWireframeColor(Color.BLACK);
        surface.setBoundingBoxDisplayed(false);
 
        // Create a chart, after releasing the one it replaces
        disposeChart();
        chart = AWTChartComponentFactory.chart("awt");
        chart.setAxeDisplayed(true);
        chart.getAxeLayout().setXAxeLabelDisplayed(true);
        chart.getAxeLayout().setXAxeLabel("Channel ");
        chart.getAxeLayout().setYAxeLabelDisplayed(true);
        chart.getAxeLayout().setYAxeLabel("RSSI (dBm)");
        chart.getAxeLayout().setZAxeLabelDisplayed(true);
        chart.getAxeLayout().setZAxeLabel("log10(N)");
        
        chart.getAxeLayout().setXTickRenderer( new IntegerTickRenderer());
        AWTColorbarLegend legend = new AWTColorbarLegend(surface, chart.getAxeLayout());
        surface.setLegend(legend);
        chart.addKeyController();
        chart.getScene().getGraph().add(surface);
        chart.setScale(new Scale(0, 4));
        chart.getView().setViewPositionMode(ViewPositionMode.TOP);
        chart.addMouseController();
        
        //configure this panel to add a chart on it
        this.removeAll();
        add((Component) chart.getCanvas());
        
		
	}
    public class IntegerTickRenderer implements ITickRenderer {
			public String format(double tick) {
				// Rounds to no decimals and appends a line separator; for example, 11.6 gives "12"
				// followed by a newline.
				return String.format("%.0f%n", tick);
		}
    }
    public void setTopView(){
    	
    	if(chart!=null)
    		chart.getView().setViewPositionMode(ViewPositionMode.TOP);
    }
    
    /**
     * Releases the chart; this is called when the frame is closing and before each rebuild.
     */
    public void disposeChart(){
    	if(chart!=null)
    		chart.dispose();
    }
    
    /**
     * Returns the chart current at the time of the call, which is replaced on each rebuildPlot.
     */
    public Chart getChart(){
    	return chart;
    }
    
    public void setFreeView(){
    	if(chart!=null)
    		chart.getView().setViewPositionMode(ViewPositionMode.FREE);
    }

}
