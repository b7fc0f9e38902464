/*
 * Loads an XML statement script from the app's assets and runs it through the inherited runner.
 * The asset is opened, parsed with SAX into a map of statements, wrapped in a ParsedScript and
 * handed to runStatements, while subclasses still supply the SQL hooks.
 */
package com.cyvotia.app408320.scripts;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.cyvotia.app408320.exception.AppWrappedException;
import com.cyvotia.app408320.exception.ExceptionReporter;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public abstract class AssetScriptLoader extends ScriptRunner {

	private String assetPath;
	
	public AssetScriptLoader(String assetPath) {
		this.assetPath = assetPath;		
	}
	
	/**
	 * Any failure while opening or parsing is rethrown as AppWrappedException. The stream is
	 * closed before any statement runs, and a close failure is only reported.
	 */
	public final int loadAndRun(Context ctx) throws AppWrappedException {
		InputStream in = null;
		ParsedScript script = null;
		
		try {
			in = ctx.getAssets().open(this.assetPath);
			
	        StatementParser parser = new StatementParser();
	        SAXParserFactory spf = SAXParserFactory.newInstance();
	        SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();
	        xr.setContentHandler(parser);
			xr.parse(new InputSource(in));	

			script = new ParsedScript();
			script.setStatements(parser.getStatements());
		} catch (Exception e) {
			throw new AppWrappedException(e);
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) { ExceptionReporter.report(e); }
			}
		}
		
		return this.runStatements(script.getStatements());
	}
	
}
