/*
 * Implements the courier declaration operations as Axis SOAP calls. The constructor stores the
 * endpoint URL and the service in the Stub base fields. Each operation packs its arguments into an
 * Object array in declared order, boxing int values as Integer, and passes that array, the
 * operation name and the expected result class to invocar. invocar builds a call, qualifies the
 * name with NAMESPACE, invokes it and converts the reply.
 */
package _248._93._168._192.WMDeclaracionCourierImp.services.DatosDeclaracionCourier;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.utils.JavaUtils;

/**
 * Enlace SOAP (Axis) con el servicio web de aduana: cada operacion es una llamada
 * a la URL con que se creo.
 */
public class DatosDeclaracionCourierSoapBindingStub extends Stub implements DatosDeclaracionCourier {
  public static final String NAMESPACE = "http://192.168.93.248/WMDeclaracionCourierImp/services/DatosDeclaracionCourier";

  public DatosDeclaracionCourierSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
    super.cachedEndpoint = endpointURL;
    super.service = service;
  }

  private Object invocar(String operacion, Object[] parametros, Class tipo) throws RemoteException {
    try {
      // A fresh Call is created on each invocation, so no call settings carry over between
      // operations.
      Call call = _createCall();
      call.setTargetEndpointAddress(cachedEndpoint);
      call.setOperationName(new QName(NAMESPACE, operacion));
      // JavaUtils.convert adapts the deserialized reply to the requested class so that the cast in
      // each operation succeeds.
      return JavaUtils.convert(call.invoke(parametros), tipo);
    }
    catch (RemoteException ex) {
      throw ex;
    }
    catch (Exception ex) {
      // Any other failure, such as a conversion error, is wrapped by AxisFault.makeFault. Because
      // AxisFault is a RemoteException, callers only ever see RemoteException.
      throw AxisFault.makeFault(ex);
    }
  }

  public HashMap getDatosNuevoFormato(String anio, String aduana, String serial, int nber, String nit, String key_dec) throws RemoteException {
    return (HashMap) invocar("getDatosNuevoFormato", new Object[] {anio, aduana, serial, new Integer(nber), nit, key_dec}, HashMap.class);
  }

  public String[][] getItemsNuevoFormato(String anio, String aduana, String key_dec, String key_nber, int sad_itm_total, String sad_flw) throws RemoteException {
    return (String[][]) invocar("getItemsNuevoFormato", new Object[] {anio, aduana, key_dec, key_nber, new Integer(sad_itm_total), sad_flw}, String[][].class);
  }

  public Vector getImpuestosItemsNuevoFormato(String anio, String aduana, String key_dec, String key_nber, int sad_itm_total) throws RemoteException {
    return (Vector) invocar("getImpuestosItemsNuevoFormato", new Object[] {anio, aduana, key_dec, key_nber, new Integer(sad_itm_total)}, Vector.class);
  }

  public Vector getImpuestosItemsSoloDocumentos(String anio, String aduana, String key_dec, String key_nber) throws RemoteException {
    return (Vector) invocar("getImpuestosItemsSoloDocumentos", new Object[] {anio, aduana, key_dec, key_nber}, Vector.class);
  }
}
