package renralor;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.swing.JOptionPane;

import pt.programpix.pos.Utilitarios.Base64;

/**
 * Swing frame whose static fields are overwritten by every setSoapMsg call, so they always hold
 * only the most recent request's clock value, session key and Base64 ciphertexts.
 */
public class SeriesDialog extends javax.swing.JFrame {
    
    static Key publicKey;
    static byte[] simetricKey;
    static String b64EncryptedPassword;
    static String b64EncryptedTimestamp;
    static String b64EncryptedSimetricKey;
    static String hora;
    
    /**
     * Builds encrypted credentials, opens a client-certificate TLS connection and posts one SOAP
     * request. The response body is returned only when the code is 200, path_output is non-empty
     * and tipo is not 1. Any other status, and any exception, shows a dialog and ends the JVM, so
     * callers never see those failures.
     */
    public String setSoapMsg(String user,String pass,boolean teste,int tipo,String pathChaveAT,String pathPrivada,String password_cert,boolean oal,String path_output,Object objeto)
    {
        try {
            // The clock value must be taken before encryption because it is sealed with the
            // session key below. With oal set it comes from getHora, otherwise from the local
            // clock in UTC.
            hora = (oal)?getHora():getTimestamp();
            publicKey = getPublicKeyFromKeystore(pathChaveAT,teste);
            
            // A fresh 16-byte AES key per call encrypts both the password and the clock value. It
            // is then itself encrypted with the public key, so only the holder of the matching
            // private key can recover it.
            simetricKey  = geraChaveSimetrica();
            
            // pass cifrada
            byte[] encryptedPassword    = cypherCredential(simetricKey, pass);
            // AES with PKCS5 padding rounds the plaintext up to the next multiple of 16 bytes. For
            // example, a 10-byte password gives 16 bytes, which is 24 Base64 characters.
            b64EncryptedPassword = Base64.encodeBytes(encryptedPassword);

            // timestamp cifrado
            byte[] encryptedTimestamp    = cypherCredential(simetricKey, hora);
            b64EncryptedTimestamp = Base64.encodeBytes(encryptedTimestamp);

            //chave de sessao cifrada com chave publica da AT
            byte[] encryptedSimetricKey = cypherRequestKey(publicKey, simetricKey);
            // RSA PKCS#1 output is as long as the key modulus. For example, a 2048-bit key gives
            // 256 bytes, which is 344 Base64 characters.
            b64EncryptedSimetricKey = Base64.encodeBytes(encryptedSimetricKey);
            
            //Certificado com que autenticamos comunicação
            KeyStore ks = KeyStore.getInstance("pkcs12");
            // One password opens both the PKCS#12 file and the private key inside it. A wrong
            // password fails here and ends the program through the catch block.
            ks.load(new FileInputStream(pathPrivada), password_cert.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, password_cert.toCharArray());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null trust managers make the JVM default truststore verify the server certificate,
            // while kmf supplies our client certificate.
            sslContext.init(kmf.getKeyManagers(), null, null);
 
            // teste selects only the port, 722 or 422. The host and path stay the same.
            String endereco = (teste)?"https://servicos.portaldasfinancas.gov.pt:722/SeriesWSService":"https://servicos.portaldasfinancas.gov.pt:422/SeriesWSService";
            String soap_action = "";
            // A tipo outside 0 to 3 leaves soap_action empty, and the request is still sent with
            // an empty SOAPAction header.
            switch(tipo)
            {
                case 0:
                    soap_action = "http://at.gov.pt/SeriesWS/registarSerieRequest";
                    break;
                case 1:
                    soap_action = "http://at.gov.pt/SeriesWS/consultarSeriesRequest";
                    break;
                case 2:
                    soap_action = "http://at.gov.pt/SeriesWS/finalizarSerieRequest";
                    break;
                case 3:
                    soap_action = "http://at.gov.pt/SeriesWS/anularSerieRequest";
                    break;
            }
            
            URL url = new URL(endereco);
            HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
            con.setSSLSocketFactory(sslContext.getSocketFactory());
            
            System.out.println("ENDERECO: "+endereco+"\nSOAP ACTION: "+soap_action);
            String path_xml = "";
            boolean usa_xml = false;
            String postStr = geraRequest(user, path_xml, usa_xml, tipo, objeto);
            con.setRequestMethod("POST");
            con.setRequestProperty("SOAPAction", soap_action);
            con.setUseCaches (false);
            con.setDoOutput (true);
            System.out.println("XML: \n"+tiraAcentos(postStr));
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            // writeBytes keeps only the low 8 bits of each char. Accents are stripped first so the
            // common Portuguese letters reach the server as ASCII. Any character left above 255
            // loses its high byte.
            wr.writeBytes(tiraAcentos(postStr));
            wr.flush();
            wr.close();
            int responseCode = con.getResponseCode();
            System.out.println("response: code="+responseCode);

            InputStream is;
            // For status 400 and above getInputStream throws, so the error stream is read instead.
            // The second getResponseCode call returns the cached status without a new request.
            if(con.getResponseCode() < 400)
                is = con.getInputStream();
            else
                is = con.getErrorStream();
            // The reader decodes with the platform default charset, not a charset taken from the
            // response headers.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            StringBuffer response = new StringBuffer();
            String line;
            while ((line = rd.readLine()) != null)
            {
                response.append(line);
                response.append('\n');
            }
            rd.close();      
            // This re-encoding changes only the console output. The response buffer itself is left
            // unchanged.
            System.out.println("response: "+new String(response.toString().getBytes("UTF-8"), "Windows-1252"));
            if(responseCode == 200)
            {
                if(path_output!=null && !path_output.isEmpty())
                {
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
                JOptionPane.showOptionDialog(this,"Ocorreu um erro ao realizar o pedido\nCódigo de retorno: "+responseCode, "Erro", -1, 0, null, null, null);
                System.exit(0);
            }
            System.out.println("-----------------------------------------------------------------------");
        } catch (Exception ex) {
            Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showOptionDialog(null,"Mensagem:\n"+ex.getMessage(), "Resposta do pedido", -1, 0, null, null, null);
            System.exit(0);
        }
        return "Ocorreu um erro";
    }
    
    /**
     * Returns the raw 16-byte AES key. It never returns null to a caller because a missing AES
     * provider ends the JVM.
     */
    public static byte[] geraChaveSimetrica()
    {
        try {
            KeyGenerator gen = KeyGenerator.getInstance("AES");
            gen.init(128);
            Key key = gen.generateKey();
            return key.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            System.exit(0);
        }
        return null;
    }
    
    /**
     * Loads the JKS file and picks the certificate alias from teste. KeyStore.getCertificate
     * returns null for an unknown alias, which turns into a NullPointerException here.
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
    };
    
    /**
     * Reads every X.509 certificate in the file and returns the public key of the first one. It
     * returns null when the file holds no certificate. File, IO and parse errors show a dialog and
     * end the JVM.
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
                Key key = null;
                key = certList.get(0).getPublicKey();
                return key;
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showOptionDialog(null,"Mensagem:\n"+ex.getMessage(), "Resposta do pedido", -1, 0, null, null, null);
            System.exit(0);
        } catch (IOException | CertificateException ex) {
            Logger.getLogger(SeriesDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showOptionDialog(null,"Mensagem:\n"+ex.getMessage(), "Resposta do pedido", -1, 0, null, null, null);
            System.exit(0);
        }
        return null;
    }
    
    /**
     * RSA with PKCS#1 v1.5 padding accepts at most the modulus size minus 11 bytes. A 16-byte AES
     * key fits easily, for example in a 256-byte modulus.
     */
    public static byte[] cypherRequestKey(Key publicKey, byte[] requestKey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException 
    {               
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] cipherData = cipher.doFinal(requestKey);
        return cipherData;
    }
    
    /**
     * requestKey must be 16, 24 or 32 bytes, otherwise InvalidKeyException ends the JVM. A null
     * credential throws NullPointerException, which this catch does not handle.
     */
    public static byte[] cypherCredential(byte[] requestKey,String credential) 
    {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(requestKey, "AES"));
            return cipher.doFinal(credential.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            JOptionPane.showOptionDialog(null,"Mensagem:\nErro ao cifrar credenciais", "Resposta do pedido", -1, 0, null, null, null);
            System.exit(0);
        }
        return null;
    }
    
    /**
     * This formatter is shared by getTimestamp and getHora, and its time zone setting persists
     * between calls. The 'Z' is a literal, so the text is correct only while the zone is UTC. A
     * single S writes milliseconds unpadded, so 5 ms gives ".5" and 123 ms gives ".123".
     */
    private static final SimpleDateFormat TIMESTAMP_FORMATER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'");
    
    static {
        // This runs after the field initializer above because static initializers execute in
        // textual order.
        TIMESTAMP_FORMATER.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    
    static String getTimestamp() throws ParseException {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return TIMESTAMP_FORMATER.format(c.getTime());
    }
    /*
        Tira acentos
    */
    public static String tiraAcentos(String s)
    {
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
         if(string.contains("º"))
            string = string.replaceAll("º", "");
         if(string.contains("ª"))
            string = string.replaceAll("ª", "");
         if(string.contains("&"))
            string = string.replaceAll("&", "");
         return string;
    }
    
    /**
     * Fetches the time over HTTP and joins the trimmed response lines. Everything after the first
     * two characters must be a decimal count of milliseconds since the epoch, or
     * NumberFormatException propagates. Any status other than 200 falls back to the local clock.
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
            Long unix = Long.parseLong(response.toString().substring(2));
            Date epoch = new Date(unix);
            // Reset to UTC because an earlier call may have left the shared formatter in another
            // zone.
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
    
    private javax.swing.JButton btn_chave_at;
    private javax.swing.JButton btn_chave_privada;
    private javax.swing.JButton btn_enviar;
    private javax.swing.JButton btn_output_anula;
    private javax.swing.JButton btn_output_consulta;
    private javax.swing.JButton btn_output_finaliza;
    private javax.swing.JButton btn_output_registo;
    private javax.swing.JButton btn_sair;
    private javax.swing.JButton btn_xml_anula;
    private javax.swing.JButton btn_xml_consulta;
    private javax.swing.JButton btn_xml_finaliza;
    private javax.swing.JButton btn_xml_registo;
    private javax.swing.JComboBox<String> cb_ambiente;
    private javax.swing.JCheckBox cb_declaracao_anula;
    private javax.swing.JComboBox<String> cb_doc_anula;
    private javax.swing.JComboBox<String> cb_doc_consulta;
    private javax.swing.JComboBox<String> cb_doc_finaliza;
    private javax.swing.JComboBox<String> cb_doc_registo;
    private javax.swing.JComboBox<String> cb_estado_consulta;
    private javax.swing.JComboBox<String> cb_meio_processamento_consulta;
    private javax.swing.JCheckBox cb_oal;
    private javax.swing.JComboBox<String> cb_tipo_serie_consulta;
    private javax.swing.JComboBox<String> cb_tipo_serie_registo;
    private javax.swing.JCheckBox cb_xml_anula;
    private javax.swing.JCheckBox cb_xml_consulta;
    private javax.swing.JCheckBox cb_xml_finaliza;
    private javax.swing.JCheckBox cb_xml_registo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JTabbedPane painel_operacao;
    private javax.swing.JTextField txt_atcud_anula;
    private javax.swing.JTextField txt_atcud_consulta;
    private javax.swing.JTextField txt_atcud_finaliza;
    private javax.swing.JTextField txt_body_anula;
    private javax.swing.JTextField txt_body_consulta;
    private javax.swing.JTextField txt_body_finaliza;
    private javax.swing.JTextField txt_body_registo;
    private javax.swing.JTextField txt_chave_privada;
    private javax.swing.JTextField txt_chave_publica;
    private javax.swing.JTextField txt_data_inicio_registo;
    private javax.swing.JTextField txt_inicio_serie_registo;
    private javax.swing.JTextField txt_justificacao_finaliza;
    private javax.swing.JTextField txt_nr_cert_registo;
    private javax.swing.JTextField txt_nr_serie_registo;
    private javax.swing.JTextField txt_output_anula;
    private javax.swing.JTextField txt_output_consulta;
    private javax.swing.JTextField txt_output_finaliza;
    private javax.swing.JTextField txt_output_registo;
    private javax.swing.JPasswordField txt_password;
    private javax.swing.JPasswordField txt_password_cert;
    private javax.swing.JTextField txt_registo_ate_consulta;
    private javax.swing.JTextField txt_registo_de_consulta;
    private javax.swing.JTextField txt_serie_anula;
    private javax.swing.JTextField txt_serie_consulta;
    private javax.swing.JTextField txt_serie_finaliza;
    private javax.swing.JTextField txt_ultimo_nr_finaliza;
    private javax.swing.JTextField txt_utilizador;
}
