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
	 * Static so updateSweepTime can reach it without an instance. It holds the most recently built
	 * panel's label.
	 */
	private static JLabel formattedTextField;
	
	public SweepTimePanel() {
		
		setBorder(javax.swing.BorderFactory.createTitledBorder(
				javax.swing.BorderFactory.createLineBorder(java.awt.Color.GRAY, 1, true), 
				"Sweep time", 
				javax.swing.border.TitledBorder.LEADING, 
				javax.swing.border.TitledBorder.TOP));

		this.setLayout(new GridLayout());
		formattedTextField = new JLabel();
		formattedTextField.setPreferredSize(new Dimension(80, 25));
		formattedTextField.setHorizontalAlignment(SwingConstants.CENTER);
		this.formattedTextField.setText("n\\a");
		formattedTextField.setFont(new Font("Courier", Font.BOLD,20));
		this.add(formattedTextField);
		
	}
	
	public static void updateSweepTime() {
		// No-op until a panel has been built.
		if (formattedTextField != null) {
			// Divides the raw value by 10, so 1234 is shown as "123.4 ms".
			formattedTextField.setText(Double.toString(SerialPortData.getSweepTime() / 10.0) + " ms");
		}
	}
}
