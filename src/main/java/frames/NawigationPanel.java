/*
 * Empty JPanel subtype with nothing beyond its serial version identifier.
 */
package frames;

import javax.swing.JPanel;

public class NawigationPanel extends JPanel{
	
	private static final long serialVersionUID = 4807005583021461922L;
	
}
