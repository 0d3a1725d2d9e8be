/*
 * Stand-in for the 2.4 GHz channel scanner board, a device that is not attached here. It speaks the
 * board's serial protocol on standard input and output; stubs/scanner/attach.sh joins those to a
 * pseudo-terminal that the program opens as its serial port.
 *
 * Run as a single source file: java stubs/scanner/ScannerBoard.java
 */
import java.io.BufferedOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class ScannerBoard {
	private static volatile boolean started = false;
	// Sweeps minChannel up to maxChannel - 1.
	private static volatile int minChannel = 0;
	private static volatile int maxChannel = 81;

	public static void main(String[] args) throws Exception {
		Thread commands = new Thread(ScannerBoard::readCommands);
		commands.setDaemon(true);
		commands.start();
		OutputStream out = new BufferedOutputStream(new FileOutputStream(FileDescriptor.out));
		Random random = new Random();
		while (true) {
			Thread.sleep(20);
			if (!started)
				continue;
			int min = minChannel, max = maxChannel;
			int hopChannel = random.nextInt(80);
			for (int channel = min; channel < max; channel++) {
				out.write(0xFF);
				out.write(channel + 10);
				out.write(levelMagnitude(channel, hopChannel, random));
			}
			// End of sweep, then the sweep time in tenths of a millisecond: 0.1 ms a channel.
			out.write(0xFF);
			out.write(-56 + 10);
			out.write(max - min);
			try {
				out.flush();
			} catch (IOException e) {
				return;
			}
		}
	}

	/**
	 * A noise floor near -95 dBm, a busy band over channels 12 to 32, the advertising channels 2, 26
	 * and 80 now and then, and one channel hopping from sweep to sweep.
	 */
	private static int levelMagnitude(int channel, int hopChannel, Random random) {
		if (channel == hopChannel)
			return 45 + random.nextInt(10);
		if ((channel == 2 || channel == 26 || channel == 80) && random.nextInt(3) == 0)
			return 55 + random.nextInt(8);
		if (channel >= 12 && channel <= 32)
			return 62 + Math.abs(channel - 22) + random.nextInt(8);
		return 90 + random.nextInt(10);
	}

	/**
	 * 'x' starts the sweeps; 0xFF, max + 10, min + 10 sets the range to sweep.
	 */
	private static void readCommands() {
		InputStream in = System.in;
		try {
			int command;
			while ((command = in.read()) >= 0) {
				if (command == 'x') {
					started = true;
				} else if (command == 0xFF) {
					int max = in.read() - 10;
					int min = in.read() - 10;
					minChannel = min;
					maxChannel = max;
				}
			}
		} catch (IOException e) {
			// the port is gone
		}
		System.exit(0);
	}
}
