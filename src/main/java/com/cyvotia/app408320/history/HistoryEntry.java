/*
 * Mutable record of a key, a value and a position, where equality and the hash code use only the
 * key, so entries with the same key but different values or positions count as equal.
 */
package com.cyvotia.app408320.history;

public final class HistoryEntry
{
    public String key;
    public int position;
    public String value;


    /**
     * The hash is 31 plus the key's hash, or 31 for a null key, which keeps it consistent with
     * equals.
     */
    @Override
    public final int hashCode()
    {
        return 31 + ((key == null) ? 0 : key.hashCode());
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        HistoryEntry other = (HistoryEntry) obj;
        if (key == null)
        {
            if (other.key != null)
            {
                return false;
            }
        }
        else if (!key.equals(other.key))
        {
            return false;
        }
        return true;
    }
}
