/*
 * Lets the user choose the range of channels to scan with two spinners, and passes each valid
 * change to SerialPortData. One listener serves both spinners. It applies the range when the
 * maximum is above the minimum, and otherwise resets both spinners to the stored range.
 */
package frames;

import data_processing.SerialPortData;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jssc.SerialPortException;

public class ChannelPanel extends JPanel {

	private static final long serialVersionUID = 861090250006958193L;
	private JSpinner min_channel_Spinner;
	private JSpinner max_channel_Spinner;

	public ChannelPanel(){
		this.setBorder(new TitledBorder(BorderFactory.createLineBorder(Color.GRAY, 1, true), "Channels to scan", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		setLayout(new GridLayout(1, 4, 7, 7));

		// the stored max channel is exclusive, the spinner shows it inclusive
		SpinnerNumberModel model_max = new SpinnerNumberModel(SerialPortData.getMaxChannel()-1, 1, 100, 1);
		// The minimum spinner allows 0 to 100 and the maximum spinner allows 1 to 100, so the
		// smallest range that passes the check is 0 to 1.
		SpinnerNumberModel model_min = new SpinnerNumberModel(SerialPortData.getMinChannel(), 0, 100, 1);
		JLabel lblMinchannel = new JLabel("Min channel");
		this.add(lblMinchannel);
		min_channel_Spinner = new JSpinner();
		min_channel_Spinner.setModel(model_min);
		add(min_channel_Spinner);
		JComponent editor = min_channel_Spinner.getEditor();
		JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor)editor;
		spinnerEditor.getTextField().setHorizontalAlignment(JTextField.CENTER); 
		spinnerEditor.getTextField().setSize(10, 20);

		JLabel lblMaxChannel = new JLabel("Max channel");
		add(lblMaxChannel);
		max_channel_Spinner = new JSpinner();
		max_channel_Spinner.setModel(model_max);
		add(max_channel_Spinner);
		editor = max_channel_Spinner.getEditor();
		spinnerEditor = (JSpinner.DefaultEditor)editor;
		spinnerEditor.getTextField().setHorizontalAlignment(JTextField.CENTER); 

		ChangeListener spinnerChangeListener = new ChangeListener(){

			@Override
			public void stateChanged(ChangeEvent e) {
				int max_val = (Integer) max_channel_Spinner.getValue();
				int min_val = (Integer) min_channel_Spinner.getValue();
				// Equal values are rejected, so at least two channels are scanned. For example, a
				// min of 5 and a max of 6 lead to setMinMaxChannel(5, 7).
				if(max_val > min_val){
					try {
						SerialPortData.setMinMaxChannel(min_val,max_val+1);
					} catch (SerialPortException e1) {
						// A serial port failure is printed, and the spinners go back to the range
						// that was last applied.
						e1.printStackTrace();
						max_channel_Spinner.setValue(SerialPortData.getMaxChannel()-1);
						min_channel_Spinner.setValue(SerialPortData.getMinChannel());
					}
				}else{
					// Setting a spinner to a different value fires this listener again, and that
					// call then reapplies the stored range.
					max_channel_Spinner.setValue(SerialPortData.getMaxChannel()-1);
					min_channel_Spinner.setValue(SerialPortData.getMinChannel());
				}				
			}

		};

		max_channel_Spinner.addChangeListener(spinnerChangeListener);
		min_channel_Spinner.addChangeListener(spinnerChangeListener);
	}
}
