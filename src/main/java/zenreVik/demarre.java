/*
 * Main screen and entry point. Its buttons launch CSV and Excel imports, the Excel export, the
 * update from a workbook, the manager and the help window. The constructor loads the base into the
 * shared static commandes.nBase before building the window. The export and manager buttons reload
 * it when it is null. main shows the window and starts a Timer that passes the current
 * commandes.nBase to sauvegardeXMLBase.saveSauvegarde, once at start and then periodically.
 * Closing the window disposes the other frames and ends the JVM.
 */
package zenreVik;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class demarre extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * This is the window actually shown. The demarre JFrame itself is never made visible.
	 */
	private JFrame frmEvalwriter;
	JButton btnCreate;
	JButton actCharge;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			demarre window = new demarre();
			window.frmEvalwriter.setVisible(true);
			
			// new Timer() creates a non-daemon thread, which keeps the JVM alive until System.exit
			// is called in the window's closing handler.
			Timer timer = new Timer();
	        TimerTask autoSaveTask = new TimerTask() {
	            @Override
	            public void run() {
	                // Runs on the timer thread and reads commandes.nBase at each run, so it always
	                // saves whichever base is currently loaded.
	                sauvegardeXMLBase.saveSauvegarde(commandes.nBase);
	            }
	        };
	        // A delay of 0 makes the first save happen at startup. The period is 300000 ms, which
	        // is 5 minutes.
	        timer.schedule(autoSaveTask, 0, 300000); // Toutes les 5 minutes, soit 300 000 ms
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the application.
	 */
	public demarre() {
		// Loaded before initialize(), so the buttons and the auto-save timer both find a base from
		// the first moment.
		commandes.nBase = recupeBases.recupeLaBase();
		initialize();
	}

	
	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frmEvalwriter = new JFrame();
		frmEvalwriter.setTitle("Gestion des inscriptions et des groupes - langues - informatique - stage - rentrée");
		frmEvalwriter.setBounds(100, 100, 789, 613);

		int screenWidth = (int)java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getWidth();
    	int screenHeight = (int)java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getHeight();
        // Centres the frame in the usable screen area. For example, 789x613 on a 1920x1040 area
        // gives (565, 213) with integer division.
        frmEvalwriter.setLocation((screenWidth-frmEvalwriter.getWidth())/2,(screenHeight-frmEvalwriter.getHeight())/2);

		frmEvalwriter.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // With a null layout, every component is placed by setBounds in pixels. Changing the frame
        // size therefore means moving each component by hand.
        frmEvalwriter.getContentPane().setLayout(null);
 
		ImageIcon img = new ImageIcon(demarre.class.getResource("/resources/logo.png"));
		frmEvalwriter.setIconImage(img.getImage());
		frmEvalwriter.setResizable(false);
		
		btnCreate = new JButton("<html>Exporter toute la base dans<br>un classeur MS Excel (base.xlsx)</html>");
		btnCreate.setHorizontalAlignment(SwingConstants.LEFT);
		btnCreate.setIcon(new ImageIcon(demarre.class.getResource("/resources/exportbasetoexcel.png")));
		btnCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Reloads the base only when it is still null, for example when loading at startup
				// returned nothing; a base still unreadable was told by recupeLaBase and is not used.
				if (commandes.nBase == null) {
					commandes.nBase = recupeBases.recupeLaBase();
				}
				if (commandes.nBase != null) exportBaseToExcel.exportBase();
			}
		});
        btnCreate.setFont(new Font("Arial", Font.BOLD, 16));
        btnCreate.setBounds(10, 394, 377, 78);
        frmEvalwriter.getContentPane().add(btnCreate);
        
        actCharge = new JButton("<html>Importer des inscriptions<br>depuis CSV (UTF-8, point-virgule)</html>");
        actCharge.setHorizontalAlignment(SwingConstants.LEFT);
        actCharge.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) { 

        		importInscriptionCSV.importe();
        		
        	}
        });
		actCharge.setIcon(new ImageIcon(demarre.class.getResource("/resources/importationcsv.png")));
        actCharge.setFont(new Font("Arial", Font.BOLD, 16));
        actCharge.setBounds(10, 323, 377, 60);
        frmEvalwriter.getContentPane().add(actCharge);
        
        JLabel lblAccueil = new JLabel();
        lblAccueil.setIcon(new ImageIcon(demarre.class.getResource("/resources/accueil.png")));
        lblAccueil.setHorizontalAlignment(SwingConstants.CENTER);
        lblAccueil.setFont(new Font("Pacifico", Font.PLAIN, 26));
        lblAccueil.setBounds(10, 82, 753, 106);
        frmEvalwriter.getContentPane().add(lblAccueil);
		
        JButton btnMiseAJour = new JButton("<html>Mise à jour de la base<br>depuis classeur MS Excel</html>");
        btnMiseAJour.setHorizontalAlignment(SwingConstants.LEFT);
        btnMiseAJour.setIcon(new ImageIcon(demarre.class.getResource("/resources/majInscriptionToBase.png")));
        btnMiseAJour.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		// A null result skips the update, so no reading starts.
        		File f = FileChooserXLSX.retourneFileXLSX();
        		if (f != null) {
   
        			importAllBaseToExcel.lecture(f);
        		}
        		
        	}
        });
        btnMiseAJour.setFont(new Font("Arial", Font.BOLD, 16));
        btnMiseAJour.setBounds(10, 483, 377, 60);
        frmEvalwriter.getContentPane().add(btnMiseAJour);
           
        // Bouton d'ouverture du gestionnaire
		JButton btnGestionnaire = new JButton("");
		btnGestionnaire.setIcon(new ImageIcon(demarre.class.getResource("/resources/gestionnaire_bouton.png")));
        btnGestionnaire.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Required because afficheGestionnaire dereferences commandes.nBase without
				// checking it; a base still unreadable was told by recupeLaBase.
				if (commandes.nBase == null) {
					commandes.nBase = recupeBases.recupeLaBase();
				}
				if (commandes.nBase != null) afficheGestionnaire();
			}
		});
		btnGestionnaire.setFont(new Font("Arial", Font.BOLD, 16));
		btnGestionnaire.setBounds(397, 394, 366, 175);
		frmEvalwriter.getContentPane().add(btnGestionnaire);
		
		JButton btnImportExcel = new JButton("<html>Importer des inscriptions<br>depuis tableur MS Excel</html>");
        btnImportExcel.setHorizontalAlignment(SwingConstants.LEFT);
        btnImportExcel.setIcon(new ImageIcon(demarre.class.getResource("/resources/importationexcel.png")));
        btnImportExcel.setFont(new Font("Arial", Font.BOLD, 16));
        btnImportExcel.setBounds(397, 323, 366, 60);
        btnImportExcel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				File f = FileChooserXLSX.retourneFileXLSX();
				if (f != null) {

					importInscriptionXLS.importe(f);
				}

			}
		});
		frmEvalwriter.getContentPane().add(btnImportExcel);
		
		JLabel lblVersion = new JLabel("<html>Jean Exemple - 2023<br>Version 1.0.1</html>");
		lblVersion.setVerticalAlignment(SwingConstants.TOP);
		lblVersion.setHorizontalAlignment(SwingConstants.LEFT);
		lblVersion.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblVersion.setForeground(Color.WHITE);
		lblVersion.setBounds(22, 11, 265, 40);
		frmEvalwriter.getContentPane().add(lblVersion);
		
		JButton btnAideMiseAJour = new JButton("Aide à la mise en jour");
		btnAideMiseAJour.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click opens a new, separate help window.
				new ExempleMAJ();
			}
		});
		
		btnAideMiseAJour.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnAideMiseAJour.setBounds(10, 539, 377, 30);
		frmEvalwriter.getContentPane().add(btnAideMiseAJour);
		
		ImageIcon imageIcon = new ImageIcon(demarre.class.getResource("/resources/Sans titre.png"));
		
		Image image = imageIcon.getImage();
		int newWidth = frmEvalwriter.getWidth();
    	// The background image is scaled to the frame width (789) and to 613 − 260 = 353 pixels
    	// high.
    	int newHeight = frmEvalwriter.getHeight()-260;
    	// Redimensionner l'image
		Image resizedImage = image.getScaledInstance(newWidth, newHeight, Image.SCALE_SMOOTH);
		// Added last, so Swing paints this label beneath the earlier components, which makes it a
		// background. The negative y places its top above the content pane.
		JLabel lblFond = new JLabel(new ImageIcon(resizedImage));
		lblFond.setVerticalAlignment(SwingConstants.BOTTOM);
		lblFond.setBounds(10, -48, 753, 365);
		frmEvalwriter.getContentPane().add(lblFond);
		
		// Runs before the default DISPOSE_ON_CLOSE. The check excludes only the invisible demarre
		// object, so frmEvalwriter and any progress or help frames are all disposed. System.exit
		// then also stops the auto-save Timer thread.
		frmEvalwriter.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Fermer toutes les autres fenêtres JFrame
                for (Window window : Window.getWindows()) {
                    if (window instanceof JFrame && window != demarre.this) {
                        window.dispose();
                    }
                }
                System.exit(0);
            }
        });
	}
	
	/*
	 * 
	 * Afficher gestionnaire
	 * 
	 */
	private void afficheGestionnaire() {
		// Opens the manager only when three checks pass in order: the base has children, it has a
		// defaut_Year attribute, and the child for that year has children. Each failed check shows
		// its own error dialog, except a missing year child, which returns silently.
		if (commandes.nBase.getNumberChildren() > 0) {
			
			if (commandes.nBase.getAttributes("defaut_Year") != null) {
				
				// The attribute value is used directly as the child's key in the base.
				String defautYear = commandes.nBase.getAttributes("defaut_Year");
				
				if (commandes.nBase.getChild(defautYear) != null) {
					
					if (commandes.nBase.getChild(defautYear).getNumberChildren() > 0) {
						new gestionnaire();
					} else {
							JPanel panel = new JPanel();
            				JLabel message = new JLabel("<html><p>Dans la base de données, il n'y a pas de donnée<br>pour l'année universitaire " + defautYear+"</p></html>");
            				panel.add(message);
            				JOptionPane.showMessageDialog(null, panel, "Erreur", JOptionPane.ERROR_MESSAGE);
					}
				}

			} else {
				JPanel panel = new JPanel();
				JLabel message = new JLabel("<html><p>Dans la base de données, il n'y a pas d'année universitaire par défaut.</p></html>");
				panel.add(message);
				JOptionPane.showMessageDialog(null,	panel, "Erreur", JOptionPane.ERROR_MESSAGE);
			}
				
		} else {
			JPanel panel = new JPanel();
			JLabel message = new JLabel("<html><p>Dans la base de données est vide.</p></html>");
			panel.add(message);
			JOptionPane.showMessageDialog(null,	panel, "Erreur", JOptionPane.ERROR_MESSAGE);
		}
	}
	
}
