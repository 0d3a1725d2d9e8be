/*
 * Drives the running program's Stream to File buttons and reads back the CSV they write. Each test
 * picks a file through the file chooser and hands SerialPortData sweeps built by Program.sweep. It
 * then stops streaming, feeds one more sweep, and checks that the file holds a header plus one row
 * for each sweep fed before the stop.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntUnaryOperator;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import au.com.bytecode.opencsv.CSVReader;
import data_processing.SerialPortData;
import frames.FunctionsPanel;

public class CsvStreamTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@ClassRule
	public static final ExternalResource PROGRAM = Program.running();

	/**
	 * Reads the whole file with ';' as the separator, the header included as row 0.
	 */
	private static List<String[]> read(File file) throws Exception {
		try (CSVReader reader = new CSVReader(new FileReader(file), ';')) {
			return reader.readAll();
		}
	}

	@Test
	public void streamToFileWritesAHeaderThenEachSweepUnderItsChannelsUntilStopped() throws Exception {
		// channels 10 to 40, set as a user does, with the scanner attached
		Program.connect();
		Program.scanChannels(10, 40);
		// The maximum reads 41 because the range end is exclusive, as in Program.sweep(10, 41,
		// ...), which covers channels 10 to 40.
		Program.waitFor(() -> SerialPortData.getMinChannel() == 10 && SerialPortData.getMaxChannel() == 41);
		// Disconnecting keeps the range but ends sweeps from the port, so only the sweeps fed
		// below reach updateLevels and the row count is exact.
		Program.disconnect();

		File file = folder.newFile("sweeps.csv");
		FunctionsPanel functions = Program.all(MainTask.mainWindow, FunctionsPanel.class).get(0);
		Program.clickAndChoose(functions, "Stream to File", file);
		IntUnaryOperator levels = channel -> 40 + channel;
		for (int sweep = 0; sweep < 3; sweep++)
			SerialPortData.updateLevels(Program.sweep(10, 41, levels, 31));
		Program.click("Stop streaming");
		// This sweep comes after the stop and must add no row: the 4 rows are the header and the
		// three earlier sweeps.
		SerialPortData.updateLevels(Program.sweep(10, 41, levels, 31));

		List<String[]> rows = read(file);
		assertEquals(4, rows.size());
		String[] header = rows.get(0);
		// One time column plus the 31 channels 10 to 40.
		assertEquals(32, header.length);
		assertEquals("Time [ms]", header[0]);
		for (String[] row : rows.subList(1, 4)) {
			assertEquals(header.length, row.length);
			Double.parseDouble(row[0]);
			for (int cell = 1; cell < header.length; cell++) {
				int channel = Integer.parseInt(header[cell].substring("Channel".length()));
				// Levels are stored negated: channel 10, fed as 50, must read -50.
				assertEquals(header[cell], -(40 + channel), Double.parseDouble(row[cell]), 0);
			}
		}
	}

	@Test
	public void advertisingChannelsStreamToTheirOwnFileUntilStopped() throws Exception {
		Program.click("Advertising channnels");
		Program.select("Advertisment channels");
		File file = folder.newFile("advertising.csv");
		Program.clickAndChoose(MainTask.mainWindow.propertiesFrame, "Stream to File", file);
		// Rows 2, 26 and 80 get distinct magnitudes and every other channel gets 90, so a wrong
		// column would show -90.
		IntUnaryOperator levels = channel -> channel == 2 ? 50 : channel == 26 ? 60 : channel == 80 ? 70 : 90;
		for (int sweep = 0; sweep < 2; sweep++)
			SerialPortData.updateLevels(Program.sweep(0, 81, levels, 81));
		Program.click(MainTask.mainWindow.propertiesFrame, "Stop streaming");
		SerialPortData.updateLevels(Program.sweep(0, 81, levels, 81));

		List<String[]> rows = read(file);
		assertEquals(3, rows.size());
		assertArrayEquals(new String[] { "Time [ms]", "Channel 2", "Channel 26", "Channel 80" }, rows.get(0));
		for (String[] row : rows.subList(1, 3)) {
			Double.parseDouble(row[0]);
			// The three channel cells follow the header's order: -50.0, -60.0, -70.0.
			assertArrayEquals(new String[] { "-50.0", "-60.0", "-70.0" }, Arrays.copyOfRange(row, 1, 4));
		}
	}
}
