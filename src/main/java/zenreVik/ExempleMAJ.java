/*
 * Builds and shows a fixed-size help window that displays one bundled image centred in it, with
 * the same title and window icon as the main screen. The constructor does all the work, so `new
 * ExempleMAJ()` is enough to open it.
 */
package zenreVik;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The class is itself a JFrame, but the window on screen is the separate `frame` built in init().
 */
public class ExempleMAJ extends JFrame {

	private JFrame frame;
	
	private static final long serialVersionUID = 1L;

	
	public ExempleMAJ() {
		init();
	}

	public void init() {
		frame = new JFrame();
		frame.setTitle("Gestion des inscriptions et des groupes - langues - informatique - stage - rentrée");
		frame.setBounds(100, 100, 1000, 600);

		// The maximum window bounds leave out taskbars, so centring uses the usable area. For
		// example, a 1000x600 frame on a 1920x1040 usable area lands at (460, 220).
		int screenWidth = (int)java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getWidth();
    	int screenHeight = (int)java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getHeight();
        frame.setLocation((screenWidth-frame.getWidth())/2,(screenHeight-frame.getHeight())/2);

        JLabel lblExemple = new JLabel("");
        lblExemple.setHorizontalAlignment(SwingConstants.CENTER);
        lblExemple.setIcon(new ImageIcon(ExempleMAJ.class.getResource("/resources/Exemple de mise à jour.png")));
        frame.getContentPane().add(lblExemple, BorderLayout.CENTER);

		// The leading slash makes the path relative to the classpath root, so the class used to
		// load it makes no difference.
		ImageIcon img = new ImageIcon(demarre.class.getResource("/resources/logo.png"));
		frame.setIconImage(img.getImage());

		frame.setResizable(false);
		frame.setVisible(true);
	}

}
