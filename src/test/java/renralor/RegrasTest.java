/*
 * Unit tests for the rules requests depend on: how LeitorMensagem reads replies, the SOAP bodies
 * and envelope built by SeriesDialog, its code tables, the one-hour shifts of
 * SoapDialog.getTimestamp, and the local series list written by geraXMLResposta. Tests that need
 * instance methods create one SeriesDialog lazily on the Swing event thread, and fecha disposes of
 * it after the test. Tests that change SeriesDialog's static encrypted fields restore them, so the
 * order of tests does not matter.
 */
package renralor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Regras em que assentam os pedidos: leitura de respostas, bodies SOAP, tabelas, relógio e lista local. */
class RegrasTest {

    /**
     * Null until a test asks for it. JUnit makes a new instance per test method, so each test gets
     * its own window at most.
     */
    private SeriesDialog janela;

    private SeriesDialog janela() throws Exception {
        if (janela == null) {
            // invokeAndWait builds the window on the event thread and returns only after the field
            // is assigned.
            SwingUtilities.invokeAndWait(() -> janela = new SeriesDialog());
        }
        return janela;
    }

    @AfterEach
    void fecha() throws Exception {
        if (janela != null) {
            SwingUtilities.invokeAndWait(janela::dispose);
        }
    }

    @Test
    void leMensagemDistingueRespostas() {
        // A null reply stands for no answer from the server.
        assertTrue(LeitorMensagem.leMensagem(null).startsWith("Ocorreu um erro ao conectar ao servido da AT"));
        assertEquals("Nr Documento: GT 1/5\nCódigo AT: ABC123", LeitorMensagem.leMensagem(
                "<r><DocumentNumber>GT 1/5</DocumentNumber><ATDocCodeID>ABC123</ATDocCodeID></r>"));
        // atCod is static and holds its value between calls, which the check after the ReturnCode
        // cases relies on.
        assertEquals("ABC123", LeitorMensagem.atCod);
        // falha SOAP ganha ao ReturnCode
        assertEquals("Código de erro: S:Server\nMensagem de Erro: falhou", LeitorMensagem.leMensagem(
                "<f><faultcode>S:Server</faultcode><faultstring>falhou</faultstring><ReturnCode>99</ReturnCode></f>"));
        // ReturnCode 99 has a known explanation text.
        assertEquals("Código de erro: 99\nMensagem de erro: Erro na validação da senha (Senha errada, acesso suspenso, etc.)",
                LeitorMensagem.leMensagem("<r><ReturnCode>99</ReturnCode></r>"));
        // An unknown code such as 14 still produces the error line, with an empty explanation.
        assertEquals("Código de erro: 14\nMensagem de erro: ", LeitorMensagem.leMensagem("<r><ReturnCode>14</ReturnCode></r>"));
        assertEquals("ABC123", LeitorMensagem.atCod, "respostas sem ATDocCodeID mantêm o último código AT");
        assertEquals("Ocorreu um erro ao Gerar XML\nVerificar validade do certificado.",
                LeitorMensagem.leMensagem("Ocorreu um erro ao Gerar XML"));
        // A reply with none of the recognised elements gives an empty message.
        assertEquals("", LeitorMensagem.leMensagem("<r><ok/></r>"));
    }

    @Test
    void bodiesEscapamEOmitemCamposVazios() throws Exception {
        SeriesDialog d = janela();
        // The arguments are serie, class, type, validation code, last sequence and justification;
        // three of them contain &, < or >.
        String fin = d.geraBodyFinaliza(new SeriesDialog.FinalizaSerie("A&<B", "SI", "FT", "C>D&", 10, "x<y&z"));
        assertTrue(fin.contains("<serie>A&amp;&lt;B</serie>"), fin);
        assertTrue(fin.contains("<codValidacaoSerie>C&gt;D&amp;</codValidacaoSerie>"), fin);
        assertTrue(fin.contains("<justificacao>x&lt;y&amp;z</justificacao>"), fin);
        assertTrue(fin.contains("<seqUltimoDocEmitido>10</seqUltimoDocEmitido>"), fin);
        // Each special character is escaped once; text that is already escaped must not be escaped
        // again.
        assertFalse(fin.contains("&amp;lt;") || fin.contains("&amp;gt;") || fin.contains("&amp;amp;"), fin);
        // Null, the empty string and the literal text "null" all count as absent, so the element
        // is left out.
        for (String vazio : new String[] {null, "", "null"}) {
            String semJust = d.geraBodyFinaliza(new SeriesDialog.FinalizaSerie("S", "SI", "FT", "C", 1, vazio));
            assertFalse(semJust.contains("justificacao"), "justificacao=" + vazio + ": " + semJust);
        }

        // The final true becomes the declaracaoNaoEmissao element.
        String anula = d.geraBodyAnula(new SeriesDialog.AnulaSeries("S&1", "SI", "FT", "ABCD", "ER", true));
        assertTrue(anula.startsWith("<ns0:anularSerie"), anula);
        assertTrue(anula.contains("<serie>S&amp;1</serie>"), anula);
        assertTrue(anula.contains("<motivo>ER</motivo>"), anula);
        assertTrue(anula.contains("<declaracaoNaoEmissao>true</declaracaoNaoEmissao>"), anula);

        String[] filtros = {"serie", "tipoSerie", "classeDoc", "tipoDoc", "codValidacaoSerie", "dataRegistoDe",
                "dataRegistoAte", "estado", "meioProcessamento"};
        for (String vazio : new String[] {null, "", "null"}) {
            // With all nine filters absent, the body keeps only its opening and closing tags and
            // the line breaks.
            String c = d.geraBodyConsulta(new SeriesDialog.ConsultaSeries(vazio, vazio, vazio, vazio, vazio, vazio, vazio, vazio, vazio));
            assertEquals("<ns0:consultarSeries xmlns:ns0=\"http://at.gov.pt/\">\n</ns0:consultarSeries>\n", c, "filtro=" + vazio);
        }
        String cheia = d.geraBodyConsulta(new SeriesDialog.ConsultaSeries("S1", "N", "SI", "FT", "ABCD", "2024-01-01",
                "2024-12-31", "A", "PI"));
        String[] valores = {"S1", "N", "SI", "FT", "ABCD", "2024-01-01", "2024-12-31", "A", "PI"};
        for (int i = 0; i < filtros.length; i++) {
            assertTrue(cheia.contains("<" + filtros[i] + ">" + valores[i] + "</" + filtros[i] + ">"), filtros[i] + ": " + cheia);
        }

        // Unlike the consulta filters, an empty certificate number is still written as an empty
        // element.
        String reg = d.geraBodyRegisto(new SeriesDialog.RegistaSeries("S1", "N", "SI", "FT", 7, "2024-01-01", "", "PI"));
        for (String el : new String[] {"<serie>S1</serie>", "<tipoSerie>N</tipoSerie>", "<classeDoc>SI</classeDoc>",
                "<tipoDoc>FT</tipoDoc>", "<numInicialSeq>7</numInicialSeq>", "<dataInicioPrevUtiliz>2024-01-01</dataInicioPrevUtiliz>",
                "<numCertSWFatur></numCertSWFatur>", "<meioProcessamento>PI</meioProcessamento>"}) {
            assertTrue(reg.contains(el), el + ": " + reg);
        }
    }

    @Test
    void geraRequestEnvolveBodyComCabecalho() throws Exception {
        SeriesDialog d = janela();
        // The static fields are saved and restored in finally, so later tests see their original
        // values.
        String[] antes = {SeriesDialog.b64EncryptedPassword, SeriesDialog.b64EncryptedTimestamp, SeriesDialog.b64EncryptedSimetricKey};
        try {
            SeriesDialog.b64EncryptedPassword = "PWB64";
            SeriesDialog.b64EncryptedTimestamp = "TSB64";
            SeriesDialog.b64EncryptedSimetricKey = "KEYB64";
            // The operation index is 2 for finaliza, 3 for anula, 0 for regista and 1 for
            // consulta, as the following calls check.
            String req = d.geraRequest("user", "", false, 2, new SeriesDialog.FinalizaSerie("S", "SI", "FT", "C", 1, null));
            assertTrue(req.startsWith("<?xml"), req);
            for (String h : new String[] {"<wss:Username>user</wss:Username>", "<wss:Password>PWB64</wss:Password>",
                    "<wss:Nonce>KEYB64</wss:Nonce>", "<wss:Created>TSB64</wss:Created>", "</S:Header>\n<S:Body>\n<ns0:finalizarSerie"}) {
                assertTrue(req.contains(h), h + ": " + req);
            }
            assertTrue(req.endsWith("</ns0:finalizarSerie>\n</S:Body>\n</S:Envelope>"), req);
            assertTrue(d.geraRequest("user", "", false, 3, new SeriesDialog.AnulaSeries("S", "SI", "FT", "C", "ER", false))
                    .contains("<S:Body>\n<ns0:anularSerie"));
            assertTrue(d.geraRequest("user", "", false, 0, new SeriesDialog.RegistaSeries("S", "N", "SI", "FT", 1, "2024-01-01", "1", "PI"))
                    .contains("<S:Body>\n<ns0:registarSerie"));
            assertTrue(d.geraRequest("user", "", false, 1, new SeriesDialog.ConsultaSeries("S", "", "", "", "", "", "", "", ""))
                    .contains("<S:Body>\n<ns0:consultarSeries"));
            // An index with no operation, here 9, gives an empty Body.
            assertTrue(d.geraRequest("user", "", false, 9, null).contains("<S:Body>\n</S:Body>"), "operação desconhecida: body vazio");
        } finally {
            SeriesDialog.b64EncryptedPassword = antes[0];
            SeriesDialog.b64EncryptedTimestamp = antes[1];
            SeriesDialog.b64EncryptedSimetricKey = antes[2];
        }
    }

    @Test
    void tabelasDeTiposClassesEstados() throws Exception {
        assertEquals("SI", SeriesDialog.retornaClasseDoc("FT"));
        assertEquals("MG", SeriesDialog.retornaClasseDoc("GD"));
        assertEquals("WD", SeriesDialog.retornaClasseDoc("RA"));
        assertEquals("PY", SeriesDialog.retornaClasseDoc("RC"));
        assertEquals("", SeriesDialog.retornaClasseDoc("XX"));

        SeriesDialog d = janela();
        assertEquals("FT", d.retornaTipoDoc(0));
        assertEquals("RG", d.retornaTipoDoc(24));
        // A negative index is expected to throw AssertionError.
        assertThrows(AssertionError.class, () -> d.retornaTipoDoc(-1));
        // cada item do combo de tipos é um tipo distinto com classe conhecida
        Set<String> tipos = new HashSet<>();
        // Indices 0 to 24 are the 25 types; each must be distinct and map to a non-empty class.
        for (int i = 0; i <= 24; i++) {
            String tipo = d.retornaTipoDoc(i);
            assertTrue(tipos.add(tipo), "tipo repetido " + tipo);
            assertNotEquals("", SeriesDialog.retornaClasseDoc(tipo), "sem classe: " + tipo);
        }

        // Index 0 of the state and processing-method combos means no filter, so the result is
        // empty.
        assertEquals("", d.retornaEstadoSerie(0));
        assertEquals("F", d.retornaEstadoSerie(3));
        assertEquals("", d.retornaMeioProcessamento(0));
        assertEquals("OM", d.retornaMeioProcessamento(3));
    }

    @Test
    void horaAdiadaEAdiantadaUmaHora() throws Exception {
        // A single S still parses the three millisecond digits, because the literal Z follows
        // them.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        String base = SoapDialog.getTimestamp(false, false);
        assertTrue(base.matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}\\.\\d+Z"), base);
        long t0 = f.parse(base).getTime();
        // Five seconds of tolerance covers the time between successive calls.
        long folga = 5000;
        assertEquals(System.currentTimeMillis(), t0, folga, "hora do PC em UTC");
        assertEquals(t0 - 3600000, f.parse(SoapDialog.getTimestamp(true, false)).getTime(), folga, "adiar");
        assertEquals(t0 + 3600000, f.parse(SoapDialog.getTimestamp(false, true)).getTime(), folga, "adiantar");
        // Adiar and Adiantar together: -3600000 + 3600000 leaves the time unchanged.
        assertEquals(t0, f.parse(SoapDialog.getTimestamp(true, true)).getTime(), folga, "adiar e adiantar anulam-se");
    }

    /**
     * Builds a registarSerie reply for the given series, type, code and state, with result message
     * "ok " plus the series.
     */
    private static String resposta(String serie, String tipoDoc, String cod, String estado) {
        return "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><registarSerieResp>"
                + "<infoResultOper><codResultOper>2001</codResultOper><msgResultOper>ok " + serie + "</msgResultOper></infoResultOper>"
                + "<infoSerie><serie>" + serie + "</serie><tipoSerie>N</tipoSerie><classeDoc>SI</classeDoc><tipoDoc>" + tipoDoc
                + "</tipoDoc><numInicialSeq>1</numInicialSeq><dataInicioPrevUtiliz>2024-01-01</dataInicioPrevUtiliz>"
                + "<meioProcessamento>PI</meioProcessamento><numCertSWFatur>1234</numCertSWFatur><codValidacaoSerie>" + cod
                + "</codValidacaoSerie><dataRegisto>2024-01-01</dataRegisto><estado>" + estado + "</estado>"
                + "<dataEstado>2024-01-02T10:00:00</dataEstado><nifComunicou>500000000</nifComunicou></infoSerie>"
                + "</registarSerieResp></S:Body></S:Envelope>";
    }

    private static NodeList series(File f) throws Exception {
        Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
        // The list file must have lista_series as its root element.
        assertEquals("lista_series", raiz.getTagName());
        return raiz.getElementsByTagName("serie");
    }

    private static String campo(NodeList series, int i, String nome) {
        // Reads the text of the first descendant with that name in entry i.
        return ((Element) series.item(i)).getElementsByTagName(nome).item(0).getTextContent();
    }

    @Test
    void listaLocalDeSeriesSemDuplicados(@TempDir Path dir) throws Exception {
        SeriesDialog d = janela();
        // The method is private, so it is reached by reflection with an int, the reply text and
        // the list path.
        Method gera = SeriesDialog.class.getDeclaredMethod("geraXMLResposta", int.class, String.class, String.class);
        gera.setAccessible(true);
        File lista = dir.resolve("lista_series.xml").toFile();

        // The first call creates the file with one entry.
        gera.invoke(d, 1, resposta("S1", "FT", "AAAA1111", "A"), lista.getPath());
        NodeList s = series(lista);
        assertEquals(1, s.getLength());
        assertEquals("S1", campo(s, 0, "nr_serie"));
        assertEquals("FT", campo(s, 0, "tipo_doc"));
        assertEquals("AAAA1111", campo(s, 0, "cod_validacao"));
        assertEquals("A", campo(s, 0, "estado"));
        assertEquals("ok S1", campo(s, 0, "msg_resposta"));

        // mesma série (tipo_doc+nr_serie+cod_validacao), mesmo com outro estado: não duplica
        gera.invoke(d, 1, resposta("S1", "FT", "AAAA1111", "F"), lista.getPath());
        s = series(lista);
        assertEquals(1, s.getLength());
        // The existing entry is kept as it was, so the state stays A, not F.
        assertEquals("A", campo(s, 0, "estado"));

        // mesmo nr_serie e código mas outro tipo_doc é outra série; a entrada existente é relida intacta
        gera.invoke(d, 1, resposta("S1", "FS", "AAAA1111", "A"), lista.getPath());
        gera.invoke(d, 1, resposta("S2", "FT", "BBBB2222", "A"), lista.getPath());
        s = series(lista);
        // Entries stay in insertion order: FT S1, then FS S1, then S2.
        assertEquals(3, s.getLength());
        assertEquals("FT", campo(s, 0, "tipo_doc"));
        assertEquals("ok S1", campo(s, 0, "msg_resposta"));
        assertEquals("FS", campo(s, 1, "tipo_doc"));
        assertEquals("BBBB2222", campo(s, 2, "cod_validacao"));
    }
}
