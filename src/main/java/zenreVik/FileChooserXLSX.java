/*
 * Asks the user for a .xlsx workbook to open in a Swing open dialog.
 */
package zenreVik;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileChooserXLSX {

	/**
	 * The chosen workbook, or null when the user cancels.
	 */
	public static File retourneFileXLSX() {
		return choisit("Classeur MS Excel (*.xlsx)", "xlsx");
	}

	static File choisit(String description, String extension) {
		// Opens in the folder the program was started from, where base.xlsx is written.
		JFileChooser fileChooser = new JFileChooser(new File(".").getAbsoluteFile());
		fileChooser.setFileFilter(new FileNameExtensionFilter(description, extension));
		if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			return fileChooser.getSelectedFile();
		}
		return null;
	}
}
