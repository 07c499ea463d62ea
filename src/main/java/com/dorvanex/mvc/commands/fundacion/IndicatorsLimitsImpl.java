/*
 * Turns a local file into a list of Indicator: the whole file is read as UTF-8 text, then
 * IndicatorsKXMLParser parses it. IndicatorsLimitsCommand calls it.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.models.fundacion.Indicator;
import com.dorvanex.mvc.parsers.fundacion.IndicatorsKXMLParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class IndicatorsLimitsImpl {

	private String url;
	
	public IndicatorsLimitsImpl(String url) {
		this.url = url;
	}

	public Object execute() throws Exception {
		InputStream inputStream = new FileInputStream(url);
		List<Indicator> parsedList = IndicatorsKXMLParser.parseItems(getStringFromInputStream(inputStream));		
		// Closing the BufferedReader in the helper already closed this stream; a second close of a
		// FileInputStream has no effect.
		inputStream.close();
		
		return parsedList;
	}
	
	/**
	 * Decodes as UTF-8 and keeps a line break after each line, so "a\nb" stays "a\nb".
	 */
	private static String getStringFromInputStream(InputStream is) {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {

			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			while ((line = br.readLine()) != null) {
				sb.append(line).append("\n");
			}

		} catch (IOException e) {
			// Read errors are only printed, not rethrown: the text read so far, or "" if nothing,
			// still goes to the parser.
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}	
}
