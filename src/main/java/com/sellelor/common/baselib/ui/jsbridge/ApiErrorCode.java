package com.sellelor.common.baselib.ui.jsbridge;

public enum ApiErrorCode {
    //unknown error
    UNKNOWN(-1),
    //call function succeeded
    SUCCESS(0),
    //send Message to internal error
    SEND_MSG_FAIL(1),
    //invalid token
    INVALID_TOKEN(2),
    //invalid session
    INVALID_SESSION(3),
    //other invalid parameters
    INVALID_PARMETER(4),
    //invalid fileId
    ERROR_FILE_ID(5),
    //error file path
    ERROR_FILE_PATH(6),
    //blank file
    BLANK_FILE(7),
    //upload image oom
    UP_IMG_OOM(8),
    //download image oom
    DOWN_IMG_OOM(9),
    //network error
    NETWORK_ERROR(10),
    //parse json failed
    INVALID_JSON(11),
    //invalid app token
    INVALID_APP_TOKEN(50001);

    /**
     * The number sent across the bridge, independent of ordinal(): INVALID_APP_TOKEN has ordinal
     * 13 but value 50001.
     */
    private final int intVal;

    private ApiErrorCode(int value) {
        intVal = value;
    }

    public int getValue() {
        return intVal;
    }

    /**
     * Maps a wire code back to its constant. Only -1 gives UNKNOWN; any code not listed below
     * gives null, so callers must check for null.
     */
    public static ApiErrorCode buildCode(int errCode) {
        switch(errCode) {
            case -1:
               return ApiErrorCode.UNKNOWN;
            case 0:
               return ApiErrorCode.SUCCESS;
            case 1:
               return ApiErrorCode.SEND_MSG_FAIL;
            case 2:
                return ApiErrorCode.INVALID_TOKEN;
            case 3:
                return ApiErrorCode.INVALID_SESSION;
            case 4:
                return ApiErrorCode.INVALID_PARMETER;
            case 5:
                return ApiErrorCode.ERROR_FILE_ID;
            case 6:
                return ApiErrorCode.ERROR_FILE_PATH;
            case 7:
                return ApiErrorCode.BLANK_FILE;
            case 8:
                return ApiErrorCode.UP_IMG_OOM;
            case 9:
                return ApiErrorCode.DOWN_IMG_OOM;
            case 10:
                return ApiErrorCode.NETWORK_ERROR;
            case 11:
                return ApiErrorCode.INVALID_JSON;
            // A new constant needs its own case here too, or buildCode returns null for its value.
            case 50001:
                return ApiErrorCode.INVALID_APP_TOKEN;
        }

        return null;
    }
}
