package com.cyvotia.app408320.scripts;

/**
 * Matched case-sensitively against the mode attribute; a dependency without one defaults to
 * select.
 */
public enum StatementMode { select, update, insert }
