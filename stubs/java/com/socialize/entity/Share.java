// Stand-in for the Socialize social service SDK (com.socialize, not served): one share of an entity.
package com.socialize.entity;

public class Share extends SocializeObject {
}
