/*
 * Writes the license XML file that License.getLicenses reads. The file holds a comment header, the
 * expiration time in milliseconds, and one Item-Allowed key per name/file pair or a single
 * developer key. It ends with a key built from the Expiration-Date name with no file. main turns
 * command-line arguments into these inputs and calls generaFichero.
 */
package com.hp.ov.activator.mwfm.engine.license;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.DateFormat;
import java.util.Date;

public class licenseGenerator {

	public static int generaFichero(String nombreFichero, String MAC,
			String[] flujos, String[] ficheros, long fechaExpiracion) {
		return generaFichero(nombreFichero, MAC,flujos,ficheros,fechaExpiracion,false);
	}

	public static int generaFichero(String nombreFichero, String MAC,
			String[] flujos, String[] ficheros, long fechaExpiracion, boolean isDeveloperLicense) {
		try {
			// Names and files are paired by index, so unequal lengths return 1 before any file is
			// created; developer licenses ignore both arrays.
			if (! isDeveloperLicense && flujos.length != ficheros.length)
				return 1;

			BufferedWriter bw = new BufferedWriter(new FileWriter(nombreFichero));

			bw.write("<!-- ======================================\n");
			bw.write("     hp internet activator license file \n");
			bw.write("     " + new Date() + "\n");
			bw.write("     ====================================== -->\n");

			bw.write("<" + "License" + ">", 0, 9);
			bw.newLine();
			Date fecha = new Date(fechaExpiracion);
			String lineaFecha = "  <" + License.EXPIRATION_DATE + ">" + fecha.getTime()
					+ "</" + License.EXPIRATION_DATE + ">";
			bw.write(lineaFecha, 0, lineaFecha.length());
			bw.newLine();

			if (isDeveloperLicense) {
				License l = new License(MAC,
						License.DEVELOPER_LICENSE, null, fechaExpiracion);
				String llave = l.generaLlave();
				String linea = "  <" + License.LICENSE_ITEM + ">" + llave + "</"
						+ License.LICENSE_ITEM + ">";
				bw.write(linea, 0, linea.length());
				bw.newLine();
			} else {
				for (int i = 0; i <= (flujos.length - 1); i++) {
					System.out.println("Processing '" + flujos[i]
							+ "' (file '" + ficheros[i] + "')...");
					License l = new License(MAC, flujos[i], ficheros[i],
							fechaExpiracion);
					String llave = l.generaLlave();
					// A null key means the item file could not be read, and the whole process then
					// exits with status 1 instead of returning.
					if (llave == null) {
						System.out.println("Error reading file: " + ficheros[i]);
						System.exit(1);
					}
					String linea = "  <" + License.LICENSE_ITEM + ">" + llave + "</"
							+ License.LICENSE_ITEM + ">";
					bw.write(linea, 0, linea.length());
					bw.newLine();
				}
			}

			// Every file ends with this key, built from the Expiration-Date name, the MAC and the
			// expiration with no file.
			License l = new License(MAC, License.EXPIRATION_DATE, null,	fechaExpiracion);
			bw.write("  <" + License.LICENSE_ITEM + ">" + l.generaLlave() + "</"
					+ License.LICENSE_ITEM + ">" + "\n");

			bw.write("</" + "License" + ">", 0, 10);
			bw.newLine();
			bw.flush();
			bw.close();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
			return 1;
		}
	}

	public static void main(String args[]) {
		try {
			// Arguments are MAC, date and output file, followed by name/file pairs; for example, 7
			// arguments give (7-3)/2 = 2 pairs, with names at 3 and 5 and files at 4 and 6.
			if (args.length<3 || args.length%2==0) {
				System.out
						.println("Usage: java <MAC> <Expiration-Date> <License-File> [ <name> < file> { <name> < file> } ]");
				System.exit(1);
			}
			String[] flujos = new String[0];
			String[] ficheros = new String[0];
			if (args.length != 3) {
				flujos = new String[(args.length - 3) / 2];
				ficheros = new String[(args.length - 3) / 2];

				for (int i = 3, j = 0; i < args.length; i = i + 2, j++) {
					flujos[j] = args[i];
				}
				for (int i = 4, j = 0; i < args.length; i = i + 2, j++) {
					ficheros[j] = args[i];
				}
			}
			long t0, t1;
			t0 = System.currentTimeMillis();
			// The date is parsed in the default locale's date style, so it resolves to the start
			// of that day in local time.
			DateFormat c = DateFormat.getDateInstance();
			generaFichero(args[2], args[0], flujos, ficheros, c.parse(args[1])
					.getTime());
			t1 = System.currentTimeMillis();
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}

}
