/*
 * Feeds byte sequences from Program.sweep straight into SerialPortData.updateLevels and checks
 * what is stored. That covers the negated level per channel in the current slot of sampleMatrix,
 * the slot counter, the sweep time, maxValues, timestamps and persistenceMap counts. No window or
 * port is used. Each case reads the current slot first instead of assuming one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.function.IntUnaryOperator;

import org.junit.Before;
import org.junit.Test;

import data_processing.SerialPortData;

public class DecodingTest {
	private static final int CHANNELS = 81;
	private static final IntUnaryOperator FIRST = channel -> 40 + channel % 60;
	private static final IntUnaryOperator SECOND = channel -> 100 - channel % 60;

	@Before
	public void resetLevels() {
		new SerialPortData();
	}

	/**
	 * The slot after the given one, wrapping to 0 after getSampleMaxNumber() - 1.
	 */
	private static int next(int slot) {
		return (slot + 1) % SerialPortData.getSampleMaxNumber();
	}

	private static void assertSweepStored(IntUnaryOperator levels, int slot) {
		for (int channel = 0; channel < CHANNELS; channel++)
			assertEquals("channel " + channel, -levels.applyAsInt(channel), SerialPortData.sampleMatrix[channel][slot], 0);
	}

	@Test
	public void decodesLevelsMaxValuesPersistenceSweepTimeAndTheEndOfEachSweep() throws Exception {
		// Channel 5 of FIRST has magnitude 45, which persistenceMap counts in column 45 - 35 = 10.
		double countAt45 = SerialPortData.persistenceMap[5][45 - 35];
		int slot = SerialPortData.getSampleNumber();
		SerialPortData.updateLevels(Program.sweep(0, CHANNELS, FIRST, 81));
		assertSweepStored(FIRST, slot);
		// After a full sweep the slot just written becomes the previous sample, and the counter
		// moves on by one.
		assertEquals(slot, SerialPortData.getPrevSampleNr());
		assertEquals(next(slot), SerialPortData.getSampleNumber());
		assertEquals(81, SerialPortData.getSweepTime(), 0);
		assertEquals(countAt45 + 1, SerialPortData.persistenceMap[5][45 - 35], 0);

		// The pause puts the two sweeps' timestamps at least 30 ms apart.
		Thread.sleep(30);
		SerialPortData.updateLevels(Program.sweep(0, CHANNELS, SECOND, 75));
		assertSweepStored(SECOND, next(slot));
		// Channel 5 reads -45 in FIRST and -95 in SECOND, and the maximum kept is -45.
		assertEquals(-45, SerialPortData.maxValues[5], 0);
		assertEquals(75, SerialPortData.getSweepTime(), 0);
		assertTrue(SerialPortData.timestamps[next(slot)] - SerialPortData.timestamps[slot] >= 30);
	}

	/** A read may end anywhere in a frame; the next read finishes it. */
	@Test
	public void framesCutBetweenTwoReadsAreFinishedByTheNext() {
		byte[] following = Program.sweep(0, CHANNELS, SECOND, 70);
		// Each channel takes three bytes and the end of sweep three more, so end is the length of
		// a whole sweep: 3 * 81 + 3 = 246.
		int end = 3 * CHANNELS + 3;
		// after channel 0's channel byte, after its marker, after the end of sweep, after the end's marker
		int[] cuts = { 2, 1, end - 1, end - 2 };
		for (int i = 0; i < cuts.length; i++) {
			int cut = cuts[i];
			byte[] sweep = Program.sweep(0, CHANNELS, FIRST, 60 + i);
			new SerialPortData();
			int slot = SerialPortData.getSampleNumber();
			// Holds the rest of the cut sweep, then the following sweep without its last three
			// bytes, so its levels arrive but its end does not.
			byte[] rest = new byte[sweep.length - cut + following.length - 3];
			System.arraycopy(sweep, cut, rest, 0, sweep.length - cut);
			System.arraycopy(following, 0, rest, sweep.length - cut, following.length - 3);
			SerialPortData.updateLevels(Arrays.copyOf(sweep, cut));
			SerialPortData.updateLevels(rest);
			assertSweepStored(FIRST, slot);
			assertEquals("cut at " + cut, next(slot), SerialPortData.getSampleNumber());
			assertEquals("cut at " + cut, 60 + i, SerialPortData.getSweepTime(), 0);
			// SECOND's levels are already in the next slot though its end was never sent, so
			// levels are stored as they arrive.
			assertSweepStored(SECOND, next(slot));
		}
	}

	/** Only levels from -35 to -110 dBm are counted, in columns 0 to 75. */
	@Test
	public void persistenceCountsOnlyLevelsItHasColumnsFor() {
		// Index 0 stays empty so that rows line up with channel numbers 1 to 4.
		double[][] before = new double[5][];
		for (int channel = 1; channel <= 4; channel++)
			before[channel] = SerialPortData.persistenceMap[channel].clone();
		// Channels 1 to 4 get 34, 35, 110 and 111. Here 35 lands in column 0 and 110 in column 75,
		// while 34 and 111 fall outside and leave their rows unchanged.
		int[] levels = { 0, 34, 35, 110, 111 };
		SerialPortData.updateLevels(Program.sweep(1, 5, channel -> levels[channel], 81));
		assertEquals(Arrays.stream(before[1]).sum(), Arrays.stream(SerialPortData.persistenceMap[1]).sum(), 0);
		assertEquals(before[2][0] + 1, SerialPortData.persistenceMap[2][0], 0);
		assertEquals(before[3][75] + 1, SerialPortData.persistenceMap[3][75], 0);
		assertEquals(Arrays.stream(before[4]).sum(), Arrays.stream(SerialPortData.persistenceMap[4]).sum(), 0);
	}
}
