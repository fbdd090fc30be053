/*
 * Declares the four remote operations of the customs courier declaration web service, each of
 * which can fail with RemoteException. The SOAP binding class implements every operation as one
 * call to its endpoint.
 */
package _248._93._168._192.WMDeclaracionCourierImp.services.DatosDeclaracionCourier;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

/**
 * Operaciones del servicio web de aduana para la declaracion courier.
 */
public interface DatosDeclaracionCourier extends Remote {
  /**
   * The result is a raw HashMap whose keys and values come from the service reply.
   */
  public HashMap getDatosNuevoFormato(String anio, String aduana, String serial, int nber, String nit, String key_dec) throws RemoteException;
  public String[][] getItemsNuevoFormato(String anio, String aduana, String key_dec, String key_nber, int sad_itm_total, String sad_flw) throws RemoteException;
  public Vector getImpuestosItemsNuevoFormato(String anio, String aduana, String key_dec, String key_nber, int sad_itm_total) throws RemoteException;
  public Vector getImpuestosItemsSoloDocumentos(String anio, String aduana, String key_dec, String key_nber) throws RemoteException;
}
