/*
 * Writes semicolon-separated rows to a file: a header row, then one row per finished sweep with a
 * time offset and RSSI values read from the static SerialPortData buffers at the previous sample
 * slot. One pair of methods covers the current min..max channel window, the other three fixed
 * channels. SerialPortData writes rows only while isStreaming is true.
 */
package data_processing;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CSVDataWriter{

	private CSVWriter csvWriter;
	private boolean isStreaming=false;
	
	public CSVDataWriter(File writeFile) throws IOException {
		csvWriter = new CSVWriter(new FileWriter(writeFile), ';');
		isStreaming=true;
	}

	/**
	 * timestampAddition is the ms since the first captured sweep; the row width follows the live
	 * channel window, as the header does.
	 */
	public void writeChannels(double timestampAddition){
		String[] rssiAsString = new String[(SerialPortData.getMaxChannel() - SerialPortData.getMinChannel())+1];
		rssiAsString[0] = Double.toString(timestampAddition);
		// Reads the slot of the sweep just finished. The row has the cells of writeColumnNames:
		// cell i holds channel i-1+min.
		for (int i = 1; i < rssiAsString.length; i++) {
			rssiAsString[i] = Double.toString(SerialPortData.sampleMatrix[i-1+SerialPortData.getMinChannel()][SerialPortData.getPrevSampleNr()]);
		}
		csvWriter.writeNext(rssiAsString);
	}
	
	public void writeColumnNames() {
		String[] channelNrAsString = new String[(SerialPortData.getMaxChannel() - SerialPortData.getMinChannel())+1];
		channelNrAsString[0] = "Time [ms]";
		for (int i = 0; i < (channelNrAsString.length-1); i++) {
			channelNrAsString[i+1] = "Channel" + (i + SerialPortData.getMinChannel());
		}
		csvWriter.writeNext(channelNrAsString);
	}
	
	public void close() throws IOException {
		// Cleared before the file closes, so SerialPortData stops calling the row writers.
		isStreaming=false;
		csvWriter.close();
	}
	
	public boolean isStreaming(){
		return isStreaming;
	}
	
	public void writeColumnNamesAdv() {
		String[] channelNrAsString =  new String[4];
			channelNrAsString[0] = "Time [ms]";
			channelNrAsString[1] = "Channel 2";
			channelNrAsString[2] = "Channel 26";
			channelNrAsString[3] = "Channel 80";
			csvWriter.writeNext(channelNrAsString);
		}

	/**
	 * Uses the same fixed rows 2, 26 and 80 as writeColumnNamesAdv, so cells line up with its
	 * header.
	 */
	public void writeAdvChannels(double timeAdd) {
		String rssi[] = new String [4];
		rssi[0] = Double.toString(timeAdd);
		rssi[1] = Double.toString(SerialPortData.sampleMatrix[2][SerialPortData.getPrevSampleNr()]);
		rssi[2] = Double.toString(SerialPortData.sampleMatrix[26][SerialPortData.getPrevSampleNr()]);
		rssi[3] = Double.toString(SerialPortData.sampleMatrix[80][SerialPortData.getPrevSampleNr()]);
		
		csvWriter.writeNext(rssi);
	}

}
