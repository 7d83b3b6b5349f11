/*
 * Runs the command-line entry through Servidor.corre and checks the captured output for the
 * general help, the series help and a wrong argument count.
 */
package renralor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Ajudas e contagem errada de argumentos, pela linha de comandos. */
class RenraLorTest {

    @Test
    void ajudaGeral() throws Exception {
        String saida = Servidor.corre("-ajuda");
        assertTrue(saida.contains("[TIPO]=14                    --> Consulta de Montante Exato"), saida);
        assertTrue(saida.contains("java -jar RenraLor.jar 123456789/1 password 0 6"), saida);
    }

    @Test
    void ajudaDasSeriesMostraOQueCadaOperacaoLe() throws Exception {
        String saida = Servidor.corre("-series", "-ajuda");
        assertTrue(saida.contains("-series -regista [UTILIZADOR]"), saida);
        assertTrue(saida.contains("-series -anula [UTILIZADOR] [PASSWORD] [TESTE] [CAMINHO_CHAVE_PUBLICA_AT] "
                + "[CAMINHO_CHAVE_PRIVADA] [PASSWORD_CHAVE_PRIVADA] [SERIE] [TIPO_DOC] [COD_VALIDACAO_SERIE] [OUTPUT_XML]"), saida);
    }

    @Test
    void contagemErradaDeArgumentosNaoEnviaNada() throws Exception {
        String saida = Servidor.corre("a", "b", "c");
        // Three arguments fit no form, so the output names the missing parameters and ends with
        // the count, 3.
        assertTrue(saida.contains("Faltam parametros\nVerifique os parametros inseridos\n3"), saida);
    }
}
