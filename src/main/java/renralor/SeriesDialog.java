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

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Sends series requests to the Portal das Finanças SOAP service and writes REGISTA responses to an
 * XML file. All requests are reached through the static enviaPedido, which creates one instance
 * per request.
 */
public class SeriesDialog extends JFrame {

    //Constantes serviço de series
    private static final String URL_AT_SERIES_TESTE = "https://servicos.portaldasfinancas.gov.pt:722/SeriesWSService";
    /**
     * Production endpoint; the test endpoint above differs only in the port, 722 against 422.
     */
    private static final String URL_AT_SERIES = "https://servicos.portaldasfinancas.gov.pt:422/SeriesWSService";
    /**
     * SOAPAction values, one per operation. Each must go with the request body of the same
     * operation.
     */
    private static final String SOAP_ACTION_SERIES_REGISTA = "http://at.gov.pt/SeriesWS/registarSerieRequest";
    private static final String SOAP_ACTION_SERIES_CONSULTA = "http://at.gov.pt/SeriesWS/consultarSeriesRequest";
    private static final String SOAP_ACTION_SERIES_FINALIZA = "http://at.gov.pt/SeriesWS/finalizarSerieRequest";
    private static final String SOAP_ACTION_SERIES_ANULA = "http://at.gov.pt/SeriesWS/anularSerieRequest";

    /**
     * Values of tipoPedido for enviaPedido. The switch dispatches on exactly these four.
     */
    public static final int PEDIDO_REGISTA = 1;
    public static final int PEDIDO_CONSULTA = 2;
    public static final int PEDIDO_FINALIZA = 3;
    public static final int PEDIDO_ANULA = 4;

    /**
     * SimpleDateFormat is not thread-safe. This shared public instance must not be used from
     * several threads at once without outside locking. The pattern gives a four-digit year, then a
     * two-digit month and day, separated by hyphens.
     */
    public static final SimpleDateFormat FORMATO_DATA_AT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * These fields are static, so every SeriesDialog instance shares and overwrites the same
     * values. That includes the one created for each request in enviaPedido.
     */
    static Key publicKey;
    static byte[] simetricKey;
    static String b64EncryptedPassword;
    static String b64EncryptedTimestamp;
    static String b64EncryptedSimetricKey;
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
        // Declared once and reused by both REGISTA branches, each of which builds its own
        // document.
        Element lista_series, serie, nr_serie, tipo_doc, cod_validacao, data_inicio, estado, data_estado, msg_resposta;

        DocumentBuilderFactory documentBuilderFactory;
        DocumentBuilder documentBuilder;

        // Each case first casts serieSoapMsg to its own request class. An object that does not
        // match tipoPedido fails with ClassCastException before any request is sent or any path is
        // changed.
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
                        registaSerie.setTipoDoc(tipo);
                        registaSerie.setClasseDoc(retornaClasseDoc(tipo));
                        SeriesDialog enviaSerie = new SeriesDialog();
                        // Test mode is passed only when getTeste() is exactly "1"; any other value
                        // passes false. A null value throws NullPointerException before the
                        // request is built.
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
                        MensagemClasse respostaRegistoClasse = leXMLResposta(1, respostaPedido);
                        // The arguments are positional. Reordering them changes which response
                        // value fills which element below.
                        XMLClasse praticaInformativaXML = new XMLClasse(
                                respostaRegistoClasse.getSerie(),
                                respostaRegistoClasse.getTipoDoc(),
                                respostaRegistoClasse.getCodValidacaoSerie(),
                                respostaRegistoClasse.getDataInicioPrevUtiliz(),
                                respostaRegistoClasse.getEstado(),
                                respostaRegistoClasse.getDataEstado(),
                                respostaRegistoClasse.getMsgResultOper()
                        );
                        // Entries keep listaDoc order, so the serie elements in the file follow
                        // that order, starting with FT.
                        listaXMLClasse.add(praticaInformativaXML);
                    }

                    //Cria o ficheiro XML com a resposta do pedido
                    //Objecto para a criação do XML
                    documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    // The requests have already been sent by this point. A
                    // ParserConfigurationException from here propagates out of enviaPedido, so the
                    // server has received them but no local file is written.
                    documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    //Define o XML e coloca os campos extraídos
                    doc = documentBuilder.newDocument();
                    // The root is lista_series in both branches, even when there is only one
                    // series, so the file has the same structure whatever type was requested.
                    lista_series = doc.createElement("lista_series");
                    doc.appendChild(lista_series);
                    for (XMLClasse praticaInformativa : listaXMLClasse) {
                        serie = doc.createElement("serie");
                        lista_series.appendChild(serie);

                        nr_serie = doc.createElement("nr_serie");
                        // Null and empty values both become "", so every serie element always
                        // carries all seven children, including empty ones. Consumers can rely on
                        // a fixed shape.
                        nr_serie.appendChild(doc.createTextNode(praticaInformativa.getNr_serie() != null && !praticaInformativa.getNr_serie().isEmpty() ? praticaInformativa.getNr_serie() : ""));
                        serie.appendChild(nr_serie);

                        tipo_doc = doc.createElement("tipo_doc");
                        tipo_doc.appendChild(doc.createTextNode(praticaInformativa.getTipo_doc() != null && !praticaInformativa.getTipo_doc().isEmpty() ? praticaInformativa.getTipo_doc() : ""));
                        serie.appendChild(tipo_doc);

                        cod_validacao = doc.createElement("cod_validacao");
                        cod_validacao.appendChild(doc.createTextNode(praticaInformativa.getCod_validacao() != null && !praticaInformativa.getCod_validacao().isEmpty() ? praticaInformativa.getCod_validacao() : ""));
                        serie.appendChild(cod_validacao);

                        data_inicio = doc.createElement("data_inicio");
                        data_inicio.appendChild(doc.createTextNode(praticaInformativa.getData_inicio() != null && !praticaInformativa.getData_inicio().isEmpty() ? praticaInformativa.getData_inicio() : ""));
                        serie.appendChild(data_inicio);

                        estado = doc.createElement("estado");
                        estado.appendChild(doc.createTextNode(praticaInformativa.getEstado() != null && !praticaInformativa.getEstado().isEmpty() ? praticaInformativa.getEstado() : ""));
                        serie.appendChild(estado);

                        data_estado = doc.createElement("data_estado");
                        data_estado.appendChild(doc.createTextNode(praticaInformativa.getData_estado() != null && !praticaInformativa.getData_estado().isEmpty() ? praticaInformativa.getData_estado() : ""));
                        serie.appendChild(data_estado);

                        msg_resposta = doc.createElement("msg_resposta");
                        msg_resposta.appendChild(doc.createTextNode(praticaInformativa.getMsg_resposta() != null && !praticaInformativa.getMsg_resposta().isEmpty() ? praticaInformativa.getMsg_resposta() : ""));
                        serie.appendChild(msg_resposta);
                    }

                    //Cria o ficheiro XML
                    try (FileOutputStream output
                            = new FileOutputStream(dadosAcesso.getPath_output())) {
                        // try-with-resources closes the output stream before the catch or finally
                        // block runs, so the file is complete on disk before System.exit is
                        // called.
                        TransformerFactory transformerFactory = TransformerFactory.newInstance();
                        Transformer transformer = transformerFactory.newTransformer();
                        DOMSource source = new DOMSource(doc);
                        StreamResult result = new StreamResult(output);
                        transformer.transform(source, result);
                    } catch (Exception ex) {
                        // The exit status is 0 here, the same as on success. Only the log entry
                        // and the error dialog tell the two outcomes apart.
                        Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
                        JOptionPane.showOptionDialog(null, "Mensagem:\n" + ex.getMessage(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
                        System.exit(0);
                    } finally {
                        // The catch above ends in System.exit, which never returns, so this
                        // finally block runs only after the file was written. It shows just the
                        // first entry of the list, the FT response, although one request was sent
                        // per document type.
                        JOptionPane.showOptionDialog(null, "Mensagem:\n " + listaXMLClasse.get(0).getMsg_resposta(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
                        System.exit(0);
                    }
                } else {
                    //Verifica a classe do documento
                    registaSerie.setClasseDoc(retornaClasseDoc(registaSerie.getTipoDoc()));
                    // Single type: the class is taken from the given type, and exactly one request
                    // is sent.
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
                    // The response is read before any file is opened. If leXMLResposta throws, the
                    // request has been sent but nothing is written.
                    MensagemClasse respostaRegistoClasse = leXMLResposta(1, respostaPedido);
                    XMLClasse praticaInformativaXML = new XMLClasse(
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
                    nr_serie.appendChild(doc.createTextNode(praticaInformativaXML.getNr_serie() != null && !praticaInformativaXML.getNr_serie().isEmpty() ? praticaInformativaXML.getNr_serie() : ""));
                    serie.appendChild(nr_serie);

                    tipo_doc = doc.createElement("tipo_doc");
                    tipo_doc.appendChild(doc.createTextNode(praticaInformativaXML.getTipo_doc() != null && !praticaInformativaXML.getTipo_doc().isEmpty() ? praticaInformativaXML.getTipo_doc() : ""));
                    serie.appendChild(tipo_doc);

                    cod_validacao = doc.createElement("cod_validacao");
                    cod_validacao.appendChild(doc.createTextNode(praticaInformativaXML.getCod_validacao() != null && !praticaInformativaXML.getCod_validacao().isEmpty() ? praticaInformativaXML.getCod_validacao() : ""));
                    serie.appendChild(cod_validacao);

                    data_inicio = doc.createElement("data_inicio");
                    data_inicio.appendChild(doc.createTextNode(praticaInformativaXML.getData_inicio() != null && !praticaInformativaXML.getData_inicio().isEmpty() ? praticaInformativaXML.getData_inicio() : ""));
                    serie.appendChild(data_inicio);

                    estado = doc.createElement("estado");
                    estado.appendChild(doc.createTextNode(praticaInformativaXML.getEstado() != null && !praticaInformativaXML.getEstado().isEmpty() ? praticaInformativaXML.getEstado() : ""));
                    serie.appendChild(estado);

                    data_estado = doc.createElement("data_estado");
                    data_estado.appendChild(doc.createTextNode(praticaInformativaXML.getData_estado() != null && !praticaInformativaXML.getData_estado().isEmpty() ? praticaInformativaXML.getData_estado() : ""));
                    serie.appendChild(data_estado);

                    msg_resposta = doc.createElement("msg_resposta");
                    msg_resposta.appendChild(doc.createTextNode(praticaInformativaXML.getMsg_resposta() != null && !praticaInformativaXML.getMsg_resposta().isEmpty() ? praticaInformativaXML.getMsg_resposta() : ""));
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
            // CONSULTA sends exactly one request and does not parse or write the response in this
            // method.
            case PEDIDO_CONSULTA:
                ConsultaSeries consultaSerie = (ConsultaSeries) serieSoapMsg;
                // Unlike the other cases, the file name carries no series or type, so every
                // consultation passes the same path.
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
                dadosAcesso.setPath_output(dadosAcesso.getPath_output() + "/finaliza_" + finalizaSerie.getSerie() + "_" + finalizaSerie.getTipoDoc() + ".xml");
                //Caso o tipo de documento seja TODOS 
                if (finalizaSerie.getTipoDoc().equals("TODOS")) {
                    //Envia um pedido por tipo de documento
                    finalizaSerie.setTipoDoc("FT");
                    // From here one request per type is sent, 25 in all, in fixed order. The
                    // REGISTA list holds 18 and lacks CC, FC, RP, RE, CS, LD and RA. Type is
                    // always set before class, because the class is derived from the type. The
                    // caller's object ends with "RG".
                    finalizaSerie.setClasseDoc(retornaClasseDoc("FT"));
                    // enviaSerie and respostaPedido are declared in the CONSULTA case. A switch
                    // body is one scope, so both stay visible in FINALIZA and ANULA, and Java
                    // accepts them there because each case assigns them before reading. Moving the
                    // CONSULTA declarations into a braced block would stop the later cases
                    // compiling.
                    enviaSerie = new SeriesDialog();
                    // Each call overwrites respostaPedido, so only the last response remains after
                    // the block. This case does not parse or write the responses to a file.
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("FS");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("FS"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("FR");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("FR"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("ND");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("ND"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("NC");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("NC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("GR");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("GR"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("GT");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("GT"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("GA");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("GA"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("GC");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("GC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("GD");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("GD"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("CM");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("CM"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("CC");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("CC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("FC");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("FC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("FO");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("FO"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("NE");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("NE"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("OU");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("OU"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("OR");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("OR"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("PF");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("PF"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("RP");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("RP"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("RE");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("RE"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("CS");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("CS"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("LD");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("LD"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("RA");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("RA"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("RC");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("RC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                    finalizaSerie.setTipoDoc("RG");
                    finalizaSerie.setClasseDoc(retornaClasseDoc("RG"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                } else {
                    // Single type: the class is not recomputed here, so it is sent as the caller
                    // left it on finalizaSerie.
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), finalizaSerie);
                }
                break;
            case PEDIDO_ANULA:
                AnulaSeries anulaSerie = (AnulaSeries) serieSoapMsg;
                dadosAcesso.setPath_output(dadosAcesso.getPath_output() + "/anula_" + anulaSerie.getSerie() + "_" + anulaSerie.getTipoDoc() + ".xml");
                //Caso o tipo de documento seja TODOS 
                if (anulaSerie.getTipoDoc().equals("TODOS")) {
                    //Envia um pedido por tipo de documento
                    anulaSerie.setTipoDoc("FT");
                    // From here one request per type is sent, 25 in all, in the same order as in
                    // FINALIZA. Type is always set before class. The caller's object ends with
                    // "RG", and respostaPedido keeps only the last response.
                    anulaSerie.setClasseDoc(retornaClasseDoc("FT"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("FS");
                    anulaSerie.setClasseDoc(retornaClasseDoc("FS"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 2, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("FR");
                    anulaSerie.setClasseDoc(retornaClasseDoc("FR"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("ND");
                    anulaSerie.setClasseDoc(retornaClasseDoc("ND"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("NC");
                    anulaSerie.setClasseDoc(retornaClasseDoc("NC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("GR");
                    anulaSerie.setClasseDoc(retornaClasseDoc("GR"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("GT");
                    anulaSerie.setClasseDoc(retornaClasseDoc("GT"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("GA");
                    anulaSerie.setClasseDoc(retornaClasseDoc("GA"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("GC");
                    anulaSerie.setClasseDoc(retornaClasseDoc("GC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("GD");
                    anulaSerie.setClasseDoc(retornaClasseDoc("GD"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("CM");
                    anulaSerie.setClasseDoc(retornaClasseDoc("CM"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("CC");
                    anulaSerie.setClasseDoc(retornaClasseDoc("CC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("FC");
                    anulaSerie.setClasseDoc(retornaClasseDoc("FC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("FO");
                    anulaSerie.setClasseDoc(retornaClasseDoc("FO"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("NE");
                    anulaSerie.setClasseDoc(retornaClasseDoc("NE"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("OU");
                    anulaSerie.setClasseDoc(retornaClasseDoc("OU"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("OR");
                    anulaSerie.setClasseDoc(retornaClasseDoc("OR"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("PF");
                    anulaSerie.setClasseDoc(retornaClasseDoc("PF"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("RP");
                    anulaSerie.setClasseDoc(retornaClasseDoc("RP"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("RE");
                    anulaSerie.setClasseDoc(retornaClasseDoc("RE"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("CS");
                    anulaSerie.setClasseDoc(retornaClasseDoc("CS"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("LD");
                    anulaSerie.setClasseDoc(retornaClasseDoc("LD"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("RA");
                    anulaSerie.setClasseDoc(retornaClasseDoc("RA"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("RC");
                    anulaSerie.setClasseDoc(retornaClasseDoc("RC"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                    anulaSerie.setTipoDoc("RG");
                    anulaSerie.setClasseDoc(retornaClasseDoc("RG"));
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 0, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                } else {
                    // Single type: the class is not recomputed here, so it is sent as the caller
                    // left it on anulaSerie.
                    enviaSerie = new SeriesDialog();
                    respostaPedido = enviaSerie.setSoapMsg(dadosAcesso.getUtilizador(), dadosAcesso.getPassword(), dadosAcesso.getTeste().equals("1") ? true : false, 3, dadosAcesso.getPath_chave_publica(), dadosAcesso.getPath_chave_privada(), dadosAcesso.getPassword_chave_privada(), false, dadosAcesso.getPath_output(), anulaSerie);
                }
                break;
            default:
                // A tipoPedido outside 1 to 4 ends here with AssertionError. That is an Error, so
                // handlers that catch Exception do not see it.
                throw new AssertionError();
        }
    }

}
