// Stand-in for the Socialize social service SDK (com.socialize, not served): an error from the service.
package com.socialize.error;

public class SocializeException extends Exception {
}
