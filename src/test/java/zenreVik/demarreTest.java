/*
 * Checks that demarre.main opens one more main window and loads base.xml into commandes.nBase.
 * Within five seconds, it must also write exactly one new backup under sauvegardes/. The manager
 * button must refuse, with one dialog each, an empty base, a base without a default year and a
 * year without data, and open the Gestionnaire window otherwise. The help button must open a
 * window whose label shows an image.
 */
package zenreVik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class demarreTest {

	@Test
	void leDemarrageLitLaBaseEtFaitUneSauvegarde() throws Exception {
		Dialogues.nouveau(null);
		// Written before start-up so that main reads the example year 2026-2027 from it.
		sauvegardeXMLBase.save(Dialogues.exemple(), sauvegardeXMLBase.saveType.SANS_MESSAGE);
		long debut = System.currentTimeMillis();
		// Counted before and after, as earlier tests may have left main windows open.
		int fenetres = fenetresPrincipales().size();
		demarre.main(new String[0]);
		assertEquals(fenetres + 1, fenetresPrincipales().size());
		assertEquals("2026-2027", commandes.nBase.getAttributes("defaut_Year"));
		// The backup may come after main returns, so this polls up to 50 × 100 ms.
		for (int i = 0; i < 50 && new File("sauvegardes").listFiles(f -> f.lastModified() >= debut).length == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, new File("sauvegardes").listFiles(f -> f.lastModified() >= debut).length, "une sauvegarde au démarrage");
	}

	/** The windows titled as the main one: the main windows and the help windows. */
	private static List<Frame> fenetresPrincipales() {
		List<Frame> fenetres = new ArrayList<Frame>();
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f.getTitle().contains("rentrée")) {
				fenetres.add(f);
			}
		}
		return fenetres;
	}

	@Test
	void leGestionnaireNOuvreQuAvecDesEtudiantsDeLAnneeParDefaut() throws Exception {
		// Started before nouveau, since start-up reads base.xml and would replace the base the
		// test sets.
		JFrame principale = Dialogues.principale();
		noeud nBase = new noeud("Base");
		Dialogues.nouveau(nBase);
		Dialogues.clique(principale, "gestionnaire_bouton");
		Dialogues.attend("est vide");

		nBase.addChild(new noeud("2026-2027"));
		Dialogues.clique(principale, "gestionnaire_bouton");
		Dialogues.attend("pas d'année universitaire par défaut");

		nBase.setAttribut("defaut_Year", "2026-2027");
		Dialogues.clique(principale, "gestionnaire_bouton");
		Dialogues.attend("pas de donnée<br>pour l'année universitaire 2026-2027");
		// Each refusal showed exactly one dialog.
		assertEquals(3, Dialogues.messages.size());

		Dialogues.nouveau(Dialogues.exemple());
		Dialogues.clique(principale, "gestionnaire_bouton");
		JFrame gestionnaire = Dialogues.fenetre("Gestionnaire");
		assertNotNull(gestionnaire);
		gestionnaire.dispose();
	}

	@Test
	void lAideMontreSonImage() throws Exception {
		int fenetres = fenetresPrincipales().size();
		Dialogues.clique(Dialogues.principale(), "Aide à la mise en jour");
		List<Frame> apres = fenetresPrincipales();
		// The help window carries the same title word, so fenetresPrincipales counts it.
		assertEquals(fenetres + 1, apres.size());
		JFrame aide = (JFrame) apres.get(apres.size() - 1);
		assertTrue(Dialogues.cherche(aide.getContentPane(), JLabel.class).getIcon().getIconWidth() > 0);
		aide.dispose();
	}
}
