/*
 * Builds and reads license keys. generaLlave hashes a file's contents, or a fixed text when there
 * is no file, together with a MAC, an item name and an expiration time, giving a 32-letter key.
 * getLicenses loads a license XML file into a LicenseDescription that holds its expiration date
 * and its allowed keys. A key matches only when all four inputs are the same on both sides.
 */
package com.hp.ov.activator.mwfm.engine.license;

import com.hp.ov.activator.util.XMLHelper;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class License {

	public static final String EXPIRATION_DATE = "Expiration-Date";
	public static final String LICENSE_ITEM = "Item-Allowed";
	private String _MAC;
	private String _nombreFlujo;
	private String _nombreFichero;
	private long _fechaExpiracion;
	public static final String DEVELOPER_LICENSE = "HPIA-Developer-License"; 

	public static class LicenseDescription {
		private HashMap licenses;
		public Date expirationDate;
		private boolean isDeveloperLicense;

		public LicenseDescription(HashMap r, Date fe, String MAC) {
			licenses = r;
			expirationDate = fe;
			// The developer flag is set when the file lists the key built from this MAC, the
			// developer item name, no file and the same expiration milliseconds.
			isDeveloperLicense = licenses.containsKey( new License(MAC,
					DEVELOPER_LICENSE, null, fe.getTime()).generaLlave());
		}

		@Override
		public String toString() {
			return "EXPIRATION_DATE: " + expirationDate + ". LICENSED_ITEMS: "
					+ licenses;
		}

		public boolean containsKey(Object key) {
			synchronized (licenses) {
				return (licenses.containsKey(key));
			}
		}
		
		public boolean isDeveloperLicense() {
			return isDeveloperLicense;
		}

	}

	public License(String MAC, String flujo, String fichero,
			long fechaExpiracion) {
		_MAC = MAC;
		_nombreFlujo = flujo;
		_nombreFichero = fichero;
		_fechaExpiracion = fechaExpiracion;
	}

	public String generaLlave() {
		try {
			FileInputStream fi = null;
			if (_nombreFichero == null)
				fi = null;
			else
				fi = new FileInputStream(_nombreFichero);

			MessageDigest m = MessageDigest.getInstance("MD5");
			// With no file, the hashed prefix is the bytes of the Expiration-Date name.
			byte[] data = EXPIRATION_DATE.getBytes();
			if (fi != null) {
				data = new byte[fi.available()];
				fi.read(data);
			}
			String r = new String(data);
			StringBuffer sb = new StringBuffer(r).append(_MAC.trim()).append(
					_nombreFlujo).append(_fechaExpiracion);

			m.update(new String(sb).getBytes());
			byte s[] = m.digest();

			char[] chars = new char[32];
			// Each of the 16 digest bytes becomes two letters, low nibble first, with each nibble
			// 0-15 mapped to A-P; for example, 0x3C gives 'M' then 'D'.
			for (int i = 0; i <= 15; i++) {
				byte byte0 = s[i];
				byte byte1 = (byte) ((byte0 & 0xf0) >> 4);
				byte byte2 = (byte) (byte0 & 0xf);
				chars[i * 2] = (char) (byte2 + 'A');
				chars[i * 2 + 1] = (char) (byte1 + 'A');
			}

			return new String(chars);
		} catch (Exception e) {
			// Any failure, such as an unreadable file, yields null instead of a key.
			return null;
		}
	}

	public static LicenseDescription getLicenses(String nombreFichero, String i)
			throws Exception {
		try {
			Document doc;
			doc = XMLHelper.parse(new File(nombreFichero), false, null, null);
			Date expirationDate = new Date(Long.valueOf(
					doc.getElementsByTagName(EXPIRATION_DATE).item(0)
							.getFirstChild().getNodeValue()).longValue());
			NodeList nl = doc.getElementsByTagName(LICENSE_ITEM);
			HashMap r = new HashMap();
			for (int j = 0; j < nl.getLength(); j++) {
				// Items with no text are skipped, and each key is stored with a null value, so the
				// map acts as a set.
				if (nl.item(j).getFirstChild() != null)
					r.put(nl.item(j).getFirstChild().getNodeValue(), null);
			}
			return new LicenseDescription(r, expirationDate, i);
		} catch (Exception e) {
			return null;
		}

	}

}
