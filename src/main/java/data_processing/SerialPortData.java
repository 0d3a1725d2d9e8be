/*
 * Holds RSSI data from a serial device in static arrays shared with the plots and CSV writers, and
 * parses the incoming bytes. The listener passes buffered bytes to updateLevels, which splits them
 * into frames (marker -1, channel+10, negated RSSI), stores each value in the current sample slot
 * and updates per-channel maxima and a persistence histogram. A frame with channel -56 ends a
 * sweep: the ring of 500 slots advances and a CSV row is written. Construct once, then
 * changePortName, openSerialPort, closeSerialPort.
 */
package data_processing;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

public class SerialPortData {
	private static int samplesCount = 500;
	/**
	 * Rows are channels 0..99; columns are the ring of sample slots indexed by sampleNr.
	 */
	public static double[][] sampleMatrix = new double[100][samplesCount];
	public static double[] maxValues = new double [100];
	/**
	 * Per channel, a count of samples for each of 76 RSSI steps, -35 in row 0 down to -110 in row
	 * 75.
	 */
	public static double[][] persistenceMap = new double[100][76];

	private static int mMaxChannel = 81;
	private static int mMinChannel = 0;
	private static final int maxExpectedRSSI = -35; 
	private static double sweepTimeMs;
	private static int sampleNr=0;
	private static int prevSampleNr=0;
	public static PlotsRefreshThread plotRefresh;
	private static SerialPort serialPort;
	private static SerialPortListener serialListener;
	public static CSVDataWriter csvWriter;
	public static CSVDataWriter csvAdvWriter;
	public static double[] timestamps = new double[samplesCount];
	private static double startMeasureTime;

	public static int getSampleMaxNumber(){
		return samplesCount;
	}
	
	public static int getMaxRssi() {
		return maxExpectedRSSI;
	}
	
	/**
	 * Overwrites every slot and maximum with -95 and creates the listener and refresh timer used
	 * by openSerialPort and closeSerialPort.
	 */
	public SerialPortData() {
		for (int i = 0; i < sampleMatrix.length; i++) {
			maxValues[i] = -95;
			for (int j = 0; j < sampleMatrix[0].length; j++) {
				sampleMatrix[i][j] = -95;
			}
		}
		serialListener = new SerialPortListener();
		plotRefresh = new PlotsRefreshThread();
	}

	public static void openSerialPort() throws SerialPortException {
		if (serialPort != null) {
			serialPort.openPort();
			serialPort.setParams(SerialPort.BAUDRATE_115200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
					SerialPort.PARITY_NONE);
			addEventListener();
			plotRefresh.start();
			serialPort.writeByte(((byte)'x'));
		}
	}

	public static boolean isSerialPortOpened() {
		if (serialPort != null) {
			return serialPort.isOpened();
		}
		return false;
	}

	public static void closeSerialPort() throws SerialPortException {
		if (serialPort != null && serialPort.isOpened()) {
			serialPort.closePort();
		}
		// Stops the timer even when no port was open; plotRefresh comes from the constructor.
		plotRefresh.stopRefreshing();
	}
	
	public static double getStartMeasureTime(){
		return startMeasureTime;
	}
	
	private static void calculateMax(int channelNumber) {
		if(sampleMatrix[channelNumber][sampleNr] > maxValues[channelNumber])
			maxValues[channelNumber]=sampleMatrix[channelNumber][sampleNr];
	}


	/**
	 * Keeps the last stored channel, or -56 after a sweep end, across reads so a frame split
	 * between two reads can be finished.
	 */
	private static int prevChannelNumber = getMaxChannel();

	/**
	 * Stamps the current slot, then advances: sampleNr 499 gives prevSampleNr 499 and sampleNr 0,
	 * so the CSV row reads the finished slot. The max channel becomes one above the last channel
	 * seen.
	 */
	private static void onPacketEnd(){
		captureTime();
		prevSampleNr = sampleNr;
		sampleNr++;
		sampleNr %= samplesCount;
		csvDataStream();
		mMaxChannel = prevChannelNumber + 1;
	}

	public static void updateLevels(byte[] rawDataBytes) {

		for (int i = 0; i < rawDataBytes.length; i++) {
			if (rawDataBytes[i] == -1) {
				// indicates start of frame
				
				if ( i < (rawDataBytes.length - 2)) {
					// If channel no. and rssi are not truncated at the end of the array
					int channelNumber = rawDataBytes[i + 1] - 10;					

					// Negated, so byte 60 is stored as -60.
					double dataByte =-(double) rawDataBytes[i + 2];
					
					
					if(prevChannelNumber == -56 && channelNumber < mMaxChannel) { // means a sweep restart
						if (channelNumber >= 0) {
							mMinChannel = channelNumber;
						}
					}
					
					// Marker at index 1: byte 0 is the RSSI for the channel whose byte ended the
					// previous read.
					if (i == 1) {
						// If frame packet didn't get truncated one byte before
						// Calculate rssi of previous channel in last frame
						
						if (prevChannelNumber < 100 && prevChannelNumber >= 0) {
							sampleMatrix[prevChannelNumber][sampleNr] = -(double) rawDataBytes[0];
							
							calculateMax(prevChannelNumber);
							updatePersistenceMap(prevChannelNumber);
						} else if (prevChannelNumber == -56){
							sweepTimeMs = rawDataBytes[0];
						}
					} else if(i == 2) {
						// Marker at index 2: bytes 0 and 1 are channel and RSSI of a frame whose
						// marker ended the previous read.
						int addChannel = rawDataBytes[0] - 10;
						if (addChannel < 100 && addChannel >= 0) {
							sampleMatrix[addChannel][sampleNr] = -(double) rawDataBytes[1];
							
							calculateMax(addChannel);
							updatePersistenceMap(addChannel);
						} else if (addChannel == -56){
							sweepTimeMs = rawDataBytes[1];
							onPacketEnd();
						}
					}
					// Only channels 0 to 99 fit the 100 rows. Other values are not stored.
					if (channelNumber < 100 && channelNumber >= 0) {
						sampleMatrix[channelNumber][sampleNr] = dataByte;
						updatePersistenceMap(channelNumber);
						calculateMax(channelNumber);
						prevChannelNumber = channelNumber;
					} else if ( channelNumber == -56){
						sweepTimeMs = -dataByte;
						onPacketEnd();
						// Set after onPacketEnd, which reads the last channel, so that the next frame can
						// restart the sweep.
						prevChannelNumber = channelNumber;
					}

				} else if ( i == (rawDataBytes.length -2)) {

					// Only the channel byte fits; prevChannelNumber keeps it so byte 0 of the next
					// read supplies its RSSI.
					int channelNumber = rawDataBytes[i + 1] - 10;
					
					if (channelNumber == -56){
						onPacketEnd();
					}
					prevChannelNumber = channelNumber;
				}
			}
		}
	}

	private static int maxPersistence=0;
	public static int getMaxPersistence() {
		return maxPersistence;
	}
	private static void updatePersistenceMap(int channelNumber) {
		// Row = magnitude - 35, so RSSI -60 gives row 25; the checks admit magnitudes 35..110
		// only, rows 0..75.
		int persistenceMapY = -(int)sampleMatrix[channelNumber][sampleNr] + maxExpectedRSSI;
		if(-(int)sampleMatrix[channelNumber][sampleNr] < (persistenceMap[0].length - maxExpectedRSSI)) {
			if(-(int)sampleMatrix[channelNumber][sampleNr] >= -maxExpectedRSSI) { // sanity check on the rssi

				if(persistenceMap[channelNumber][persistenceMapY] < Integer.MAX_VALUE) {
					persistenceMap[channelNumber][persistenceMapY]+=1;
					if(persistenceMap[channelNumber][persistenceMapY] > maxPersistence)
						maxPersistence = (int) persistenceMap[channelNumber][persistenceMapY];
				}
			}
		}
	}
	
	public static double getSweepTime() {
		return sweepTimeMs;
	}
	
	/**
	 * Runs after sampleNr advances, so it writes slot prevSampleNr with its timestamp.
	 */
	public static void csvDataStream(){
		if(csvWriter != null && csvWriter.isStreaming()) {
			csvWriter.writeChannels(timestamps[prevSampleNr]);
		}
		if(csvAdvWriter != null && csvAdvWriter.isStreaming()) {
			csvAdvWriter.writeAdvChannels(timestamps[prevSampleNr]);
		}
	}

	public static void setMinMaxChannel(int minChannel, int maxChannel) throws SerialPortException {
		if(serialPort != null && serialPort.isOpened()) {
			serialPort.writeByte((byte) (-1));
			// Uses the same -1 marker and +10 offset as incoming frames. The local limits change
			// once the bytes are written, without any confirmation.
			serialPort.writeByte((byte) (maxChannel + 10));
			serialPort.writeByte((byte) (minChannel + 10));
			mMaxChannel = maxChannel;
			mMinChannel = minChannel;
		}
	}
	
	private static void captureTime(){
		// A start time of 0 means none yet: the first sweep gets 0, later ones ms since it.
		if(startMeasureTime == 0)
			{
				startMeasureTime = System.currentTimeMillis();
				timestamps[sampleNr] = 0.0;
			}else
			{
				timestamps[sampleNr] = System.currentTimeMillis()-startMeasureTime;
			}
	}

	public static int getMinChannel() {
		return mMinChannel;
	}

	public static int getMaxChannel() {
		return mMaxChannel;
	}
	
	public static int getSampleNumber() {
		return sampleNr;
	}
	
	public static int getPrevSampleNr() {
		return prevSampleNr;
	}
	
	public static void changePortName(String portName) {
		serialPort = new SerialPort(portName);
	}
	
	public static void addEventListener() throws SerialPortException {
		if(serialPort.isOpened()){
				serialPort.addEventListener(serialListener);
		}
	}

	private class SerialPortListener implements SerialPortEventListener {
		@Override
		public void serialEvent(SerialPortEvent event) {
			if (event.isRXCHAR()) {
				try {
					// Reads only once more than 100 bytes wait, then takes them all; frames cut at
					// the edge are finished on the next read.
					if(serialPort.getInputBufferBytesCount() > 100)
						updateLevels(serialPort.readBytes());
				} catch (SerialPortException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
