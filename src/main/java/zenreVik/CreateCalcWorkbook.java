/*
 * Builds a table workbook with one sheet per row of `data`: a bold header row with a fill, then a
 * row per student, all bordered, and the columns sized to their content; the result is written to
 * the given path. Like createEmargement, the constructor opens a small progress window and starts
 * a SwingWorker that builds and writes the workbook. `data[i][0]` is the sheet name, `data[i][1]`
 * the headers (String[]) and `data[i][2]` the rows (String[][]).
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
import javax.swing.SwingWorker;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CreateCalcWorkbook extends JFrame {

	private static final long serialVersionUID = 1L;
	private JProgressBar progressBar;
	private JFrame fr;
	String path;

	private class ProcessTask extends SwingWorker<Void, Integer> {
		private Object[][] data;

		public ProcessTask(Object[][] data) {
			this.data = data;
		}

		@Override
		protected Void doInBackground() throws Exception {
			try (Workbook workbook = new XSSFWorkbook()) {
				CellStyle cellStyle = workbook.createCellStyle();
				cellStyle.setBorderTop(BorderStyle.THIN);
				cellStyle.setBorderBottom(BorderStyle.THIN);
				cellStyle.setBorderLeft(BorderStyle.THIN);
				cellStyle.setBorderRight(BorderStyle.THIN);

				Font font = workbook.createFont();
				font.setBold(true);
				CellStyle headStyle = workbook.createCellStyle();
				headStyle.cloneStyleFrom(cellStyle);
				headStyle.setFillForegroundColor(IndexedColors.LIGHT_CORNFLOWER_BLUE.getIndex());
				headStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				headStyle.setFont(font);

				for (int i = 0; i < data.length; i++) {
					publish(i);
					Sheet sheet = workbook.createSheet((String) data[i][0]);
					String[] head = (String[]) data[i][1];
					ecritLigne(sheet.createRow(0), head, headStyle);
					String[][] rows = (String[][]) data[i][2];
					for (int r = 0; r < rows.length; r++) {
						ecritLigne(sheet.createRow(r + 1), rows[r], cellStyle);
					}
					for (int c = 0; c < head.length; c++) {
						sheet.autoSizeColumn(c);
					}
				}

				try (FileOutputStream fileOut = new FileOutputStream(path)) {
					workbook.write(fileOut);
				}
				System.out.println("Le classeur a été créé avec succès.");
				JOptionPane.showMessageDialog(null, "Le classeur a été créé avec succès.");
			} catch (Exception e) {
				System.out.println(e.toString());
				JOptionPane.showMessageDialog(null, e.toString(), "Erreur dans la class CreateCalcWorkbook", JOptionPane.ERROR_MESSAGE);
			}
			return null;
		}

		private void ecritLigne(Row row, String[] values, CellStyle style) {
			for (int c = 0; c < values.length; c++) {
				row.createCell(c).setCellValue(values[c]);
				row.getCell(c).setCellStyle(style);
			}
		}

		@Override
		protected void process(List<Integer> chunks) {
			progressBar.setValue(chunks.get(chunks.size() - 1));
		}

		/**
		 * Runs on the Swing thread after the last process call, so the bar ends full.
		 */
		@Override
		protected void done() {
			progressBar.setValue(data.length);
		}
	}

	public CreateCalcWorkbook(Object[][] data, String nameFileWithPath) {
		path = nameFileWithPath;
		fr = new JFrame();
		fr.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		fr.setTitle("Création du classeur");
		fr.getContentPane().setLayout(new BorderLayout());

		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(300, 50));
		JLabel titleLabel = new JLabel("Processus");
		titleLabel.setHorizontalAlignment(JLabel.CENTER);
		panel.add(titleLabel, BorderLayout.NORTH);
		progressBar = new JProgressBar(0, data.length);
		progressBar.setStringPainted(true);
		panel.add(progressBar, BorderLayout.CENTER);

		fr.getContentPane().add(panel, BorderLayout.CENTER);
		fr.pack();
		fr.setLocationRelativeTo(null);
		fr.setVisible(true);

		new ProcessTask(data).execute();
		dispose();
	}
}
