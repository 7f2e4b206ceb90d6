/*
 * Asks the user for a destination .xlsx file in a Swing save dialog, then passes the data and
 * chosen path to the builder for the requested export type. The suggested file name depends on the
 * type, and a cancelled dialog writes nothing. The fields only keep the arguments of the latest
 * call.
 */
package zenreVik;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class FileSaveXLSX {
	Object[][] data = null;
	String Formation = "";
	JFrame frame = new JFrame("Enregistrer le classeur Ms Excel");
	
	public void save(Object[][] data, String Formation, exportBaseToExcel.exportType type) {
		this.data = data;
		this.Formation = Formation;
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Créer un JFileChooser
        JFileChooser fileChooser = new JFileChooser();
        String nameFile = null;
        if (type == exportBaseToExcel.exportType.EMARGEMENT) {
        	// For example, with Formation "L1" the chooser proposes "emargement_L1.xlsx", and for
        	// other types "table_L1.xlsx".
        	nameFile = "emargement_" + Formation + ".xlsx";
        } else {
        	nameFile = "table_" + Formation + ".xlsx";
        }
        // Pre-fills the name field in the chooser's current directory; the user can still rename
        // the file or change the folder.
        fileChooser.setSelectedFile(new File(nameFile));
        
        // Ouvrir la boîte de dialogue
        int result = fileChooser.showSaveDialog(frame);

        // Vérifier si l'utilisateur a choisi un fichier
        if (result == JFileChooser.APPROVE_OPTION) {
            // Récupérer le fichier sélectionné
            File selectedFile = fileChooser.getSelectedFile();
            System.out.println("Fichier sélectionné : " + selectedFile.getAbsolutePath());
            
            // For enum constants, equals gives the same result as the == test above. A type other
            // than TABLE or EMARGEMENT falls through both tests and produces no file.
            if (type.equals(exportBaseToExcel.exportType.TABLE)) {
            		new CreateCalcWorkbook(data, selectedFile.getAbsolutePath());
            }
            if (type.equals(exportBaseToExcel.exportType.EMARGEMENT)) {
            	new createEmargement(data, selectedFile.getAbsolutePath());
            }
        }
	}

}
