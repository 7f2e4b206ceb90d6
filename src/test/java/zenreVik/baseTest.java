/*
 * Checks three things about the base. A tree saved as base.xml reads back with the same names,
 * attribute order and children. A missing base.xml gives an empty base, and a broken one gives
 * null after an error dialog. A clone can change without touching the original.
 */
package zenreVik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class baseTest {

	private static void assertMemeArbre(noeud attendu, noeud lu) {
		assertEquals(attendu.getName(), lu.getName());
		// Entries are compared as ordered lists, so a base whose keys come back in another order
		// fails.
		assertEquals(new ArrayList<>(attendu.getAttributes().entrySet()), new ArrayList<>(lu.getAttributes().entrySet()));
		assertEquals(attendu.getNumberChildren(), lu.getNumberChildren());
		for (int i = 0; i < attendu.getNumberChildren(); i++) {
			assertMemeArbre(attendu.getChildren().get(i), lu.getChildren().get(i));
		}
	}

	@Test
	void laBaseEnregistreeSeRelitALIdentique() {
		noeud nBase = Dialogues.exemple();
		noeud nStudent = nBase.getFirstChild().getFirstChild().getFirstChild();
		// Angle brackets, ampersand, quotes, a tab and a newline must all survive the write and
		// the read.
		nStudent.setAttribut("Clé « spéciale » / <&> 'x'", "valeur \"é\"\tà\nla ligne");
		nStudent.setAttribut("Groupe_TD", "TD 1/2");
		Dialogues.nouveau(nBase);
		sauvegardeXMLBase.save(nBase, sauvegardeXMLBase.saveType.SANS_MESSAGE);
		assertMemeArbre(nBase, recupeBases.recupeLaBase());
	}

	@Test
	void sansFichierLaBaseEstVideEtUnFichierIlisibleEstSignale() throws Exception {
		Dialogues.nouveau(null);
		noeud nBase = recupeBases.recupeLaBase();
		assertEquals(0, nBase.getNumberChildren());
		assertNull(nBase.getAttributes("defaut_Year"));

		// The truncated XML makes parsing fail.
		Files.writeString(new File("base.xml").toPath(), "<noeud nom=");
		// Runs on the Swing thread, so the modal error dialog stays open until the Dialogues
		// watcher answers it.
		Dialogues.edt(() -> assertNull(recupeBases.recupeLaBase()));
		Dialogues.attend("Impossible de lire la base");
	}

	@Test
	void leCloneNeChangePasLOriginal() throws Exception {
		noeud nFormation = Dialogues.exemple().getFirstChild().getFirstChild();
		noeud copie = nFormation.clone();
		copie.getFirstChild().setAttribut("Groupe_TD", "TD9");
		copie.addChild(new noeud("n1"));
		assertEquals("TD1", nFormation.getFirstChild().getAttributes("Groupe_TD"));
		// The original formation keeps its three students.
		assertEquals(3, nFormation.getNumberChildren());
		assertTrue(copie.getFirstChild() != nFormation.getFirstChild());
	}
}
