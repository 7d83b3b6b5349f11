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

    public static void main(String[] args) {
        Thread responde = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        System.out.println("DIALOGO: " + ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
                        w.dispose();
                    }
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
