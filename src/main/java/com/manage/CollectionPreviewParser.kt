package com.manage

import android.util.Pair
import com.database.PartData
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses the main page preview list of app appNum: its collections by id and the rows that show
 * them. Rows either list collection ids or carry their own items (a group id and the node shown
 * for it). The result is a Pair of the map and the row list.
 */
internal class CollectionPreviewParser(private val appNum: Int) : (String) -> Any? {
    override fun invoke(data: String): Any? {
        val json = JSONObject(data)
        val collections = LinkedHashMap<Int, PartData.PartCommon>()
        json.optJSONArray("collections")?.let { array ->
            for (i in 0 until array.length()) {
                val collection = PartData.PartCommon(array.getJSONObject(i), appNum)
                collections[collection.id] = collection
            }
        }
        val layouts = ArrayList<PartData.CollectionLayout>()
        json.optJSONArray("layouts")?.let { array ->
            for (i in 0 until array.length()) layouts.add(ParseLayout(array.getJSONObject(i)))
        }
        return Pair(collections as Map<Int, PartData.PartCommon>, layouts as List<PartData.CollectionLayout>)
    }

    private fun ParseLayout(json: JSONObject): PartData.CollectionLayout {
        val size = json.optJSONArray("image_size")
        val items = json.optJSONArray("items")?.let { array ->
            (0 until array.length()).map {
                val item = array.getJSONObject(it)
                kotlin.Pair(item.getInt("group"), PartData.PartCommon(item.getJSONObject("part"), appNum))
            }
        }
        return PartData.CollectionLayout(
            PartData.MixString.FromJson(json, "title"),
            layoutTopology = json.optInt("topology", 0),
            rowCount = json.optInt("row_count", 1),
            collectionList = json.optJSONArray("collections")?.let { IntArray(it.length()) { i -> it.getInt(i) } },
            imageSize = floatArrayOf(FloatAt(size, 0), FloatAt(size, 1)),
            isCollection = items == null,
            customItems = items,
            rootWidth = json.optDouble("root_width", 0.0).toFloat(),
            hideSubtitle = json.optBoolean("hide_subtitle", false)
        )
    }

    private fun FloatAt(array: JSONArray?, index: Int): Float =
        (array?.optDouble(index, 0.0) ?: 0.0).toFloat()
}
