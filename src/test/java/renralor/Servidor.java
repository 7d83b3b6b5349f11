package renralor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Apoio dos testes: arranca uma vez o ServidorAT (stubs/) e corre o RenraLor como um utilizador, num
 * processo com as definicoes do README.
 */
final class Servidor {

    static final String UTILIZADOR = "599999993/0037", PASSWORD = "testes1234";
    static final String CAT = "target/stubs/CAT.jks", PFX = "target/stubs/cliente.pfx", PASS_PFX = "cliente123";
    static final String JAVA = System.getProperty("java.home") + "/bin/java";
    private static Process servidor;

    private Servidor() {
    }

    /** Arranca o ServidorAT (OAL, faturas, guias, declaracoes, e-TaxFree e series de testes). */
    static synchronized void inicia() throws Exception {
        if (servidor != null) {
            return;
        }
        servidor = new ProcessBuilder(JAVA, "stubs/ServidorAT.java", "80", "700", "701", "709", "715", "722")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(servidor::destroy));
        BufferedReader saida = new BufferedReader(new InputStreamReader(servidor.getInputStream(), StandardCharsets.UTF_8));
        StringBuilder lido = new StringBuilder();
        String linha;
        while ((linha = saida.readLine()) != null && !linha.contains("ServidorAT pronto")) {
            lido.append(linha).append('\n');
        }
        assertTrue(linha != null, "O ServidorAT nao arrancou:\n" + lido);
        Thread escoa = new Thread(() -> saida.lines().forEach(l -> { }));
        escoa.setDaemon(true);
        escoa.start();
    }

    /** Corre RenraLor com os argumentos; devolve stdout e stderr, depois de o processo terminar por si. */
    static String corre(String... args) throws Exception {
        return correClasse("renralor.RenraLor", args);
    }

    /**
     * Corre a classe (RenraLor, ou Dialogos, que responde aos dialogos) num processo novo; falha se o
     * processo nao terminar sozinho.
     */
    static String correClasse(String classe, String... args) throws Exception {
        List<String> comando = new ArrayList<>(Arrays.asList(JAVA, "-Djdk.net.hosts.file=stubs/hosts",
                "-Djavax.net.ssl.trustStore=" + CAT, "-Djavax.net.ssl.trustStorePassword=KEYSTORE_PASSWORD",
                "-cp", "target/classes" + File.pathSeparator + "target/test-classes", classe));
        comando.addAll(Arrays.asList(args));
        File log = File.createTempFile("renralor", ".log");
        Process p = new ProcessBuilder(comando).redirectErrorStream(true).redirectOutput(log).start();
        boolean terminou = p.waitFor(120, TimeUnit.SECONDS);
        p.destroyForcibly();
        String saida = new String(java.nio.file.Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(terminou, "O processo nao terminou por si:\n" + saida);
        return saida;
    }

    /** Dados de acesso da linha de comandos das series, ambiente de testes. */
    static String[] acesso(String operacao) {
        return new String[] {"-series", operacao, UTILIZADOR, PASSWORD, "1", CAT, PFX, PASS_PFX};
    }

    static String[] junta(String[] a, String... b) {
        String[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** Campo privado de uma janela, como o utilizador o ve. */
    static Object campo(Object janela, String nome) throws Exception {
        java.lang.reflect.Field f = janela.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(janela);
    }

    /** Carrega no botao como o utilizador e espera o dialogo com o conteudo dado; null se nao abrir. */
    private static JDialog clicaEEspera(JButton botao, Class<?> conteudo) throws Exception {
        SwingUtilities.invokeLater(botao::doClick);
        for (int i = 0; i < 600; i++) {
            JDialog dialogo = Dialogos.aberto(conteudo);
            if (dialogo != null) {
                return dialogo;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Carrega no botao Selecionar e escolhe o ficheiro no seletor que abre, como o utilizador. */
    static void escolhe(JButton selecionar, File ficheiro) throws Exception {
        JDialog dialogo = clicaEEspera(selecionar, JFileChooser.class);
        assertTrue(dialogo != null, "O seletor de ficheiros nao abriu");
        JFileChooser seletor = (JFileChooser) dialogo.getContentPane().getComponent(0);
        SwingUtilities.invokeAndWait(() -> {
            seletor.setSelectedFile(ficheiro);
            seletor.approveSelection();
        });
        // o botao acaba de preencher o campo depois de o seletor fechar
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Carrega no botao como o utilizador e devolve a mensagem do dialogo que abre, fechando-o. */
    static String clicaEDialogo(JButton botao) throws Exception {
        JDialog dialogo = clicaEEspera(botao, JOptionPane.class);
        if (dialogo == null) {
            return null;
        }
        String mensagem = String.valueOf(((JOptionPane) dialogo.getContentPane().getComponent(0)).getMessage());
        SwingUtilities.invokeAndWait(dialogo::dispose);
        return mensagem;
    }
}
