/*
 * Imports registrations from a CSV file (UTF-8, fields separated by ';', the first line holding the
 * headers) into the base, under the academic year the user gives. ajouteInscriptions is shared with
 * the workbook import of importInscriptionXLS.
 */
package zenreVik;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class importInscriptionCSV {

	/**
	 * The keys the program reads on every student: a student whose file lacks one gets it with an
	 * empty value.
	 */
	static final String[] CLES_ETUDIANT = { "Individu_-_Code_Etudiant", "Individu_-_Nom", "Individu_-_Prenom",
			"Individu_-_Email", "IAE_-_Etape_lib.", "Profil_etudiant_lib.", "Regime", "LV1", "LV2",
			"Groupe_Principal", "Groupe_TD", "Groupe_Langue", "Groupe_Informatique", "Groupe_Doc",
			"Groupe_Projet", "Stage_1", "Stage_2" };

	public static void importe() {
		File f = FileChooserXLSX.choisit("Fichier CSV UTF-8, point-virgule (*.csv)", "csv");
		if (f == null) {
			return;
		}
		List<String[]> lignes = new ArrayList<String[]>();
		try {
			for (String ligne : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				// The byte-order mark that some editors write is dropped from the first header.
				if (lignes.isEmpty() && ligne.startsWith("\uFEFF")) {
					ligne = ligne.substring(1);
				}
				lignes.add(ligne.split(";", -1));
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Impossible de lire le fichier " + f.getName() + " : " + e, "Erreur", JOptionPane.ERROR_MESSAGE);
			return;
		}
		ajouteInscriptions(lignes);
	}

	/**
	 * Adds one student per line after the headers, under the year the user gives and the formation
	 * of its IAE_-_Etape_lib., then saves the base.
	 */
	static void ajouteInscriptions(List<String[]> lignes) {
		if (commandes.nBase == null) {
			commandes.nBase = recupeBases.recupeLaBase();
			if (commandes.nBase == null) {
				return;
			}
		}
		String annee = JOptionPane.showInputDialog(null, "Année universitaire des inscriptions (par exemple 2026-2027) :",
				commandes.nBase.getAttributes("defaut_Year"));
		if (annee == null) {
			return;
		}
		annee = annee.trim();
		if (annee.isEmpty()) {
			JOptionPane.showMessageDialog(null, "L'année universitaire ne doit pas être vide.", "Erreur", JOptionPane.ERROR_MESSAGE);
			return;
		}
		commandes.nBase.setAttribut("defaut_Year", annee);
		noeud nYear = enfant(commandes.nBase, annee);

		String[] cles = lignes.isEmpty() ? new String[0] : lignes.get(0);
		for (int i = 0; i < cles.length; i++) {
			cles[i] = cles[i].trim().replace(" ", "_");
		}
		int ajoutes = 0, ecartes = 0;
		for (String[] ligne : lignes.subList(Math.min(1, lignes.size()), lignes.size())) {
			Map<String, String> valeurs = new LinkedHashMap<String, String>();
			for (int i = 0; i < cles.length; i++) {
				valeurs.put(cles[i], i < ligne.length ? ligne[i] : "");
			}
			for (String cle : CLES_ETUDIANT) {
				valeurs.putIfAbsent(cle, "");
			}
			String code = valeurs.get("Individu_-_Code_Etudiant");
			String etape = valeurs.get("IAE_-_Etape_lib.");
			noeud nFormation = code.isBlank() || etape.isBlank() ? null : enfant(nYear, etape);
			if (nFormation == null || nFormation.getChild("n" + code) != null) {
				ecartes++;
				continue;
			}
			noeud nStudent = new noeud("n" + code);
			valeurs.forEach(nStudent::setAttribut);
			nFormation.addChild(nStudent);
			ajoutes++;
		}
		sauvegardeXMLBase.save(commandes.nBase, sauvegardeXMLBase.saveType.SANS_MESSAGE);
		JOptionPane.showMessageDialog(null, "<html>" + ajoutes + " étudiant(s) ajouté(s) pour l'année " + annee + ".<br>"
				+ ecartes + " ligne(s) écartée(s) : sans code étudiant ou sans étape, ou étudiant déjà dans la base.</html>");
	}

	/**
	 * The child of that name, made when missing.
	 */
	private static noeud enfant(noeud n, String name) {
		noeud nChild = n.getChild(name);
		if (nChild == null) {
			nChild = new noeud(name);
			n.addChild(nChild);
		}
		return nChild;
	}
}
