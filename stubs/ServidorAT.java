// ServidorAT: servidor de simulação (stand-in) dos serviços web da AT (Autoridade Tributária) e
// do relógio do OAL (Observatório Astronómico de Lisboa). É usado pelos testes e para experimentar
// o RenraLor localmente, sem acesso à rede. Só usa classes do JDK e corre sem compilação prévia:
//
//     java stubs/ServidorAT.java 80 700 701 722       (a partir da raiz do projeto)
//
// A porta 80 serve o relógio do OAL em HTTP simples; todas as outras servem a AT em HTTPS com
// certificado de cliente obrigatório. Na primeira execução as chaves são criadas em target/stubs/
// com o keytool. O cliente deve resolver os nomes da AT e do OAL para 127.0.0.1 através de
// -Djdk.net.hosts.file=stubs/hosts. A conta aceite vem de AT_UTILIZADOR / AT_PASSWORD.

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.text.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.*;
import javax.xml.parsers.*;
import org.w3c.dom.*;
import org.xml.sax.*;

/**
 * Simulates the tax authority's HTTPS SOAP services and a plain-HTTP clock on the ports given as
 * arguments, so the client can run without the network. main first makes sure the key stores exist
 * (criaChaves runs keytool on the first run). It then builds the TLS context, which also keeps the
 * server's private key for decrypting the Nonce, and starts one server per port on a shared thread
 * pool before printing the ready line. Each request goes through atende: port 80 answers only the
 * clock path, while the other ports require POST and pass the body to trataSoap. trataSoap parses
 * the envelope, checks the encrypted UsernameToken in validaCredenciais, then hands over to
 * series, documentoTransporte or a generic success reply. Registered series live only in the
 * SERIES map, reached through the synchronized series method, so they are lost when the process
 * stops.
 */
public class ServidorAT {

    static final Path PASTA = Paths.get("target", "stubs");
    static final Path CAT = PASTA.resolve("CAT.jks"), SERVIDOR = PASTA.resolve("servidor.p12"),
            CERT_SERVIDOR = PASTA.resolve("servidor.cer"), CLIENTE = PASTA.resolve("cliente.pfx");
    static final String PASS_CAT = "KEYSTORE_PASSWORD", PASS_SERVIDOR = "servidor123", PASS_CLIENTE = "cliente123";
    static final String[] ALIASES_AT = {"teste sa acesso (dgita issuing ca1)", "chave cifra publica at (dgita issuing ca2)"};
    static final String UTILIZADOR = variavel("AT_UTILIZADOR", "599999993/0037");
    static final String PASSWORD = variavel("AT_PASSWORD", "testes1234");

    /** Os 13 campos de infoSerie, pela ordem em que vão na resposta. */
    static final List<String> CAMPOS = List.of("serie", "tipoSerie", "classeDoc", "tipoDoc", "numInicialSeq",
            "dataInicioPrevUtiliz", "meioProcessamento", "numCertSWFatur", "codValidacaoSerie", "dataRegisto",
            "estado", "dataEstado", "nifComunicou");
    static final List<String> OPERACOES = List.of("registarSerie", "consultarSeries", "finalizarSerie", "anularSerie");

    /** Séries registadas, por série + tipo de documento. Só é usado dentro de series() (synchronized). */
    static final Map<String, Map<String, String>> SERIES = new LinkedHashMap<>();
    static final AtomicLong CODIGOS_AT = new AtomicLong(100000000);
    static final SecureRandom ACASO = new SecureRandom();
    static PrivateKey chavePrivada;

    record Resposta(int http, String corpo, String resultado) {}

    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("Uso: java stubs/ServidorAT.java PORTA...   (ex.: 80 700 701 722; 80 = relógio OAL em HTTP)");
            System.exit(2);
        }
        try {
            criaChaves();
            HttpsConfigurator configurador = new HttpsConfigurator(contextoTLS()) {
                @Override public void configure(HttpsParameters params) {
                    SSLParameters p = getSSLContext().getDefaultSSLParameters();
                    p.setNeedClientAuth(true); // como na AT, o certificado de cliente é obrigatório
                    params.setSSLParameters(p);
                }
            };
            var executor = Executors.newCachedThreadPool();
            for (String arg : args) {
                int porta = Integer.parseInt(arg);
                InetSocketAddress endereco = new InetSocketAddress(porta);
                HttpServer servidor = porta == 80 ? HttpServer.create(endereco, 0) : HttpsServer.create(endereco, 0);
                if (servidor instanceof HttpsServer https) https.setHttpsConfigurator(configurador);
                servidor.createContext("/", troca -> atende(troca, porta));
                servidor.setExecutor(executor);
                servidor.start();
            }
            instrucoes();
            escreve("ServidorAT pronto (portas " + String.join(" ", args) + ")");
        } catch (Exception e) {
            System.err.println("ServidorAT não arrancou: " + e);
            System.exit(1);
        }
    }

    /** Cria servidor.p12, CAT.jks (com o certificado do servidor nos dois aliases) e cliente.pfx. */
    static void criaChaves() throws Exception {
        if (Files.exists(CAT) && Files.exists(SERVIDOR) && Files.exists(CLIENTE)) return;
        Files.createDirectories(PASTA);
        for (Path p : List.of(CAT, SERVIDOR, CERT_SERVIDOR, CLIENTE)) Files.deleteIfExists(p);
        escreve("A criar chaves em " + PASTA + " ...");
        keytool("-genkeypair", "-alias", "servidor", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=servicos.portaldasfinancas.gov.pt, OU=Servidor de simulacao, O=RenraLor, C=PT",
                "-ext", "SAN=dns:servicos.portaldasfinancas.gov.pt,dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", SERVIDOR.toString(), "-storepass", PASS_SERVIDOR, "-keypass", PASS_SERVIDOR);
        keytool("-exportcert", "-alias", "servidor", "-keystore", SERVIDOR.toString(), "-storepass", PASS_SERVIDOR,
                "-file", CERT_SERVIDOR.toString());
        // The trust store handed to the client holds this server's own self-signed certificate
        // under both tax-authority aliases, where the real store holds the authority's own
        // certificates; so whatever the client encrypts with either alias's public key is
        // decrypted here by the server's private key.
        for (String alias : ALIASES_AT)
            keytool("-importcert", "-noprompt", "-alias", alias, "-file", CERT_SERVIDOR.toString(),
                    "-storetype", "JKS", "-keystore", CAT.toString(), "-storepass", PASS_CAT);
        keytool("-genkeypair", "-alias", "cliente", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + UTILIZADOR.split("/")[0] + ", OU=Cliente de testes, O=RenraLor, C=PT",
                "-storetype", "PKCS12", "-keystore", CLIENTE.toString(), "-storepass", PASS_CLIENTE, "-keypass", PASS_CLIENTE);
    }

    static void keytool(String... args) throws Exception {
        List<String> comando = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool"));
        comando.addAll(List.of(args));
        Process p = new ProcessBuilder(comando).redirectErrorStream(true).start();
        String saida = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException("keytool falhou: " + String.join(" ", comando) + "\n" + saida);
    }

    /** Chave do servidor (TLS e decifra do Nonce); confia apenas no certificado de cliente gerado. */
    static SSLContext contextoTLS() throws Exception {
        KeyStore chaves = carrega(SERVIDOR, PASS_SERVIDOR);
        chavePrivada = (PrivateKey) chaves.getKey("servidor", PASS_SERVIDOR.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(chaves, PASS_SERVIDOR.toCharArray());
        KeyStore confianca = KeyStore.getInstance("PKCS12");
        confianca.load(null, null);
        confianca.setCertificateEntry("cliente", carrega(CLIENTE, PASS_CLIENTE).getCertificate("cliente"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(confianca);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return tls;
    }

    static KeyStore carrega(Path ficheiro, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ficheiro)) { ks.load(in, password.toCharArray()); }
        return ks;
    }

    static void atende(HttpExchange troca, int porta) {
        String caminho = troca.getRequestURI().getPath();
        Resposta r;
        try {
            byte[] pedido = troca.getRequestBody().readAllBytes();
            if (porta == 80)
                r = caminho.equals("/HoraLegalOAL/gettime_new.php")
                        ? new Resposta(200, "t=" + System.currentTimeMillis(), "hora")
                        : new Resposta(404, "Não encontrado", "404");
            else if (!troca.getRequestMethod().equals("POST"))
                r = new Resposta(405, "Só são aceites pedidos POST", "405");
            else
                r = trataSoap(caminho, new String(pedido, StandardCharsets.UTF_8));
        } catch (Exception e) {
            r = falha("S:Server", "Erro interno do servidor de simulação: " + e);
        }
        escreve("[porta " + porta + "] " + troca.getRequestMethod() + " " + caminho + " SOAPAction="
                + troca.getRequestHeaders().getFirst("SOAPAction") + " -> HTTP " + r.http() + " " + r.resultado());
        try (troca) {
            byte[] bytes = r.corpo().getBytes(StandardCharsets.UTF_8);
            String tipo = r.corpo().startsWith("<") ? "text/xml" : "text/plain";
            troca.getResponseHeaders().set("Content-Type", tipo + "; charset=utf-8");
            troca.sendResponseHeaders(r.http(), bytes.length);
            troca.getResponseBody().write(bytes);
        } catch (Exception e) {
            escreve("[porta " + porta + "] falhou o envio da resposta: " + e);
        }
    }

    static Resposta trataSoap(String caminho, String corpo) throws Exception {
        Element raiz;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            db.setErrorHandler(null); // sem "[Fatal Error]" no stderr: o erro vai na resposta
            raiz = db.parse(new InputSource(new StringReader(corpo))).getDocumentElement();
        } catch (SAXException e) {
            return falha("S:Client", e.getMessage());
        }
        Resposta erro = validaCredenciais(raiz);
        if (erro != null) return erro;
        String nif = texto(raiz, "Username").split("/")[0];
        if (caminho.endsWith("/SeriesWSService")) return series(raiz, nif);
        if (caminho.contains("documentosTransporte")) return documentoTransporte(raiz);
        // Any other path that passes the credential check gets ReturnCode 0 without its body being
        // read, unlike the real services, which check the document they receive.
        return codigoRetorno(200, 0, "Pedido recebido com sucesso (servidor de simulação).");
    }

    /** Decifra o UsernameToken como a AT; devolve null se estiver tudo certo, senão a resposta de erro. */
    static Resposta validaCredenciais(Element raiz) {
        String utilizador = texto(raiz, "Username"), password = texto(raiz, "Password"),
                nonce = texto(raiz, "Nonce"), criado = texto(raiz, "Created");
        if (utilizador.isEmpty()) return erroCredencial(1);
        if (password.isEmpty()) return erroCredencial(6);
        if (nonce.isEmpty()) return erroCredencial(20);
        if (criado.isEmpty()) return erroCredencial(19);
        byte[] bPassword, bNonce, bCriado;
        try {
            bPassword = base64(password); bNonce = base64(nonce); bCriado = base64(criado);
        } catch (IllegalArgumentException e) { return erroCredencial(7); }
        byte[] chave;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, chavePrivada);
            chave = rsa.doFinal(bNonce);
        } catch (GeneralSecurityException e) { return erroCredencial(8); }
        if (chave.length != 16 && chave.length != 24 && chave.length != 32) return erroCredencial(11);
        String hora, senha;
        try { hora = decifraAES(chave, bCriado); } catch (GeneralSecurityException e) { return erroCredencial(16); }
        try { senha = decifraAES(chave, bPassword); } catch (GeneralSecurityException e) { return erroCredencial(17); }
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'");
        formato.setTimeZone(TimeZone.getTimeZone("UTC"));
        formato.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date data = formato.parse(hora, pos);
        if (data == null || pos.getIndex() != hora.length()) return erroCredencial(9);
        if (Math.abs(data.getTime() - System.currentTimeMillis()) > 5 * 60_000) return erroCredencial(10);
        if (!utilizador.equals(UTILIZADOR) || !senha.equals(PASSWORD)) return erroCredencial(99);
        return null;
    }

    static byte[] base64(String texto) { return Base64.getDecoder().decode(texto.replaceAll("\\s", "")); }

    static String decifraAES(byte[] chave, byte[] dados) throws GeneralSecurityException {
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(chave, "AES"));
        return new String(aes.doFinal(dados), StandardCharsets.UTF_8);
    }

    static Resposta erroCredencial(int codigo) {
        String mensagem = switch (codigo) {
            case 1 -> "Utilizador não preenchido";
            case 6 -> "Senha não preenchida";
            case 7 -> "Codificação Base64 inválida";
            case 8 -> "Cifra da chave pública inválida";
            case 9 -> "Formato do campo Created inválido";
            case 10 -> "Validade da credencial expirada";
            case 11 -> "Chave simétrica inválida";
            case 16 -> "Chave de sessão inválida. Não foi possível decifrar o campo Created";
            case 17 -> "Chave de sessão inválida. Não foi possível decifrar o campo Password";
            case 19 -> "Data de criação do pedido não preenchida";
            case 20 -> "Chave do pedido não preenchida";
            default -> "Erro na validação da senha (Senha errada, acesso suspenso, etc.)";
        };
        return codigoRetorno(500, codigo, mensagem);
    }

    static Resposta codigoRetorno(int http, int codigo, String mensagem) {
        return envelope(http, "<ResponseStatus><ReturnCode>" + codigo + "</ReturnCode><ReturnMessage>" + esc(mensagem)
                + "</ReturnMessage></ResponseStatus>", "ReturnCode=" + codigo);
    }

    /** SeriesWSService: registar, consultar, finalizar e anular séries guardadas em memória. */
    static synchronized Resposta series(Element raiz, String nif) {
        String operacao = null;
        Element pedido = null;
        for (String op : OPERACOES) {
            NodeList nos = raiz.getElementsByTagNameNS("*", op);
            if (nos.getLength() > 0) { operacao = op; pedido = (Element) nos.item(0); break; }
        }
        if (pedido == null) return falha("S:Client", "Operação desconhecida no SeriesWSService");
        Element p = pedido;
        Function<String, String> campo = nome -> texto(p, nome);
        String chave = campo.apply("serie") + "|" + campo.apply("tipoDoc");
        Map<String, String> serie = SERIES.get(chave);
        String agora = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        switch (operacao) {
            case "registarSerie" -> {
                if (campo.apply("serie").isEmpty() || campo.apply("tipoDoc").isEmpty())
                    return erroSerie(operacao, 4000, "A série e o tipo de documento são obrigatórios.");
                if (serie != null) return erroSerie(operacao, 4001, "A série indicada já se encontra registada.");
                serie = new LinkedHashMap<>();
                for (String c : CAMPOS) serie.put(c, campo.apply(c));
                serie.putAll(Map.of("codValidacaoSerie", codigoValidacao(), "dataRegisto", LocalDate.now().toString(),
                        "estado", "A", "dataEstado", agora, "nifComunicou", nif));
                SERIES.put(chave, serie);
                return resultadoSerie(operacao, 2001, "Série registada com sucesso.", List.of(serie));
            }
            case "consultarSeries" -> {
                var encontradas = SERIES.values().stream().filter(s -> corresponde(s, campo)).toList();
                return resultadoSerie(operacao, 2001, "Consulta efetuada com sucesso.", encontradas);
            }
            default -> {
                if (serie == null) return erroSerie(operacao, 4002, "A série indicada não se encontra registada.");
                if (!serie.get("codValidacaoSerie").equals(campo.apply("codValidacaoSerie")))
                    return erroSerie(operacao, 4003, "O código de validação não corresponde à série indicada.");
                if (!serie.get("estado").equals("A"))
                    return erroSerie(operacao, 4004, "A série indicada não se encontra ativa.");
                boolean finalizar = operacao.equals("finalizarSerie");
                serie.put("estado", finalizar ? "F" : "N");
                serie.put("dataEstado", agora);
                String mensagem = finalizar ? "Série finalizada com sucesso." : "Série anulada com sucesso.";
                return resultadoSerie(operacao, 2001, mensagem, List.of(serie));
            }
        }
    }

    /** Filtros de consultarSeries: os vazios não contam; dataRegisto tem de estar entre De e Ate. */
    static boolean corresponde(Map<String, String> serie, Function<String, String> filtro) {
        for (String c : List.of("serie", "tipoSerie", "classeDoc", "tipoDoc", "codValidacaoSerie", "estado", "meioProcessamento"))
            if (!filtro.apply(c).isEmpty() && !filtro.apply(c).equals(serie.get(c))) return false;
        String de = filtro.apply("dataRegistoDe"), ate = filtro.apply("dataRegistoAte"), data = serie.get("dataRegisto");
        return (de.isEmpty() || data.compareTo(de) >= 0) && (ate.isEmpty() || data.compareTo(ate) <= 0);
    }

    static String codigoValidacao() {
        String letras = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) sb.append(letras.charAt(ACASO.nextInt(letras.length())));
        return sb.toString();
    }

    static Resposta erroSerie(String operacao, int codigo, String mensagem) {
        return resultadoSerie(operacao, codigo, mensagem, List.of());
    }

    /** O cliente lê a resposta com DOM sem namespaces, por isso ...Resp e o seu conteúdo não têm prefixo. */
    static Resposta resultadoSerie(String operacao, int codigo, String mensagem, List<Map<String, String>> series) {
        StringBuilder xml = new StringBuilder("<ns2:" + operacao + "Response xmlns:ns2=\"http://at.gov.pt/\"><" + operacao
                + "Resp><infoResultOper><codResultOper>" + codigo + "</codResultOper><msgResultOper>" + esc(mensagem)
                + "</msgResultOper></infoResultOper>");
        for (Map<String, String> s : series) {
            xml.append("<infoSerie>");
            for (String c : CAMPOS) xml.append('<' + c + '>').append(esc(s.get(c))).append("</" + c + '>');
            xml.append("</infoSerie>");
        }
        xml.append("</" + operacao + "Resp></ns2:" + operacao + "Response>");
        String resultado = "codResultOper=" + codigo + (operacao.equals("consultarSeries") ? " series=" + series.size() : "");
        return envelope(200, xml.toString(), resultado);
    }

    /** Documentos de transporte: devolve um código AT novo e o DocumentNumber do pedido. */
    static Resposta documentoTransporte(Element raiz) {
        long codigo = CODIGOS_AT.incrementAndGet();
        String ns = "https://servicos.portaldasfinancas.gov.pt/sgdtws/documentosTransporte/";
        return envelope(200, "<ns2:envioDocumentoTransporteResponseElem xmlns:ns2=\"" + ns + "\"><ResponseStatus>"
                + "<ReturnCode>0</ReturnCode><ReturnMessage>Documento de transporte comunicado com sucesso.</ReturnMessage>"
                + "</ResponseStatus><DocumentNumber>" + esc(texto(raiz, "DocumentNumber")) + "</DocumentNumber><ATDocCodeID>"
                + codigo + "</ATDocCodeID></ns2:envioDocumentoTransporteResponseElem>", "ATDocCodeID=" + codigo);
    }

    static Resposta envelope(int http, String corpo, String resultado) {
        return new Resposta(http, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><S:Envelope xmlns:S=\""
                + "http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>" + corpo + "</S:Body></S:Envelope>", resultado);
    }

    static Resposta falha(String codigo, String mensagem) {
        return envelope(500, "<S:Fault><faultcode>" + codigo + "</faultcode><faultstring>" + esc(mensagem)
                + "</faultstring></S:Fault>", "fault " + codigo);
    }

    /** Texto (sem espaços à volta) do primeiro descendente com este nome local, ou "" se não existir. */
    static String texto(Element pai, String nome) {
        Node no = pai.getElementsByTagNameNS("*", nome).item(0);
        return no == null ? "" : no.getTextContent().trim();
    }

    /** Escapa para XML; o que não é ASCII vai como referência numérica, para não depender do charset do cliente. */
    static String esc(String texto) {
        StringBuilder sb = new StringBuilder();
        for (char c : String.valueOf(texto).toCharArray())
            sb.append(c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '>' ? "&gt;" : c == '"' ? "&quot;"
                    : c < 128 ? String.valueOf(c) : "&#" + (int) c + ";");
        return sb.toString();
    }

    static String variavel(String nome, String omissao) {
        String valor = System.getenv(nome);
        return valor == null || valor.isEmpty() ? omissao : valor;
    }

    static void escreve(String linha) {
        System.out.println(linha);
        System.out.flush();
    }

    static void instrucoes() {
        String java = "java -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=" + CAT
                + " -Djavax.net.ssl.trustStorePassword=" + PASS_CAT + " -jar target/RenraLor.jar";
        String acesso = UTILIZADOR + " " + PASSWORD + " 1 " + CAT + " " + CLIENTE + " " + PASS_CLIENTE;
        escreve("Chave pública da AT (JKS, password " + PASS_CAT + "): " + CAT);
        escreve("Certificado de cliente (PKCS12): " + CLIENTE + "  password: " + PASS_CLIENTE);
        escreve("Chave do servidor (PKCS12): " + SERVIDOR + "  password: " + PASS_SERVIDOR);
        escreve("Conta AT aceite: utilizador " + UTILIZADOR + "  password " + PASSWORD + "  (AT_UTILIZADOR / AT_PASSWORD)");
        escreve("Exemplos (a partir da raiz do projeto):");
        escreve("  " + java + " -timestamp");
        escreve("  " + java + " -series -regista " + acesso + " SERIE1 N FT 1 " + LocalDate.now() + " 0");
        escreve("  " + java + " -series -consulta " + acesso + " SERIE1 N SI FT '' '' '' '' '' series.xml");
        escreve("  " + java + " " + UTILIZADOR + " " + PASSWORD + " 1 6 " + CAT + " " + CLIENTE + " " + PASS_CLIENTE
                + " body.xml target 0 0 0");
    }
}
