/*
 * Describes one file to download by short path, full path, a mutable pid and an optional row id;
 * the secondary constructor also sets size and file type.
 */
package com.talvelio.service.downloader

import com.talvelio.tools.utils.fileUtil.FileUtil

data class PartDownloadRequest(
    val shortPath: String,
    val path: String,
    var pid: Long,
    val rowId: Long? = null
) {
    /**
     * These are body properties, so equals, hashCode, copy and toString ignore them.
     */
    var type: FileUtil.FileType? = null
    var sizeKb: Long? = null
    constructor(shortPath: String, path: String, pid: Long, sizeKb : Long , type : FileUtil.FileType) : this(
        shortPath,
        path,
        pid,
    ){
        this.sizeKb = sizeKb
        this.type = type
    }
}
