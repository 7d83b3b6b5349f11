/*
 * Runs the RenraLor client as separate processes, and its SoapDialog window inside this JVM,
 * against the ServidorAT that Servidor.inicia starts. The process tests build positional arguments
 * with posicional, using a transport-document body that guia writes into the per-test temporary
 * folder. They check the text the process prints and the RespostaAT.xml it leaves in that same
 * folder. The window test fills the window's private fields by reflection, clicks its buttons
 * through Servidor's helpers and reads the message dialogs those clicks open.
 */
package renralor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Relogios, envio posicional e janela de parametros, contra o ServidorAT. */
class SoapDialogTest {

    /**
     * JUnit injects a fresh directory for each test method, so guia.xml and RespostaAT.xml from
     * one test never reach another; it is also the ninth positional argument, the folder where the
     * response is saved.
     */
    @TempDir
    Path pasta;

    /**
     * Servidor.inicia returns at once if the server process already exists, so every test class in
     * the JVM shares one ServidorAT.
     */
    @BeforeAll
    static void arrancaServidor() throws Exception {
        Servidor.inicia();
    }

    /**
     * Only an S:Body fragment is written, not a whole envelope; the server echoes the
     * DocumentNumber in its answer, which is why tests can look for the number they chose.
     */
    private String guia(String numero) throws Exception {
        Path body = pasta.resolve("guia.xml");
        // Files.write truncates, so calling guia twice in one test overwrites the earlier body;
        // this is harmless because Servidor.corre returns only after the previous process has
        // ended.
        Files.write(body, ("<S:Body>\n<ns2:envioDocumentoTransporteRequestElem xmlns:ns2=\"https://servicos.portaldasfinancas.gov.pt/sgdtws/documentosTransporte\">\n"
                + "<TaxRegistrationNumber>599999993</TaxRegistrationNumber>\n<DocumentNumber>" + numero + "</DocumentNumber>\n"
                + "<MovementStatus>N</MovementStatus>\n</ns2:envioDocumentoTransporteRequestElem>\n</S:Body>\n").getBytes(StandardCharsets.UTF_8));
        return body.toString();
    }

    /**
     * Gives nine arguments, or twelve when the three clock values are passed in relogio; for
     * example, posicional(PASSWORD, "6", body) yields user, password, "1", "6", CAT, PFX,
     * PASS_PFX, body, folder.
     */
    private String[] posicional(String password, String tipo, String body, String... relogio) {
        return Servidor.junta(new String[] {Servidor.UTILIZADOR, password, "1", tipo, Servidor.CAT, Servidor.PFX,
            Servidor.PASS_PFX, body, pasta.toString()}, relogio);
    }

    @Test
    void timestampMostraOsDoisRelogios() throws Exception {
        String saida = Servidor.corre("-timestamp");
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'");
        formato.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (String rotulo : new String[] {"Timestamp do OAL: ", "Timestamp do PC: "}) {
            int i = saida.indexOf(rotulo);
            assertTrue(i >= 0, saida);
            // Takes the text after the label up to the end of its line; the 60-second tolerance
            // below allows for the time the process takes to start and print.
            String hora = saida.substring(i + rotulo.length()).split("\n")[0].trim();
            assertTrue(Math.abs(formato.parse(hora).getTime() - System.currentTimeMillis()) < 60000, hora);
        }
    }

    @Test
    void noveArgumentosEnviamOBodyEGravamAResposta() throws Exception {
        String saida = Servidor.corre(posicional(Servidor.PASSWORD, "6", guia("GT A/1")));
        assertTrue(saida.contains("Nr Documento: GT A/1\nCódigo AT: "), saida);
        String resposta = new String(Files.readAllBytes(pasta.resolve("RespostaAT.xml")), StandardCharsets.UTF_8);
        assertTrue(resposta.contains("<ATDocCodeID>"), resposta);
    }

    @Test
    void dozeArgumentosUsamORelogioDoOalEAsMudancasDeHora() throws Exception {
        // With "1", "0", "0" the request must still be accepted, so the printed answer carries the
        // document number.
        String saida = Servidor.corre(posicional(Servidor.PASSWORD, "6", guia("GT A/2"), "1", "0", "0"));
        assertTrue(saida.contains("Nr Documento: GT A/2"), saida);
        // uma hora atras fica fora dos 5 minutos que o servidor aceita
        saida = Servidor.corre(posicional(Servidor.PASSWORD, "6", guia("GT A/3"), "0", "1", "0"));
        // ServidorAT rejects a Created time more than 5 * 60_000 ms away from its own clock, with
        // return code 10.
        assertTrue(saida.contains("Código de erro: 10\nMensagem de erro: Validade da credencial expirada"), saida);
    }

    @Test
    void errosDoPedidoChegamComoMensagem() throws Exception {
        // The server checks user and password only after decrypting the Nonce, Created and
        // Password fields and checking the time, so reaching code 99 also shows that the
        // encryption and the clock were correct.
        String saida = Servidor.corre(posicional("errada", "5", guia("FT 1")));
        assertTrue(saida.contains("Código de erro: 99\nMensagem de erro: Erro na validação da senha"), saida);
        Path invalido = pasta.resolve("invalido.xml");
        Files.write(invalido, "<S:Body><semFim>".getBytes(StandardCharsets.UTF_8));
        saida = Servidor.corre(posicional(Servidor.PASSWORD, "5", invalido.toString()));
        // The expected label has a capital E, unlike the credential errors above, so the two
        // messages are told apart by case.
        assertTrue(saida.contains("\nMensagem de Erro: "), saida);
        saida = Servidor.corre(posicional(Servidor.PASSWORD, "5", pasta.resolve("nao_existe.xml").toString()));
        assertTrue(saida.contains("Ocorreu um erro ao Gerar XML\nVerificar validade do certificado."), saida);
    }

    @Test
    void semArgumentosOuDesignAbreAJanelaDeParametros() throws Exception {
        // Without arguments the output must name the SoapDialog window and also show the help
        // command; with -design only the window is required.
        String saida = Servidor.correClasse("renralor.Dialogos");
        assertTrue(saida.contains("JANELA: SoapDialog") && saida.contains("java -jar RenraLor.jar -ajuda"), saida);
        saida = Servidor.correClasse("renralor.Dialogos", "-design");
        assertTrue(saida.contains("JANELA: SoapDialog"), saida);
    }

    @Test
    void janelaEnviaOuAvisaDosCamposEmFalta() throws Exception {
        SoapDialog[] criada = new SoapDialog[1];
        // The window is built on the Swing event thread, and the one-element array carries it out
        // of the lambda.
        SwingUtilities.invokeAndWait(() -> criada[0] = new SoapDialog());
        SoapDialog janela = criada[0];
        try {
            // With every field empty, the click must produce a warning; clicaEDialogo polls for a
            // JOptionPane every 100 ms for up to 600 tries and returns null if none opens.
            String aviso = Servidor.clicaEDialogo((JButton) Servidor.campo(janela, "btn_enviar"));
            assertTrue(aviso.startsWith("Campos Obrigatórios"), aviso);

            ((JTextField) Servidor.campo(janela, "txt_utilizador")).setText(Servidor.UTILIZADOR);
            ((JTextField) Servidor.campo(janela, "txt_password")).setText(Servidor.PASSWORD);
            ((JComboBox<?>) Servidor.campo(janela, "cb_ambiente")).setSelectedIndex(0);
            ((JComboBox<?>) Servidor.campo(janela, "cb_tipo")).setSelectedIndex(6);
            ((JTextField) Servidor.campo(janela, "txt_chave_publica")).setText(Servidor.CAT);
            ((JTextField) Servidor.campo(janela, "txt_chave_privada")).setText(Servidor.PFX);
            ((JTextField) Servidor.campo(janela, "txt_password_cert")).setText(Servidor.PASS_PFX);
            ((JTextField) Servidor.campo(janela, "txt_xml")).setText(guia("GT J/1"));
            ((JCheckBox) Servidor.campo(janela, "cb_oal")).setSelected(true);
            // Selecionar da pasta de output: o utilizador escolhe a pasta no seletor
            Servidor.escolhe((JButton) Servidor.campo(janela, "btn_output"), pasta.toFile());
            // The folder picked in the file chooser must be copied into txt_output as an absolute
            // path.
            assertEquals(pasta.toFile().getAbsolutePath(), ((JTextField) Servidor.campo(janela, "txt_output")).getText());

            String mensagem = Servidor.clicaEDialogo((JButton) Servidor.campo(janela, "btn_enviar"));
            assertTrue(mensagem.startsWith("Mensagem:\nNr Documento: GT J/1\nCódigo AT: "), mensagem);
            assertTrue(new File(pasta.toFile(), "RespostaAT.xml").exists());

            // invokeAndWait returns only after the click handler has run, so a series window
            // opened by that handler is already listed by Window.getWindows.
            SwingUtilities.invokeAndWait(((JButton) Servidor.campo(janela, "btn_series"))::doClick);
            boolean series = false;
            for (Window w : Window.getWindows()) {
                if (w instanceof SeriesDialog && w.isShowing()) {
                    series = true;
                    SwingUtilities.invokeAndWait(w::dispose);
                }
            }
            assertTrue(series, "O botao Séries nao abriu a janela das series");
        } finally {
            // Disposing the window in finally keeps it from staying open when an assertion above
            // fails.
            SwingUtilities.invokeAndWait(janela::dispose);
        }
    }
}
