/*
 * Holds the statement map built by StatementParser, keyed by statement id.
 */
package com.cyvotia.app408320.scripts;

import java.util.Map;

public final class ParsedScript {

	private Map statements;
	public final Map getStatements() {
		return statements;
	}
	public final void setStatements(Map statements) {
		this.statements = statements;
	}
	
	
}
