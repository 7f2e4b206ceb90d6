/*
 * Tests the enrolment imports, both the CSV and Excel imports from the main window and a direct
 * call to ajouteInscriptions. Each import takes the file and then the academic year from the
 * answers queued in Dialogues.reponses, in that order. The checks expect header labels to become
 * keys with spaces replaced by underscores. Each student is filed under the year, then under the
 * formation named in IAE - Etape lib., then under "n" plus the student code. The chosen year
 * becomes defaut_Year.
 */
package zenreVik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class importTest {

	/**
	 * Semicolon-separated text that begins with a byte-order mark; the trailing space in "Nom "
	 * and the row with no code test header trimming and the rejection of rows without a code.
	 */
	private static final String CSV = "\uFEFFIndividu - Code Etudiant;Individu - Nom ;Individu - Prenom;IAE - Etape lib.;Groupe TD;Note\n"
			+ "21001234;Martin;Claire;L1 Gestion;TD1;A\n"
			+ ";Sanscode;Paul;L1 Gestion;TD1;B\n"
			+ "21001237;Durand;Lucas;M1 Finance;TD2;C\n";

	private static final String CSV_BUTTON = "depuis CSV";

	@Test
	void lImportCSVAjouteLesEtudiantsUneSeuleFois() throws Exception {
		JFrame principale = Dialogues.principale();
		File csv = new File("inscriptions.csv");
		Files.writeString(csv.toPath(), CSV);
		Dialogues.nouveau(new noeud("Base"));
		Dialogues.reponses.add(csv);
		Dialogues.reponses.add("2026-2027");
		Dialogues.clique(principale, CSV_BUTTON);
		// Only the text before " : " is compared, since the message adds details after it; two
		// students are added and one row is rejected.
		assertEquals("<html>2 étudiant(s) ajouté(s) pour l'année 2026-2027.<br>1 ligne(s) écartée(s)",
				Dialogues.attend("ajouté").split(" : ")[0]);

		noeud nBase = recupeBases.recupeLaBase();
		assertEquals("2026-2027", nBase.getAttributes("defaut_Year"));
		noeud nYear = nBase.getChild("2026-2027");
		// Formations come in the order they first appear in the file.
		assertEquals(List.of("L1 Gestion", "M1 Finance"), List.of(nYear.getChildren().get(0).getName(), nYear.getChildren().get(1).getName()));
		assertEquals(1, nYear.getChild("L1 Gestion").getNumberChildren());
		noeud nStudent = nYear.getChild("L1 Gestion").getChild("n21001234");
		List<String> cles = new ArrayList<String>(nStudent.getAttributes().keySet());
		// The file's columns come first in file order, and Individu_-_Email starts the keys the
		// file lacks; Note is kept, which gives one key more than CLES_ETUDIANT.
		assertEquals(List.of("Individu_-_Code_Etudiant", "Individu_-_Nom", "Individu_-_Prenom", "IAE_-_Etape_lib.", "Groupe_TD", "Note", "Individu_-_Email"),
				cles.subList(0, 7));
		assertEquals(importInscriptionCSV.CLES_ETUDIANT.length + 1, cles.size());
		assertEquals("Martin", nStudent.getAttributes("Individu_-_Nom"));
		// Keys absent from the file are stored as empty strings.
		assertEquals("", nStudent.getAttributes("Stage_2"));

		// Importing the same file into the resulting base adds no one, because students are
		// matched by code.
		Dialogues.nouveau(commandes.nBase);
		Dialogues.reponses.add(csv);
		Dialogues.reponses.add("2026-2027");
		Dialogues.clique(principale, CSV_BUTTON);
		Dialogues.attend("0 étudiant(s) ajouté(s)");
		assertEquals(1, commandes.nBase.getChild("2026-2027").getChild("L1 Gestion").getNumberChildren());
	}

	@Test
	void lImportExcelLitLaPremiereFeuilleCommeElleSAffiche() throws Exception {
		JFrame principale = Dialogues.principale();
		File xlsx = new File("inscriptions.xlsx");
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
			Sheet sheet = workbook.createSheet();
			String[] head = { "Individu - Code Etudiant", "Individu - Nom", "IAE - Etape lib." };
			Row row0 = sheet.createRow(0);
			for (int i = 0; i < head.length; i++) {
				row0.createCell(i).setCellValue(head[i]);
			}
			Row row = sheet.createRow(1);
			// A code stored as a number must come back as the text "21001240", with no decimal
			// part.
			row.createCell(0).setCellValue(21001240);
			row.createCell(1).setCellValue("Petit");
			row.createCell(2).setCellValue("L2 Droit");
			workbook.write(out);
		}
		Dialogues.nouveau(Dialogues.exemple());
		Dialogues.reponses.add(xlsx);
		Dialogues.reponses.add("2027-2028");
		Dialogues.clique(principale, "depuis tableur MS Excel");
		Dialogues.attend("1 étudiant(s) ajouté(s)");
		// A new year and a new formation are created for the imported student.
		noeud nStudent = commandes.nBase.getChild("2027-2028").getChild("L2 Droit").getChild("n21001240");
		assertEquals("21001240", nStudent.getAttributes("Individu_-_Code_Etudiant"));
		assertEquals("Petit", nStudent.getAttributes("Individu_-_Nom"));
		assertEquals("2027-2028", commandes.nBase.getAttributes("defaut_Year"));
	}

	@Test
	void uneAnneeVideOuAnnuleeNAjouteRien() throws Exception {
		List<String[]> lignes = new ArrayList<String[]>();
		lignes.add(new String[] { "Individu - Code Etudiant", "IAE - Etape lib." });
		lignes.add(new String[] { "21001299", "L1 Gestion" });
		Dialogues.nouveau(Dialogues.exemple());
		// A blank year is refused; the second call finds no queued answer and acts as if the
		// question was cancelled.
		Dialogues.reponses.add("  ");
		Dialogues.edt(() -> importInscriptionCSV.ajouteInscriptions(lignes));
		Dialogues.attend("ne doit pas être vide");
		Dialogues.edt(() -> importInscriptionCSV.ajouteInscriptions(lignes));
		// Still the example's three L1 Gestion students, without 21001299.
		assertEquals(3, commandes.nBase.getChild("2026-2027").getChild("L1 Gestion").getNumberChildren());
		// The two questions and the refusal: the cancelled question says nothing more.
		assertEquals(3, Dialogues.messages.size());
		// The stored base has no defaut_Year, so neither call saved anything.
		assertNull(recupeBases.recupeLaBase().getAttributes("defaut_Year"));
	}
}
