/*
 * Builds a window that collects credentials, key files, request type and options, then sends one
 * SOAP request to the endpoint picked by type and environment, using a body read from an XML file.
 * The Enviar button checks the mandatory fields and passes every value to the static setSoapMsg,
 * which the command line can also call without the window. setSoapMsg gets a timestamp, encrypts
 * password and timestamp with a fresh symmetric key, and stores the Base64 results in
 * SeriesDialog's static fields before SeriesDialog.geraCabecalho builds the header. It then builds
 * a client-certificate TLS context from the PKCS#12 file. envia posts the envelope, saves the
 * reply in the output folder and returns it, and LeitorMensagem turns the reply into the message
 * that is shown and printed.
 */
package renralor;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import pt.programpix.pos.Utilitarios.Base64;

/**
 * Janela de parametros: envia um pedido SOAP de um dos 15 tipos ao portal das financas, com o body
 * de um ficheiro XML. Os metodos estaticos servem tambem a linha de comandos (RenraLor).
 */
@SuppressWarnings("serial")
public class SoapDialog extends JFrame {

    /**
     * Endereco de testes, endereco de producao e SOAPAction de cada tipo, pela ordem da lista do
     * -ajuda (TIPO 0 a 14).
     */
    private static final String[][] SERVICOS = {
        {"https://servicos.portaldasfinancas.gov.pt:709/dclws/declaracoes", "https://servicos.portaldasfinancas.gov.pt:409/dclws/declaracoes", "https://servicos.portaldasfinancas.gov.pt/dclws/declaracoes/IRC"},
        {"https://servicos.portaldasfinancas.gov.pt:709/dclws/declaracoes", "https://servicos.portaldasfinancas.gov.pt:409/dclws/declaracoes", "https://servicos.portaldasfinancas.gov.pt/dclws/declaracoes/IES"},
        {"https://servicos.portaldasfinancas.gov.pt:709/dclws/declaracoes", "https://servicos.portaldasfinancas.gov.pt:409/dclws/declaracoes", "https://servicos.portaldasfinancas.gov.pt/dclws/declaracoes/IVA"},
        {"https://servicos.portaldasfinancas.gov.pt:709/dclws/declaracoes", "https://servicos.portaldasfinancas.gov.pt:409/dclws/declaracoes", "https://servicos.portaldasfinancas.gov.pt/dclws/declaracoes/IVAPeriodico"},
        {"https://servicos.portaldasfinancas.gov.pt:709/dclws/declaracoes", "https://servicos.portaldasfinancas.gov.pt:409/dclws/declaracoes", "https://servicos.portaldasfinancas.gov.pt/dclws/declaracoes/Arrendamento"},
        {"https://servicos.portaldasfinancas.gov.pt:700/fews/faturas", "https://servicos.portaldasfinancas.gov.pt:400/fews/faturas", "https://servicos.portaldasfinancas.gov.pt/faturas/RegisterInvoice"},
        {"https://servicos.portaldasfinancas.gov.pt:701/sgdtws/documentosTransporte", "https://servicos.portaldasfinancas.gov.pt:401/sgdtws/documentosTransporte", "https://servicos.portaldasfinancas.gov.pt/sgdtws/documentosTransporte/"},
        {"https://servicos.portaldasfinancas.gov.pt:715/taxfreews/TaxFreeWSService", "https://servicos.portaldasfinancas.gov.pt:415/taxfreews/TaxFreeWSService", "http://at.gov.pt/TaxFreeWS/submeterComunicacao"},
        {"https://servicos.portaldasfinancas.gov.pt:715/taxfreews/TaxFreeWSService", "https://servicos.portaldasfinancas.gov.pt:415/taxfreews/TaxFreeWSService", "http://at.gov.pt/TaxFreeWS/anularComunicacao"},
        {"https://servicos.portaldasfinancas.gov.pt:715/taxfreews/TaxFreeWSService", "https://servicos.portaldasfinancas.gov.pt:415/taxfreews/TaxFreeWSService", "http://at.gov.pt/TaxFreeWS/submeterComunicacaoContingencia"},
        {"https://servicos.portaldasfinancas.gov.pt:715/taxfreews/TaxFreeWSService", "https://servicos.portaldasfinancas.gov.pt:415/taxfreews/TaxFreeWSService", "http://at.gov.pt/TaxFreeWS/submeterCertificacaoOutroPaisUE"},
        {"https://servicos.portaldasfinancas.gov.pt:715/taxfreews/TaxFreeWSService", "https://servicos.portaldasfinancas.gov.pt:415/taxfreews/TaxFreeWSService", "http://at.gov.pt/TaxFreeWS/submeterCertificacaoVistoAT"},
        {"https://servicos.portaldasfinancas.gov.pt:715/taxfreews/TaxFreeWSService", "https://servicos.portaldasfinancas.gov.pt:415/taxfreews/TaxFreeWSService", "http://at.gov.pt/TaxFreeWS/consultarComunicacao"},
        {"https://servicos.portaldasfinancas.gov.pt:715/taxfreews/TaxFreeWSService", "https://servicos.portaldasfinancas.gov.pt:415/taxfreews/TaxFreeWSService", "http://at.gov.pt/TaxFreeWS/pesquisarComunicacoes"},
        {"https://servicos.portaldasfinancas.gov.pt:715/taxfreews/TaxFreeWSService", "https://servicos.portaldasfinancas.gov.pt:415/taxfreews/TaxFreeWSService", "http://at.gov.pt/TaxFreeWS/consultarMontanteRestituir"}
    };

    private final JTextField txt_utilizador = new JTextField(30);
    private final JPasswordField txt_password = new JPasswordField();
    /**
     * Index 0 is the test environment: btn_enviarActionPerformed passes "index == 0" as teste,
     * which selects column 0 of SERVICOS instead of column 1.
     */
    private final JComboBox<String> cb_ambiente = new JComboBox<>(new String[] { "Ambiente de Testes", "Ambiente de Produção" });
    /**
     * The selected index is passed unchanged as tipo and used directly as the row of SERVICOS. The
     * 15 items must therefore stay in the same order as its 15 rows.
     */
    private final JComboBox<String> cb_tipo = new JComboBox<>(new String[] { "Comunicação IRC", "Comunicação IES", "Comunicação IVA",
        "Comunicação IVA Periodico", "Comunicação Arrendamento", "Comunicação Faturas", "Comunicação Guias Transporte",
        "Submissão de Comunicação e-TaxFree", "Anulação de Comunicação e-TaxFree", "Submissão de Comunicação e-TaxFree de Contigência",
        "Submissão de Certificação Realizada Noutro pais da UE", "Submissão de Certificação Mediante Aposição de Visto pela AT",
        "Consulta de Comunicação e-TaxFree", "Pesquisa Comunicações e-TaxFree", "Consulta de Montante Exato a Restibuir ao Viajante" });
    /**
     * Path to the JKS keystore holding the public key; the Selecionar button filters on jks.
     */
    private final JTextField txt_chave_publica = new JTextField();
    /**
     * Path to the PKCS#12 (.pfx) file that supplies the client certificate for TLS.
     */
    private final JTextField txt_chave_privada = new JTextField();
    /**
     * Used both to open the PKCS#12 store and to unlock its keys.
     */
    private final JPasswordField txt_password_cert = new JPasswordField();
    private final JTextField txt_xml = new JTextField();
    /**
     * Folder for RespostaAT.xml. An empty value resolves the file name against the working
     * directory.
     */
    private final JTextField txt_output = new JTextField();
    private final JCheckBox cb_oal = new JCheckBox("Utilizar timestamp do Observatório Astronómico de Lisboa");
    /**
     * Adiar and Adiantar may both be checked; their one-hour shifts then cancel out.
     */
    private final JCheckBox cb_adiar = new JCheckBox("Adiar Hora");
    private final JCheckBox cb_adiantar = new JCheckBox("Adiantar Hora");
    private final JButton btn_chave_at = new JButton("Selecionar");
    private final JButton btn_chave_privada = new JButton("Selecionar");
    private final JButton btn_xml = new JButton("Selecionar");
    private final JButton btn_output = new JButton("Selecionar");
    private final JButton btn_series = new JButton("Séries");
    private final JButton btn_sair = new JButton("Sair");
    private final JButton btn_enviar = new JButton("Enviar");

    public SoapDialog() {
        // Closing this window ends the whole program, not only the window.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());
        // Starts on production, so tests against the test environment must change this combo
        // first.
        cb_ambiente.setSelectedIndex(1);
        // linha places each call on a new row, so the form shows fields in the order of these
        // calls.
        linha("Utilizador AT", txt_utilizador, null);
        linha("Password AT", txt_password, null);
        linha("Tipo de Ambiente", cb_ambiente, null);
        linha("Tipo", cb_tipo, null);
        linha("Chave Publica AT", txt_chave_publica, btn_chave_at);
        linha("Chave Privada", txt_chave_privada, btn_chave_privada);
        linha("Password da Chave Privada", txt_password_cert, null);
        linha("Ficheiro XML", txt_xml, btn_xml);
        linha("Caminho de Output", txt_output, btn_output);
        linha("", cb_oal, null);
        linha("", cb_adiar, null);
        linha("", cb_adiantar, null);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_series);
        botoes.add(btn_sair);
        botoes.add(btn_enviar);
        linha("", botoes, null);
        selecionar(btn_chave_at, txt_chave_publica, "Certificado JKS", "jks");
        selecionar(btn_chave_privada, txt_chave_privada, "Ficheiro PFX", "pfx");
        selecionar(btn_xml, txt_xml, "Ficheiro XML", "xml");
        // Passing null as the extension makes the chooser pick folders, because the output is a
        // directory.
        selecionar(btn_output, txt_output, null, null);
        // Each click opens a separate, new series window; this window stays open.
        btn_series.addActionListener(evt -> new SeriesDialog().setVisible(true));
        btn_sair.addActionListener(evt -> System.exit(0));
        btn_enviar.addActionListener(evt -> btn_enviarActionPerformed());
        pack();
    }

    /** Uma linha da grelha: rotulo, campo e o botao Selecionar, se o houver. */
    private void linha(String texto, Component campo, JButton botao) {
        // gridy is the component count before this row is added, so it strictly grows. For
        // example, the first row gets 0 and adds 2 components, and the next row gets 2. The unused
        // row numbers hold nothing and take no space.
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = getContentPane().getComponentCount();
        c.insets = new Insets(3, 6, 3, 6);
        // The label is right-aligned. fill is set only after the label is added, so only the field
        // and the button stretch horizontally.
        c.anchor = GridBagConstraints.LINE_END;
        add(new JLabel(texto), c);
        c.fill = GridBagConstraints.HORIZONTAL;
        // gridx is left at RELATIVE, so the field and the optional button follow the label on the
        // same row.
        add(campo, c);
        if (botao != null) {
            add(botao, c);
        }
    }

    /**
     * O botao Selecionar escolhe um ficheiro com a extensao dada, ou uma pasta sem extensao, e poe
     * o caminho no campo.
     */
    private void selecionar(JButton botao, JTextField campo, String descricao, String extensao) {
        // A new chooser is made on each click, so it does not remember the last folder. Cancelling
        // leaves the field unchanged.
        botao.addActionListener(evt -> {
            JFileChooser fc = new JFileChooser();
            if (extensao == null) {
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            } else {
                fc.setFileFilter(new FileNameExtensionFilter(descricao, extensao));
            }
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                campo.setText(fc.getSelectedFile().getAbsolutePath());
            }
        });
    }

    private void btn_enviarActionPerformed() {
        // The output folder is not checked here; the message lists it as optional.
        if (txt_utilizador.getText().isEmpty() || txt_password.getPassword().length == 0
                || txt_chave_publica.getText().isEmpty() || txt_chave_privada.getText().isEmpty()
                || txt_password_cert.getPassword().length == 0 || txt_xml.getText().isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    "Campos Obrigat\u00f3rios" + "\n" + "-Preencher campo de utilizador" + "\n"
                            + "-Preencher campo password" + "\n" + "-Escolher Chave Publica da AT" + "\n"
                            + "-Escolher Chave Privada" + "\n" + "-Preencher campo password da chave privada" + "\n"
                            + "-Escolher ficheiro XML" + "\n" + "-Escolher pasta de destino da resposta da AT (Opcional)",
                    "Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
        } else {
            // This runs on the Swing event thread, so the window does not respond until the
            // request and the reply handling finish.
            String mensagem = setSoapMsg(txt_utilizador.getText(), new String(txt_password.getPassword()),
                    cb_ambiente.getSelectedIndex() == 0, cb_tipo.getSelectedIndex(), txt_chave_publica.getText(),
                    txt_chave_privada.getText(), new String(txt_password_cert.getPassword()), txt_xml.getText(),
                    txt_output.getText(), cb_oal.isSelected(), cb_adiar.isSelected(), cb_adiantar.isSelected());
            JOptionPane.showMessageDialog(this, "Mensagem:\n" + mensagem, "Resposta do pedido", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Hora do PC, uma hora atras com adiar e uma hora a frente com adiantar.
     */
    static String getTimestamp(boolean adiar, boolean adiantar) throws ParseException {
        return mudaHora(SeriesDialog.getTimestamp(), adiar, adiantar);
    }

    /**
     * Hora do OAL, uma hora atras com adiar e uma hora a frente com adiantar.
     */
    static String getHora(boolean adiar, boolean adiantar) throws Exception {
        return mudaHora(SeriesDialog.getHora(), adiar, adiantar);
    }

    /**
     * The input must match the pattern with three millisecond digits in UTC, or a ParseException
     * is thrown. The shift is done on epoch milliseconds, so crossing midnight also changes the
     * date. For example, 10:00:00.000Z with adiar alone gives 09:00:00.000Z; with both flags,
     * -3600000 + 3600000 leaves it unchanged.
     */
    private static String mudaHora(String hora, boolean adiar, boolean adiantar) throws ParseException {
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formato.setTimeZone(TimeZone.getTimeZone("UTC"));
        long data = formato.parse(hora).getTime();
        return formato.format(new Date(data - (adiar ? 3600000 : 0) + (adiantar ? 3600000 : 0)));
    }

    /**
     * Envia o body do ficheiro pathXml como pedido do tipo dado, grava a resposta em
     * pathOutput/RespostaAT.xml e devolve (e escreve) a mensagem de LeitorMensagem.
     */
    public static String setSoapMsg(String user, String pass, boolean teste, int tipo, String pathChaveAT, String pathPrivada,
            String password_cert, String pathXml, String pathOutput, boolean oal, boolean adiar, boolean adiantar) {
        String resposta;
        try {
            // getHora can fail on its own source; any exception falls through to the generic error
            // message below.
            String hora = oal ? getHora(adiar, adiantar) : getTimestamp(adiar, adiantar);
            // Password e hora cifradas com uma chave simetrica nova, e esta com a chave publica da AT
            byte[] simetricKey = SeriesDialog.geraChaveSimetrica();
            // The results are kept in SeriesDialog's static fields, not locals. All three must be
            // set before geraCabecalho builds the header two steps later.
            SeriesDialog.b64EncryptedPassword = Base64.encodeBytes(SeriesDialog.cypherCredential(simetricKey, pass));
            SeriesDialog.b64EncryptedTimestamp = Base64.encodeBytes(SeriesDialog.cypherCredential(simetricKey, hora));
            // The teste flag is passed on with the keystore path, so the key loaded can depend on
            // the environment.
            SeriesDialog.b64EncryptedSimetricKey = Base64.encodeBytes(
                    SeriesDialog.cypherRequestKey(SeriesDialog.getPublicKeyFromKeystore(pathChaveAT, teste), simetricKey));
            // O ficheiro traz o seu proprio <S:Body>
            String pedido = SeriesDialog.geraCabecalho(user)
                    + new String(Files.readAllBytes(Paths.get(pathXml)), StandardCharsets.UTF_8) + "</S:Envelope>";
            // The same password opens the store and initialises the key manager, so the private
            // key must use the store's password.
            KeyStore ks = KeyStore.getInstance("pkcs12");
            ks.load(new FileInputStream(pathPrivada), password_cert.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, password_cert.toCharArray());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null trust managers and random source make SSLContext use the JVM defaults; only the
            // client key material is custom.
            sslContext.init(kmf.getKeyManagers(), null, null);
            // Column 0 is the test endpoint, 1 is production and 2 is the SOAPAction. For example,
            // tipo 5 in production reads row 5, column 1. A tipo outside 0 to 14 raises an index
            // exception that is caught below.
            resposta = envia(SERVICOS[tipo][teste ? 0 : 1], SERVICOS[tipo][2], sslContext, pedido, pathOutput);
        } catch (Exception ex) {
            // Any failure here, such as a missing file, wrong password or bad index, ends with
            // this fixed text. LeitorMensagem recognises it and adds certificate advice.
            Logger.getLogger(SoapDialog.class.getName()).log(Level.SEVERE, null, ex);
            resposta = "Ocorreu um erro ao Gerar XML";
        }
        // A null from envia is also mapped by LeitorMensagem, to its connection-error message.
        String mensagem = LeitorMensagem.leMensagem(resposta);
        System.out.println(mensagem);
        return mensagem;
    }

    /**
     * Faz o POST e devolve a resposta, tambem a de erro, gravada em pathOutput/RespostaAT.xml; null
     * quando nao chega resposta.
     */
    private static String envia(String endereco, String soap_action, SSLContext sslContext, String pedido, String pathOutput) {
        try {
            // The cast needs an https URL; every endpoint in column 0 or 1 of SERVICOS is https.
            HttpsURLConnection con = (HttpsURLConnection) new URL(endereco).openConnection();
            // The socket factory is set on this connection only, so the client certificate does
            // not change the JVM default.
            con.setSSLSocketFactory(sslContext.getSocketFactory());
            con.setRequestMethod("POST");
            con.setRequestProperty("SOAPAction", soap_action);
            con.setDoOutput(true);
            // Try-with-resources closes the request stream before the response code is read.
            try (OutputStream wr = con.getOutputStream()) {
                wr.write(SeriesDialog.tiraAcentos(pedido).getBytes(StandardCharsets.UTF_8));
            }
            // Statuses of 400 and above are read from the error stream, so a fault body still
            // reaches LeitorMensagem. If there is no error body, the null stream throws and the
            // method returns null.
            InputStream is = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
            String resposta = new String(is.readAllBytes(), StandardCharsets.UTF_8);
            // The file is overwritten on each call. If writing fails, for example because the
            // folder does not exist, the received reply is lost and null is returned.
            Files.write(Paths.get(pathOutput, "RespostaAT.xml"), resposta.getBytes(StandardCharsets.UTF_8));
            return resposta;
        } catch (Exception ex) {
            Logger.getLogger(SoapDialog.class.getName()).log(Level.SEVERE, null, ex);
            // Null means no usable reply.
            return null;
        }
    }
}
