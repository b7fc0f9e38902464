/*
 * Empty base that ties file-backed persistables to MapPersistable.
 */
package com.cyvotia.app408320.cache.store;

public abstract class AbstractPersistable implements MapPersistable {
}
