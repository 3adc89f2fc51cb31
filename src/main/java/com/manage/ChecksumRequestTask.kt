/*
 * Sends only the ids of the local checksums to the server, as a POST body of the form
 * {"ids":[...]}; the reply goes to a ChecksumResponseCallback, which compares it with the
 * checksums kept here. The progress callback is not used.
 */
package com.manage

import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.ZApplication

import org.json.JSONArray
import org.json.JSONObject

internal class ChecksumRequestTask(
    internal val outer: ChecksumCheckFunction,
    internal val checksums: Map<Int, String>,
    internal val appNum2: Int,
    internal val finalInQueue: Boolean
) : (((Int, Int, String?, Boolean?) -> Unit)) -> Unit {
    override fun invoke(it: ((Int, Int, String?, Boolean?) -> Unit)) {
        val requestJs = JSONObject()
        val ids = JSONArray()
        for (key in checksums.keys) ids.put(key)
        requestJs.put("ids", ids)
        // The app name lookup uses !!, so an app number missing from AppCodeToName throws before
        // any request starts.
        NetworkIO(
            "get collection checksum", "collection.php", "POST", ZApplication.AppCodeToName[appNum2]!!,
            NetworkIO.RETURN_BYTE_ARRAY,
            onFinish = ChecksumResponseCallback(this),
            json = requestJs
        ).Start()
    }
}
