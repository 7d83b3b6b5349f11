/*
 * Command-line entry point that chooses a mode from the arguments and hands the work to SoapDialog
 * or SeriesDialog. With no arguments it opens the SoapDialog window. Otherwise the first argument
 * is tested in a fixed order: help, window, clock check, then series commands. Any other first
 * argument is taken as the first of the positional parameters for a plain SOAP request. Each
 * series command builds an access object and a request object from fixed argument positions, then
 * passes both with a request-kind constant to SeriesDialog.enviaPedido.
 */
package renralor;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

    public class RenraLor {

     /**
     * Faz inicio da aplicação
     * Iniciar Metodo automatico (Janela)
     * Iniciar Metodo de parametros (Parametros por comando)
     *
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // No arguments means interactive use: the window is shown, and a hint about the help flag
        // is printed once setVisible returns.
        if (args.length == 0) {
            SoapDialog soapDialog = new SoapDialog();
            soapDialog.setVisible(true);
            System.out.println("Para ajuda como executar escrever \"java -jar RenraLor.jar -ajuda");
        } else {
            // Always true at this point, because the empty case was handled above.
            if (args.length > 0) {
                // Uses contains rather than equals, so any first argument that includes "-ajuda"
                // prints the general help. This test runs before the -design and -timestamp tests.
                // "-series" does not include that text, so the series help is reached as "-series
                // -ajuda" instead.
                if(args[0].contains("-ajuda")) {
                    // The parameter list here matches the indices read by the plain request branch
                    // at the end of main. Index 0 is the user, 1 the password, 2 the test flag and
                    // 3 the type. Indices 4 and 5 are the key paths, 6 the key password, 7 the
                    // body XML path and 8 the output path. Indices 9 to 11 are the three time
                    // flags.
                    System.out.println("---------------------------------------Utilização-------------------------------------------------\n"
                            + "Método de Utilização com Janela de Parametros:\n"
                            + "Comando:\"java -jar PedidosAT.jar -design\"\n"
                            + "\n"
                            + "Método de Teste de Data/Hora:\n"
                            + "Comando:\"java -jar PedidosAT.jar -timestamp\"\n"
                            + "\n"
                            + "Método de Comunicação de Séries:\n"
                            + "Comando:\"java -jar PedidosAT.jar -series -ajuda\"\n"
                            + "\n"
                            + "Método de Utilização por Parametros (Sem Janela):\n"
                            + "Comando:\"java -jar PedidosAT.jar [UTILIZADOR] [PASSWORD] [TESTE] "
                            + "[TIPO] [CAMINHO_CHAVE_PUBLICA_AT] [CAMINHO_CHAVE_PRIVADA] [PASSWORD_CHAVE_PRIVADA] "
                            + "[CAMINHO_XML_BODY] [OUTPUT_XML] [USAR_OAL] [ADIAR_HORA] [ADIANTAR_HORA]\"\n"
                            + "\n"
                            + "[UTILIZADOR]                 --> Utilizador AT\n"
                            + "\n"
                            + "[PASSWORD]                   --> Password AT\n"
                            + "\n"
                            + "[TESTE]                      --> Ambiente de Teste   0=false; 1=true;\n"
                            + "\n"
                            + "[TIPO]                       --> de 0 a 14\n"
                            + "[TIPO]=0                     --> Comunicação IRC\n"
                            + "[TIPO]=1                     --> Comunicação IES\n"
                            + "[TIPO]=2                     --> Comunicação IVA\n"
                            + "[TIPO]=3                     --> Comunicação IVA Periodico\n"
                            + "[TIPO]=4                     --> Comunicação Arrendamento\n"
                            + "[TIPO]=5                     --> Comunicação Faturas\n"
                            + "[TIPO]=6                     --> Comunicação Guias Transporte\n"
                            + "[TIPO]=7                     --> Submissão de Comunicação e-TaxFree\n"
                            + "[TIPO]=8                     --> Anulação de Comunicação e-TaxFree\n"
                            + "[TIPO]=9                     --> Submissão de Comunicação e-TaxFree de Contigência\n"
                            + "[TIPO]=10                    --> Submissão de Certificação Realizada Noutro pais da UE\n"
                            + "[TIPO]=11                    --> Submissão de Certificação Mediante Aposição de Visto pela AT\n"
                            + "[TIPO]=12                    --> Consulta de Comunicação e-TaxFree\n"
                            + "[TIPO]=13                    --> Pesquisa Comunicações e-TaxFree\n"
                            + "[TIPO]=14                    --> Consulta de Montante Exato a Restibuir ao Viajante\n"
                            + "\n"
                            + "[CAMINHO_CHAVE_PUBLICA_AT]   --> Caminho Absoluto para o certificado da chave publica fornecida pela AT\n"
                            + "\n"
                            + "[CAMINHO_CHAVE_PRIVADA]      --> Caminho Absoluto para o certificado da chave privada gerada\n"
                            + "\n"
                            + "[PASSWORD_CHAVE_PRIVADA]     --> Password da chave privada\n"
                            + "\n"
                            + "[CAMINHO_XML]                --> Caminho Absoluto para o ficheiro xml com o <S:Body> para o pedido SOAP\n"
                            + "\n"
                            + "[OUTPUT_XML]                 --> Caminho Absoluto para o destino do ficheiro RespostaAT.xml\n"
                            + "\n"
                            + "[USAR_OAL]                   --> Usar Timestamp OAL  0=false; 1=true;\n"
                            + "\n"
                            + "[ADIAR_HORA]                 --> Adiar Hora          0=false; 1=true;\n"
                            + "\n"
                            + "[ADIANTAR_HORA]              --> Adiantar Hora       0=false; 1=true;\n"
                            + "\n"
                            + "Obs: Inserir parametros sem [ ]\n"
                            + "\n"
                            + "---------------------------------------Formato XML--------------------------------------------------\n"
                            + "<!--Inicio do documento-->\n"
                            + "<S:Body>\n"
                            + "    <TAGS do Documento pretendido>\n"
                            + "    </TAGS do Documento pretendido>\n"
                            + "</S:Body>\n"
                            + "<!--Fim do documento-->\n"
                            + "\n"
                            + "--------------------------------Certificados Necessários--------------------------------------------\n"
                            + "CAT2020.jks                  --> Chave Publica da AT para Ambiente de Produção\n"
                            + "CAT2020_testes.jks           --> Chave Publica da AT para Ambiente de Testes (Opcional)\n"
                            + "987654321.pfx                --> Chave Privada Para Ambiente de Produção (Opcional para servidor de produção)\n"
                            + "TesteWebServices.pfx         --> Chave Privada Para Ambiente de Testes (Opcional para servidor de testes)\n"
                            + "Password Certificado         --> Password da Chave Privada\n"
                            + "Exemplo:\n"
                            + "java -jar RenraLor.jar 123456789/1 password 0 6 C:\\Users\\Utilizador\\Desktop\\CAT2020.jks C:\\Users\\Utilizador\\Desktop\\987654321.pfx "
                            + "PASSWORD_CHAVE_PRIVADA C:\\Users\\Utilizador\\Desktop\\body.xml C:\\Users\\Utilizador\\Desktop 0 0 0");
                } else {
                    // Opens the same window as the no-argument case, but prints no help hint.
                    if (args[0].contains("-design")) {
                        SoapDialog soapDialog = new SoapDialog();
                        soapDialog.setVisible(true);
                    } else {
                        // Prints the two timestamps one after the other for comparison, passing
                        // false for both flags in each call.
                        if (args[0].contains("-timestamp")) {
                            try {
                                System.out.println("Timestamp do OAL: " + SoapDialog.getHora(false, false));
                                System.out.println("Timestamp do PC: " + SoapDialog.getTimestamp(false, false));
                            } catch (Exception ex) {
                                // The log message is null, so only the exception and its stack
                                // trace are recorded, and main then returns normally.
                                Logger.getLogger(RenraLor.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } else {
                            // Unlike the earlier tests, this one uses equals, so the first
                            // argument must be exactly "-series".
                            if (args[0].equals("-series")) {
                                // A missing second argument becomes "", which matches no case and
                                // falls to the default, so "-series" alone prints nothing.
                                switch (args.length > 1 ? args[1] : "") {
                                    case "-regista":
                                        try {
                                            // Indices 2 to 7 are the user, password, test flag,
                                            // public key path, private key path and key password,
                                            // in the same positions for all four series commands.
                                            // The seventh field is the output path at index 14, or
                                            // the literal text "null" when fewer than 15 arguments
                                            // are given.
                                            SeriesDialog.DadosAcesso dadosAcesso = new SeriesDialog.DadosAcesso(args[2],
                                                    args[3], args[4], args[5], args[6], args[7], args.length > 14 ? args[14] : "null");
                                            // Indices 8 to 13 are the series, series type,
                                            // document type, start number, planned start date and
                                            // software certificate number. The third field is
                                            // fixed to "" and the last to "PI". A non-numeric
                                            // start number throws NumberFormatException, and fewer
                                            // than 14 arguments throws
                                            // ArrayIndexOutOfBoundsException. The handler below
                                            // catches neither.
                                            SeriesDialog.RegistaSeries registaSeries = new SeriesDialog.RegistaSeries(
                                                    args[8], args[9], "", args[10], Integer.parseInt(args[11]), args[12], args[13], "PI");

                                            // Each case passes its own request-kind constant
                                            // together with its own request type.
                                            SeriesDialog.enviaPedido(SeriesDialog.PEDIDO_REGISTA, dadosAcesso, registaSeries);
                                        } catch (ParserConfigurationException ex) {
                                            Logger.getLogger(RenraLor.class.getName()).log(Level.SEVERE, null, ex);
                                            // Only ParserConfigurationException is caught. It is
                                            // logged and the process ends with status 1.
                                            System.exit(1);
                                        }
                                        // Without this break, control would fall into the
                                        // -consulta case and build and send a second request.
                                        break;
                                    // Indices 8 to 16 are the nine filters in the order of the
                                    // help text. They are read by position, so each must be given
                                    // as its own argument, and at least 17 arguments are needed.
                                    // The output path is read from index 17 when present,
                                    // otherwise "null" is passed. Nothing here is parsed as a
                                    // number.
                                    case "-consulta":
                                        try {
                                            SeriesDialog.DadosAcesso dadosAcesso = new SeriesDialog.DadosAcesso(args[2],
                                                    args[3], args[4], args[5], args[6], args[7], args.length > 17 ? args[17] : "null");
                                            SeriesDialog.ConsultaSeries consultaSeries = new SeriesDialog.ConsultaSeries(
                                                    args[8], args[9], args[10], args[11], args[12], args[13], args[14], args[15], args[16]);

                                            SeriesDialog.enviaPedido(SeriesDialog.PEDIDO_CONSULTA, dadosAcesso, consultaSeries);
                                        } catch (ParserConfigurationException ex) {
                                            Logger.getLogger(RenraLor.class.getName()).log(Level.SEVERE, null, ex);
                                            System.exit(1);
                                        }
                                        break;
                                    // Indices 8 to 12 are the series, document type, validation
                                    // code, last issued sequence number and justification, so at
                                    // least 13 arguments are needed. The output path is read from
                                    // index 13 when present, otherwise "null" is passed. A
                                    // non-numeric sequence number throws NumberFormatException.
                                    case "-finaliza":
                                        try {
                                            SeriesDialog.DadosAcesso dadosAcesso = new SeriesDialog.DadosAcesso(args[2],
                                                    args[3], args[4], args[5], args[6], args[7], args.length > 13 ? args[13] : "null");
                                            // The document class is not read from the command
                                            // line; it is derived from the document type at index
                                            // 9. That same type is also passed on as its own
                                            // field.
                                            String classeDoc = SeriesDialog.retornaClasseDoc(args[9]);
                                            SeriesDialog.FinalizaSerie finalizaSerie = new SeriesDialog.FinalizaSerie(
                                                    args[8],
                                                    classeDoc,
                                                    args[9], args[10], Integer.parseInt(args[11]), args[12]);

                                            SeriesDialog.enviaPedido(SeriesDialog.PEDIDO_FINALIZA, dadosAcesso, finalizaSerie);
                                        } catch (ParserConfigurationException ex) {
                                            Logger.getLogger(RenraLor.class.getName()).log(Level.SEVERE, null, ex);
                                            System.exit(1);
                                        }
                                        break;
                                    // Indices 8 to 10 are the series, document type and validation
                                    // code, so at least 11 arguments are needed. The output path
                                    // is read from index 11 when present, otherwise "null" is
                                    // passed. The class is derived from the type as in -finaliza,
                                    // and the last two fields are fixed to "ER" and true.
                                    case "-anula":
                                        try {
                                            SeriesDialog.DadosAcesso dadosAcesso = new SeriesDialog.DadosAcesso(args[2],
                                                    args[3], args[4], args[5], args[6], args[7], args.length > 11 ? args[11] : "null");
                                            String classeDoc = SeriesDialog.retornaClasseDoc(args[9]);
                                            SeriesDialog.AnulaSeries anulaSeries = new SeriesDialog.AnulaSeries(
                                                    args[8],
                                                    classeDoc,
                                                    args[9], args[10], "ER", true);

                                            SeriesDialog.enviaPedido(SeriesDialog.PEDIDO_ANULA, dadosAcesso, anulaSeries);
                                        } catch (ParserConfigurationException ex) {
                                            Logger.getLogger(RenraLor.class.getName()).log(Level.SEVERE, null, ex);
                                            System.exit(1);
                                        }
                                        break;
                                    // The bracketed names in this help text follow the argument
                                    // indices read above, starting at index 2 after "-series" and
                                    // the subcommand.
                                    case "-ajuda":
                                        System.out.println("---------------------------------------Utilização-------------------------------------------------\n"
                                                + "Tipos de comunicações de series:\n"
                                                + "\n"
                                                + "Registar Séries:\n"
                                                + "\"java -jar RenraLor.jar -series -regista [UTILIZADOR] [PASSWORD] [TESTE] "
                                                + "[CAMINHO_CHAVE_PUBLICA_AT] [CAMINHO_CHAVE_PRIVADA] [PASSWORD_CHAVE_PRIVADA] "
                                                + "[SERIE] [TIPO_SERIE] [TIPO_DOC] [NUM_INICIO_SEQ] [DATA_INICIO_PREV_UTILIZ] "
                                                + "[NUM_CERT_SW_FATUR] [OUTPUT_XML]\"\n"
                                                + "\n"
                                                + "Consultar Séries:\n"
                                                + "\"java -jar RenraLor.jar -series -consulta [UTILIZADOR] [PASSWORD] [TESTE] "
                                                + "[CAMINHO_CHAVE_PUBLICA_AT] [CAMINHO_CHAVE_PRIVADA] [PASSWORD_CHAVE_PRIVADA] "
                                                + "[SERIE]? [TIPO_SERIE]? [CLASSE_DOC]? [TIPO_DOC]? [COD_VALIDACAO_SERIE]? [DATA_REGISTO_DE]? "
                                                + "[DATA_REGISTO_ATE]? [ESTADO]? [MEIO_PROCESSAMENTO]? [OUTPUT_XML]\"\n"
                                                + "\n"
                                                + "Finalizar Séries:\n"
                                                + "\"java -jar RenraLor.jar -series -finaliza [UTILIZADOR] [PASSWORD] [TESTE] "
                                                + "[CAMINHO_CHAVE_PUBLICA_AT] [CAMINHO_CHAVE_PRIVADA] [PASSWORD_CHAVE_PRIVADA] "
                                                + "[SERIE] [TIPO_DOC] [COD_VALIDACAO_SERIE] [SEQ_ULTIMO_DOC_EMITIDO]"
                                                + " [JUSTIFICACAO]? [OUTPUT_XML]\"\n"
                                                + "\n"
                                                + "Anula Séries:\n"
                                                + "\"java -jar RenraLor.jar -series -anula [UTILIZADOR] [PASSWORD] [TESTE] "
                                                + "[CAMINHO_CHAVE_PUBLICA_AT] [CAMINHO_CHAVE_PRIVADA] [PASSWORD_CHAVE_PRIVADA] "
                                                + "[SERIE] [TIPO_DOC] [COD_VALIDACAO_SERIE] [OUTPUT_XML]\"\n"
                                                + "\n"
                                                + "[SERIE]                      --> String  - 35 MAX\n"
                                                + "[TIPO _ SERIE]               --> String  - 1 MAX\n"
                                                + "[TIPO_DOC]                   --> String  - 2 MAX\n"
                                                + "[NUM_INICIO_SEQ]             --> Integer - 1 MIN / 25 MAX\n"
                                                + "[DATA_INICIO_PREV_UTILIZ]    --> Data    - YYYY-MM-DD\n"
                                                + "[NUM_CERT_SW_FATUR]          --> Integer - Nr Certificado de Software\n"
                                                + "[CLASSE_DOC]                 --> String  - 2 MAX\n"
                                                + "[COD_VALIDACAO_SERIE]        --> String  - 8 MIN\n"
                                                + "[DATA_REGISTO_DE]            --> Data    - YYYY-MM-DD\n"
                                                + "[DATA_REGISTO_ATE]           --> Data    - YYYY-MM-DD\n"
                                                + "[ESTADO]                     --> String  - 1 MAX\n"
                                                + "[MEIO_PROCESSAMENTO]         --> String  - 2 MAX\n"
                                                + "[SEQ_ULTIMO_DOC_EMITIDO]     --> Integer - 1 MIN / 25 MAX\n"
                                                + "[JUSTIFICACAO]               --> String  - 4000 MAX\n");
                                        break;
                                    // An unknown or missing subcommand does nothing and prints
                                    // nothing.
                                    default:
                                        break;
                                }
                            } else {
                                // A plain request accepts exactly 9 or 12 arguments. In both
                                // forms, index 2 selects the test environment only when it is
                                // exactly "1". Index 3 is parsed as the type number, and text such
                                // as "x" throws NumberFormatException out of main. Example: "user
                                // pass 1 6 a b c d e" gives test true, type 6 and all three time
                                // flags false.
                                if (args.length == 9) {
                                    SoapDialog.setSoapMsg(args[0], args[1], (args[2].equals("1")), Integer.parseInt(args[3]), args[4],
                                            args[5], args[6], args[7], args[8], false, false, false);
                                } else {
                                    // With 12 arguments, indices 9 to 11 become the three time
                                    // flags, and each is true only for exactly "1".
                                    if (args.length == 12) {
                                        SoapDialog.setSoapMsg(args[0], args[1], (args[2].equals("1")), Integer.parseInt(args[3]), args[4],
                                                args[5], args[6], args[7], args[8], (args[9].equals("1")), (args[10].equals("1")), (args[11].equals("1")));
                                    } else {
                                        // Any other count prints this message followed by the
                                        // number of arguments received. For example, a call that
                                        // gives only one of the three time flags prints 10.
                                        System.out.println("Erro ao criar pedido!\n"
                                                + "Faltam parametros\n"
                                                + "Verifique os parametros inseridos\n"
                                                + args.length);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
