/*
 * Prints a simplified courier goods declaration through java.awt.print, one page per print job.
 * printDecla takes the header map, the item rows and a Vector of per-item tax tables. It cuts the
 * additional text into fixed-width lines, sums FOB, CIF and each tax code, and works out the page
 * count. It then hands a separately filled instance to the PrinterJob for each item page, followed
 * by one shared instance for the attachments page and the additional-information page. print
 * renders only page index 0 of the instance it is given, and the adicionales and infoAdi flags
 * choose between the item form, the attachment list and the additional text.
 */
package lannotor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.HashMap;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.DebugGraphics;

/**
 * Implements Printable so a PrinterJob can call print. All page state lives in fields, so every
 * printed page needs its own instance, set up by printDecla before the job runs.
 */
public class ImpresionDeclaracionCourier implements Printable
{
	int pagina=0;
	/**
	 * Number of per-item tax tables taken from ob. It stays 0 unless sad_flw is "1", and in that
	 * case the per-item tax totals and every tax accumulator are skipped.
	 */
	int tama=0;
	
	/**
	 * Holds one String[][] tax table per item, indexed like it. In each row, column 0 is the tax
	 * code, column 2 the rate and column 3 the amount, and a single space means no amount.
	 */
	Vector ob=null;
	/**
	 * Header values of the declaration keyed by field name. It also carries the ADJUNTOS, TASAS,
	 * CONDATOS, sad_flw, sad_txt and otros entries that printDecla reads.
	 */
	HashMap ht=null;
	/**
	 * Item rows. The columns read here are 1 item number, 2 and 3 tariff code and suffix, 5
	 * country text split by '-', 16 guide, 18 description, 19 quantity, 20 CIF, 24 FOB and 25 the
	 * item's tax total.
	 */
	public String it[][]=null;
	/**
	 * Each row's column 1 holds an amount that printDecla adds into totr.
	 */
	public String tasas[][]=null;
	/**
	 * Attached documents, with columns 2, 4 and 5 giving code, reference and date. A non-null
	 * array makes printDecla print an extra attachments page.
	 */
	public String docu[][]=null;
	/**
	 * The additional text cut into lines of 77 characters plus a trailing '-', with the last line
	 * holding the remainder. A non-null array adds an information page.
	 */
	public String adic[]=null;
	/**
	 * Scratch holder for the tax table of the item currently being read or drawn.
	 */
	public String taxItm[][]=null;
	
	public int [] filasPorTax=null;
	
	/**
	 * Page count from printDecla, shown as "Pagina n de totalPaginas". It is compared with
	 * contadorPag to decide whether the totals row is drawn.
	 */
	public int totalPaginas=0;
	public int sad_itm_total=0;
	/**
	 * printDecla overwrites this with the first item index of the page, starting at 0 on page one.
	 * Together with proximos it forms the half-open range [itemInicio, proximos) that print draws.
	 */
	public int itemInicio=3; //POSICION INICIO DEL ARRAY QUE SE UTILIZA PARA PRESENTAR LOS ITEMS
	/**
	 * Exclusive end of the page's item range. It is clamped to sad_itm_total on the last page.
	 */
	public int proximos=0;
	
	//ACUMULADORES
	double tdai=0d,tiva=0d,tespe=0d,tgas=0d,tece=0d,taci=0d,teci=0d,tisa=0d,taiv=0d,talc=0d,tema=0d,tppi=0d;
	/**
	 * totr is the "otros" header amount plus every TASAS amount. totrNew sums OTR tax rows,
	 * tivadai sums DAI, IVA and the GAS to PPI codes, and tfob and tcif sum every item's FOB and
	 * CIF.
	 */
	double totr=0d,totrNew=0d,tivadai=0d,tfob=0d,tcif=0d; 
	
	String ultimo="";
	
    String item1="",item2="",item3="";
    
	/**
	 * Font family name passed into printDecla; every Font built in print uses it.
	 */
	String LETRA="";
	String descripOrigen;
	/**
	 * One-based page number. Value 1 selects the first-page layout with the signature block, and a
	 * value equal to totalPaginas adds the totals row.
	 */
	int contadorPag=0;
	/**
	 * When true, print skips the item form and draws an attachments or additional-information page
	 * instead.
	 */
	boolean adicionales=false;
	/**
	 * Only read when adicionales is true. When true, print draws the additional text from adic;
	 * when false, it draws the attachment list from docu.
	 */
	boolean infoAdi=false;
	
	//ACUMULADORES NUEVOS
	double telc=0d,tace=0d,tebe=0d,tabe=0d;
	
	//TASA DE TURISMO
	double tits=0d,tvts=0d;
	
	String VinetaGAS="";
	String VinetaELC="";
	String VinetaACE="";
	String VinetaEBE="";
	String VinetaABE="";
	String Vineta="";
	String VinetaITS="";
	String VinetaVTS="";
	
	public ImpresionDeclaracionCourier () { }

	//PRINT
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
	{
		String nitImportador="",nitDeclarante="",EL_DECLARANTE="";
		String regimen="",sad_reg_date="";
		
	    // Only index 0 exists, so each PrinterJob.print call produces exactly one page. The page
	    // number shown comes from contadorPag, not from pageIndex.
	    if (pageIndex == 0)
	    {
	      DebugGraphics dbg = new DebugGraphics(g);
	      Graphics2D g2d = (Graphics2D) g;
	      // Moves the origin to the imageable area, so every coordinate below is relative to the
	      // printable margins set in printDecla.
	      g2d.translate(pf.getImageableX(), pf.getImageableY());
	      
	      g2d.setColor(Color.black);

	      Font fnt = new Font(LETRA, Font.BOLD, 18);
	      Font fnt16 = new Font(LETRA, Font.BOLD, 16);
	      Font fnt12 = new Font(LETRA, Font.BOLD, 12);
	      Font fnt10 = new Font(LETRA, Font.BOLD, 10);
	      Font fnt6 = new Font(LETRA, Font.PLAIN, 6);
	      Font fnt5 = new Font(LETRA, Font.BOLD, 5);
	      Font fnt7Italic = new Font(LETRA, Font.BOLD | Font.ITALIC, 7);
	      Font fnt7 = new Font(LETRA, Font.PLAIN, 7);
	      Font fnt8 = new Font(LETRA, Font.PLAIN, 8);
	      Font fnt8Italic = new Font(LETRA, Font.BOLD | Font.ITALIC, 8);
	      
	      // Every page instance built in the printDecla loop keeps adicionales false, so each of
	      // them draws this form.
	      if(!adicionales)
	      {
	      	//*****************************************
			//DISEÑO DE LA PRIMERA HOJA
			//*****************************************
	    	  //PintaVientas para la primera pagina
	    	  g2d.setFont(fnt16);
	    	  g2d.drawString("DIRECCION GENERAL DE ADUANAS", 155, 10);
	    	  
		      g2d.drawString("DECLARACION DE MERCANCIAS SIMPLIFICADA COURIER", 95, 25);
			      
			  
			  EL_DECLARANTE = (String)ht.get("EL_DECLARANTE");
			          
			  // For declarant codes 001, 002 and 003 both NITs stay empty. The importer NIT field
			  // then prints blank and the no-fiscal-credit notice below is never shown.
			  if(!EL_DECLARANTE.equals("001") && !EL_DECLARANTE.equals("002") && !EL_DECLARANTE.equals("003"))
			  {
			  	nitImportador = (String)ht.get("sad_consignee");
			  	nitDeclarante = (String)ht.get("nit_declarante");
			  }
			  
			  // The regime always comes from the first item's columns 10 and 11, so it is the same
			  // on every page.
			  regimen = it[0][10]+" "+it[0][11];
			      		
			  g2d.setFont(fnt8);
			  g2d.drawString("Pagina "+contadorPag+" de "+String.valueOf(totalPaginas),5,33);	      	
			      		
			  g2d.setFont(fnt12);
			  // The notice is printed only when the importer NIT equals the declarant NIT and the
			  // declarant code is not one of the three excluded codes.
			  if(!EL_DECLARANTE.equals("001") && !EL_DECLARANTE.equals("002") && !EL_DECLARANTE.equals("003") && nitImportador.equals(nitDeclarante))
			     g2d.drawString("NO GENERA CREDITO FISCAL",7,45);
		
			  // Draws the box that frames the registration label and the serial and number printed
			  // at 500,40.
			  dbg.drawLine(400, 30, 550, 30);
			  dbg.drawLine(400, 45, 550, 45);
			  dbg.drawLine(400, 30, 400, 45);
			  dbg.drawLine(550, 30, 550, 45);
			
//PINTA LOS VALORES DE REFERENCIA  
			  dbg.drawLine(5,56,575,56);
			  dbg.drawLine(575,56,575,145); //UNA LINEA
			  dbg.drawLine(5,56,5,145); //OTRA LINEA
			  
			  dbg.drawLine(5, 130, 575, 130); 
			  dbg.drawLine(5, 145, 575, 145); 
			
			  dbg.drawLine(280,56,280,130); 
			  dbg.drawLine(5,160,575,160); //LINEA SIN LETRAS ARRIBA DE LA CAJA GRANDE
			  
			  g2d.setFont(fnt10);
			  g2d.drawString("No De Registro:", 412, 40);	
				  
			  g2d.setFont(fnt8);
			  g2d.drawString("1 ADUANA:", 7, 65);
			  g2d.drawString("6 FECHA:", 285, 65);
			  g2d.drawString("7 MODALIDAD:", 376, 65);
			  
			  g2d.drawString("2 IMPORTADOR:", 7, 80);
			  g2d.drawString("8 MODELO:", 285, 80);
			  g2d.drawString("9 REGIMEN:", 376, 80);
			  
			  g2d.drawString("3 MANIFIESTO No.:", 7, 95);
			  g2d.drawString("  REFERENCIA DEC.:", 130, 95);
			  g2d.drawString("10 PAIS EXPORTACION:", 285, 95);
			  
			  g2d.drawString("5 DECLARANTE:", 7, 110);
			  g2d.drawString("11 LINEA AEREA:", 285, 110);
			  
			  g2d.drawString("12 TOTAL BULTOS:", 285, 125);
			  
			  g2d.drawString("13 TOTALES", 7, 140);
			  g2d.drawString("FLETE: $", 58, 140);
			  g2d.drawString("SEGURO: $", 150, 140);
			  g2d.drawString("OTROS: $", 320, 140);
						  
			  // La primera pagina deja espacio abajo para la seccion de firmas
			  int tope=755;
			  // tope is the bottom of the item grid and lineaTotales the baseline of the totals
			  // row just above it. Page one stops the grid at 432 so that the certification, tax
			  // summary and signature blocks starting at 440 fit below it.
			  int lineaTotales=753;
			  if(contadorPag==1)
			  {
			  	tope=432;
			  	lineaTotales=430;
			  }
				
//ENCABEZADO DE ITEMS
			  
			  dbg.drawLine(90, 160, 90, tope);
			  dbg.drawLine(238, 160, 238, tope);
			  dbg.drawLine(278, 160, 278, tope);
			  dbg.drawLine(328, 160, 328, tope);
			  dbg.drawLine(380, 160, 380, tope);
			  
			  dbg.drawLine(400, 160, 400, tope); //LINEA PARA LA CAJA GRANDE DE LA DERECHA
			  
			  dbg.drawLine(5,160,5,tope); //LINEA LATERAL DIRECCION
			  dbg.drawLine(575,160,575, tope); //LINEA LATERAL DIRECCION
			
			  dbg.drawLine(90,180,238,180); //deja la linea de ITEM IMPUESTOS
			  dbg.drawLine(400,180,575,180); //deja la linea de ITEM IMPUESTOS DE LA CAJA GRANDE
			  dbg.drawLine(5,200,575,200); //deja la linea de los items
			  dbg.drawLine(5,tope,575,tope); //Linea final
			
			  g2d.setFont(fnt6);
			  g2d.drawString("14 No.", 20, 167);	
			  g2d.drawString("GUIA", 17, 177);
			  
			  g2d.drawString("15 IDENTIFICACION DE LAS MERCANCIAS", 107, 173);
			 
			  g2d.drawString("23 IMPUESTOS", 460, 173);
			  
			  // These separators split the item columns and the tax box into their sub-columns
			  // under the header rules at 180 and 200.
			  dbg.drawLine(107, 180, 107, tope);
			  dbg.drawLine(147, 180, 147, tope);
			  dbg.drawLine(460, 180, 460, tope);
			  dbg.drawLine(518, 180, 518, tope);
			  
			  
			  g2d.drawString("16", 93, 185);	
			  g2d.drawString("ITM", 92, 195); //posicion de inicio
			
			  g2d.drawString("17 PARTIDA", 109, 185);
			  g2d.drawString("ARANCELAR.", 109, 195);
			
			  g2d.drawString("18", 159, 185);
			  g2d.drawString("DESIGNACION COMERCIAL", 159, 195);
			
			  g2d.drawString("19 ", 240, 167);
			  // Prints the column title one letter every 5 units so it fits the narrow quantity
			  // column.
			  g2d.drawString("C", 253, 167);//posicion de inicio
			  g2d.drawString("U", 253, 172);
			  g2d.drawString("A", 253, 177);
			  g2d.drawString("N", 253, 182);
			  g2d.drawString("T", 253, 187);
			  g2d.drawString("I", 253, 192);
			  g2d.drawString("A", 253, 197);
			
			  g2d.drawString("20 FOB", 287, 182);
			  g2d.drawString("21 CIF", 346, 182);
			
			  g2d.drawString("22", 382, 172);
			  g2d.drawString("% DAI", 382, 182);
			  
			  g2d.drawString("24 DAI", 421, 195);
			  g2d.drawString("25 IVA", 482, 195);
			  g2d.drawString("26 TOTAL", 537, 195);
			 
			  
			  // Only the last page gets the totals row: a rule 10 units above the grid bottom with
			  // the label under it.
			  if(contadorPag==totalPaginas)
			  {
	    		dbg.drawLine(238, tope-10, 575, tope-10);	
	    		g2d.setFont(fnt7);
				g2d.drawString("TOTALES",240, lineaTotales);	    				
			  }

			  // The certification, payment summary, legalization and signature blocks are drawn on
			  // page one only.
			  if(contadorPag==1)
			  {
			      dbg.drawLine(150,440,150,620); //LINEA DE LA SECCION FIRMAS
			      dbg.drawLine(5,440,5,620); //LINEA DE LA SECCION FIRMAS
			      dbg.drawLine(5,440,150,440);
			      g2d.drawString("27 CERTIFICACION ELECTRONICA", 7, 455);
				      
				  g2d.setFont(fnt7);
				  
			      g2d.drawString("CODIGO : ",7,470);
			      dbg.drawLine(55, 470, 75, 470); //LINEA DE LA CODIGO
				
			      dbg.drawLine(5,480,150,480);
		
				  g2d.setFont(fnt6);
				  g2d.setFont(fnt7Italic);
				  g2d.drawString("30 RESERVADO ENTIDAD COLECTORA",7,490);
				      					
				  g2d.drawString("BANCO", 7, 510);
				  g2d.drawString("AGENCIA", 92, 510);
				
				  dbg.drawLine(5,505,5,755); 
				  dbg.drawLine(150,505,150,755); 
				  dbg.drawLine(5,755,150,755); 
				  
			      dbg.drawLine(153,440,285,440); //LINEA DE LA SECCION FIRMAS
			      dbg.drawLine(153,460,285,460); 
			      dbg.drawLine(153,440,153, 755); 
			      dbg.setFont(fnt10);
			      g2d.drawString("28 MONTO A PAGAR",155,448);
			      
			      g2d.drawString("POR IMPUESTOS",155,457);
			      
			      //LINEAS PARA DIBUJAR LOS TOTALES
			      dbg.drawLine(153,645,285,645);
			      
			      g2d.setFont(fnt7);
			      g2d.drawString("TOTAL",155,655);
			      
			      dbg.drawLine(153,660,285,660);
			      
			      dbg.drawLine(179,740,320,740); //LINEA DE LA SECCION FIRMAS
			      g2d.drawString("31 FIRMA Y NOMBRE DECLARANTE",182,746);
				
			      dbg.drawLine(153,755,360,755); //LINEA DE LA SECCION FIRMAS
			      
			      dbg.drawLine(285,440,575,440); 
			      dbg.drawLine(285,560,575,560);
			      dbg.drawLine(285,660,575,660);
			      
			      g2d.drawString("29 LEGALIZACION DE ADUANAS",315,450);
			      g2d.drawString("FIRMA Y SELLO FUNCIONARIO ADUANERO",315,555);
			      g2d.drawString("FIRMA Y SELLO CONTADOR VISTA",315,655);
			      
			      dbg.drawLine(285,440,285,660);
			      dbg.drawLine(575,440,575,755);
				
				  g2d.setFont(fnt8);
			      dbg.drawLine(360,660,360,755);
			      g2d.drawString("32 OBSERVACION",380,680);      

			      dbg.drawLine(575,625,575,755);
			      dbg.drawLine(285,755,575,755);
			  }
			
			  //AQUI LLENA LA INFORMACION GENERAL
			  sad_reg_date=(String)ht.get("sad_reg_date");
			  // Turns a value beginning "YYYY-MM-DD" into "DD/MM/YYYY" by fixed positions: day
			  // 8-9, month 5-6, year 0-3. Shorter values print unchanged.
			  if(sad_reg_date.length() >=10)
			  	sad_reg_date=sad_reg_date.substring(8,10)+"/"+sad_reg_date.substring(5,7)+"/"+sad_reg_date.substring(0,4);
			    String paisOrigen = it[0][5];
			    int posOri=0;
				posOri =paisOrigen.indexOf("-");
				paisOrigen =paisOrigen.substring(posOri+1,paisOrigen.length());
				
				g2d.setFont(fnt8Italic);
				// Registration serial and number, printed inside the box drawn above.
				g2d.drawString(((String)ht.get("sad_reg_serial"))+" - "+((String)ht.get("sad_reg_nber")),500,40);
			    g2d.setFont(fnt8);
			    g2d.drawString(((String)ht.get("key_cuo"))+" - "+((String)ht.get("cuo_nam")),51,65);
			    g2d.drawString(sad_reg_date,323,65);
			    g2d.drawString(((String)ht.get("sad_top_cod"))+"-"+((String)ht.get("top_dsc")),433,65);
			    
			    g2d.drawString(nitImportador,73,80);
			    g2d.drawString(((String)ht.get("cmp_nam")),73,86);
			    g2d.drawString(((String)ht.get("sad_typ_dec"))+" "+((String)ht.get("sad_typ_proc")),328,80);
			    g2d.drawString(regimen,424,80);		    			  			  			    			  
			  	  
			    g2d.drawString(((String)ht.get("sad_manif_nber")),88,95);
			    g2d.drawString(((String)ht.get("key_nber")),217,95);
			    g2d.drawString(((String)ht.get("pais_exp")),383,95);
					    
			    g2d.drawString(((String)ht.get("key_dec")),73,110);
			    g2d.drawString(((String)ht.get("sad_trsp_iddepar")),357,110);
			    g2d.drawString(((String)ht.get("dec_nam")),73,116);
			    g2d.drawString(((String)ht.get("sad_pack_total")),376,125);
				    
			    // Freight, insurance and other totals are printed exactly as stored in the header
			    // map, without reformatting.
			    g2d.drawString(((String)ht.get("sad_itotefr_valc")),109,140);
			    g2d.drawString(((String)ht.get("sad_itotins_valc")),215,140);
			    g2d.drawString(((String)ht.get("sad_itototc_valc")),400,140);
			
			    g2d.setFont(fnt8);

			    String descrip=null;
			    String guia=null;
			    
			    // Baseline of the first item row. Each item takes 20 units, so the 11th item on
			    // page one sits at 410 under the 432 grid bottom, and the 26th on later pages sits
			    // at 710 under 755.
			    int fila=210;
			    String importe="",tipo="";
			    
			    guia="";
			    
			    //*****************************************
				//DIBUJAR ITEMS DE LA DECLARACION
				//*****************************************
			    g2d.setFont(fnt8);
			    
			    BigDecimal bigFob = null;
			    BigDecimal bigCif = null;
			    BigDecimal bigDai = null;
			    BigDecimal bigIva = null;
			    BigDecimal bigDaiIva = null;
			    BigDecimal bigTotalIvaDai = null;
			    BigDecimal bigIvaItem = null;
			    int longiDescrip=0;
			    // Draws only this page's slice of items; printDecla sets the range so that no item
			    // appears on two pages.
			    for(int b=itemInicio;b<proximos;b++)
			    {
			    	guia=it[b][16];
			    	g2d.drawString(guia,7,fila);
					g2d.drawString(it[b][1],92,fila);
					
				    g2d.drawString(it[b][2],109,fila);
					g2d.drawString(it[b][3],109,fila+5);
					
			       	//validacion de la descripcion... 18 caracteres por linea.
			       	descrip=it[b][18];
			       	longiDescrip=descrip.length();
			       	
			    	if(longiDescrip<=17){
			    		g2d.drawString(descrip,150,fila);
			    	}else{
			    		if(longiDescrip<=36){
			    			g2d.drawString(descrip.substring(0,18),150,fila);
			    			g2d.drawString(descrip.substring(18),150,fila+5);
			    		}else{
			    			g2d.drawString(descrip.substring(0,18),150,fila);
			    			g2d.drawString(descrip.substring(18,36),150,fila+5);
			    			g2d.drawString(descrip.substring(36),150,fila+10);
			    		}
			    	}
				    
			    	g2d.drawString(it[b][19],240,fila);
				    // For tariff 49111090 with suffix 100, the FOB and CIF columns show the
				    // declaration-wide totals rounded to 2 decimals instead of the item's own
				    // values.
				    if (it[b][2].equals("49111090") && it[b][3].equals("100"))
				    {
		    		 	bigFob = new BigDecimal(String.valueOf(this.tfob)).setScale(2,BigDecimal.ROUND_HALF_UP);
		    		 	bigCif = new BigDecimal(String.valueOf(this.tcif)).setScale(2,BigDecimal.ROUND_HALF_UP);
					    	
		    		 	g2d.drawString(bigFob.toString(),280,fila);
					    g2d.drawString(bigCif.toString(),331,fila);
				    
	    			}else{
	    				g2d.drawString(it[b][24],280,fila);
	    				g2d.drawString(it[b][20],331,fila);
	    			}

					// ob is read with the same index as it, so ob must have an entry for every
					// item up to proximos.
					taxItm=(String[][])ob.get(b);
				
					double totalDaiIva = 0; 
					double totalDaiIvaEspe = 0; 
					
					for(int i=0;i<taxItm.length;i++)
					{
						tipo=taxItm[i][0];
						importe=taxItm[i][3];
						
						//validacion para evitar nulos en TIPO o IMPORTE, e IMPORTE en blanco
						if((importe != null) && (tipo != null) && !importe.equals(" "))
						    {
							// Prefixes a zero to amounts that start with a dot, so ".75" prints
							// and parses as "0.75".
							if(importe.charAt(0)=='.')
			              		importe = "0"+importe;
			              		
			              	// Every code's amount counts toward the item's column 26 total, not
			              	// only DAI and IVA.
			              	totalDaiIvaEspe = totalDaiIvaEspe +  Double.parseDouble(importe);
			              	
							if (tipo.equals("DAI"))
							{
								// Column 2 of the DAI row is the rate printed in the "% DAI"
								// column, with the amount beside it.
								g2d.drawString(taxItm[i][2],382,fila);
			                    g2d.drawString(importe,402,fila);
							}
							else if (tipo.equals("IVA"))
							{
								// For the special tariff, IVA is rounded half up to 2 decimals, so
								// "3.456" prints as "3.46".
								if (it[b][2].equals("49111090") && it[b][3].equals("100"))
								{
									bigIvaItem = new BigDecimal(importe).setScale(2,BigDecimal.ROUND_HALF_UP);
		    		 			    
		    		 			    g2d.drawString(bigIvaItem.toString(),460,fila);
		    			    
								}
								else{
									g2d.drawString(importe,460,fila);
								}
							}
							
					}//FINALIZA EL IF DE NULOS
				}

					// The double sum goes through String.valueOf before rounding half up to 2
					// decimals, so 0.1 + 0.2 (0.30000000000000004) prints "0.30".
					bigDaiIva = new BigDecimal(String.valueOf(totalDaiIvaEspe)).setScale(2,BigDecimal.ROUND_HALF_UP);
					g2d.drawString(bigDaiIva.toString(),520,fila);

      				// Moves to the next 20-unit item row; description lines use at most +10 of
      				// that space.
      				fila+=20;
			    	
			    }
			    
			    
			    //*****************************************
				//SUMATORIAS DE LOS TOTALES DE DAI E IVA
				//*****************************************
				
				if(contadorPag==totalPaginas)
				{
		    		// The totals row uses the accumulators copied from printDecla, not sums of the
		    		// items drawn on this page. tivadai covers DAI, IVA and the GAS to PPI codes.
		    		bigTotalIvaDai = new BigDecimal(String.valueOf(this.tivadai)).setScale(2,BigDecimal.ROUND_HALF_UP);
		    		
		    		bigDai = new BigDecimal(String.valueOf(this.tdai)).setScale(2,BigDecimal.ROUND_HALF_UP);
		    		bigIva = new BigDecimal(String.valueOf(this.tiva)).setScale(2,BigDecimal.ROUND_HALF_UP);
		    		bigFob = new BigDecimal(String.valueOf(this.tfob)).setScale(2,BigDecimal.ROUND_HALF_UP);
		    		bigCif = new BigDecimal(String.valueOf(this.tcif)).setScale(2,BigDecimal.ROUND_HALF_UP);
				    	
		    		 g2d.drawString(bigFob.toString(),280,lineaTotales);
				    g2d.drawString(bigCif.toString(),331,lineaTotales);
				    g2d.drawString(bigDai.toString(),400,lineaTotales);
				    g2d.drawString(bigIva.toString(),465,lineaTotales);
				    g2d.drawString(bigTotalIvaDai.toString(),525,lineaTotales);
				    
				    
				}
		      
		
			    //*****************************************
				//SACA LOS TOTALES IMPUESTOS A PAGAR
				//*****************************************
			    if(contadorPag==1)
			    {
			        // Prints the header's sad_tod_nam value next to the CODIGO label of the
			        // certification block.
			        g2d.drawString(((String)ht.get("sad_tod_nam")),55,467);
			        double vtot=0;
			      
					int filaRes=470;
						
					// tespe already holds every code other than DAI and IVA, OTR included, and
					// totr adds otros and TASAS. With DAI 10, IVA 13, GAS 2, OTR 1 and otros 5,
					// tespe is 3 and vtot is 31.
					vtot=tdai+tiva+tespe+this.totr;
					
					bigDai = new BigDecimal(String.valueOf(tdai)).setScale(2,BigDecimal.ROUND_HALF_UP);
				    bigIva = new BigDecimal(String.valueOf(tiva)).setScale(2,BigDecimal.ROUND_HALF_UP);
				    BigDecimal bigGas = new BigDecimal(String.valueOf(tgas)).setScale(2,BigDecimal.ROUND_HALF_UP);
				    BigDecimal bigEce = new BigDecimal(String.valueOf(tece)).setScale(2,BigDecimal.ROUND_HALF_UP);
				    BigDecimal bigAci = new BigDecimal(String.valueOf(taci)).setScale(2,BigDecimal.ROUND_HALF_UP);
				    BigDecimal bigEci = new BigDecimal(String.valueOf(teci)).setScale(2,BigDecimal.ROUND_HALF_UP);
				    BigDecimal bigIsa = new BigDecimal(String.valueOf(tisa)).setScale(2,BigDecimal.ROUND_HALF_UP);
				    BigDecimal bigAiv = new BigDecimal(String.valueOf(taiv)).setScale(2,BigDecimal.ROUND_HALF_UP);
				    BigDecimal bigAlc = new BigDecimal(String.valueOf(talc)).setScale(2,BigDecimal.ROUND_HALF_UP);
				    BigDecimal bigEma = new BigDecimal(String.valueOf(tema)).setScale(2,BigDecimal.ROUND_HALF_UP);
				    BigDecimal bigPpi = new BigDecimal(String.valueOf(tppi)).setScale(2,BigDecimal.ROUND_HALF_UP);
				    
				    BigDecimal bigOtrNew = new BigDecimal(String.valueOf(totrNew)).setScale(2,BigDecimal.ROUND_HALF_UP);
				    
				    //SE OBTIENE EL VALOR TOTAL
				    BigDecimal bigGeneral = new BigDecimal(String.valueOf(vtot)).setScale(2,BigDecimal.ROUND_HALF_UP);
					
				  	 //NUEVOS...
		    		 BigDecimal bigElc= new BigDecimal(String.valueOf(telc)).setScale(2,BigDecimal.ROUND_HALF_UP);
					 BigDecimal bigAce= new BigDecimal(String.valueOf(tace)).setScale(2,BigDecimal.ROUND_HALF_UP);
					 BigDecimal bigEbe= new BigDecimal(String.valueOf(tebe)).setScale(2,BigDecimal.ROUND_HALF_UP);
					 BigDecimal bigAbe= new BigDecimal(String.valueOf(tabe)).setScale(2,BigDecimal.ROUND_HALF_UP);
					 
					 //TASAS DE TURISMO
					 BigDecimal bigIts = new BigDecimal(String.valueOf(tits)).setScale(2,BigDecimal.ROUND_HALF_UP);
					 BigDecimal bigVts = new BigDecimal(String.valueOf(tvts)).setScale(2,BigDecimal.ROUND_HALF_UP);

					 String sDai=bigDai.toString();
				 	 String sIva=bigIva.toString();
					 String sGas=bigGas.toString();
					 String sEce=bigEce.toString();
					 String sAci=bigAci.toString();
					 String sEci=bigEci.toString();
					 
					 String sIsa=bigIsa.toString();
					 String sAlc=bigAlc.toString();
					 String sEma=bigEma.toString();
					 String sPpi=bigPpi.toString();
					 
					 String sOtrNew=bigOtrNew.toString();
					 
					 String sTotal=bigGeneral.toString();
					 
					 String sElc=bigElc.toString();
					 String sAce=bigAce.toString();
					 String sEbe=bigEbe.toString();
					 String sAbe=bigAbe.toString();
					 
					 //TASAS DE TURISMO
					 String sIts=bigIts.toString();
					 String sVts=bigVts.toString();
					 
					 // Only codes with a positive total are listed, each 10 units below the
					 // previous one from 470. With all seventeen codes present the last line lands
					 // at 630, above the TOTAL rule at 645.
					 if(tdai>0)
					 {
					 	g2d.drawString("DAI",155,filaRes);
					 	g2d.drawString(sDai,195,filaRes);
						filaRes+=10;
					 }
					 if(tiva>0)
					 {
					 	g2d.drawString("IVA",155,filaRes);
					 	g2d.drawString(sIva,195,filaRes);
						filaRes+=10;
					 }
					 if(tgas>0)
					 {
					 	g2d.drawString("GAS",155,filaRes);
					 	g2d.drawString(sGas,195,filaRes);
						filaRes+=10;
					 }
					 if(tece>0)
					 {
					 	g2d.drawString("ECE",155,filaRes);
					 	g2d.drawString(sEce,195,filaRes);
						filaRes+=10;
					 }
					 if(taci>0)
					 {
					 	g2d.drawString("ACI",155,filaRes);
					 	g2d.drawString(sAci,195,filaRes);
						filaRes+=10;
					 }
					 if(teci>0)
					 {
					 	g2d.drawString("ECI",155,filaRes);
					 	g2d.drawString(sEci,195,filaRes);
						filaRes+=10;
					 }
					 
					 if(tisa>0)
					 {
					 	g2d.drawString("ISA",155,filaRes);
					 	g2d.drawString(sIsa,195,filaRes);
						filaRes+=10;
					 }
					 if(talc>0)
					 {
					 	g2d.drawString("ALC",155,filaRes);
					 	g2d.drawString(sAlc,195,filaRes);
						filaRes+=10;
					 }
					 
					 //NUEVOS...
					 if(tema>0)
					 {
					 	g2d.drawString("EMA",155,filaRes);
					 	g2d.drawString(sEma,195,filaRes);
						filaRes+=10;
					 }
					 if(tppi>0)
					 {
					 	g2d.drawString("PPI",155,filaRes);
					 	g2d.drawString(sPpi,195,filaRes);
						filaRes+=10;
					 }
					 if(this.totrNew>0)
					 {
					 	g2d.drawString("OTR",155,filaRes);
					 	g2d.drawString(sOtrNew,195,filaRes);
						filaRes+=10;
					 }
					
					 if(telc>0)
					 {
					 	g2d.drawString("ELC",155,filaRes);
					 	g2d.drawString(sElc,195,filaRes);
						filaRes+=10;
					 }
					 if(tace>0)
					 {
					 	g2d.drawString("ACE",155,filaRes);
					 	g2d.drawString(sAce,195,filaRes);
						filaRes+=10;
					 }
					 if(tebe>0)
					 {
					 	g2d.drawString("EBE",155,filaRes);
					 	g2d.drawString(sEbe,195,filaRes);
						filaRes+=10;
					 }
					 if(tabe>0)
					 {
					 	g2d.drawString("ABE",155,filaRes);
					 	g2d.drawString(sAbe,195,filaRes);
						filaRes+=10;
					 }
					 
					 //TASA DE TURISMO (ITS...VTS)
					 if(tits>0)
					 {
					 	g2d.drawString("ITS",155,filaRes);
					 	g2d.drawString(sIts,195,filaRes);
						filaRes+=10;
					 }
					 
					 if(tvts>0)
					 {
					 	g2d.drawString("VTS",155,filaRes);
					 	g2d.drawString(sVts,195,filaRes);
						filaRes+=10;
					 }
					 
					 // The grand total is drawn on the TOTAL line, and a zero or negative sum
					 // prints as "0.00".
					 if(vtot>0){
					 	g2d.drawString(sTotal,195,655);					 	
					 }else{
					 	g2d.drawString("0.00",195,655);
					 }
			     }
			      
			}//FINALIZA EL IF for adicionales, INFOADI
			
			// Item-page instances have docu null, so they skip this block and return through the
			// final PAGE_EXISTS.
			if(!infoAdi)
			{
				try{
					if(docu!=null)
					{
						// incre2 shifts the whole block 90 units right. Document rows start at 135
						// and go down 10 units each inside a box whose bottom is fixed at 645.
						int filaRes=115;
						int incre2=90;
						g2d.setFont(fnt8);
				      	dbg.drawLine(16+incre2, 22, 400+incre2, 22);
						dbg.drawLine(16+incre2, 645, 400+incre2, 645);
						dbg.drawLine(16+incre2, 22, 16+incre2, 645);
						
						dbg.drawLine(400+incre2, 22, 400+incre2, 645);
				      	
				      	g2d.drawString("Pagina de Documentos Adjuntos",110+incre2,37);
				      	
				      	dbg.drawLine(19+incre2, 50, 395+incre2, 50);
				      	
				      	g2d.drawString("Valores de Referencia",20+incre2,60);
				      	
				      	g2d.drawString("Liquidacion",170+incre2,60);
						g2d.drawString("Model   Items",240+incre2,60);
						
						g2d.setFont(fnt8Italic);
				      	g2d.drawString(((String)ht.get("sad_reg_serial"))+"  "+((String)ht.get("sad_reg_nber")),20+incre2,70);		
						g2d.setFont(fnt8);
						
						sad_reg_date=(String)ht.get("sad_reg_date");
						if(sad_reg_date.length() >=10)
					  		sad_reg_date=sad_reg_date.substring(8,10)+"/"+sad_reg_date.substring(5,7)+"/"+sad_reg_date.substring(0,4);
					  	g2d.drawString(sad_reg_date,60+incre2,70);		
					  	g2d.drawString(((String)ht.get("sad_typ_dec"))+"  "+((String)ht.get("sad_typ_proc")),240+incre2,70);
				      	g2d.drawString(((String)ht.get("sad_itm_total")),279+incre2,70);
				      	
				      	g2d.drawString("Ref. Dec.  "+((String)ht.get("sad_reg_year"))+"  /  "+((String)ht.get("key_nber")),20+incre2,80);		
				      	g2d.drawString("Declaran.",180+incre2,80);
				      	g2d.drawString(((String)ht.get("key_dec")),225+incre2,80);	
				      	g2d.drawString(((String)ht.get("dec_nam")),225+incre2,90);	
				      				      	
				      	dbg.drawLine(19+incre2, 105, 395+incre2, 105);
				      	
				      	g2d.drawString("Codigo",43+incre2,filaRes);
				      	g2d.drawString("Referencia",150+incre2,filaRes);
				      	g2d.drawString("Fecha",347+incre2,filaRes);
				      	
				      	String fechaAdj="";
				      	filaRes+=20;
				      	for(int i=0;i<docu.length;i++)
				      	{
				      		g2d.drawString(docu[i][2],43+incre2,filaRes);
				      		g2d.drawString(docu[i][4],100+incre2,filaRes);
				      		fechaAdj=docu[i][5];
				      		// Attachment dates get the same positional "DD/MM/YYYY" conversion as
				      		// the registration date.
				      		if(fechaAdj.length() >=10)
				      			fechaAdj=fechaAdj.substring(8,10)+"/"+fechaAdj.substring(5,7)+"/"+fechaAdj.substring(0,4);				      			
				      		g2d.drawString(fechaAdj,347+incre2,filaRes);
				      		filaRes+=10;
				      	}
						return PAGE_EXISTS;
					}
				}catch(Exception ex){
					System.out.println("Error en imprimir documentos adjuntos");
					ex.printStackTrace();
					// Any failure while drawing the attachments is logged and rethrown as
					// PrinterException so that the print job reports it.
					throw new PrinterException("Error en imprimir documentos adjuntos");
				}
			}else
			{
				// The box height follows the text. With three lines, rows sit at 125, 135 and 145,
				// filaRes ends at 155, and the box is closed at 165.
				if(infoAdi && adic!=null)
			    {
			    	int filaRes=105;
			    	int incre2=90;
			      	g2d.setFont(fnt8);
			      	dbg.drawLine(16+incre2, 22, 400+incre2, 22);
			      	
			      	g2d.drawString("Pagina de Informacion Adicional de la Declaracion",100+incre2,37);
			      	
			      	dbg.drawLine(19+incre2, 50, 400+incre2, 50);
			      	
			      	g2d.drawString("Referencia de Aduana",20+incre2,60);
			      	g2d.drawString("Liquidacion",170+incre2,60);
					g2d.drawString("Model   Items",240+incre2,60);
					
					g2d.setFont(fnt8Italic);
			      	g2d.drawString(((String)ht.get("sad_reg_serial"))+"  "+((String)ht.get("sad_reg_nber")),20+incre2,70);		
					g2d.setFont(fnt8);
					
					sad_reg_date=(String)ht.get("sad_reg_date");
					if(sad_reg_date.length() >=10)
				  		sad_reg_date=sad_reg_date.substring(8,10)+"/"+sad_reg_date.substring(5,7)+"/"+sad_reg_date.substring(0,4);
				  	g2d.drawString(sad_reg_date,60+incre2,70);		
				  	g2d.drawString(((String)ht.get("sad_typ_dec"))+"  "+((String)ht.get("sad_typ_proc")),240+incre2,70);
			      	g2d.drawString(((String)ht.get("sad_itm_total")),279+incre2,70);
			      	
			      	g2d.drawString("Referen. "+((String)ht.get("sad_reg_year"))+"  /  "+((String)ht.get("key_nber")),20+incre2,80);		
			      	g2d.drawString("Declaran.",180+incre2,80);
			      	g2d.drawString(((String)ht.get("key_dec")),225+incre2,80);	
			      	g2d.drawString(((String)ht.get("dec_nam")),225+incre2,90);	
			      				      	
			      	dbg.drawLine(19+incre2, 105, 400+incre2, 105);
			      	filaRes+=20;
			      	for(int i=0;i<adic.length;i++)
			      	{
			      		g2d.drawString(adic[i],20+incre2,filaRes);
			      		filaRes+=10;
			      	}
			      	dbg.drawLine(16+incre2, 22, 16+incre2, filaRes+10);
			      	dbg.drawLine(400+incre2, 22, 400+incre2, filaRes+10);
			      	dbg.drawLine(16+incre2, filaRes+10, 400+incre2, filaRes+10);
					return PAGE_EXISTS;
				}
				
			}
	      
	      // Item pages, and an adicionales page with nothing to show, end here with a page that
	      // still exists.
	      return PAGE_EXISTS;
	    }
	    else 
	    {
	      // Any index past 0 ends the job after its single page.
	      return NO_SUCH_PAGE;
	    }
	  }//FINALIZA METODO DE IMPRESION
	  
	//IMPRIMIR LA DECLARACION
	public void printDecla(HashMap hasht,String it2[][],Vector ob2,String LETRA) throws Exception
	{
		// Works on a new instance instead of this one, so the receiver's fields stay untouched.
		// The per-page instances share sp's map, item array and tax vector.
		ImpresionDeclaracionCourier sp = new ImpresionDeclaracionCourier();
        
        String sad_reg_serial=(String)hasht.get("sad_reg_serial");
        sp.ht = hasht;
        sp.it = it2;
        sp.ob = ob2;
        
        // ADJUNTOS, when present, drives the attachments page printed after the item pages.
        sp.docu = (String [][]) hasht.get("ADJUNTOS");
        sp.adic=null;
        sp.adicionales=false;
        sp.infoAdi=false;
        String strAdic="";
        try
        {
        	
        	String conDatos=(String)sp.ht.get("CONDATOS");
	        // CONDATOS must be "S" for anything to print; any other value only logs a message.
	        if(conDatos.equals("S"))
	        {	
				//Division de la informacion adicional para impresion en paginas independientes
			    strAdic=(String)sp.ht.get("sad_txt");
			    // Text of one character or less, or missing, leaves adic null, and then no
			    // information page is printed.
			    if((strAdic !=null) && (strAdic.length() > 1))
			    {
				    //Longitud que puede tener el campo para ser vaciado sin ser fraccionado
					//(sirve para identificar si es necsario division o no del contenido del string)
				    int strAdicLong=0;
				    int caracPorLineas = 77;
				        
					int posiStr=caracPorLineas;
					
					//Division por caracPorLineas, para calcular las lineas que se imprimiran
					int diviStr=0;
					
					int indiceAdic=0;
					String strAux="";
					
					// For 160 characters, diviStr is 2 and adic gets 3 slots. Pass one takes 0-76
					// and pass two takes 77-153, each with a trailing '-', and the remaining 6
					// characters go in the last slot.
					if(strAdic.length()>caracPorLineas)
					{
						strAdicLong=strAdic.length();
						diviStr=strAdicLong/caracPorLineas;
						sp.adic=new String[diviStr+1];
						strAux=strAdic;
						while(diviStr>0)
						{
							if(strAux.length()<caracPorLineas)
							{
								sp.adic[indiceAdic]=strAux;
								break;
							}
							sp.adic[indiceAdic]=strAux.substring(0,caracPorLineas)+"-";
							// Each chunk is cut from the original string at posiStr, which grows
							// by 77 per pass, rather than from the shrinking strAux.
							strAux=strAdic.substring(posiStr);
							diviStr=strAux.length()/caracPorLineas;
				            indiceAdic++;
				            posiStr=posiStr+caracPorLineas;
						}
						// Stores the remainder. When the length is an exact multiple of 77, such
						// as 154, this last line is empty.
						sp.adic[indiceAdic]=strAux;
					}else
					{
						sp.adic=new String [1];
					    sp.adic[0]=strAdic;
					}
					// Line breaks become spaces because drawString cannot break lines, and each
					// slot is printed as one row.
					for(int i=0;i<sp.adic.length;i++) 
					{
						sp.adic[i]=sp.adic[i].replace('\n',' ');
						sp.adic[i]=sp.adic[i].replace('\r',' ');			
					}
			    }
			    String sad_flw=(String)sp.ht.get("sad_flw");
			    // Item tax data is processed only for sad_flw "1". Otherwise tama stays 0 and
			    // every tax total remains zero.
			    if(sad_flw.equals("1"))
				{
				    sp.tama= sp.ob.size();
				    
					sp.taxItm=null;
				}
				
				//ANALIZAR LA INFORMACION PARA ENCONTRAR PAISES DISTINTOS EN LOS ITEMS
				//YA QUE ES NESESARIO DESCRIBIR SI ES UN SOLO PAIS DE ORIGEN O VARIOS.
				double parcial=0;
				sp.tfob=0;
				sp.tcif=0;
				
				
				// descripOrigen becomes "N" as soon as one item's text before the first '-'
				// differs from the first item's. Each it[i][5] needs a '-', otherwise substring(0,
				// -1) throws.
				String sonIguales="S";
				int posOri=0;
				posOri =sp.it[0][5].indexOf("-");		//ECUADOR-ECUADOR
					
				String datoPais="";
				datoPais=sp.it[0][5].substring(0,posOri);
				
				for(int i=0;i<sp.it.length;i++)
				{
					posOri =sp.it[i][5].indexOf("-");
					if(!datoPais.equals(sp.it[i][5].substring(0,posOri)))
						sonIguales="N";
					
					//Suma para saber el total de FOB y CIF
					parcial=Double.parseDouble(sp.it[i][24]);	//tfob
					sp.tfob+=parcial;
					
					parcial=Double.parseDouble(sp.it[i][20]);	// tcif
					sp.tcif+=parcial;
				
					
				}
				
				sp.descripOrigen=sonIguales;
				
				//TOTAL DE IMPUESTOS POR ITEM
				System.out.println("sp.TAMA : "+sp.tama);
				// Writes each item's tax total back into it[i][25], which changes the array the
				// caller passed in.
				for(int i=0;i<sp.tama;i++){
					
					double tim=0;
					sp.taxItm=(String[][])sp.ob.get(i);
					
					for(int j=0;j<sp.taxItm.length;j++)
					{
						if((sp.taxItm[j][3]!= null) && !(sp.taxItm[j][3].equals(" ")))
							tim = tim + Double.parseDouble(sp.taxItm[j][3]);
					}
					
					System.out.println("sp.it arreglo tiene cantidad de elementos : "+sp.it.length);
					sp.it[i][25]= getTotalImpuestoItem(sad_reg_serial,sp.it[i][25],tim);
				}
				
				//VARIABLE DE CONTROL POR SI SON VARIOS ITEMS EN UNA PAGINA
				sp.item1="S";
				sp.item2="S";
				sp.item3="S";

			    sp.ultimo ="S";				
				      
				// The item count comes from the header, not from it.length, and it drives both the
				// page count and the end of the last page's range.
				sp.sad_itm_total = Integer.parseInt((String)sp.ht.get("sad_itm_total"));
				
				//APLICAR AL CALCULO DE PAGINAS LA DIFERENCIA DE TAMAÑOS EN PAGINAS NORMALES Y PRIMERA PAGINA
				//(11 items en la primera pagina, 26 en las siguientes)
				sp.totalPaginas=1;
				// Page one holds 11 items and later pages 26. For 40 items, the 29 left over give
				// coc 1 and remainder 3, so there are 3 pages. For 37 items, the remainder is 0,
				// so there are 2 pages.
				if(sp.sad_itm_total>11){
					int pagAuxiliar = sp.sad_itm_total - 11;
					int coc=  pagAuxiliar/26;
					int resto2=pagAuxiliar%26;
					if(resto2==0) 
					  sp.totalPaginas= coc + 1;	
					else
					  sp.totalPaginas+= (coc+1);
				}
				
				int tPaginas=sp.totalPaginas;
				int contador=0,rangosI=0,rangosF=0,totalItems=sp.sad_itm_total;
				
				sp.contadorPag=contador;
				sp.proximos=0;
			  
				// These are reset explicitly; the remaining accumulators start at zero because sp
				// is a new instance.
				sp.tdai=0;

				sp.tiva=0;
				sp.tespe=0;
				sp.totrNew=0;
				sp.tivadai=0;
				
				if(sad_flw.equals("1"))
				{
					for(int i=0;i<sp.tama;i++)
					{
						
						sp.taxItm=(String[][])sp.ob.get(i);
						
						for(int j=0;j<sp.taxItm.length;j++)
						{
							// Rows with no code or with a single-space amount are skipped. Every
							// other amount must parse as a number.
							if (sp.taxItm[j][0]!= null && !" ".equals(sp.taxItm[j][3]))
							{
								if(sp.taxItm[j][0].equals("DAI"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
								    sp.tdai+=parcial;
								    sp.tivadai+=parcial;
								}
								
								if(sp.taxItm[j][0].equals("IVA"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
								    sp.tiva+=parcial;
								    sp.tivadai+=parcial;
								}
								
								if(sp.taxItm[j][0].equals("GAS"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
								    sp.tgas+=parcial;
								    sp.tivadai+=parcial;
								}
								if(sp.taxItm[j][0].equals("ECE"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
								    sp.tece+=parcial;
								    sp.tivadai+=parcial;
								}
								if(sp.taxItm[j][0].equals("ACI"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
								    sp.taci+=parcial;
								    sp.tivadai+=parcial;
								}
								
								if(sp.taxItm[j][0].equals("ECI"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
								    sp.teci+=parcial;
								    sp.tivadai+=parcial;
								}
								
								if(sp.taxItm[j][0].equals("ISA"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
								    sp.tisa+=parcial;
								    sp.tivadai+=parcial;
								}
								
								if(sp.taxItm[j][0].equals("AIV"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
								    sp.taiv+=parcial;
								    sp.tivadai+=parcial;
								}
								
								if(sp.taxItm[j][0].equals("ALC"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
								    sp.talc+=parcial;
								    sp.tivadai+=parcial;
								}
							
								if(sp.taxItm[j][0].equals("EMA"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
								    sp.tema+=parcial;
								    sp.tivadai+=parcial;
								}
							
								if(sp.taxItm[j][0].equals("PPI"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
								    sp.tppi+=parcial;
								    sp.tivadai+=parcial;
								}
								
								// OTR goes to totrNew, not tivadai, but the next check still adds
								// it to tespe.
								if(sp.taxItm[j][0].equals("OTR"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
								    sp.totrNew+=parcial;
								}
								
								// tespe collects every code except DAI, IVA and a blank code,
								// including the ones that also have their own totals.
								if (!sp.taxItm[j][0].equals("DAI") && !sp.taxItm[j][0].equals("IVA") && !sp.taxItm[j][0].equals(" "))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
								    sp.tespe+=parcial;
								}
								
								// ELC, ACE, EBE, ABE, ITS and VTS have their own totals but are
								// left out of tivadai.
								if(sp.taxItm[j][0].equals("ELC"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
									sp.telc+=parcial;
								}
								if(sp.taxItm[j][0].equals("ACE"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
									sp.tace+=parcial;
								}
								if(sp.taxItm[j][0].equals("EBE"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
									sp.tebe+=parcial;
								}
								if(sp.taxItm[j][0].equals("ABE"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
									sp.tabe+=parcial;
								}
								
								//TASA DE TURISMO
								if(sp.taxItm[j][0].equals("ITS"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
									sp.tits+=parcial;
								}
								if(sp.taxItm[j][0].equals("VTS"))
								{
									parcial=Double.parseDouble(sp.taxItm[j][3]);
									sp.tvts+=parcial;
								}
							}
						}
					}
				}

				sp.totr=0;
				String strOtr=(String)sp.ht.get("otros");
				// The "otros" entry must be present. A single space means no amount, and any other
				// value must parse.
				if(!strOtr.equals(" "))
				{
					parcial=Double.parseDouble(strOtr);//total otros
					sp.totr=parcial;
				}
				// Blank or missing TASAS amounts count as zero, and every other amount is added to
				// totr.
				if(sp.ht.containsKey("TASAS"))
				{
					sp.tasas=(String[][])sp.ht.get("TASAS");
					if(sp.tasas!=null)
					{
						for(int i=0;i<sp.tasas.length;i++)
						{
							parcial=0d;
							if((sp.tasas[i][1]!= null) && !(sp.tasas[i][1].equals(" ")))
							  parcial = Double.parseDouble(sp.tasas[i][1]);
							  
							sp.totr+=parcial;
						}
					}
				}
				
				PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
				aset.add( MediaSizeName.NA_LETTER );
				
				// Letter paper with a printable area starting 5 mm from the top-left corner, 205.9
				// by 271.4 millimetres.
				MediaPrintableArea mpa= new MediaPrintableArea(5f,5f,205.9f,271.4f,MediaPrintableArea.MM);//8.10in * 10.68in
				aset.add(mpa);
			
				// One instance per page, because print draws only index 0 and reads its page
				// number and item range from fields.
				ImpresionDeclaracionCourier[] arrImp = new ImpresionDeclaracionCourier[tPaginas];
				for(int i=0;i<arrImp.length;i++)
					arrImp[i]= new ImpresionDeclaracionCourier();
				
				PrinterJob pj = PrinterJob.getPrinterJob();
				pj.setPrintable(sp);
				
				PrintService[] services = PrinterJob.lookupPrintServices();
				
				// The first service found is used. With none, the method throws "NO HAY IMPRESORA"
				// without showing any dialog.
				if (services.length > 0)
				{
				    try
				    {
					    pj.setPrintService(services[0]);
					    // The returned PageFormat is ignored, so only what the dialog writes into
					    // aset reaches the jobs.
					    pj.pageDialog(aset);
					    sp.LETRA=LETRA;
					    // Cancelling the print dialog prints nothing, neither item pages nor extra
					    // pages.
					    if (pj.printDialog(aset)) 
					    {
					    	if(tPaginas>=1)
					    	{
						    	rangosI=0;
						    	arrImp[0].pagina=1;
						    	for(int i=0;i<tPaginas;i++)
						    	{
						    		contador=contador+1;
						    		arrImp[i].contadorPag=contador;
						    		arrImp[i].totalPaginas=tPaginas;
						    		
						    		arrImp[i].ht=sp.ht;
						    		arrImp[i].it = sp.it;
						    		arrImp[i].tasas=sp.tasas;
						    		arrImp[i].taxItm=sp.taxItm;
						    		arrImp[i].ob=sp.ob;
						    		arrImp[i].item1=sp.item1;
						    		arrImp[i].item2=sp.item2;
						    		arrImp[i].item3=sp.item3;
						    		arrImp[i].ultimo="N";
						    		
						    		arrImp[i].descripOrigen=sp.descripOrigen;
						    		
						    		arrImp[i].tdai=sp.tdai;
			      					arrImp[i].tiva=sp.tiva;
			      					
			      					arrImp[i].tivadai=sp.tivadai;
			      					arrImp[i].tfob=sp.tfob;
			      					arrImp[i].tcif=sp.tcif;
			      					arrImp[i].tespe=sp.tespe;
			      					
			      					arrImp[i].tgas=sp.tgas;
			      					arrImp[i].tece=sp.tece;
			      					arrImp[i].taci=sp.taci;
			      					arrImp[i].teci=sp.teci;
			      					
			      					arrImp[i].tisa=sp.tisa;
			      					arrImp[i].taiv=sp.taiv;
			      					arrImp[i].talc=sp.talc;
			      					arrImp[i].tema=sp.tema;
			      					arrImp[i].tppi=sp.tppi;
			      					
			      					arrImp[i].totr=sp.totr;
			      					arrImp[i].totrNew=sp.totrNew;
			      					
			      					arrImp[i].itemInicio=rangosI;
			      					
			      					arrImp[i].sad_itm_total=sp.sad_itm_total;
			      					
			      					//NUEVOS...
			    			  		arrImp[i].telc=sp.telc;
			    			  		arrImp[i].tace=sp.tace;
			    			  		arrImp[i].tebe=sp.tebe;
			    			  		arrImp[i].tabe=sp.tabe;
			      					
			    			  		//TASA DE TURISMO
			    			  		arrImp[i].tits=sp.tits;
			    			  		arrImp[i].tvts=sp.tvts;

			    			  		// Page one ends 11 items in and later pages 26 further on. For
			    			  		// 40 items the ranges are [0,11), [11,37) and [37,40), and the
			    			  		// last is clamped and flagged.
			    			  		if(contador==1)
			    			  			rangosF=rangosI+11;
			    			  		else
			    			  			rangosF=rangosI+26;
			    			  			
			      					if(rangosF>=totalItems)
						    	 	{
			    			 			rangosF=totalItems;
						    	 		arrImp[i].ultimo ="S";
						    		}
			                 		arrImp[i].proximos=rangosF;
						    		arrImp[i].LETRA=sp.LETRA;
								    pj.setPrintable(arrImp[i]);
								    // Each page is a separate call to print and therefore its own
								    // job, using this instance as the Printable.
								    pj.print(aset);
								    
						    		rangosI=rangosF;
						    	}
					    	}					    		
					    	
					    	// The attachments page follows the item pages. It uses sp, which alone
					    	// holds docu, with infoAdi false so print draws the attachment list.
					    	if(sp.docu!=null)
					    	{
					    		sp.adicionales=true;
					    		sp.infoAdi=false;
							    pj.setPrintable(sp);
							    pj.print(aset);			    					    		
					    	}
					    	// The information page comes last, reusing sp with infoAdi switched
					    	// on.
					    	if(sp.adic != null)
					    	{
					    		sp.adicionales=true;
					    		sp.infoAdi=true;
							    pj.setPrintable(sp);
							    pj.print(aset);			    					    		
					    	}
					    }//FINALIZA SI SE DA CLICK EN EL BOTON IMPRIMIR
				    } catch (PrinterException pe) {
				    	System.err.println(pe.getMessage());
				    	// Printer failures are logged to standard error and passed on to the
				    	// caller.
				    	throw pe;
				    }
				}else
				{
					throw new PrinterException("NO HAY IMPRESORA");
				}
			}else
			{
				System.out.println("SIN DATOS QUE IMPRIMIR");
			}
        }catch (Exception e){System.out.println(e.getMessage()); e.printStackTrace(); throw e;}
	}

	/**
	 * Returns the item's tax total as text. For serials 5 and 7, valor is replaced by sumando
	 * formatted with "#0.00", so 12.5 gives "12.50"; other serials keep valor, and a plain "0"
	 * becomes "0.00".
	 */
	private String getTotalImpuestoItem(String serial, String valor, double sumando)
	{
		String retorno=valor;
		// DecimalFormat rounds half-even by default and uses the default locale's decimal
		// separator.
		DecimalFormat format = new DecimalFormat("#0.00");
		FieldPosition f = new FieldPosition(0);
		StringBuffer strValor = new StringBuffer();
		format.format(sumando,strValor,f);
		if (serial.equals("5") || serial.equals("7"))
		{
			retorno=strValor.toString();
		}
		if (retorno.equals("0"))
		{
			retorno="0.00";
		}
		return retorno;
	}

}//AQUI FINALIZA
