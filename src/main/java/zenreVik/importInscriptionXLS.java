/*
 * Imports registrations from the first sheet of a workbook, its first row holding the headers,
 * through the same code as the CSV import.
 */
package zenreVik;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class importInscriptionXLS {

	public static void importe(File f) {
		List<String[]> lignes;
		try (Workbook workbook = WorkbookFactory.create(f, null, true)) {
			lignes = lignes(workbook.getSheetAt(0));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Impossible de lire le classeur " + f.getName() + " : " + e, "Erreur", JOptionPane.ERROR_MESSAGE);
			return;
		}
		importInscriptionCSV.ajouteInscriptions(lignes);
	}

	/**
	 * The rows of the sheet, each cell as the text it shows (the code 21001234 stays "21001234"),
	 * an empty cell as "". Rows missing from the sheet are left out.
	 */
	static List<String[]> lignes(Sheet sheet) {
		DataFormatter formatter = new DataFormatter();
		List<String[]> lignes = new ArrayList<String[]>();
		for (Row row : sheet) {
			String[] ligne = new String[Math.max(row.getLastCellNum(), 0)];
			for (int i = 0; i < ligne.length; i++) {
				ligne[i] = formatter.formatCellValue(row.getCell(i));
			}
			lignes.add(ligne);
		}
		return lignes;
	}
}
