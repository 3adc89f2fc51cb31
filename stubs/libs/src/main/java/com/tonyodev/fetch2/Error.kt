// Stand-in for Fetch2 (com.tonyodev.fetch2, fetch2core, fetch2okhttp), which no registry serves: only the members this app calls.
package com.tonyodev.fetch2

/** Why a download or an action failed; [throwable] holds the cause of the latest report. */
enum class Error(val value: Int) {
    UNKNOWN(-1),
    NONE(0),
    FILE_NOT_CREATED(1),
    CONNECTION_TIMED_OUT(2),
    UNKNOWN_HOST(3),
    HTTP_NOT_FOUND(4),
    WRITE_PERMISSION_DENIED(5),
    NO_STORAGE_SPACE(6),
    NO_NETWORK_CONNECTION(7),
    EMPTY_RESPONSE_FROM_SERVER(8),
    REQUEST_ALREADY_EXIST(9),
    DOWNLOAD_NOT_FOUND(10),
    FETCH_INSTANCE_IS_CLOSED(11),
    UNKNOWN_IO_ERROR(12),
    REQUEST_WITH_FILE_PATH_ALREADY_EXIST(13),
    REQUEST_DOES_NOT_EXIST(14),
    INVALID_STATUS_FOR_UPDATE(15),
    FILE_ALLOCATION_FAILED(16),
    REQUEST_NOT_SUCCESSFUL(17);

    var throwable: Throwable? = null
}
