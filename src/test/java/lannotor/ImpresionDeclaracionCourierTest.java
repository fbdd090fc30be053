/*
 * Runs IMPRIMIR end to end. An Axis SimpleAxisServer serves the test customs service from
 * stubs/server-config.wsdd on the port read from confiFormatoCourier.ini. The form fetches the
 * declaration and prints it to the CUPS queue named PDF, which leaves one file per printed page in
 * the PDF folder under the home directory; pdftotext turns those files back into text for the
 * asserts. Each test gets a fresh server and an emptied folder, while the form is created once and
 * shared. The tests need the pdftotext, lpstat, cupsreject and cupsaccept commands.
 */
package lannotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Properties;

import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.swing.SwingUtilities;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * IMPRIMIR contra el servidor de aduana de prueba (stubs/) y la impresora PDF.
 */
public class ImpresionDeclaracionCourierTest {
  static FrmClienteImpresionCourier frm;
  static final File PDF = new File(System.getProperty("user.home"), "PDF");
  SimpleAxisServer servidor;

  @BeforeClass
  public static void crearForma() throws Exception {
    // Points Axis server configuration at the stub deployment; it is set in @BeforeClass, ahead of
    // every server started in @Before.
    System.setProperty("axis.ServerConfigFile", "stubs/server-config.wsdd");
    SwingUtilities.invokeAndWait(() -> {
      frm = new FrmClienteImpresionCourier();
      frm.setVisible(true);
    });
  }

  @Before
  public void iniciarServidor() throws Exception {
    Properties conf = new Properties();
    conf.load(new FileInputStream("confiFormatoCourier.ini"));
    servidor = new SimpleAxisServer();
    // The PORT value has its first character dropped before parsing, so a value of ":8080" would
    // give port 8080.
    servidor.setServerSocket(new ServerSocket(Integer.parseInt(conf.getProperty("PORT").substring(1))));
    servidor.start(true);
    // Earlier PDFs are deleted so that paginas counts only this test's pages; listFiles gives null
    // when the folder does not exist yet.
    File[] previos = PDF.listFiles();
    if (previos != null) for (File f : previos) f.delete();
  }

  @After
  public void detenerServidor() {
    // Stopping the server frees the port for the server the next test starts on it.
    servidor.stop();
  }

  void imprimir(String serial, String nber, String declarante, String nit) throws Exception {
    Dialogos.llenar(frm, "2024", "01", serial, nber, declarante, nit);
    Dialogos.pulsar(frm.jButton1);
  }

  void imprimirConDialogos(String serial, String nber, String declarante, String nit) throws Exception {
    imprimir(serial, nber, declarante, nit);
    // Printing shows a page setup dialog and then a print dialog; each is found by its title and
    // answered by button text, and each wait gives up after 30 seconds (300 tries of 100 ms).
    Dialogos.contestar("Page Setup", "OK");
    Dialogos.contestar("Print", "Print");
  }

  // texto de cada pagina impresa, en el orden de los trabajos, con los espacios juntados
  String[] paginas(int cuantas) throws Exception {
    // Polls for up to 60 seconds (600 × 100 ms) until at least cuantas files exist and lpstat
    // reports no pending jobs, so no file still being written is read; on timeout, the count
    // assert below reports the difference.
    for (int i = 0; i < 600 && (PDF.list() == null || PDF.list().length < cuantas || !colaVacia()); i++) Thread.sleep(100);
    File[] archivos = PDF.listFiles();
    // Files are ordered by the number after job_ in their names, so job_12 comes after job_9,
    // which a plain name sort would not give; a name without job_ and digits makes parseInt throw.
    Arrays.sort(archivos, (a, b) -> Integer.compare(trabajo(a), trabajo(b)));
    assertEquals(cuantas, archivos.length);
    String[] textos = new String[cuantas];
    for (int i = 0; i < cuantas; i++) {
      Process p = new ProcessBuilder("pdftotext", "-layout", archivos[i].getPath(), "-").start();
      // Unicode minus signs become ASCII hyphens and every run of whitespace becomes one space, so
      // expected strings such as "TOTAL 230.25" match whatever column spacing -layout keeps.
      textos[i] = new String(p.getInputStream().readAllBytes(), "UTF-8").replace('\u2212', '-').replaceAll("\\s+", " ");
    }
    return textos;
  }

  static int trabajo(File f) {
    return Integer.parseInt(f.getName().replaceAll(".*job_(\\d+).*", "$1"));
  }

  static boolean colaVacia() throws Exception {
    Process p = new ProcessBuilder("lpstat", "-o").start();
    // lpstat -o prints a line for each pending job, so no output at all means the queue is empty.
    return p.getInputStream().readAllBytes().length == 0;
  }

  static void contiene(String texto, String... partes) {
    for (String parte : partes) assertTrue("falta '" + parte + "' en: " + texto, texto.contains(parte));
  }

  @Test
  public void imprimeLaDeclaracionDeDosPaginasYLimpiaLaForma() throws Exception {
    imprimirConDialogos("4", "1001", "C0457", "06142003951012");
    String[] p = paginas(4);
    contiene(p[0], "DECLARACION DE MERCANCIAS SIMPLIFICADA COURIER", "Pagina 1 de 2", "No De Registro:4 - 1001",
        "01 - AEROPUERTO INTERNACIONAL", "15/03/2024", "06142003951012", "DISTRIBUIDORA LA CEIBA S.A.",
        "MAN-2024-0311", "R-7781", "C0457", "AVIANCA", "GU7001", "CAMISAS DE ALGODON", "4.35 4.34 10.14", "GU7011",
        "28 MONTO A PAGAR", "DAI 108.15", "IVA 107.80", "GAS 10.30", "TOTAL 230.25");
    // The first page must stop before the last items and the grand total, which belong on page 2.
    assertTrue(!p[0].contains("GU7012") && !p[0].contains("665.00"));
    contiene(p[1], "Pagina 2 de 2", "GU7012", "GU7014", "TOTALES 665.00 721.00 108.15 107.80 226.25");
    contiene(p[2], "Pagina de Documentos Adjuntos", "380 FAC-99812 10/03/2024", "740 GUIA-7001 12/03/2024");
    contiene(p[3], "Pagina de Informacion Adicional de la Declaracion",
        "SEGUN GUIAS AEREAS D- EL MANIFIESTO", "VERIFICACION- FISICA REALIZADA POR EL DECLARANTE.");
    // The clear can come after the pages appear, so this waits up to 10 seconds for the NIT to
    // empty before checking all five cleared fields at once.
    for (int i = 0; i < 100 && !frm.jtxtfldNit.getText().equals(""); i++) Thread.sleep(100);
    assertEquals("", frm.jtxtfldAduana.getText() + frm.jtxtfldSerial.getText() + frm.jtxtfldNber.getText()
        + frm.jtxtfldDeclarante.getText() + frm.jtxtfldNit.getText());
  }

  @Test
  public void imprimeLaDeclaracionDeSoloDocumentos() throws Exception {
    // serial 1: el NIT es el del exportador; el item 1 trae una fila de impuesto sin monto
    imprimirConDialogos("1", "1002", "C0457", "06141507771234");
    String[] p = paginas(2);
    contiene(p[0], "Pagina 1 de 1", "GU8001", "GU8002", "49111090", "TOTALES");
    contiene(p[1], "Pagina de Informacion Adicional de la Declaracion", "DOCUMENTOS VARIOS");
  }

  @Test
  public void siLaImpresoraRechazaElTrabajoLoDiceYNoLimpiaLaForma() throws Exception {
    // Java lee una sola vez si la impresora acepta trabajos: que lea que si, y que el rechazo lo de lpr
    PrinterJob.lookupPrintServices()[0].getAttribute(PrinterIsAcceptingJobs.class);
    new ProcessBuilder("cupsreject", "PDF").start().waitFor();
    try {
      imprimirConDialogos("4", "1001", "C0457", "06142003951012");
      assertEquals("ERROR AL IMPRIMIR LA DECLARACION", Dialogos.mensajeDeError());
      // An unchanged NIT shows the form was not cleared after the failed print.
      assertEquals("06142003951012", frm.jtxtfldNit.getText());
    }
    finally {
      // The queue is re-enabled in finally so that a failed assert does not leave later tests with
      // a printer that rejects jobs.
      new ProcessBuilder("cupsaccept", "PDF").start().waitFor();
    }
  }

  @Test
  public void lasNegativasMuestranSuMensajeYNoImprimen() throws Exception {
    // Each call reuses the shared form and closes its error dialog before the next call is made.
    imprimir("4", "9999", "C0457", "06142003951012");
    assertEquals("NO EXISTE LA DECLARACION 2024 01 4 9999", Dialogos.mensajeDeError());
    imprimir("4", "1001", "C0457", "06140000000000");
    assertEquals("DECLARACION NO EXISTE", Dialogos.mensajeDeError());
    imprimir("4", "1001", "C9999", "06142003951012");
    assertEquals("DECLARACION NO EXISTE", Dialogos.mensajeDeError());
    imprimir("4", "1003", "C0457", "06142003951012");
    assertEquals("LA DECLARACION MEZCLA PARTIDA DE DOCUMENTOS CON OTRAS PARTIDAS", Dialogos.mensajeDeError());
    // With the server stopped, the request cannot connect, which must give the VPN message.
    servidor.stop();
    imprimir("4", "1001", "C0457", "06142003951012");
    assertEquals("ERROR EN LA CONECCION CON SERVIDOR DE ADUANA\n POR FAVOR VERIFIQUE SU VPN", Dialogos.mensajeDeError());
    // Waits two seconds so that a print started by mistake in any case has time to write a file
    // before the folder is checked to be empty.
    Thread.sleep(2000);
    assertEquals(0, PDF.list() == null ? 0 : PDF.list().length);
  }
}
