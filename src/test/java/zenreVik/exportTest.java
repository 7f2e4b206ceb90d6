/*
 * Exercises the spreadsheet exports and the spreadsheet update through the real Swing windows,
 * then reads each written workbook back with Apache POI to check its cells. Each test loads a base
 * through Dialogues.nouveau and queues the file answers in Dialogues.reponses. It then clicks a
 * menu by its label and waits with Dialogues.attend for the expected message before it opens the
 * file, so clique, attend and the read must come in that order. The failure cases check that no
 * file is left behind.
 */
package zenreVik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JComboBox;
import javax.swing.JFrame;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class exportTest {

	private static String cellule(Sheet sheet, int row, int col) {
		// DataFormatter returns the cell text as it would be displayed, so a numeric code cell
		// reads "21001236" rather than a double.
		return new DataFormatter().formatCellValue(sheet.getRow(row).getCell(col));
	}

	@Test
	void lExportDeLaBaseEcritUneFeuilleParFormation() throws Exception {
		JFrame principale = Dialogues.principale();
		File base = new File("base.xlsx");
		// Deleted first so that the read after the export, and the later check that the file is
		// absent, never see a file from an earlier run.
		base.delete();
		Dialogues.nouveau(Dialogues.exemple());
		Dialogues.clique(principale, "Exporter toute la base");
		Dialogues.attend("Le classeur a été créé avec succès.");
		// Opened only after attend has returned, since that message is how the test knows the
		// export finished writing.
		try (Workbook workbook = WorkbookFactory.create(base)) {
			// The example base holds two formations in its default year, and each gets one sheet.
			assertEquals(2, workbook.getNumberOfSheets());
			Sheet sheet = workbook.getSheet("L1 Gestion");
			// getLastRowNum is zero-based: 3 means the header row plus three L1 Gestion students.
			assertEquals(3, sheet.getLastRowNum());
			assertEquals("Individu_-_Code_Etudiant", cellule(sheet, 0, 0));
			// The header row spans every key of CLES_ETUDIANT, so Stage_2 sits in the last column.
			assertEquals("Stage_2", cellule(sheet, 0, importInscriptionCSV.CLES_ETUDIANT.length - 1));
			assertEquals("Bernard", cellule(sheet, 2, 1));
			assertEquals("Durand", cellule(workbook.getSheet("M1 Finance"), 1, 1));
		}

		base.delete();
		noeud nBase = Dialogues.exemple();
		// With a default year that has no students, the export must refuse and write no file.
		nBase.setAttribut("defaut_Year", "2030-2031");
		Dialogues.nouveau(nBase);
		Dialogues.clique(principale, "Exporter toute la base");
		Dialogues.attend("pas d'étudiant pour l'année universitaire par défaut");
		assertFalse(base.exists());
	}

	/** Chooses the menu of the manager, answers the file, and returns the sheet of L1 Gestion written. */
	private static Sheet exporte(JFrame frame, String menu, String fichier) throws Exception {
		// Cleared so that attend("succès") matches this export's message and not one left over
		// from the previous call.
		Dialogues.messages.clear();
		Dialogues.reponses.add(new File(fichier));
		Dialogues.clique(frame, menu);
		Dialogues.attend("succès");
		try (Workbook workbook = WorkbookFactory.create(new File(fichier))) {
			return workbook.getSheet("L1 Gestion");
		}
	}

	@Test
	void leGestionnaireExporteLaTableEtLEmargementDesEtudiantsAffiches() throws Exception {
		gestionnaire g = gestionnaireTest.ouvre();
		JComboBox<String> groupeTD = Dialogues.champ(g, "cGroupeTD");
		// Filters the manager on TD1, so both exports below should contain only the students shown
		// in the table.
		Dialogues.edt(() -> groupeTD.setSelectedItem("TD1"));
		JFrame frame = Dialogues.champ(g, "frame");

		Sheet sheet = exporte(frame, "Exporter la table Ms Excel", "table.xlsx");
		// The header plus two rows: only the two TD1 students shown.
		assertEquals(2, sheet.getLastRowNum());
		assertEquals("Individu_-_Nom", cellule(sheet, 0, 1));
		assertEquals("Dubois", cellule(sheet, 2, 1));

		sheet = exporte(frame, "Exporter émargement Ms Excel", "emargement.xlsx");
		// The attendance sheet puts heading rows before the students, so the last shown student,
		// Dubois, is on row 6, with the surname and first name in upper case.
		assertEquals(6, sheet.getLastRowNum());
		assertEquals("21001236", cellule(sheet, 6, 1));
		assertEquals("DUBOIS", cellule(sheet, 6, 2));
		assertEquals("LÉA", cellule(sheet, 6, 3));

		// A non-numeric code stored for Dubois should make the attendance export stop with
		// NumberFormatException and leave no erreur.xlsx.
		commandes.nBase.getFirstChild().getFirstChild().getChild("n21001236").setAttribut("Individu_-_Code_Etudiant", "E21001236");
		Dialogues.reponses.add(new File("erreur.xlsx"));
		Dialogues.clique(frame, "Exporter émargement Ms Excel");
		Dialogues.attend("NumberFormatException");
		assertFalse(new File("erreur.xlsx").exists());
		frame.dispose();
	}

	@Test
	void laMiseAJourEcritLesValeursEtCompteLesCodesInconnus() throws Exception {
		JFrame principale = Dialogues.principale();
		File classeur = new File("modifie.xlsx");
		// Builds the input workbook: a header row of base keys, one known student and one code
		// that is absent from the base.
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(classeur)) {
			Sheet sheet = workbook.createSheet("L1 Gestion");
			String[][] rows = { { "Individu_-_Code_Etudiant", "Groupe_TD", "Stage_1" }, { "21001235", "TD3", "" }, { "99999999", "TD1", "Banque" } };
			for (int r = 0; r < rows.length; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < 3; c++) {
					row.createCell(c).setCellValue(rows[r][c]);
				}
			}
			// Rewrites the known code as a numeric cell and its Stage_1 as a blank cell, so the
			// update must accept numeric codes and treat a blank cell as an empty value.
			sheet.getRow(1).getCell(0).setCellValue(21001235);
			sheet.getRow(1).getCell(2).setBlank();
			workbook.write(out);
		}
		noeud nBase = Dialogues.exemple();
		// Stage_1 is given a value first so that the final check shows the blank cell really
		// cleared it.
		nBase.getFirstChild().getFirstChild().getChild("n21001235").setAttribut("Stage_1", "Audit");
		Dialogues.nouveau(nBase);
		Dialogues.reponses.add(classeur);
		Dialogues.clique(principale, "Mise à jour de la base");
		// 21001235 is updated and 99999999 is counted as unknown in the default year 2026-2027.
		assertEquals("<html>1 étudiant(s) mis à jour.<br>1 code(s) étudiant introuvable(s) dans l'année 2026-2027.</html>", Dialogues.attend("mis à jour"));
		// Read back through recupeLaBase, so the update is shown to have been saved as well as
		// applied.
		noeud nStudent = recupeBases.recupeLaBase().getFirstChild().getFirstChild().getChild("n21001235");
		assertEquals("TD3", nStudent.getAttributes("Groupe_TD"));
		assertEquals("", nStudent.getAttributes("Stage_1"));
	}
}
