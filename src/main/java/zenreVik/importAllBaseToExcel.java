/*
 * Updates the base from an edited workbook such as base.xlsx: on every sheet, the first row holds
 * the keys and each other row a student, found by its code among the formations of the default
 * year.
 */
package zenreVik;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class importAllBaseToExcel {

	/**
	 * Loads the base first when no window has yet, and gives up silently if that load fails. Each
	 * row whose code names a student of the default year gets one attribute per non-empty header.
	 * The base is saved only after every sheet has been read, and a closing dialog gives the
	 * counts.
	 */
	public static void lecture(File f) {
		if (commandes.nBase == null) {
			commandes.nBase = recupeBases.recupeLaBase();
			if (commandes.nBase == null) {
				return;
			}
		}
		String defautYear = commandes.nBase.getAttributes("defaut_Year");
		noeud nYear = defautYear == null ? null : commandes.nBase.getChild(defautYear);
		if (nYear == null) {
			JOptionPane.showMessageDialog(null, "Dans la base de données, il n'y a pas d'année universitaire par défaut.", "Erreur", JOptionPane.ERROR_MESSAGE);
			return;
		}
		int misAJour = 0, inconnus = 0;
		// The workbook is opened read-only and without a password, so the file itself is never
		// changed.
		try (Workbook workbook = WorkbookFactory.create(f, null, true)) {
			for (Sheet sheet : workbook) {
				List<String[]> lignes = importInscriptionXLS.lignes(sheet);
				if (lignes.isEmpty()) {
					continue;
				}
				String[] cles = lignes.get(0);
				int indexCode = Arrays.asList(cles).indexOf("Individu_-_Code_Etudiant");
				for (String[] ligne : lignes.subList(1, lignes.size())) {
					// With no code column, every row of the sheet is skipped and none of them is
					// counted. A row that stops before its code cell, or whose code is blank, is
					// skipped the same way.
					if (indexCode < 0 || indexCode >= ligne.length || ligne[indexCode].isBlank()) {
						continue;
					}
					noeud nStudent = null;
					// The first formation holding the student wins: for code 21001234, the first
					// formation with a child named "n21001234" is used, even if a later one has it
					// too.
					for (noeud nFormation : nYear.getChildren()) {
						if (nStudent == null) {
							nStudent = nFormation.getChild("n" + ligne[indexCode]);
						}
					}
					if (nStudent == null) {
						inconnus++;
						continue;
					}
					for (int i = 0; i < cles.length; i++) {
						if (!cles[i].isEmpty()) {
							// A header past the end of the row empties that attribute. A header
							// the student lacks adds a new key.
							nStudent.setAttribut(cles[i], i < ligne.length ? ligne[i] : "");
						}
					}
					misAJour++;
				}
			}
		} catch (Exception e) {
			// Rows applied before the error stay changed in memory but are not saved.
			JOptionPane.showMessageDialog(null, "Impossible de lire le classeur " + f.getName() + " : " + e, "Erreur", JOptionPane.ERROR_MESSAGE);
			return;
		}
		sauvegardeXMLBase.save(commandes.nBase, sauvegardeXMLBase.saveType.SANS_MESSAGE);
		JOptionPane.showMessageDialog(null, "<html>" + misAJour + " étudiant(s) mis à jour.<br>"
				+ inconnus + " code(s) étudiant introuvable(s) dans l'année " + defautYear + ".</html>");
	}
}
