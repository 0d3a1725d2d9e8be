/*
 * Draws a live 3D surface of signal strength, with channel on X, time on Y and RSSI on Z, from the
 * shared sample buffers in SerialPortData. The constructor and chartRebuild each build a grid
 * surface whose heights come from the mapper, then wire it into a new jzy3d chart placed in this
 * panel. refreshPlot recomputes every height from the current buffers and recompiles the surface.
 * The refresh flag freezes both the surface heights and the time tick labels together, so a paused
 * plot keeps labels that match its data.
 */
package frames;

import data_processing.SerialPortData;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Panel;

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
import org.jzy3d.plot3d.primitives.CompileableComposite;
import org.jzy3d.plot3d.primitives.axes.layout.renderers.ITickRenderer;
import org.jzy3d.plot3d.rendering.canvas.Quality;
import org.jzy3d.plot3d.rendering.legends.colorbars.AWTColorbarLegend;
import org.jzy3d.plot3d.rendering.view.modes.ViewBoundMode;
import org.jzy3d.plot3d.rendering.view.modes.ViewPositionMode;

public class PlotWithTimePanel extends Panel{
	private static final long serialVersionUID = 3944483442198557583L;
	
	/**
	 * Public and also returned by getChart; chartRebuild replaces it with a new chart, so
	 * references held elsewhere go stale after a rebuild.
	 */
	public Chart chart;
	
	private boolean refresh = true;
	private Mapper mapper = new Mapper() {              // Mapper is used to map X and Y to RSSI (Z)
		@Override
		public double f(double x, double y) {           // x will be all values in range(minChannel, maxChannel - 1)
			// Reads the sample buffer as a ring so the oldest sample sits at y=0 and the newest at
			// the top. With getSampleMaxNumber()=100 and getSampleNumber()=42: y=0 gives 43, y=57
			// gives 100%100=0, and y=99 gives 142%100=42.
			int sampleNr = ( (int) y + SerialPortData.getSampleNumber() + 1) % SerialPortData.getSampleMaxNumber();
			return SerialPortData.sampleMatrix[ (int)x][sampleNr];   // y ~ sampleNumber (according to time) matrix[channelNr][(y + sampleNumber + 1) % sampleMaxNumber];
		}
	};
	private CompileableComposite surface;
	
	public PlotWithTimePanel()
	{
		// The X range ends at maxChannel-1 and stepsX counts the channels, so grid points fall on
		// whole channel indexes. For example, min 0 and max 80 give 80 points on 0..79, which the
		// mapper casts to int to index sampleMatrix rows.
		Range rangeX = new Range(SerialPortData.getMinChannel(), SerialPortData.getMaxChannel()-1);
		int stepsX = SerialPortData.getMaxChannel() - SerialPortData.getMinChannel();
		Range rangeY = new Range(0, SerialPortData.sampleMatrix[0].length-1);
		int stepsY = SerialPortData.getSampleMaxNumber();
		surface = Builder.buildOrthonormalBig(new OrthonormalGrid(rangeX, stepsX, rangeY, stepsY), mapper);
		// The colour scale is fixed from -120 dBm up to getMaxRssi(), not fitted to the data, so
		// colours mean the same level across refreshes.
		surface.setColorMapper(new ColorMapper(new ColorMapRainbow(), -120, SerialPortData.getMaxRssi(), new Color(1, 1, 1, .5f)));
		surface.setFaceDisplayed(true);
		surface.setWireframeDisplayed(false);
		surface.setLegendDisplayed(true);
		surface.setWireframeColor(Color.BLACK);
		surface.setBoundingBoxDisplayed(false);
				
		chart = AWTChartComponentFactory.chart(Quality.Advanced, "awt");

		chart.setAxeDisplayed(true);
		chart.getAxeLayout().setXAxeLabelDisplayed(true);
		chart.getAxeLayout().setXAxeLabel("Channel ");
		chart.getAxeLayout().setYAxeLabelDisplayed(true);
		chart.getAxeLayout().setYAxeLabel("Time [s]");
		chart.getAxeLayout().setZAxeLabelDisplayed(true);
		chart.getAxeLayout().setZAxeLabel("RSSI (dBm)");
		
		chart.getView().setBoundMode(ViewBoundMode.AUTO_FIT);
		chart.getView().setSquared(true);
		chart.setScale(new Scale(-120, SerialPortData.getMaxRssi()));
		chart.getAxeLayout().setXTickRenderer(new IntegerTickRenderer());
		chart.getAxeLayout().setZTickRenderer(new IntegerTickRenderer());
		chart.getAxeLayout().setYTickRenderer(new TimeTickRenderer());
		AWTColorbarLegend legend = new AWTColorbarLegend(surface, chart.getAxeLayout());
		surface.setLegend(legend);
		chart.addKeyController();
		chart.getScene().getGraph().add(surface);
		chart.setScale(new Scale(-120, SerialPortData.getMaxRssi()));
		chart.addMouseController();
		
		add( (Component) chart.getCanvas());
		setLayout(new GridLayout());
	}
	
	/**
	 * Rebuilds the surface and chart from scratch so that changed channel limits, buffer length or
	 * maximum RSSI from SerialPortData take effect. The old chart is disposed before the new one
	 * is made, and its canvas is removed from the panel and replaced.
	 */
	public void chartRebuild()
	{
		Range rangeX = new Range(SerialPortData.getMinChannel(), SerialPortData.getMaxChannel()-1);
		int stepsX = SerialPortData.getMaxChannel() - SerialPortData.getMinChannel();
		Range rangeY = new Range(0, SerialPortData.sampleMatrix[0].length-1);
		int stepsY = SerialPortData.getSampleMaxNumber();
		surface = Builder.buildOrthonormalBig(new OrthonormalGrid(rangeX, stepsX, rangeY, stepsY), mapper);
		surface.setColorMapper(new ColorMapper(new ColorMapRainbow(), -120, SerialPortData.getMaxRssi(), new Color(1, 1, 1, .5f)));
		surface.setFaceDisplayed(true);
		surface.setWireframeDisplayed(false);
		surface.setLegendDisplayed(true);
		surface.setWireframeColor(Color.BLACK);
		surface.setBoundingBoxDisplayed(false);
		
		chart.dispose();
		chart = AWTChartComponentFactory.chart(Quality.Advanced, "awt");
		
		chart.setAxeDisplayed(true);
		chart.getAxeLayout().setXAxeLabelDisplayed(true);
		chart.getAxeLayout().setXAxeLabel("Channel ");
		chart.getAxeLayout().setYAxeLabelDisplayed(true);
		chart.getAxeLayout().setYAxeLabel("Time [s]");
		chart.getAxeLayout().setZAxeLabelDisplayed(true);
		chart.getAxeLayout().setZAxeLabel("RSSI (dBm)");
		
		chart.getView().setBoundMode(ViewBoundMode.AUTO_FIT);
		chart.getView().setSquared(true);
		chart.getAxeLayout().setXTickRenderer(new IntegerTickRenderer());
		chart.getAxeLayout().setZTickRenderer(new IntegerTickRenderer());
		chart.getAxeLayout().setYTickRenderer(new TimeTickRenderer());
		surface.setLegend(new AWTColorbarLegend(surface, chart.getAxeLayout()));
		chart.addKeyController();
		chart.getScene().getGraph().add(surface);
		chart.setScale(new Scale(-120, SerialPortData.getMaxRssi()));
		chart.addMouseController();

		// The old canvas must be removed before the new one is added, or both would share the
		// GridLayout cell.
		removeAll();
		revalidate();
		
		add( (Component) chart.getCanvas());
		
		revalidate();
		repaint();
	}
	
	public Chart getChart()
	{
		return chart;
	}
	
	/**
	 * Synchronized so that two callers cannot remap the same drawables at once. Each drawable's Z
	 * values are recalculated through the mapper from the current buffers. recompile is then
	 * needed for the composite to show the new heights.
	 */
	public synchronized void refreshPlot()
	{
		if(refresh)
		{
			for(int i = 0; i < surface.getDrawables().size(); ++i)
			{
				mapper.remapDrawable(surface.getDrawables().get(i));
			}
			surface.recompile();
		}
	}
	
	public void disposeChart()
	{
		if( chart != null)
			chart.dispose();
	}
	
	public class TimeTickRenderer implements ITickRenderer{

		/**
		 * Caches one label value per tick index, so paused labels keep the times of the frozen
		 * surface. Tick values must stay within 0..getSampleMaxNumber()-1, or indexing throws.
		 */
		public double timestamps[] = new double[SerialPortData.getSampleMaxNumber()];
		
		@Override
		public String format(double tickNum) {
			if(refresh)
				timestamps[(int) tickNum] = SerialPortData.timestamps[( (int) tickNum + SerialPortData.getSampleNumber() + 1) % SerialPortData.getSampleMaxNumber()]*1e-3;
			return String.format("%.1f%n",timestamps[(int) tickNum]);
		}
		
	}
	
	
	
	public class IntegerTickRenderer implements ITickRenderer{

		@Override
		public String format(double tickVal) {
			// Rounds the tick to a whole number for channel and dBm axes; the format ends with a
			// line separator.
			return String.format("%.0f%n",tickVal);
		}
		
	}
	
	public void setTopView()
	{
		// Each view setter is a no-op while no chart exists.
		if( chart != null)
			chart.getView().setViewPositionMode(ViewPositionMode.TOP);
	}
	
	public void setProfileView()
	{
		if( chart != null)
			chart.getView().setViewPositionMode(ViewPositionMode.PROFILE);
	}
	
	public void setFreeView()
	{
		if( chart != null)
			chart.getView().setViewPositionMode(ViewPositionMode.FREE);
	}
	
	public void stopRefreshing()
	{
		refresh = false;
	}
	
	public void startRefreshing()
	{
		refresh = true;
	}
	
	public boolean isRefreshing()
	{
		return refresh;
	}
}
