// Stand-in for the Socialize social service SDK (com.socialize, not served): the service's entity lookup.
package com.socialize;

import com.socialize.listener.entity.EntityGetListener;

public interface SocializeService {
    void getEntity(String key, EntityGetListener listener);
}
