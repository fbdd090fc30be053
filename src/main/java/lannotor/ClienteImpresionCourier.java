package lannotor;

/**
 * Inicio de la aplicacion: crea y muestra la ventana de impresion.
 */
public class ClienteImpresionCourier {

  public static void main(String[] args) {
    new FrmClienteImpresionCourier().setVisible(true);
  }

}
