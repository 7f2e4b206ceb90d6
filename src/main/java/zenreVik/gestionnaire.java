/*
 * Shows the students of one year and one formation from the shared tree commandes.nBase in a Swing
 * table, filters them with ten combos and a name prefix, and lets cells be edited and saved back.
 * Choosing a year reloads the formation list. majTableFormation then restores the column
 * checkboxes stored on the formation node and refills every filter combo from the students'
 * attributes, and majTableGroupes builds a new table model from the rows that pass all filters.
 * Ticking a column checkbox stores its state on the formation node and saves the base at once, and
 * an accepted cell edit is written into the base and saved before both methods run again. The
 * public nTable holds the current filter values and copies of the displayed students.
 */
package zenreVik;

import zenreVik.actions.exportEmargement;
import zenreVik.actions.exportTable;
import zenreVik.actions.saveTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * The class is itself a JFrame, but the window that is shown is the separate frame built in
 * initialize; this instance is what the save and export actions receive.
 */
public class gestionnaire extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Root panel of the visible frame: its BorderLayout holds the menu and filter bar at the top,
	 * the table in the centre and the information strip at the bottom.
	 */
	private JPanel contentPane;
	/**
	 * The window actually displayed, and the one quit disposes.
	 */
	private JFrame frame;
	// affichage
	private JComboBox<String> cYears;
	/**
	 * Lists only the formations of the year chosen in cYears; chargeFormations replaces its whole
	 * model on every year change.
	 */
	private JComboBox<String> cFormations;
	/**
	 * Each filter combo holds " - " at index 0, meaning no filter, followed by the sorted distinct
	 * values found among the formation's students; majTableFormation refills them and
	 * majTableGroupes reads them.
	 */
	private JComboBox<String> cGroupeTD;

	private JComboBox<String> cLV1;
	private JComboBox<String> cLV2;
	private JComboBox<String> cInformatique;
	private JComboBox<String> cLangue;
	private JComboBox<String> cDocumentation;
	private JComboBox<String> cProfil;
	private JComboBox<String> cGroupePrincipal;
	private JComboBox<String> cGroupeProjet;
	private JComboBox<String> cRegime;

	// checkbox des colonnes
	private JCheckBoxMenuItem chckToutesLesColonnes = new JCheckBoxMenuItem("Affiche toutes les colonnes");
	/**
	 * When "Affiche toutes les colonnes" is not ticked, each ticked checkbox adds one attribute
	 * column beside the name, first name and student code; the states are stored per formation
	 * node.
	 */
	private JCheckBoxMenuItem chckGroupeTD = new JCheckBoxMenuItem("Groupe TD");
	private JCheckBoxMenuItem chckGroupeLangue = new JCheckBoxMenuItem("Groupe Langue");
	private JCheckBoxMenuItem chckGroupeInformatique = new JCheckBoxMenuItem("Groupe Informatique");
	private JCheckBoxMenuItem chckGroupeDocumentation = new JCheckBoxMenuItem("Groupe Documentation");
	private JCheckBoxMenuItem chckLV1 = new JCheckBoxMenuItem("LV1 : Langue Vivante 1");
	private JCheckBoxMenuItem chckLV2 = new JCheckBoxMenuItem("LV2 : Langue Vivante 2");
	private JCheckBoxMenuItem chckGroupePrincipal = new JCheckBoxMenuItem("Groupe Principal");
	private JCheckBoxMenuItem chckGroupeProjet = new JCheckBoxMenuItem("Groupe Projet");
	private JCheckBoxMenuItem chckRegime = new JCheckBoxMenuItem("Régime");
	private JCheckBoxMenuItem chckStage1 = new JCheckBoxMenuItem("Stage 1");
	private JCheckBoxMenuItem chckStage2 = new JCheckBoxMenuItem("Stage 2");

	/**
	 * Name search field; every insertion or removal in its document refilters the table by name
	 * prefix.
	 */
	JTextPane textPaneNom = new JTextPane();

	/**
	 * Set while chargeAffichageColonne restores the checkboxes, so their item listeners do not
	 * save and rebuild once for each checkbox.
	 */
	private boolean ignoreItemStateChange = false;

	JLabel lblInformation = new JLabel("Information :");
	/**
	 * Shows first name, name and code of the selected row; emptied on each table rebuild.
	 */
	JLabel lblInformationStudent = new JLabel("");

	private JTable table;

	/**
	 * Value of the base's defaut_Year attribute, preselected in cYears and copied onto every
	 * nTable.
	 */
	private String defautYear = null;

	/**
	 * Rebuilt by each majTableGroupes call: a node named Table whose attributes are the current
	 * filter values and whose children are clones of the students shown.
	 */
	public noeud nTable = null;

	/**
	 * Text of the last selected cell, read before any edit so that a whitespace-only entry can be
	 * replaced by it.
	 */
	String oldValue = null;

	List<String> prefereAffichage = new ArrayList<String>();

	public gestionnaire() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(null);

		// The base is loaded only when the static commandes.nBase is still null, so a later window
		// reuses the tree already in memory instead of reading it again.
		if (commandes.nBase == null)
			commandes.nBase = recupeBases.recupeLaBase();
		
		initialize();
	}
	/**
	 * Builds the window in a fixed order: the year and formation lists are filled before any
	 * listener exists, so setSelectedItem and chargeFormations trigger no rebuild; the listeners
	 * come next and the first two table builds come last.
	 */
	private void initialize() {
		frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setBounds(100, 100, 1800, 651);
		frame.setTitle("Gestionnaire Base des inscriptions des étudiants");
		frame.setLocationRelativeTo(null);
		// Bounds and centring give the size used when the window is restored from the maximized
		// state.
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		// The icon is loaded from the classpath resource /resources/logo.png through the demarre
		// class.
		ImageIcon img = new ImageIcon(demarre.class.getResource("/resources/logo.png"));
		frame.setIconImage(img.getImage());

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		frame.setContentPane(contentPane);

		cYears = new JComboBox<String>();
		// choix des années (la première à gauche de la fenêtre)
		cYears.setLocation(10, 25);
		cYears.setSize(168, 32);

		cFormations = new JComboBox<String>();
		// choix des formations (sous les années)
		cFormations.setSize(289, 32);
		cFormations.setLocation(10, 77);

		cGroupeTD = new JComboBox<String>();
		cGroupeTD.setBounds(309, 25, 180, 32);
		cGroupeTD.setVisible(true);
		
		table = new JTable();
		table.setFont(new Font("Arial", Font.PLAIN, 16));
		table.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		// One selected row and cell at a time, which is what the selection listener reads.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowHeight(20);
		

		// ajout des années et formations dans les menus déroulants
		// Une année sans formation n'a rien à montrer : elle n'est pas proposée.
		for (noeud nChild : commandes.nBase.getChildren()) {
			if (nChild.getNumberChildren() > 0)
				cYears.addItem(nChild.getName());
		}
		defautYear = commandes.nBase.getAttributes("defaut_Year");
		
		// No listener is attached yet, so nothing is rebuilt here; if the default year is not
		// among the listed years, the non-editable combo ignores the call and the first year stays
		// selected.
		cYears.setSelectedItem(defautYear);
		chargeFormations();
		// Index 0 exists as long as a year is listed, because only years with at least one
		// formation are added and the selection always stays on a listed year.
		cFormations.setSelectedIndex(0);
		cYears.setVisible(true);
		cFormations.setVisible(true);
		// attribue limite de la table
		table.setBounds(38, 136, 496, 199);
		// desactive le redimensionnement automatique
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// With auto-resize off, the table keeps the preferred widths that majTableGroupes
		// computes, and the scroll pane set up here shows a horizontal bar when they exceed the
		// view.
		contentPane.setLayout(new BorderLayout(0, 0));
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		contentPane.add(scrollPane, BorderLayout.CENTER);
		scrollPane.setViewportView(table);
		
		JPanel panelFiltre = new JPanel();
		panelFiltre.setLayout(null);
		// panelFiltre positions its children absolutely, so it reports no useful size of its own;
		// the preferred size reserves 120 pixels of height for it in the top region.
		panelFiltre.setPreferredSize(new Dimension(400, 120)); 
		panelFiltre.setBackground(Color.gray);	
		panelFiltre.add(cYears);
		panelFiltre.add(cFormations);
    	
    	JLabel lblYears = new JLabel("Année");
    	lblYears.setFont(new Font("Tahoma", Font.BOLD, 12));
    	lblYears.setHorizontalAlignment(SwingConstants.LEFT);
    	lblYears.setBounds(10, 11, 72, 14);
    	panelFiltre.add(lblYears);
    	
    	JLabel lblFormation = new JLabel("Formation");
    	lblFormation.setFont(new Font("Tahoma", Font.BOLD, 12));
    	lblFormation.setHorizontalAlignment(SwingConstants.LEFT);
    	lblFormation.setBounds(10, 60, 101, 14);
    	panelFiltre.add(lblFormation);
    	
    	JLabel lblGroupeTD = new JLabel("Groupe TD");
		lblGroupeTD.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblGroupeTD.setBounds(313, 11, 121, 14);
		panelFiltre.add(lblGroupeTD);
		panelFiltre.add(cGroupeTD);
    	
	    JPanel panelNorth = new JPanel();
	    contentPane.add(panelNorth, BorderLayout.NORTH);
	    panelNorth.setLayout(new BorderLayout(0, 0));
      	    
        // création du menu principal
        JMenuBar menuBar = new JMenuBar();
        
        // Premier menu option
        JMenu menuFile = new JMenu("Fichier");
        menuFile.setFont(new Font("Tahoma", Font.BOLD, 14));
      
        // menuFile.add with an Action creates the menu item from the saveTable action, which is
        // given this window.
        JMenuItem saveBaseItem = menuFile.add(new saveTable(this));
        menuFile.add(saveBaseItem);
        menuFile.addSeparator();
        JMenuItem exitItem = new JMenuItem("Quitter");
	        exitItem.setIcon(new ImageIcon(gestionnaire.class.getResource("/resources/exit.png")));
	        // Ctrl+Q goes through quit, the same path as clicking the item.
	        exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK));	
	        exitItem.addActionListener(new ActionListener() {
	        @Override
	        public void actionPerformed(ActionEvent e) {
	                quit();
	            }
	        });
        menuFile.add(exitItem);
        menuBar.add(menuFile);
        panelNorth.add(menuBar,BorderLayout.NORTH);
        
     // Deuxième menu option
        JMenu menuAffichage = new JMenu("Affichage");
        menuAffichage.setFont(new Font("Segoe UI", Font.BOLD, 14));
        menuBar.add(menuAffichage);

        menuAffichage.add(chckToutesLesColonnes);
        chckToutesLesColonnes.addItemListener(new ItemListener() {	
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		// While the flag is set, a change only updates the display; otherwise
        		// majAffichageDesChck stores all twelve states, saves and rebuilds the table. The
        		// same pattern repeats for each checkbox below.
        		if (!ignoreItemStateChange) 
        			gestionnaire.this.majAffichageDesChck();
        		
        	}
		});
        menuAffichage.addSeparator();
        
        menuAffichage.add(chckGroupePrincipal);
        chckGroupePrincipal.addItemListener(new ItemListener() {	
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		if (!ignoreItemStateChange) 
        			gestionnaire.this.majAffichageDesChck();
			}
		});
        menuAffichage.add(chckGroupeTD);
        chckGroupeTD.addItemListener(new ItemListener() {	
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		if (!ignoreItemStateChange) 
        			gestionnaire.this.majAffichageDesChck();
			}
		});
        menuAffichage.add(chckGroupeLangue);
        chckGroupeLangue.addItemListener(new ItemListener() {	
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		if (!ignoreItemStateChange) 
        			gestionnaire.this.majAffichageDesChck();
			}
		});
        menuAffichage.add(chckGroupeInformatique);
        chckGroupeInformatique.addItemListener(new ItemListener() {	
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		if (!ignoreItemStateChange) 
        			gestionnaire.this.majAffichageDesChck();
			}
		});
        menuAffichage.add(chckGroupeDocumentation);
        chckGroupeDocumentation.addItemListener(new ItemListener() {	
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		if (!ignoreItemStateChange) 
        			gestionnaire.this.majAffichageDesChck();
			}
		});
        menuAffichage.add(chckGroupeProjet);
        chckGroupeProjet.addItemListener(new ItemListener() {	
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		if (!ignoreItemStateChange) 
        			gestionnaire.this.majAffichageDesChck();
			}
		});
        menuAffichage.add(chckLV1);
        chckLV1.addItemListener(new ItemListener() {	
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		if (!ignoreItemStateChange) 
        			gestionnaire.this.majAffichageDesChck();
			}
		});
        menuAffichage.add(chckLV2);
        chckLV2.addItemListener(new ItemListener() {	
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		if (!ignoreItemStateChange) 
        			gestionnaire.this.majAffichageDesChck();
			}
		});
        menuAffichage.add(chckRegime);
        chckRegime.addItemListener(new ItemListener() {	
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		if (!ignoreItemStateChange) 
        			gestionnaire.this.majAffichageDesChck();
			}
		});
        menuAffichage.add(chckStage1);
        chckStage1.addItemListener(new ItemListener() {	
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		if (!ignoreItemStateChange) 
        			gestionnaire.this.majAffichageDesChck();
			}
		});
        menuAffichage.add(chckStage2);
        chckStage2.addItemListener(new ItemListener() {	
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		if (!ignoreItemStateChange) 
        			gestionnaire.this.majAffichageDesChck();
			}
		});
        

        JMenu menuExport = new JMenu("Export");
        menuExport.setFont(new Font("Tahoma", Font.BOLD, 14));
        
        JMenuItem exportItem = menuExport.add(new exportTable(this));
        menuExport.add(exportItem);
        
        menuExport.addSeparator();
        
        JMenuItem emargement = menuExport.add(new exportEmargement(this));
        menuExport.add(emargement);
        
        
        menuBar.add(menuExport);
        // Added without a constraint, the filter panel takes the centre of panelNorth, below the
        // menu bar.
        panelNorth.add(panelFiltre);
    	
       //JComboBox
    	cLV1 = new JComboBox<String>();
    	// The filter combos sit in two rows at y 25 and 77, each with its label placed just above
    	// it.
    	cLV1.setBounds(854, 77, 168, 32);
    	panelFiltre.add(cLV1);
    	
//      Label
		JLabel lblLV1 = new JLabel("LV1");
		lblLV1.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblLV1.setBounds(854, 60, 84, 14);
		panelFiltre.add(lblLV1);
    	
		  //JComboBox
		cInformatique = new JComboBox<String>();
		cInformatique.setBounds(309, 77, 180, 32);
		panelFiltre.add(cInformatique);
		
		//Label
		JLabel lblGroupeInformatique = new JLabel("Groupe Informatique");
		lblGroupeInformatique.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblGroupeInformatique.setBounds(313, 60, 146, 14);
		panelFiltre.add(lblGroupeInformatique);
		
   	    //JComboBox
		cLV2 = new JComboBox<String>();
		cLV2.setBounds(854, 25, 168, 32);
		panelFiltre.add(cLV2);
		
	   //Label
		JLabel lblLV2 = new JLabel("LV2");
		lblLV2.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblLV2.setBounds(854, 11, 46, 14);
		panelFiltre.add(lblLV2);
		    	
		    // JComboBox
	    cLangue = new JComboBox<String>();
	    cLangue.setBounds(499, 25, 168, 32);
		panelFiltre.add(cLangue);
		    
	    JLabel lblGroupeLangue = new JLabel("Groupe Langue");
		lblGroupeLangue.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblGroupeLangue.setBounds(499, 11, 121, 14);
		panelFiltre.add(lblGroupeLangue);
				    	
		    // JComboBox
	    cProfil = new JComboBox<String>();
		cProfil.setBounds(1032, 25, 168, 32);
		panelFiltre.add(cProfil);
		
		// Label
		JLabel lblProfil = new JLabel("Profil étudiant");
		lblProfil.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblProfil.setBounds(1032, 11, 127, 14);
		panelFiltre.add(lblProfil);
		    	
		    	// JComboBox
		 cDocumentation = new JComboBox<String>();
		 cDocumentation.setBounds(498, 77, 169, 32);
		 panelFiltre.add(cDocumentation);
		    	
		 // Label
		 JLabel lblGroupeDocumentation = new JLabel("Groupe Documentation");
		 lblGroupeDocumentation.setFont(new Font("Tahoma", Font.BOLD, 12));
		 lblGroupeDocumentation.setBounds(499, 60, 160, 14);
		 panelFiltre.add(lblGroupeDocumentation);
		    	
		 // JComboBox
		 cGroupePrincipal = new JComboBox<String>();
		 cGroupePrincipal.setBounds(677, 25, 168, 32);
		 panelFiltre.add(cGroupePrincipal);
		    	
		    	JLabel lblGroupePrincipal = new JLabel("Groupe Principal");
		        lblGroupePrincipal.setFont(new Font("Tahoma", Font.BOLD, 12));
		        lblGroupePrincipal.setBounds(677, 11, 160, 14);
		        panelFiltre.add(lblGroupePrincipal);
		    	
		    	// The listener reads cGroupeProjet and cRegime only when clicked, after initialize
		    	// has created them below. Index 0 of every combo is " - ", so all filters are
		    	// cleared; each setSelectedIndex fires that combo's action listener and so a
		    	// rebuild, and the last call rebuilds once more. The name search text is kept.
		    	JButton btnReinitialise = new JButton("Réïnitialise");
		    	btnReinitialise.addActionListener(new ActionListener() {
		    		public void actionPerformed(ActionEvent e) {			
		    			cDocumentation.setSelectedIndex(0);
		    			cInformatique.setSelectedIndex(0);
		    			cProfil.setSelectedIndex(0);
		    			cGroupePrincipal.setSelectedIndex(0);
		    			cGroupeProjet.setSelectedIndex(0);
		    			cGroupeTD.setSelectedIndex(0);
		    			cLV1.setSelectedIndex(0);
		    			cLV2.setSelectedIndex(0);
		    			cLangue.setSelectedIndex(0);	
		    			cRegime.setSelectedIndex(0);
		    			majTableGroupes();
		    		}
		    	});
	    	btnReinitialise.setFont(new Font("Tahoma", Font.BOLD, 11));
	    	btnReinitialise.setBounds(186, 25, 113, 32);
	    	panelFiltre.add(btnReinitialise);
	    	
	   //Groupe Projet
	    cGroupeProjet = new JComboBox<String>();
	    cGroupeProjet.setBounds(677, 77, 167, 32);
	    panelFiltre.add(cGroupeProjet);
			 	
	    // Label
	   JLabel lblGroupeProjet = new JLabel("Groupe Projet");
	   lblGroupeProjet.setFont(new Font("Tahoma", Font.BOLD, 12));
	   lblGroupeProjet.setBounds(677, 61, 152, 14);
	   panelFiltre.add(lblGroupeProjet);
	    	
	   // Regime
	   cRegime = new JComboBox<String>();
	   cRegime.setBounds(1032, 77, 168, 32);
	   panelFiltre.add(cRegime);
			    	
	   JLabel lblRegime = new JLabel("Régime");
	   lblRegime.setFont(new Font("Tahoma", Font.BOLD, 12));
	   lblRegime.setBounds(1032, 60, 101, 14);
		 panelFiltre.add(lblRegime);
	    	
	    textPaneNom.setFont(new Font("Tahoma", Font.BOLD, 12));
	    textPaneNom.setBounds(1216, 25, 190, 32);
	    panelFiltre.add(textPaneNom);
	    	
	    // Nom de l'étudiant
	    JLabel lblNom = new JLabel("Nom de l'étudiant");
		lblNom.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblNom.setBounds(1216, 11, 160, 14);
		panelFiltre.add(lblNom);
    	    	
		// Each keystroke that adds or removes text rebuilds the table from the whole formation.
		textPaneNom.getDocument().addDocumentListener(new DocumentListener() {
			
			// Gérer les changements d'insertion
	        @Override
	        public void insertUpdate(DocumentEvent e) {
	        	majTableGroupes();
	            System.out.println("insertUpdate");
	        }
	        
	        // Gérer les changements de suppression
	        @Override
	        public void removeUpdate(DocumentEvent e) {
	        	majTableGroupes();
	            System.out.println("removeUpdate");
	        }
	        
	        // changedUpdate reports attribute or style changes of the JTextPane document, not text
	        // changes, so it does not refilter.
	        @Override
	        public void changedUpdate(DocumentEvent e) {
	            System.out.println("changedUpdate");
	        }
	    });

		JPanel panelSouth = new JPanel();
	    // 90 pixels tall; the Y-axis BoxLayout stacks the count label above the selected student's
	    // label.
	    panelSouth.setPreferredSize(new Dimension(400, 90)); 
	    panelSouth.setBackground(Color.gray);	
	    contentPane.add(panelSouth, BorderLayout.SOUTH);
		panelSouth.setLayout(new BoxLayout(panelSouth, BoxLayout.Y_AXIS));
		

		// Information
		lblInformation.setForeground(Color.WHITE);
		lblInformation.setFont(new Font("Tahoma", Font.BOLD, 12));
		panelSouth.add(lblInformation);

		lblInformationStudent.setForeground(new Color(255, 255, 128));
		lblInformationStudent.setFont(new Font("Tahoma", Font.BOLD, 20));
		lblInformationStudent.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		panelSouth.add(lblInformationStudent);
		

	        
		// A formation change refreshes the checkboxes and filter lists; the table itself is
		// rebuilt by the action events that the refilled combos fire.
		cFormations.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
    			majTableFormation();
    			
    		}
		});
		
		// The formation model is replaced first, so majTableFormation reads a formation of the new
		// year; the new model selects its first formation.
		cYears.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chargeFormations();
				majTableFormation();
			}
		});
		
		// Every filter combo rebuilds the table on any action event, including those fired while
		// majTableFormation empties and refills it.
		cGroupeTD.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			majTableGroupes();
    			
    		}
		});
		
		cLV1.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			majTableGroupes(); 			
    		}
		});
		
		cLV2.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			majTableGroupes();	
    		}
		});
		
		cLangue.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			majTableGroupes();
    		}
		});
		
		cInformatique.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			majTableGroupes();
    		}
		});
		
		cProfil.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			majTableGroupes();
    		}
		});
		
		cDocumentation.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			majTableGroupes();
    		}
		});
		
		cGroupePrincipal.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			majTableGroupes();
    		}
		});
		
		cGroupeProjet.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			majTableGroupes();
    		}
		});
		
		cRegime.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			majTableGroupes();
    		}
		});
		

		    
		 // Obtenir le modèle de sélection de la JTable pour gérer les changements de sélection

        ListSelectionModel selectionModel = table.getSelectionModel();
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The same listener is registered on the row selection model and on the column selection
        // model.
        ListSelectionListener selectionCellule = new ListSelectionListener() {
            
            public void valueChanged(ListSelectionEvent e) {
            	
                // Intermediate events of a drag or repeated key press are skipped; only the final
                // selection is handled.
                if (!e.getValueIsAdjusting()) {
                    int selectedRow = table.getSelectedRow();
                    int selectedColumn = table.getSelectedColumn();
                    
                    // Vérifier si l'index de ligne et colonne sont valides
                    if (selectedRow != -1 && selectedColumn != -1) { // Assurez-vous qu'une ligne et une colonne sont sélectionnées
                    	
                    	// Récupérer la valeur avant la modification
                    	if (table.getValueAt(selectedRow, selectedColumn) != null) {
                    		// The value is read through view indexes, which address the same cell
                    		// the editor opens on.
                    		oldValue = table.getValueAt(selectedRow, selectedColumn).toString();
                    	} else {oldValue = null;}
                    }
                    
                    if (selectedRow != -1) {
                        // Values are copied in model column order, the same order head uses, so
                        // moving a column by its header does not change which value is the name.
                        // The view row is used as a model row: no row sorter is set, so both
                        // orders agree.
                        Object[] rowData = new Object[table.getModel().getColumnCount()];
                        Map<String, Integer> head = getMapNamesColumnsIndexColumns();
                        // Remplir tableau pour stocker les données des celllules, dans l'ordre du modèle comme head
                        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
                            rowData[i] = table.getModel().getValueAt(selectedRow, i);
                        }
                        // majTableGroupes adds these three columns whatever the checkboxes,
                        // provided the first student of the formation carries those attributes.
                        int indexCode = head.get("Individu_-_Code_Etudiant");
                        int indexNom = head.get("Individu_-_Nom");
                        int indexPrenom = head.get("Individu_-_Prenom");
                        
                        // A missing part blanks the label; for example first name "A", name "B"
                        // and code "123" give "A  B  -  123".
                        if (rowData[indexPrenom] != null && rowData[indexNom] != null && rowData[indexCode] != null) {
	                        lblInformationStudent.setText(rowData[indexPrenom].toString()+"  "+
									  rowData[indexNom].toString()+
									  "  -  "+rowData[indexCode].toString());            	                      
	                }else{lblInformationStudent.setText("");}
                    }
                }
            }
        };
        selectionModel.addListSelectionListener(selectionCellule);
        // Another cell of the same row changes only the column selection, and oldValue must follow it.
        table.getColumnModel().getSelectionModel().addListSelectionListener(selectionCellule);
        
        // This listener is attached to the model present now; every majTableGroupes call installs
        // a new model and registers its own edit listener on it.
        table.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // UPDATE events come from cell edits and from setValueAt.
                if (e.getType() == TableModelEvent.UPDATE) {
                    int row = e.getFirstRow();
                    int column = e.getColumn();
                    Object newValue = table.getValueAt(row, column);
                    
                    System.out.println("Valeur avant modification : " + oldValue);
                    System.out.println("Valeur après modification : " + newValue);
                }
            }
        });
		
        // majTableFormation restores the checkboxes and fills the filters, which already fires
        // rebuilds; majTableGroupes then builds once more with the final selections.
        majTableFormation();
		majTableGroupes();
		
		
		// The frame is shown only after the table has its first content.
		frame.setVisible(true);
	}
	
	/**
	 * Refreshes everything tied to the selected formation except the table itself: the column
	 * checkboxes, read back from the formation node, and the ten filter combos, rebuilt from the
	 * students' attributes while keeping each user choice that still exists. Its removeAllItems,
	 * addItem and setSelectedItem calls fire the combos' action listeners, and these rebuild the
	 * table through majTableGroupes.
	 */
	public void majTableFormation() {
		// Runs first so that the table rebuilds fired further down already use this formation's
		// column choices.
		chargeAffichageColonne();
		
		// When no year node has the selected name, nothing is refreshed.
		noeud nYears = commandes.nBase.getChild(cYears.getSelectedItem().toString());
		if (nYears != null) {
			noeud nFormation = nYears.getChild(cFormations.getSelectedItem().toString());
			
			// Stockage des éléments sélectionnées de chaque ComboBox
			String selectedGroupeTD = null;
			String selectedLV1 = null;
            String selectedLV2 = null;
            String selectedLangue = null;
            String selectedInformatique = null;
            String selectedDocumentation = null;
            String selectedProfil = null;
            String selectedGroupePrincipal = null;
            String selectedGroupeProjet = null;
            String selectedRegime = null;
            
            // A choice is read only from a non-empty combo; on the first call every combo is
            // empty, each value stays null and nothing is restored.
            if (cGroupeTD.getItemCount() > 0) {
			    
            	selectedGroupeTD = cGroupeTD.getSelectedItem().toString();
            }
            if (cLV1.getItemCount() > 0) {
			    
            	selectedLV1 = cLV1.getSelectedItem().toString();
            }
            if (cLV2.getItemCount() > 0) {
			    
            	selectedLV2 = cLV2.getSelectedItem().toString();
            }
            if (cLangue.getItemCount() > 0) {
			    
            	selectedLangue = cLangue.getSelectedItem().toString();
            }
            if (cInformatique.getItemCount() > 0) {
			    
            	selectedInformatique = cInformatique.getSelectedItem().toString();
            }
            if (cDocumentation.getItemCount() > 0) {
			    
            	selectedDocumentation = cDocumentation.getSelectedItem().toString();
            }
            if (cProfil.getItemCount() > 0) {
			    
            	selectedProfil = cProfil.getSelectedItem().toString();
            }
            if (cGroupePrincipal.getItemCount() > 0) {
			    
            	selectedGroupePrincipal = cGroupePrincipal.getSelectedItem().toString();
            }
            if (cGroupeProjet.getItemCount() > 0) {
			    
            	selectedGroupeProjet = cGroupeProjet.getSelectedItem().toString();
            }
            if (cRegime.getItemCount() > 0) {
           	 
            	selectedRegime = cRegime.getSelectedItem().toString();
            }
            
            
            
            // Vider tous les menu déroulant
            cGroupeTD.removeAllItems();
            // Emptying a combo clears its selection and fires its action listener; majTableGroupes
            // then reads null for it and treats that filter as " - ".
            cLV1.removeAllItems();
            cLV2.removeAllItems();
            cLangue.removeAllItems();
            cInformatique.removeAllItems();
            cDocumentation.removeAllItems();
            cProfil.removeAllItems();
            cGroupePrincipal.removeAllItems();
            cGroupeProjet.removeAllItems();
            cRegime.removeAllItems();
            
         // Créer une liste vide
            List<String> lGroupeTD = new ArrayList<>();
            List<String> lLV1 = new ArrayList<>();
            List<String> lLV2 = new ArrayList<>();
            List<String> lGroupeLangue = new ArrayList<>();
            List<String> lGroupeInformatique = new ArrayList<>();
            List<String> lGroupeDocumentation = new ArrayList<>();
            List<String> lProfil = new ArrayList<>();
            List<String> lGroupePrincipal = new ArrayList<>();
            List<String> lGroupeProjet = new ArrayList<>();
            List<String> lRegime = new ArrayList<>();
            // The no-filter entry; majTableGroupes compares against this exact text, so the two
            // strings must stay identical.
            String pasChoisi = " - ";
            
			
			// When the formation node is missing, each combo ends up holding only " - ".
			if (nFormation != null) {
				for (noeud nStudent : nFormation.getChildren()) {
					
					 String GroupeTD = nStudent.getAttributes("Groupe_TD");
					 String LV1 = nStudent.getAttributes("LV1");
					 String LV2 = nStudent.getAttributes("LV2");
					 String GroupeLangue = nStudent.getAttributes("Groupe_Langue");
					 String GroupeInformatique = nStudent.getAttributes("Groupe_Informatique");
					 String Profil = nStudent.getAttributes("Profil_etudiant_lib.");
					 String Documentation = nStudent.getAttributes("Groupe_Doc");
					 String GroupePrincipal = nStudent.getAttributes("Groupe_Principal");
		               String GroupeProjet = nStudent.getAttributes("Groupe_Projet");
		               String Regime = nStudent.getAttributes("Regime");
		               
		               // Values made only of whitespace are left out; an empty string does not
		               // match \\s+ and becomes a choice of its own. contains keeps each value
		               // once, so TD2, TD1, TD2 and " " give the list TD1, TD2.
		               boolean isOnlySpaces = GroupeTD.matches("\\s+");
						if (!lGroupeTD.contains(GroupeTD) && !isOnlySpaces) {
							lGroupeTD.add(GroupeTD);
						}
						
						isOnlySpaces = LV1.matches("\\s+");
						if (!lLV1.contains(LV1) && !isOnlySpaces) {
							lLV1.add(LV1);
						}
						
						isOnlySpaces = LV2.matches("\\s+");
						if (!lLV2.contains(LV2) && !isOnlySpaces){
							lLV2.add(LV2);
						}
						
						isOnlySpaces = GroupeLangue.matches("\\s+");
						if (!lGroupeLangue.contains(GroupeLangue) && !isOnlySpaces) {
							lGroupeLangue.add(GroupeLangue);
						}
						
						isOnlySpaces = GroupeInformatique.matches("\\s+");
						if (!lGroupeInformatique.contains(GroupeInformatique) && !isOnlySpaces) {
							lGroupeInformatique.add(GroupeInformatique);
						}
						
						isOnlySpaces = Profil.matches("\\s+");
						if (!lProfil.contains(Profil) && !isOnlySpaces) {
							lProfil.add(Profil);
						}
						
						isOnlySpaces = Documentation.matches("\\s+");
						if (!lGroupeDocumentation.contains(Documentation) && !isOnlySpaces) {
							lGroupeDocumentation.add(Documentation);
						}
						
						isOnlySpaces = GroupePrincipal.matches("\\s+");
						if (!lGroupePrincipal.contains(GroupePrincipal) && !isOnlySpaces) {
							lGroupePrincipal.add(GroupePrincipal);
						}
						
						isOnlySpaces = GroupeProjet.matches("\\s+");
						if (!lGroupeProjet.contains(GroupeProjet) && !isOnlySpaces) {
							lGroupeProjet.add(GroupeProjet);
						}
						
						isOnlySpaces = Regime.matches("\\s+");
						if (!lRegime.contains(Regime) && !isOnlySpaces) {
							lRegime.add(Regime);
						}
				}

				
			}
			
			// Natural String order is case-sensitive and compares digits as characters, so "G10"
			// sorts before "G2".
			Collections.sort(lGroupeTD);
			// Added first so that index 0 always means no filter, which the reset button relies
			// on; as the first item of an empty model it also becomes the selection.
			cGroupeTD.addItem(pasChoisi);
			for (String option : lGroupeTD) {
				cGroupeTD.addItem(option);
			}
			// The previous choice is restored only if the current formation also has that value;
			// otherwise the combo stays on " - ".
			if (selectedGroupeTD != null && lGroupeTD.contains(selectedGroupeTD)) {
				cGroupeTD.setSelectedItem(selectedGroupeTD);
			}
			
			Collections.sort(lLV1);
			cLV1.addItem(pasChoisi);
			for (String option : lLV1) {
				cLV1.addItem(option);
			}
			if (selectedLV1 != null && lLV1.contains(selectedLV1)) {
				cLV1.setSelectedItem(selectedLV1);
			}
			
			Collections.sort(lLV2);
			cLV2.addItem(pasChoisi);
			for (String option : lLV2) {
				cLV2.addItem(option);
			}
			if (selectedLV2 != null && lLV2.contains(selectedLV2)) {
			    cLV2.setSelectedItem(selectedLV2);
			}
			
			Collections.sort(lGroupeLangue);
			cLangue.addItem(pasChoisi);
			for (String option : lGroupeLangue) {
				cLangue.addItem(option);
			}
			if (selectedLangue != null && lGroupeLangue.contains(selectedLangue)) {
			    cLangue.setSelectedItem(selectedLangue);
			}
			
			Collections.sort(lGroupeInformatique);
			cInformatique.addItem(pasChoisi);
			for (String option : lGroupeInformatique) {
				cInformatique.addItem(option);
			}
			if (selectedInformatique != null && lGroupeInformatique.contains(selectedInformatique)) {
			    cInformatique.setSelectedItem(selectedInformatique);
			}
			
			Collections.sort(lProfil);
			cProfil.addItem(pasChoisi);
			for (String option : lProfil) {
				cProfil.addItem(option);
			}
			if (selectedProfil != null && lProfil.contains(selectedProfil)) {
			    cProfil.setSelectedItem(selectedProfil);
			}
			
			Collections.sort(lGroupeDocumentation);
			cDocumentation.addItem(pasChoisi);
			for (String option : lGroupeDocumentation) {
				cDocumentation.addItem(option);
			}
			if (selectedDocumentation != null && lGroupeDocumentation.contains(selectedDocumentation)) {
			    cDocumentation.setSelectedItem(selectedDocumentation);
			}
			
			Collections.sort(lGroupePrincipal);
			cGroupePrincipal.addItem(pasChoisi);
			for (String option : lGroupePrincipal) {
				cGroupePrincipal.addItem(option);
			}
			
			if (selectedGroupePrincipal != null && lGroupePrincipal.contains(selectedGroupePrincipal)) {
			    cGroupePrincipal.setSelectedItem(selectedGroupePrincipal);
			}
			
			Collections.sort(lGroupeProjet);
			cGroupeProjet.addItem(pasChoisi);
			for (String option : lGroupeProjet) {
				cGroupeProjet.addItem(option);
			}
			if (selectedGroupeProjet != null && lGroupeProjet.contains(selectedGroupeProjet)) {
			    cGroupeProjet.setSelectedItem(selectedGroupeProjet);
			}
			
			Collections.sort(lRegime);
			cRegime.addItem(pasChoisi);
			for (String option : lRegime) {
				cRegime.addItem(option);
			}
			if (selectedRegime != null && lRegime.contains(selectedRegime)) {
			    cRegime.setSelectedItem(selectedRegime);
			}
		}

	}
	
	/**
	 * Builds a new table model from the students of the selected formation that pass every filter
	 * and the name prefix, with the columns chosen by the checkboxes, then sizes the columns and
	 * registers the listener that writes edits back into the base. It also rebuilds nTable from
	 * the same filter choices and the same students.
	 */
	public void majTableGroupes() {
	
		// The new model drops the selection, so the old student's label must go.
		lblInformationStudent.setText("");	
		
		String pasChoisi = " - ";
		// Local copies used by the row filter; a null from an emptied combo is replaced by " - "
		// below, so the comparisons never see null.
		String GroupeTD = (String) cGroupeTD.getSelectedItem(); 	
		String LV1 = (String) cLV1.getSelectedItem(); 	
		String LV2 = (String) cLV2.getSelectedItem(); 	
		String GroupeLangue = (String) cLangue.getSelectedItem(); 				
		String GroupeInformatique = (String) cInformatique.getSelectedItem(); 
		String Profil = (String) cProfil.getSelectedItem(); 	
		String GroupeDocumentation = (String) cDocumentation.getSelectedItem(); 		
		String GroupePrincipal = (String) cGroupePrincipal.getSelectedItem(); 		
		String GroupeProjet = (String) cGroupeProjet.getSelectedItem(); 	
		String Regime = (String) cRegime.getSelectedItem();
		
		nTable = new noeud("Table");
		nTable.setAttribut("defaut_Year", defautYear);
		// Each filter value is also stored on nTable, mostly under the attribute name it filters
		// on; the TD group is stored under "GroupeTD", not "Groupe_TD".
		if (cGroupeTD.getSelectedItem() != null ) {nTable.setAttribut("GroupeTD", cGroupeTD.getSelectedItem().toString());
		}else { nTable.setAttribut("GroupeTD", pasChoisi );
		GroupeTD = pasChoisi;}
		if (cLV1.getSelectedItem() != null ) {nTable.setAttribut("LV1", cLV1.getSelectedItem().toString());
		}else { nTable.setAttribut("LV1", pasChoisi );
		LV1 = pasChoisi;}
		if (cLV2.getSelectedItem() != null ) {nTable.setAttribut("LV2", cLV2.getSelectedItem().toString());
		}else { nTable.setAttribut("LV2", pasChoisi );
		LV2 = pasChoisi;}
		if (cLangue.getSelectedItem() != null ) {nTable.setAttribut("Groupe_Langue", cLangue.getSelectedItem().toString());
		}else { nTable.setAttribut("Groupe_Langue", pasChoisi );
		GroupeLangue = pasChoisi;}
		if (cInformatique.getSelectedItem() != null ) {nTable.setAttribut("Groupe_Informatique", cInformatique.getSelectedItem().toString());
		}else { nTable.setAttribut("Groupe_Informatique", pasChoisi );
		GroupeInformatique = pasChoisi;}
		if (cProfil.getSelectedItem() != null ) {nTable.setAttribut("Profil_etudiant_lib.", cProfil.getSelectedItem().toString());
		}else { nTable.setAttribut("Profil_etudiant_lib.", pasChoisi );
		Profil = pasChoisi;}
		if (cDocumentation.getSelectedItem() != null ) {nTable.setAttribut("Groupe_Doc", cDocumentation.getSelectedItem().toString());
		}else { nTable.setAttribut("Groupe_Doc", pasChoisi );
		GroupeDocumentation = pasChoisi;}
		if (cGroupePrincipal.getSelectedItem() != null ) {nTable.setAttribut("Groupe_Principal", cGroupePrincipal.getSelectedItem().toString());
		}else { nTable.setAttribut("Groupe_Principal", pasChoisi );
		GroupePrincipal = pasChoisi;}
		if (cGroupeProjet.getSelectedItem() != null ) {nTable.setAttribut("Groupe_Projet", cGroupeProjet.getSelectedItem().toString());
		}else { nTable.setAttribut("Groupe_Projet", pasChoisi );
		GroupeProjet = pasChoisi;}
		if (cRegime.getSelectedItem() != null ) {nTable.setAttribut("Regime", cRegime.getSelectedItem().toString());
		}else { nTable.setAttribut("Regime", pasChoisi );
		Regime = pasChoisi;}

		// Création d'un dictionnaire pour le modèle de table
		Map<String, Integer> dictionary = new HashMap<>();
		// Obtention de l'année et de la formation sélectionnées
		noeud nYears = commandes.nBase.getChild(cYears.getSelectedItem().toString());
		// The formation name is recorded on nTable before the year lookup is checked.
		nTable.setAttribut("Formation", cFormations.getSelectedItem().toString());
				
		if (nYears != null) {
			
			noeud nFormation = nYears.getChild(cFormations.getSelectedItem().toString());
			
			// Création de la structure de données pour stocker les données de l'étudiant
			String[][] data = new String[nFormation.getChildren().size()][33];
			
			// data holds one row per student of the formation with room for 33 columns; only the
			// first compteur rows are passed on, and DefaultTableModel trims each row to the
			// header length.
			int indexCol = 0, compteur = 0;
        	
			// dictionary maps attribute names to table column indexes, and the names come from the
			// first student only, in the order its attribute map yields them. For example, with
			// only LV1 ticked, Nom, Prenom, Code and LV1 get columns 0 to 3 in that order;
			// attributes of later students without a column are skipped.
			noeud firstStudent = nFormation.getFirstChild();
			for (Map.Entry<String, String> entry : firstStudent.getAttributes().entrySet()) {
					String key = entry.getKey();
					// "Affiche toutes les colonnes" gives every attribute of the first student a
					// column and overrides the other checkboxes.
					if (chckToutesLesColonnes.isSelected()) {
					    dictionary.put(key, indexCol);
					    indexCol++;
					} else {
					    if (key.equals("Individu_-_Nom") || key.equals("Individu_-_Prenom") || key.equals("Individu_-_Code_Etudiant")) {
					        dictionary.put(key, indexCol);
					        indexCol++;
					    }
					    if (chckGroupePrincipal.isSelected() && key.equals("Groupe_Principal")) {
					        dictionary.put(key, indexCol);
					        indexCol++;
					    }
					    if (chckGroupeTD.isSelected() && key.equals("Groupe_TD")) {
					        dictionary.put(key, indexCol);
					        indexCol++;
					    }
					    if (chckGroupeLangue.isSelected() && key.equals("Groupe_Langue")) {
					        dictionary.put(key, indexCol);
					        indexCol++;
					    }
					    if (chckGroupeInformatique.isSelected() && key.equals("Groupe_Informatique")) {
					        dictionary.put(key, indexCol);
					        indexCol++;
					    }
					    if (chckGroupeDocumentation.isSelected() && key.equals("Groupe_Doc")) {
					        dictionary.put(key, indexCol);
					        indexCol++;
					    }
					    if (chckLV1.isSelected() && key.equals("LV1")) {
					        dictionary.put(key, indexCol);
					        indexCol++;
					    }
					    if (chckLV2.isSelected() && key.equals("LV2")) {
					        dictionary.put(key, indexCol);
					        indexCol++;
					    }
					    if (chckGroupeProjet.isSelected() && key.equals("Groupe_Projet")) {
					        dictionary.put(key, indexCol);
					        indexCol++;
					    }
					    if (chckRegime.isSelected() && key.equals("Regime")) {
					        dictionary.put(key, indexCol);
					        indexCol++;
					    }
					    if (chckStage1.isSelected() && key.equals("Stage_1")) {
					        dictionary.put(key, indexCol);
					        indexCol++;
					    }
					    if (chckStage2.isSelected() && key.equals("Stage_2")) {
					        dictionary.put(key, indexCol);
					        indexCol++;
					    }
					}
				}
		        // For each student, the attribute loop applies the filters and fills the row at
		        // the same time, so the filter test runs once per attribute.
		        int indexRow = 0;
			
			// Parcourez tous les étudiants de la formation sélectionnée
			for (noeud nStudent : nFormation.getChildren()) {
				indexCol = 0;
				boolean trouve = false;
				for (Map.Entry<String, String> entry : nStudent.getAttributes().entrySet()) {
					// Recherche des étudiants dont le nom commence par la saisie
					String nameStudent = null;
					boolean containNameStudent = false;
					boolean searchStudent = false;
					// An empty field turns the name search off. Otherwise the lowercased
					// Individu_-_Nom must start with the lowercased text, and Pattern.quote makes
					// characters such as . or ( match literally. For example "ab" keeps "Abcd" but
					// not "Xabc".
					if (!textPaneNom.getText().isEmpty()) {
						searchStudent = true;
						nameStudent = nStudent.getAttributes("Individu_-_Nom").toLowerCase();
						String nameSearch = textPaneNom.getText().toLowerCase();
						boolean commencePar = nameStudent.matches("^" + Pattern.quote(nameSearch) + ".*");
						if (commencePar) {
							containNameStudent = true;
						}
					}

					// Each combo must be " - " or equal the student's attribute exactly, and one
					// mismatch drops the student. For example, Groupe_TD "TD1" with every other
					// filter on " - " keeps only students whose Groupe_TD is exactly "TD1".
					if (!searchStudent || containNameStudent)
					if (nStudent.getAttributes("Regime").equals(Regime) || Regime.equals(pasChoisi))
						if (nStudent.getAttributes("Groupe_Projet").equals(GroupeProjet) || GroupeProjet.equals(pasChoisi))							
							if (nStudent.getAttributes("Groupe_Principal").equals(GroupePrincipal)  || GroupePrincipal.equals(pasChoisi))			
								if (nStudent.getAttributes("Groupe_Doc").equals(GroupeDocumentation) || GroupeDocumentation.equals(pasChoisi))		
									if (nStudent.getAttributes("Profil_etudiant_lib.").equals(Profil) || Profil.equals(pasChoisi))
										if (nStudent.getAttributes("Groupe_Langue").equals(GroupeLangue) || GroupeLangue.equals(pasChoisi))
											if (nStudent.getAttributes("LV2").equals(LV2) || LV2.equals(pasChoisi))
												if (nStudent.getAttributes("Groupe_Informatique").equals(GroupeInformatique) || GroupeInformatique.equals(pasChoisi))
													if (nStudent.getAttributes("Groupe_TD").equals(GroupeTD) || GroupeTD.equals(pasChoisi))
														if (nStudent.getAttributes("LV1").equals(LV1) || LV1.equals(pasChoisi)) {
																// Only attributes that have a column are written;
																// the checks below repeat the choices made when
																// dictionary was built, so each such key lands in
																// its own cell.
																if (dictionary.get(entry.getKey()) != null) {
																	String key = entry.getKey();
																	if (chckToutesLesColonnes.isSelected()) {	
																		data[indexRow][dictionary.get(key)] = entry.getValue();
																		} else {
																			if (key.equals("Individu_-_Nom") || key.equals("Individu_-_Prenom") || key.equals("Individu_-_Code_Etudiant")) {
																				data[indexRow][dictionary.get(key)] = entry.getValue();
																			}
																			if (chckGroupePrincipal.isSelected() && key.equals("Groupe_Principal")) {
																				data[indexRow][dictionary.get(key)] = entry.getValue();
																			}
																			if (chckGroupeTD.isSelected() && key.equals("Groupe_TD")) {
																				data[indexRow][dictionary.get(key)] = entry.getValue();
																			}
																			if (chckGroupeLangue.isSelected() && key.equals("Groupe_Langue")) {
																				data[indexRow][dictionary.get(key)] = entry.getValue();
																			}
																			if (chckGroupeInformatique.isSelected() && key.equals("Groupe_Informatique")) {
																				data[indexRow][dictionary.get(key)] = entry.getValue();
																			}
																			if (chckGroupeDocumentation.isSelected() && key.equals("Groupe_Doc")) {
																				data[indexRow][dictionary.get(key)] = entry.getValue();
																			}
																			if (chckLV1.isSelected() && key.equals("LV1")) {
																				data[indexRow][dictionary.get(key)] = entry.getValue();
																			}
																			if (chckLV2.isSelected() && key.equals("LV2")) {
																				data[indexRow][dictionary.get(key)] = entry.getValue();
																			}
																			if (chckGroupeProjet.isSelected() && key.equals("Groupe_Projet")) {
																				data[indexRow][dictionary.get(key)] = entry.getValue();
																			}
																			if (chckRegime.isSelected() && key.equals("Regime")) {
																				data[indexRow][dictionary.get(key)] = entry.getValue();
																			}
																			if (chckStage1.isSelected() && key.equals("Stage_1")) {
																				data[indexRow][dictionary.get(key)] = entry.getValue();
																			}
																			if (chckStage2.isSelected() && key.equals("Stage_2")) {
																				data[indexRow][dictionary.get(key)] = entry.getValue();
																			}
																		}
																	indexCol++;
																	// Marks that the student passed the filters and
																	// filled at least one cell.
																	trouve = true;
																}
														}
				}
				// A kept student takes the next free row, so kept rows stay packed at the top and
				// compteur ends equal to their number.
				if (trouve) {
					indexRow++;
					compteur = indexRow;
					try {
						// The clone goes under nTable so its children match the displayed rows; if
						// cloning fails, the trace is printed and the row is still shown.
						nTable.addChild(nStudent.clone());
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}

				}
				
			}
			// The count shown is the number of rows kept after filtering, not the size of the
			// formation.
			lblInformation.setText("Informations : Nombre d'étudaint = "+compteur);	
            List<Map.Entry<String, Integer>> entryList = new ArrayList<>(dictionary.entrySet());
            // dictionary is a HashMap with no order; sorting its entries by column index lists the
            // header names in the same order as the data columns.
            Collections.sort(entryList, Comparator.comparingInt(Map.Entry::getValue));
		// Préparation des têtes de colonnes du modèle de table	
            String[] head = entryList.stream().map(Map.Entry::getKey).toArray(String[]::new);
		// Mise à jour du modèle de table avec les nouvelles données, les seules lignes des étudiants retenus
		table.setModel(new DefaultTableModel(Arrays.copyOf(data, compteur), head));
		
		// Each column gets the width of its widest rendered cell, which AUTO_RESIZE_OFF keeps as
		// set.
		for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++) {
	        int cw = getMaxColumnWidth(table, columnIndex);
	        table.getColumnModel().getColumn(columnIndex).setPreferredWidth(cw);
		}
			
		// Each new model receives this listener, so an edit is handled by the listener of the
		// model currently shown. The event reports model indexes.
		table.getModel().addTableModelListener(event -> {
			int row = event.getFirstRow();
		    int column = event.getColumn();

		    // Row -1 means a header or structure change and column -1 means all columns; neither
		    // is a single cell edit.
		    if (row == -1 || column == -1) return;
		    String key = getColumnsName()[column];
			// These three columns are refused: the typed text stays visible until the next
			// rebuild, while the base keeps the old value.
			if (key.equals("IAE_-_Etape_lib.") || key.equals("Individu_-_Code_Etudiant") || key.equals("Individu_-_Email")) {
				JOptionPane.showMessageDialog(null, "<html>Impossible de modifier ce contenu.<br>"
						+ "Actualisez la table pour ne plus voir votre saisie.</html>",
                        "Erreur",
                        JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			String value = (String) table.getModel().getValueAt(row, column);

		    // The code column is found by name through the column model, which throws
		    // IllegalArgumentException when no column has that name; the view index is then
		    // converted to a model index for reading the model.
		    int columnIndex = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndex("Individu_-_Code_Etudiant"));
		    String numeroEtudiant  = (String) table.getModel().getValueAt(row, columnIndex);
		    // The write goes to the student of the selected year and formation.
		    noeud nF = commandes.nBase.getChild(cYears.getSelectedItem().toString()).getChild(cFormations.getSelectedItem().toString());
		    // Student nodes are named "n" followed by the student code, so code 123 is looked up
		    // as n123.
		    String codeStudent = "n"+numeroEtudiant;
		    noeud nStudent = nF.getChild(codeStudent);
		    
		    // Whitespace-only text is refused; an empty string passes, because \\s+ needs at least
		    // one character. Accepted text is trimmed, stored and the whole base is saved with no
		    // message; any exception during storing or saving shows an error dialog.
		    boolean isOnlySpace = value.matches("\\s+");
		    if (!isOnlySpace) {
		    	try {
		    		nStudent.setAttribut(key, value.trim());
		    		sauvegardeXMLBase.save(commandes.nBase, sauvegardeXMLBase.saveType.SANS_MESSAGE);
		    	} catch (Exception ex) {
		    		 JOptionPane.showMessageDialog(null, "Impossible de sauvegarder ce contenu.", "Erreur", JOptionPane.ERROR_MESSAGE);
		    	}
            } else {
                JOptionPane.showMessageDialog(null, "Le contenu ne doit pas être composé d'espace.",
                        "Erreur",
                        JOptionPane.ERROR_MESSAGE);
                // Writing oldValue back fires this listener again for the same cell.
                table.getModel().setValueAt(oldValue, row, column);
            }       		
		    // Both rebuilds run after every edit, refused or not: an edited value can add or
		    // remove a filter choice, and the table is rebuilt from the base.
		    majTableFormation();
		    majTableGroupes();
		});

		table.revalidate();
		table.repaint();
		  
		}
	}
	
	/**
	 * Measures only the cell contents, not the header, with a plain DefaultTableCellRenderer,
	 * which takes the table's font; the result is at least 80 plus 10 of padding. For example, a
	 * widest cell of 150 gives 160, and cells all narrower than 80 give 90.
	 */
	private static int getMaxColumnWidth(JTable table, int columnIndex) {
        int maxWidth = 80;  // Initialiser avec une valeur minimale

        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        if (cellRenderer != null) {
            for (int row = 0; row < table.getRowCount(); row++) {
                Component cellComponent = cellRenderer.getTableCellRendererComponent(table, table.getValueAt(row, columnIndex), false, false, row, columnIndex);
                maxWidth = Math.max(maxWidth, cellComponent.getPreferredSize().width);
            }
        }

        // Ajouter un peu de padding à la largeur calculée
        maxWidth += 10;

        return maxWidth;
    }
	
	/**
	 * Closes only the visible frame; nothing is saved here.
	 */
	private void quit() {
        this.frame.dispose();
    }
		
	/**
	 * Names are returned in model order, so a model column index from a TableModelEvent can index
	 * this array directly.
	 */
	private String[] getColumnsName() {

	    TableModel model = this.table.getModel();
	    int columnCount = model.getColumnCount();
	    String[] columnNames = new String[columnCount];
	    
	    for (int i = 0; i < columnCount; i++) {
	        columnNames[i] = model.getColumnName(i);
	    }

	    return columnNames;
	}
	
	/**
	 * Maps each header name to its model column index; the names are distinct because they come
	 * from dictionary keys.
	 */
	private Map<String, Integer> getMapNamesColumnsIndexColumns() {

        TableModel model = this.table.getModel();
        int columnCount = model.getColumnCount();
        Map<String, Integer> MapColumnNames = new HashMap<>();
        
        for (int i = 0; i < columnCount; i++) {
            String columnName = model.getColumnName(i);
            MapColumnNames.put(columnName,i);
        }

		return MapColumnNames;
		}
	
	/**
	 * Fills the formation list with the formations of the selected year only. A new model fires no
	 * action event, so the formation listener never runs on an emptied list.
	 */
	private void chargeFormations() {
		// The year is read from cYears, which must have a selection. The first formation added
		// becomes the new model's selection, so the first formation of the year is chosen.
		DefaultComboBoxModel<String> formations = new DefaultComboBoxModel<String>();
		for (noeud nFormation : commandes.nBase.getChild(cYears.getSelectedItem().toString()).getChildren()) {
			formations.addElement(nFormation.getName());
		}
		cFormations.setModel(formations);
	}
	
	/**
	 * Stores every column checkbox as the text "true" or "false" on the selected formation node,
	 * saves the base without a message, then rebuilds the table so the chosen columns appear.
	 * Column choices are therefore kept per formation from one run to the next.
	 */
	private void majAffichageDesChck() {
		noeud nYears = commandes.nBase.getChild(cYears.getSelectedItem().toString());
		if (nYears != null) {
            noeud nFormation = nYears.getChild(cFormations.getSelectedItem().toString());

            nFormation.setAttribut("ToutesLesColonnes", String.valueOf(chckToutesLesColonnes.isSelected()));
            nFormation.setAttribut("Colonne_Groupe_TD", String.valueOf(chckGroupeTD.isSelected()));
            nFormation.setAttribut("Colonne_Groupe_Informatique", String.valueOf(chckGroupeInformatique.isSelected()));
            nFormation.setAttribut("Colonne_Groupe_Documentation", String.valueOf(chckGroupeDocumentation.isSelected()));
            nFormation.setAttribut("Colonne_Groupe_Principal", String.valueOf(chckGroupePrincipal.isSelected()));
            nFormation.setAttribut("Colonne_Groupe_Projet", String.valueOf(chckGroupeProjet.isSelected()));
            nFormation.setAttribut("Colonne_LV1", String.valueOf(chckLV1.isSelected()));
            nFormation.setAttribut("Colonne_LV2", String.valueOf(chckLV2.isSelected()));
            nFormation.setAttribut("Colonne_Groupe_Langue", String.valueOf(chckGroupeLangue.isSelected()));
            nFormation.setAttribut("Colonne_Regime", String.valueOf(chckRegime.isSelected()));
            nFormation.setAttribut("Colonne_Stage1", String.valueOf(chckStage1.isSelected()));
            nFormation.setAttribut("Colonne_Stage2", String.valueOf(chckStage2.isSelected()));
		}
		// The save runs even when the year node was not found.
		sauvegardeXMLBase.save(commandes.nBase, sauvegardeXMLBase.saveType.SANS_MESSAGE);
        
        majTableGroupes();
    }
	
	/**
	 * Reads the states written by majAffichageDesChck back into the checkboxes for the selected
	 * formation, with ignoreItemStateChange set around the twelve setSelected calls so none of
	 * them saves or rebuilds; the flag is cleared at the end.
	 */
	private void chargeAffichageColonne() {
        noeud nYears = commandes.nBase.getChild(cYears.getSelectedItem().toString());
        if (nYears != null) {
        	ignoreItemStateChange = true;
            noeud nFormation = nYears.getChild(cFormations.getSelectedItem().toString());
            // Boolean.valueOf gives true only for "true" in any letter case; null or any other
            // text clears the checkbox.
            chckToutesLesColonnes.setSelected(Boolean.valueOf(nFormation.getAttributes("ToutesLesColonnes")));
            chckGroupeTD.setSelected(Boolean.valueOf(nFormation.getAttributes("Colonne_Groupe_TD")));
            chckGroupeInformatique.setSelected(Boolean.valueOf(nFormation.getAttributes("Colonne_Groupe_Informatique")));
            chckGroupeDocumentation.setSelected(Boolean.valueOf(nFormation.getAttributes("Colonne_Groupe_Documentation")));
            chckGroupePrincipal.setSelected(Boolean.valueOf(nFormation.getAttributes("Colonne_Groupe_Principal")));
            chckGroupeProjet.setSelected(Boolean.valueOf(nFormation.getAttributes("Colonne_Groupe_Projet")));
            chckLV1.setSelected(Boolean.valueOf(nFormation.getAttributes("Colonne_LV1")));
            chckLV2.setSelected(Boolean.valueOf(nFormation.getAttributes("Colonne_LV2")));
            chckGroupeLangue.setSelected(Boolean.valueOf(nFormation.getAttributes("Colonne_Groupe_Langue")));
            chckRegime.setSelected(Boolean.valueOf(nFormation.getAttributes("Colonne_Regime")));
            chckStage1.setSelected(Boolean.valueOf(nFormation.getAttributes("Colonne_Stage1")));
            chckStage2.setSelected(Boolean.valueOf(nFormation.getAttributes("Colonne_Stage2")));
            ignoreItemStateChange = false;
		}
    }

}
