/*
 * Panel with a single Clear button that resets the max-hold values held in SerialPortData.
 */
package frames;

import data_processing.SerialPortData;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class MaxHoldPanel extends JPanel {

	private static final long serialVersionUID = 1371869337414445351L;

	/**
	 * Create the panel.
	 */
	public MaxHoldPanel() {
		setBorder(new TitledBorder(null, "Max Hold", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// A single column, so the button stretches across the panel width.
		setLayout(new GridLayout(0, 1, 0, 0));
		
		JButton btnClear = new JButton("Clear");
		btnClear.setMinimumSize(new Dimension(100, 30));
		btnClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				maxHoldClear();
			}
		});
		add(btnClear);

	}
	/**
	 * For each index i of maxValues, copies sampleMatrix[i] at the column returned by
	 * getPrevSampleNr(), so the held maxima restart from that one sample; sampleMatrix needs at
	 * least as many rows as maxValues has entries.
	 */
	public void maxHoldClear(){
		for(int i=0; i<SerialPortData.maxValues.length; i++){
			SerialPortData.maxValues[i] = SerialPortData.sampleMatrix[i][SerialPortData.getPrevSampleNr()];
		}
	}

}
