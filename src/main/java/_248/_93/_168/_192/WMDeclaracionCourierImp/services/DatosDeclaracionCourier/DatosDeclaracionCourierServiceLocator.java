package _248._93._168._192.WMDeclaracionCourierImp.services.DatosDeclaracionCourier;

import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

/**
 * Localizador del servicio web de aduana: entrega el puerto para la URL dada.
 */
public class DatosDeclaracionCourierServiceLocator extends Service {

  public DatosDeclaracionCourier getDatosDeclaracionCourier(URL portAddress) throws ServiceException {
    return new DatosDeclaracionCourierSoapBindingStub(portAddress, this);
  }

}
