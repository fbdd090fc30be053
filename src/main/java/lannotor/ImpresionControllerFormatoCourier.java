/*
 * Runs the printing step for one declaration and reports the outcome as a flag: S when printDecla
 * returns normally, N when it throws.
 */
package lannotor;

import java.util.HashMap;
import java.util.Vector;

public class ImpresionControllerFormatoCourier {

    public String analizarOperacionNuevoFormato(HashMap ht, String[][] it, Vector ob, String LETRA) {
        try {
            ImpresionDeclaracionCourier iCou = new ImpresionDeclaracionCourier();
            iCou.printDecla(ht, it,ob,LETRA);
            return "S";
        }
        catch (Exception ex) {
            return "N";
        }
    }

}
