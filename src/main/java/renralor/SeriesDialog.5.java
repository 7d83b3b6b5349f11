package renralor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Window that builds the SOAP bodies for finalising and cancelling a series, reads bodies from
 * files, and keeps a local XML list of series taken from the replies. Every I/O or parse failure
 * shows the message and ends the whole program with System.exit(0).
 */
public class SeriesDialog extends JFrame {

    private JCheckBox cb_declaracao_anula;
    private JComboBox<String> cb_doc_anula;
    private JComboBox<String> cb_doc_finaliza;
    private JTextField txt_atcud_anula;
    private JTextField txt_atcud_finaliza;
    private JTextField txt_justificacao_finaliza;
    private JTextField txt_serie_anula;
    private JTextField txt_serie_finaliza;
    private JTextField txt_ultimo_nr_finaliza;

    // <editor-fold defaultstate="collapsed" desc="Geradores do body (Body generators)">
    // UR - Finalizar série
    String geraBodyFinaliza(Object objeto) {
        FinalizaSerie finaliza_serie = null;

        if (objeto == null) {
            String tipodoc = this.retornaTipoDoc(this.cb_doc_finaliza.getSelectedIndex());
            // With no object given, the values come from the form. A blank or non-numeric
            // last-number field makes Integer.parseInt throw NumberFormatException before any XML
            // is built.
            finaliza_serie = new FinalizaSerie(this.txt_serie_finaliza.getText(), retornaClasseDoc(tipodoc), tipodoc, this.txt_atcud_finaliza.getText(), Integer.parseInt(txt_ultimo_nr_finaliza.getText()), txt_justificacao_finaliza.getText());
        } else {
            finaliza_serie = (FinalizaSerie) objeto;
        }

        String doc = "";
        doc += "<ns0:finalizarSerie xmlns:ns0=\"http://at.gov.pt/\">\n";
        doc += "<serie>" + escapaXML(finaliza_serie.getSerie()) + "</serie>\n";
        // classeDoc and tipoDoc are written without escaping. When built from the form they come
        // from the fixed tables in retornaTipoDoc and retornaClasseDoc.
        doc += "<classeDoc>" + finaliza_serie.getClasseDoc() + "</classeDoc>\n";
        doc += "<tipoDoc>" + finaliza_serie.getTipoDoc() + "</tipoDoc>\n";
        doc += "<codValidacaoSerie>" + escapaXML(finaliza_serie.getCodValidacaoSerie()) + "</codValidacaoSerie>\n";
        doc += "<seqUltimoDocEmitido>" + finaliza_serie.getSeqUltimoDocEmitido() + "</seqUltimoDocEmitido>\n";
        if (finaliza_serie.getJustificacao() != null) {
            // The justificacao element is left out when the text is null, empty, or the literal
            // word "null", so none of these ever reaches the request.
            if (!finaliza_serie.getJustificacao().isEmpty() && !finaliza_serie.getJustificacao().equals("null")) {
                doc += "<justificacao>" + escapaXML(finaliza_serie.getJustificacao()) + "</justificacao>\n";
            }
        }

        doc += "</ns0:finalizarSerie>\n";
        return doc;
    }

    // UR - Anular série
    String geraBodyAnula(Object objeto) {
        AnulaSeries anula_serie = null;

        if (objeto == null) {
            String tipodoc = this.retornaTipoDoc(this.cb_doc_anula.getSelectedIndex());
            String classedoc = retornaClasseDoc(tipodoc);
            // The motivo is always "ER" when the request is built from the form. Only a
            // caller-supplied AnulaSeries can carry another value.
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
        // The boolean is written through string concatenation, so the element holds exactly "true"
        // or "false".
        doc += "<declaracaoNaoEmissao>" + anula_serie.isDeclaracaoNaoEmissao() + "</declaracaoNaoEmissao>\n";
        doc += "</ns0:anularSerie>\n";
        return doc;
    }

    // Escapa os caracteres especiais de XML nos valores inseridos no body
    private static String escapaXML(String valor) {
        if (valor == null) {
            // A null value stays null. String concatenation in the body builders then writes the
            // text "null" inside the element.
            return null;
        }
        // The ampersand must be replaced first. Otherwise the "&" inside the "&lt;" and "&gt;"
        // just produced would be escaped again, giving "&amp;lt;". Quotes are left alone because
        // the values only go into element text, never into attributes.
        return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Obtencao do body do ficheiro
    String retornaBody(String path) {
        String body = "";
        String st;
        try {
            // The file is read as ISO-8859-1 and every line gets a "\n" appended. CRLF endings
            // become LF, the result always ends with a newline, and an empty file gives "".
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "ISO-8859-1"));
            while ((st = br.readLine()) != null) {
                body += st;
                body += "\n";
            }
        } catch (IOException ex) {
            Logger.getLogger(SoapDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showOptionDialog(null, "Mensagem:\n" + ex.getMessage(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            System.exit(0);
        }

        return body;
    }

    /**
     * Index 0 and any index outside 1 to 3 give an empty string.
     */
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
     * Index 0 and any index outside 1 to 3 give an empty string.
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
                // The index must match the item order of the document-type combo boxes, 0 to 24.
                // getSelectedIndex() returns -1 when nothing is selected, and that lands here as
                // an AssertionError.
                throw new AssertionError();
        }

        return tipodoc;
    }

    /**
     * Maps a document type to its class. For example, "FR" gives "SI", "GT" gives "MG", "OR" gives
     * "WD" and "RG" gives "PY". An unknown code gives "". A null code makes the String switch
     * throw NullPointerException.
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
        MensagemClasse msgClasse = leXMLResposta(operacao, resposta);
        try {
            //Ler ficheiro XML existente
            List<XMLClasse> list = new ArrayList<>();
            File xmlFile = new File(output);
            if (!xmlFile.exists()) {
                xmlFile.createNewFile();
            } else {
                list = leFicheiroXMLExistente(output);
            }

            //Verificar se o elemento já está ou não na lista
            boolean existe = false;
            if (list.size() > 0) {
                for (XMLClasse xml : list) {
                    // A series counts as already stored when tipo_doc, nr_serie and cod_validacao
                    // all match. The other fields, including estado, are not compared.
                    if (xml.getTipo_doc().equals(msgClasse.getTipoDoc())
                            && xml.getNr_serie().equals(msgClasse.getSerie())
                            && xml.getCod_validacao().equals(msgClasse.getCodValidacaoSerie())) {
                        existe = true;
                    }
                }
            }

            // When the series is already present, the file is not written at all. A later state
            // change for the same series therefore never replaces the stored entry.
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
                t.setOutputProperty(OutputKeys.INDENT, "yes");
                // This Xalan property key is also understood by the JDK's built-in transformer.
                // Without it, INDENT=yes adds line breaks but may indent by zero spaces.
                t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                DOMSource domSource = new DOMSource(doc);
                StreamResult sr = new StreamResult(new File(output));
                t.transform(domSource, sr);
            }

        } catch (IOException | ParserConfigurationException | TransformerConfigurationException ex) {
            Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showOptionDialog(null, "Mensagem:\n" + ex.getMessage(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            System.exit(0);
        } catch (TransformerException ex) {
            Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showOptionDialog(null, "Mensagem:\n" + ex.getMessage(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            System.exit(0);
        }
    }

    /**
     * Reads the file written by geraXMLResposta back into a list, in document order.
     */
    private List<XMLClasse> leFicheiroXMLExistente(String output) {
        List<XMLClasse> xmlList = new ArrayList<>();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Recusa DOCTYPE para evitar entidades externas
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(output);
            doc.getDocumentElement().normalize();

            // getElementsByTagName searches all descendants. This works only because no element
            // inside a serie entry is itself named "serie".
            NodeList list = doc.getElementsByTagName("serie");
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;

                    // Each serie must contain all seven child elements. If one is missing, item(0)
                    // returns null and getTextContent throws NullPointerException.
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
     * Reads the first response element for the given operation: 1 registar, 2 consultar, 3
     * finalizar, 4 anular. The data from it goes into a MensagemClasse.
     */
    private static MensagemClasse leXMLResposta(int tipo, String msg) {
        MensagemClasse msgClasse = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Recusa DOCTYPE para evitar entidades externas
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(msg)));
            // normalize() merges adjacent text nodes, so getTextContent returns each field as one
            // string.
            doc.getDocumentElement().normalize();

            String operacao = "";
            switch (tipo) {
                case 1: // registarSerie
                    operacao = "registarSerieResp";
                    break;
                case 2: // consultarSeries
                    operacao = "consultarSeriesResp";
                    break;
                case 3: // finalizarSerie
                    operacao = "finalizarSerieResp";
                    break;
                case 4: // anularSerie
                    operacao = "anularSerieResp";
                    break;
                default:
                    break;
            }

            NodeList list = doc.getElementsByTagName(operacao);
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    msgClasse = new MensagemClasse();
                    Element element = (Element) node;

                    NodeList infoSerieList = element.getElementsByTagName("infoSerie");
                    // When a reply holds several infoSerie elements, each one overwrites the same
                    // fields. Only the last series is kept.
                    for (int j = 0; j < infoSerieList.getLength(); j++) {
                        Node infoSerie = infoSerieList.item(j);
                        if (infoSerie.getNodeType() == Node.ELEMENT_NODE) {
                            Element infoSerieElement = (Element) infoSerie;

                            // Every infoSerie must contain all thirteen fields. A missing one
                            // makes item(0) null and throws NullPointerException.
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
                    // As with infoSerie, only the last infoResultOper sets the result code and
                    // message.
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

                    // Returning inside the loop means only the first matching response element is
                    // ever read.
                    return msgClasse;
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showOptionDialog(null, "Mensagem:\n" + ex.getMessage(), "Resposta do pedido", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            System.exit(0);
            // After System.exit(0) this return is not reached in practice. It only satisfies the
            // compiler.
            return null;
        }

        // This is reached when the reply has no element for the chosen operation, so callers get
        // null.
        return null;
    }
    // </editor-fold>

}
