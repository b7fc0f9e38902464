// Stand-in for the Socialize social service SDK (com.socialize, not served): an error answer with its HTTP result code.
package com.socialize.error;

public class SocializeApiError extends SocializeException {
    private final int resultCode;

    public SocializeApiError(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
