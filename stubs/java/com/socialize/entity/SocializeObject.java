// Stand-in for the Socialize social service SDK (com.socialize, not served): base of what the service returns.
package com.socialize.entity;

public class SocializeObject {
}
