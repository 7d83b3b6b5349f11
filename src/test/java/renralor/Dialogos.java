package renralor;

import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Corre RenraLor.main num processo de teste e responde a cada dialogo como um utilizador que o
 * fecha, escrevendo antes "DIALOGO: " e a mensagem; quando o main volta, escreve as janelas abertas
 * ("JANELA: ") e termina.
 */
public class Dialogos {

    /** O dialogo aberto cujo conteudo e da classe dada (JOptionPane, JFileChooser), ou null. */
    static JDialog aberto(Class<?> conteudo) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && conteudo.isInstance(((JDialog) w).getContentPane().getComponent(0))) {
                return (JDialog) w;
            }
        }
        return null;
    }

    public static void main(String[] args) {
        Thread responde = new Thread(() -> {
            while (true) {
                JDialog dialogo = aberto(JOptionPane.class);
                if (dialogo != null) {
                    System.out.println("DIALOGO: " + ((JOptionPane) dialogo.getContentPane().getComponent(0)).getMessage());
                    dialogo.dispose();
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        responde.setDaemon(true);
        responde.start();
        RenraLor.main(args);
        // Sem System.exit no main so fica aberta a janela, se a houver: escreve-a e termina
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                System.out.println("JANELA: " + w.getClass().getSimpleName());
            }
        }
        System.exit(0);
    }
}
