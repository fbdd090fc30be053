/*
 * Builds a small Swing form that takes a year, customs office, serial, registration number,
 * declarant code and tax ID, and prints a courier declaration fetched from a SOAP service. The
 * print handler first checks field lengths through validaCampos. It then reads the endpoint from a
 * local properties file and asks the service for the declaration header. It prints only when the
 * returned declarant and the exporter or consignee ID match what was typed. Items and taxes are
 * then fetched and passed, with the header map, to ImpresionControllerFormatoCourier, and a
 * successful print reuses the cancel handler to clear the form.
 */
package lannotor;

import _248._93._168._192.WMDeclaracionCourierImp.services.DatosDeclaracionCourier.DatosDeclaracionCourierServiceLocator;
import _248._93._168._192.WMDeclaracionCourierImp.services.DatosDeclaracionCourier.DatosDeclaracionCourierSoapBindingStub;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * This class is an application frame.
 * This is a simple framework for an application.
 */
public class FrmClienteImpresionCourier extends JFrame {
  JPanel contentPane;
  XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JTextField jtxtfldAnio = new JTextField();
  JTextField jtxtfldAduana = new JTextField();
  JTextField jtxtfldSerial = new JTextField();
  JTextField jtxtfldNber = new JTextField();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JTextField jtxtfldDeclarante = new JTextField();
  JLabel jLabel8 = new JLabel();
  JTextField jtxtfldNit = new JTextField();

  public FrmClienteImpresionCourier() {
    // Window events must be enabled so that processWindowEvent below receives the closing event
    // that ends the application.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try  {
      jbInit();
    }
    catch(Exception e) {
      // A failure while building the components is only printed, so the frame can still appear
      // with only part of its layout.
      e.printStackTrace();
    }
  }
  //Component initialization
  private void jbInit() throws Exception  {
    contentPane = (JPanel) this.getContentPane();
    jLabel1.setText("AÑO");
    // XYLayout places each component at the absolute x, y, width and height given by its
    // XYConstraints below.
    contentPane.setLayout(xYLayout1);
    this.getContentPane().setBackground(UIManager.getColor("InternalFrame.inactiveTitleForeground"));
    this.setSize(new Dimension(404, 335));
    this.setTitle("Impresion Declaracion Courier");
    jLabel2.setText("ADUANA");
    jLabel3.setText("No. REGISTRO");
    jtxtfldAnio.setText("");
    jtxtfldAduana.setText("");
    jtxtfldSerial.setText("");
    jtxtfldNber.setText("");
    jButton1.setText("IMPRIMIR");
    jButton1.addActionListener(new frmClienteImpresionCourier_jButton1_actionAdapter(this));
    jButton2.setText("CANCELAR");
    jButton2.addActionListener(new frmClienteImpresionCourier_jButton2_actionAdapter(this));
    jLabel7.setText("COD. DECLARANTE");
    jtxtfldDeclarante.setText("");
    jLabel8.setText("No. DE NIT");
    jtxtfldNit.setText("");
    contentPane.add(jLabel1, new XYConstraints(6, 34, 79, 23));
    contentPane.add(jLabel3, new XYConstraints(2, 107, 87, 23));
    contentPane.add(jLabel2, new XYConstraints(5, 66, 78, 23));
    contentPane.add(jLabel7, new XYConstraints(5, 145, 104, 25));
    contentPane.add(jLabel8, new XYConstraints(7, 184, 72, 22));
    contentPane.add(jtxtfldDeclarante, new XYConstraints(123, 146, 89, 24));
    contentPane.add(jtxtfldNit, new XYConstraints(121, 184, 218, 25));
    // The one-character serial field and the registration number field share the No. REGISTRO row,
    // at x 124 and x 163.
    contentPane.add(jtxtfldSerial, new XYConstraints(124, 106, 23, 26));
    contentPane.add(jtxtfldNber, new XYConstraints(163, 108, 93, 26));
    contentPane.add(jtxtfldAduana, new XYConstraints(124, 67, 52, 26));
    contentPane.add(jtxtfldAnio, new XYConstraints(124, 34, 52, 26));
    contentPane.add(jButton1, new XYConstraints(71, 249, 107, 31));
    contentPane.add(jButton2, new XYConstraints(224, 249, 107, 31));
  }
  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // The superclass runs first, so normal window handling happens before the process is stopped
    // on close.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  void jButton1_actionPerformed(ActionEvent e) {
    // Stays null when the service call fails; the conectado flag guards every later read of it.
    HashMap valueNvo = null;
    boolean conectado = true;
    String ip = "";
    try {
          // The local host is resolved before validation, so a lookup failure reaches the outer
          // catch and shows the generic print error even when the form would fail validation.
          InetAddress midireccion = InetAddress.getLocalHost();
          // validando campos de la forma
          HashMap validacionesFormulario = this.validaCampos(this.jtxtfldAnio, this.jtxtfldAduana, this.jtxtfldSerial, this.jtxtfldNber,
                                                             this.jtxtfldDeclarante, this.jtxtfldNit);
          // validaCampos returns an empty map on success, or a map holding only an ERROR message
          // from the first check that failed.
          if (validacionesFormulario.containsKey("ERROR")) {
                JOptionPane.showMessageDialog(this,(String)validacionesFormulario.get("ERROR"),"Mensaje de Error",JOptionPane.INFORMATION_MESSAGE);
                this.jtxtfldAnio.requestFocus();
          }
          else {
                ip = midireccion.getHostAddress();
                // configuracion del servicio leida del archivo local
                Properties properties = new Properties();
                // The file is opened by a relative name, so it is resolved against the process
                // working directory; if it is missing, the exception reaches the outer catch.
                FileInputStream archivoConf = new FileInputStream("confiFormatoCourier.ini");
                properties.load(archivoConf);
                archivoConf.close();
                String HOST = properties.getProperty("HOST");
                String PORT = properties.getProperty("PORT");
                String CLASE = properties.getProperty("CLASE");
                String LETRA = properties.getProperty("LETRA");
                System.out.println("URL = http://"+HOST+PORT+CLASE);
                URL url = new URL("http://"+HOST+PORT+CLASE);
                DatosDeclaracionCourierSoapBindingStub bind = (DatosDeclaracionCourierSoapBindingStub)new DatosDeclaracionCourierServiceLocator().getDatosDeclaracionCourier(url);
                // Sets the stub timeout to 600000, which is ten minutes when counted in
                // milliseconds, for each of the calls below.
                bind.setTimeout(600000);
                String anio = this.jtxtfldAnio.getText();
                String aduana = this.jtxtfldAduana.getText();
                String serial = this.jtxtfldSerial.getText();
                String numeroNit = this.jtxtfldNit.getText().trim();
                String key_dec = this.jtxtfldDeclarante.getText().trim();
                // validaCampos has already ensured one or more digits, so parseLong fails only
                // past the long range, which reaches the outer catch; the cast to int keeps only
                // the low 32 bits of larger values.
                int nber = (int)Long.parseLong(this.jtxtfldNber.getText());
                boolean existenDatos = false;
                try {
                  System.out.println("antes de getDatosNuevoFormato");
                  valueNvo = bind.getDatosNuevoFormato(anio, aduana, serial, nber, numeroNit, key_dec);
                  System.out.println("despues de getDatosNuevoFormato");
                  conectado = true;
                }
                catch(Exception ex) {
                      ex.printStackTrace();
                      // A failed header call leaves conectado false, which skips all further
                      // processing and the final focus move, so focus stays on the serial field.
                      conectado = false;
                      JOptionPane.showMessageDialog(this,"ERROR EN LA CONECCION CON SERVIDOR DE ADUANA\n POR FAVOR VERIFIQUE SU VPN","Mensaje de Error",JOptionPane.INFORMATION_MESSAGE);
                      this.jtxtfldSerial.requestFocus();
                }
                // Defaults to N, so a reply without a CONDATOS key falls through to the branch
                // that shows the ERROR message.
                String conDatos = "N";
                int sad_itm_total = 0;
                if (conectado) {
                    existenDatos = valueNvo.containsKey("CONDATOS");
                    if (existenDatos) conDatos = (String)valueNvo.get("CONDATOS");
                    System.out.println("existenDatos : "+existenDatos+"   CONDATOS: "+valueNvo.get("CONDATOS"));
                    if (conDatos.equals("S")) {
                          // The server's declarant code and NIT replace the typed ones so they can
                          // be compared with the form text below; printing goes ahead only when
                          // both match.
                          key_dec = ((String)valueNvo.get("key_dec")).trim();
                          // seriales 1, 2 y 3 se validan contra el exportador, el resto contra el consignatario
                          if (serial.equals("1") || serial.equals("2") || serial.equals("3")) {
                                numeroNit = ((String)valueNvo.get("sad_exporter")).trim();
                          }
                          else {
                                numeroNit = ((String)valueNvo.get("sad_consignee")).trim();
                          }
                          if (numeroNit.equals(this.jtxtfldNit.getText().trim()) &&
                              key_dec.equals(this.jtxtfldDeclarante.getText().trim())
                          ) {
                                // valida partida sin documentos para imprimir
                                String esPartidaDocumento = (String)valueNvo.get("PDA_DOCUMENTO");
                                System.out.println("esPartidaDocumento : "+esPartidaDocumento);
                                // The value FALSE:PARTIDA DOCUMENTO blocks printing and shows the
                                // server's ERROR text; any other value goes on to fetch items.
                                if (!esPartidaDocumento.equals("FALSE:PARTIDA DOCUMENTO")) {
                                     String key_nber = (String)valueNvo.get("key_nber");
                                     String sad_flw = (String)valueNvo.get("sad_flw");
                                     // The item count comes back as text; a non-numeric value
                                     // throws NumberFormatException into the outer catch.
                                     sad_itm_total = Integer.parseInt((String)valueNvo.get("sad_itm_total"));
                                     String[][] losItems = bind.getItemsNuevoFormato(anio,aduana,key_dec,key_nber,sad_itm_total,sad_flw);
                                     for (int k=0;k<losItems.length;k++) {
                                        // Reading column 16 needs every item row to have at least
                                        // 17 columns; otherwise the index exception ends in the
                                        // generic print error.
                                        System.out.println("ooo - "+losItems[k][16]);
                                     }
                                     Vector ob = null;
                                     // TRUE:OTRAS PARTIDAS fetches taxes per item using the item
                                     // count; every other value not rejected above uses the
                                     // documents-only tax call, which takes no count.
                                     if (esPartidaDocumento.equals("TRUE:OTRAS PARTIDAS")) {
                                    System.out.println("impuestos por courier otras partidas");
                                            ob = bind.getImpuestosItemsNuevoFormato(anio,aduana,key_dec,key_nber,sad_itm_total);
                                     }
                                     else {
                                    System.out.println("partidas solo documentos . ver impuestos");
                                            ob = bind.getImpuestosItemsSoloDocumentos(anio,aduana,key_dec,key_nber);
                                     }
                                     String elTotalItem = String.valueOf(losItems.length);
                                     // The header count is replaced by the number of rows actually
                                     // returned; for example, a header total of 5 with 4 rows
                                     // sends 4 to the printer.
                                     valueNvo.put("sad_itm_total",elTotalItem);
                                     ImpresionControllerFormatoCourier ifco = new ImpresionControllerFormatoCourier();
                                     // The controller answers S only when printing finished
                                     // without an exception; on S the cancel handler clears the
                                     // form for the next declaration.
                                     if (ifco.analizarOperacionNuevoFormato(valueNvo, losItems, ob,LETRA).equals("S")) {
                                           jButton2_actionPerformed(e);
                                     }
                                     else {
                                           JOptionPane.showMessageDialog(this,"ERROR AL IMPRIMIR LA DECLARACION","Mensaje de Error",JOptionPane.INFORMATION_MESSAGE);
                                     }
                                }
                                else {
                                    JOptionPane.showMessageDialog(this,(String)valueNvo.get("ERROR"),"Mensaje de Error",JOptionPane.INFORMATION_MESSAGE);
                                }
                          }
                          else {
                                // Reached when the NIT or declarant does not match; the server's
                                // ERROR text is shown when present, otherwise a not-found message.
                                if (valueNvo.containsKey("ERROR")) {
                                    JOptionPane.showMessageDialog(this,(String)valueNvo.get("ERROR"),"Mensaje de Error",JOptionPane.INFORMATION_MESSAGE);
                                }
                                else {
                                    JOptionPane.showMessageDialog(this,"DECLARACION NO EXISTE","Mensaje de Error",JOptionPane.INFORMATION_MESSAGE);
                                }
                          }
                    }
                    else {
                          JOptionPane.showMessageDialog(this,(String)valueNvo.get("ERROR"),"Mensaje de Error",JOptionPane.INFORMATION_MESSAGE);
                    }
                    // Runs after every reply branch and returns focus to the year field for a new
                    // query.
                    this.jtxtfldAnio.requestFocus();
                }
          }
    }
    catch (Exception ex) {
        ex.printStackTrace();
        // Any other failure, such as a missing properties file, a bad URL, a non-numeric count or
        // a failed items or tax call, ends here with one generic message.
        JOptionPane.showMessageDialog(this,"ERROR AL IMPRIMIR LA DECLARACION","Mensaje de Error",JOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * Checks run in a fixed order and stop at the first failure, so only one message is reported per
   * click. Lengths are taken from the untrimmed text, so spaces count. Only the registration
   * number is tested for digits; the year needs exactly four characters of any kind.
   */
  private HashMap validaCampos(JTextField jtxtfldAnio, JTextField jtxtfldAduana,
                                          JTextField jtxtfldSerial, JTextField jtxtfldNber,
                                          JTextField jtxtfldDeclarante, JTextField jtxtfldNit
                                         ) {
    HashMap retorno = new HashMap();
    int lAnio = jtxtfldAnio.getText().length();
    int lAduana = jtxtfldAduana.getText().length();
    int lSerial = jtxtfldSerial.getText().length();
    int lNber = jtxtfldNber.getText().length();
    int lDeclarante = jtxtfldDeclarante.getText().length();
    int lNit = jtxtfldNit.getText().length();
    if (lAnio != 4) {
        retorno.put("ERROR","DIGITE 4 DIGITOS PARA EL ANIO");
        return retorno;
    }
    if (lAduana < 2 || lAduana > 5) {
        retorno.put("ERROR","ADUANA DEBE TENER DE 2 A 5 CARACTERES");
        return retorno;
    }
    if (lSerial != 1) {
        retorno.put("ERROR","DIGITE 1 DIGITO PARA EL SERIAL");
        return retorno;
    }
    if (lNber < 1) {
        retorno.put("ERROR","NUMERO DE REGISTRO DEBE TENER AL MENOS 1 DIGITO");
        return retorno;
    }
    // The pattern also matches an empty string, which is why the minimum length is tested first.
    boolean valido = Pattern.matches("[0-9]*", jtxtfldNber.getText());
    if (!valido) {
        retorno.put("ERROR","SOLO SE ACEPTAN DIGITOS EN EL NUMERO DE REGISTRO");
        return retorno;
    }
    if (lDeclarante < 3 || lDeclarante > 17) {
        retorno.put("ERROR","DECLARANTE DEBE TENER DE 3 A 17 CARACTERES");
        return retorno;
    }
    if (lNit < 1 || lNit > 14) {
        retorno.put("ERROR","NIT DEBE TENER DE 1 A 14 CARACTERES");
        return retorno;
    }
    // An empty map means every check passed.
    return retorno;
  }

  void jButton2_actionPerformed(ActionEvent e) {
    // The year field is not cleared, so it keeps its value for the next query.
    this.jtxtfldAduana.setText("");
    this.jtxtfldSerial.setText("");
    this.jtxtfldNber.setText("");
    this.jtxtfldDeclarante.setText("");
    this.jtxtfldNit.setText("");
    this.jtxtfldAnio.requestFocus();
  }

}
