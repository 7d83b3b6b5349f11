/*
 * Integration tests that drive the series operations against a test server that Servidor.inicia
 * starts once for the class. Command-line runs go through Servidor.corre. Runs that open dialogs
 * go through Servidor.correClasse with Dialogos, which prints and closes each dialog. Window tests
 * set private fields by name through Servidor.campo and click on the event thread. Each test uses
 * a new series name, and its output files go to its own temporary folder.
 */
package renralor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Series pela linha de comandos e pela janela, contra o ServidorAT. */
class SeriesDialogTest {

    /**
     * JUnit gives each test a new, empty folder, so file names such as consulta.xml do not clash
     * between tests.
     */
    @TempDir
    Path pasta;

    @BeforeAll
    static void arrancaServidor() throws Exception {
        Servidor.inicia();
    }

    private static String serieNova() {
        // T plus System.nanoTime in base 36, upper case, so each call gives a new series name
        // across tests and runs.
        return "T" + Long.toString(System.nanoTime(), 36).toUpperCase();
    }

    private static String le(Path ficheiro) throws Exception {
        return new String(Files.readAllBytes(ficheiro), StandardCharsets.UTF_8);
    }

    private static int conta(String texto, String parte) {
        // The limit -1 keeps trailing empty pieces, so a match at the very end still counts. For
        // example, "a,b," split on "," gives 3 pieces, which is 2 matches.
        return texto.split(Pattern.quote(parte), -1).length - 1;
    }

    /** Regista a serie de um tipo e devolve o codigo de validacao que o servidor deu. */
    private String regista(String serie, String tipoDoc) throws Exception {
        // After the access arguments come series, series type N, document type, initial sequence
        // 1, start date, certificate number and output folder.
        Servidor.corre(Servidor.junta(Servidor.acesso("-regista"), serie, "N", tipoDoc, "1", "2026-12-17", "1234", pasta.toString()));
        String lista = le(pasta.resolve("regista_" + serie + "_" + tipoDoc + ".xml"));
        // The server's validation code is at least eight word characters.
        Matcher cod = Pattern.compile("<cod_validacao>(\\w{8,})</cod_validacao>").matcher(lista);
        assertTrue(cod.find(), lista);
        assertTrue(lista.contains("<nr_serie>" + serie + "</nr_serie><tipo_doc>" + tipoDoc + "</tipo_doc>"), lista);
        return cod.group(1);
    }

    private String consulta(String serie) throws Exception {
        // The series is followed by eight empty filters and the output folder.
        Servidor.corre(Servidor.junta(Servidor.acesso("-consulta"), serie, "", "", "", "", "", "", "", "", pasta.toString()));
        return le(pasta.resolve("consulta.xml"));
    }

    @Test
    void registaConsultaFinalizaEAnula() throws Exception {
        String serie = serieNova();
        // The same series name is registered for two types, and each gets its own validation code.
        String codFT = regista(serie, "FT");
        String codGT = regista(serie, "GT");
        assertTrue(consulta(serie).matches("(?s).*<serie>" + serie + "</serie>.*<codValidacaoSerie>" + codFT + "</codValidacaoSerie>.*<estado>A</estado>.*"));

        // Arguments: series, type, code, last sequence 10, justification and output folder.
        Servidor.corre(Servidor.junta(Servidor.acesso("-finaliza"), serie, "FT", codFT, "10", "Fim", pasta.toString()));
        Servidor.corre(Servidor.junta(Servidor.acesso("-anula"), serie, "GT", codGT, pasta.toString()));
        String resposta = consulta(serie);
        // The lazy .*? ties each state to the nearest one after its own code, so the FT and GT
        // entries are checked separately.
        assertTrue(resposta.matches("(?s).*<codValidacaoSerie>" + codFT + "</codValidacaoSerie>.*?<estado>F</estado>.*"), resposta);
        assertTrue(resposta.matches("(?s).*<codValidacaoSerie>" + codGT + "</codValidacaoSerie>.*?<estado>N</estado>.*"), resposta);
    }

    @Test
    void registaTodosGuardaUmaEntradaPorTipo() throws Exception {
        String serie = serieNova();
        String saida = Servidor.correClasse("renralor.Dialogos",
                Servidor.junta(Servidor.acesso("-regista"), serie, "N", "TODOS", "1", "2026-12-17", "1234", pasta.toString()));
        String lista = le(pasta.resolve("regista_" + serie + "_TODOS.xml"));
        assertEquals(18, conta(lista, "<nr_serie>" + serie + "</nr_serie>"), lista);
        assertEquals(18, conta(lista, "<estado>A</estado>"), lista);
        assertTrue(saida.contains("DIALOGO: Mensagem:"), saida);
    }

    @Test
    void finalizaEAnulaTodosEnviamOs25Tipos() throws Exception {
        String serie = serieNova();
        String saida = Servidor.correClasse("renralor.Dialogos",
                Servidor.junta(Servidor.acesso("-finaliza"), serie, "TODOS", "ABCDEFGH", "1", "", pasta.toString()));
        assertEquals(25, conta(saida, "SOAP ACTION: http://at.gov.pt/SeriesWS/finalizarSerieRequest"), saida);
        assertEquals(25, conta(saida, "response: code=200"), saida);
        assertFalse(saida.contains("DIALOGO:"), saida);
        saida = Servidor.correClasse("renralor.Dialogos",
                Servidor.junta(Servidor.acesso("-anula"), serie, "TODOS", "ABCDEFGH", pasta.toString()));
        assertEquals(25, conta(saida, "SOAP ACTION: http://at.gov.pt/SeriesWS/anularSerieRequest"), saida);
        assertEquals(25, conta(saida, "response: code=200"), saida);
        assertFalse(saida.contains("DIALOGO:"), saida);
    }

    private static void texto(SeriesDialog janela, String campo, String valor) throws Exception {
        ((JTextField) Servidor.campo(janela, campo)).setText(valor);
    }

    private static SeriesDialog janela() throws Exception {
        SeriesDialog[] criada = new SeriesDialog[1];
        // A one-element array lets the lambda on the event thread hand the window back.
        SwingUtilities.invokeAndWait(() -> criada[0] = new SeriesDialog());
        return criada[0];
    }

    @Test
    void janelaRegistaDosCamposEDoFicheiroEConsulta() throws Exception {
        SeriesDialog janela = janela();
        try {
            texto(janela, "txt_utilizador", Servidor.UTILIZADOR);
            texto(janela, "txt_password", Servidor.PASSWORD);
            ((JComboBox<?>) Servidor.campo(janela, "cb_ambiente")).setSelectedIndex(0);
            texto(janela, "txt_chave_publica", Servidor.CAT);
            texto(janela, "txt_chave_privada", Servidor.PFX);
            texto(janela, "txt_password_cert", Servidor.PASS_PFX);
            Path lista = pasta.resolve("lista.xml");
            Servidor.escolhe((JButton) Servidor.campo(janela, "btn_output_registo"), lista.toFile());
            JButton enviar = (JButton) Servidor.campo(janela, "btn_enviar");

            String primeira = serieNova();
            String segunda = serieNova();
            // Both sends append to the same list file, which should then hold two entries.
            for (String serie : new String[] {primeira, segunda}) {
                texto(janela, "txt_nr_serie_registo", serie);
                texto(janela, "txt_inicio_serie_registo", "1");
                texto(janela, "txt_data_inicio_registo", "2026-12-17");
                texto(janela, "txt_nr_cert_registo", "1234");
                SwingUtilities.invokeAndWait(enviar::doClick);
            }
            String guardada = le(lista);
            assertEquals(2, conta(guardada, "<serie>"), guardada);
            assertTrue(guardada.matches("(?s).*<nr_serie>" + primeira + "</nr_serie>\\s*<tipo_doc>FT</tipo_doc>\\s*<cod_validacao>\\w{8,}</cod_validacao>.*"), guardada);
            assertTrue(guardada.contains("<nr_serie>" + segunda + "</nr_serie>"), guardada);

            String doFicheiro = serieNova();
            Path body = pasta.resolve("body.xml");
            Files.write(body, ("<S:Body>\n<ns0:registarSerie xmlns:ns0=\"http://at.gov.pt/\">\n<serie>" + doFicheiro + "</serie>\n"
                    + "<tipoSerie>N</tipoSerie>\n<classeDoc>MG</classeDoc>\n<tipoDoc>GR</tipoDoc>\n<numInicialSeq>1</numInicialSeq>\n"
                    + "<dataInicioPrevUtiliz>2026-12-17</dataInicioPrevUtiliz>\n<numCertSWFatur>1234</numCertSWFatur>\n"
                    + "<meioProcessamento>PI</meioProcessamento>\n</ns0:registarSerie>\n</S:Body>\n").getBytes(StandardCharsets.UTF_8));
            // Checking the box makes the next send use the body from a file instead of the fields.
            SwingUtilities.invokeAndWait(((JCheckBox) Servidor.campo(janela, "cb_xml_registo"))::doClick);
            Servidor.escolhe((JButton) Servidor.campo(janela, "btn_xml_registo"), body.toFile());
            SwingUtilities.invokeAndWait(enviar::doClick);
            guardada = le(lista);
            assertTrue(guardada.matches("(?s).*<nr_serie>" + doFicheiro + "</nr_serie>\\s*<tipo_doc>GR</tipo_doc>.*"), guardada);

            ((JTabbedPane) Servidor.campo(janela, "painel_operacao")).setSelectedIndex(1);
            texto(janela, "txt_serie_consulta", primeira);
            Path consulta = pasta.resolve("consulta.xml");
            texto(janela, "txt_output_consulta", consulta.toString());
            SwingUtilities.invokeAndWait(enviar::doClick);
            String resposta = le(consulta);
            assertTrue(resposta.contains("<consultarSeriesResp>") && resposta.contains("<serie>" + primeira + "</serie>"), resposta);
        } finally {
            SwingUtilities.invokeAndWait(janela::dispose);
        }
    }

    @Test
    void janelaAvisaDoUtilizadorEmFalta() throws Exception {
        SeriesDialog janela = janela();
        try {
            // On an empty window, the warning must start with the first missing field, the user.
            String aviso = Servidor.clicaEDialogo((JButton) Servidor.campo(janela, "btn_enviar"));
            assertTrue(aviso.startsWith("Campos Obrigatórios\n-Preencher campo de utilizador"), aviso);
        } finally {
            SwingUtilities.invokeAndWait(janela::dispose);
        }
    }
}
