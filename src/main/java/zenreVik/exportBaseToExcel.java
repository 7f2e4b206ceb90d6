/*
 * Exports the base, or the table shown by the manager, to a workbook. The data handed to the
 * builders has one row per sheet: the sheet name, the column headers (String[]) and, last, the
 * rows (String[][]).
 */
package zenreVik;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.poi.ss.util.WorkbookUtil;

public class exportBaseToExcel {

	public enum exportType { TABLE, EMARGEMENT }

	/**
	 * One sheet per formation of the default year, written to base.xlsx in the working folder.
	 */
	public static void exportBase() {
		String defautYear = commandes.nBase.getAttributes("defaut_Year");
		noeud nYear = defautYear == null ? null : commandes.nBase.getChild(defautYear);
		List<Object[]> data = new ArrayList<Object[]>();
		if (nYear != null) {
			for (noeud nFormation : nYear.getChildren()) {
				if (nFormation.getNumberChildren() > 0) {
					data.add(feuilleTable(nFormation.getName(), nFormation.getChildren()));
				}
			}
		}
		if (data.isEmpty()) {
			JOptionPane.showMessageDialog(null, "Dans la base de données, il n'y a pas d'étudiant pour l'année universitaire par défaut.", "Erreur", JOptionPane.ERROR_MESSAGE);
			return;
		}
		new CreateCalcWorkbook(data.toArray(new Object[0][]), "base.xlsx");
	}

	/**
	 * Exports the students of nTable, the table shown by the manager, to a workbook the user
	 * chooses.
	 */
	public static void exportTable(noeud nTable, exportType type) {
		String formation = WorkbookUtil.createSafeSheetName(nTable.getAttributes("Formation"));
		Object[] feuille;
		if (type == exportType.TABLE) {
			feuille = feuilleTable(formation, nTable.getChildren());
		} else {
			// The order createEmargement reads: the code, then the first name, then the surname.
			String[] head = { "IAE_-_Etape_lib.", "Individu_-_Code_Etudiant", "Individu_-_Prenom", "Individu_-_Nom" };
			feuille = new Object[] { formation, head, valeurs(nTable.getChildren(), head) };
		}
		new FileSaveXLSX().save(new Object[][] { feuille }, formation, type);
	}

	/**
	 * A sheet whose headers are the keys of the first student, in order, and a row per student.
	 */
	private static Object[] feuilleTable(String name, List<noeud> students) {
		String[] head = students.isEmpty() ? new String[0] : students.get(0).getAttributes().keySet().toArray(new String[0]);
		return new Object[] { WorkbookUtil.createSafeSheetName(name), head, valeurs(students, head) };
	}

	private static String[][] valeurs(List<noeud> students, String[] head) {
		String[][] rows = new String[students.size()][head.length];
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < head.length; j++) {
				rows[i][j] = students.get(i).getAttributes(head[j]);
			}
		}
		return rows;
	}
}
