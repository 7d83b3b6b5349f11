/*
 * Builds, encrypts and sends SOAP requests that register, consult, finalize or cancel document
 * series on the tax authority's series web service. Requests come either from the Swing form or
 * from the static enviaPedido entry point. Each request goes through setSoapMsg: it encrypts the
 * password and timestamp with a fresh AES key and stores the results in static fields. Only then
 * does it call geraRequest, whose header reads those fields. The operation index 0 to 3 follows
 * the tab order and picks the body generator and SOAPAction. Responses are parsed by leXMLResposta
 * and saved as lista_series XML files.
 */
package renralor;
import java.io.FileOutputStream;
import java.security.Key;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import pt.programpix.pos.Utilitarios.Base64;

/**
 * A JFrame whose form fields feed the body generators whenever no request object is passed in.
 * enviaPedido creates hidden instances of it only to reach the instance methods. Their "Carregar
 * Body XML" check boxes therefore stay unchecked, and the object that enviaPedido passes supplies
 * all the data. Almost every error path shows a dialog and then calls System.exit, so a failure
 * ends the whole process rather than returning to the caller.
 */
@SuppressWarnings("serial")
public class SeriesDialog extends JFrame {

    //Constantes serviço de series
    private static final String URL_AT_SERIES_TESTE = "https://servicos.portaldasfinancas.gov.pt:722/SeriesWSService";
    /**
     * Production and test endpoints of the series service. setSoapMsg uses the test one when its
     * teste flag is true. btn_enviarActionPerformed sets that flag from environment combo index 0.
     * enviaPedido sets it when DadosAcesso.getTeste() is exactly the text 1.
     */
    private static final String URL_AT_SERIES = "https://servicos.portaldasfinancas.gov.pt:422/SeriesWSService";
    /**
     * SOAPAction header values, one per operation. setSoapMsg maps index 0 to registration, 1 to
     * consult, 2 to finalize and 3 to cancel. Any other index leaves the header empty while still
     * sending the request.
     */
    private static final String SOAP_ACTION_SERIES_REGISTA = "http://at.gov.pt/SeriesWS/registarSerieRequest";
    private static final String SOAP_ACTION_SERIES_CONSULTA = "http://at.gov.pt/SeriesWS/consultarSeriesRequest";
    private static final String SOAP_ACTION_SERIES_FINALIZA = "http://at.gov.pt/SeriesWS/finalizarSerieRequest";
    private static final String SOAP_ACTION_SERIES_ANULA = "http://at.gov.pt/SeriesWS/anularSerieRequest";

    /**
     * Request kinds used by enviaPedido and leXMLResposta, numbered from 1. setSoapMsg and
     * geraRequest instead use the tab index, which starts at 0. Callers convert by adding one: the
     * finalize tab, index 2, is parsed as PEDIDO_FINALIZA, 3, which makes leXMLResposta look for
     * finalizarSerieResp.
     */
    public static final int PEDIDO_REGISTA = 1;
    public static final int PEDIDO_CONSULTA = 2;
    public static final int PEDIDO_FINALIZA = 3;
    public static final int PEDIDO_ANULA = 4;

	/**
	 * Formato de data tipicamente usada no AT
	 */
    public static final SimpleDateFormat FORMATO_DATA_AT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Per-request crypto state shared by every instance. setSoapMsg fills these fields, in order,
     * before it calls geraRequest, and geraCabecalho reads them to build the WS-Security header.
     * Because they are static, requests must be built one at a time. Two requests prepared
     * concurrently would mix each other's key, password and timestamp.
     */
    static Key publicKey;
    /**
     * Raw 16-byte AES key from geraChaveSimetrica. It encrypts the password and the timestamp, and
     * is itself sent encrypted with the service's RSA public key.
     */
    static byte[] simetricKey;
    static String b64EncryptedPassword;
    static String b64EncryptedTimestamp;
    static String b64EncryptedSimetricKey;
    /**
     * Plain timestamp text that setSoapMsg encrypts into the Created element. It comes from the
     * remote time service or from the local clock, depending on the oal flag.
     */
    static String hora;

    /**
     * Envia um pedido SOAP ao Web Service do portal das financas.
     *
     * @param tipoPedido Tipo de pedido enviado: REGISTA 1, CONSULTA 2,
     * FINALIZA 3 E ANULA 4
     * @param dadosAcesso Dados de acesso à credencial do portal das finanças
     * @param serieSoapMsg Objecto xml a enviar
     * @throws javax.xml.parsers.ParserConfigurationException
     */
    static void enviaPedido(int tipoPedido, DadosAcesso dadosAcesso, Object serieSoapMsg) throws ParserConfigurationException {

        //Variáveis do XML de resposta
        Document doc;
        // DOM element handles reused for each serie entry. Both registration branches build the
        // same lista_series layout that geraXMLResposta writes and leFicheiroXMLExistente reads
        // back, so element names here must stay in step with those two methods.
        Element lista_series, serie, nr_serie, tipo_doc, cod_validacao, data_inicio, estado, data_estado, msg_resposta;

        DocumentBuilderFactory documentBuilderFactory;
        DocumentBuilder documentBuilder;

        // Dispatch on the request kind. Each branch first casts serieSoapMsg to the matching
        // request class, so a mismatched object fails with ClassCastException before anything is
        // sent. A kind outside 1 to 4 reaches the default case.
        switch (tipoPedido) {
            case PEDIDO_REGISTA:
                RegistaSeries registaSerie = (RegistaSeries) serieSoapMsg;
                dadosAcesso.setPath_output(dadosAcesso.getPath_output() + "/regista_" + registaSerie.getSerie() + "_" + registaSerie.getTipoDoc() + ".xml");
                //Caso esteja definido mais que um tipo de documento
                if (registaSerie.getTipoDoc().equals("TODOS")) {
                    //Lista de XMLClasse para guardar os dados dos pedidos
                    List<XMLClasse> listaXMLClasse = new ArrayList<>();
                    //Cria uma lista de tipo de documentos
                    List<String> listaDoc = new ArrayList<>();
                    // Eighteen type codes are sent, in this order, a subset of the 25 codes that
                    // retornaTipoDoc knows. The order sets the order of serie entries in the
                    // output file. It also decides that the final dialog shows the message for FT,
                    // the first code.
                    listaDoc.add("FT");
                    listaDoc.add("FS");
                    listaDoc.add("FR");
                    listaDoc.add("ND");
                    listaDoc.add("NC");
                    listaDoc.add("GR");
                    listaDoc.add("GT");
                    listaDoc.add("GA");
                    listaDoc.add("GC");
                    listaDoc.add("GD");
                    listaDoc.add("CM");
                    listaDoc.add("FO");
                    listaDoc.add("NE");
                    listaDoc.add("OU");
                    listaDoc.add("OR");
                    listaDoc.add("PF");
                    listaDoc.add("RC");
                    listaDoc.add("RG");
                    //Envia um pedido por tipo de documento
                    for (String tipo : listaDoc) {
                        // The caller's request object is reused: its type and class are
                        // overwritten on each pass. After the loop the caller's object holds the
                        // last code, RG, and its class, PY.
                        registaSerie.setTipoDoc(tipo);
                        registaSerie.setClasseDoc(retornaClasseDoc(tipo));
                        // A new hidden frame for each request gives setSoapMsg an instance whose
                        // check boxes are unchecked. geraRequest therefore builds the body from
                        // registaSerie rather than from a body file. The frame is never made
                        // visible.
                        SeriesDialog enviaSerie = new SeriesDialog();
                        // Operation index 0 selects registration, and oal false makes the local
                        // clock supply the timestamp. Because the output path is not empty,
                        // setSoapMsg returns the response body instead of writing it. A non-200
                        // reply or any exception ends the process inside setSoapMsg, so types
                        // after a failing one are never sent.
                        String respostaPedido = enviaSerie.setSoapMsg(
                                dadosAcesso.getUtilizador(),
                                dadosAcesso.getPassword(),
                                dadosAcesso.getTeste().equals("1") ? true : false,
                                0,
                                dadosAcesso.getPath_chave_publica(),
                                dadosAcesso.getPath_chave_privada(),
                                dadosAcesso.getPassword_chave_privada(),
                                false,
                                dadosAcesso.getPath_output(),
                                registaSerie);
                        // Reads only the first registarSerieResp element of the reply. Its
                        // infoSerie and infoResultOper fields become one XMLClasse entry of the
                        // list written after the loop.
                        MensagemClasse respostaRegistoClasse = leXMLResposta(PEDIDO_REGISTA, respostaPedido);
                        XMLClasse serieXML = new XMLClasse(
                                respostaRegistoClasse.getSerie(),
                                respostaRegistoClasse.getTipoDoc(),
                                respostaRegistoClasse.getCodValidacaoSerie(),
                                respostaRegistoClasse.getDataInicioPrevUtiliz(),
                                respostaRegistoClasse.getEstado(),
                                respostaRegistoClasse.getDataEstado(),
                                respostaRegistoClasse.getMsgResultOper()
                        );
                        listaXMLClasse.add(serieXML);
                    }

                    //Cria o ficheiro XML com a resposta do pedido
                    //Objecto para a criação do XML
                    documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    // A fresh, empty DOM receives every collected entry. Unlike geraXMLResposta,
                    // this path does not merge with an existing file, so the file is replaced with
                    // this run's results only.
                    documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    //Define o XML e coloca os campos extraídos
                    doc = documentBuilder.newDocument();
                    lista_series = doc.createElement("lista_series");
                    doc.appendChild(lista_series);
                    for (XMLClasse serieXML : listaXMLClasse) {
                        serie = doc.createElement("serie");
                        lista_series.appendChild(serie);

                        nr_serie = doc.createElement("nr_serie");
                        // Null or empty values become empty text, so every serie element carries
                        // all seven children. leFicheiroXMLExistente needs all seven when it reads
                        // the file back.
                        nr_serie.appendChild(doc.createTextNode(serieXML.getNr_serie() != null && !serieXML.getNr_serie().isEmpty() ? serieXML.getNr_serie() : ""));
                        serie.appendChild(nr_serie);

                        tipo_doc = doc.createElement("tipo_doc");
                        tipo_doc.appendChild(doc.createTextNode(serieXML.getTipo_doc() != null && !serieXML.getTipo_doc().isEmpty() ? serieXML.getTipo_doc() : ""));
                        serie.appendChild(tipo_doc);

                        cod_validacao = doc.createElement("cod_validacao");
                        cod_validacao.appendChild(doc.createTextNode(serieXML.getCod_validacao() != null && !serieXML.getCod_validacao().isEmpty() ? serieXML.getCod_validacao() : ""));
                        serie.appendChild(cod_validacao);

                        data_inicio = doc.createElement("data_inicio");
                        data_inicio.appendChild(doc.createTextNode(serieXML.getData_inicio() != null && !serieXML.getData_inicio().isEmpty() ? serieXML.getData_inicio() : ""));
                        serie.appendChild(data_inicio);

                        estado = doc.createElement("estado");
                        estado.appendChild(doc.createTextNode(serieXML.getEstado() != null && !serieXML.getEstado().isEmpty() ? serieXML.getEstado() : ""));
                        serie.appendChild(estado);

                        data_estado = doc.createElement("data_estado");
                        data_estado.appendChild(doc.createTextNode(serieXML.getData_estado() != null && !serieXML.getData_estado().isEmpty() ? serieXML.getData_estado() : ""));
                        serie.appendChild(data_estado);

                        msg_resposta = doc.createElement("msg_resposta");
                        msg_resposta.appendChild(doc.createTextNode(serieXML.getMsg_resposta() != null && !serieXML.getMsg_resposta().isEmpty() ? serieXML.getMsg_resposta() : ""));
                        serie.appendChild(msg_resposta);
                    }

                    //Cria o ficheiro XML
                    try (FileOutputStream output
                            = new FileOutputStream(dadosAcesso.getPath_output())) {
                        // A default transformer writes the DOM without indentation.
                        // geraXMLResposta, by contrast, indents its output by two spaces.
                        TransformerFactory transformerFactory = TransformerFactory.newInstance();
                        Transformer transformer = transformerFactory.newTransformer();
                        DOMSource source = new DOMSource(doc);
                        StreamResult result = new StreamResult(output);
                        transformer.transform(source, result);
                    } catch (Exception ex) {
                        // A write failure is logged and shown, and then the process ends here.
                        // Because System.exit does not return, the finally block below never shows
                        // its own dialog on this path.
                        Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
                        JOptionPane.showOptionDialog(null, "Mensagem:\n" + ex.getMessage(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
                        System.exit(0);
                    } finally {
                        // On success the user sees the result message of the first type sent, FT,
                        // and the process ends; the other types' messages are only in the file.
                        // The list holds eighteen entries here, because the try only starts once
                        // the loop has finished.
                        JOptionPane.showOptionDialog(null, "Mensagem:\n " + listaXMLClasse.get(0).getMsg_resposta(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
                        System.exit(0);
                    }
                } else {
                    //Verifica a classe do documento
                    registaSerie.setClasseDoc(retornaClasseDoc(registaSerie.getTipoDoc()));
                    SeriesDialog enviaSerie = new SeriesDialog();
                    String respostaPedido = enviaSerie.setSoapMsg(
                            dadosAcesso.getUtilizador(),
                            dadosAcesso.getPassword(),
                            dadosAcesso.getTeste().equals("1") ? true : false,
                            0,
                            dadosAcesso.getPath_chave_publica(),
                            dadosAcesso.getPath_chave_privada(),
                            dadosAcesso.getPassword_chave_privada(),
                            false,
                            dadosAcesso.getPath_output(),
                            registaSerie);
                    // The same parse as in the loop above, but for one type. The file written
                    // below therefore holds exactly one serie entry.
                    MensagemClasse respostaRegistoClasse = leXMLResposta(PEDIDO_REGISTA, respostaPedido);
                    XMLClasse serieXML = new XMLClasse(
                            respostaRegistoClasse.getSerie(),
                            respostaRegistoClasse.getTipoDoc(),
                            respostaRegistoClasse.getCodValidacaoSerie(),
                            respostaRegistoClasse.getDataInicioPrevUtiliz(),
                            respostaRegistoClasse.getEstado(),
                            respostaRegistoClasse.getDataEstado(),
                            respostaRegistoClasse.getMsgResultOper()
                    );
                    //Cria o ficheiro XML com a resposta do pedido
                    //Objecto para a criação do XML
                    documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    //Define o XML e coloca os campos extraídos
                    doc = documentBuilder.newDocument();
                    lista_series = doc.createElement("lista_series");
                    doc.appendChild(lista_series);

                    serie = doc.createElement("serie");
                    lista_series.appendChild(serie);

                    nr_serie = doc.createElement("nr_serie");
                    nr_serie.appendChild(doc.createTextNode(serieXML.getNr_serie() != null && !serieXML.getNr_serie().isEmpty() ? serieXML.getNr_serie() : ""));
                    serie.appendChild(nr_serie);

                    tipo_doc = doc.createElement("tipo_doc");
                    tipo_doc.appendChild(doc.createTextNode(serieXML.getTipo_doc() != null && !serieXML.getTipo_doc().isEmpty() ? serieXML.getTipo_doc() : ""));
                    serie.appendChild(tipo_doc);

                    cod_validacao = doc.createElement("cod_validacao");
                    cod_validacao.appendChild(doc.createTextNode(serieXML.getCod_validacao() != null && !serieXML.getCod_validacao().isEmpty() ? serieXML.getCod_validacao() : ""));
                    serie.appendChild(cod_validacao);

                    data_inicio = doc.createElement("data_inicio");
                    data_inicio.appendChild(doc.createTextNode(serieXML.getData_inicio() != null && !serieXML.getData_inicio().isEmpty() ? serieXML.getData_inicio() : ""));
                    serie.appendChild(data_inicio);

                    estado = doc.createElement("estado");
                    estado.appendChild(doc.createTextNode(serieXML.getEstado() != null && !serieXML.getEstado().isEmpty() ? serieXML.getEstado() : ""));
                    serie.appendChild(estado);

                    data_estado = doc.createElement("data_estado");
                    data_estado.appendChild(doc.createTextNode(serieXML.getData_estado() != null && !serieXML.getData_estado().isEmpty() ? serieXML.getData_estado() : ""));
                    serie.appendChild(data_estado);

                    msg_resposta = doc.createElement("msg_resposta");
                    msg_resposta.appendChild(doc.createTextNode(serieXML.getMsg_resposta() != null && !serieXML.getMsg_resposta().isEmpty() ? serieXML.getMsg_resposta() : ""));
                    serie.appendChild(msg_resposta);

                    //Cria o ficheiro XML
                    try (FileOutputStream output
                            = new FileOutputStream(dadosAcesso.getPath_output())) {
                        TransformerFactory transformerFactory = TransformerFactory.newInstance();
                        Transformer transformer = transformerFactory.newTransformer();
                        DOMSource source = new DOMSource(doc);
                        StreamResult result = new StreamResult(output);
                        transformer.transform(source, result);
                    } catch (Exception ex) {
                        Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
                        JOptionPane.showOptionDialog(null, "Mensagem:\n" + ex.getMessage(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
                        System.exit(0);
                    } finally {
                        System.exit(0);
                    }
                }
                break;
            case PEDIDO_CONSULTA:
                ConsultaSeries consultaSerie = (ConsultaSeries) serieSoapMsg;
                // The consult result goes to a fixed consulta.xml file in the given folder. With
                // operation index 1 and a non-empty path, setSoapMsg writes the raw SOAP response
                // there itself. Nothing is parsed here, and respostaPedido receives the fixed text
                // that setSoapMsg returns at its end.
                dadosAcesso.setPath_output(dadosAcesso.getPath_output() + "/consulta" + ".xml");
                SeriesDialog enviaSerie = new SeriesDialog();
                String respostaPedido = enviaSerie.setSoapMsg(
                        dadosAcesso.getUtilizador(),
                        dadosAcesso.getPassword(),
                        dadosAcesso.getTeste().equals("1") ? true : false,
                        1,
                        dadosAcesso.getPath_chave_publica(),
                        dadosAcesso.getPath_chave_privada(),
                        dadosAcesso.getPassword_chave_privada(),
                        false,
                        dadosAcesso.getPath_output(),
                        consultaSerie);
                break;
            case PEDIDO_FINALIZA:
                FinalizaSerie finalizaSerie = (FinalizaSerie) serieSoapMsg;
                // Builds the per-request file name as for registration, for example
                // /out/finaliza_A_FT.xml. setSoapMsg only writes a file for index 1, so for index
                // 2 a non-empty path just makes it return the response text.
                dadosAcesso.setPath_output(dadosAcesso.getPath_output() + "/finaliza_" + finalizaSerie.getSerie() + "_" + finalizaSerie.getTipoDoc() + ".xml");
                //Caso o tipo de documento seja TODOS 
                if (finalizaSerie.getTipoDoc().equals("TODOS")) {
                    //Envia um pedido por tipo de documento
                    finalizaSerie.setTipoDoc("FT");
                    // classeDoc has to be reset along with each type, because the body carries
                    // both. For example FT maps to SI, GR to MG, CM to WD and RC to PY.
                    finalizaSerie.setClasseDoc(retornaClasseDoc("FT"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("FS");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("FS"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("FR");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("FR"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("ND");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("ND"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("NC");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("NC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("GR");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("GR"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("GT");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("GT"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("GA");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("GA"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("GC");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("GC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("GD");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("GD"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("CM");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("CM"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("CC");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("CC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("FC");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("FC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("FO");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("FO"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("NE");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("NE"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("OU");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("OU"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("OR");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("OR"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("PF");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("PF"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("RP");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("RP"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("RE");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("RE"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("CS");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("CS"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("LD");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("LD"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("RA");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("RA"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("RC");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("RC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("RG");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("RG"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                } else {
                    enviaSerie = new SeriesDialog();
                    // A single explicit type. The caller's classeDoc is sent exactly as given,
                    // because, unlike registration, this branch does not derive it from tipoDoc.
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                }
                break;
            case PEDIDO_ANULA:
                AnulaSeries anulaSerie = (AnulaSeries) serieSoapMsg;
                // Cancel mirrors finalize: it builds a per-request file name such as
                // /out/anula_A_FT.xml and uses operation index 3.
                dadosAcesso.setPath_output(dadosAcesso.getPath_output() + "/anula_" + anulaSerie.getSerie() + "_" + anulaSerie.getTipoDoc() + ".xml");
                //Caso o tipo de documento seja TODOS 
                if (anulaSerie.getTipoDoc().equals("TODOS")) {
                    //Envia um pedido por tipo de documento
                    anulaSerie.setTipoDoc("FT");
                    anulaSerie.setClasseDoc(retornaClasseDoc("FT"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("FS");
                    anulaSerie.setClasseDoc(retornaClasseDoc("FS"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("FR");
                    anulaSerie.setClasseDoc(retornaClasseDoc("FR"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("ND");
                    anulaSerie.setClasseDoc(retornaClasseDoc("ND"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("NC");
                    anulaSerie.setClasseDoc(retornaClasseDoc("NC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("GR");
                    anulaSerie.setClasseDoc(retornaClasseDoc("GR"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("GT");
                    anulaSerie.setClasseDoc(retornaClasseDoc("GT"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("GA");
                    anulaSerie.setClasseDoc(retornaClasseDoc("GA"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("GC");
                    anulaSerie.setClasseDoc(retornaClasseDoc("GC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("GD");
                    anulaSerie.setClasseDoc(retornaClasseDoc("GD"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("CM");
                    anulaSerie.setClasseDoc(retornaClasseDoc("CM"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("CC");
                    anulaSerie.setClasseDoc(retornaClasseDoc("CC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("FC");
                    anulaSerie.setClasseDoc(retornaClasseDoc("FC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("FO");
                    anulaSerie.setClasseDoc(retornaClasseDoc("FO"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("NE");
                    anulaSerie.setClasseDoc(retornaClasseDoc("NE"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("OU");
                    anulaSerie.setClasseDoc(retornaClasseDoc("OU"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("OR");
                    anulaSerie.setClasseDoc(retornaClasseDoc("OR"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("PF");
                    anulaSerie.setClasseDoc(retornaClasseDoc("PF"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("RP");
                    anulaSerie.setClasseDoc(retornaClasseDoc("RP"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("RE");
                    anulaSerie.setClasseDoc(retornaClasseDoc("RE"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("CS");
                    anulaSerie.setClasseDoc(retornaClasseDoc("CS"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("LD");
                    anulaSerie.setClasseDoc(retornaClasseDoc("LD"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("RA");
                    anulaSerie.setClasseDoc(retornaClasseDoc("RA"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("RC");
                    anulaSerie.setClasseDoc(retornaClasseDoc("RC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("RG");
                    anulaSerie.setClasseDoc(retornaClasseDoc("RG"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                } else {
                    enviaSerie = new SeriesDialog();
                    // Explicit type. classeDoc is sent as the caller set it, without being derived
                    // from tipoDoc.
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                }
                break;
            default:
                // Reached only for a kind outside 1 to 4. AssertionError is an Error, not an
                // Exception, so catch (Exception) blocks in callers do not stop it.
                throw new AssertionError();
        }
        // As janelas criadas por pedido mantêm a JVM ativa: termina depois da consulta, finalização ou anulação
        System.exit(0);
    }



    /**
     * Copies the seven fields that a lista_series entry keeps out of a parsed response. Fields
     * such as tipoSerie and codResultOper are dropped. It builds the same entry that enviaPedido
     * and geraXMLResposta construct inline.
     */
    private XMLClasse retornaXMLClasse(MensagemClasse msgClasse) {
        return new XMLClasse(
                msgClasse.getSerie(),
                msgClasse.getTipoDoc(),
                msgClasse.getCodValidacaoSerie(),
                msgClasse.getDataInicioPrevUtiliz(),
                msgClasse.getEstado(),
                msgClasse.getDataEstado(),
                msgClasse.getMsgResultOper()
        );
    }

    /**
     * initComponents must run first, because the checks below use the components it creates. A new
     * JCheckBox starts unchecked, so at construction every tab takes its else branch. In each tab
     * the body-file field and its button are disabled and the manual fields enabled.
     */
    public SeriesDialog() {
        this.initComponents();

        // Verifica qual a opção está selecionada e ativa / desativa os componentes correspondentes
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
            // Only the consult tab also disables its output path when a body file is chosen. The
            // other tabs keep their output field enabled in both modes.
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
     * Creates and lays out every component. Tabs are added in the order registration, consult,
     * finalize, cancel. That order is the operation index used by btn_enviarActionPerformed,
     * setSoapMsg and geraRequest, so reordering tabs requires changing those too. In the layout
     * calls, -1 is GroupLayout.DEFAULT_SIZE and -2 is PREFERRED_SIZE. A font style of 1 is
     * Font.BOLD.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        txt_utilizador = new JTextField();
        jLabel2 = new JLabel();
        btn_enviar = new JButton();
        btn_sair = new JButton();
        cb_ambiente = new JComboBox<>();
        jLabel7 = new JLabel();
        jLabel9 = new JLabel();
        txt_chave_privada = new JTextField();
        txt_chave_publica = new JTextField();
        btn_chave_at = new JButton();
        btn_chave_privada = new JButton();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        txt_password_cert = new JPasswordField();
        txt_password = new JPasswordField();
        cb_oal = new JCheckBox();
        painel_operacao = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        cb_xml_registo = new JCheckBox();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        jLabel23 = new JLabel();
        txt_body_registo = new JTextField();
        txt_nr_serie_registo = new JTextField();
        cb_tipo_serie_registo = new JComboBox<>();
        cb_doc_registo = new JComboBox<>();
        txt_inicio_serie_registo = new JTextField();
        txt_nr_cert_registo = new JTextField();
        txt_output_registo = new JTextField();
        btn_xml_registo = new JButton();
        btn_output_registo = new JButton();
        txt_data_inicio_registo = new JTextField();
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel8 = new JLabel();
        jLabel12 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        txt_serie_consulta = new JTextField();
        cb_xml_consulta = new JCheckBox();
        jLabel24 = new JLabel();
        txt_body_consulta = new JTextField();
        cb_tipo_serie_consulta = new JComboBox<>();
        cb_doc_consulta = new JComboBox<>();
        txt_atcud_consulta = new JTextField();
        cb_estado_consulta = new JComboBox<>();
        cb_meio_processamento_consulta = new JComboBox<>();
        btn_xml_consulta = new JButton();
        jLabel25 = new JLabel();
        txt_output_consulta = new JTextField();
        btn_output_consulta = new JButton();
        txt_registo_de_consulta = new JTextField();
        txt_registo_ate_consulta = new JTextField();
        jPanel3 = new JPanel();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();
        jLabel29 = new JLabel();
        jLabel30 = new JLabel();
        jLabel31 = new JLabel();
        jLabel32 = new JLabel();
        jLabel33 = new JLabel();
        txt_body_finaliza = new JTextField();
        txt_serie_finaliza = new JTextField();
        cb_doc_finaliza = new JComboBox<>();
        txt_atcud_finaliza = new JTextField();
        txt_ultimo_nr_finaliza = new JTextField();
        txt_justificacao_finaliza = new JTextField();
        txt_output_finaliza = new JTextField();
        cb_xml_finaliza = new JCheckBox();
        btn_xml_finaliza = new JButton();
        btn_output_finaliza = new JButton();
        jPanel4 = new JPanel();
        jLabel28 = new JLabel();
        jLabel34 = new JLabel();
        jLabel35 = new JLabel();
        jLabel36 = new JLabel();
        jLabel39 = new JLabel();
        txt_body_anula = new JTextField();
        txt_serie_anula = new JTextField();
        cb_doc_anula = new JComboBox<>();
        txt_atcud_anula = new JTextField();
        txt_output_anula = new JTextField();
        cb_xml_anula = new JCheckBox();
        btn_xml_anula = new JButton();
        btn_output_anula = new JButton();
        cb_declaracao_anula = new JCheckBox();

        // Closing the window ends the process, just as the Sair button does.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setResizable(false);

        jLabel1.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel1.setText("Utilizador AT");

        txt_utilizador.setToolTipText("");

        jLabel2.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel2.setText("Password AT");

        btn_enviar.setText("Enviar");
        // Method references send each button or check box event to the matching handler defined
        // further down the class.
        btn_enviar.addActionListener(this::btn_enviarActionPerformed);

        btn_sair.setText("Sair");
        btn_sair.addActionListener(this::btn_sairActionPerformed);

        cb_ambiente.setModel(new DefaultComboBoxModel<>(new String[] { "Ambiente de Testes", "Ambiente de Produção" }));
        // Index 1, production, is selected by default. btn_enviarActionPerformed treats only index
        // 0 as the test environment.
        cb_ambiente.setSelectedIndex(1);

        jLabel7.setFont(new Font("Arial", 1, 14)); // NOI18N
        jLabel7.setText("Tipo de Ambiente");

        jLabel9.setFont(new Font("Arial", 1, 14)); // NOI18N
        jLabel9.setText("Chave Publica AT");

        btn_chave_at.setText("Selecionar");
        btn_chave_at.addActionListener(this::btn_chave_atActionPerformed);

        btn_chave_privada.setText("Selecionar");
        btn_chave_privada.addActionListener(this::btn_chave_privadaActionPerformed);

        jLabel10.setFont(new Font("Arial", 1, 14)); // NOI18N
        jLabel10.setText("Chave Privada");

        jLabel11.setFont(new Font("Arial", 1, 14)); // NOI18N
        jLabel11.setText("Password da Chave Privada");

        cb_oal.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        cb_oal.setText("Utilizar timestamp do Observatório Astronómico de Lisboa");
        // The handler is empty. The box's state is read directly by btn_enviarActionPerformed when
        // a request is sent.
        cb_oal.addActionListener(this::cb_oalActionPerformed);

        // Scroll layout keeps all four tabs on one row and scrolls them when they do not fit,
        // instead of wrapping them onto extra rows.
        painel_operacao.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        painel_operacao.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N

        jLabel16.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel16.setText("Ficheiro XML");

        jLabel17.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel17.setText("Nº de Serie");

        jLabel18.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel18.setText("Tipo de Serie");

        jLabel19.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel19.setText("Tipo Doc");

        jLabel20.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel20.setText("Nº de Inicio de Seq");

        cb_xml_registo.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        cb_xml_registo.setText("Carregar Body XML");
        cb_xml_registo.addActionListener(this::cb_xml_registoActionPerformed);

        jLabel21.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel21.setText("Data de Inicio");

        jLabel22.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel22.setText("Nº Certificado");

        jLabel23.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel23.setText("Caminho de Output");

        // The entries map by index in geraBodyRegisto: 0 gives N, 1 gives F and 2 gives R.
        cb_tipo_serie_registo.setModel(new DefaultComboBoxModel<>(new String[] { "N - Normal", "F - Formação", "R - Recuperação" }));

        cb_doc_registo.setModel(new DefaultComboBoxModel<>(new String[] { "FT - Fatura", "FS - Fatura Simplificada", "FR - Fatura-recibo", "ND - Nota de débito", "NC - Nota de crédito", "GR - Guia de remessa", "GT - Guia de transporte", "GA - Guia de movimentação de ativos fixos próprios", "GC - Guia de consignação", "GD - Guia ou nota de devolução", "CM - Consulta de mesa", "CC - Crédito de consignação", "FC - Fatura de consignação", "FO - Folha de obra", "NE - Nota de encomenda", "OU - Outros", "OR - Orçamentos", "PF - Pró-forma", "RP - Prémio ou recibo de prémio", "RE - Estorno ou recibo de estorno", "CS - Imputação a cosseguradoras", "LD - Imputação a cosseguradora líder", "RA - Resseguro aceite", "RC - Recibo emitido no âmbito do regime de IVA de Caixa", "RG - Outros recibos emitidos" }));

        btn_xml_registo.setText("Selecionar");
        // Opens a load dialog for the request body file. The output button below passes true and
        // gets a save dialog, so a file that does not exist yet can be named.
        btn_xml_registo.addActionListener(evt -> selecionarXML(txt_body_registo, false));

        btn_output_registo.setText("Selecionar");
        btn_output_registo.addActionListener(evt -> selecionarXML(txt_output_registo, true));
        btn_output_registo.setSize(new Dimension(78, 23));

        // Labels sit in a right-aligned column with inputs in a left-aligned column beside them.
        // The file-path rows share their line with a 117-pixel button.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(9, 9, 9)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel17)
                            .addComponent(jLabel16)
                            .addComponent(jLabel18)
                            .addComponent(jLabel19)
                            .addComponent(jLabel20))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txt_body_registo)
                                    .addComponent(cb_xml_registo))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btn_xml_registo, -2, 117, -2))
                            .addComponent(txt_nr_serie_registo)
                            .addComponent(cb_tipo_serie_registo, 0, -1, Short.MAX_VALUE)
                            .addComponent(cb_doc_registo, 0, 677, Short.MAX_VALUE)
                            .addComponent(txt_inicio_serie_registo)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel21)
                            .addComponent(jLabel22)
                            .addComponent(jLabel23))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(txt_output_registo, -1, 554, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btn_output_registo, -2, 117, -2))
                            .addComponent(txt_nr_cert_registo)
                            .addComponent(txt_data_inicio_registo))))
                .addContainerGap())
        );
        // Rows stack top to bottom in form order, and each label shares a baseline with its input.
        // The final 65-pixel gap leaves space below the output row.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cb_xml_registo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(txt_body_registo, -2, -1, -2)
                    .addComponent(btn_xml_registo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(txt_nr_serie_registo, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(cb_tipo_serie_registo, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addComponent(cb_doc_registo, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel20)
                    .addComponent(txt_inicio_serie_registo, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel21, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txt_data_inicio_registo, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel22)
                    .addComponent(txt_nr_cert_registo, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel23)
                    .addComponent(txt_output_registo, -2, -1, -2)
                    .addComponent(btn_output_registo))
                .addGap(65, 65, 65))
        );

        // Tab index 0, registration.
        painel_operacao.addTab("Registo de Série", jPanel1);

        jLabel3.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel3.setText("Serie");

        jLabel4.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel4.setText("Tipo Serie");

        jLabel5.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel5.setText("Tipo Doc");

        jLabel6.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel6.setText("ATCud");

        jLabel8.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel8.setText("Registo De");

        jLabel12.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel12.setText("Registo Ate");

        jLabel14.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel14.setText("Estado");

        jLabel15.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel15.setText("Meio de Processamento");

        cb_xml_consulta.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        cb_xml_consulta.setText("Carregar Body XML");
        cb_xml_consulta.addActionListener(this::cb_xml_consultaActionPerformed);

        jLabel24.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel24.setText("Ficheiro XML");

        cb_tipo_serie_consulta.setModel(new DefaultComboBoxModel<>(new String[] { "Todos", "N - Normal", "F - Formação", "R - Recuperação" }));

        cb_doc_consulta.setModel(new DefaultComboBoxModel<>(new String[] { "Todos", "FT - Fatura", "FS - Fatura Simplificada", "FR - Fatura-recibo", "ND - Nota de débito", "NC - Nota de crédito", "GR - Guia de remessa", "GT - Guia de transporte", "GA - Guia de movimentação de ativos fixos próprios", "GC - Guia de consignação", "GD - Guia ou nota de devolução", "CM - Consulta de mesa", "CC - Crédito de consignação", "FC - Fatura de consignação", "FO - Folha de obra", "NE - Nota de encomenda", "OU - Outros", "OR - Orçamentos", "PF - Pró-forma", "RP - Prémio ou recibo de prémio", "RE - Estorno ou recibo de estorno", "CS - Imputação a cosseguradoras", "LD - Imputação a cosseguradora líder", "RA - Resseguro aceite", "RC - Recibo emitido no âmbito do regime de IVA de Caixa", "RG - Outros recibos emitidos" }));

        // Indexes map through retornaEstadoSerie: 0 gives no filter, 1 gives A, 2 gives N and 3
        // gives F.
        cb_estado_consulta.setModel(new DefaultComboBoxModel<>(new String[] { "Todos", "A - Ativa", "N - Anulada", "F - Finalizada" }));

        // Indexes map through retornaMeioProcessamento: 0 gives no filter, 1 gives PI, 2 gives PF
        // and 3 gives OM.
        cb_meio_processamento_consulta.setModel(new DefaultComboBoxModel<>(new String[] { "Todos", "PI - Programa Informático de Faturação", "PF - Portal das Finanças", "OM - Outros meios eletrónicos" }));

        btn_xml_consulta.setText("Selecionar");
        btn_xml_consulta.addActionListener(evt -> selecionarXML(txt_body_consulta, false));

        jLabel25.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel25.setText("Caminho de Output");

        btn_output_consulta.setText("Selecionar");
        btn_output_consulta.addActionListener(evt -> selecionarXML(txt_output_consulta, true));
        btn_output_consulta.setMaximumSize(new Dimension(78, 23));
        btn_output_consulta.setMinimumSize(new Dimension(78, 23));
        btn_output_consulta.setPreferredSize(new Dimension(78, 23));
        btn_output_consulta.setSize(new Dimension(78, 23));

        // Consult tab. The body and output buttons share a non-resizable column, so both take the
        // same width.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel25)
                    .addComponent(jLabel24)
                    .addComponent(jLabel15)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6)
                    .addComponent(jLabel8)
                    .addComponent(jLabel12)
                    .addComponent(jLabel14))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txt_body_consulta, -1, 520, Short.MAX_VALUE)
                            .addComponent(txt_output_consulta))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(btn_xml_consulta, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                            .addComponent(btn_output_consulta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(cb_meio_processamento_consulta, 0, -1, Short.MAX_VALUE)
                    .addComponent(cb_estado_consulta, 0, -1, Short.MAX_VALUE)
                    .addComponent(txt_atcud_consulta)
                    .addComponent(cb_doc_consulta, 0, -1, Short.MAX_VALUE)
                    .addComponent(cb_tipo_serie_consulta, 0, -1, Short.MAX_VALUE)
                    .addComponent(txt_serie_consulta)
                    .addComponent(cb_xml_consulta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txt_registo_de_consulta)
                    .addComponent(txt_registo_ate_consulta)).addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addComponent(cb_xml_consulta)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel24)
                    .addComponent(txt_body_consulta, -2, -1, -2)
                    .addComponent(btn_xml_consulta))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txt_serie_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(cb_tipo_serie_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(cb_doc_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txt_atcud_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txt_registo_de_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txt_registo_ate_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(cb_estado_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(cb_meio_processamento_consulta, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel25)
                    .addComponent(txt_output_consulta, -2, -1, -2)
                    .addComponent(btn_output_consulta, -2, -1, -2))
                .addContainerGap())
        );

        // Tab index 1, consult. This is the only index whose response setSoapMsg writes to a file
        // itself.
        painel_operacao.addTab("Consultar Série", jPanel2);

        jLabel26.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel26.setText("Ficheiro XML");

        jLabel27.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel27.setText("Serie");

        jLabel29.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel29.setText("Tipo Doc");

        jLabel30.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel30.setText("ATCud");

        jLabel31.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel31.setText("Nº Ultimo Doc Emitido");

        jLabel32.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel32.setText("Justificação");

        jLabel33.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel33.setText("Caminho de Output");

        cb_doc_finaliza.setModel(new DefaultComboBoxModel<>(new String[] { "FT - Fatura", "FS - Fatura Simplificada", "FR - Fatura-recibo", "ND - Nota de débito", "NC - Nota de crédito", "GR - Guia de remessa", "GT - Guia de transporte", "GA - Guia de movimentação de ativos fixos próprios", "GC - Guia de consignação", "GD - Guia ou nota de devolução", "CM - Consulta de mesa", "CC - Crédito de consignação", "FC - Fatura de consignação", "FO - Folha de obra", "NE - Nota de encomenda", "OU - Outros", "OR - Orçamentos", "PF - Pró-forma", "RP - Prémio ou recibo de prémio", "RE - Estorno ou recibo de estorno", "CS - Imputação a cosseguradoras", "LD - Imputação a cosseguradora líder", "RA - Resseguro aceite", "RC - Recibo emitido no âmbito do regime de IVA de Caixa", "RG - Outros recibos emitidos" }));

        cb_xml_finaliza.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        cb_xml_finaliza.setText("Carregar Body XML");
        cb_xml_finaliza.addActionListener(this::cb_xml_finalizaActionPerformed);

        btn_xml_finaliza.setText("Selecionar");
        btn_xml_finaliza.addActionListener(evt -> selecionarXML(txt_body_finaliza, false));

        btn_output_finaliza.setText("Selecionar");
        btn_output_finaliza.addActionListener(evt -> selecionarXML(txt_output_finaliza, true));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The finalize tab aligns its label column to the trailing edge, giving the same
        // right-aligned labels as the other tabs.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel31, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel32, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel33, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel26, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel27, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel29, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel30, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(txt_body_finaliza)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btn_xml_finaliza, -2, 117, -2))
                    .addComponent(txt_serie_finaliza)
                    .addComponent(cb_xml_finaliza, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(txt_output_finaliza)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btn_output_finaliza, -2, 117, -2))
                    .addComponent(cb_doc_finaliza, 0, 656, Short.MAX_VALUE)
                    .addComponent(txt_atcud_finaliza)
                    .addComponent(txt_ultimo_nr_finaliza)
                    .addComponent(txt_justificacao_finaliza)).addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cb_xml_finaliza)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel26)
                    .addComponent(txt_body_finaliza, -2, -1, -2)
                    .addComponent(btn_xml_finaliza))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel27)
                    .addComponent(txt_serie_finaliza, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel29)
                    .addComponent(cb_doc_finaliza, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel30)
                    .addComponent(txt_atcud_finaliza, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel31)
                    .addComponent(txt_ultimo_nr_finaliza, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel32)
                    .addComponent(txt_justificacao_finaliza, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel33)
                    .addComponent(txt_output_finaliza, -2, -1, -2)
                    .addComponent(btn_output_finaliza))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Tab index 2, finalize.
        painel_operacao.addTab("Finalizar Série", jPanel3);

        jLabel28.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel28.setText("Ficheiro XML");

        jLabel34.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel34.setText("Serie");

        jLabel35.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel35.setText("Tipo Doc");

        jLabel36.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel36.setText("ATCud");

        jLabel39.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        jLabel39.setText("Caminho de Output");

        cb_doc_anula.setModel(new DefaultComboBoxModel<>(new String[] { "FT - Fatura", "FS - Fatura Simplificada", "FR - Fatura-recibo", "ND - Nota de débito", "NC - Nota de crédito", "GR - Guia de remessa", "GT - Guia de transporte", "GA - Guia de movimentação de ativos fixos próprios", "GC - Guia de consignação", "GD - Guia ou nota de devolução", "CM - Consulta de mesa", "CC - Crédito de consignação", "FC - Fatura de consignação", "FO - Folha de obra", "NE - Nota de encomenda", "OU - Outros", "OR - Orçamentos", "PF - Pró-forma", "RP - Prémio ou recibo de prémio", "RE - Estorno ou recibo de estorno", "CS - Imputação a cosseguradoras", "LD - Imputação a cosseguradora líder", "RA - Resseguro aceite", "RC - Recibo emitido no âmbito do regime de IVA de Caixa", "RG - Outros recibos emitidos" }));

        cb_xml_anula.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        cb_xml_anula.setText("Carregar Body XML");
        cb_xml_anula.addActionListener(this::cb_xml_anulaActionPerformed);

        btn_xml_anula.setText("Selecionar");
        btn_xml_anula.addActionListener(evt -> selecionarXML(txt_body_anula, false));

        btn_output_anula.setText("Selecionar");
        btn_output_anula.addActionListener(evt -> selecionarXML(txt_output_anula, true));

        cb_declaracao_anula.setFont(new Font("Helvetica Neue", 1, 14)); // NOI18N
        // Its state is sent as declaracaoNaoEmissao, written as true or false in the body.
        cb_declaracao_anula.setText("Declaração não emissão");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel39, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel36, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel35, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel34, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel28, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(txt_body_anula)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btn_xml_anula, -2, 117, -2))
                    .addComponent(txt_serie_anula)
                    .addComponent(cb_xml_anula, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(txt_output_anula)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btn_output_anula, -2, 117, -2))
                    .addComponent(cb_doc_anula, 0, 677, Short.MAX_VALUE)
                    .addComponent(txt_atcud_anula)
                    .addComponent(cb_declaracao_anula, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cb_xml_anula)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel28)
                    .addComponent(txt_body_anula, -2, -1, -2)
                    .addComponent(btn_xml_anula))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel34)
                    .addComponent(txt_serie_anula, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel35)
                    .addComponent(cb_doc_anula, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel36)
                    .addComponent(txt_atcud_anula, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cb_declaracao_anula)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel39)
                    .addComponent(txt_output_anula, -2, -1, -2)
                    .addComponent(btn_output_anula))
                .addContainerGap(124, Short.MAX_VALUE))
        );

        // Tab index 3, cancel. The tab order must match the arrays indexed in setSoapMsg and
        // btn_enviarActionPerformed.
        painel_operacao.addTab("Anular Série", jPanel4);

        // The content pane stacks the credential rows, the tabbed pane, the time-source check box,
        // and finally the Sair and Enviar buttons.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(75, 75, 75)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel10)
                                    .addComponent(jLabel9)
                                    .addComponent(jLabel7)
                                    .addComponent(jLabel2)
                                    .addComponent(jLabel1)))
                            .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel11)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cb_ambiente, 0, -1, Short.MAX_VALUE)
                            .addComponent(txt_utilizador)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(txt_chave_privada, -2, 1, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btn_chave_privada, -2, 116, -2))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(txt_chave_publica)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btn_chave_at, -2, 116, -2))
                            .addComponent(txt_password, GroupLayout.Alignment.TRAILING)
                            .addComponent(txt_password_cert, GroupLayout.Alignment.TRAILING)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(cb_oal))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(btn_sair)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btn_enviar))
                            .addComponent(painel_operacao)))).addContainerGap())
        );
        // The tabbed pane is kept at its preferred size. Its height therefore follows its tallest
        // tab, and the frame height follows from that.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txt_utilizador, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txt_password, -2, -1, -2))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(cb_ambiente, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txt_chave_publica, -2, -1, -2)
                    .addComponent(btn_chave_at))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(txt_chave_privada, -2, -1, -2)
                    .addComponent(btn_chave_privada))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txt_password_cert, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(painel_operacao, -2, -1, -2)
                .addGap(18, 18, 18)
                .addComponent(cb_oal)
                .addGap(24, 24, 24)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btn_enviar)
                    .addComponent(btn_sair))
                .addContainerGap())
        );

        // pack sizes the frame to the preferred sizes computed by the layouts. Since
        // setResizable(false) was called, the user cannot change that size.
        pack();
    }

    /**
     * Components created by initComponents. The suffixes _registo, _consulta, _finaliza and _anula
     * tell which tab a component belongs to.
     */
    private JButton btn_chave_at;
    private JButton btn_chave_privada;
    private JButton btn_enviar;
    private JButton btn_output_anula;
    private JButton btn_output_consulta;
    private JButton btn_output_finaliza;
    private JButton btn_output_registo;
    private JButton btn_sair;
    private JButton btn_xml_anula;
    private JButton btn_xml_consulta;
    private JButton btn_xml_finaliza;
    private JButton btn_xml_registo;
    /**
     * Index 0 is the test environment, and index 1, the default, is production.
     */
    private JComboBox<String> cb_ambiente;
    private JCheckBox cb_declaracao_anula;
    private JComboBox<String> cb_doc_anula;
    private JComboBox<String> cb_doc_consulta;
    private JComboBox<String> cb_doc_finaliza;
    private JComboBox<String> cb_doc_registo;
    private JComboBox<String> cb_estado_consulta;
    private JComboBox<String> cb_meio_processamento_consulta;
    /**
     * When checked, setSoapMsg takes the timestamp from the remote time service through getHora
     * instead of from the local clock.
     */
    private JCheckBox cb_oal;
    private JComboBox<String> cb_tipo_serie_consulta;
    private JComboBox<String> cb_tipo_serie_registo;
    private JCheckBox cb_xml_anula;
    private JCheckBox cb_xml_consulta;
    private JCheckBox cb_xml_finaliza;
    private JCheckBox cb_xml_registo;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel39;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    /**
     * Its selected index, 0 to 3, is the operation index that btn_enviarActionPerformed passes to
     * setSoapMsg.
     */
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
    private JTextField txt_output_anula;
    private JTextField txt_output_consulta;
    private JTextField txt_output_finaliza;
    private JTextField txt_output_registo;
    /**
     * Read with getText for the emptiness check and with getPassword when the request is built.
     */
    private JPasswordField txt_password;
    private JPasswordField txt_password_cert;
    private JTextField txt_registo_ate_consulta;
    private JTextField txt_registo_de_consulta;
    private JTextField txt_serie_anula;
    private JTextField txt_serie_consulta;
    private JTextField txt_serie_finaliza;
    private JTextField txt_ultimo_nr_finaliza;
    private JTextField txt_utilizador;

/**
 * SeriesDialog
 *
 * Interface grafica para construir pedidos XML de series.
 */


	private void btn_chave_atActionPerformed(ActionEvent evt) {
		/**
		 * Escolher ficheiro da chave publica do AT
		 */
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Certificado JKS", "jks");

		// Lets the user pick the file holding the service's public key. getPublicKeyFromKeystore
		// later opens this path as a JKS keystore, whichever filter was used to choose it.
		JFileChooser fc = new JFileChooser();

		// defines file selection mode
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// sets file filter
		fc.setFileFilter(new FileNameExtensionFilter("Certificado p7b", "p7b"));
		// The JKS filter is set last, so it is the filter in effect when the dialog opens.
		fc.setFileFilter(filter);

		// check whether user selected any file
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// display file name on textfield
			txt_chave_publica.setText(fc.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Escolher ficheiro XML: o body do pedido (abrir) ou a lista de séries de output (guardar)
	 */
	private void selecionarXML(JTextField campo, boolean guardar) {
		// Accepts files only. The chosen absolute path is copied into the given field; nothing is
		// read or written here. With guardar true a save dialog is shown, so a new file name can
		// be typed. Cancelling leaves the field unchanged.
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setFileFilter(new FileNameExtensionFilter("Ficheiro XML", "xml"));
		if ((guardar ? fc.showSaveDialog(this) : fc.showOpenDialog(this)) == JFileChooser.APPROVE_OPTION) {
			campo.setText(fc.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Picks the PKCS#12 file that setSoapMsg loads as the client certificate for the TLS
	 * connection.
	 */
	private void btn_chave_privadaActionPerformed(ActionEvent evt) {
		/**
		 * Escolher ficheiro da chave privada
		 */
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Ficheiro PFX", "pfx");
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setFileFilter(filter);

		// Cancelling leaves the previously chosen path in place.
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// display file name on textfield
			txt_chave_privada.setText(fc.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Ends the process at once. Nothing is saved and no request is sent.
	 */
	private void btn_sairActionPerformed(ActionEvent evt) {
		System.exit(0);
	}

	/**
	 * Sends one request from the form. The form supplies everything, and objeto is null throughout
	 * this path.
	 */
	private void btn_enviarActionPerformed(ActionEvent evt) {
		/**
		 * Validar a hora
		 */
		try {
			// The remote time service is contacted even when the time-source box is unchecked.
			// getHora falls back to the local clock on a non-200 reply, but a connection error
			// throws. That throw ends the process here, before any field is validated.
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
			// The five credential fields are required. The output path is listed as optional and
			// is not checked. The dialog only warns, so the user can fill in the fields and press
			// Enviar again.
			JOptionPane.showMessageDialog(this,
					"Campos Obrigat\u00f3rios" + "\n" + "-Preencher campo de utilizador" + "\n"
							+ "-Preencher campo password" + "\n" + "-Escolher Chave Publica da AT" + "\n"
							+ "-Escolher Chave Privada" + "\n" + "-Preencher campo password da chave privada"
							+ "-Escolher pasta de destino da resposta da AT."
							+ "(Opcional)",
					"Aten\u00e7\u00e3o", JOptionPane.WARNING_MESSAGE);
		} else {
			// Rebuilds each password from its char array one character at a time, which creates
			// one intermediate string per character.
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
			// O output é o do separador escolhido; a consulta escreve-o em setSoapMsg, as outras operações
			// juntam a série da resposta à lista local
			int separador = painel_operacao.getSelectedIndex();
			// Picks the output field of the selected tab. The array order must match the tab
			// order, so index 2 reads txt_output_finaliza.
			String output = new JTextField[] {txt_output_registo, txt_output_consulta, txt_output_finaliza, txt_output_anula}[separador].getText();
			// objeto is null, so each body generator reads the fields of this frame. The
			// environment flag is true only for combo index 0.
			String resposta = setSoapMsg(txt_utilizador.getText(), password, cb_ambiente.getSelectedIndex() == 0,
					separador, txt_chave_publica.getText(), txt_chave_privada.getText(),
					password_cert, cb_oal.isSelected(), output, null);
			// Consult, index 1, is written to a file inside setSoapMsg. The other tabs merge the
			// returned response into the list file. The +1 turns the tab index into the PEDIDO
			// constant, so registration 0 becomes PEDIDO_REGISTA, 1. With an empty path nothing is
			// merged.
			if (!output.isEmpty() && separador != 1) {
				geraXMLResposta(separador + 1, resposta, output);
			}

		}
	}

	/**
	 * Empty handler. The check box state is read when Enviar is pressed.
	 */
	private void cb_oalActionPerformed(ActionEvent evt) {
	}

	/**
	 * Switches the consult tab between a body file and manual filters. A disabled field keeps its
	 * text, and btn_enviarActionPerformed still reads txt_output_consulta. A path typed before
	 * checking the box is therefore still used.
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
	 * The same switch for the cancel tab. The non-issue declaration box counts as one of the
	 * manual fields.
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
	 * The same switch for the registration tab. The output path stays enabled in both modes.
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
	 * The same switch for the finalize tab. Its output path also stays enabled in both modes.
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
	 * Cabeçalho WS-Security do envelope SOAP, com as credenciais cifradas dos campos estáticos.
	 */
	static String geraCabecalho(String user) {
		// Opens the envelope with the XML declaration, the SOAP Envelope tag and a WS-Security
		// UsernameToken, leaving it open for geraRequest to add the body and close it. The static
		// fields must already hold this request's values, which setSoapMsg ensures. Read before
		// any setSoapMsg call, they are null and are concatenated as the text null.
		String oRequest = "";

		// INICIO DO REQ
		oRequest += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		oRequest += "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">\n";
		oRequest += "<S:Header>\n";
		oRequest += "<wss:Security xmlns:wss=\"http://schemas.xmlsoap.org/ws/2002/12/secext\">\n";
		oRequest += "<wss:UsernameToken>\n";
		oRequest += "<wss:Username>" + user + "</wss:Username>\n";
		oRequest += "<wss:Password>" + b64EncryptedPassword + "</wss:Password>\n";
		// All three token values are Base64 text. Nonce is the session key encrypted with RSA.
		// Password and Created are encrypted with AES under that session key.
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
		return oRequest;
	}

	/**
	 * Assembles the whole envelope: the header first, then either the body file's text as is or an
	 * S:Body wrapping the generated operation element, then the closing tag. In file mode the file
	 * must supply its own S:Body, because nothing is wrapped around its text. An operation outside
	 * 0 to 3 produces an empty S:Body.
	 */
	public String geraRequest(String user, String pathBody, boolean usa_xml, int operacao, Object objeto) {
		String oRequest = geraCabecalho(user);

		// Verificar se quer construir o body ou usar um xml ja construido
		if (usa_xml) {
			// pathBody is read only on this branch; when usa_xml is false it is ignored.
			oRequest += retornaBody(pathBody);
		} else {
			oRequest += "<S:Body>\n";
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
		// Builds the registarSerie element, either from the given RegistaSeries or, when objeto is
		// null, from the registration tab. Requests built from the form always use PI as
		// meioProcessamento.
		RegistaSeries registaSeries = null;

		if (objeto == null) {
			String tipoSerie = "";
			// Turns the combo index into a type code and then the code into a class. For example
			// index 5 gives GR, which gives MG.
			String tipoDoc = retornaTipoDoc(cb_doc_registo.getSelectedIndex());
			String classeDoc = retornaClasseDoc(tipoDoc);

			// Index 1 gives F and index 2 gives R. Index 0, and any other value, gives N.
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
			// The start number must parse as an int, and the date must be text that
			// java.sql.Date.valueOf accepts, year-month-day. Otherwise NumberFormatException or
			// IllegalArgumentException reaches setSoapMsg, which shows it and ends the process.
			// Reformatting pads one-digit fields, so a month typed as 7 is sent as 07.
			registaSeries = new RegistaSeries(txt_nr_serie_registo.getText(), tipoSerie, classeDoc, tipoDoc,
					Integer.parseInt(txt_inicio_serie_registo.getText()),
					FORMATO_DATA_AT.format(java.sql.Date.valueOf(txt_data_inicio_registo.getText())),
					txt_nr_cert_registo.getText(), "PI");

		} else {
			registaSeries = (RegistaSeries) objeto;
		}

		// Elements are always emitted in this fixed order, and each one is present even when its
		// value is empty.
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
		// Builds consultarSeries, either from the given ConsultaSeries or from the consult tab.
		// Every filter is optional.
		ConsultaSeries consultaSeries = null;

		if (objeto == null) {
			String tipoSerie = "";
			String tipoDoc = "";

			// o primeiro item da lista corresponde a "sem tipo de documento"
			if (cb_doc_consulta.getSelectedIndex() > 0) {
				int tipo = cb_doc_consulta.getSelectedIndex() - 1;
				tipoDoc = retornaTipoDoc(tipo);
			}

			// With no type chosen, tipoDoc is empty and retornaClasseDoc returns an empty class,
			// so both are left out below.
			String classeDoc = retornaClasseDoc(tipoDoc);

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
			// Empty date fields stay empty and are omitted. Non-empty ones must parse with
			// java.sql.Date.valueOf, or the exception ends the request in setSoapMsg.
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

		String doc = "";
		doc += "<ns0:consultarSeries xmlns:ns0=\"http://at.gov.pt/\">\n";
		// Each filter is written only when it is non-null, non-empty and not the literal text
		// null, which String.valueOf gives for a null reference. A request whose filters are all
		// empty is a bare consultarSeries element.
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



    // <editor-fold defaultstate="collapsed" desc="Geradores do body (Body generators)">
    // UR - Finalizar série
    String geraBodyFinaliza(Object objeto) {
        // Builds finalizarSerie, either from the given FinalizaSerie or from the finalize tab.
        FinalizaSerie finaliza_serie = null;

        if (objeto == null) {
            String tipodoc = this.retornaTipoDoc(this.cb_doc_finaliza.getSelectedIndex());
            // The last-document number must parse as an int. If it does not, NumberFormatException
            // reaches setSoapMsg and ends the process.
            finaliza_serie = new FinalizaSerie(this.txt_serie_finaliza.getText(), retornaClasseDoc(tipodoc), tipodoc, this.txt_atcud_finaliza.getText(), Integer.parseInt(txt_ultimo_nr_finaliza.getText()), txt_justificacao_finaliza.getText());
        } else {
            finaliza_serie = (FinalizaSerie) objeto;
        }

        String doc = "";
        doc += "<ns0:finalizarSerie xmlns:ns0=\"http://at.gov.pt/\">\n";
        // Free-text values go through escapaXML, so an ampersand or an angle bracket does not
        // break the element. A null serie comes out as the text null.
        doc += "<serie>" + escapaXML(finaliza_serie.getSerie()) + "</serie>\n";
        doc += "<classeDoc>" + finaliza_serie.getClasseDoc() + "</classeDoc>\n";
        doc += "<tipoDoc>" + finaliza_serie.getTipoDoc() + "</tipoDoc>\n";
        doc += "<codValidacaoSerie>" + escapaXML(finaliza_serie.getCodValidacaoSerie()) + "</codValidacaoSerie>\n";
        doc += "<seqUltimoDocEmitido>" + finaliza_serie.getSeqUltimoDocEmitido() + "</seqUltimoDocEmitido>\n";
        // justificacao is optional. It is omitted when null, empty or the literal text null.
        if (finaliza_serie.getJustificacao() != null) {
            if (!finaliza_serie.getJustificacao().isEmpty() && !finaliza_serie.getJustificacao().equals("null")) {
                doc += "<justificacao>" + escapaXML(finaliza_serie.getJustificacao()) + "</justificacao>\n";
            }
        }

        doc += "</ns0:finalizarSerie>\n";
        return doc;
    }

    // UR - Anular série
    String geraBodyAnula(Object objeto) {
        // Builds anularSerie, either from the given AnulaSeries or from the cancel tab. Requests
        // built from the form always use motivo ER.
        AnulaSeries anula_serie = null;

        if (objeto == null) {
            String tipodoc = this.retornaTipoDoc(this.cb_doc_anula.getSelectedIndex());
            String classedoc = retornaClasseDoc(tipodoc);
            anula_serie = new AnulaSeries(this.txt_serie_anula.getText(), classedoc, tipodoc, this.txt_atcud_anula.getText(), "ER", this.cb_declaracao_anula.isSelected());
        } else {
            anula_serie = (AnulaSeries) objeto;
        }

        String doc = "";
        doc += "<ns0:anularSerie xmlns:ns0=\"http://at.gov.pt/\">\n";
        doc += "<serie>" + escapaXML(anula_serie.getSerie()) + "</serie>\n";
        doc += "<classeDoc>" + anula_serie.getClasseDoc() + "</classeDoc>\n";
        doc += "<tipoDoc>" + anula_serie.getTipoDoc() + "</tipoDoc>\n";
        doc += "<codValidacaoSerie>" + escapaXML(anula_serie.getCodValidacaoSerie()) + "</codValidacaoSerie>\n";
        doc += "<motivo>" + anula_serie.getMotivo() + "</motivo>\n";
        // The boolean is concatenated as the text true or false.
        doc += "<declaracaoNaoEmissao>" + anula_serie.isDeclaracaoNaoEmissao() + "</declaracaoNaoEmissao>\n";
        doc += "</ns0:anularSerie>\n";
        return doc;
    }

    // Escapa os caracteres especiais de XML nos valores inseridos no body
    private static String escapaXML(String valor) {
        // A null value passes through as null, so the caller's string concatenation writes it as
        // null instead of failing.
        if (valor == null) {
            return null;
        }
        // The ampersand must be replaced first. Otherwise the "&" inside the "&lt;" and "&gt;"
        // just produced would be escaped again, giving "&amp;lt;". Quotes are left alone because
        // the values only go into element text, never into attributes.
        return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Obtencao do body do ficheiro
    String retornaBody(String path) {
        // Reads the file as ISO-8859-1 and rebuilds it with a newline after every line. CRLF line
        // ends therefore become LF, and a last line without a newline gains one.
        String body = "";
        String st;
        try {
            // Any IOException, including a missing file, is shown and ends the process.
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "ISO-8859-1"));
            while ((st = br.readLine()) != null) {
                body += st;
                body += "\n";
            }
            br.close();
        } catch (IOException ex) {
            Logger.getLogger(SoapDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showOptionDialog(null, "Mensagem:\n" + ex.getMessage(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            System.exit(0);
        }

        return body;
    }

    String retornaMeioProcessamento(int index) {
        String meio = "";
        switch (index) {
            case 1:
                meio = "PI";
                break;
            case 2:
                meio = "PF";
                break;
            case 3:
                meio = "OM";
                break;
            default:
                meio = "";
                break;
        }

        return meio;
    }

    /**
     * Maps the state combo index to its code: 1 gives A, 2 gives N and 3 gives F. Index 0 and
     * anything else give an empty filter.
     */
    String retornaEstadoSerie(int index) {
        String estado = "";
        switch (index) {
            case 1:
                estado = "A";
                break;
            case 2:
                estado = "N";
                break;
            case 3:
                estado = "F";
                break;
            default:
                estado = "";
                break;
        }

        return estado;
    }

    /**
     * Turns an index of the 25-entry document combos into its two-letter code; for example 10
     * gives CM. The cases must follow the combo order exactly. Any index outside 0 to 24,
     * including -1 for an empty selection, throws AssertionError, which catch (Exception) blocks
     * do not stop.
     */
    String retornaTipoDoc(int index) {
        String tipodoc = "";
        switch (index) {
            case 0:
                tipodoc = "FT";
                break;
            case 1:
                tipodoc = "FS";
                break;
            case 2:
                tipodoc = "FR";
                break;
            case 3:
                tipodoc = "ND";
                break;
            case 4:
                tipodoc = "NC";
                break;
            case 5:
                tipodoc = "GR";
                break;
            case 6:
                tipodoc = "GT";
                break;
            case 7:
                tipodoc = "GA";
                break;
            case 8:
                tipodoc = "GC";
                break;
            case 9:
                tipodoc = "GD";
                break;
            case 10:
                tipodoc = "CM";
                break;
            case 11:
                tipodoc = "CC";
                break;
            case 12:
                tipodoc = "FC";
                break;
            case 13:
                tipodoc = "FO";
                break;
            case 14:
                tipodoc = "NE";
                break;
            case 15:
                tipodoc = "OU";
                break;
            case 16:
                tipodoc = "OR";
                break;
            case 17:
                tipodoc = "PF";
                break;
            case 18:
                tipodoc = "RP";
                break;
            case 19:
                tipodoc = "RE";
                break;
            case 20:
                tipodoc = "CS";
                break;
            case 21:
                tipodoc = "LD";
                break;
            case 22:
                tipodoc = "RA";
                break;
            case 23:
                tipodoc = "RC";
                break;
            case 24:
                tipodoc = "RG";
                break;
            default:
                throw new AssertionError();
        }

        return tipodoc;
    }

    /**
     * FT, FS, FR, ND and NC give SI. GR, GT, GA, GC and GD give MG. The thirteen codes from CM to
     * RA give WD. RC and RG give PY. An unknown or empty code gives an empty string, while a null
     * argument throws NullPointerException, as any switch on a null String does.
     */
    public static String retornaClasseDoc(String doc) {
        String classe = "";

        switch (doc) {
            case "FT":
            case "FS":
            case "FR":
            case "ND":
            case "NC":
                classe = "SI";
                break;
            case "GR":
            case "GT":
            case "GA":
            case "GC":
            case "GD":
                classe = "MG";
                break;
            case "CM":
            case "CC":
            case "FC":
            case "FO":
            case "NE":
            case "OU":
            case "OR":
            case "PF":
            case "RP":
            case "RE":
            case "CS":
            case "LD":
            case "RA":
                classe = "WD";
                break;
            case "RC":
            case "RG":
                classe = "PY";
                break;
            default:
                classe = "";
        }

        return classe;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Geradores e leitores do ficheiro XML (gerar/ler ficheiro XML)">
    private void geraXMLResposta(int operacao, String resposta, String output) {
        // Parses the response for the given PEDIDO kind and merges the entry into the lista_series
        // file at output. A missing file is created and treated as an empty list; an existing one
        // is read in full. If an entry with the same type, series and validation code exists, the
        // file is untouched. Otherwise the whole list is rewritten with the new entry last.
        MensagemClasse msgClasse = leXMLResposta(operacao, resposta);
        try {
            //Ler ficheiro XML existente
            List<XMLClasse> list = new ArrayList<>();
            File xmlFile = new File(output);
            if (!xmlFile.exists()) {
                // The empty file created here is always overwritten by the transform below. A new
                // file yields an empty list, so the entry can never be found as a duplicate.
                xmlFile.createNewFile();
            } else {
                list = leFicheiroXMLExistente(output);
            }

            //Verificar se o elemento já está ou não na lista
            boolean existe = false;
            // Matching uses tipo_doc, nr_serie and cod_validacao only. A later response with a new
            // state or message for the same series therefore does not replace the stored entry.
            if (list.size() > 0) {
                for (XMLClasse xml : list) {
                    if (xml.getTipo_doc().equals(msgClasse.getTipoDoc())
                            && xml.getNr_serie().equals(msgClasse.getSerie())
                            && xml.getCod_validacao().equals(msgClasse.getCodValidacaoSerie())) {
                        existe = true;
                    }
                }
            }

            if (!existe) {
                list.add(new XMLClasse(msgClasse.getSerie(), msgClasse.getTipoDoc(), msgClasse.getCodValidacaoSerie(), msgClasse.getDataInicioPrevUtiliz(), msgClasse.getEstado(), msgClasse.getDataEstado(), msgClasse.getMsgResultOper()));

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.newDocument();
                Element lista_series = doc.createElement("lista_series");
                doc.appendChild(lista_series);
                for (XMLClasse xml : list) {
                    Element serie = doc.createElement("serie");
                    lista_series.appendChild(serie);

                    //nr_serie
                    Element nr_serie = doc.createElement("nr_serie");
                    // Each entry gets the same seven children, which leFicheiroXMLExistente later
                    // reads back by name.
                    nr_serie.appendChild(doc.createTextNode(xml.getNr_serie()));
                    serie.appendChild(nr_serie);
                    //tipo_doc
                    Element tipo_doc = doc.createElement("tipo_doc");
                    tipo_doc.appendChild(doc.createTextNode(xml.getTipo_doc()));
                    serie.appendChild(tipo_doc);
                    //cod_validacao
                    Element cod_validacao = doc.createElement("cod_validacao");
                    cod_validacao.appendChild(doc.createTextNode(xml.getCod_validacao()));
                    serie.appendChild(cod_validacao);
                    //data_inicio
                    Element data_inicio = doc.createElement("data_inicio");
                    data_inicio.appendChild(doc.createTextNode(xml.getData_inicio()));
                    serie.appendChild(data_inicio);
                    //estado
                    Element estado = doc.createElement("estado");
                    estado.appendChild(doc.createTextNode(xml.getEstado()));
                    serie.appendChild(estado);
                    //data_estado
                    Element data_estado = doc.createElement("data_estado");
                    data_estado.appendChild(doc.createTextNode(xml.getData_estado()));
                    serie.appendChild(data_estado);
                    //msg_resposta
                    Element msg_resposta = doc.createElement("msg_resposta");
                    msg_resposta.appendChild(doc.createTextNode(xml.getMsg_resposta()));
                    serie.appendChild(msg_resposta);
                }

                TransformerFactory tf = TransformerFactory.newInstance();
                Transformer t = tf.newTransformer();
                // Pretty-prints the file with a two-space indent.
                t.setOutputProperty(OutputKeys.INDENT, "yes");
                t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                DOMSource domSource = new DOMSource(doc);
                StreamResult sr = new StreamResult(new File(output));
                t.transform(domSource, sr);
            }

        } catch (IOException | ParserConfigurationException | TransformerConfigurationException ex) {
            // Any failure while reading, building or writing is logged, shown, and then ends the
            // process.
            Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showOptionDialog(null, "Mensagem:\n" + ex.getMessage(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            System.exit(0);
        } catch (TransformerException ex) {
            Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showOptionDialog(null, "Mensagem:\n" + ex.getMessage(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            System.exit(0);
        }
    }

    private List<XMLClasse> leFicheiroXMLExistente(String output) {
        // Reads every serie element of the local list file, at any depth, into XMLClasse entries
        // in document order.
        List<XMLClasse> xmlList = new ArrayList<>();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Recusa DOCTYPE para evitar entidades externas
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // A file that exists but is empty or not well formed fails to parse, and the resulting
            // SAXException ends the process. A file with a DOCTYPE is refused in the same way.
            Document doc = db.parse(output);
            doc.getDocumentElement().normalize();

            // The factory is not namespace aware, so tag names are matched exactly as written,
            // including any prefix.
            NodeList list = doc.getElementsByTagName("serie");
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;

                    // Each serie must contain all seven child elements. item(0) is null when one
                    // is missing, and the NullPointerException that follows is not among the
                    // exceptions caught below.
                    String nr_serie = element.getElementsByTagName("nr_serie").item(0).getTextContent();
                    String tipo_doc = element.getElementsByTagName("tipo_doc").item(0).getTextContent();
                    String cod_validacao = element.getElementsByTagName("cod_validacao").item(0).getTextContent();
                    String data_inicio = element.getElementsByTagName("data_inicio").item(0).getTextContent();
                    String estado = element.getElementsByTagName("estado").item(0).getTextContent();
                    String data_estado = element.getElementsByTagName("data_estado").item(0).getTextContent();
                    String msg_resposta = element.getElementsByTagName("msg_resposta").item(0).getTextContent();

                    xmlList.add(new XMLClasse(nr_serie, tipo_doc, cod_validacao, data_inicio, estado, data_estado, msg_resposta));
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showOptionDialog(null, "Mensagem:\n" + ex.getMessage(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            System.exit(0);
        }

        return xmlList;
    }

    /**
     * Parses a SOAP response text and returns the fields of the first element named after the
     * operation, such as registarSerieResp for PEDIDO_REGISTA. Returns null when no such element
     * exists. That includes any kind outside 1 to 4, whose empty tag name matches nothing.
     */
    private static MensagemClasse leXMLResposta(int tipo, String msg) {
        MensagemClasse msgClasse = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Recusa DOCTYPE para evitar entidades externas
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The whole response is parsed from memory. A reply that is not XML makes the parser
            // throw SAXException, which ends the process.
            Document doc = db.parse(new InputSource(new StringReader(msg)));
            doc.getDocumentElement().normalize();

            String operacao = "";
            switch (tipo) {
                case PEDIDO_REGISTA:
                    operacao = "registarSerieResp";
                    break;
                case PEDIDO_CONSULTA:
                    operacao = "consultarSeriesResp";
                    break;
                case PEDIDO_FINALIZA:
                    operacao = "finalizarSerieResp";
                    break;
                case PEDIDO_ANULA:
                    operacao = "anularSerieResp";
                    break;
                default:
                    break;
            }

            // Without namespace awareness the search is on the tag name as written, at any depth.
            // The operation element must therefore carry no prefix to be found.
            NodeList list = doc.getElementsByTagName(operacao);
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    msgClasse = new MensagemClasse();
                    Element element = (Element) node;

                    NodeList infoSerieList = element.getElementsByTagName("infoSerie");
                    // Each infoSerie overwrites every field, so when there are several, only the
                    // last is kept. All thirteen children must be present, since a missing one
                    // makes item(0) null.
                    for (int j = 0; j < infoSerieList.getLength(); j++) {
                        Node infoSerie = infoSerieList.item(j);
                        if (infoSerie.getNodeType() == Node.ELEMENT_NODE) {
                            Element infoSerieElement = (Element) infoSerie;

                            String nr_serie = infoSerieElement.getElementsByTagName("serie").item(0).getTextContent();
                            String tipo_serie = infoSerieElement.getElementsByTagName("tipoSerie").item(0).getTextContent();
                            String classe_doc = infoSerieElement.getElementsByTagName("classeDoc").item(0).getTextContent();
                            String tipo_doc = infoSerieElement.getElementsByTagName("tipoDoc").item(0).getTextContent();
                            String num_inicial_seq = infoSerieElement.getElementsByTagName("numInicialSeq").item(0).getTextContent();
                            String data_inicio_prev_utiliz = infoSerieElement.getElementsByTagName("dataInicioPrevUtiliz").item(0).getTextContent();
                            String meio_processamento = infoSerieElement.getElementsByTagName("meioProcessamento").item(0).getTextContent();
                            String num_cert_sw_fatur = infoSerieElement.getElementsByTagName("numCertSWFatur").item(0).getTextContent();
                            String cod_validacao_serie = infoSerieElement.getElementsByTagName("codValidacaoSerie").item(0).getTextContent();
                            String data_registo = infoSerieElement.getElementsByTagName("dataRegisto").item(0).getTextContent();
                            String estado = infoSerieElement.getElementsByTagName("estado").item(0).getTextContent();
                            String data_estado = infoSerieElement.getElementsByTagName("dataEstado").item(0).getTextContent();
                            String nif_comunicou = infoSerieElement.getElementsByTagName("nifComunicou").item(0).getTextContent();

                            msgClasse.setSerie(nr_serie);
                            msgClasse.setTipoSerie(tipo_serie);
                            msgClasse.setClasseDoc(classe_doc);
                            msgClasse.setTipoDoc(tipo_doc);
                            msgClasse.setNumInicialSeq(num_inicial_seq);
                            msgClasse.setDataInicioPrevUtiliz(data_inicio_prev_utiliz);
                            msgClasse.setMeioProcessamento(meio_processamento);
                            msgClasse.setNumCertSWFatur(num_cert_sw_fatur);
                            msgClasse.setCodValidacaoSerie(cod_validacao_serie);
                            msgClasse.setDataRegisto(data_registo);
                            msgClasse.setEstado(estado);
                            msgClasse.setDataEstado(data_estado);
                            msgClasse.setNifComunicou(nif_comunicou);
                        }
                    }

                    NodeList infoResultOperList = element.getElementsByTagName("infoResultOper");
                    // The result code and message come from infoResultOper. When that element is
                    // absent, both stay null.
                    for (int j = 0; j < infoResultOperList.getLength(); j++) {
                        Node infoResultOper = infoResultOperList.item(j);
                        if (infoResultOper.getNodeType() == Node.ELEMENT_NODE) {
                            Element infoResultOperElement = (Element) infoResultOper;

                            String codResultOper = infoResultOperElement.getElementsByTagName("codResultOper").item(0).getTextContent();
                            String msgResultOper = infoResultOperElement.getElementsByTagName("msgResultOper").item(0).getTextContent();

                            msgClasse.setCodResultOper(codResultOper);
                            msgClasse.setMsgResultOper(msgResultOper);
                        }
                    }

                    // Returns after the first matching operation element, so any later ones are
                    // ignored.
                    return msgClasse;
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showOptionDialog(null, "Mensagem:\n" + ex.getMessage(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            System.exit(0);
            return null;
        }

        return null;
    }
    // </editor-fold>


    
    public String setSoapMsg(String user,String pass,boolean teste,int tipo,String pathChaveAT,String pathPrivada,String password_cert,boolean oal,String path_output,Object objeto)
    {
        // Performs one request from start to finish. The order is fixed: timestamp, public key and
        // a fresh AES key first, then the encrypted values go into the static fields, and only
        // then does geraRequest build the envelope that reads them. tipo is the tab index 0 to 3.
        // A non-200 reply or any exception shows a dialog and ends the process.
        try {
            // With oal true the remote time service is queried; otherwise the local UTC clock is
            // used. Either way the text has the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z', which is 24
            // characters long.
            hora = (oal)?getHora():getTimestamp();
            publicKey = getPublicKeyFromKeystore(pathChaveAT,teste);
            
            // A new session key is generated for every request and kept in the static field until
            // the next call replaces it.
            simetricKey  = geraChaveSimetrica();
            
            // pass cifrada
            byte[] encryptedPassword    = cypherCredential(simetricKey, pass);
            // AES with PKCS5 padding rounds up to whole 16-byte blocks. A 10-byte password gives
            // 16 bytes of ciphertext, or 24 Base64 characters. A 16-byte password gives 32 bytes,
            // because a full padding block is added.
            b64EncryptedPassword = Base64.encodeBytes(encryptedPassword);

            // timestamp cifrado
            byte[] encryptedTimestamp    = cypherCredential(simetricKey, hora);
            // The 24-character timestamp encrypts to two blocks, 32 bytes, which Base64 turns into
            // 44 characters.
            b64EncryptedTimestamp = Base64.encodeBytes(encryptedTimestamp);

            //chave de sessao cifrada com chave publica da AT
            byte[] encryptedSimetricKey = cypherRequestKey(publicKey, simetricKey);
            // RSA output is as long as the key's modulus, whatever the 16-byte input. With a
            // 2048-bit key that is 256 bytes, or 344 Base64 characters.
            b64EncryptedSimetricKey = Base64.encodeBytes(encryptedSimetricKey);
            
            //Certificado com que autenticamos comunicação
            KeyStore ks = KeyStore.getInstance("pkcs12");
            // The client certificate comes from the PKCS#12 file. Its password is used both to
            // open the store and to unlock the private key. A wrong path or password throws and
            // ends the process.
            ks.load(new FileInputStream(pathPrivada), password_cert.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, password_cert.toCharArray());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Only key managers are supplied. Null trust managers make the context check the
            // server against the JVM's default trust store.
            sslContext.init(kmf.getKeyManagers(), null, null);
 
            String endereco = (teste)?URL_AT_SERIES_TESTE:URL_AT_SERIES;
            String soap_action = "";
            // Maps the tab index to the SOAPAction header. The same index later selects the body
            // generator in geraRequest.
            switch(tipo)
            {
                case 0:
                    soap_action = SOAP_ACTION_SERIES_REGISTA;
                    break;
                case 1:
                    soap_action = SOAP_ACTION_SERIES_CONSULTA;
                    break;
                case 2:
                    soap_action = SOAP_ACTION_SERIES_FINALIZA;
                    break;
                case 3:
                    soap_action = SOAP_ACTION_SERIES_ANULA;
                    break;
            }
            
            URL url = new URL(endereco);
            HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
            // The custom socket factory is set on this connection only, so the client certificate
            // is presented for this request alone.
            con.setSSLSocketFactory(sslContext.getSocketFactory());
            
            System.out.println("ENDERECO: "+endereco+"\nSOAP ACTION: "+soap_action);
            // Body do ficheiro quando "Carregar Body XML" está marcado no separador da operação
            boolean usa_xml = new JCheckBox[] {cb_xml_registo, cb_xml_consulta, cb_xml_finaliza, cb_xml_anula}[tipo].isSelected();
            String path_xml = new JTextField[] {txt_body_registo, txt_body_consulta, txt_body_finaliza, txt_body_anula}[tipo].getText();
            String postStr = geraRequest(user, path_xml, usa_xml, tipo, objeto);
            con.setRequestMethod("POST");
            con.setRequestProperty("SOAPAction", soap_action);
            con.setUseCaches (false);
            con.setDoOutput (true);
            // tiraAcentos runs over the whole envelope, header included, both for the log line and
            // for the bytes sent.
            System.out.println("XML: \n"+tiraAcentos(postStr));
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            // writeBytes sends only the low eight bits of each char. Every character therefore
            // goes out as one byte, and the text is sent after tiraAcentos has replaced the
            // accented letters it knows.
            wr.writeBytes(tiraAcentos(postStr));
            wr.flush();
            wr.close();
            int responseCode = con.getResponseCode();
            System.out.println("response: code="+responseCode);

            InputStream is;
            // Codes of 400 and above are read from the error stream, so a fault body can still be
            // printed.
            if(con.getResponseCode() < 400)
                is = con.getInputStream();
            else
                is = con.getErrorStream();
            // The reply is decoded with the platform default charset and rebuilt with a newline
            // after each line.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            StringBuffer response = new StringBuffer();
            String line;
            while ((line = rd.readLine()) != null)
            {
                response.append(line);
                response.append('\n');
            }
            rd.close();      
            // Logging only: the text is encoded as UTF-8 and decoded as Windows-1252. This changes
            // only how non-ASCII characters are printed.
            System.out.println("response: "+new String(response.toString().getBytes("UTF-8"), "Windows-1252"));
            // Only status 200 counts as success. Any other code, including a 500 carrying a SOAP
            // fault, shows the code and ends the process.
            if(responseCode == 200)
            {
                if(path_output!=null && !path_output.isEmpty())
                {
                    // A consult, index 1, writes the raw response to path_output and carries on.
                    // Any other operation returns the response at once, re-decoded with the
                    // platform default charset.
                    if(tipo==1)
                    {
                        FileWriter fw = new FileWriter(path_output);
                        fw.write(response.toString());
                        fw.close();
                    }
                    else
                        return new String(response.toString().getBytes("UTF-8"));
                }
            }
            else
            {
                JOptionPane.showOptionDialog(this,"Ocorreu um erro ao realizar o pedido\nCódigo de retorno: "+responseCode, "Erro", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
                System.exit(0);
            }
            System.out.println("-----------------------------------------------------------------------");
        } catch (Exception ex) {
            Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showOptionDialog(null,"Mensagem:\n"+ex.getMessage(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            System.exit(0);
        }
        // Reached after a consult has been written, or when path_output is null or empty. In those
        // cases callers receive this fixed text instead of a response.
        return "Ocorreu um erro";
    }
    
    /**
     * Returns the 16 raw bytes of a new AES-128 key from KeyGenerator. Every Java platform is
     * required to support AES key generation, so the exit path is not expected to run.
     */
    public static byte[] geraChaveSimetrica()
    {
        try {
            KeyGenerator gen = KeyGenerator.getInstance("AES");
            gen.init(128);
            return gen.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            System.exit(0);
        }
        return null;
    }
    
    /**
     * Opens the chosen file as a JKS keystore using a fixed password in the code. It returns the
     * public key of the certificate stored under one of two aliases, chosen by the test flag. If
     * the alias is absent, getCertificate returns null and getPublicKey throws
     * NullPointerException, which setSoapMsg's catch turns into an exit.
     */
    public static Key getPublicKeyFromKeystore(String path_cert,boolean teste) throws CertificateException,FileNotFoundException,IOException,KeyStoreException,InvalidKeySpecException, NoSuchAlgorithmException
    {
        KeyStore ks = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(path_cert);
        ks.load(in, "KEYSTORE_PASSWORD".toCharArray());
        Key key = null;
        if(teste)
            key = ks.getCertificate("teste sa acesso (dgita issuing ca1)").getPublicKey();
        else
            key = ks.getCertificate("chave cifra publica at (dgita issuing ca2)").getPublicKey();
        in.close();
        return key;
    }
    
    /**
     * Reads every certificate in the file through CertificateFactory, which accepts a single DER
     * or PEM certificate or a PKCS#7 bundle. It returns the first certificate's public key, or
     * null when the file holds none. Errors are shown and end the process.
     */
    public static Key getPublicKeyAT(String path_cert)
    {
        try {
            try (ByteArrayInputStream bais = new ByteArrayInputStream(new FileInputStream(path_cert).readAllBytes())) {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                Collection<?> c = cf.generateCertificates(bais);
                List<Certificate> certList = new ArrayList<>();
                if (!c.isEmpty()) {
                    Iterator<?> i = c.iterator();
                    while (i.hasNext()) {
                        certList.add((Certificate) i.next());
                    }
                }
                if (certList == null || certList.size() <= 0) {
                    return null;
                }
                return certList.get(0).getPublicKey();
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showOptionDialog(null,"Mensagem:\n"+ex.getMessage(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            System.exit(0);
        } catch (IOException | CertificateException ex) {
            Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showOptionDialog(null,"Mensagem:\n"+ex.getMessage(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            System.exit(0);
        }
        return null;
    }
    
    /**
     * Encrypts the session key with RSA and PKCS#1 v1.5 padding. The output is as long as the
     * modulus. The input must be at least 11 bytes shorter than the modulus, which a 16-byte key
     * is for any RSA key of 256 bits or more.
     */
    public static byte[] cypherRequestKey(Key publicKey, byte[] requestKey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException 
    {               
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(requestKey);
    }
    
    /**
     * Encrypts the UTF-8 bytes of the text with AES in ECB mode with PKCS5 padding. The key must
     * be 16, 24 or 32 bytes long, or InvalidKeyException ends the process. A null credential
     * throws NullPointerException, which is not caught here.
     */
    public static byte[] cypherCredential(byte[] requestKey,String credential) 
    {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(requestKey, "AES"));
            return cipher.doFinal(credential.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            JOptionPane.showOptionDialog(null,"Mensagem:\nErro ao cifrar credenciais", "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            System.exit(0);
        }
        return null;
    }
    
    /**
     * This formatter is shared by getTimestamp and getHora, and its time zone setting persists
     * between calls. The 'Z' is a literal, so the text is correct only while the zone is UTC. A
     * SSS pads milliseconds to three digits, so 5 ms gives ".005" and 123 ms gives ".123".
     */
    private static final SimpleDateFormat TIMESTAMP_FORMATER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    
    static {
        // Runs once when the class loads, so the formatter already uses UTC before the first
        // getTimestamp call.
        TIMESTAMP_FORMATER.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    
    /**
     * Formats the current instant as UTC text of 24 characters. Only the Calendar's instant
     * reaches the shared formatter, so its own zone does not affect the result. Callers must still
     * handle the declared ParseException.
     */
    static String getTimestamp() throws ParseException {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return TIMESTAMP_FORMATER.format(c.getTime());
    }
    /*
        Tira acentos
    */
    public static String tiraAcentos(String s)
    {
        // Null becomes an empty string. Each listed accented letter is replaced by its plain form,
        // for example ç by c and Õ by O. replaceAll treats its first argument as a regex, which
        // works here because none of these characters is a regex metacharacter.
        if(s==null)
            return "";
        String string = s;
        if(string.contains("á"))
            string = string.replaceAll("á", "a");
        if(string.contains("à"))
            string = string.replaceAll("à", "a");
        if(string.contains("ã"))
            string = string.replaceAll("ã", "a");
        if(string.contains("Ã"))
            string = string.replaceAll("Ã", "A");
        if(string.contains("â"))
            string = string.replaceAll("â", "a");
        if(string.contains("é"))
            string = string.replaceAll("é", "e");
        if(string.contains("ê"))
            string = string.replaceAll("ê", "e");
        if(string.contains("í"))
            string = string.replaceAll("í", "i");
        if(string.contains("ó"))
            string = string.replaceAll("ó", "o");
        if(string.contains("õ"))
            string = string.replaceAll("õ", "o");
        if(string.contains("ô"))
            string = string.replaceAll("ô", "o");
        if(string.contains("ú"))
            string = string.replaceAll("ú", "u");
        if(string.contains("ç"))
            string = string.replaceAll("ç", "c");
        if(string.contains("Ç"))
            string = string.replaceAll("Ç", "C");
        if(string.contains("Á"))
            string = string.replaceAll("Á", "A");
         if(string.contains("À"))
            string = string.replaceAll("À", "A");
         if(string.contains("Ã"))
            string = string.replaceAll("Ã", "A");
         if(string.contains("Â"))
            string = string.replaceAll("Â", "A");
         if(string.contains("É"))
            string = string.replaceAll("É", "E");
         if(string.contains("Ê"))
            string = string.replaceAll("Ê", "E");
         if(string.contains("Í"))
            string = string.replaceAll("Í", "I");
         if(string.contains("Ó"))
            string = string.replaceAll("Ó", "O");
         if(string.contains("Õ"))
            string = string.replaceAll("Õ", "O");
         if(string.contains("Ú"))
            string = string.replaceAll("Ú", "U");
         if(string.contains("Ç"))
            string = string.replaceAll("Ç", "C");
         // The ordinal indicators º and ª are deleted without any replacement.
         if(string.contains("º"))
            string = string.replaceAll("º", "");
         if(string.contains("ª"))
            string = string.replaceAll("ª", "");
         // Every ampersand is deleted, so a value R&D becomes RD.
         if(string.contains("&"))
            string = string.replaceAll("&", "");
         return string;
    }
    
    /**
     * Asks the remote time service for the current time and formats it like getTimestamp. On a
     * reply other than 200 it prints a notice and returns the local clock instead. A connection
     * failure, or a reply that cannot be parsed, throws to the caller.
     */
    static String getHora() throws Exception 
    {
        HttpURLConnection con = (HttpURLConnection) (new URL("http://www.oal.ul.pt/HoraLegalOAL/gettime_new.php")).openConnection();
        con.setRequestMethod("GET");
        con.setDoOutput(true);
        if (con != null && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
            StringBuilder response = new StringBuilder();
            String responseLine = null;
            while ((responseLine = br.readLine()) != null) {
                response.append(responseLine.trim());
            }
            // The trimmed reply lines are joined and the first two characters skipped. The rest
            // must parse as a long count of milliseconds since the epoch, so a rest of 1000 means
            // one second after the epoch. Anything else throws NumberFormatException.
            long unix = Long.parseLong(response.toString().substring(2));
            Date epoch = new Date(unix);
            // Resets the shared formatter to UTC before formatting, undoing any earlier zone
            // change.
            TIMESTAMP_FORMATER.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = TIMESTAMP_FORMATER.format(epoch);
            boolean inDs = TimeZone.getTimeZone("UTC").inDaylightTime(epoch);
            if (inDs) 
            {
                TIMESTAMP_FORMATER.setTimeZone(TimeZone.getTimeZone("EST"));
                date = TIMESTAMP_FORMATER.format(epoch);
            }
            return date;
        }
        System.out.println("Não foi possivel ligar ao servidor do Observatório Astronómico de Lisboa.\nA apresentar hora local do PC");
        return getTimestamp();
    }

    // <editor-fold defaultstate="collapsed" desc="Classes de dados dos pedidos e respostas">
    /**
     * Dados de acesso ao portal das finanças e caminho de output do pedido.
     */
    public static class DadosAcesso {

        /**
         * Credentials and file paths for enviaPedido. Only the output path can change, and
         * enviaPedido appends a file name to it. teste is text, and only the exact value 1 selects
         * the test endpoint.
         */
        private final String utilizador, password, teste, path_chave_publica, path_chave_privada, password_chave_privada;
        private String path_output;

        /**
         * Stores the values as given, without checks. A null teste makes enviaPedido throw
         * NullPointerException when it compares it.
         */
        public DadosAcesso(String utilizador, String password, String teste, String path_chave_publica, String path_chave_privada, String password_chave_privada, String path_output) {
            this.utilizador = utilizador;
            this.password = password;
            this.teste = teste;
            this.path_chave_publica = path_chave_publica;
            this.path_chave_privada = path_chave_privada;
            this.password_chave_privada = password_chave_privada;
            this.path_output = path_output;
        }

        public String getUtilizador() { return utilizador; }
        public String getPassword() { return password; }
        public String getTeste() { return teste; }
        public String getPath_chave_publica() { return path_chave_publica; }
        public String getPath_chave_privada() { return path_chave_privada; }
        public String getPassword_chave_privada() { return password_chave_privada; }
        public String getPath_output() { return path_output; }
        public void setPath_output(String path_output) { this.path_output = path_output; }
    }

    /**
     * Pedido de registo de série (registarSerie).
     */
    public static class RegistaSeries {

        /**
         * Fields of a registarSerie request. Type and class are mutable so enviaPedido can resend
         * the same object once per type code. Everything else is fixed at construction.
         */
        private final String serie, tipoSerie, dataInicioPrevUtiliz, numCertSWFatur, meioProcessamento;
        private String classeDoc, tipoDoc;
        /**
         * Written into the body as a decimal number.
         */
        private final int numInicialSeq;

        public RegistaSeries(String serie, String tipoSerie, String classeDoc, String tipoDoc, int numInicialSeq, String dataInicioPrevUtiliz, String numCertSWFatur, String meioProcessamento) {
            this.serie = serie;
            this.tipoSerie = tipoSerie;
            this.classeDoc = classeDoc;
            this.tipoDoc = tipoDoc;
            this.numInicialSeq = numInicialSeq;
            this.dataInicioPrevUtiliz = dataInicioPrevUtiliz;
            this.numCertSWFatur = numCertSWFatur;
            this.meioProcessamento = meioProcessamento;
        }

        public String getSerie() { return serie; }
        public String getTipoSerie() { return tipoSerie; }
        public String getClasseDoc() { return classeDoc; }
        public void setClasseDoc(String classeDoc) { this.classeDoc = classeDoc; }
        public String getTipoDoc() { return tipoDoc; }
        public void setTipoDoc(String tipoDoc) { this.tipoDoc = tipoDoc; }
        public int getNumInicialSeq() { return numInicialSeq; }
        public String getDataInicioPrevUtiliz() { return dataInicioPrevUtiliz; }
        public String getNumCertSWFatur() { return numCertSWFatur; }
        public String getMeioProcessamento() { return meioProcessamento; }
    }

    /**
     * Filtros da consulta de séries (consultarSeries).
     */
    public static class ConsultaSeries {

        /**
         * Immutable filters. geraBodyConsulta leaves out null, empty and literal null values, so
         * any subset of filters can be sent.
         */
        private final String serie, tipoSerie, classeDoc, tipoDoc, codValidacaoSerie, dataRegistoDe, dataRegistoAte, estado, meioProcessamento;

        public ConsultaSeries(String serie, String tipoSerie, String classeDoc, String tipoDoc, String codValidacaoSerie, String dataRegistoDe, String dataRegistoAte, String estado, String meioProcessamento) {
            this.serie = serie;
            this.tipoSerie = tipoSerie;
            this.classeDoc = classeDoc;
            this.tipoDoc = tipoDoc;
            this.codValidacaoSerie = codValidacaoSerie;
            this.dataRegistoDe = dataRegistoDe;
            this.dataRegistoAte = dataRegistoAte;
            this.estado = estado;
            this.meioProcessamento = meioProcessamento;
        }

        public String getSerie() { return serie; }
        public String getTipoSerie() { return tipoSerie; }
        public String getClasseDoc() { return classeDoc; }
        public String getTipoDoc() { return tipoDoc; }
        public String getCodValidacaoSerie() { return codValidacaoSerie; }
        public String getDataRegistoDe() { return dataRegistoDe; }
        public String getDataRegistoAte() { return dataRegistoAte; }
        public String getEstado() { return estado; }
        public String getMeioProcessamento() { return meioProcessamento; }
    }

    /**
     * Pedido de finalização de série (finalizarSerie).
     */
    public static class FinalizaSerie {

        private final String serie, codValidacaoSerie, justificacao;
        private String classeDoc, tipoDoc;
        /**
         * Written into the body as a decimal number.
         */
        private final int seqUltimoDocEmitido;

        public FinalizaSerie(String serie, String classeDoc, String tipoDoc, String codValidacaoSerie, int seqUltimoDocEmitido, String justificacao) {
            this.serie = serie;
            this.classeDoc = classeDoc;
            this.tipoDoc = tipoDoc;
            this.codValidacaoSerie = codValidacaoSerie;
            this.seqUltimoDocEmitido = seqUltimoDocEmitido;
            this.justificacao = justificacao;
        }

        public String getSerie() { return serie; }
        public String getClasseDoc() { return classeDoc; }
        public void setClasseDoc(String classeDoc) { this.classeDoc = classeDoc; }
        public String getTipoDoc() { return tipoDoc; }
        public void setTipoDoc(String tipoDoc) { this.tipoDoc = tipoDoc; }
        public String getCodValidacaoSerie() { return codValidacaoSerie; }
        public int getSeqUltimoDocEmitido() { return seqUltimoDocEmitido; }
        public String getJustificacao() { return justificacao; }
    }

    /**
     * Pedido de anulação de série (anularSerie).
     */
    public static class AnulaSeries {

        private final String serie, codValidacaoSerie, motivo;
        private String classeDoc, tipoDoc;
        private final boolean declaracaoNaoEmissao;

        public AnulaSeries(String serie, String classeDoc, String tipoDoc, String codValidacaoSerie, String motivo, boolean declaracaoNaoEmissao) {
            this.serie = serie;
            this.classeDoc = classeDoc;
            this.tipoDoc = tipoDoc;
            this.codValidacaoSerie = codValidacaoSerie;
            this.motivo = motivo;
            this.declaracaoNaoEmissao = declaracaoNaoEmissao;
        }

        public String getSerie() { return serie; }
        public String getClasseDoc() { return classeDoc; }
        public void setClasseDoc(String classeDoc) { this.classeDoc = classeDoc; }
        public String getTipoDoc() { return tipoDoc; }
        public void setTipoDoc(String tipoDoc) { this.tipoDoc = tipoDoc; }
        public String getCodValidacaoSerie() { return codValidacaoSerie; }
        public String getMotivo() { return motivo; }
        public boolean isDeclaracaoNaoEmissao() { return declaracaoNaoEmissao; }
    }

    /**
     * Dados de uma resposta do serviço de séries, lidos por leXMLResposta.
     */
    static class MensagemClasse {

        /**
         * Filled field by field by leXMLResposta; any field it does not find stays null. Getters
         * exist only for the fields a lista_series entry needs.
         */
        private String serie, tipoSerie, classeDoc, tipoDoc, numInicialSeq, dataInicioPrevUtiliz, meioProcessamento, numCertSWFatur,
                codValidacaoSerie, dataRegisto, estado, dataEstado, nifComunicou, codResultOper, msgResultOper;

        public String getSerie() { return serie; }
        public void setSerie(String serie) { this.serie = serie; }
        public void setTipoSerie(String tipoSerie) { this.tipoSerie = tipoSerie; }
        public void setClasseDoc(String classeDoc) { this.classeDoc = classeDoc; }
        public String getTipoDoc() { return tipoDoc; }
        public void setTipoDoc(String tipoDoc) { this.tipoDoc = tipoDoc; }
        public void setNumInicialSeq(String numInicialSeq) { this.numInicialSeq = numInicialSeq; }
        public String getDataInicioPrevUtiliz() { return dataInicioPrevUtiliz; }
        public void setDataInicioPrevUtiliz(String dataInicioPrevUtiliz) { this.dataInicioPrevUtiliz = dataInicioPrevUtiliz; }
        public void setMeioProcessamento(String meioProcessamento) { this.meioProcessamento = meioProcessamento; }
        public void setNumCertSWFatur(String numCertSWFatur) { this.numCertSWFatur = numCertSWFatur; }
        public String getCodValidacaoSerie() { return codValidacaoSerie; }
        public void setCodValidacaoSerie(String codValidacaoSerie) { this.codValidacaoSerie = codValidacaoSerie; }
        public void setDataRegisto(String dataRegisto) { this.dataRegisto = dataRegisto; }
        public String getEstado() { return estado; }
        public void setEstado(String estado) { this.estado = estado; }
        public String getDataEstado() { return dataEstado; }
        public void setDataEstado(String dataEstado) { this.dataEstado = dataEstado; }
        public void setNifComunicou(String nifComunicou) { this.nifComunicou = nifComunicou; }
        public void setCodResultOper(String codResultOper) { this.codResultOper = codResultOper; }
        public String getMsgResultOper() { return msgResultOper; }
        public void setMsgResultOper(String msgResultOper) { this.msgResultOper = msgResultOper; }
    }

    /**
     * Uma entrada serie do ficheiro XML local de séries (lista_series).
     */
    static class XMLClasse {

        /**
         * One immutable lista_series entry. Its fields match the seven child elements written by
         * geraXMLResposta and read by leFicheiroXMLExistente.
         */
        private final String nr_serie, tipo_doc, cod_validacao, data_inicio, estado, data_estado, msg_resposta;

        /**
         * Values are kept as given, nulls included.
         */
        XMLClasse(String nr_serie, String tipo_doc, String cod_validacao, String data_inicio, String estado, String data_estado, String msg_resposta) {
            this.nr_serie = nr_serie;
            this.tipo_doc = tipo_doc;
            this.cod_validacao = cod_validacao;
            this.data_inicio = data_inicio;
            this.estado = estado;
            this.data_estado = data_estado;
            this.msg_resposta = msg_resposta;
        }

        public String getNr_serie() { return nr_serie; }
        public String getTipo_doc() { return tipo_doc; }
        public String getCod_validacao() { return cod_validacao; }
        public String getData_inicio() { return data_inicio; }
        public String getEstado() { return estado; }
        public String getData_estado() { return data_estado; }
        public String getMsg_resposta() { return msg_resposta; }
    }
    // </editor-fold>
}
