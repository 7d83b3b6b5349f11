package renralor;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * SeriesDialog
 *
 * Interface grafica para construir pedidos XML de series.
 */
@SuppressWarnings("serial")
public class SeriesDialog extends JFrame {

	/**
	 * Formato de data tipicamente usada no AT
	 */
	public static final SimpleDateFormat FORMATO_DATA_AT = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Shared by every instance and read by geraRequest only, so all three must be set before a
	 * request is built; a null here is written into the header as the text "null".
	 */
	static String b64EncryptedPassword;
	static String b64EncryptedTimestamp;
	static String b64EncryptedSimetricKey;

	private void btn_chave_atActionPerformed(ActionEvent evt) {
		/**
		 * Escolher ficheiro da chave publica do AT
		 */
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Certificado JKS", "jks");

		JFileChooser fc = new JFileChooser();

		// defines file selection mode
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// sets file filter
		fc.setFileFilter(new FileNameExtensionFilter("Certificado p7b", "p7b"));
		// The later setFileFilter call leaves JKS as the preselected filter; the p7b filter stays
		// available in the chooser's filter list.
		fc.setFileFilter(filter);

		// check whether user selected any file
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// display file name on textfield
			txt_chave_publica.setText(fc.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Only pfx files are offered; the path goes into txt_chave_privada only when the user
	 * confirms.
	 */
	private void btn_chave_privadaActionPerformed(ActionEvent evt) {
		/**
		 * Escolher ficheiro da chave privada
		 */
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Ficheiro PFX", "pfx");
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setFileFilter(filter);

		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// display file name on textfield
			txt_chave_privada.setText(fc.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Ends the process with status 0, with no check for unsent input.
	 */
	private void btn_sairActionPerformed(ActionEvent evt) {
		System.exit(0);
	}

	private void btn_enviarActionPerformed(ActionEvent evt) {
		/**
		 * Validar a hora
		 */
		try {
			// Any failure reading the time ends the whole application after the message, before
			// any field is checked.
			getHora();
		} catch (Exception ex) {
			Logger.getLogger(SoapDialog.class.getName()).log(Level.SEVERE, null, ex);
			JOptionPane.showOptionDialog(null, "Mensagem:\n" + ex.getMessage(), "Resposta do pedido",
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
			System.exit(0);
		}

		/**
		 * Validar dados
		 */
		if (txt_utilizador.getText().isEmpty() || txt_password.getText().isEmpty()
				|| txt_chave_publica.getText().isEmpty() || txt_chave_privada.getText().isEmpty()
				|| txt_password_cert.getText().isEmpty()) {
			JOptionPane.showMessageDialog(this,
					"Campos Obrigat\u00f3rios" + "\n" + "-Preencher campo de utilizador" + "\n"
							+ "-Preencher campo password" + "\n" + "-Escolher Chave Publica da AT" + "\n"
							+ "-Escolher Chave Privada" + "\n" + "-Preencher campo password da chave privada"
							+ "-Escolher pasta de destino da resposta da AT."
							+ "(Opcional)",
					"Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
		} else {
			// The password characters are copied into a String because setSoapMsg takes text.
			char[] c = txt_password.getPassword();
			String password = "";
			for (int i = 0; i < c.length; i++) {
				password += c[i];
			}
			c = txt_password_cert.getPassword();
			String password_cert = "";
			for (int i = 0; i < c.length; i++) {
				password_cert += c[i];
			}
			System.out.println("A utilizar hora do " + (cb_oal.isSelected() ? "OAL" : "PC"));
			// Combo index 0 of the environment is passed as true; the selected tab picks the
			// operation.
			setSoapMsg(txt_utilizador.getText(), password, cb_ambiente.getSelectedIndex() == 0,
					painel_operacao.getSelectedIndex(), txt_chave_publica.getText(), txt_chave_privada.getText(),
					password_cert, cb_oal.isSelected(), "", null);

		}
	}

	private void cb_oalActionPerformed(ActionEvent evt) {
	}

	/**
	 * The XML-file controls and the field-by-field controls are always enabled as opposite groups,
	 * so only one way of building the body is editable.
	 */
	private void cb_xml_consultaActionPerformed(ActionEvent evt) {
		if (cb_xml_consulta.isSelected()) {
			txt_body_consulta.setEnabled(true);
			btn_xml_consulta.setEnabled(true);
			txt_serie_consulta.setEnabled(false);
			cb_tipo_serie_consulta.setEnabled(false);
			cb_doc_consulta.setEnabled(false);
			txt_atcud_consulta.setEnabled(false);
			txt_registo_de_consulta.setEnabled(false);
			txt_registo_ate_consulta.setEnabled(false);
			cb_estado_consulta.setEnabled(false);
			cb_meio_processamento_consulta.setEnabled(false);
			txt_output_consulta.setEnabled(false);
		} else {
			txt_body_consulta.setEnabled(false);
			btn_xml_consulta.setEnabled(false);
			txt_serie_consulta.setEnabled(true);
			cb_tipo_serie_consulta.setEnabled(true);
			cb_doc_consulta.setEnabled(true);
			txt_atcud_consulta.setEnabled(true);
			txt_registo_de_consulta.setEnabled(true);
			txt_registo_ate_consulta.setEnabled(true);
			cb_estado_consulta.setEnabled(true);
			cb_meio_processamento_consulta.setEnabled(true);
			txt_output_consulta.setEnabled(true);
		}
	}

	/**
	 * Same toggle as consulta: a selected box enables only the XML file path.
	 */
	private void cb_xml_anulaActionPerformed(ActionEvent evt) {
		if (cb_xml_anula.isSelected()) {
			txt_body_anula.setEnabled(true);
			btn_xml_anula.setEnabled(true);
			txt_serie_anula.setEnabled(false);
			cb_doc_anula.setEnabled(false);
			txt_atcud_anula.setEnabled(false);
			cb_declaracao_anula.setEnabled(false);
		} else {
			txt_body_anula.setEnabled(false);
			btn_xml_anula.setEnabled(false);
			txt_serie_anula.setEnabled(true);
			cb_doc_anula.setEnabled(true);
			txt_atcud_anula.setEnabled(true);
			cb_declaracao_anula.setEnabled(true);
		}
	}

	/**
	 * Same toggle for registo: a selected box disables every registration field.
	 */
	private void cb_xml_registoActionPerformed(ActionEvent evt) {
		if (cb_xml_registo.isSelected()) {
			txt_body_registo.setEnabled(true);
			btn_xml_registo.setEnabled(true);
			txt_nr_serie_registo.setEnabled(false);
			cb_tipo_serie_registo.setEnabled(false);
			cb_doc_registo.setEnabled(false);
			txt_inicio_serie_registo.setEnabled(false);
			txt_data_inicio_registo.setEnabled(false);
			txt_nr_cert_registo.setEnabled(false);
		} else {
			txt_body_registo.setEnabled(false);
			btn_xml_registo.setEnabled(false);
			txt_nr_serie_registo.setEnabled(true);
			cb_tipo_serie_registo.setEnabled(true);
			cb_doc_registo.setEnabled(true);
			txt_inicio_serie_registo.setEnabled(true);
			txt_data_inicio_registo.setEnabled(true);
			txt_nr_cert_registo.setEnabled(true);
		}
	}

	/**
	 * Same toggle for finaliza: a selected box disables every closing field.
	 */
	private void cb_xml_finalizaActionPerformed(ActionEvent evt) {
		if (cb_xml_finaliza.isSelected()) {
			txt_body_finaliza.setEnabled(true);
			btn_xml_finaliza.setEnabled(true);
			txt_serie_finaliza.setEnabled(false);
			cb_doc_finaliza.setEnabled(false);
			txt_atcud_finaliza.setEnabled(false);
			txt_ultimo_nr_finaliza.setEnabled(false);
			txt_justificacao_finaliza.setEnabled(false);
		} else {
			txt_body_finaliza.setEnabled(false);
			btn_xml_finaliza.setEnabled(false);
			txt_serie_finaliza.setEnabled(true);
			cb_doc_finaliza.setEnabled(true);
			txt_atcud_finaliza.setEnabled(true);
			txt_ultimo_nr_finaliza.setEnabled(true);
			txt_justificacao_finaliza.setEnabled(true);
		}
	}

	/**
	 * Builds the whole SOAP envelope as text; the WS-Security header always comes from the static
	 * fields, whichever body is chosen.
	 */
	public String geraRequest(String user, String pathBody, boolean usa_xml, int operacao, Object objeto) {
		String oRequest = "";

		// INICIO DO REQ
		oRequest += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		oRequest += "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">\n";
		oRequest += "<S:Header>\n";
		oRequest += "<wss:Security xmlns:wss=\"http://schemas.xmlsoap.org/ws/2002/12/secext\">\n";
		oRequest += "<wss:UsernameToken>\n";
		oRequest += "<wss:Username>" + user + "</wss:Username>\n";
		oRequest += "<wss:Password>" + b64EncryptedPassword + "</wss:Password>\n";
		oRequest += "<wss:Nonce>" + b64EncryptedSimetricKey + "</wss:Nonce>\n";
		try {
			oRequest += "<wss:Created>" + b64EncryptedTimestamp + "</wss:Created>\n";
		} catch (Exception ex) {
			Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
			JOptionPane.showOptionDialog(null, "Mensagem:\n" + ex.getMessage(), "Resposta do pedido",
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
			System.exit(0);
		}
		oRequest += "</wss:UsernameToken>\n";
		oRequest += "</wss:Security>\n";
		oRequest += "</S:Header>\n";

		// Verificar se quer construir o body ou usar um xml ja construido
		if (usa_xml) {
			// The text from retornaBody is appended with no S:Body wrapper, so the file must carry
			// its own S:Body element.
			oRequest += "" + retornaBody(pathBody);
		} else {
			oRequest += "<S:Body>\n";
			// Tab order fixes the operation: 0 registo, 1 consulta, 2 finaliza, 3 anula; any other
			// value leaves S:Body empty.
			switch (operacao) {
			case 0:
				oRequest += geraBodyRegisto(objeto);
				break;
			case 1:
				oRequest += geraBodyConsulta(objeto);
				break;
			case 2:
				oRequest += geraBodyFinaliza(objeto);
				break;
			case 3:
				oRequest += geraBodyAnula(objeto);
				break;
			}
			oRequest += "</S:Body>\n";
		}

		// FIM DO REQ
		oRequest += "</S:Envelope>";
		return oRequest;
	}

	/**
	 * REGISTAR SERIE
	 */
	String geraBodyRegisto(Object objeto) {
		RegistaSeries registaSeries = null;

		// With no object the values come from the form; otherwise the argument must be a
		// RegistaSeries, or the cast throws ClassCastException.
		if (objeto == null) {
			String tipoSerie = "";
			String tipoDoc = retornaTipoDoc(cb_doc_registo.getSelectedIndex());
			String classeDoc = retornaClasseDoc(tipoDoc);

			// Index 1 gives F, 2 gives R, and every other index, including 0, gives N, so
			// tipoSerie is never empty here.
			switch (cb_tipo_serie_registo.getSelectedIndex()) {
			case 1:
				tipoSerie = "F";
				break;
			case 2:
				tipoSerie = "R";
				break;
			default:
				tipoSerie = "N";
				break;
			}
			// parseInt throws NumberFormatException on an empty or non-numeric start number.
			// Date.valueOf accepts only year-month-day with dashes and throws
			// IllegalArgumentException otherwise; reformatting zero-pads a one-digit month or day.
			// Meio de processamento is always PI.
			registaSeries = new RegistaSeries(txt_nr_serie_registo.getText(), tipoSerie, classeDoc, tipoDoc,
					Integer.parseInt(txt_inicio_serie_registo.getText()),
					FORMATO_DATA_AT.format(java.sql.Date.valueOf(txt_data_inicio_registo.getText())),
					txt_nr_cert_registo.getText(), "PI");

		} else {
			registaSeries = (RegistaSeries) objeto;
		}

		// Every element is written even when its value is empty.
		String doc = "";
		doc += "<ns0:registarSerie xmlns:ns0=\"http://at.gov.pt/\">\n";
		doc += "<serie>" + registaSeries.getSerie() + "</serie>\n";
		doc += "<tipoSerie>" + registaSeries.getTipoSerie() + "</tipoSerie>\n";
		doc += "<classeDoc>" + registaSeries.getClasseDoc() + "</classeDoc>\n";
		doc += "<tipoDoc>" + registaSeries.getTipoDoc() + "</tipoDoc>\n";
		doc += "<numInicialSeq>" + registaSeries.getNumInicialSeq() + "</numInicialSeq>\n";
		doc += "<dataInicioPrevUtiliz>" + registaSeries.getDataInicioPrevUtiliz() + "</dataInicioPrevUtiliz>\n";
		doc += "<numCertSWFatur>" + registaSeries.getNumCertSWFatur() + "</numCertSWFatur>\n";
		doc += "<meioProcessamento>" + registaSeries.getMeioProcessamento() + "</meioProcessamento>\n";
		doc += "</ns0:registarSerie>\n";

		return doc;
	}

	/**
	 * CONSULTAR SERIE
	 */
	String geraBodyConsulta(Object objeto) {
		ConsultaSeries consultaSeries = null;

		// With no object the filters come from the form; otherwise the argument must be a
		// ConsultaSeries.
		if (objeto == null) {
			String tipoSerie = "";
			String tipoDoc = "";

			// o primeiro item da lista corresponde a "sem tipo de documento"
			if (cb_doc_consulta.getSelectedIndex() > 0) {
				// Item 0 means no document type, so combo index k maps to retornaTipoDoc(k - 1);
				// selecting 3 asks for type 2.
				int tipo = cb_doc_consulta.getSelectedIndex() - 1;
				tipoDoc = retornaTipoDoc(tipo);
			}

			String classeDoc = retornaClasseDoc(tipoDoc);

			// This combo's order differs from the registo one: 0 gives an empty type (element
			// omitted), 1 N, 2 F, 3 R.
			switch (cb_tipo_serie_consulta.getSelectedIndex()) {
			case 1:
				tipoSerie = "N";
				break;
			case 2:
				tipoSerie = "F";
				break;
			case 3:
				tipoSerie = "R";
				break;
			default:
				tipoSerie = "";
				break;
			}
			// An empty date field stays empty and its element is left out; a filled one must be
			// year-month-day or valueOf throws.
			consultaSeries = new ConsultaSeries(txt_serie_consulta.getText(), tipoSerie, classeDoc, tipoDoc,
					txt_atcud_consulta.getText(),
					!txt_registo_de_consulta.getText().isEmpty()
							? FORMATO_DATA_AT.format(java.sql.Date.valueOf(txt_registo_de_consulta.getText()))
							: "",
					!txt_registo_ate_consulta.getText().isEmpty()
							? FORMATO_DATA_AT.format(java.sql.Date.valueOf(txt_registo_ate_consulta.getText()))
							: "",
					retornaEstadoSerie(cb_estado_consulta.getSelectedIndex()),
					retornaMeioProcessamento(cb_meio_processamento_consulta.getSelectedIndex()));
		} else {
			consultaSeries = (ConsultaSeries) objeto;
		}

		// Each filter element is written only when its value is non-null, non-empty and not the
		// literal text "null"; an unset filter is left out instead of sent empty.
		String doc = "";
		doc += "<ns0:consultarSeries xmlns:ns0=\"http://at.gov.pt/\">\n";
		if (consultaSeries.getSerie() != null && !consultaSeries.getSerie().isEmpty()
				&& !consultaSeries.getSerie().equals("null"))
			doc += "<serie>" + consultaSeries.getSerie() + "</serie>\n";
		if (consultaSeries.getTipoSerie() != null && !consultaSeries.getTipoSerie().isEmpty()
				&& !consultaSeries.getTipoSerie().equals("null"))
			doc += "<tipoSerie>" + consultaSeries.getTipoSerie() + "</tipoSerie>\n";
		if (consultaSeries.getClasseDoc() != null && !consultaSeries.getClasseDoc().isEmpty()
				&& !consultaSeries.getClasseDoc().equals("null"))
			doc += "<classeDoc>" + consultaSeries.getClasseDoc() + "</classeDoc>\n";
		if (consultaSeries.getTipoDoc() != null && !consultaSeries.getTipoDoc().isEmpty()
				&& !consultaSeries.getTipoDoc().equals("null"))
			doc += "<tipoDoc>" + consultaSeries.getTipoDoc() + "</tipoDoc>\n";
		if (consultaSeries.getCodValidacaoSerie() != null && !consultaSeries.getCodValidacaoSerie().isEmpty()
				&& !consultaSeries.getCodValidacaoSerie().equals("null"))
			doc += "<codValidacaoSerie>" + consultaSeries.getCodValidacaoSerie() + "</codValidacaoSerie>\n";
		if (consultaSeries.getDataRegistoDe() != null && !consultaSeries.getDataRegistoDe().isEmpty()
				&& !consultaSeries.getDataRegistoDe().equals("null"))
			doc += "<dataRegistoDe>" + consultaSeries.getDataRegistoDe() + "</dataRegistoDe>\n";
		if (consultaSeries.getDataRegistoAte() != null && !consultaSeries.getDataRegistoAte().isEmpty()
				&& !consultaSeries.getDataRegistoAte().equals("null"))
			doc += "<dataRegistoAte>" + consultaSeries.getDataRegistoAte() + "</dataRegistoAte>\n";
		if (consultaSeries.getEstado() != null && !consultaSeries.getEstado().isEmpty()
				&& !consultaSeries.getEstado().equals("null"))
			doc += "<estado>" + consultaSeries.getEstado() + "</estado>\n";
		if (consultaSeries.getMeioProcessamento() != null && !consultaSeries.getMeioProcessamento().isEmpty()
				&& !consultaSeries.getMeioProcessamento().equals("null"))
			doc += "<meioProcessamento>" + consultaSeries.getMeioProcessamento() + "</meioProcessamento>\n";
		doc += "</ns0:consultarSeries>\n";

		return doc;
	}

	private JButton btn_xml_anula;
	private JButton btn_xml_consulta;
	private JButton btn_xml_finaliza;
	private JButton btn_xml_registo;
	private JComboBox<String> cb_ambiente;
	private JCheckBox cb_declaracao_anula;
	private JComboBox<String> cb_doc_anula;
	private JComboBox<String> cb_doc_consulta;
	private JComboBox<String> cb_doc_finaliza;
	private JComboBox<String> cb_doc_registo;
	private JComboBox<String> cb_estado_consulta;
	private JComboBox<String> cb_meio_processamento_consulta;
	private JCheckBox cb_oal;
	private JComboBox<String> cb_tipo_serie_consulta;
	private JComboBox<String> cb_tipo_serie_registo;
	private JCheckBox cb_xml_anula;
	private JCheckBox cb_xml_consulta;
	private JCheckBox cb_xml_finaliza;
	private JCheckBox cb_xml_registo;
	private JTabbedPane painel_operacao;
	private JTextField txt_atcud_anula;
	private JTextField txt_atcud_consulta;
	private JTextField txt_atcud_finaliza;
	private JTextField txt_body_anula;
	private JTextField txt_body_consulta;
	private JTextField txt_body_finaliza;
	private JTextField txt_body_registo;
	private JTextField txt_chave_privada;
	private JTextField txt_chave_publica;
	private JTextField txt_data_inicio_registo;
	private JTextField txt_inicio_serie_registo;
	private JTextField txt_justificacao_finaliza;
	private JTextField txt_nr_cert_registo;
	private JTextField txt_nr_serie_registo;
	private JTextField txt_output_consulta;
	private JPasswordField txt_password;
	private JPasswordField txt_password_cert;
	private JTextField txt_registo_ate_consulta;
	private JTextField txt_registo_de_consulta;
	private JTextField txt_serie_anula;
	private JTextField txt_serie_consulta;
	private JTextField txt_serie_finaliza;
	private JTextField txt_ultimo_nr_finaliza;
	private JTextField txt_utilizador;
}
