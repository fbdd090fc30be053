/*
 * Forwards the print button's action events to the jButton1_actionPerformed handler of the frame
 * it was built with.
 */
package lannotor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class frmClienteImpresionCourier_jButton1_actionAdapter implements ActionListener {
  FrmClienteImpresionCourier adaptee;

  frmClienteImpresionCourier_jButton1_actionAdapter(FrmClienteImpresionCourier adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
