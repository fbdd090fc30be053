package lannotor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Ayuda de las pruebas: pulsa botones en el hilo de eventos y contesta los dialogos.
 */
class Dialogos {

  // digita los campos de la forma
  static void llenar(FrmClienteImpresionCourier frm, String anio, String aduana, String serial, String nber,
                     String declarante, String nit) throws Exception {
    // Runs on the event thread and waits, so every field holds its text before the test presses a
    // button.
    SwingUtilities.invokeAndWait(() -> {
      frm.jtxtfldAnio.setText(anio);
      frm.jtxtfldAduana.setText(aduana);
      frm.jtxtfldSerial.setText(serial);
      frm.jtxtfldNber.setText(nber);
      frm.jtxtfldDeclarante.setText(declarante);
      frm.jtxtfldNit.setText(nit);
    });
  }

  // pulsa el boton sin esperar a que termine su accion
  static void pulsar(AbstractButton boton) {
    // Uses invokeLater because the click may open a modal dialog, which would block a waiting
    // caller until the dialog closed.
    SwingUtilities.invokeLater(() -> boton.doClick());
  }

  /**
   * Polls every 100 ms, 300 times, so it fails after about 30 seconds.
   */
  static JDialog esperar(String titulo) throws InterruptedException {
    for (int i = 0; i < 300; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing() && titulo.equals(((JDialog) w).getTitle())) return (JDialog) w;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no aparecio el dialogo " + titulo);
  }

  // lee el texto del "Mensaje de Error" y lo cierra
  static String mensajeDeError() throws InterruptedException {
    JDialog dialogo = esperar("Mensaje de Error");
    // Expects the dialog's first content child to be the JOptionPane, as JOptionPane builds its
    // dialogs.
    JOptionPane panel = (JOptionPane) dialogo.getContentPane().getComponent(0);
    SwingUtilities.invokeLater(() -> dialogo.dispose());
    return (String) panel.getMessage();
  }

  // pulsa el boton del texto dado en el dialogo del titulo dado
  static void contestar(String titulo, String textoBoton) throws InterruptedException {
    AbstractButton boton = buscarBoton(esperar(titulo), textoBoton);
    if (boton == null) throw new AssertionError("sin boton " + textoBoton + " en " + titulo);
    pulsar(boton);
  }

  /**
   * Searches depth first and returns the first button whose text matches exactly, or null.
   */
  static AbstractButton buscarBoton(Container c, String texto) {
    for (Component hijo : c.getComponents()) {
      if (hijo instanceof AbstractButton && texto.equals(((AbstractButton) hijo).getText())) return (AbstractButton) hijo;
      if (hijo instanceof Container) {
        AbstractButton b = buscarBoton((Container) hijo, texto);
        if (b != null) return b;
      }
    }
    return null;
  }
}
