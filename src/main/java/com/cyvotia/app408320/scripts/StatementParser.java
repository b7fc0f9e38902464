/*
 * SAX handler that turns each statement element into a ScriptStatement, copying its attributes and
 * collecting the element's text as the SQL. Statements land in an insertion-ordered map keyed by
 * id, which the loader reads after parsing.
 */
package com.cyvotia.app408320.scripts;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app408320.util.StringUtils;

public final class StatementParser extends DefaultHandler {
	
	/**
	 * A repeated id replaces the earlier statement but keeps its original position in iteration
	 * order.
	 */
	private final Map statements = new LinkedHashMap();
	private ScriptStatement currentStatement = null;
	
	@Override
	public final void startElement(String uri, String localName, String qname, Attributes atts) {				
	  // The qualified name is checked too because, without namespace awareness, SAX may leave
	  // localName empty.
	  boolean isStatement = localName.equalsIgnoreCase("statement") || qname.equalsIgnoreCase("statement");
	  
	  if (isStatement) {
		currentStatement = new ScriptStatement();
		currentStatement.setId(atts.getValue("id"));
		currentStatement.setDepends(atts.getValue("depends"));
		currentStatement.setResult(atts.getValue("result"));
		currentStatement.setType(atts.getValue("type"));
		currentStatement.setCondition(atts.getValue("condition"));
		currentStatement.setMode(atts.getValue("mode"));
		currentStatement.setRunAt(atts.getValue("runat"));
		// Blank column_name or dependent attributes leave the defaults: null column and not
		// dependent.
		if (!StringUtils.isBlank(atts.getValue("column_name"))) {
			currentStatement.setColumnName(atts.getValue("column_name"));
		}		
		if (!StringUtils.isBlank(atts.getValue("dependent"))) {
			// Boolean.parseBoolean makes any value other than a case-insensitive "true" mean
			// false.
			currentStatement.setDependent(Boolean.parseBoolean(atts.getValue("dependent")));	
		}
		// A missing id attribute keys the statement under null.
		statements.put(currentStatement.getId(), currentStatement);
	  }
	} // startElement

	@Override
	public final void characters(char[] buf, int offset, int length) {
	  if (currentStatement != null) {		  		  
		  // SAX may deliver text in several chunks, split anywhere. Leading blank chunks are
		  // skipped, the rest are joined as they came, and later text goes to the last statement
		  // opened.
		  String script = new String(buf, offset, length); 
		  if (script.trim().length() > 0 || currentStatement.getText() != null) {
			  if (currentStatement.getText() == null) {
				  currentStatement.setText(script);
			  }
			  else {
				  currentStatement.setText(currentStatement.getText() + script);
			  }
		  }
	  }
	} // characters
	
	public final Map getStatements() {
		return this.statements;
	} // getStatements
	
} // StatementParser
