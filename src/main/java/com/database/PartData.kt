package com.database

import com.bumptech.glide.load.model.GlideUrl
import com.talvelio.common.util.ZApplication
import org.json.JSONArray
import org.json.JSONObject

/**
 * The course tree of the older version, read from the server's collection JSON. A collection holds
 * parts; a part holds parts or lessons; a lesson holds its contents (video or audio) and has one
 * text resource. Every node keeps the JSON it was read from, so toJsonString writes it back as
 * read.
 */
object PartData {

    /** Slots of the array ResourceManager.ResourceAvailable returns. */
    const val INDEX_TEXT = 0
    const val INDEX_MEDIA = 1

    /** PartContent types; the player's default-content preference "0" stands for video. */
    const val TYPE_VID = 0
    const val TYPE_AUD = 1

    /**
     * Parses a downloaded or cached collection file.
     */
    @JvmStatic
    fun LoadCollection(data: ByteArray, appNum: Int): PartCollection =
        PartCollection(JSONObject(String(data, Charsets.UTF_8)), appNum)

    /** Seconds as h:mm:ss, with Persian digits when farsi. */
    @JvmStatic
    fun EncodeTime(sec: Int, farsi: Boolean): String =
        com.talvelio.tools.utils.PartData.encodeTime(sec, farsi)

    /**
     * A text in English and Farsi; value is the one for the app's language, the English one when
     * the Farsi one is empty.
     */
    class MixString(val en: String, val fa: String) {
        val value: String
            get() = if (ZApplication.isFarsi && fa.isNotEmpty()) fa else en

        override fun toString(): String = value

        companion object {
            /** A JSON value given as {"en": …, "fa": …} or as one plain string for both. */
            @JvmStatic
            fun FromJson(json: JSONObject, key: String): MixString {
                val obj = json.optJSONObject(key)
                if (obj != null) return MixString(obj.optString("en", ""), obj.optString("fa", ""))
                val text = json.optString(key, "")
                return MixString(text, text)
            }
        }
    }

    /**
     * An image URL whose Glide cache key leaves out the scheme and host, so a cached image is still
     * found after the server host changes.
     */
    class GlideNoHostUrl(url: String) : GlideUrl(url) {
        override fun getCacheKey(): String =
            toStringUrl().replaceFirst(Regex("^[a-zA-Z]+://[^/]*"), "")
    }

    /** The thumbnails of a node in its three shapes; null for a shape the JSON does not give. */
    class ThumbUrl(json: JSONObject?) {
        val square: GlideNoHostUrl? = Url(json, "square")
        val wide: GlideNoHostUrl? = Url(json, "wide")
        val tall: GlideNoHostUrl? = Url(json, "tall")

        private fun Url(json: JSONObject?, key: String): GlideNoHostUrl? =
            json?.optString(key, "")?.takeIf { it.isNotBlank() }?.let { GlideNoHostUrl(it) }
    }

    /** Difficulty on the 0..6 scale: overall (total) and of the words, sentences and pace. */
    class Dificulty(json: JSONObject?) {
        val total: Float = Value(json, "total")
        val word: Float = Value(json, "word")
        val sentence: Float = Value(json, "sentence")
        val pace: Float = Value(json, "pace")

        private fun Value(json: JSONObject?, key: String): Float = (json?.optDouble(key, 0.0) ?: 0.0).toFloat()
    }

    /** Any node of the tree. */
    open class Part(val json: JSONObject) {
        fun toJsonString(): String = json.toString()
    }

    /**
     * A collection, part or lesson: everything with an id, titles, thumbnails and children.
     * lastVisit, listenTime and playerPos are the user's values, filled from the part database.
     */
    open class PartCommon(json: JSONObject, val appNum: Int) : Part(json) {
        val id: Int = json.getInt("id")
        val slug: String? = if (json.has("slug")) json.getString("slug") else null
        val title: MixString = MixString.FromJson(json, "title")
        val subtitle: MixString = MixString.FromJson(json, "subtitle")
        val desc: MixString = MixString.FromJson(json, "desc")
        val thumbUrl: ThumbUrl = ThumbUrl(json.optJSONObject("thumb"))
        /** The product needed to open this node; empty when it is free. */
        val license: String = json.optString("license", "")
        /** Seconds. */
        val duration: Int = json.optInt("duration", 0)
        val dificulty: Dificulty = Dificulty(json.optJSONObject("dificulty"))
        val numWords: Int = json.optInt("num_words", 0)
        val translate: Boolean = json.optBoolean("translate", false)
        val words: IntArray? = IntArrayOrNull(json.optJSONArray("words"))
        val phrases: IntArray? = IntArrayOrNull(json.optJSONArray("phrases"))
        val phrasals: IntArray? = IntArrayOrNull(json.optJSONArray("phrasals"))

        var lastVisit: Int = 0
        var listenTime: Float = 0f
        var playerPos: Long = 0L

        /** Children in the order the JSON lists them; null for a node without a children list. */
        val children: Array<Part>? = json.optJSONArray("children")?.let { array ->
            Array(array.length()) { CreateChild(array.getJSONObject(it), appNum) }
        }

        /**
         * Calls f for every lesson under this node (this node itself when it is a lesson), depth
         * first, with the index path of the lesson below the node the walk started from. path is
         * the index path of this node (null at the start).
         */
        fun ApplyToAllLessons(path: IntArray?, f: (PartLesson, IntArray?) -> Unit) {
            if (this is PartLesson) {
                f(this, path)
                return
            }
            children?.forEachIndexed { i, child ->
                if (child is PartCommon)
                    child.ApplyToAllLessons((path ?: IntArray(0)) + i, f)
            }
        }

        /**
         * Calls f for every node under this one, depth first, with its index path below the node
         * the walk started from. maxDepth limits how many levels are walked (null: all).
         */
        fun ApplyToAllParts(path: IntArray?, maxDepth: Int?, f: (Part, IntArray?) -> Unit) {
            if (maxDepth != null && maxDepth <= 0) return
            children?.forEachIndexed { i, child ->
                val childPath = (path ?: IntArray(0)) + i
                f(child, childPath)
                if (child is PartCommon)
                    child.ApplyToAllParts(childPath, maxDepth?.minus(1), f)
            }
        }
    }

    /** The root of a course tree, with its publishing details. */
    class PartCollection(json: JSONObject, appNum: Int) : PartCommon(json, appNum) {
        val author: String = json.optString("author", "")
        val publisher: String = json.optString("publisher", "")
        val publisherLink: String = json.optString("publisher_link", "")
        val publisherDesc: MixString = MixString.FromJson(json, "publisher_desc")
    }

    /** A lesson: one text resource at urlText (of version version) and its contents as children. */
    class PartLesson(json: JSONObject, appNum: Int) : PartCommon(json, appNum) {
        val urlText: String = json.optString("url_text", "")
        /** The text version the app needs; a stored text of a lower version has an update. */
        val version: Int = json.optInt("version", 0)

        /** The file name of the lesson's text resource. */
        fun GetResourceName(): String = "$id.bin"
    }

    /** One media file of a lesson, TYPE_VID or TYPE_AUD, at urlMedia. */
    class PartContent(json: JSONObject) : Part(json) {
        val type: Int = if (json.optString("type", "") == "audio") TYPE_AUD else TYPE_VID
        val urlMedia: String = json.optString("url_media", "")

        /** The file name of this content of the lesson lessonId: the lesson id and the URL's file name. */
        fun GetResourceName(lessonId: Int): String = "${lessonId}_" + urlMedia.substringAfterLast('/')
    }

    /**
     * One row of the collection explorer: either collections (their ids in collectionList) or
     * custom items (group id and the node shown for it). imageSize is the thumb size as a fraction
     * of the screen width; rootWidth likewise (0: unset).
     */
    class CollectionLayout(
        val title: MixString,
        val layoutTopology: Int,
        val rowCount: Int,
        val collectionList: IntArray?,
        val imageSize: FloatArray,
        val isCollection: Boolean,
        val customItems: List<Pair<Int, PartCommon>>? = null,
        val rootWidth: Float = 0f,
        val hideSubtitle: Boolean = false
    ) {
        val topology: Int get() = layoutTopology
    }

    private fun CreateChild(json: JSONObject, appNum: Int): Part =
        when (json.optString("type", "")) {
            "video", "audio" -> PartContent(json)
            "lesson" -> PartLesson(json, appNum)
            "collection" -> PartCollection(json, appNum)
            else -> PartCommon(json, appNum)
        }

    private fun IntArrayOrNull(array: JSONArray?): IntArray? =
        array?.let { IntArray(it.length()) { i -> it.getInt(i) } }
}
