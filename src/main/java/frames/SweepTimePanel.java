/*
 * Shows the latest sweep time from SerialPortData in a titled label, shown as n\a until the first
 * update.
 */
package frames;

import data_processing.SerialPortData;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SweepTimePanel extends JPanel {

	private static final long serialVersionUID = -7739802528968672569L;
	/**
	 * The label is static, so updateSweepTime updates the most recently constructed panel's label.
	 */
	private static JLabel sweepTimeLabel;
	
	public SweepTimePanel() {
		
		setBorder(javax.swing.BorderFactory.createTitledBorder(
				javax.swing.BorderFactory.createLineBorder(java.awt.Color.GRAY, 1, true), 
				"Sweep time", 
				javax.swing.border.TitledBorder.LEADING, 
				javax.swing.border.TitledBorder.TOP));

		this.setLayout(new GridLayout());
		sweepTimeLabel = new JLabel();
		sweepTimeLabel.setPreferredSize(new Dimension(80, 25));
		sweepTimeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		sweepTimeLabel.setText("n\\a");
		sweepTimeLabel.setFont(new Font("Courier", Font.BOLD,20));
		this.add(sweepTimeLabel);
		
	}
	
	public static void updateSweepTime() {
		if (sweepTimeLabel != null) {
			// The value from getSweepTime is divided by ten for display. For example, 1234 is
			// shown as "123.4 ms".
			sweepTimeLabel.setText(Double.toString(SerialPortData.getSweepTime() / 10.0) + " ms");
		}
	}
}
