/*
 * Reads a techniques file from a local path, decodes it as UTF-8 text, and hands the whole string
 * to TechniquesKXMLParser, returning the parsed Technique list.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.models.fundacion.Technique;
import com.dorvanex.mvc.parsers.fundacion.TechniquesKXMLParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class TechniquesImpl{
	private String url;
	
	public TechniquesImpl(String url) {
		this.url = url;
	}
	
	public Object execute() throws Exception {
		// The url is opened as a file system path, not fetched over the network.
		InputStream input = new FileInputStream(url);
		List<Technique> techniques = TechniquesKXMLParser.parseItems(getStringFromInputStream(input));
		input.close();
		return techniques;
	}
	
	// convert InputStream to String
		private static String getStringFromInputStream(InputStream is) {

			BufferedReader br = null;
			StringBuilder sb = new StringBuilder();

			String line;
			try {

				br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				// readLine strips line breaks, so one is put back after each line.
				while ((line = br.readLine()) != null) {
					sb.append(line).append("\n");
				}

			} catch (IOException e) {
				// Read errors are only printed, so a partial or empty string still reaches the
				// parser instead of an exception.
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						// Closing the reader also closes the wrapped stream, so the later close in
						// execute() acts on an already closed stream.
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return sb.toString();

		}
}
