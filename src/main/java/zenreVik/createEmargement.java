/*
 * Builds an attendance workbook with one sheet per row of `data`. Each sheet has hand-filled
 * header lines, then a numbered student table with a blank signature column, and the result is
 * written to the given path. The constructor opens a small progress window and starts a
 * SwingWorker. doInBackground publishes each sheet index, process shows the most recent one, and
 * after the file is written the bar is set to its maximum. `data[i][0]` must be a String used as
 * the sheet name, and the last column must hold a String[][] of students.
 */
package zenreVik;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.FileOutputStream;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class createEmargement extends JFrame {
	

	private static final long serialVersionUID = 1L;
    /**
     * Range runs from 0 to data.length. It is created by the constructor before the worker starts
     * and is updated by the worker.
     */
    private JProgressBar progressBar;
    private ProcessTask processTask;
    private JFrame fr;
    JPanel panel;
    /**
     * Set by the constructor before execute(), and read only when the finished workbook is
     * written.
     */
    String path;

    /**
     * Void result. The Integer chunks are sheet indexes used only to drive the progress bar.
     */
    private class ProcessTask extends SwingWorker<Void, Integer> {
        private Object[][] data;

        public ProcessTask(Object[][] data) {
            this.data = data;
        }
        @Override
        protected Void doInBackground() throws Exception {
            try (Workbook workbook = new XSSFWorkbook()) {  
            		  	
            	// Nombre de formations (une feuille par formation)
            	int rows = data.length;
            	// The column count comes from the first row, so every row must have its student
            	// array at this same last index. An empty `data` fails here, before any sheet
            	// exists.
            	int columns = data[0].length;  
            	
        		/* </////////////////// STYLES POUR LE TABLEUR //////////////////>*/
            	Font headerFont = workbook.createFont();
            	headerFont.setFontName("Arial");
            	headerFont.setBold(true);
            	headerFont.setFontHeightInPoints((short) 14);
            	
            	// Style normal des cellules
        		CellStyle cellStyle = workbook.createCellStyle();
        		cellStyle.setBorderTop(BorderStyle.THIN);
        		cellStyle.setBorderBottom(BorderStyle.THIN);
        		cellStyle.setBorderLeft(BorderStyle.THIN);
        		cellStyle.setBorderRight(BorderStyle.THIN);  
        		cellStyle.setAlignment(HorizontalAlignment.LEFT);
        		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
      		
        		// The numbering column has no borders, so the running numbers sit outside the
        		// bordered grid.
        		CellStyle cellStyleNumero = workbook.createCellStyle();
        		cellStyleNumero.setAlignment(HorizontalAlignment.CENTER);
        		cellStyleNumero.setVerticalAlignment(VerticalAlignment.CENTER);

            	// Style for the table header: solid bright-green fill, thin borders, and bold 14
            	// pt Arial.
            	CellStyle headerCellStyle = workbook.createCellStyle();
            	headerCellStyle.setFillForegroundColor(IndexedColors.BRIGHT_GREEN.getIndex());
            	headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            	headerCellStyle.setBorderTop(BorderStyle.THIN);
            	headerCellStyle.setBorderBottom(BorderStyle.THIN);
            	headerCellStyle.setBorderLeft(BorderStyle.THIN);
            	headerCellStyle.setBorderRight(BorderStyle.THIN);  
            	headerCellStyle.setAlignment(HorizontalAlignment.LEFT);
            	headerCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
                headerCellStyle.setFont(headerFont);
           		/* <//////////////////////////////////////////////////////////>*/
        	    
    			int studentRowHeight = 28;
    			int headerRowHeight = 22;
            	// Boucle sur chaque onglet du classeur
		        for (int i = 0; i < rows; i++) {
		        	// Envoie de la progression au ProcessTask
		            publish(i);
		        	
		        	String nameFormation = (String) data[i][0];
		            // Throws ClassCastException if the last column is not a String[][].
		            String[][] students = (String[][]) data[i][columns - 1];

		            // POI rejects a sheet name that is already used in the workbook, so two rows
		            // with the same name stop the export.
		            Sheet sheet = workbook.createSheet(nameFormation);
		            // Ecriture "Date"
		            Row row1 = sheet.createRow(0);
		            row1.setHeightInPoints(headerRowHeight);
		            Cell cell1 = row1.createCell(1);
		            cell1.setCellValue("Date : _______________________________________");
		            // Ecriture "Module"
		            Row row2 = sheet.createRow(1);
		            row2.setHeightInPoints(headerRowHeight);
		            Cell cell2 = row2.createCell(1);
		            cell2.setCellValue("Module : ____________________________________");
		            
		            Row row3 = sheet.createRow(2);
		            row3.setHeightInPoints(headerRowHeight);
		            Cell cell3 = row3.createCell(1);
		            cell3.setCellValue("Enseignant : _________________________________");
		            
		            Row row4 = sheet.createRow(4);
		            Cell cell4 = row4.createCell(1);
		            cell4.setCellValue("NUMÉRO");
		            cell4.setCellStyle(headerCellStyle);
		            Cell cell5 = row4.createCell(2);
		            cell5.setCellValue("NOM");
		            cell5.setCellStyle(headerCellStyle);
		            Cell cell6 = row4.createCell(3);
		            cell6.setCellValue("PRÉNOM");
		            cell6.setCellStyle(headerCellStyle);
		            Cell cell7 = row4.createCell(4);
		            cell7.setCellValue("SIGNATURE");
		            cell7.setCellStyle(headerCellStyle);
		            
					// Students start on row 5, directly under the header. Column A receives a
					// running number starting at 1, with no header cell above it.
					int rowNum = 5;
		            int compteurStudent = 1;
		            
		            // Ecriture des étudiants
		            for (String[] rowData : students) {		            					    		
		    	        Row row = sheet.createRow(rowNum++);
		    			row.setHeightInPoints(studentRowHeight);
		    	        Cell cell = row.createCell(0);
		    	        cell.setCellValue(compteurStudent++);
		    	        cell.setCellStyle(cellStyleNumero);
		    	        cell = row.createCell(1);
		    	        // Element 1 must be a numeric string, because it is stored as a number. A
		    	        // non-numeric value throws NumberFormatException, and null throws
		    	        // NullPointerException.
		    	        cell.setCellValue(Double.valueOf(rowData[1]));
		    	        cell.setCellStyle(cellStyle);
		    	        cell = row.createCell(2);
		    	        // Column C, under NOM, takes element 3, and column D, under PRÉNOM, takes
		    	        // element 2. String.valueOf turns a null element into the text "NULL" once
		    	        // upper-cased.
		    	        cell.setCellValue(String.valueOf(rowData[3]).toUpperCase());
		    	        cell.setCellStyle(cellStyle);
		    	        cell = row.createCell(3);
		    	        cell.setCellValue(String.valueOf(rowData[2]).toUpperCase());
		    	        cell.setCellStyle(cellStyle);
		    	        cell = row.createCell(4);
		    	        // Left empty but still given the bordered style, so the signature box is
		    	        // drawn in the grid.
		    	        cell.setCellValue("");
		    	        cell.setCellStyle(cellStyle);
		            }		 
		            
		            // 3506 / 256 ≈ 13.7 characters wide for column B, and 10520 / 256 ≈ 41.1
		            // characters for the signature column E.
		            int widthInCharsB = 3506; // Largeur en 1/256 de caractère
		            sheet.setColumnWidth(1, widthInCharsB);
		            
		            int widthInCharsE = 10520; // Largeur en 1/256 de caractère
		            sheet.setColumnWidth(4, widthInCharsE);
		            
		            // Auto-sizing measures the cells already present, so it has to run after all
		            // student rows are written.
		            sheet.autoSizeColumn(0);
		            sheet.autoSizeColumn(2);
		            sheet.autoSizeColumn(3);
		        } 
		        
		        // The file is written once, after every sheet is built. FileOutputStream replaces
		        // any existing file at the path.
		        FileOutputStream fileOut = new FileOutputStream(path);
		        workbook.write(fileOut);
		        fileOut.close();
				// The last published index is rows-1, so this step brings the bar to its maximum, set
				// on the Swing thread after the steps before it.
				publish(data.length);
		        System.out.println("Le classeur a été créé avec succès.");
		        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, "Le classeur a été créé avec succès."));
		       
		    } catch (Exception e) {
		    		// Any failure (sheet name, student code, data) is told, not only a failed write.
		    		System.out.println(e.toString());
		    		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, e.toString(), "Erreur dans la class CreateCalcWorkbook", JOptionPane.ERROR_MESSAGE));
		    	}
		    // A Void worker must still return a value, and null is the only one available.
		    return null;
        }
        @Override
        protected void process(List<Integer> chunks) {
            // Several published indexes can arrive together in one batch; only the newest matters
            // for the bar.
            int value = chunks.get(chunks.size() - 1);
            progressBar.setValue(value);
        }
        @Override
        protected void done() {
        }
    }

    /**
     * Builds the progress window, then starts the worker and returns straight away, while the
     * workbook is built in the background.
     */
    public createEmargement(Object[][] data, String nameFileWithPath) {
    		path = nameFileWithPath;
    		fr = new JFrame();
        	fr.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        	fr.setTitle("Création du classeur émargement");
            fr.getContentPane().setLayout(new BorderLayout());
        	
            // Panel pour contenir la barre de progression
            panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.setPreferredSize(new Dimension(300, 50));
            
            // Étiquette pour les messages d'état
            JLabel titleLabel = new JLabel("Processus");
            titleLabel.setHorizontalAlignment(JLabel.CENTER);
            panel.add(titleLabel, BorderLayout.NORTH);
            
            // Barre de progression
            progressBar = new JProgressBar(0, data.length);
            progressBar.setStringPainted(true);
            panel.add(progressBar, BorderLayout.CENTER);
            
            fr.getContentPane().add(panel, BorderLayout.CENTER);
            // pack() sizes the window around the 300x50 panel, and setLocationRelativeTo(null)
            // centres it on the screen.
            fr.pack();
            fr.setLocationRelativeTo(null);
            fr.setVisible(true);

            // Création de la classe ProcessTask et lancement du processus
            processTask = new ProcessTask(data);
            // execute() runs doInBackground on a worker thread, while process() calls happen on
            // the Swing event thread.
            processTask.execute();

    		
            // Disposes this createEmargement frame, which is never shown. The progress window `fr`
            // stays open.
            dispose();
   	}
}
