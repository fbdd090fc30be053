/*
 * Starts the real form once for the whole class through ClienteImpresionCourier.main and finds the
 * shown frame by its title. It then checks the form's layout, the message IMPRIMIR gives for each
 * rule a field breaks, and what CANCELAR clears. All tests share the one frame, so each test fills
 * all six fields itself before pressing a button rather than relying on what an earlier test left.
 */
package lannotor;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class FrmClienteImpresionCourierTest {
  static FrmClienteImpresionCourier frm;

  @BeforeClass
  public static void iniciar() throws Exception {
    // main runs on the event thread and the test waits for it, so the frame already exists when
    // the loop below looks for it; if no showing frame has that title, frm stays null and every
    // test fails with a NullPointerException.
    SwingUtilities.invokeAndWait(() -> ClienteImpresionCourier.main(new String[0]));
    for (Frame f : Frame.getFrames()) {
      if (f.isShowing() && f.getTitle().equals("Impresion Declaracion Courier")) frm = (FrmClienteImpresionCourier) f;
    }
  }

  @Test
  public void abreLaVentanaConSusCamposDondeVan() throws Exception {
    Object[][] esperado = {
      {frm.jLabel1, "AÑO", new Rectangle(6, 34, 79, 23)},
      {frm.jLabel2, "ADUANA", new Rectangle(5, 66, 78, 23)},
      {frm.jLabel3, "No. REGISTRO", new Rectangle(2, 107, 87, 23)},
      {frm.jLabel7, "COD. DECLARANTE", new Rectangle(5, 145, 104, 25)},
      {frm.jLabel8, "No. DE NIT", new Rectangle(7, 184, 72, 22)},
      {frm.jtxtfldAnio, null, new Rectangle(124, 34, 52, 26)},
      {frm.jtxtfldAduana, null, new Rectangle(124, 67, 52, 26)},
      {frm.jtxtfldSerial, null, new Rectangle(124, 106, 23, 26)},
      {frm.jtxtfldNber, null, new Rectangle(163, 108, 93, 26)},
      {frm.jtxtfldDeclarante, null, new Rectangle(123, 146, 89, 24)},
      {frm.jtxtfldNit, null, new Rectangle(121, 184, 218, 25)},
      {frm.jButton1, "IMPRIMIR", new Rectangle(71, 249, 107, 31)},
      {frm.jButton2, "CANCELAR", new Rectangle(224, 249, 107, 31)},
    };
    for (Object[] e : esperado) {
      JComponent c = (JComponent) e[0];
      // Only labels and buttons carry expected text (null for text fields); getText is called by
      // reflection because JLabel and AbstractButton share no declared type with that method.
      if (e[1] != null) assertEquals(e[1], c.getClass().getMethod("getText").invoke(c));
      // Bounds are compared exactly, in pixels within the parent, so moving or resizing any
      // component by even one pixel fails the test.
      assertEquals(e[2], c.getBounds());
      assertEquals(true, c.isShowing());
    }
  }

  @Test
  public void imprimirConUnCampoFueraDeSuReglaMuestraLaRegla() throws Exception {
    // Each row is year, customs office, serial, registry number, declarant, NIT and the expected
    // message; each row breaks one rule and keeps the other fields valid, e.g. "24" has two digits
    // where four are needed.
    String[][] casos = {
      {"24", "01", "4", "1001", "C0457", "0614", "DIGITE 4 DIGITOS PARA EL ANIO"},
      {"2024", "1", "4", "1001", "C0457", "0614", "ADUANA DEBE TENER DE 2 A 5 CARACTERES"},
      {"2024", "012345", "4", "1001", "C0457", "0614", "ADUANA DEBE TENER DE 2 A 5 CARACTERES"},
      {"2024", "01", "", "1001", "C0457", "0614", "DIGITE 1 DIGITO PARA EL SERIAL"},
      {"2024", "01", "4", "", "C0457", "0614", "NUMERO DE REGISTRO DEBE TENER AL MENOS 1 DIGITO"},
      {"2024", "01", "4", "10a1", "C0457", "0614", "SOLO SE ACEPTAN DIGITOS EN EL NUMERO DE REGISTRO"},
      {"2024", "01", "4", "1001", "C0", "0614", "DECLARANTE DEBE TENER DE 3 A 17 CARACTERES"},
      {"2024", "01", "4", "1001", "C0457", "061420039510123", "NIT DEBE TENER DE 1 A 14 CARACTERES"},
    };
    for (String[] c : casos) {
      Dialogos.llenar(frm, c[0], c[1], c[2], c[3], c[4], c[5]);
      // pulsar returns before the click's action runs, so this thread can wait for the dialog the
      // click opens, read its text and close it before the next row.
      Dialogos.pulsar(frm.jButton1);
      // sin servidor de aduana: un pedido al servidor daria el mensaje de conexion
      assertEquals(c[6], Dialogos.mensajeDeError());
    }
  }

  @Test
  public void cancelarLimpiaLaForma() throws Exception {
    Dialogos.llenar(frm, "2024", "01", "4", "1001", "C0457", "06142003951012");
    // invokeAndWait is used here because CANCELAR opens no dialog, so the click's work is finished
    // when the asserts read the fields.
    SwingUtilities.invokeAndWait(() -> frm.jButton2.doClick());
    // The year is expected to survive the clear, while the other five fields must end up empty.
    assertEquals("2024", frm.jtxtfldAnio.getText());
    for (String texto : new String[] {frm.jtxtfldAduana.getText(), frm.jtxtfldSerial.getText(),
        frm.jtxtfldNber.getText(), frm.jtxtfldDeclarante.getText(), frm.jtxtfldNit.getText()}) {
      assertEquals("", texto);
    }
  }
}
