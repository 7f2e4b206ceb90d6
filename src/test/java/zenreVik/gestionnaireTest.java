/*
 * Drives the manager window built on the example base: the student table, the filters on TD group,
 * name and formation, the choice of year and formation, the column menu items, cell editing, and
 * the save and quit menus. Private widgets are reached by field name through Dialogues.champ. Each
 * change to a widget runs on the event thread through Dialogues.edt. Several checks reread the
 * stored base with recupeBases.recupeLaBase, so an edit is expected to reach storage at once.
 * After each test the window is disposed.
 */
package zenreVik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class gestionnaireTest {

	/**
	 * Set by every test and used by ferme to close that test's window.
	 */
	private gestionnaire g;

	/** The manager, opened on the example base, as the main window's button opens it. */
	static gestionnaire ouvre() throws Exception {
		Dialogues.nouveau(Dialogues.exemple());
		// A one-element array lets the lambda run on the event thread hand back the manager it
		// builds, because a lambda cannot assign a local variable.
		gestionnaire[] g = new gestionnaire[1];
		Dialogues.edt(() -> g[0] = new gestionnaire());
		return g[0];
	}

	static List<String> colonne(JTable table, String nom) {
		List<String> valeurs = new ArrayList<String>();
		for (int row = 0; row < table.getRowCount(); row++) {
			// getColumnIndex and getValueAt both use view order, so a column that was moved is
			// still read under its own header.
			valeurs.add((String) table.getValueAt(row, table.getColumnModel().getColumnIndex(nom)));
		}
		return valeurs;
	}

	private static List<String> entetes(JTable table) {
		List<String> entetes = new ArrayList<String>();
		for (int i = 0; i < table.getColumnCount(); i++) {
			entetes.add(table.getColumnName(i));
		}
		return entetes;
	}

	@AfterEach
	void ferme() throws Exception {
		// Disposes of the window so the next test starts with a new manager.
		JFrame frame = Dialogues.champ(g, "frame");
		frame.dispose();
	}

	@Test
	void laTableSuitLaFormationLesFiltresEtLaRecherche() throws Exception {
		g = ouvre();
		JTable table = Dialogues.champ(g, "table");
		assertEquals(List.of("Martin", "Bernard", "Dubois"), colonne(table, "Individu_-_Nom"));

		JComboBox<String> groupeTD = Dialogues.champ(g, "cGroupeTD");
		Dialogues.edt(() -> groupeTD.setSelectedItem("TD1"));
		assertEquals(List.of("Martin", "Dubois"), colonne(table, "Individu_-_Nom"));
		// nTable holds only the filtered students, two of the three.
		assertEquals(2, g.nTable.getNumberChildren());

		Dialogues.clique(Dialogues.champ(g, "frame"), "Réïnitialise");
		assertEquals(3, table.getRowCount());

		// "DU" matches Dubois, so the name filter ignores case.
		Dialogues.edt(() -> g.textPaneNom.setText("DU"));
		assertEquals(List.of("Dubois"), colonne(table, "Individu_-_Nom"));
		// After a column is moved, the label for the selected row must still show that student's
		// first name, surname and code.
		Dialogues.edt(() -> table.moveColumn(0, 2));
		Dialogues.edt(() -> table.changeSelection(0, 0, false, false));
		assertEquals("Léa  Dubois  -  21001236", g.lblInformationStudent.getText());

		Dialogues.edt(() -> g.textPaneNom.setText(""));
		JComboBox<String> formations = Dialogues.champ(g, "cFormations");
		Dialogues.edt(() -> formations.setSelectedItem("M1 Finance"));
		assertEquals(List.of("Durand"), colonne(table, "Individu_-_Nom"));
	}

	@Test
	void uneCelluleModifieeVaDansLaBaseSaufColonneProtegeeOuEspaces() throws Exception {
		g = ouvre();
		JTable table = Dialogues.champ(g, "table");
		// This index is read before the move below; after moveColumn(0, 2) it names the code
		// column in the view, and the first-name index is looked up again where it is needed.
		int prenom = table.getColumnModel().getColumnIndex("Individu_-_Prenom");
		Dialogues.edt(() -> table.moveColumn(0, 2));
		// The surrounding spaces are trimmed before the value is stored.
		Dialogues.edt(() -> table.setValueAt(" Claire-Marie ", 0, table.getColumnModel().getColumnIndex("Individu_-_Prenom")));
		assertEquals("Claire-Marie", recupeBases.recupeLaBase().getFirstChild().getFirstChild().getChild("n21001234").getAttributes("Individu_-_Prenom"));

		// The student code column is protected, so the edit is refused with a message and 21001235
		// stays in the base.
		Dialogues.edt(() -> table.setValueAt("99", 1, table.getColumnModel().getColumnIndex("Individu_-_Code_Etudiant")));
		Dialogues.attend("Impossible de modifier ce contenu");

		Dialogues.edt(() -> table.changeSelection(2, 1, false, false));
		Dialogues.edt(() -> table.changeSelection(2, prenom, false, false));
		// A value made only of spaces is refused with its own message and nothing is written.
		Dialogues.edt(() -> table.setValueAt("   ", 2, prenom));
		Dialogues.attend("ne doit pas être composé d'espace");
		noeud nFormation = recupeBases.recupeLaBase().getFirstChild().getFirstChild();
		assertEquals("21001235", nFormation.getChild("n21001235").getAttributes("Individu_-_Code_Etudiant"));
		assertEquals("Léa", nFormation.getChild("n21001236").getAttributes("Individu_-_Prenom"));
	}

	@Test
	void lAnneeChoisieDonneSesFormationsEtRecoitLesModifications() throws Exception {
		noeud nBase = Dialogues.exemple();
		// Adds an older year that holds one formation with a copy of Durand, so the year list has
		// two entries.
		noeud nAncienne = new noeud("2025-2026");
		noeud nFormation = new noeud("L2 Gestion");
		// Cloning leaves the default year's Durand untouched when the copy is edited.
		nFormation.addChild(nBase.getFirstChild().getChild("M1 Finance").getFirstChild().clone());
		nAncienne.addChild(nFormation);
		nBase.addChild(nAncienne);
		Dialogues.nouveau(nBase);
		Dialogues.edt(() -> g = new gestionnaire());
		JComboBox<String> formations = Dialogues.champ(g, "cFormations");
		assertEquals(2, formations.getItemCount());

		JComboBox<String> annees = Dialogues.champ(g, "cYears");
		Dialogues.edt(() -> annees.setSelectedItem("2025-2026"));
		// Choosing a year reloads the formation list and selects that year's only formation.
		assertEquals("L2 Gestion", formations.getSelectedItem());
		JTable table = Dialogues.champ(g, "table");
		assertEquals(List.of("Durand"), colonne(table, "Individu_-_Nom"));
		Dialogues.edt(() -> table.setValueAt("Luc", 0, table.getColumnModel().getColumnIndex("Individu_-_Prenom")));
		noeud nLue = recupeBases.recupeLaBase();
		// The edit lands only in the chosen year; the default year's Durand keeps Lucas.
		assertEquals("Luc", nLue.getChild("2025-2026").getFirstChild().getFirstChild().getAttributes("Individu_-_Prenom"));
		assertEquals("Lucas", nLue.getFirstChild().getChild("M1 Finance").getFirstChild().getAttributes("Individu_-_Prenom"));
	}

	@Test
	void lesColonnesChoisiesRestentAvecLeurFormation() throws Exception {
		g = ouvre();
		JTable table = Dialogues.champ(g, "table");
		JCheckBoxMenuItem groupeTD = Dialogues.champ(g, "chckGroupeTD");
		// Ticking the TD group item adds its column after the three default ones and stores
		// Colonne_Groupe_TD as "true" on the formation in the base.
		Dialogues.edt(groupeTD::doClick);
		assertEquals(List.of("Individu_-_Code_Etudiant", "Individu_-_Nom", "Individu_-_Prenom", "Groupe_TD"), entetes(table));
		assertEquals("true", recupeBases.recupeLaBase().getFirstChild().getChild("L1 Gestion").getAttributes("Colonne_Groupe_TD"));

		JComboBox<String> formations = Dialogues.champ(g, "cFormations");
		Dialogues.edt(() -> formations.setSelectedItem("M1 Finance"));
		// The choice of columns belongs to each formation, so M1 Finance does not show Groupe_TD.
		assertFalse(entetes(table).contains("Groupe_TD"));
		JCheckBoxMenuItem toutes = Dialogues.champ(g, "chckToutesLesColonnes");
		Dialogues.edt(toutes::doClick);
		// Showing all columns gives one column per key of CLES_ETUDIANT.
		assertEquals(importInscriptionCSV.CLES_ETUDIANT.length, table.getColumnCount());

		Dialogues.edt(() -> formations.setSelectedItem("L1 Gestion"));
		// Returning to L1 Gestion brings back its stored choice: the three default columns plus
		// Groupe_TD, with the item still ticked.
		assertEquals(4, table.getColumnCount());
		assertTrue(groupeTD.isSelected());
	}

	@Test
	void sauvegarderPuisQuitter() throws Exception {
		g = ouvre();
		JFrame frame = Dialogues.champ(g, "frame");
		Dialogues.clique(frame, "Sauvegarder les modifications");
		Dialogues.attend("La base a été sauvegardée.");
		// The saved base's default year still holds both formations.
		assertEquals(2, recupeBases.recupeLaBase().getFirstChild().getNumberChildren());
		Dialogues.clique(frame, "Quitter");
		assertFalse(frame.isShowing());
	}
}
