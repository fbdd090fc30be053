// Servidor de aduana de prueba: reemplaza al servicio web DatosDeclaracionCourier de la
// aduana, que no se puede tener aqui. Lo sirve el SimpleAxisServer de Axis con
// stubs/server-config.wsdd y lee las declaraciones de stubs/declaraciones.txt.
package aduana;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ServidorDeclaracionCourier {
  static final String ARCHIVO = "stubs/declaraciones.txt";
  static final String PARTIDA_DOCUMENTOS = "49111090";

  public HashMap getDatosNuevoFormato(String anio, String aduana, String serial, int nber, String nit, String key_dec) throws Exception {
    HashMap datos = buscar(anio, aduana, "sad_reg_serial", serial, "sad_reg_nber", String.valueOf(nber));
    if (datos == null) {
      datos = new HashMap();
      datos.put("CONDATOS", "N");
      // sin concatenar con +: Axis no lee las clases que usan invokedynamic
      StringBuffer error = new StringBuffer("NO EXISTE LA DECLARACION ");
      error.append(anio).append(' ').append(aduana).append(' ').append(serial).append(' ').append(nber);
      datos.put("ERROR", error.toString());
      return datos;
    }
    ArrayList items = (ArrayList) datos.remove("ITEM");
    int documentos = 0;
    for (int i = 0; i < items.size(); i++) {
      if (((String[]) items.get(i))[1].equals(PARTIDA_DOCUMENTOS)) documentos++;
    }
    if (documentos == items.size()) {
      datos.put("PDA_DOCUMENTO", "TRUE:PARTIDA DOCUMENTO");
    }
    else if (documentos == 0) {
      datos.put("PDA_DOCUMENTO", "TRUE:OTRAS PARTIDAS");
    }
    else {
      datos.put("PDA_DOCUMENTO", "FALSE:PARTIDA DOCUMENTO");
      datos.put("ERROR", "LA DECLARACION MEZCLA PARTIDA DE DOCUMENTOS CON OTRAS PARTIDAS");
    }
    datos.put("sad_itm_total", String.valueOf(items.size()));
    ArrayList adjuntos = (ArrayList) datos.remove("ADJUNTO");
    if (adjuntos.size() > 0) datos.put("ADJUNTOS", filas(adjuntos, new int[] {2, 4, 5}, 6));
    datos.put("TASAS", filas((ArrayList) datos.remove("TASA"), new int[] {0, 1}, 2));
    datos.remove("IMPUESTO");
    datos.put("CONDATOS", "S");
    return datos;
  }

  public String[][] getItemsNuevoFormato(String anio, String aduana, String key_dec, String key_nber, int sad_itm_total, String sad_flw) throws Exception {
    HashMap datos = buscar(anio, aduana, "key_dec", key_dec, "key_nber", key_nber);
    if (datos == null) return new String[0][];
    ArrayList items = (ArrayList) datos.get("ITEM");
    Vector impuestos = impuestos(datos);
    // guia, partida, subpartida, origen, regimen, modalidad, descripcion, cantidad, cif, fob
    String[][] filas = filas(items, new int[] {16, 2, 3, 5, 10, 11, 18, 19, 20, 24}, 26);
    for (int i = 0; i < filas.length; i++) {
      filas[i][1] = String.valueOf(i + 1);
      String[][] tax = (String[][]) impuestos.get(i);
      double total = 0;
      for (int j = 0; j < tax.length; j++) {
        if (!tax[j][3].equals(" ")) total += Double.parseDouble(tax[j][3]);
      }
      filas[i][25] = String.valueOf(Math.round(total * 100) / 100.0);
    }
    return filas;
  }

  public Vector getImpuestosItemsNuevoFormato(String anio, String aduana, String key_dec, String key_nber, int sad_itm_total) throws Exception {
    return impuestos(buscar(anio, aduana, "key_dec", key_dec, "key_nber", key_nber));
  }

  public Vector getImpuestosItemsSoloDocumentos(String anio, String aduana, String key_dec, String key_nber) throws Exception {
    return impuestos(buscar(anio, aduana, "key_dec", key_dec, "key_nber", key_nber));
  }

  // impuestos de cada item, en orden: filas de tipo, -, tasa, monto
  private Vector impuestos(HashMap datos) {
    Vector retorno = new Vector();
    if (datos == null) return retorno;
    ArrayList impuestos = (ArrayList) datos.get("IMPUESTO");
    int totalItems = ((ArrayList) datos.get("ITEM")).size();
    for (int i = 1; i <= totalItems; i++) {
      ArrayList delItem = new ArrayList();
      for (int j = 0; j < impuestos.size(); j++) {
        String[] impuesto = (String[]) impuestos.get(j);
        if (Integer.parseInt(impuesto[0]) == i) delItem.add(new String[] {impuesto[1], impuesto[2], impuesto[3]});
      }
      retorno.add(filas(delItem, new int[] {0, 2, 3}, 4));
    }
    return retorno;
  }

  // pone los campos de cada linea en las columnas dadas de filas del ancho dado
  private String[][] filas(ArrayList lineas, int[] columnas, int ancho) {
    String[][] retorno = new String[lineas.size()][ancho];
    for (int i = 0; i < retorno.length; i++) {
      String[] campos = (String[]) lineas.get(i);
      java.util.Arrays.fill(retorno[i], "");
      for (int j = 0; j < columnas.length; j++) retorno[i][columnas[j]] = campos[j];
    }
    return retorno;
  }

  // busca la declaracion del anio y la aduana con los dos valores dados
  private HashMap buscar(String anio, String aduana, String clave1, String valor1, String clave2, String valor2) throws Exception {
    BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(ARCHIVO), "UTF-8"));
    try {
      HashMap datos = null;
      String linea;
      while ((linea = in.readLine()) != null) {
        if (linea.startsWith("#")) continue;
        if (linea.trim().equals("DECLARACION")) {
          if (coincide(datos, anio, aduana, clave1, valor1, clave2, valor2)) return datos;
          datos = new HashMap();
          datos.put("ITEM", new ArrayList());
          datos.put("IMPUESTO", new ArrayList());
          datos.put("ADJUNTO", new ArrayList());
          datos.put("TASA", new ArrayList());
          datos.put("otros", " ");
          continue;
        }
        int igual = linea.indexOf('=');
        if (datos == null || igual < 0) continue;
        String clave = linea.substring(0, igual).trim();
        String valor = linea.substring(igual + 1);
        if (datos.get(clave) instanceof ArrayList) {
          ((ArrayList) datos.get(clave)).add(valor.split("\\|", -1));
        }
        else {
          datos.put(clave, valor);
        }
      }
      return coincide(datos, anio, aduana, clave1, valor1, clave2, valor2) ? datos : null;
    }
    finally {
      in.close();
    }
  }

  private boolean coincide(HashMap datos, String anio, String aduana, String clave1, String valor1, String clave2, String valor2) {
    return datos != null && anio.equals(datos.get("sad_reg_year")) && aduana.equals(datos.get("key_cuo"))
        && valor1.equals(datos.get(clave1)) && valor2.equals(datos.get(clave2));
  }
}
