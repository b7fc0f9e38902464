/*
 * Maps integer result codes to names and, for the failure codes, to Android string resources, with
 * both tables filled once in the static block; getLocalizedMessage prefers the resource text and
 * falls back to the name.
 */
package com.cyvotia.app408320.cache;

import android.content.Context;

import com.cyvotia.app408320.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Contains mappings from result codes to their messages
 * 
 */
public final class ResultMessages {
  /**
   * Only failure codes have entries here, each paired with the resource of the same name; keys are
   * boxed Integer values.
   */
  private static final Map resourceIds = new TreeMap();
  
  private static Map messages = new TreeMap();
  
  static {
    resourceIds.put(268435457, R.string.RESULT_FAIL_NOT_FOUND);
    resourceIds.put(268435472, R.string.RESULT_FAIL_OUT_OF_MEMORY);
    resourceIds.put(268435473, R.string.RESULT_FAIL_IO_ERROR);
    resourceIds.put(268435712, R.string.RESULT_FAIL_UNKNOWN);
    resourceIds.put(268439552, R.string.RESULT_FAIL_TIMEOUT);
    resourceIds.put(268439553, R.string.RESULT_FAIL_INVALID_URL);
    resourceIds.put(268435713, R.string.RESULT_FAIL_NO_PROVIDER);
    resourceIds.put(268439568, R.string.RESULT_FAIL_DATA_TOO_LARGE);
    resourceIds.put(268439569, R.string.RESULT_FAIL_INTERNAL_ERROR);
    resourceIds.put(268435729, R.string.RESULT_FAIL_BAD_FEED);
    resourceIds.put(268439824, R.string.RESULT_FAIL_NO_CONNECTION);
    
    // Besides every code in resourceIds, this table also names codes with no resource, so those
    // reach the caller as their plain name.
    messages.put(268435456, "FAIL");
    messages.put(16777216, "SUCCESS");
    
    messages.put(17895697, "RESULT_NEW");
    messages.put(16777217, "RESULT_SUCCESS");
    messages.put(16777232, "RESULT_SUCCESS_CACHE");
    messages.put(16777233, "RESULT_SUCCESS_FILE");
    
    messages.put(268435457, "RESULT_FAIL_NOT_FOUND");
    messages.put(268435472, "RESULT_FAIL_OUT_OF_MEMORY");
    messages.put(268435473, "RESULT_FAIL_IO_ERROR");
    messages.put(268435712, "RESULT_FAIL_UNKNOWN");
    messages.put(268435713, "RESULT_FAIL_NO_PROVIDER");
    messages.put(268439568, "RESULT_FAIL_DATA_TOO_LARGE");
    messages.put(268439552, "RESULT_FAIL_TIMEOUT");
    messages.put(268439553, "RESULT_FAIL_INVALID_URL");
    messages.put(268439569, "RESULT_FAIL_INTERNAL_ERROR");
    messages.put(268435729, "RESULT_FAIL_BAD_FEED");
    messages.put(268439824, "RESULT_FAIL_NO_CONNECTION");
  }
  
  public static final String getMessage(int resultCode) {
    // Returns null for a code in neither table, since the map has no entry for it.
    return (String) messages.get(resultCode);
  }
  
  /**
   * Returns a localized message based on the given resultCode and whatever resource has been associated with it. If no
   * resource exists, it returns a string mapping of the result code
   * 
   */
  public static final String getLocalizedMessage(Context context, int resultCode) {
    // A code such as 16777217 has no resource, so it skips getString and returns the name
    // RESULT_SUCCESS; an unknown code returns null.
    if (resourceIds.get(resultCode) != null) {
      return context.getString((Integer) resourceIds.get(resultCode));
    } else {
      return getMessage(resultCode);
    }
  }
}
