/*
 * Translates a service status into the client's result code. For two statuses the error code also
 * matters. Listed statuses map to fixed codes in the 500s and 600s or to -1, and any other status
 * is returned unchanged.
 */
package com.soltato.magicline.client;

public final class ErrorCodeMapper {
    public static int mapErrorCode(int errorCode, int serviceStatus) {
        int mappedCode = -1;

        switch (serviceStatus) {
            // Status 999 gives 501 only for error code 2 or 3, and status 1007 gives 508 only for
            // error code 2. Any other error code makes both return -1.
            case 999:
                if (errorCode != 2 && errorCode != 3) {
                    mappedCode = -1;
                } else {
                    mappedCode = 501;
                }
                break;
            case 1006:
                mappedCode = 505;
                break;
            case 1007:
                if (errorCode == 2) {
                    mappedCode = 508;
                } else {
                    mappedCode = -1;
                }
                break;
            case 1009:
                mappedCode = 506;
                break;
            case 1010:
            case 3001:
                mappedCode = 502;
                break;
            case 1011:
                mappedCode = 507;
                break;
            case 2001:
                mappedCode = 607;
                break;
            case 2002:
                mappedCode = 610;
                break;
            // For example, status 1008 comes back as 1008.
            default:
                mappedCode = serviceStatus;
        }

        return mappedCode;
    }
}
